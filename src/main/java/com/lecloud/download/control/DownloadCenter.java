/*
 * Takes requests to download a video identified by vu and turns each accepted one into a task in
 * LeDownloadManager. A request is first checked against existing tasks and a pending set. It then
 * asks GpcHelper for the video's metadata, and DownloadGpcResultParser checks the permission flag
 * and collects one URL per rate. The chosen URL is Base64-decoded and turned into a link-shell
 * URL. An AsyncTask fetches the final address from that URL through requestDownloadUrl and
 * MyHandler, and the callback then adds the download. mDownloadRequestSet holds a vu from the
 * moment it is accepted until the chain hands it off or gives up. The remaining public methods
 * delegate straight to the shared manager.
 */
package com.lecloud.download.control;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.cde.CDEHelper;
import com.lecloud.common.entity.Video;
import com.lecloud.common.entity.VideoRateType;
import com.lecloud.common.gpc.GpcHelper;
import com.lecloud.common.gpc.LetvSign;
import com.lecloud.common.plugin.DonwloadPlugin;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Process-wide singleton implementing the plugin download interface. It holds the rate, the
 * message switch and the pending set as state shared by every caller.
 */
public class DownloadCenter implements DonwloadPlugin {
	private final String TAG = "DownloadControl";
	/**
	 * Static and concatenated directly with the file name in onDownloadUrlSuccess, so it needs a
	 * trailing separator. setDownloadSavePath changes it for every later request.
	 */
	public static String mDownloadSavePath = "/sdcard/LeCloud/downloadVedio/";
	/**
	 * Read only when the metadata arrives, not when the request is made. If the response has no
	 * URL for this rate, STANDARD is used instead.
	 */
	private VideoRateType mDownloadRateType = VideoRateType.STANDARD;
	private Context mContext;
	/**
	 * Controls only the Toasts; the warnings are logged whether or not it is set.
	 */
	private boolean isShowMsg;

	private LeDownloadManager mDownloadMgr;
	/**
	 * Vus whose metadata or address request is still in flight and that the manager does not know
	 * yet. It rejects a second call for the same video before findDownloadInfo can see a task for
	 * it.
	 */
	private Set<String> mDownloadRequestSet = Collections
			.synchronizedSet(new HashSet<String>());
	
	private DownloadCenter(Context context) {
		mContext = context;
		mDownloadMgr = LeDownloadService.getDownloadManager(context);
		isShowMsg = true;
	}
	
