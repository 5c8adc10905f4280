// Stand-in for the iResearch video analytics SDK: one playback's report.
package cn.com.iresearch.mvideotracker;

public class VideoPlayInfo {

	String videoID, uid, customVal, action;
	long videoLength, playTime;

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCustomVal(String customVal) {
		this.customVal = customVal;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setVideoLength(long videoLength) {
		this.videoLength = videoLength;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}
}
