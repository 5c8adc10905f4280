/*
 * Drives playback of one live stream or on-demand video on a SurfaceView. setConfig chooses live
 * or on-demand mode by whether a live or stream id is present, and nearly every method branches on
 * that. startAuth starts a request through LiveAuth or GpcHelper and hands it fresh maps to fill.
 * playVideoByDefinition picks a definition, and loadFromUtp builds a dispatch URL that CDEHelper
 * resolves. getUrlSuceeful then creates the player. Player status arrives through videoStatus, is
 * posted to mHandler and handled in handleMessageFromPlayer; init must run before playback, and
 * destory stops the player and unregisters the CDE callback.
 */
package com.braroto.sdk.play.control;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.android.volley.NotFoundError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.eldanex.player.StreamingPlayer;
import com.lecloud.common.base.comm.SilentTask;
import com.lecloud.common.base.comm.TaskEngine;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.base.util.SPHelper;
import com.lecloud.common.cde.CDEHelper;
import com.lecloud.common.cde.LeCloud;
import com.lecloud.common.entity.Video;
import com.lecloud.common.gpc.GpcHelper;
import com.letv.player.BasePlayer;
import com.letv.player.BaseSurfaceView;
import com.letv.player.NativeStreamingPlayer;
import com.letv.player.StreamingPlayerCallBack;
import com.braroto.sdk.bi.ActionTracker;
import com.braroto.sdk.bi.EnvTracker;
import com.braroto.sdk.bi.IRTracker;
import com.braroto.sdk.play.auth.LiveAuth;
import com.braroto.sdk.play.cde.NodeCallBack;
import com.braroto.sdk.play.entity.Config;
import com.braroto.sdk.play.entity.Stream;
import com.braroto.sdk.play.gpc.GpcResultCallback;
import com.braroto.sdk.play.listener.ControlListener;
import com.braroto.sdk.play.parser.NodeParser;
import com.braroto.sdk.play.util.DBHelper;
import com.braroto.sdk.play.util.ScreenBrightnessManager;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Set;

/**
 * Implements CDEHelper.CallBack to receive CDE init and URL-resolution results, and
 * StreamingPlayerCallBack to receive player status through videoStatus.
 */
