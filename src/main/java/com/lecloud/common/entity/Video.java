/*
 * Carries one video's type, main URL, store path and definition; of these, only the definition has
 * a setter in this class.
 */
package com.lecloud.common.entity;

/**
 * One definition of a video, as the play-info answer's play_url gives it (main_url is Base64).
 */
public class Video {

	private String vtype;
	private String main_url;
	private String storePath;
	private String definition;

	public String getVtype() {
		return vtype;
	}

	public String getMain_url() {
		return main_url;
	}

	public String getStorePath() {
		return storePath;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
