// Stand-in for the training portal's servers (and the SDK's): a small HTTP server on this machine,
// answering each URL the app calls from the request and the data files in stubs/portal/.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {

	/** Answers one URL. */
	public interface Route {
		Response handle(Request request) throws Exception;
	}

	/** One request: method, host, path, query and form parameters (repeatable), body. */
	public static class Request {
		public String method, host, path;
		public byte[] body;
		public Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		public Map<String, List<String>> headers;

		public String param(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		public List<String> params(String name) {
			List<String> values = params.get(name);
			return values == null ? Collections.<String>emptyList() : values;
		}
	}

	public static class Response {
		public int status = 200;
		public String type = "application/json;charset=UTF-8";
		public byte[] body;

		public static Response json(Object json) {
			Response r = new Response();
			r.body = json.toString().getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Response bytes(String type, byte[] body) {
			Response r = new Response();
			r.type = type;
			r.body = body;
			return r;
		}

		public static Response status(int status) {
			Response r = json("");
			r.status = status;
			return r;
		}
	}

	public static final int[] PORTS = {80, 9000};
	/** The TLS listener: the same URLs over HTTPS, with the key pair the build makes (system property portal.tls.keystore). */
	public static final int TLS_PORT = 443;
	private static final Map<String, Route> routes = new HashMap<String, Route>();
	private static final Map<String, List<Map<String, List<String>>>> records = new HashMap<String, List<Map<String, List<String>>>>();
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();

	/** Starts the server once per JVM, unless something already listens on its ports. */
	public static synchronized void start() {
		if (!servers.isEmpty() || !free(PORTS[0])) {
			return;
		}
		register();
		try {
			for (int port : PORTS) {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
				server.createContext("/", PortalServer::serve);
				server.setExecutor(Executors.newCachedThreadPool());
				server.start();
				servers.add(server);
			}
			HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 50);
			tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			tls.createContext("/", PortalServer::serve);
			tls.setExecutor(Executors.newCachedThreadPool());
			tls.start();
			servers.add(tls);
		} catch (Exception e) {
			throw new IllegalStateException("portal stub cannot listen", e);
		}
	}

	/** The server's side of TLS: the PKCS12 key store portal.tls.keystore, password portal.tls.password. */
	private static SSLContext tlsContext() throws Exception {
		char[] password = System.getProperty("portal.tls.password", "").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("portal.tls.keystore", "target/portal-tls.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	public static synchronized void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
	}

	/** Each area of the portal adds its URLs here. */
	private static void register() {
		QueryRoutes.register();
		OnlineRoutes.register();
		StartRoutes.register();
		DownloadRoutes.register();
		EvaluationRoutes.register();
		SdkRoutes.register();
	}

	public static void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Keeps what a request sent, under a name, so that it can be counted and read back. */
	public static synchronized void keep(String name, Request request) {
		List<Map<String, List<String>>> list = records.get(name);
		if (list == null) {
			list = new ArrayList<Map<String, List<String>>>();
			records.put(name, list);
		}
		list.add(request.params);
	}

	public static synchronized List<Map<String, List<String>>> records(String name) {
		List<Map<String, List<String>>> list = records.get(name);
		return list == null ? new ArrayList<Map<String, List<String>>>() : new ArrayList<Map<String, List<String>>>(list);
	}

	/** The data file stubs/portal/NAME.json (folder: system property portal.data). */
	public static JsonObject data(String name) {
		try {
			File file = new File(System.getProperty("portal.data", "stubs/portal"), name + ".json");
			return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A file beside the data files, such as a course video. */
	public static byte[] file(String name) throws IOException {
		return Files.readAllBytes(new File(System.getProperty("portal.data", "stubs/portal"), name).toPath());
	}

	/** The portal's list answer; an empty data array is its "nothing found". */
	public static Response list(JsonArray list) {
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		answer.addProperty("msg", list.size() == 0 ? "没有找到数据" : "");
		answer.addProperty("totalCount", list.size());
		answer.add("data", list);
		return Response.json(answer);
	}

	/** The first row whose key holds the value, or null. */
	public static JsonObject find(JsonArray all, String key, String value) {
		for (JsonElement e : all) {
			if (str(e, key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A row's value as text; "" where it is missing. */
	public static String str(JsonElement e, String key) {
		JsonElement v = e == null ? null : e.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** The app's Base64 parameters ('$' stands for '='); "" where it is not Base64. */
	public static String decode(String value) {
		try {
			return new String(Base64.getMimeDecoder().decode(value.replace("$", "=")), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
	}

	private static boolean free(int port) {
		try (ServerSocket socket = new ServerSocket()) {
			socket.bind(new InetSocketAddress("127.0.0.1", port));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		Response response;
		try {
			Request request = new Request();
			request.method = exchange.getRequestMethod();
			request.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			request.path = exchange.getRequestURI().getRawPath();
			request.headers = exchange.getRequestHeaders();
			request.body = readAll(exchange.getRequestBody());
			parse(exchange.getRequestURI().getRawQuery(), request.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(request.body, StandardCharsets.UTF_8), request.params);
			}
			Route route = routes.get(request.path);
			response = route == null ? Response.status(404) : route.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			response = Response.status(500);
		}
		exchange.getResponseHeaders().set("Content-Type", response.type);
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response.body);
		}
	}

	private static void parse(String query, Map<String, List<String>> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			List<String> values = params.get(name);
			if (values == null) {
				values = new ArrayList<String>();
				params.put(name, values);
			}
			values.add(value);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
