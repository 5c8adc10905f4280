// Stand-in for the iResearch video analytics SDK: builds a playback report's URL and sends it.
package cn.com.iresearch.mvideotracker;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

public class VVUtil {

	public static final String URL = "http://tracker.example/irvideo/vv";

	public static String getUrl(Context context, VideoPlayInfo info, String ac) {
		return Uri.parse(URL).buildUpon()
				.appendQueryParameter("uaid", String.valueOf(IRVideo.getInstance(context).uaid()))
				.appendQueryParameter("uid", info.uid)
				.appendQueryParameter("vid", info.videoID)
				.appendQueryParameter("cv", info.customVal)
				.appendQueryParameter("action", info.action)
				.appendQueryParameter("ac", ac)
				.appendQueryParameter("len", String.valueOf(info.videoLength))
				.appendQueryParameter("pt", String.valueOf(info.playTime))
				.build().toString();
	}

	/** Sends the report: 1 when the server took it, 0 otherwise. */
	public static int urlGet(Context context, String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			int code = connection.getResponseCode();
			connection.disconnect();
			return code == HttpURLConnection.HTTP_OK ? 1 : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
