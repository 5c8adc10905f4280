/*
 * Handles the GPC playback authorization response. On success it fills the shared video and rate
 * maps for each quality tier and reports the available types to the ControlListener. A code of
 * 10071 stores the server timestamp for signing and asks the TimeStampRetry owner to send the
 * request again, up to three times per instance. Other non-zero codes become event 97 with the
 * server code and message, and network failures go to the controller.
 */
package com.braroto.sdk.play.gpc;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.entity.Video;
import com.lecloud.common.gpc.LetvSign;
import com.braroto.sdk.bi.ActionTracker;
import com.braroto.sdk.play.control.PlayController;
import com.braroto.sdk.play.listener.ControlListener;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class GpcResultCallback implements BaseCallback<JSONObject> {
    /**
     * Static, so it holds the isdownload flag of the most recent successful response for all
     * instances.
     */
    public static boolean isDownload;
    /**
     * Per instance, so the three timestamp retries are counted only for requests that reuse this
     * callback.
     */
    private int retryCount = 0;
    private ActionTracker mActionTracker;
    private Context mContext;
    private ControlListener mControlListener;
    private HashMap<String, Video> mVideoMap;
    private HashMap<String, String> mVideoRateMap;
    private PlayController controller;
    private TimeStampRetry timeRetry;
    private String vedioName;

    public interface TimeStampRetry {
        void onTimeStampRetry();
    }

    public GpcResultCallback(Context context, PlayController controller, ActionTracker mActionTracker, ControlListener mControlListener, HashMap<String, Video> videoMap, HashMap<String, String> videoRateMap, TimeStampRetry timeRetry) {
        this.mContext = context;
        this.controller = controller;
        this.mActionTracker = mActionTracker;
        this.mControlListener = mControlListener;
        this.mVideoMap = videoMap;
        this.mVideoRateMap = videoRateMap;
        this.timeRetry = timeRetry;
    }

    public void onSuccess(ResultJson<JSONObject> response) {
        if (response == null) {
            this.controller.buildLog("gpc 鉴权失败  response为空");
            this.mActionTracker.trackAction("init", "-1");
            return;
        }
        JSONObject object = response.getData();
        if (object == null) {
            this.controller.buildLog("gpc 鉴权失败  结果为空");
            this.mActionTracker.trackAction("init", "-1");
            return;
        }
        // A missing code reads as -1 and takes the generic failure branch.
        int code = object.optInt("code", -1);
        if (code == 10071) {
            // local clock rejected: adopt the server timestamp and request again
            String timestamp = object.optString("timestamp");
            LetvSign.mServerTimestemp = timestamp;
            Logger.e("GpcResultCallback", "Location timestemp error,retry request gpc!" + timestamp);
            // Retries happen at counts 0, 1 and 2; a fourth 10071 response is only logged, with no
            // event or tracking.
            if (retryCount < 3) {
                if (this.timeRetry != null) {
                    this.timeRetry.onTimeStampRetry();
                }
                retryCount++;
            }
        } else if (code != 0) {
            this.controller.buildLog("gpc 鉴权失败  code不存在或者不为0");
            this.mActionTracker.trackAction("init", "-1");
            String msg = object.optString("message");
            Log.e("GpcResultCallback", "[GpcHelper][request] code:" + code + ",msg:" + msg);
            if (this.mControlListener != null) {
                this.mControlListener.onEvent(97, code, msg);
            }
        } else {
            JSONObject videodata = object.optJSONObject("data");
            if (videodata != null) {
                Logger.d("GpcResultCallback", "gpc data:" + videodata.toString());
                JSONObject videoInfo = videodata.optJSONObject("video_info");
                if (videoInfo != null) {
                    // optInt gives 0 when the key is missing, so isDownload becomes false unless
                    // the value is exactly 1.
                    isDownload = videoInfo.optInt("isdownload") == 1;
                    Logger.e("GpcResultCallback", "isDownload:" + videoInfo.optInt("isdownload"));
                    this.controller.setVideoId(videoInfo.optInt("video_id"));
                    Gson gson = new Gson();
                    JSONObject mediaObject = videoInfo.optJSONObject("media");
                    // Without media nothing is parsed and event 97 with 150 is sent; missing data
                    // or video_info above ends silently instead.
                    if (mediaObject == null) {
                        this.controller.buildLog("gpc 鉴权失败  media为空");
                        this.mActionTracker.trackAction("init", "502");
                        if (this.mControlListener != null) {
                            this.mControlListener.onEvent(97, 150);
                        }
                        return;
                    }
                    // Tiers are parsed in the order low, high, super, yuanhua. Because the maps
                    // are keyed by vtype, a later tier with the same vtype overwrites an earlier
                    // one, and the maps are never cleared here.
                    gpcParseJson(gson, mediaObject.optJSONObject("low"));
                    gpcParseJson(gson, mediaObject.optJSONObject("high"));
                    gpcParseJson(gson, mediaObject.optJSONObject("super"));
                    gpcParseJson(gson, mediaObject.optJSONObject("yuanhua"));
                    if (this.mControlListener != null) {
                        // The key set is copied before it is handed to the listener; success
                        // tracking and the config flag run only when a listener exists.
                        this.mControlListener.onEvent(90, 0, new HashSet<>(this.mVideoMap.keySet()), getVedioName(videoInfo));
                        this.controller.seCongigChanged(true);
                        this.mActionTracker.trackAction("init");
                    }
                }
            }
        }
    }

    public void onFail(VolleyError error) {
        // Passes false here, where LiveAuth passes true for its failures.
        this.controller.requestError(error, false);
        this.controller.buildLog("gpc 鉴权失败 ");
    }

    private void gpcParseJson(Gson gson, JSONObject obj) {
        // A tier without a play_url object is skipped. definition comes from the tier object, not
        // from play_url, and is set on the Gson-parsed Video before both maps are updated.
        if (obj != null && obj.optJSONObject("play_url") != null) {
            JSONObject videoObj = obj.optJSONObject("play_url");
            String vDefinition = obj.optString("definition");
            Video video = gson.fromJson(videoObj.toString(), Video.class);
            video.setDefinition(vDefinition);
            this.mVideoMap.put(video.getVtype(), video);
            this.mVideoRateMap.put(video.getVtype(), video.getDefinition());
        }
    }

    /**
     * getString throws when video_name is missing, so the name from an earlier response on this
     * instance is returned, or null if there was none.
     */
    private String getVedioName(JSONObject videoInfo) {
        try {
            this.vedioName = videoInfo.getString("video_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.vedioName;
    }
}
