package com.letv.player;

/**
 * NativeStreamingPlayer sends numeric status codes here, always with info and edext 0.
 */
public interface StreamingPlayerCallBack {
	/**
	 * 视频状态回调函数
	 * 
	 * @param status  当前状态
	 * @param info    附加状态信息
	 * @param edext   其他状态信息
	 */
	abstract void videoStatus(int status, int info, int edext);
}