public class PlayController implements CDEHelper.CallBack,
		StreamingPlayerCallBack {

    public static final int CONNECTION_TIMEOUT = 5000;
    public static final int SO_TIMEOUT = 8000;

    /** gpc错误码 */
    // 服务器返回错误码
    public static final int ERROR_CODE_GPC_OTHER_ERROR = 519;

    // 播放器正常错误码
    public static final int ERROR_CODE_PLAYER_NORMAL_ERROR = 530;
    // 播放器超时
    public static final int ERROR_CODE_PLAYER_TIMEOUT = 531;
    // 播放器so加载错误
    public static final int ERROR_CODE_PLAYER_SO = 532;
    // 播放器未知错误
    public static final int ERROR_CODE_PLAYER_UNKNOWN = 539;

    // 获取CDE调度地址错误码
    public static final int ERROR_CODE_CDE_GETURL = 541;
    // 连接调度超时
    public static final int ERROR_CODE_CDE_LINKSHELL = 540;

    // 获取CDN调度地址错误码
    public static final int ERROR_CODE_CDN_GET_URL = 542;

    private final Context mContext;
    private Config mConfig;
    /**
     * Key of the current definition in mStreamMap for live or mVideoMap for on-demand. It stays
     * null until playVideoByDefinition first picks one, and there its emptiness tells whether
     * anything has been loaded yet.
     */
    private String mDefinition;
    private final Handler mHandler;
    private BasePlayer mPlayer;
    private GpcResultCallback gpcCallback;
    private BaseSurfaceView mSurfaceView;
    /**
     * On-demand definitions; startAuth replaces this map and mVideoRateMap with fresh maps and
     * hands them to GpcResultCallback.
     */
    private HashMap<String, Video> mVideoMap;
    private HashMap<String, String> mVideoRateMap;
    private final DisplayMetrics mDisplayMetrics;
    private ControlListener mControlListener;
    private CDEHelper mCdeHelper;
    /**
     * Selects the hls scheme in the live dispatch URL, and is also passed to LiveAuth and
     * CDEHelper.getUrl.
     */
    public boolean mIsHLS = false;
    public boolean isLetv = false;
    /**
     * Last dispatch URL given to CDEHelper.getUrl; CDEStopPlay and loadFromUtp stop the CDE
     * session for this URL.
     */
    private String mTempUrl;
    private AudioManager mAudioManager;
    private int mWidth, mHeight;
    private boolean isFirstCreate = true;
    /**
     * -1 means setScreenBrightness has not been called, so getScreenBrightness asks
     * ScreenBrightnessManager instead.
     */
    private int mCurrentBrightness = -1;
    /**
     * -1 until startAuth runs; it is then 0 for on-demand and 1 for live, and getTy reports it.
     */
    private int mPlayerType = -1;
    /**
     * Position handed to seekToPosition after a stream change; values below 1 mean there is
     * nothing to restore.
     */
    private int mLastPlayTime = 0;
    /**
     * When set, the next status 3 tracks a play action and starts a new heartbeat, then clears it.
     */
    private boolean mIsCongigChanged = false;
    /**
     * A non-empty value puts the controller in live mode; null or empty means on-demand.
     */
    private String mLive_Stream_Id;
    private IRTracker mIRTracker;
    private SPHelper mSpHelper;
    private ActionTracker mActionTracker;
    private int mVedioId = -1;
    private String mCustomerId;
    private String mPlayUrl;
    /**
     * Set by changeStream and by the native branch of createOnePlayer. Status 3 then calls
     * seekTolastTime, which clears it only when it actually seeks.
     */
    private boolean mIsChangeStream = false;
    private long mTimeconsuming;
    private long mStartTime;
    /**
     * Raised by setConfig when the stream id changes, and cleared by startAuth or when no id is
     * set.
     */
    private boolean mRequestFlag;
    /**
     * One of the BLOCK_TYPE_* values, which getBt reports as text.
     */
    private int mBlockType;
    /**
     * Static and shared by all instances; loadFromUtp uses a copy with the HLS scheme for HLS.
     */
    private static String PARAMS = "&tag=live&platid=10&splatid=1080&format=1&expect=3&scheme=rtmp&ext=m3u8";
    /**
     * Status 17 tracks a drag only while this is set; seekToPosition sets it and
     * seekToPositionWithoutTrack clears it.
     */
    private boolean mIsTrackDrag = false;
    /**
     * init already refreshes the tracking UUID, so the first startAuth after init skips a second
     * refresh.
     */
    private boolean mIsFirstAuth = false;
    private HashMap<String, Stream> mStreamMap;

	/**
	 * Display metrics are read only for an Activity context; otherwise mWidth and mHeight stay 0.
	 * mHandler is built without a Looper argument, so it binds to the constructing thread's
	 * Looper, and that thread must have one.
	 */
	public PlayController(Context mContext) {
		super();
		this.mContext = mContext;
		mStreamMap = new HashMap<String, Stream>();
		mDisplayMetrics = new DisplayMetrics();
		if (mContext instanceof Activity) {
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(mDisplayMetrics);
			mHeight = mDisplayMetrics.heightPixels;
			mWidth = mDisplayMetrics.widthPixels;
		}
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 1 is the only one sent; videoStatus fills it with an int[] of status,
				// stream id and index.
				case 1:
					handleMessageFromPlayer(msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Must run before playback methods, because it creates dbHelper, the CDE callback, the audio
	 * manager, SPHelper and both trackers that later calls use.
	 */
	public void init() {
		Logger.d("PlayController", "init");
		dbHelper = DBHelper.getInstance(mContext);
		initCDE();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		mSpHelper = new SPHelper(mContext, "player_config");
		mActionTracker = new ActionTracker(mContext, new ActionTrackerCallBack());
		mActionTracker.refreshUUID();
		mIRTracker = IRTracker.getInstance(mContext);
		keepScreenOn();
		mActionTracker.trackAction("launch");
        mActionTracker.startSendLastTracker();
        // Start timestamp, kept in mStartTime; each status 8 reports the duration since then.
        mTimeconsuming = System.currentTimeMillis();
        mStartTime = mTimeconsuming;
        EnvTracker env = new EnvTracker(mContext);
        env.trackEnv();
        // Lets the next startAuth keep the UUID refreshed just above.
        mIsFirstAuth = true;
	}
	
	/**
	 * Null until init, so the two-argument getVideoConfig returns null before then.
	 */
	private DBHelper dbHelper = null;
    public Config getVideoConfig(String activeKey ,String activeId){
        return dbHelper == null ? null : dbHelper.getVideoConfig(activeKey, activeId);
    }
    
    /**
     * Needs setConfig first. A saved entry also copies its seek value into mLastPlayTime. An empty
     * user or video unique returns null without touching the database.
     */
    public Config getVideoConfig(){
    	String activeKey = mConfig.getUserUnique();
    	String activeId = mConfig.getVideoUnique();
        if(TextUtils.isEmpty(activeKey) || TextUtils.isEmpty(activeId)){
        	return null;
        }
    	Config config =  dbHelper.getVideoConfig(activeKey, activeId);
    	if(config != null){
    		this.mLastPlayTime = config.getSeek();
    	}
    	return config;
    }
    public void SetVideoConfig(String activeKey ,String activeId, int seek, String definitionName){
        dbHelper.setVideoConfig(activeKey, activeId, seek, definitionName);
    }

	public void setSurfaceView(BaseSurfaceView surfaceView) {
		this.mSurfaceView = surfaceView;
	}

	// 初始化CDE并注册回调
	private void initCDE() {
		mCdeHelper = LeCloud.getCDEHelper();
		// getCDEHelper may give no helper; then no callback is registered and CDE results never
		// reach this controller.
		if (null != mCdeHelper) {
			mCdeHelper.registerCallBack(this);
		}
	}

	/**
	 * stopVideo runs first so end tracking can still read the old player. mPlayer is then nulled,
	 * and the GpcHelper and LiveAuth retry counters are reset for the next session.
	 */
	public void destory() {
		Logger.d("PlayController", "destory");
		stopVideo();
		if (mPlayer != null) {
			mPlayer.forceStop();
		}
		if (mCdeHelper != null) {
			mCdeHelper.unregisterCallBack(this);
		}
		mPlayer = null;
		isFirstCreate = true;
		mActionTracker.stopSendLastTracker();
        GpcHelper.resetRetryCount();
        LiveAuth.resetRetryCount();
	}

	public void setLastPlayTime(int lastplaytime) {
		this.mLastPlayTime = lastplaytime;
	}
	
	public int getLastPlayTime() {
	    return mLastPlayTime;
    }

	public void setControlListener(ControlListener mListener) {
		this.mControlListener = mListener;
	}

	public SurfaceView getVideoView() {
		return this.mSurfaceView;
	}
	
	public String getLiveId() {
	    // Returns "" rather than null when no live id is set.
	    return TextUtils.isEmpty(mLive_Stream_Id) ? "" : mLive_Stream_Id;
    }

    public void setVideoId(int id) {
        mVedioId = id;
    }

    public void seCongigChanged(boolean b) {
        mIsCongigChanged = b;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

	public Config getConfig() {
		return this.mConfig;
	}

	/**
	 * A null config is logged and ignored, keeping the previous one. The live id wins over the
	 * stream id. If both are empty the controller switches to on-demand mode, and mRequestFlag is
	 * raised only when the id actually changes.
	 */
	public void setConfig(Config config) {
		if (config == null) {
			Logger.e("PlayController", "config is null");
			return;
		}
		mConfig = config;
		Logger.d("PlayController", mConfig.toString());
		String stream_id = config.getLiveId();
		if (TextUtils.isEmpty(stream_id)) {
			stream_id = config.getStreamId();
		}
		if(!TextUtils.isEmpty(stream_id)) {
		    if(!stream_id.equals(mLive_Stream_Id)) {
	            mLive_Stream_Id = stream_id;
	            mRequestFlag = true;
		    }
		}else{
		    mLive_Stream_Id = null;
		    mRequestFlag = false;
		}

	}

	/**
	 * Returns the keys of the map for the current mode, or null when that map is missing or empty.
	 * The set is the map's key view, so it changes with the map.
	 */
	public Set<String> getRateType() {
	    Set<String> videoMapKey = null;
	    if(!TextUtils.isEmpty(mLive_Stream_Id)){
	        if(mStreamMap != null && mStreamMap.size() != 0){
	            videoMapKey = mStreamMap.keySet();
            }
	    }else{
        if (mVideoMap != null && mVideoMap.size() != 0) {
			videoMapKey = mVideoMap.keySet();
		}
	    }
		return videoMapKey;
	}

    /**
     * Requires a non-empty map for the current mode. An empty or unknown definition loads the
     * map's first key, but only if nothing is loaded yet; otherwise it returns. A known key,
     * including the current one, always reloads, and resumeVideo relies on this for live. For
     * example, with keys "a" and "b" and current "a", passing "x" returns and "b" reloads.
     */
    public void playVideoByDefinition(String definition) {
        Log.d("PlayController", "[playVideoByDefinition]");
        boolean isLive = TextUtils.isEmpty(mLive_Stream_Id) ? false : true;
        if (TextUtils.isEmpty(definition)) {
            //mDefinition为空，要加载一个码率
            if (TextUtils.isEmpty(mDefinition)) {
                // "First" here is whatever key the HashMap iterator yields first, not the order
                // the keys were added.
                mDefinition = isLive ? mStreamMap.keySet().iterator().next()
                        : mVideoMap.keySet().iterator().next();
            } else {
                return; //已经播过，不用再播
            }
        } else if (isLive && mStreamMap.containsKey(definition)
                || !isLive && mVideoMap.containsKey(definition)) {
        	mDefinition = definition;
        }else {
        	if (!TextUtils.isEmpty(mDefinition)) {
                return; //已经播过，不用再播
            }
        	mDefinition = isLive ? mStreamMap.keySet().iterator().next()
                    : mVideoMap.keySet().iterator().next();
        }
        loadFromUtp();
    }

	/**
	 * Saves the position and stops without end tracking. It marks the change so status 3 later
	 * seeks back, then after 800 ms loads the new definition and suffixes the tracking UUID. The
	 * new Handler binds to the calling thread's Looper.
	 */
	public void changeStream(final String definition) {
        mBlockType = BLOCK_TYPE_CHANGE_STREAM;
        saveLastPlayTime();
        Log.w("PlayController", "[changeStream]");
        stopVideoWithoutTrack();
        mIsChangeStream = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideoByDefinition(definition);
                mActionTracker.appendSuffixToUUID();
            }
        }, 800);
	}

    /**
     * Live has no position to restore, so it stores 0. On-demand stores the player position cast
     * to int, which is 0 when no player exists.
     */
    private void saveLastPlayTime() {
        boolean isLive = TextUtils.isEmpty(mLive_Stream_Id) ? false : true;
        if (isLive) {
            setLastPlayTime(0);
        } else {
            int pos = (int) getCurrentPostion();
            setLastPlayTime(pos);
        }
    }
    
    /**
     * Restores only on-demand positions of 1 or more, through the untracked seek, then clears the
     * stored position so it is used once.
     */
    private void seekTolastTime() {
        boolean isLive = TextUtils.isEmpty(mLive_Stream_Id) ? false : true;
        if (!isLive) {
            int pos = getLastPlayTime();
            if (pos >= 1) {
                Log.d("PlayController", "[seekTolastTime] pos:" + pos);
                seekToPositionWithoutTrack(pos);
                setLastPlayTime(0);
                if (mIsChangeStream) {
                    mIsChangeStream = false;
                }
            }
        }
    }

	/**
	 * Live cannot pause, so its player is force-stopped and resumeVideo reloads the definition;
	 * on-demand pauses in place. The listener gets 92 even when no player exists.
	 */
	public void pauseVideo() {
		Logger.d("PlayController", "pause");
		if (mPlayer != null) {
		    boolean isLive = TextUtils.isEmpty(mLive_Stream_Id) ? false : true;
		    if (isLive) {
		        mPlayer.forceStop();
		    } else {
		        mPlayer.playerPause();
		    }
		}
		if (mControlListener != null) {
			mControlListener
					.onEvent(92);
		}
	}
	
	/**
	 * Needs init and setConfig first. mPlayUrl is cleared because it belongs to the previous
	 * session. The request's results arrive through the callbacks given here, not through this
	 * method's return.
	 */
	public void startAuth(){
	    mPlayUrl = null;
        Logger.d("PlayController", "loadVideo: request from server");
        mRequestFlag = false;
        if (!mIsFirstAuth) {
            mActionTracker.refreshUUID();
        }
        mIsFirstAuth = false;
        if(!TextUtils.isEmpty(mLive_Stream_Id)) {
            mIRTracker.setVideoUnique(mLive_Stream_Id);
            mIRTracker.newVideoPlayInfo();
            // A fresh map is created per request, so any key set from an earlier getRateType no
            // longer follows the new data.
            mStreamMap = new HashMap<String, Stream>();
            LiveAuth.liveAuth(mContext, this, mConfig.getLiveId(), mConfig.getStreamId(),
                              mIsHLS, mControlListener, mActionTracker, mStreamMap,isLetv);
            mPlayerType = 1;
        }else{
            mIRTracker.setVideoUnique(mConfig.getVideoUnique());
            mIRTracker.newVideoPlayInfo();
            mVideoMap = new HashMap<String, Video>();
            mVideoRateMap = new HashMap<String, String>();
            gpcCallback = new GpcResultCallback(mContext, this,
                    mActionTracker, mControlListener, mVideoMap,
                    mVideoRateMap, new TimeStampErrorRetry());
            GpcHelper.gpcRequest(mContext, mConfig.getUserKey(),
                    mConfig.getUserUnique(), mConfig.getVideoUnique(),
                    mConfig.getPayerName(), mConfig.getCheckCode(),
                    "&playid=" + "0", gpcCallback);
            mPlayerType = 0;
        }
        mBlockType = BLOCK_TYPE_START_PLAY;
	}
	
    /**
     * Repeats the on-demand request with the same gpcCallback, and therefore with the maps it was
     * built with. mConfig is read again at retry time.
     */
    class TimeStampErrorRetry implements GpcResultCallback.TimeStampRetry {

        @Override
        public void onTimeStampRetry() {
            Log.d("PlayController", "[TimeStampErrorRetry]");
            GpcHelper.gpcRequest(mContext, mConfig.getUserKey(),
                    mConfig.getUserUnique(), mConfig.getVideoUnique(),
                    mConfig.getPayerName(), mConfig.getCheckCode(),
                    "&playid=" + "0", gpcCallback);
        }

    }

	public void buildLog(String log) {
		LogUtils.buildLog(log, mContext);
	}

	/**
	 * Reports 90 with -1 first, then tracks an init action and sends 97 with a detail code chosen
	 * by error type and mode. A timeout gives 53 for live and 153 for on-demand; any other error,
	 * NotFoundError included, gives 51 or 150.
	 */
	public void requestError(VolleyError error, boolean isLive) {
	    if (mControlListener != null) {
            mControlListener.onEvent(90, -1);
        }
		if (error instanceof TimeoutError) {
		    mActionTracker.trackAction("init", "53");
			if (isLive) {
				mControlListener.onEvent(
						97, 53);
			} else {
				mControlListener.onEvent(
						97, 153);
			}
		} else if (error instanceof NotFoundError) {
		    mActionTracker.trackAction("init", "51");
			if (isLive) {
				mControlListener.onEvent(
						97, 51);
			} else {
				mControlListener.onEvent(
						97, 150);
			}
		} else {
		    mActionTracker.trackAction("init", "51");
			if (isLive) {
				mControlListener.onEvent(
						97, 51);
			} else {
				mControlListener.onEvent(
						97, 150);
			}
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void loadFromUtp() {
	    // mDefinition must be a key of the current mode's map, since the lookups below dereference
	    // the result directly.
	    boolean isLive = TextUtils.isEmpty(mLive_Stream_Id)?false:true;
	    Logger.d("PlayController", "loadFromUtp");
	    Stream stream = null;
	    Video video = null;
	    String MainUrl = null;
	    if (isLive) {
	        stream = mStreamMap.get(mDefinition);
	        MainUrl = stream.getStreamUrl();
        } else {
            video = mVideoMap.get(mDefinition);
            MainUrl = video.getMain_url();
        }
	    // An empty main URL reports 913 and tracks 502 with no CDE call; a successful getUrl later
	    // answers through getUrlSuceeful or getUrlFailed.
	    if (TextUtils.isEmpty(MainUrl)) {
	         if (mControlListener != null) {
                 mControlListener.onEvent(913, -1);                 
             }
             mActionTracker.trackAction("init", "502");
             Logger.e("PlayController", "utp get playUrl is null");
	    }else {
            // The CDE session for the previous mTempUrl is stopped in the background; its URL is
            // taken now, before mTempUrl is rebuilt below.
            final String previousUrl = mTempUrl;
            TaskEngine.getInstance().submit(new SilentTask() {
                @Override
                public void runInBackground() {
                    mCdeHelper.stopPlay(previousUrl);
                }
            });
            if (!isLive) {
                // The on-demand main URL is stored Base64-encoded and is decoded as UTF-8 before
                // the format and expect parameters are appended.
                byte[] bData = Base64.decode(MainUrl.getBytes(), Base64.DEFAULT);
                String utpUrlPrefix = new String(bData, Charset.forName("UTF-8"));
                mTempUrl = new StringBuilder(utpUrlPrefix).append("&format=2&expect=3").toString();
                buildLog("调度地址:"+mTempUrl);
                String hasDrm = isDrmVideo(video);
                // A new NodeParser and NodeCallBack are installed on each load, in both branches,
                // before getUrl.
                mCdeHelper.setNodeParser(new NodeParser());
                mCdeHelper.setNodeCallBack(new NodeCallBack(mContext, mCdeHelper));
                mCdeHelper.getUrl(mTempUrl, true,isLive,hasDrm);
            } else {
                // PARAMS is static and shared, so the HLS scheme goes into this load's copy only.
                String params = PARAMS;
                if (mIsHLS) {
                    params = PARAMS.replace("rtmp", "hls");
                }
                mTempUrl = new StringBuilder(MainUrl).append(params).toString();
                buildLog("调度地址:"+mTempUrl);
                mCdeHelper.setNodeParser(new NodeParser());
                mCdeHelper.setNodeCallBack(new NodeCallBack(mContext, mCdeHelper));
                // For live, mIsHLS is passed where the on-demand branch passes true, and the last
                // argument is "".
                mCdeHelper.getUrl(mTempUrl, mIsHLS, isLive,"");
            }
	    }
	}
	
    /**
     * Returns "0" when the store path contains "_s.", and "1" otherwise, including for a null
     * video or empty path; the string becomes getUrl's last argument.
     */
    private String isDrmVideo(Video video) {
        if (video != null) {
            String storePath = video.getStorePath();
            if (!TextUtils.isEmpty(storePath) && (storePath.indexOf("_s.") != -1)) {
                return "0";
            }
        }
        return "1";
    }
	
    /* 根据 CDE 给出带有调度地址的 url
     * @param url  unencode_url?ark=xxx&path=xxx
     * @return unencode_url?path=xxx&ark=xxx
     */
    private String reloadUrl(String url) {
        // Example: "a?x=1&path=p&y=2" swaps "path=p" with index 0, giving "a?path=p&x=1&y=2". With
        // several path parameters, each is swapped to index 0 in turn, so the last one ends first.
        // A URL without '?' throws inside the try and comes back unchanged. Text after a second
        // '?' is dropped when a path is found.
        boolean isRetrieved = false;
        String[] getParams = null;
        String urlPrefix = null;
        String tempUrl = url;
        int i = 0;
        StringBuilder params = new StringBuilder();
        try {
            String[] strs = url.split("\\?");
            tempUrl = url;
            urlPrefix = strs[0];
            if (strs[1] != null) {
                getParams = strs[1].split("&");
            }
            while (i < getParams.length) {
                if (getParams[i].startsWith("path=")) {
                    String temp = getParams[i];
                    getParams[i] = getParams[0];
                    getParams[0] = temp;
                    isRetrieved = true;
                }
                i++;
            }
            // 把path参数放置到最前面
            if (isRetrieved) {
                for (i = 0; i < getParams.length; i++) {
                    if (i != 0) {
                        params.append("&");
                    }
                    params.append(getParams[i]);
                }
                tempUrl = new StringBuilder(urlPrefix).append("?")
                        .append(params.toString()).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempUrl;
    }

    /**
     * Only the player gets the reordered URL; mPlayUrl keeps the form CDE returned.
     */
    private void playVideoByUrl(String url){
        String tempUrl;
        tempUrl = reloadUrl(url);
        Log.d("PlayController", "[playVideoByUrl]");
        createOnePlayer(tempUrl);
    }

	/**
	 * Needs an existing player.
	 */
	public void enableVideo(boolean bOpen) {
		mPlayer.enableVideoChannel(bOpen);
	}

	private void createOnePlayer(String url) {
	    createOnePlayer(url, false);
	}

    /**
     * With an invalid surface no player is made, and only the CDE session for mTempUrl is stopped.
     * The view size uses the surface view's fixed size only when both fixWidth and fixHeight are
     * non-zero.
     */
    public void createOnePlayer(String url, boolean local) {
        if (!mSurfaceView.getHolder().getSurface().isValid()) {
            Log.e("PlayController", "[PlayController] surface is no valid!!");
            CDEStopPlay();
        } else {
            // Fixed stream settings: two audio channels, 48000 Hz sample rate, 10 video fps and
            // empty audio and video data strings.
            int audioChannel = 2;
            int audioSampleRate = 48000;
            int videoFps = 10;
            String audioData = "";
            String videoData = "";
            boolean isLive = TextUtils.isEmpty(mLive_Stream_Id) ? false : true;
            // The native player is used for local files and for VOD when CDEHelper.hasDrm is set;
            // every other case uses StreamingPlayer. Only the native branch stops an existing
            // player first.
            if ((!isLive && CDEHelper.hasDrm) || local) {
                if (mPlayer != null) {
                    Log.w("PlayController", "[createOnePlayer] player is not null,close!");
                    mPlayer.forceStop();
                    mIsChangeStream = true;
                }
                mPlayer = new NativeStreamingPlayer(url, 1, audioChannel,
                        audioSampleRate, videoFps, 0, 0, audioData, videoData);
                Logger.d("PlayController", "[createOnePlayer] create native player");
            } else {
                mPlayer = new StreamingPlayer(url, 1, audioChannel, audioSampleRate, videoFps, 0, 0,
                        audioData, videoData);
                Logger.d("PlayController", "[createOnePlayer] create stream player");
            }
            mPlayer.setStreamingPlayerCallBack(this);
            buildLog("调用播放器的play方法:"+url);
            Logger.d("PlayController", "play url:" + url);
            mPlayer.enableVideoChannel(true);
            final int width = mSurfaceView.getWidth();
            final int height = mSurfaceView.getHeight();
            Log.d("PlayController", "[createPlayer][surfaceSize] width" + width + ",height:" + height + " surfaceview:" + mSurfaceView);
            mPlayer.attachSurfaceView(mSurfaceView);
            if (mSurfaceView.fixWidth != 0 && mSurfaceView.fixHeight != 0) {
                mPlayer.setViewSize(mSurfaceView.fixWidth, mSurfaceView.fixHeight);
            } else {
                mPlayer.setViewSize(width, height);
            }
            mPlayer.play();
            // Play tracking is sent right after play(), with the duration and position the player
            // reports at that moment.
            mIRTracker.sendVideoTracker("play", mPlayer.playerGetTotalDuration(),
                    (long)mPlayer.playerGetCurrentPosition());
        }
    }

	/**
	 * Sets GpcHelper.firstTime and stops without tracking. End tracking and stopping the heartbeat
	 * then run only if a player exists; mPlayer is kept, so they read it after forceStop.
	 */
	public void stopVideo() {
        GpcHelper.firstTime = true;
        stopVideoWithoutTrack();
        if (mPlayer != null) {
            mIRTracker.sendVideoTracker("end", mPlayer.playerGetTotalDuration(),
                    (long) mPlayer.playerGetCurrentPosition());
            mActionTracker.trackAction("end");
            mActionTracker.stopHeart();
        }
    }
	
	/**
	 * With no player, the CDE stop and the 94 event are skipped as well.
	 */
	private void stopVideoWithoutTrack() {
        Logger.d("PlayController", "stopVideoWithoutTrack");
        Log.d("PlayController", "[stopVideoWithoutTrack]");
        if (mPlayer == null) {
            Logger.e("PlayController", "stopVideo : player is null");
            return;
        }
        mPlayer.forceStop();
        CDEStopPlay();
        if (mControlListener != null) {
            mControlListener
                    .onEvent(94);
        }
	}

	private void CDEStopPlay() {
		// mTempUrl is captured now, so a later loadFromUtp that rebuilds it cannot change which
		// session the background task stops.
		final String url = mTempUrl;
		TaskEngine.getInstance().submit(new SilentTask() {

			@Override
			public void runInBackground() {
				mCdeHelper.stopPlay(url);
				Log.v("PlayController", "[CDEStopPlay] stopCDE");
			}
		});
	}

	/**
	 * Live was force-stopped by pauseVideo, so it reloads mDefinition. That reload happens only
	 * while the key is still in mStreamMap, and otherwise returns. On-demand resumes the paused
	 * player. With no player, nothing runs and no event is sent.
	 */
	public void resumeVideo() {
		Logger.d("PlayController", "resumeVideo");
		if (mPlayer == null) {
			Logger.e("PlayController", "resumeVideo : player is null");
			return;
		}
		boolean isLive = TextUtils.isEmpty(mLive_Stream_Id) ? false : true;
		if (isLive) {
		    playVideoByDefinition(mDefinition);
		} else {
		    mPlayer.playerResume();
		}
		if (mControlListener != null) {
            mControlListener
                    .onEvent(93);
        }
	}

	/**
	 * Only an Activity context has a window to keep on; any other context is left as it is.
	 */
	@SuppressWarnings("deprecation")
	public void keepScreenOn() {
		if (!(mContext instanceof Activity)) {
			return;
		}
		((Activity) mContext).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		((Activity) mContext).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	/**
	 * This getter and the three below return false or 0 when no player exists, instead of failing.
	 */
	public boolean isPlaying() {
		boolean result = false;
		if (mPlayer == null) {
			Logger.e("PlayController", "isPlaying : player is null");
			return result;
		}
		return mPlayer.isPlaying();
	}

	public long getTotalDuration() {
		long result = 0;

		if (mPlayer == null) {
			Logger.e("PlayController", "getTotalDuration : player is null");
			return result;
		}
		return mPlayer.playerGetTotalDuration();
	}

	/**
	 * saveLastPlayTime and ActionTrackerCallBack read this; the player's value is cast to long.
	 */
	public long getCurrentPostion() {
		long result = 0;

		if (mPlayer == null) {
			Logger.e("PlayController", "getCurrentPostion : player is null");
			return result;
		}
		return (long) mPlayer.playerGetCurrentPosition();
	}

	public int getBufferPercentage() {
		int result = 0;

		if (mPlayer == null) {
			Logger.e("PlayController", "getBufferPercentage : player is null");
			return result;
		}
		return mPlayer.GetBufferedPercent();
	}

	/**
	 * Marks the seek as a user drag: status 17 then tracks "drag", and getBt reports
	 * BLOCK_TYPE_DRAG.
	 */
	public void seekToPosition(int msec) {
		if (mPlayer == null) {
			Logger.e("PlayController", "seekToPosition : player is null");
			return;
		}
		Log.d("PlayController", "[seekToPosition] pos:" + msec);
		mPlayer.playerSeekToPosition(msec);
		mIsTrackDrag = true;
		mBlockType = BLOCK_TYPE_DRAG;
	}
	
    /**
     * Clears only the drag flag after the tracked seek; mBlockType stays BLOCK_TYPE_DRAG.
     */
    private void seekToPositionWithoutTrack(int msec) {
        Logger.d("PlayController", "seekToPositionWithoutTrack");
        Log.d("PlayController", "[seekToPositionWithoutTrack] pos:" + msec);
        seekToPosition(msec);
        mIsTrackDrag = false;
	}

    /**
     * Rejects empty or unknown keys and the current key, so changeStream runs only for a real
     * switch to an existing definition.
     */
    public void setDefinition(String definition) {
        if (getRateType() == null || TextUtils.isEmpty(definition) || !getRateType().contains(definition)) {
			Logger.e("PlayController", "rateType is not exist");
			return;
		}

        if (definition.equals(mDefinition)) {
            Logger.e("PlayController", "rateType is same");
            return;
        }
        Log.d("PlayController", "[setDefinition] prepare to play rateType:" + definition);
        changeStream(definition);
	}

	public String getDefinition() {
		return mDefinition;
	}
	
    /**
     * Returns the current Stream's rate type, or "" when the map lacks mDefinition. In on-demand
     * mode it reads whatever mStreamMap holds, because startAuth does not replace it there.
     */
    public String getCurrentStreamId() {
        String streamId = "";
        if ((mStreamMap == null || mStreamMap.size() == 0) || TextUtils.isEmpty(mDefinition)
                || !mStreamMap.containsKey(mDefinition)) {
            return streamId;
        }
        Stream stream = mStreamMap.get(mDefinition);
        streamId = stream == null ? "" : stream.getRateType();
        return streamId;
    }

    public void setScreenBrightness(Activity activity, int value) {
        // Cached so getScreenBrightness returns this value without asking ScreenBrightnessManager.
        mCurrentBrightness = value;
        ScreenBrightnessManager.setScreenBrightness(activity, value);
    }

    public int getScreenBrightness(Activity activity) {
        if (mCurrentBrightness != -1) {
            return mCurrentBrightness;
        }
        return ScreenBrightnessManager.getScreenBrightness(activity);
    }

    /**
     * Maps 0–100 onto the music stream range with integer division, rounding down: with a maximum
     * of 15, 50 gives 750/100 = 7. Out-of-range values and calls before init are ignored, and flag
     * 0 shows no volume UI.
     */
    public void setVolume(int percent) {
        if (mAudioManager == null || percent < 0 || percent > 100) {
            return;
        }
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, percent * max / 100, 0);
    }

    /**
     * The inverse mapping, also rounded down: volume 7 of 15 gives 700/15 = 46, so setVolume(50)
     * reads back as 46. Before init it returns 0.
     */
    public int getVolume() {
        if (mAudioManager == null) {
            return 0;
        }
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return current * 100 / max;
    }

	public void getVideoSetting() {
	}

	/**
	 * Returns -1 without a player or when the player reports a negative width; getVideoHeight
	 * follows the same rule for height.
	 */
	public float getVideoWidth() {
		float result = -1;
		if (mPlayer == null) {
			Logger.e("PlayController", "isPlaying : player is null");
			return result;
		} else if (mPlayer.GetActualVideoWidth() < 0) {
			Logger.e("PlayController",
					"GGStreamPlayer : GGStreamPlayer is null");
			return result;
		}
		return mPlayer.GetActualVideoWidth();

	}

	public float getVideoHeight() {
		float result = -1;
		if (mPlayer == null) {
			Logger.e("PlayController", "isPlaying : player is null");
			return result;
		} else if (mPlayer.GetActualVideoHeight() < 0) {
			Logger.e("PlayController",
					"GGStreamPlayer : GGStreamPlayer is null");
			return result;
		}
		return mPlayer.GetActualVideoHeight();
	}

    @Override
	public void videoStatus(int errorCode, int streamID, int idx) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = new int[] {errorCode, streamID, idx };
		mHandler.sendMessage(msg);
	}

	private boolean isParamsLegal(Object obj) {
		// Guards the cast in handleMessageFromPlayer; anything but an int[] of length 3 is
		// dropped.
		return obj instanceof int[] && ((int[]) obj).length == 3;
	}
	
	/**
	 * Only the status element is read. Without a listener nothing is handled, including tracking
	 * and the status-8 timing. Statuses 5 and 19 do nothing beyond logging, and unlisted statuses
	 * are ignored.
	 */
	private void handleMessageFromPlayer(Object obj) {
		if (isParamsLegal(obj)) {
			int status = ((int[]) obj)[0];
			buildLog("播放器回调：status："+status);
			int handledStatus = status;
			Logger.d("PlayController", "status:" + status);
			if (mControlListener == null) {
				Logger.e("PlayController", "listener is null, return!");
				return;
			}
			// Statuses -1 and 9 both send 97 with 200 to the listener and differ only in the
			// tracked code.
			if (handledStatus == -1) {
			    mControlListener
				.onEvent(97, 200);
			    mActionTracker.trackAction("play", "530");
			} else if (handledStatus == 9) {
			    mControlListener
				.onEvent(97, 200);
			    mActionTracker.trackAction("play", "539");
			}else if (handledStatus == 2) {
			    mControlListener
                .onEvent(910);
			} else if (handledStatus == 3) {
				mControlListener
						.onEvent(911);
				if (mIsCongigChanged) {
                    mActionTracker.trackAction("play");
                    mActionTracker.startNewHeart();
                    mIsCongigChanged = false;
                }
				mControlListener
						.onEvent(91);
				if (mIsChangeStream) {
				    Log.d("PlayController", "[bufferfinish] need to seek to last time after changestream");
				    seekTolastTime();
				}
				keepScreenOn();
				mActionTracker.trackAction("block");
			} else if (handledStatus == 8) {
			    // Returns getBt to BLOCK_TYPE_NORMAL after start, drag or change blocks.
			    mBlockType = BLOCK_TYPE_NORMAL;
			    // mStartTime holds the start time set in init; this gives the elapsed milliseconds,
			    // which getTc reports. For example, 1000 at init and 3500 here gives 2500.
			    mTimeconsuming = System.currentTimeMillis() - mStartTime;
            }else if (handledStatus == 5) {
			} else if (handledStatus == 14) {
				mControlListener
						.onEvent(95);
			} else if (handledStatus == 17) {
				mControlListener
						.onEvent(917);
				if(mIsTrackDrag) {
                    mActionTracker.trackAction("drag");
                }
			}else if (handledStatus == 18) {
			    // Clearing the stored position means a later seekTolastTime will not seek into the
			    // finished video.
			    setLastPlayTime(0);
			    mActionTracker.trackAction("finish");
			    mActionTracker.stopHeart();
			    mControlListener
                    .onEvent(96);
            } else if (handledStatus == 19) {
                Log.w("PlayController", "[handler][status] GGSPEvent_StopFinished");
            } else if (handledStatus == 99) {
                Log.e("PlayController", "[first render] render status :" + status);
                mControlListener
                    .onEvent(99);
            }

		}
	}

	/**
	 * Null until the first on-demand startAuth.
	 */
	public HashMap<String, String> getVideoRateMap() {
		if (mVideoRateMap != null) {
			return mVideoRateMap;
		}
		return null;
	}

	@Override
	public void onCDEInitSuceeful() {
		buildLog("cde 初始化成功");
        mControlListener.onEvent(912, 0);
	}
	
    @Override
    public void onCDEInitFailed(int code) {
        mControlListener.onEvent(912, -1);
    }

	@Override
	public void getUrlSuceeful(String url) {
		mPlayUrl = url;
		Log.d("PlayController", "[getUrlSuceeful] prepare create a player");
	    playVideoByUrl(url);
	    mActionTracker.trackAction("gslb");
	}
	
    @Override
    public void getUrlFailed(int code) {
        mActionTracker.trackAction("gslb", "-1");
        Log.e("PlayController", "[PlayController][getUrlFailed] event:" + code);
        mControlListener.onEvent(97, code);
    }
    
    /**
     * Values for mBlockType: startAuth sets START_PLAY, seeks set DRAG, changeStream sets
     * CHANGE_STREAM and status 8 sets NORMAL.
     */
    public final int BLOCK_TYPE_NORMAL = 0;
    public final int BLOCK_TYPE_START_PLAY = 1;
    public final int BLOCK_TYPE_DRAG = 2;
    public final int BLOCK_TYPE_CHANGE_CHANNEL = 3;
    public final int BLOCK_TYPE_CHANGE_STREAM = 4;
    
    
	/**
	 * Answers ActionTracker's queries from the controller's fields at the time of each call;
	 * getters return null or 0 when the needed state is absent.
	 */
	private final class ActionTrackerCallBack implements ActionTracker.TrackerCallBack {

        /**
         * Caps the reported length at 6000: a duration of 4500 gives "4500", and 90000 gives
         * "6000". Null without a player.
         */
        public String getVlen() {
            String vlen = null;
            if (mPlayer != null) {
                long tlen = mPlayer.playerGetTotalDuration();
                vlen = tlen > 6 * 1000 ? "6000" : tlen + "";
            }
            return vlen;
        }

        public String getUrl() {
            return mPlayUrl;
        }

        public String getRef() {
            return null;
        }

        public String getAp() {
            String ap = null;
            if (mConfig != null) {
                ap = mConfig.isAp() ? "1" : "0";
            }
            return ap;
        }

        /**
         * Null before startAuth sets mPlayerType; otherwise "0" or "1".
         */
        public String getTy() {
            String ty = null;
            if (mPlayerType != -1) {
                if (mPlayerType == 0) {
                    ty = "0";
                } else if (mPlayerType == 1) {
                    ty = "1";
                }
            }
            return ty;
        }

        public String getRy() {
            return "0";
        }

        public String getCid() {
            return "100";
        }

        public String getVid() {
            // Null until setVideoId gives a value other than -1.
            return mVedioId != -1 ? String.valueOf(mVedioId) : null;
        }

        /**
         * Live reports the id from setCustomerId; on-demand reports the config's user unique, or
         * null without a config.
         */
        public String getCh() {
            boolean isLive = TextUtils.isEmpty(mLive_Stream_Id) ? false : true;
            if (isLive) {
                return mCustomerId;
            } else {
                return mConfig != null ? mConfig.getUserUnique() : null;
            }
        }

        /**
         * Live reports wall-clock seconds since the epoch, and on-demand the player position; 0
         * without a player.
         */
        public long getCurrentTime() {
            long curTime = 0;
            if (mPlayer != null) {
                boolean isLive = TextUtils.isEmpty(mLive_Stream_Id) ? false : true;
                if (isLive) {
                    curTime = System.currentTimeMillis() / 1000;
                } else {
                    curTime = (long) mPlayer.playerGetCurrentPosition();
                }
            }
            return curTime;
        }

        public String getLid() {
            return null;
        }

        /**
         * Stored through SPHelper under "lc_key"; getLc reads the same key.
         */
        public void saveLc(String lc) {
            mSpHelper.putString("lc_key", lc);
        }

        public String getLc() {
            return mSpHelper.getString("lc_key");
        }

        public String getBt() {
            return String.valueOf(mBlockType);
        }

        /**
         * Before any status 8, this is still the raw timestamp set in init, not a duration.
         */
        public String getTc() {
            return String.valueOf(mTimeconsuming);
        }

        public String getVt() {
            return mDefinition;
        }

        public String getSid() {
            return getCurrentStreamId();
        }
    }
}
