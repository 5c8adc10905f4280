// Stand-in for the video SDK's servers: play info (gpc), live play info, scheduling (gslb), the CDN
// proxy's play URL, the media files and the trackers; answers come from stubs/portal/sdk.json.
package portal;

import static portal.PortalServer.find;
import static portal.PortalServer.md5;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkRoutes {

	/** How far (seconds) a request's timestamp may be from the server's clock. */
	static final long TS_WINDOW = 600;

	static void register() {
		PortalServer.route("/gpc", SdkRoutes::gpc);
		PortalServer.route("/v3/rtmp/rtmplive/playInfo", SdkRoutes::livePlayInfo);
		PortalServer.route("/gslb", SdkRoutes::gslb);
		PortalServer.route("/cde/play", SdkRoutes::cdePlay);
		JsonObject data = PortalServer.data("sdk");
		List<JsonElement> media = new ArrayList<JsonElement>();
		for (JsonElement v : data.getAsJsonArray("videos")) {
			media.addAll(v.getAsJsonObject().getAsJsonObject("media").asMap().values());
		}
		for (JsonElement live : data.getAsJsonArray("lives")) {
			live.getAsJsonObject().getAsJsonArray("streams").forEach(media::add);
		}
		for (JsonElement m : media) {
			String file = PortalServer.str(m, "file");
			PortalServer.route("/sdk/media/" + file, request -> PortalServer.Response.bytes("video/mp4", PortalServer.file("sdk/" + file)));
		}
		for (String tracker : new String[] {"/cloud_pl/", "/env/", "/irvideo/vv"}) {
			PortalServer.route(tracker, request -> {
				PortalServer.keep(tracker.split("/")[1], request);
				return PortalServer.Response.json("{}");
			});
		}
	}

	/** The play info of a customer's (uu) video (vu), signed with the customer's key; a definition not ready has no play URL, a video without definitions no media. */
	static PortalServer.Response gpc(PortalServer.Request request) throws Exception {
		JsonObject data = PortalServer.data("sdk");
		long now = System.currentTimeMillis() / 1000;
		JsonObject customer = find(data.getAsJsonArray("customers"), "uu", request.param("uu"));
		if (customer == null) {
			return PortalServer.Response.json(answer(10001, "用户不存在", now));
		}
		TreeMap<String, String> signed = new TreeMap<String, String>();
		for (Map.Entry<String, List<String>> param : request.params.entrySet()) {
			if (!param.getKey().equals("sign") && !param.getValue().get(0).isEmpty()) {
				signed.put(param.getKey(), param.getValue().get(0));
			}
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : signed.entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
		}
		if (!md5(text + customer.get("key").getAsString()).equals(request.param("sign"))) {
			return PortalServer.Response.json(answer(10002, "签名错误", now));
		}
		String ts = request.param("ts");
		if (ts == null || !ts.matches("\\d+") || Math.abs(Long.parseLong(ts) - now) > TS_WINDOW) {
			return PortalServer.Response.json(answer(10071, "时间戳错误", now));
		}
		JsonObject video = null;
		for (JsonElement e : data.getAsJsonArray("videos")) {
			JsonObject v = e.getAsJsonObject();
			if (v.get("uu").getAsString().equals(request.param("uu")) && v.get("vu").getAsString().equals(request.param("vu"))) {
				video = v;
			}
		}
		if (video == null) {
			return PortalServer.Response.json(answer(10004, "视频不存在", now));
		}
		JsonObject media = new JsonObject();
		for (Map.Entry<String, JsonElement> rate : video.getAsJsonObject("media").entrySet()) {
			JsonObject r = rate.getValue().getAsJsonObject();
			String dispatch = "http://vod.gslb.example/gslb?vu=" + video.get("vu").getAsString() + "&vtype=" + r.get("vtype").getAsString();
			JsonObject playUrl = new JsonObject();
			playUrl.addProperty("vtype", r.get("vtype").getAsString());
			playUrl.addProperty("main_url", Base64.getEncoder().encodeToString(dispatch.getBytes(StandardCharsets.UTF_8)));
			playUrl.addProperty("storePath", r.get("storePath").getAsString());
			JsonObject one = new JsonObject();
			one.addProperty("definition", r.get("definition").getAsString());
			if (!r.has("ready") || r.get("ready").getAsBoolean()) {
				one.add("play_url", playUrl);
			}
			media.add(rate.getKey(), one);
		}
		JsonObject info = new JsonObject();
		for (String key : new String[] {"video_id", "video_name", "isdownload"}) {
			info.add(key, video.get(key));
		}
		if (media.size() > 0) {
			info.add("media", media);
		}
		JsonObject body = new JsonObject();
		body.add("video_info", info);
		JsonObject json = answer(0, "成功", now);
		json.add("data", body);
		return PortalServer.Response.json(json);
	}

	/** The streams of a live (liveId or streamId) for the app (key, when it sends one). */
	static PortalServer.Response livePlayInfo(PortalServer.Request request) {
		JsonObject live = find(PortalServer.data("sdk").getAsJsonArray("lives"), "liveId", request.param("liveId"));
		if (live == null) {
			live = find(PortalServer.data("sdk").getAsJsonArray("lives"), "streamId", request.param("streamId"));
		}
		JsonObject json = new JsonObject();
		json.add("streams", new JsonArray());
		if (live == null) {
			// A code with no case of its own in LiveAuth: a plain play failure.
			json.addProperty("errCode", "E06100");
		} else if (request.param("key") != null && !request.param("key").isEmpty()
				&& !request.param("key").equals(live.get("key").getAsString())) {
			json.addProperty("errCode", "E06102");
		} else {
			json.addProperty("customerId", live.get("customerId").getAsString());
			json.addProperty("title", live.get("title").getAsString());
			for (JsonElement e : live.getAsJsonArray("streams")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject stream = new JsonObject();
				stream.addProperty("rateType", s.get("rateType").getAsString());
				stream.addProperty("streamState", s.get("streamState").getAsInt());
				stream.addProperty("streamUrl", "http://live.gslb.example/gslb?stream=" + live.get("liveId").getAsString() + "_" + s.get("rateType").getAsString());
				json.getAsJsonArray("streams").add(stream);
			}
		}
		return PortalServer.Response.json(json);
	}

	/** Scheduling: the node that serves a video's definition (vu, vtype) or a live's stream; format 1 JSON, else XML. */
	static PortalServer.Response gslb(PortalServer.Request request) {
		JsonObject data = PortalServer.data("sdk");
		String location = null;
		for (JsonElement e : data.getAsJsonArray("videos")) {
			JsonObject v = e.getAsJsonObject();
			for (JsonElement r : v.getAsJsonObject("media").asMap().values()) {
				if (v.get("vu").getAsString().equals(request.param("vu")) && r.getAsJsonObject().get("vtype").getAsString().equals(request.param("vtype"))) {
					location = "http://vod.gslb.example/sdk/media/" + r.getAsJsonObject().get("file").getAsString();
				}
			}
		}
		for (JsonElement e : data.getAsJsonArray("lives")) {
			JsonObject live = e.getAsJsonObject();
			for (JsonElement s : live.getAsJsonArray("streams")) {
				if ((live.get("liveId").getAsString() + "_" + s.getAsJsonObject().get("rateType").getAsString()).equals(request.param("stream"))) {
					location = "http://live.gslb.example/sdk/media/" + s.getAsJsonObject().get("file").getAsString();
				}
			}
		}
		if ("1".equals(request.param("format"))) {
			JsonObject json = new JsonObject();
			JsonArray nodes = new JsonArray();
			if (location != null) {
				JsonObject node = new JsonObject();
				node.addProperty("location", location);
				nodes.add(node);
			}
			json.add("nodelist", nodes);
			return PortalServer.Response.json(json);
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServerInfo><nodelist>"
				+ (location == null ? "" : "<node><location>" + location.replace("&", "&amp;") + "</location></node>") + "</nodelist></ServerInfo>";
		return PortalServer.Response.bytes("text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The CDN proxy: schedules the dispatch URL (url, Base64) and serves what its node holds. */
	static PortalServer.Response cdePlay(PortalServer.Request request) throws Exception {
		String dispatch = new String(Base64.getUrlDecoder().decode(request.param("url")), StandardCharsets.UTF_8);
		Matcher location = Pattern.compile("<location>(.*?)</location>|\"location\":\"(.*?)\"").matcher(new String(get(dispatch), StandardCharsets.UTF_8));
		if (!location.find()) {
			return PortalServer.Response.status(404);
		}
		String node = location.group(1) != null ? location.group(1).replace("&amp;", "&") : location.group(2);
		return PortalServer.Response.bytes("video/mp4", get(node));
	}

	private static byte[] get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	private static JsonObject answer(int code, String message, long now) {
		JsonObject json = new JsonObject();
		json.addProperty("code", code);
		json.addProperty("message", message);
		json.addProperty("timestamp", String.valueOf(now));
		return json;
	}
}
