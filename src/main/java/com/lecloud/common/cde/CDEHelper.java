/*
 * Runs the local CDE streaming service as a process-wide singleton and turns source URLs into
 * playable addresses. init registers a receiver for the service's ready broadcast, then starts the
 * service; the broadcast is relayed to registered CallBack observers. getUrl converts a URL to a
 * linkshell URL and tags it with a uuid, then either asks the service for a local play URL and
 * notifies observers, or, for non-HTTP, sends a dispatch request whose response goes to the parser
 * and callback set through setNodeParser and setNodeCallBack. destory stops the service and drops
 * the singleton, observers and DRM flag.
 */
package com.lecloud.common.cde;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.util.DataUtils;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.base.util.SystemUtils;
import com.letv.pp.func.CdeHelper;

import java.util.ArrayList;
import java.util.List;

public class CDEHelper {

	public static final String TAG = "CDEHelper";

	/**
	 * CDE linkshell 异常错误码
	 */
	public static final int ERROR_CODE_CDE_LINKSHELL = 540;
	/**
	 * CDE getUrl 异常错误码
	 */
	public static final int ERROR_CODE_CDE_GETURL = 541;

	/**
	 * cdn 调度异常错误吗
	 */
	public static final int ERROR_CODE_CDN_GET_URL = 542;

	private final String APP_ID = "600";

	private final String DEFAULT_PORT = "6990";

	// CDE初始化数据传输协议
	public static final String SCHEME_HTTP = "http";
	public static final String SCHEME_RTMP = "rtmp";
	// 是否是drm视频
	public static boolean hasDrm = false;

	public interface CallBack {
		/** 回调方法一：初始化CDE服务成功 */
		void onCDEInitSuceeful();

		/** 回调方法二：CDE附加：当初始化CDE服务超时或失败回调 */
		void onCDEInitFailed(int errorCode);

		/** 回调方法三：获取播放地址失败的回调 */
		void getUrlFailed(int errorCode);

		/** 回调方法四：获取播放地址成功的回调 */
		void getUrlSuceeful(String url);
	}

	private List<CallBack> mObservers = new ArrayList<CallBack>();

	private CdeHelper mCdeHelper;

	private CDEStatusReceiver mCdeReceiver;

	private static CDEHelper sInstance;

	private final Context mContext;

	private CDEHelper(Context context) {
		mContext = context;
	}

	private BaseCallback mNodeCallBack;

	private BaseJsonParser mNodeParser;

	/**
	 * Only the first call's context is kept; later calls return the same instance whatever context
	 * they pass, until destory clears it.
	 */
	public static CDEHelper newInstance(Context context) {
		if (sInstance == null) {
			synchronized (CDEHelper.class) {
				if (sInstance == null) {
					sInstance = new CDEHelper(context);
				}
			}
		}

		return sInstance;
	}

	/**
	 * 设置网络请求异步回调
	 * 
	 * @param callBack
	 */
	public void setNodeCallBack(BaseCallback callBack) {
		mNodeCallBack = callBack;
	}

	/**
	 * 设置网络请求解析器
	 * 
	 * @param parser
	 */
	public void setNodeParser(BaseJsonParser parser) {
		mNodeParser = parser;
	}

	/**
	 * 注册回调接口
	 * 
	 * @param observer
	 */
	public void registerCallBack(CallBack observer) {
		// Adding an observer already in the list is ignored, so each is notified once per event.
		if (mObservers != null && !mObservers.contains(observer))
			mObservers.add(observer);
	}

	/**
	 * 注销回调接口
	 * 
	 * @param observer
	 */
	public void unregisterCallBack(CallBack observer) {
		if (mObservers != null)
			mObservers.remove(observer);
	}

	/**
	 * 获取所有的接口
	 */
	public List<CallBack> getObserver() {
		// Returns the live list, not a copy; changes made by the caller affect who is notified.
		return mObservers;
	}

	/**
	 * CDE初始化，得到本地CDE ready的消息
	 */
	public void init() {
		// The receiver is registered before the service starts so the ready broadcast is not
		// missed; getUrl uses mCdeHelper without a null check, so init must run before it.
		registerReceiver();
		startCde();
	}

