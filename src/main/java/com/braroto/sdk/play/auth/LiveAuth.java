/*
 * Requests live stream playback info for a live id or stream id, keeps only the streams that are
 * currently live, and reports the outcome through the ControlListener and ActionTracker. liveAuth
 * fills in the Constant.URL_GET_LIVE_STREAM template and submits it through VolleyExecutor. An
 * anonymous callback then fills the caller's stream map, keyed by rate type. The retry policy and
 * the static fields retryCount and retryParams are shared by every call, so fallback hosts already
 * used stay used until resetRetryCount is called.
 */
package com.braroto.sdk.play.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.Logger;
import com.braroto.sdk.bi.ActionTracker;
import com.braroto.sdk.play.Constant;
import com.braroto.sdk.play.control.PlayController;
import com.braroto.sdk.play.entity.Stream;
import com.braroto.sdk.play.entity.StreamInfoArray;
import com.braroto.sdk.play.listener.ControlListener;
import com.braroto.sdk.play.parser.StreamParser;
import com.braroto.sdk.play.util.SignUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LiveAuth {
    /**
     * Fallback hosts, tried in order with one per retry; each can be overridden by the system
     * property live.retry.url followed by its index.
     */
    private static final String[] LIVE_RETRY_URL = new String[]{"http://203.0.113.1", "http://203.0.113.2"};
    /**
     * Counts retries across all liveAuth calls and only returns to 0 through resetRetryCount; once
     * it reaches LIVE_RETRY_URL.length, later requests get no retry at all.
     */
    private static int retryCount = 0;
    private static String retryParams;

    /**
     * mStreamMap is only ever added to here, so entries already in it stay and show up in the
     * reported key set.
     */
    public static void liveAuth(Context mContext, final PlayController controller, String mLiveId, String streamId, boolean mIsHLS, final ControlListener mControlListener, final ActionTracker mActionTracker, final HashMap mStreamMap, boolean isLetv) {
        String urlString = "";
        // A non-empty live id wins over streamId; the chosen id replaces the liveIdParams token,
        // e.g. liveId 123 gives playInfo?liveId=123&keyType=2.
        if (!TextUtils.isEmpty(mLiveId)) {
            urlString = Constant.URL_GET_LIVE_STREAM.replace("liveIdParams", "liveId=" + mLiveId);
        } else if (!TextUtils.isEmpty(streamId)) {
            urlString = Constant.URL_GET_LIVE_STREAM.replace("liveIdParams", "streamId=" + streamId);
        }
        if (isLetv) {
            urlString = new StringBuilder(String.valueOf(urlString)).append("&isLetv=1").toString();
        }
        // HLS selects play type 2 and anything else 1, e.g. mIsHLS true yields playType=2.
        urlString = urlString.replace("playTypeValue", String.valueOf(mIsHLS ? 2 : 1));
        String liveKey = SignUtils.getLiveKey(mContext);
        urlString = urlString.replace("keyValue", liveKey);
        // path and query without host, reused by the retry hosts
        retryParams = urlString;
        // Only the first attempt uses LIVE_STREAM_URL; retries join a fallback host to retryParams
        // instead.
        urlString = new StringBuilder(String.valueOf(Constant.LIVE_STREAM_URL)).append(urlString).toString();
        Logger.d("LiveAuth", "liveAuth urlString:" + urlString);
        controller.buildLog("访问网络 开始鉴权");
        controller.buildLog("鉴权地址：" + urlString);
        // A one-element array lets the retry policy, which is created before the request exists,
        // reach the built request later. request[0] is assigned from build() before submit runs,
        // and retry reads it only after a failure.
        final BaseRequest[] request = new BaseRequest[1];
        VolleyExecutor.getInstance(mContext).submit(request[0] = new BaseRequest.Builder().setMethod(Request.Method.GET).setDataParser(new StreamParser()).setConnectTimeout(PlayController.CONNECTION_TIMEOUT).setReadTimeout(PlayController.SO_TIMEOUT).setCallback(new BaseCallback<StreamInfoArray>() {
            public void onSuccess(ResultJson<StreamInfoArray> response) {
                // Every failure path in this callback sends event 90 with -1 when a listener is
                // set; a null response is logged but not tracked.
                if (response == null) {
                    if (mControlListener != null) {
                        mControlListener.onEvent(90, -1);
                    }
                    controller.buildLog("response为空");
                    return;
                }
                StreamInfoArray streamInfoArray = response.getData();
                if (streamInfoArray == null) {
                    if (mControlListener != null) {
                        mControlListener.onEvent(90, -1);
                    }
                    mActionTracker.trackAction("init", "502");
                    controller.buildLog("返回的Stream为空");
                    return;
                }
                List<Stream> streams = streamInfoArray.getStreams();
                controller.setCustomerId(streamInfoArray.getCustomerId());
                controller.buildLog("Streams：" + streams);
                // Filtering is done in place, so streams is the same list with the non-live
                // entries removed.
                streams = LiveAuth.brushStream(streams);
                controller.buildLog("晒选后的Streams：" + streams);
                // No live stream is left. The server errCode is mapped to a tracker code and a
                // matching event 97 value, e.g. E06102 gives tracker code 12 and onEvent(97, 12).
                // An empty errCode tracks 50 with no event 97, and unknown codes give 51.
                if (streams == null || streams.size() == 0) {
                    String errCode;
                    if (mControlListener != null) {
                        mControlListener.onEvent(90, -1);
                        // The -1 init track happens only when a listener is present, unlike the
                        // errCode tracking that follows.
                        mActionTracker.trackAction("init", "-1");
                    }
                    errCode = streamInfoArray.getErrCode();
                    if (TextUtils.isEmpty(errCode)) {
                        mActionTracker.trackAction("init", "50");
                    } else if (errCode.equals("E06101")) {
                        mActionTracker.trackAction("init", "5");
                        if (mControlListener != null) {
                            mControlListener.onEvent(97, 5);
                        }
                    } else if (errCode.equals("E06102")) {
                        mActionTracker.trackAction("init", "12");
                        if (mControlListener != null) {
                            mControlListener.onEvent(97, 12);
                        }
                    } else if (errCode.equals("E06103")) {
                        mActionTracker.trackAction("init", "54");
                        if (mControlListener != null) {
                            mControlListener.onEvent(97, 54);
                        }
                    } else if (errCode.equals("E06104")) {
                        mActionTracker.trackAction("init", "4");
                        if (mControlListener != null) {
                            mControlListener.onEvent(97, 4);
                        }
                    } else {
                        mActionTracker.trackAction("init", "51");
                        if (mControlListener != null) {
                            mControlListener.onEvent(97, 51);
                        }
                    }
                } else {
                    for (Stream stream : streams) {
                        // Rate type is the key, so when two streams share a rate type only the
                        // later one is kept.
                        mStreamMap.put(stream.getRateType(), stream);
                    }
                    if (mControlListener != null) {
                        // A copy of the key set is passed, so the listener does not see later
                        // changes to the map; tracking and the config flag also happen only when a
                        // listener is set.
                        mControlListener.onEvent(90, 0, new HashSet<>(mStreamMap.keySet()), streamInfoArray.getTitle());
                        mActionTracker.trackAction("init");
                        controller.seCongigChanged(true);
                    }
                }
            }

            public void onFail(VolleyError error) {
                // Network failures are handed to the controller with true, whereas
                // GpcResultCallback passes false.
                controller.requestError(error, true);
                controller.buildLog("鉴权失败" + error.getMessage());
            }
        }).setUrl(urlString).setRetryPolicy(new RetryPolicy() {
            public int getCurrentTimeout() {
                return 5000;
            }

            public int getCurrentRetryCount() {
                return LiveAuth.retryCount;
            }

            // each retry switches to the next fallback host
            public void retry(VolleyError error) throws VolleyError {
                // With two fallback hosts, retryCount values 0 and 1 redirect the request, and the
                // third failure rethrows the error, which ends the request.
                if (LiveAuth.retryCount >= LiveAuth.LIVE_RETRY_URL.length) {
                    throw error;
                }
                // E.g. at retryCount 0 the host is the live.retry.url0 property if set, otherwise
                // the first fallback entry, followed by the stored path and query.
                String url = new StringBuilder(System.getProperty("live.retry.url" + LiveAuth.retryCount, LiveAuth.LIVE_RETRY_URL[LiveAuth.retryCount])).append(LiveAuth.retryParams).toString();
                request[0].setRedirectUrl(url);
                Log.w("LiveAuth", "[LiveAuth] retry retryCount:" + LiveAuth.retryCount + "======URL:" + url);
                // Incremented after redirecting, so getCurrentRetryCount reports the retries
                // already made.
                LiveAuth.retryCount = LiveAuth.retryCount + 1;
            }
        }).build());
    }

    /**
     * Lets a later liveAuth call try the fallback hosts again, starting from the first one.
     */
    public static void resetRetryCount() {
        retryCount = 0;
    }

    // keeps only the streams that are currently live
    private static List<Stream> brushStream(List<Stream> streams) {
        // A null list is returned as null; otherwise entries are removed through the iterator, so
        // the caller's own list shrinks.
        if (streams != null) {
            Iterator<Stream> iterator = streams.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getStreamState() != Stream.STATE_LIVE_PlAYING) {
                    iterator.remove();
                }
            }
        }
        return streams;
    }
}
