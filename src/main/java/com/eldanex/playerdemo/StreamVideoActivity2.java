/*
 * Runs two players side by side: onCreate starts the native player at once on the local surface,
 * while the streaming player and its surface view are set up only when the create or restart
 * button calls createOnePlayer. Every button handler checks that its player exists before using
 * it, so presses made before a player exists do nothing. The activity shares the url field between
 * both setups, logs status from the players in videoStatus, and onDestroy force-stops whichever
 * players exist before the superclass runs.
 */
package com.eldanex.playerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;

import com.eldanex.player.StreamVideoSurfaceView;
import com.eldanex.player.StreamingPlayer;
import com.letv.player.BasePlayer;
import com.letv.player.BaseSurfaceView;
import com.letv.player.NativeStreamingPlayer;
import com.letv.player.StreamingPlayerCallBack;

/**
 * Plays two streams at once: a NativeStreamingPlayer on localSurfaceView, started in onCreate, and
 * a StreamingPlayer on streamVideoView, created only when a button is pressed. This activity
 * receives status callbacks from both players.
 */
public class StreamVideoActivity2 extends Activity implements SurfaceHolder.Callback, StreamingPlayerCallBack {
    /**
     * The NativeStreamingPlayer built in createLocalPlayer. The three local buttons,
     * surfaceChanged and onDestroy act on it.
     */
    private BasePlayer player;
    /**
     * Holds the local stream address first; createOnePlayer later overwrites it with the intent
     * extra or its fallback.
     */
    private String url;

    private BaseSurfaceView localSurfaceView;
    /**
     * Assigned only in createOnePlayer, before streamPlayer is created, so whenever streamPlayer
     * is non-null this view is set too.
     */
    private BaseSurfaceView streamSurfaceView;


