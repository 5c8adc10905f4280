/*
 * Tracks whether this view's own surface exists, by registering the view for its holder's
 * callbacks, and records the last fixed buffer size requested. isSurfaceAvailable is true between
 * surfaceCreated and surfaceDestroyed. Media-overlay z-order places this surface above other
 * surface views in the same window.
 */
package com.letv.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldanex.player.PlayerLog;

public class BaseSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private static final String TAG = "libMediaPlayer";
    private boolean isSurfaceAvailable = false;
    /**
     * Last size passed to setFixedSize, 0 until it is called; public so callers can read it back.
     */
    public int fixWidth = 0;
    public int fixHeight = 0;

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setZOrderMediaOverlay(true);
        this.getHolder().addCallback(this);
    }
    public void setFixedSize(int width,int height){
    	this.getHolder().setFixedSize(width, height);
    	fixWidth = width;
    	fixHeight = height;
    }
 
    public boolean isSurfaceAvailable() {
        return isSurfaceAvailable;
    }
    
    public void surfaceCreated(SurfaceHolder holder) {
        log("surfaceCreated ");
        isSurfaceAvailable = true;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        log("surface destory");
        isSurfaceAvailable = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    private void log(String msg) {
        PlayerLog.d(TAG, "[surfaceView]" + msg);
    }
}