	private static DownloadCenter sInstance;
	/**
	 * Lazy and synchronized, so the first Context passed is kept and any later context argument is
	 * ignored.
	 */
	public static synchronized DownloadCenter getInstances(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadCenter(context);
		}
		return sInstance;
	}
	
	public void setDownloadSavePath(String path) {
		mDownloadSavePath = path;
	}
	
	public void setDownloadRate(VideoRateType videoRateType) {
		mDownloadRateType = videoRateType;
	}
	
	@Override
	public void setDownloadRateText(String rateText) {
		// Compares rateText with each rate's getValue. If nothing matches, the current rate stays.
		// rateText must not be null.
		VideoRateType[] videoRateTypes = VideoRateType.values();
		for(VideoRateType videoRateType : videoRateTypes) {
			if(rateText.equals(videoRateType.getValue())) {
				setDownloadRate(videoRateType);
				return;
			}
		}
	}
	
	public void allowShowMsg(boolean enable) {
		isShowMsg = enable;
	}
	
	public boolean isShosMsg() {
		return isShowMsg;
	}
	
	@Override
	public void downloadVideo(final String userKey, String uu, final String vu) {
		// A null rate leaves the previously set rate in effect.
		downloadVideo(userKey, uu, vu, null);
	}
	
	/**
	 * @param userKey
	 * @param uu  user uu
	 * @param vu video vu
	 * @param videoRateType 指定下载视频的码率
	 */
	public void downloadVideo(final String userKey, String uu, final String vu, VideoRateType videoRateType) {
		// The rate is stored on the singleton, so it also applies to later requests that pass no
		// rate.
		if(videoRateType != null) {
			setDownloadRate(videoRateType);
		}
		// Carries the identifiers into the asynchronous callbacks. It is also used to retry the
		// request and to notify observers.
		final DownloadVideo v = new DownloadVideo(uu, vu, userKey);
		LeDownloadInfo info = mDownloadMgr.findDownloadInfo(vu);
		if(info == null) {
			// Example: two quick calls with vu "abc". The first adds "abc" and sends the request;
			// the second finds it in the set and returns. An empty vu is rejected the same way.
			if(TextUtils.isEmpty(vu) || mDownloadRequestSet.contains(vu)) {
				if(isShowMsg) {
					Toast.makeText(mContext, "**该视频已经在下载任务中**", Toast.LENGTH_SHORT).show();
				}
				Logger.w(TAG, "This task is exsited in waiting queue.");
				return ;
			}
			addDownloadRequestSet(vu);
		}else if (info != null) {
			String name = info.getFileName();
			switch (info.getDownloadState()) {
			case LeDownloadInfo.STATE_WAITING:
			case LeDownloadInfo.STATE_DOWNLOADING:
				if(isShowMsg) {
					Toast.makeText(mContext, name + " 已经在下载任务中",
							Toast.LENGTH_SHORT).show();
				}
				Logger.w(TAG, "This task is exsited in downloading queue.");
				return;
			// A stopped task is resumed instead of fetching a new URL.
			case LeDownloadInfo.STATE_STOPPED:
				mDownloadMgr.resumeDownload(info);
				Logger.d(TAG, "downloadVideo resume last download task");
				return;
			case LeDownloadInfo.STATE_SUCCESS:
				if(isShowMsg) {
					Toast.makeText(mContext, name + " 已经下载完成", Toast.LENGTH_SHORT)
							.show();
				}
				return;
			// A failed task is dropped with its file, then the video is requested afresh without a
			// pending-set entry.
			case LeDownloadInfo.STATE_FAILED:
				mDownloadMgr.cancelDownload(info, true);
				break;

			// Any other state starts a fresh request without adding the vu to the pending set.
			default:
				break;
			}
		}
		// Asynchronous; the outcome arrives in DownloadGpcResultParser.onSuccess or onFail.
		GpcHelper.gpcRequest(mContext, userKey, uu, vu, "", "", "&playid=2",
				new DownloadGpcResultParser(v));

	}

	/**
	 * 避免重复下载(同一个视频进入等待又再次下载)
	 * @param vu
	 */
	private synchronized void addDownloadRequestSet(String vu) {
		mDownloadRequestSet.add(vu);
	}
	
	private synchronized void removeDownloadRequestSet(String vu) {
		mDownloadRequestSet.remove(vu);
	}

	public List<LeDownloadInfo> getDownloadInfoList() {
		return mDownloadMgr.getDownloadInfoList();
	}
	
	public int getDownloadInfoSize() {
		return mDownloadMgr.getDownloadInfoSize();
	}
	
	public void setMaxDownloadThread(int maxDownloadThread) {
		mDownloadMgr.setMaxDownloadThread(maxDownloadThread);
	}

	public void resumeDownload(LeDownloadInfo downloadInfo) {
		mDownloadMgr.resumeDownload(downloadInfo);
	}

	public void stopDownload(LeDownloadInfo downloadInfo) {
		mDownloadMgr.stopDownload(downloadInfo);
	}

	public void retryDownload(LeDownloadInfo downloadInfo) {
		mDownloadMgr.retryDownload(downloadInfo);
	}

	public void stopAllDownload() {
		mDownloadMgr.stopAllDownload();
	}

	public void cancelDownload(LeDownloadInfo downloadInfo,
			boolean isDeleteFile) {
		mDownloadMgr.cancelDownload(downloadInfo, isDeleteFile);
		//如果是等待下载的任务，此时从请求集合中删除
		removeDownloadRequestSet(downloadInfo.getVu());
	}

	public LeDownloadInfo findDownloadInfo(String vu) {
		return mDownloadMgr.findDownloadInfo(vu);
	}
	
	@Override
	public String getDownloadFilePath(String vu) {
		LeDownloadInfo info = findDownloadInfo(vu);
		// Null only when no task exists; the path is returned whatever state the task is in.
		return info != null ? info.getFileSavePath() : null; 
	}

	/**
	 * 判断本地是否已经下载过该视频
	 * @param vu  视频vu
	 * @return
	 */
	@Override
	public boolean isDownloadCompleted(String vu) {
		return mDownloadMgr.isDownloadCompleted(vu);
	}

	public void backupDownloadInfoList() {
		mDownloadMgr.backupDownloadInfoList();
	}

	public static void destoryDownloadService(Context context) {
		// Static and independent of the singleton; the service is stopped by its action string.
		Intent downloadSvr = new Intent("Ledownload.service.action");
		context.stopService(downloadSvr);
	}
	
	public void registerDownloadObserver(LeDownloadObserver downloadObserver) {
		mDownloadMgr.registerDownloadObserver(downloadObserver);
	}

	public void unregisterDownloadObserver(LeDownloadObserver downloadObserver) {
		mDownloadMgr.unregisterDownloadObserver(downloadObserver);
	}

	/**
	 * 获取下载地址
	 * @param url
	 * @param callback
	 * @return
	 */
	private String getDownloadUrl(final String url, final DownloadCallback callback, final DownloadVideo v) {
		final String linkshellUrl;
		CDEHelper cdeHelper = CDEHelper.newInstance(mContext);
		linkshellUrl = cdeHelper.getLinkShellUrl(url);
		Logger.d(TAG, "download linkshellUrl:" + linkshellUrl);

		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				return requestDownloadUrl(linkshellUrl);
			}

			@Override
			protected void onPostExecute(String downloadurl) {
				Logger.d(TAG, "DownloadUrl:" + downloadurl);
				// On an empty address, observers are told and the vu is cleared from the pending
				// set so the same video can be requested again.
				if (TextUtils.isEmpty(downloadurl) || callback == null) {
					List<LeDownloadObserver> downloadObservers = mDownloadMgr.getDownloadObserver();
					if (downloadObservers != null) {
						for (LeDownloadObserver downloadObserver : downloadObservers) {
							downloadObserver.onRequestDownloadUrlFailed(v._uu, v._vu, "请求下载地址失败");
						}
					}
					removeDownloadRequestSet(v._vu);
				} else {
					callback.onDownloadUrlSuccess(downloadurl);
				}
			}
		}.execute(null, null, null);
		return null;
	}

	/**
	 * Runs on the background thread. No linkshell URL (the CDN proxy not running), a non-200
	 * status or an I/O error yields null.
	 */
	private String requestDownloadUrl(String linkshellUrl) {
		if (TextUtils.isEmpty(linkshellUrl)) {
			return null;
		}
		// A new client is made for each call. The finally block shuts its connection manager down
		// on every path, including the return inside try.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet getMethod = new HttpGet(linkshellUrl);
			HttpResponse response = httpClient.execute(getMethod);

			// Only a 200 response is parsed, and its body stream goes straight to the XML parser.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream in = response.getEntity().getContent();
				return parseDownloadUrl(in);
			}
			Logger.e(TAG, "requestDownloadUrl failed.");

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	 /**
	  * Non-static inner class; its public fields are read by the callbacks and by the timestamp
	  * retry.
	  */
	 class DownloadVideo {
		public String _uu;
		public String _vu;
		public String _userKey;

		public DownloadVideo(String uu, String vu, String userKey) {
			this._uu = uu;
			this._vu = vu;
			this._userKey = userKey;
		}
	 }
	
	 /**
	  * Returns null if the parser fails. Returns the empty string set in startDocument if no
	  * location element appears, and getDownloadUrl treats that as a failure through isEmpty.
	  */
	 private String parseDownloadUrl(InputStream in) {
		String downloadurl = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the response comes from the network, so external entities are not resolved
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// If a feature is not supported, the error is logged and parsing still goes on.
				e.printStackTrace();
			}
			SAXParser parser = factory.newSAXParser();
			MyHandler handler = new MyHandler();
			parser.parse(in, handler);
			downloadurl = handler.getDownloadurl();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return downloadurl;
	}
	
	/**
	 * The buffer is reset at every start tag, so when location closes it holds the text read since
	 * the latest start tag. For example, a location element with text abc gives "abc". If several
	 * location elements appear, the last one wins.
	 */
	private class MyHandler extends DefaultHandler {
		private StringBuilder sb;
		private String downloadUrl;

		public String getDownloadurl() {
			return downloadUrl;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			downloadUrl = new String();
			sb = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			sb.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// The parser may split one element's text over several calls, so the pieces are
			// appended.
			sb.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			if (qName.equals("location")) {
				downloadUrl = sb.toString();
			}
		}
	}
	
	/**
	 * 判断视频是否允许离线下载
	 */
	private class DownloadGpcResultParser implements BaseCallback<JSONObject> {

		private DownloadVideo v;
		public DownloadGpcResultParser(DownloadVideo v) {
			this.v = v;
		}
		
		@Override
		public void onSuccess(ResultJson<JSONObject> result) {
			if (result == null) {
				removeDownloadRequestSet(v._vu);
				return;
			}
			JSONObject jsonObject = result.getData();
			
			if (jsonObject == null) {
				removeDownloadRequestSet(v._vu);
				return;
			}
			
			// A missing code becomes -1 and is handled like any other nonzero code.
			int code = jsonObject.optInt("code", -1);
			// The server timestamp is saved on LetvSign before the whole request is repeated. The
			// vu is removed first so the retry is not rejected as a duplicate, and the retry uses
			// the rate in effect at that time.
			if(code == 10071) {
				removeDownloadRequestSet(v._vu);
				String serverTimestemp = jsonObject.optString("timestamp");
				LetvSign.mServerTimestemp = serverTimestemp;
				Logger.e(TAG, "Location timestemp error,retry request gpc!" + serverTimestemp);
				downloadVideo(v._userKey, v._uu, v._vu);
				return;
			}else if (code != 0) {
				removeDownloadRequestSet(v._vu);
				for (LeDownloadObserver downLoadObserver : mDownloadMgr.getDownloadObserver()) {
					downLoadObserver.onRequestDownloadUrlFailed(v._uu, v._vu, jsonObject.optString("message"));
				}
				return;
			}
			JSONObject videodata = jsonObject.optJSONObject("data");
			if (videodata == null) {
				removeDownloadRequestSet(v._vu);
				return;
			}
			JSONObject videoInfo = videodata.optJSONObject("video_info");
			if (videoInfo == null) {
				removeDownloadRequestSet(v._vu);
				return;
			}
			// Only the value 1 allows downloading; a missing field reads as 0 and is refused.
			boolean isDownload = videoInfo.optInt("isdownload") == 1 ? true : false;
			Logger.e(TAG, "isDownload:" + videoInfo.optInt("isdownload"));
			if(!isDownload){
				Logger.e(TAG, "This vedio is not allow Download!");
				List<LeDownloadObserver> downLoadObservers = mDownloadMgr.getDownloadObserver();
				if (downLoadObservers != null) {
					for (LeDownloadObserver downLoadObserver : downLoadObservers) {
						downLoadObserver.onDownloadMsg("该视频您没有下载权限");
					}
				}
				removeDownloadRequestSet(v._vu);
			}else {
				LeDownloadInfo info = new LeDownloadInfo();
				videoInfo.optInt("video_id");

				JSONObject media = videoInfo.optJSONObject("media");
				// Each rate fills only its own slot, so missing rates simply have no URL.
				JSONObject lowVideo = media.optJSONObject("low");
				gpcParseJson(lowVideo, info, VideoRateType.STANDARD);
				
				JSONObject highVideo = media.optJSONObject("high");
				gpcParseJson(highVideo, info, VideoRateType.HIGH);
				
				JSONObject superVideo = media.optJSONObject("super");
				gpcParseJson(superVideo, info, VideoRateType.SUPER);
				
				JSONObject yuanhuaVideo = media.optJSONObject("yuanhua");
				gpcParseJson(yuanhuaVideo, info, VideoRateType.ORIGINAL);
				
				// Example: the rate is SUPER but the response has no "super" entry, so this is
				// empty and the STANDARD URL is used instead.
				String url = info.getVedioRateUrl(mDownloadRateType);
				if(TextUtils.isEmpty(url)) {
					url = info.getVedioRateUrl(VideoRateType.STANDARD);
				}
				// The stored URL arrives Base64-encoded and is decoded as UTF-8 before the query
				// parameters are added.
				String urlTemp = new String(Base64.decode(url, Base64.DEFAULT), Charset.forName("UTF-8"));
				
				Logger.d(TAG, "gpc parse url:" + urlTemp);
				
				urlTemp += "&format=2&expect=3";
				
				getDownloadUrl(urlTemp, new DownloadCallback() {
					@Override
					public void onDownloadUrlSuccess(String downloadUrl) {
						// The file name comes from getVedioName. If it is empty, the current time
						// in milliseconds plus ".mp4" is used.
						String fileName = getVedioName(videoInfo);
						if(TextUtils.isEmpty(fileName)) {
							fileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
						}
						StringBuilder sbPath = new StringBuilder(mDownloadSavePath).append(fileName); 
						// Example: save path "/x/" and name "a.mp4". A non-empty "/x/a.mp4" is
						// recorded in the database with its length; otherwise the download is
						// written to "/x/a.mp4.temp". An existing file of zero length counts as
						// absent.
						long fileLen = isExsitDownloadFile(sbPath);
						if(fileLen != 0) {
							Logger.d(TAG, "The vide file is exsited,synchronized DB.");
							LeDownloadManager manager = LeDownloadService.getDownloadManager(mContext);
							manager.exsitDownloadFileUpdateDB(v._uu, v._vu, downloadUrl, sbPath.toString(), fileName, fileLen);
						} else {
							sbPath.append(".temp");
							LeDownloadManager manager = LeDownloadService.getDownloadManager(mContext);
							manager.addDownload(v._uu, v._vu, downloadUrl, sbPath.toString(), fileName);
						}
						// Cleared only after the manager holds the task, so from then on
						// findDownloadInfo catches repeat requests.
						removeDownloadRequestSet(v._vu);
					}
				}, v);
			}
		}

		/**
		 * Returns 0 for a missing path or a directory, otherwise the file length in bytes.
		 */
		private long isExsitDownloadFile(StringBuilder sbPath) {
			File downloadFile = new File(sbPath.toString());
			if(downloadFile.isFile() && downloadFile.exists()) {
				return downloadFile.length();
			}
			return 0;
		}

		@Override
		public void onFail(VolleyError error) {
			Logger.e(TAG, "download gpc request error:" + error.getMessage());
			List<LeDownloadObserver> downLoadObservers = mDownloadMgr.getDownloadObserver();
			if (downLoadObservers != null) {
				for (LeDownloadObserver downLoadObserver : downLoadObservers) {
					downLoadObserver.onRequestDownloadUrlFailed(v._uu, v._vu, "请求下载地址失败");
				}
			}
			removeDownloadRequestSet(v._vu);
		}
	}
	
	/**
	 * Gson maps play_url onto Video, but only its main URL is stored for the rate; the definition
	 * is set on that object and not kept in info.
	 */
	private void gpcParseJson(JSONObject videoObj, LeDownloadInfo info, VideoRateType rate) {
		// A rate absent from the response, or without a play URL, stores no URL for that rate.
		if (videoObj != null && videoObj.optJSONObject("play_url") != null) {
			Gson gson = new Gson();

			JSONObject videoUrl = videoObj.optJSONObject("play_url");
			String vedioDefinition = videoObj.optString("definition");
			Video v = gson.fromJson(videoUrl.toString(), Video.class);
			v.setDefinition(vedioDefinition);
			
			info.putVedioRateUrl(rate, v.getMain_url());
		}
	}
	
	/**
	 * A missing video_name is logged and gives "". File.getName keeps only the last path part, for
	 * example "dir/clip.mp4" gives "clip.mp4". "." and ".." are then cleared, so the caller falls
	 * back to the timestamp name.
	 */
	private static String getVedioName(JSONObject videoInfo) {
		String vedioName = "";

		try {

			vedioName = videoInfo.getString("video_name");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(vedioName)) {
			vedioName = new File(vedioName).getName();
			if (".".equals(vedioName) || "..".equals(vedioName)) {
				vedioName = "";
			}
		}

		return vedioName;
	}
}
