/*
 * Sends playback tracking events as GET requests built by ParamsBuilder from values that the
 * TrackerCallBack supplies. It also keeps a heartbeat that reports "time" actions. startNewHeart
 * waits 15 s and sends one "time" event, then repeats every 3 min after a first 1 min gap, with
 * checkPt giving the time since the last beat, capped at 180. Failed requests are stored through
 * DBHelper, and startSendLastTracker resends stored ones and deletes each one that succeeds. mUUID
 * and mPrePlayTime are static, so all instances share them, and EnvTracker reads mUUID.
 */
package com.braroto.sdk.bi;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.Logger;
import com.braroto.sdk.bi.util.DataUtils;
import com.braroto.sdk.play.util.DBHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActionTracker {

    private final Context mContext;
    private final TrackerCallBack mCallBack;

    /**
     * Shared current UUID; it is null until refreshUUID runs, and appendSuffixToUUID needs it set.
     */
    public static String mUUID;
    /**
     * Holds the value mUUID had before the last getUUID or appendSuffixToUUID call.
     */
    private String mPreUUID;
    /**
     * Callback time at the last heartbeat, which checkPt subtracts; being static, a stopHeart on
     * any instance resets it for all.
     */
    private static long mPrePlayTime = 0;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * tracker; stopHeart clears everything queued on it.
     */
    private final Handler mHandler = new Handler() {
    };
    private Timer mHeartTimer;
    private TimerTask mHeartTimerTask;
    private Timer retryTimer;
    private TimerTask retryTask;

    public interface TrackerCallBack {
        String getTy();

        long getCurrentTime();

        String getAp();

        String getCh();

        String getUrl();

        String getRy();

        String getVlen();

        String getCid();

        String getVid();

        String getLid();

        String getRef();

        String getBt();

        String getTc();

        String getVt();

        String getSid();

        String getLc();

        // 保存lc
        void saveLc(String lc);

    }


    public ActionTracker(Context context, TrackerCallBack callback) {
        this.mContext = context;
        this.mCallBack = callback;
    }

    /**
     * Clears any pending or running heartbeat first, so calling this again does not leave an older
     * heartbeat running.
     */
    public void startNewHeart() {
        stopHeart();
        startHeart();
    }

    private void startHeart() {
        Logger.e("ActionTracker", "getTy:" + mCallBack.getTy());
        // Only for ty "1" is the start time taken here; for other types mPrePlayTime stays 0 after
        // stopHeart, so the first pt is the full current time, capped at 180.
        if (mCallBack != null & "1".equals(mCallBack.getTy())) {
            mPrePlayTime = mCallBack.getCurrentTime();
            Logger.e("ActionTracker", "startHeart mPrePlayTime:" + mPrePlayTime);
        }
        // The first beat goes out 15000 ms later; stopHeart can still cancel it before then
        // through removeCallbacksAndMessages.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startHeartTimer();
            }
        }, 15000);
    }

    public void stopHeart() {
        mHandler.removeCallbacksAndMessages(null);
        stopHeartTimer();
        mPrePlayTime = 0;
    }

    private void startHeartTimer() {
        // One beat is sent at once, then the timer repeats it after 60 s and every 180 s after
        // that.
        trackTimeAction();
        mHeartTimer = new Timer();
        mHeartTimerTask = new TimerTask() {

            @Override
            public void run() {
                trackTimeAction();
            }
        };
        // Timer runs trackTimeAction on its own background thread, not on the handler's thread.
        mHeartTimer.schedule(mHeartTimerTask, 60 * 1000, 180 * 1000);
    }

    private void trackTimeAction() {
        Logger.d("ActionTracker",
                "mPrePlayTime:" + mPrePlayTime + "mCurrentTime:" + mCallBack.getCurrentTime());
        trackAction("time");
        // Updated after sending so the next beat's pt covers only the gap since this one.
        mPrePlayTime = (mCallBack.getCurrentTime());
    }

    // 开始定时发送上次的tracker
    public void startSendLastTracker() {
        // The first resend comes 2 min after this call, then every 10 s. Each tick resends one
        // stored request. A timer left from an earlier start is stopped first.
        stopSendLastTracker();
        retryTimer = new Timer();
        retryTask = new TimerTask() {

            @Override
            public void run() {
                resendTrackAction();
            }
        };
        retryTimer.schedule(retryTask, 2 * 60 * 1000, 10 * 1000);
    }

    // 停止定时发送上次的tracker
    public void stopSendLastTracker() {
        // A cancelled Timer cannot be scheduled again, which is why startSendLastTracker creates a
        // new one each time.
        if (retryTask != null) {
            retryTask.cancel();
        }
        if (retryTimer != null) {
            retryTimer.cancel();
        }
    }

    private void stopHeartTimer() {
        Logger.d("ActionTracker", "stop heart timer");
        if (mHeartTimerTask != null) {
            mHeartTimerTask.cancel();
        }
        if (mHeartTimer != null) {
            mHeartTimer.cancel();
        }
    }

    private String getUUID() {
        // Side effect: the current mUUID is recorded as the previous one; mUUID itself changes
        // only if the caller assigns the result.
        mPreUUID = mUUID;
        String uuid = DataUtils.getData(DataUtils.getUUID(mContext));
        Logger.d("ActionTracker", "get UUID:" + uuid);
        return uuid;
    }

    public void appendSuffixToUUID() {
        Logger.d("ActionTracker", "change UUID");
        mPreUUID = mUUID;
        // mUUID must be non-null here. For example, "abc" becomes "abc_1", "abc_1" becomes
        // "abc_2" and "abc_9" becomes "abc_10"; the number after the last '_' is incremented.
        if (mUUID.contains("_") && Character.isDigit(mUUID.charAt(mUUID.length() - 1))) {
            int sign = mUUID.lastIndexOf("_") + 1;
            mUUID = new StringBuilder().append(mUUID.substring(0, sign))
                    .append(Integer.parseInt(mUUID.substring(sign)) + 1).toString();
        } else {
            mUUID = new StringBuilder().append(mUUID).append("_1").toString();
        }
    }

    public void refreshUUID() {
        Logger.d("ActionTracker", "refresh UUID");
        mUUID = getUUID();
    }

    public void trackAction(String ac) {
        trackAction(ac, "0");
    }

    public void trackAction(String ac, String err) {
        ParamsBuilder primaryBuilder = new ParamsBuilder();
        primaryBuilder.setContext(mContext);
        String lc = mCallBack.getLc();
        // When the callback has no lc yet, a fresh UUID is used and handed back through saveLc, so
        // later calls reuse it.
        if (TextUtils.isEmpty(lc)) {
            lc = getUUID();
            mCallBack.saveLc(lc);
        }
        // setLc is called twice and the later setLc(lc) replaces mPreUUID, so the request's lc is
        // the callback's value or the new UUID; pt is kept by build only for ac "time".
        final Map<String, String> params =
                primaryBuilder
                        .setAc(ac)
                        .setCid(mCallBack.getCid())
                        .setErr(err)
                        .setVid(mCallBack.getVid())
                        .setLc(mPreUUID)
                        .setVlen(mCallBack.getVlen())
                        .setRy(mCallBack.getRy())
                        .setTy(mCallBack.getTy())
                        .setCh(mCallBack.getCh())
                        .setAp(mCallBack.getAp())
                        .setUrl(mCallBack.getUrl())
                        .setUuid(mUUID)
                        .setPt(checkPt())
                        .setVid(mCallBack.getVid())
                        .setLid(mCallBack.getLid())
                        .setLc(lc).setRef(mCallBack.getRef()).setBt(mCallBack.getBt())
                        .setTc(mCallBack.getTc()).setVt(mCallBack.getVt())
                        .setSid(mCallBack.getSid()).build();
        BaseRequest request =
                new BaseRequest.Builder().setParameters(params)
                        .setUrl("http://tracker.example/cloud_pl/")
                        .setDataParser(new ActionTrackerParser()).setMethod(Request.Method.GET)
                        .setCallback(new BaseCallback<Object>() {

                            @Override
                            public void onSuccess(ResultJson<Object> response) {
                                Log.e("ActionTracker", "=======ok!!!!!!!");
                            }

                            @Override
                            public void onFail(VolleyError error) {
                                Log.e("ActionTracker", " ====failed message：" + error.getMessage());
                                // 将追踪数据存入数据库
                                if (params != null) {
                                    DBHelper dbHelper = DBHelper.getInstance(mContext);
                                    dbHelper.setActionTrackerParams(params);
                                }
                            }
                        }).build();
        VolleyExecutor.getInstance(mContext).submit(request);
    }

    // 重发上一个Tracker
    public void resendTrackAction() {
        final DBHelper dbHelper = DBHelper.getInstance(mContext);
        // Takes one stored request per call; onFail leaves the database untouched, so only a
        // success removes it.
        final Map<String, String> params = dbHelper.getActionTrackerParams();
        if (params != null) {
            BaseRequest request =
                    new BaseRequest.Builder().setParameters(params)
                            .setUrl("http://tracker.example/cloud_pl/")
                            .setDataParser(new ActionTrackerParser())
                            .setMethod(Request.Method.GET).setCallback(new BaseCallback<Object>() {

                                @Override
                                public void onSuccess(ResultJson<Object> response) {
                                    // 在DB中删除这一条
                                    dbHelper.removeOneParam(params);
                                    Log.v("ActionTracker", "retry ======= ok!!!!!!!");

                                }

                                @Override
                                public void onFail(VolleyError error) {
                                    Log.e("ActionTracker",
                                            "retry ====== failed message：" + error.getMessage());
                                }
                            }).build();
            VolleyExecutor.getInstance(mContext).submit(request);
        } else {
            Log.v("ActionTracker", "retry ======= no data!!");
        }
    }

    /**
     * Example: current 500 and previous 320 give 180, capped to 180; current 100 and previous 40
     * give 60; abs turns a backward seek into a positive gap.
     */
    private String checkPt() {
        long pt = mCallBack.getCurrentTime() - mPrePlayTime;
        pt = Math.abs(pt);
        // 如果两次发送时间差大于180s，则最大取180s
        if (pt > 180) {
            pt = 180;
        }
        return String.valueOf(pt);
    }


}
