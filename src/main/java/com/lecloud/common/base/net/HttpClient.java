/*
 * Runs one Volley request over HttpURLConnection and wraps the result as an Apache HttpResponse
 * for Volley's network layer. It sets the timeouts, merges headers, picks the HTTP method and
 * writes any body, then copies the status line, body stream and headers into the response.
 */
package com.lecloud.common.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP stack of the SDK's Volley queue. A NetworkRequest's connect and read timeouts apply
 * where it sets them; any other request, or a timeout left at 0, uses the request's retry policy
 * timeout.
 */
public class HttpClient implements HttpStack {

	/**
	 * Indexed by Volley's Request.Method constants, GET 0 through PATCH 7, so the order must match
	 * them.
	 */
	private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		int connectTimeout = request.getTimeoutMs();
		int readTimeout = request.getTimeoutMs();
		if (request instanceof NetworkRequest) {
			NetworkRequest<?> networkRequest = (NetworkRequest<?>) request;
			if (networkRequest.getConnectTimeout() > 0) {
				connectTimeout = networkRequest.getConnectTimeout();
			}
			if (networkRequest.getReadTimeout() > 0) {
				readTimeout = networkRequest.getReadTimeout();
			}
		}
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		connection.setUseCaches(false);
		Map<String, String> headers = new HashMap<String, String>();
		if (request.getHeaders() != null) {
			headers.putAll(request.getHeaders());
		}
		// Added after the request's own headers, so on a shared name the additional value wins.
		headers.putAll(additionalHeaders);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		// Method -1, Volley's deprecated GET-or-POST, becomes POST when there is a body and GET
		// otherwise.
		int method = request.getMethod() < 0 ? (request.getBody() == null ? Request.Method.GET : Request.Method.POST)
				: request.getMethod();
		connection.setRequestMethod(METHODS[method]);
		byte[] body = request.getBody();
		// A GET never sends a body, even when the request has one.
		if (body != null && method != Request.Method.GET) {
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-Type", request.getBodyContentType());
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = connection.getResponseCode();
		// HttpURLConnection gives -1 when the reply is not valid HTTP.
		if (code == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1),
				code, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream in;
		// getInputStream throws for error statuses, so the body of an error reply is read from the
		// error stream instead.
		try {
			in = connection.getInputStream();
		} catch (IOException e) {
			in = connection.getErrorStream();
		}
		// When neither stream exists, the response carries no entity.
		if (in != null) {
			entity.setContent(in);
			// The length is -1 when the server gave none.
			entity.setContentLength(connection.getContentLength());
			entity.setContentEncoding(connection.getContentEncoding());
			entity.setContentType(connection.getContentType());
			response.setEntity(entity);
		}
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The null key holds the status line, which is already in the response.
			if (header.getKey() != null) {
				// Only the first value of a repeated header is kept.
				response.addHeader(header.getKey(), header.getValue().get(0));
			}
		}
		return response;
	}
}