	public void destory() {
		unregisterReceiver();
		if (mCdeHelper != null) {
			mCdeHelper.stop();
		}
		mCdeHelper = null;
		// Clearing the singleton means the next newInstance builds a fresh helper with its new
		// context.
		sInstance = null;
		if (mObservers != null) {
			mObservers.clear();
		}
		// 遇到drm 的播放以后，将其置回false，代表播放完成
		hasDrm = false;
	}

	private void startCde() {
		Logger.d(TAG, "startCde");
		// CdeHelper初始化参数
		StringBuilder sb = new StringBuilder();

		// Builds the query string "port=6990&app_id=600&ostype=android" passed to
		// CdeHelper.getInstance.
		sb.append("port").append("=").append(DEFAULT_PORT);
		sb.append("&").append("app_id").append("=").append(APP_ID);
		sb.append("&").append("ostype").append("=").append("android");

		String initParam = sb.toString();
		// 初始化cdehelper
		mCdeHelper = CdeHelper.getInstance(mContext, initParam);
		mCdeHelper.start();
	}

	/**
	 * 注册接收CDE ready广播Receiver
	 */
	private void registerReceiver() {
		if (mCdeReceiver == null) {
			mCdeReceiver = new CDEStatusReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.letv.pp.action.cde_ready");
		mContext.registerReceiver(mCdeReceiver, filter);
	}

	/**
	 * 注销CDE ready广播Receiver
	 */
	private void unregisterReceiver() {
		if (mCdeReceiver != null) {
			mContext.unregisterReceiver(mCdeReceiver);
		}
		// Nulled so a later call does not unregister the same receiver again.
		mCdeReceiver = null;
	}

	/**
	 * 获取cde的版本号
	 */
	public String getCDEVersion() {
		return mCdeHelper.getServiceVersion();
	}

	/**
	 * 获取linkshell地址
	 */
	public String getLinkShellUrl(String url) {
		// An empty url yields an empty string, while a service not yet ready yields null, so
		// callers can tell the two apart.
		if (TextUtils.isEmpty(url))
			return "";

		if (isReady() && mCdeHelper != null) {
			return mCdeHelper.getLinkshellUrl(url);
		} else {
			return null;
		}
	}

	/**
	 * 获取播放地址
	 * 
	 * @param url
	 * @param isHTTP
	 * @param isLive
	 * @param drm
	 */
	public void getUrl(String url, boolean isHTTP, boolean isLive, String drm) {
		hasDrm = false;
		// A null url reports code 0, unlike the named error codes used below.
		if (url == null) {
			for (CallBack observer : mObservers) {
				observer.getUrlFailed(0);
			}
			return;
		}
		String linkShell = mCdeHelper.getLinkshellUrl(url);
		String uuid = DataUtils.getData(DataUtils.getUUID(mContext));
		// "-" is treated as no uuid, so nothing is appended; nor to an empty linkshell, which is
		// reported below.
		if (!uuid.equals("-") && !TextUtils.isEmpty(linkShell)) {
			linkShell += "&uuid=" + uuid;
		}
		Logger.d(TAG, "Linkshell:" + linkShell);
		if (TextUtils.isEmpty(linkShell)) {
			for (CallBack observer : mObservers) {
				observer.getUrlFailed(ERROR_CODE_CDE_LINKSHELL);
			}
			return;
		}
		if (isHTTP) {
			String realUrl = "";
			// The DRM path applies only to HTTP, non-live requests whose drm string is exactly
			// "1".
			if (!isLive && !TextUtils.isEmpty(drm) && drm.equals("1")) {
				Log.d(TAG, "[getPlayUrl]sdk version:" + SystemUtils.getSDKVersion() + ",cpu level:"
						+ SystemUtils.getSupportLevel());
				if (SystemUtils.isSupportM3u8()) {
					realUrl = mCdeHelper.getPlayUrl(linkShell);
				} else {
					// Devices without M3U8 support get tss=ios turned into tss=no, for example
					// "...&tss=ios" becomes "...&tss=no", and request mp4 media.
					url = linkShell.replace("tss=ios", "tss=no");
					realUrl = mCdeHelper.getPlayUrl(url, "", "mediatype=mp4");
				}
				hasDrm = true;
				Log.d(TAG, "[getPlayUrl] isDrm:" + drm + ",url:" + realUrl);
			} else {
				realUrl = mCdeHelper.getPlayUrl(linkShell);
				Log.d(TAG, "[getPlayUrl] ====== isDrm:" + drm + ",url:" + realUrl);
			}

			if (TextUtils.isEmpty(realUrl)) {
				for (CallBack observer : mObservers) {
					observer.getUrlFailed(ERROR_CODE_CDE_GETURL);
				}
			} else {
				for (CallBack observer : mObservers) {
					observer.getUrlSuceeful(realUrl);
				}
			}
		} else {
			// The CDN path reports through mNodeCallBack rather than the observers, so observers
			// hear nothing from it here.
			loadUrlFromCdn(linkShell);
		}
	}

	/**
	 * 获取cdn地址
	 * 
	 * @param url
	 */
	private void loadUrlFromCdn(final String url) {
		// The host is replaced by the cdn.dispatch.ip system property when set, else by the
		// built-in default, and the result is passed through getLinkshellUrl again.
		String ip = System.getProperty("cdn.dispatch.ip", "203.0.113.97");
		String defaultDNSURL = url.replace("live.gslb.example", ip);
		Logger.d(TAG, "linkshell加密前的调度地址" + defaultDNSURL);
		buildLog("linkshell加密前的调度地址" + defaultDNSURL);
		defaultDNSURL = mCdeHelper.getLinkshellUrl(defaultDNSURL);
		Logger.d(TAG, "linkshell加密后的调度地址" + defaultDNSURL);
		buildLog("linkshell加密后的调度地址" + defaultDNSURL);
		buildLog("访问网络 得到真是的播放地址");
		// A GET, with a 5000 ms connect timeout and an 8000 ms read timeout.
		BaseRequest request = new BaseRequest.Builder().setMethod(Request.Method.GET).setDataParser(mNodeParser)
				.setConnectTimeout(5000).setCallback(mNodeCallBack).setReadTimeout(8000).setUrl(defaultDNSURL).build();
		buildLog("开始访问调度服务器");
		// Uses whatever parser and callback were last set; if none were set, null is passed to the
		// builder.
		VolleyExecutor.getInstance(mContext).submit(request);

	}

	/**
	 * callbock 通知方法异常的统计
	 * 
	 * @param errorCode
	 */
	private void trackError(int errorCode) {
		// Each observer receives ERROR_CODE_CDN_GET_URL (542).
		for (CallBack observer : mObservers) {
			observer.getUrlFailed(ERROR_CODE_CDN_GET_URL);
		}
	}

	/**
	 * 打印log
	 * 
	 * @param str
	 */
	private void buildLog(String str) {
		LogUtils.buildLog(str, mContext);
	}

	/**
	 * CDE Ready 接收者
	 */
	private class CDEStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent data) {
			if (data == null) {
				return;
			}
			Logger.d(TAG, "CDEStatusReceiver" + " action : " + data.getAction());
			int retCode = -1;
			// retCode 0代表成功，-1代表失败
			if ("com.letv.pp.action.cde_ready".equals(data.getAction())) {
				// Only the ready action sets 0; any other action is reported to observers as a
				// failure with code -1.
				retCode = 0;
			}
			if (retCode == 0) {
				// 成功
				for (CallBack observer : mObservers) {
					observer.onCDEInitSuceeful();
				}
			} else {
				// 初始化CDE失败
				for (CallBack observer : mObservers) {
					observer.onCDEInitFailed(retCode);
				}
			}

		}
	}

	public void stopPlay(String url) {
		if (mCdeHelper != null) {
			mCdeHelper.stopPlay(url);
		}

	}

	public long getServicePort() {
		// Returns -1 before init or after destory, when no service exists.
		return mCdeHelper != null ? mCdeHelper.getServicePort() : -1;
	}

	public boolean isReady() {
		// False before init or after destory; otherwise the service's own ready state.
		return mCdeHelper != null ? mCdeHelper.isReady() : false;
	}

}