    /**
     * Stays null until createOnePlayer runs. onDestroy and the buttons check for null before
     * using it.
     */
    StreamingPlayer streamPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_video_activity);
        // The layout view must be a BaseSurfaceView, or this cast throws ClassCastException;
        // createLocalPlayer needs it, so it is looked up first.
        localSurfaceView = (BaseSurfaceView) findViewById(R.id.surfaceview);
        createLocalPlayer();
        initButton();


    }

    private void createLocalPlayer() {
        // The host can be overridden with the playerdemo.stream.host system property; otherwise
        // the built-in default host is used.
        url = "http://" + System.getProperty("playerdemo.stream.host", "203.0.113.10") + "/stream/video.m3u8?key=YOUR_PLAY_KEY";
        String sps, pps;
        sps = pps = "";
        int width = 0, height = 0, fps, sampleRate, channel, debug;
        // Zero sizes, rates and fps and empty parameter strings are passed as they are. Debug is 0
        // here but 1 for the streaming player.
        fps = sampleRate = channel = debug = 0;
        player = new NativeStreamingPlayer(url, debug, channel, sampleRate, fps, width, height, pps, sps);
        // Registered before play so that status reports from the start of playback reach
        // videoStatus.
        player.setStreamingPlayerCallBack(this);
        player.attachSurfaceView(localSurfaceView);


        // Starts only after the surface is attached, so the player has somewhere to render from
        // its first frame.
        player.play();

    }

    private void initButton() {


        Button btnStopRender = (Button) findViewById(R.id.btn_enable_video_stopRender);
        btnStopRender.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops only the GL render thread of the stream view and leaves streamPlayer
                // running. The null check covers presses before the first createOnePlayer.
                if (streamSurfaceView != null) {
                    ((StreamVideoSurfaceView) streamSurfaceView).stopGLThread("cause by user click");
                }
            }
        });


        Button btnRelease = (Button) findViewById(R.id.btn_enable_video_release);
        btnRelease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (streamPlayer != null) {
                    streamPlayer.release();
                }
            }
        });


        Button btnJustStop = (Button) findViewById(R.id.btn_enable_video_justStop);
        btnJustStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (streamPlayer != null) {
                    streamPlayer.stop();
                }
            }
        });


        Button btnRestartVideo = (Button) findViewById(R.id.btn_enable_video_restart);
        btnRestartVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (streamPlayer != null) {
                    streamPlayer.forceStop();
                }
                // The Handler is built on the UI thread, so createOnePlayer runs there 800 ms
                // after the force-stop. The delay is scheduled even when there was no player to
                // stop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createOnePlayer();
                    }
                }, 800);
            }
        });

        Button btnPlay = (Button) findViewById(R.id.btn_enable_video_create);
        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each press stops the current StreamingPlayer and builds a new one in its place.
                if (streamPlayer != null) {
                    // Unlike restart, the replacement is built at once, with no delay after the
                    // force-stop.
                    streamPlayer.forceStop();
                }
                createOnePlayer();
            }
        });
        Button btnStop = (Button) findViewById(R.id.btn_enable_video_stopPlayer);
        btnStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (streamPlayer != null) {
                    ((StreamVideoSurfaceView) streamSurfaceView).stopGLThread("cause by forceStop");
                    // Rendering is stopped before the player. The cast cannot hit null here,
                    // because a non-null streamPlayer means createOnePlayer already set
                    // streamSurfaceView.
                    streamPlayer.forceStop();
                }
            }
        });
        Button btnEnableVideo = (Button) findViewById(R.id.btn_enable_video_true);
        btnEnableVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (streamPlayer != null) {
                    // Video and audio are switched together, so one press turns both channels on;
                    // the disable button below turns both off.
                    streamPlayer.enableVideoChannel(true);
                    streamPlayer.enableAudioChannel(true);
                }
            }
        });
        Button btnDisableVideo = (Button) findViewById(R.id.btn_enable_video_false);
        btnDisableVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (streamPlayer != null) {
                    streamPlayer.enableVideoChannel(false);
                    streamPlayer.enableAudioChannel(false);
                }
            }
        });
        Button btnLocalPause = (Button) findViewById(R.id.btn_local_pause);
        btnLocalPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.playerPause();
                }
            }
        });
        Button btnLocalPlay = (Button) findViewById(R.id.btn_local_start);
        btnLocalPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.playerResume();
                }
            }
        });

        Button btnLocalStop = (Button) findViewById(R.id.btn_local_stop);
        btnLocalStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.stop();
                }
            }
        });

        Button button = (Button) findViewById(R.id.btn_local_prepare);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    private void createOnePlayer() {
        // The stream address comes from the launching intent's "url" extra; a missing or empty
        // extra falls back to the built-in address below.
        url =getIntent().getStringExtra("url");
        streamSurfaceView = (BaseSurfaceView) findViewById(R.id.streamVideoView);
        int channel = 2;
        int sampleRate = 48000;
        int fps = 10;
        // Fixed stream settings passed to the player: 2 channels at 48000 Hz, 10 fps, 320 by 240
        // video.
        int videoWidth = 320;
        int videoHeight = 240;
        String sps = "";
        String pps = "";
        if (TextUtils.isEmpty(url)) {
            url = "http://k.youku.com/player/getFlvPath/sid/YOUR_SID/st/mp4/fileid/YOUR_FILE_ID?K=YOUR_KEY&hd=0&ymovie=1&myp=0&ts=445&ypp=2&ctype=12&ev=1&token=YOUR_TOKEN&oip=YOUR_OIP&ep=YOUR_EP";
        }
        int debug = 1;
        streamPlayer = new StreamingPlayer(url, debug, channel, sampleRate, fps, videoWidth, videoHeight, sps, pps);
        streamPlayer.setStreamingPlayerCallBack(this);
        // Pins the surface buffer to the view's current laid-out size. This path is reached only
        // from button presses, after layout, so the size is not 0 by 0.
        streamSurfaceView.getHolder().setFixedSize(streamSurfaceView.getWidth(), streamSurfaceView.getHeight());
        streamSurfaceView.requestLayout();
        // The surface is attached before play, matching the order used for the local player.
        streamPlayer.attachSurfaceView(streamSurfaceView);
        streamPlayer.play();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        if (streamPlayer != null) {
            // Both players are force-stopped before super.onDestroy, so playback does not outlive
            // the activity.
            streamPlayer.forceStop();
        }
        if (player != null) {
            player.forceStop();
        }
        super.onDestroy();
    }

    @Override
    public void videoStatus(int status, int flag, int playerId) {
        // Status reports are only logged. The playerId argument is not logged, so lines from the
        // two players look alike.
        Log.d("StreamVideoActivity2", "flag:" + flag + " status:" + status);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      
        // Any change of surface format or size resumes the local player.
        if (player != null) {
            player.playerResume();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
