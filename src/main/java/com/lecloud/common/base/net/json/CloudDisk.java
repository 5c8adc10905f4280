/*
 * Holds one cloud-disk entry from configuration: an id, an isDisabled flag and a message text,
 * plus constants for online states and disk ids that callers can compare against.
 */
package com.lecloud.common.base.net.json;

public class CloudDisk {

	/**
	 * Both id and isDisabled are floats filled only through int setters and read back through int
	 * casts, so toString prints the float form, for example 1.0.
	 */
	private float id;

	private float isDisabled;
	/**
	 * 控制的文案
	 */
	private String msgText;

	/**
	 * 预上线
	 */
	public static final int PRE_ON_LINE = 0;
	/**
	 * 上线
	 */
	public static final int ON_LINE = 1;
	/**
	 * 下线
	 */
	public static final int OFF_LINE = -1;

	public static final int LETV_DISK_ID = 0;

	public static final int BAIDU_DISK_ID = 1;


	public CloudDisk(int id, int isDisabled, String msgText) {
		super();
		this.id = id;
		this.isDisabled = isDisabled;
		this.msgText = msgText;
	}

	public int getId() {
		return (int) id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsDisabled() {
		return (int) isDisabled;
	}

	public void setIsDisabled(int isDisabled) {
		this.isDisabled = isDisabled;
	}

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	@Override
	public String toString() {
		return "CloudDisk [id=" + id + ", isDisabled=" + isDisabled
				+ ", msgText=" + msgText + "]";
	}

	

}
