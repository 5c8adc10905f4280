/*
 * Reports play and end events through the IRVideo library. getInstance creates one shared instance
 * that initialises IRVideo with its uaid. Call setVideoUnique, then newVideoPlayInfo, to create
 * the record. sendVideoTracker updates that record with action, length and play time, builds a URL
 * with VVUtil and fetches it on a new thread.
 */
package com.braroto.sdk.bi;

import android.content.Context;

import cn.com.iresearch.mvideotracker.IRVideo;
import cn.com.iresearch.mvideotracker.VVUtil;
import cn.com.iresearch.mvideotracker.VideoPlayInfo;

import com.lecloud.common.base.util.Logger;

public class IRTracker {

    private final Context mContext;
    private static IRTracker sInstance;
    private final String mUaid;
    private VideoPlayInfo mVideoPlayInfo;
    private String mVideoUnique;

    private IRTracker(Context context) {
        mContext = context;
        mUaid = IRVideo.getInstance(context).getUaid();
        Logger.d("IRTracker", "mUaid:" + mUaid);
        IRVideo.getInstance(context).init(mUaid);
    }

    public static IRTracker getInstance(Context context) {
        // Not synchronized; the context from the first call is kept and later ones are ignored.
        if (sInstance == null) {
            sInstance = new IRTracker(context);
        }
        return sInstance;
    }

    /**
     * 设置vu
     */
    public void setVideoUnique(String vu) {
        mVideoUnique = vu;
    }

    public VideoPlayInfo newVideoPlayInfo() {
        mVideoPlayInfo = new VideoPlayInfo();
        // Copies mVideoUnique as it is now; a later setVideoUnique does not change this record.
        mVideoPlayInfo.setVideoID(mVideoUnique);
        mVideoPlayInfo.setUid(IRVideo.getInstance(mContext).getUid());
        mVideoPlayInfo.setCustomVal("example");
        mVideoPlayInfo.setAction("init");
        return mVideoPlayInfo;
    }

    public void sendVideoTracker(String action, long videoLength, long currentTime) {
        if (mVideoPlayInfo == null) {
            Logger.d("IRTracker", "VideoPlayInfo is null");
            return;
        }
        try {
            mVideoPlayInfo.setAction(action);
            mVideoPlayInfo.setVideoLength(videoLength);
            mVideoPlayInfo.setPlayTime(currentTime);
            // Any action other than "end" gets "A-0-0", so "play" and unknown actions share a
            // code.
            String ac = "A-0-0";
            if (action.equals("play")) {
                ac = "A-0-0";
            } else if (action.equals("end")) {
                ac = "B-0-0";
            }
            /** 通过该方法获取重点数据上传url */
            final String urlString = VVUtil.getUrl(mContext, mVideoPlayInfo, ac);
            // The fetch runs off the calling thread; a result of 0 is logged as failure and any
            // other value as success.
            new Thread() {

                @Override
                public void run() {
                    Logger.d("IRTracker", "videoTracker request url:" + urlString);
                    int result = VVUtil.urlGet(mContext, urlString);
                    if (result == 0) {
                        Logger.d("IRTracker", "sendVideoTracker action:" + action + ",Fail");
                    } else {
                        Logger.d("IRTracker", "sendVideoTracker action:" + action + ",Success");
                    }
                }
            }.start();
        } catch (Exception e) {
            Logger.e("IRTracker", "sendVideoTracker Exception", e);
        }
    }
}
