// Stand-in for the portal's course file server: serves the course files of stubs/portal/ (resuming
// from a Range header).
package portal;

import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

class DownloadRoutes {

	static void register() {
		for (JsonElement file : PortalServer.data("download").getAsJsonArray("files")) {
			final String name = file.getAsString();
			PortalServer.route("/" + name, request -> serveFile(request, name));
		}
	}

	/** The file, or its tail from "Range: bytes=N-" (206), or 416 when N is at or past its end. */
	static PortalServer.Response serveFile(PortalServer.Request request, String name) throws Exception {
		byte[] body = PortalServer.file(name);
		List<String> range = request.headers.get("Range");
		if (range == null) {
			return PortalServer.Response.bytes("video/mp4", body);
		}
		int from = Integer.parseInt(range.get(0).replaceAll("bytes=(\\d+)-.*", "$1"));
		if (from >= body.length) {
			return PortalServer.Response.status(416);
		}
		PortalServer.Response response = PortalServer.Response.bytes("video/mp4", Arrays.copyOfRange(body, from, body.length));
		response.status = 206;
		return response;
	}
}
