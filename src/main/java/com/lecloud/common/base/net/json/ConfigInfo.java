/*
 * Groups the settings from one configuration response into a single bean: ad and
 * app-recommendation switches, an ott string, a stop-mode flag, server domain info, P2P info and a
 * list of CloudDisk entries. Each field has a plain getter and setter with no validation, so unset
 * fields keep Java's zero or null.
 */
package com.lecloud.common.base.net.json;

import java.util.List;

/**
 * 
 *         type: InPortJson（暂时把所有的配置信息放在一起）
 */
public class ConfigInfo {

	private int featureAdvertisement; // 是否做广告 0关闭 1打开

	private int featureAppRecommend; // 是否有应用推荐 0关闭 1打开 2有活动

	private String ott;

	private int isStopModel;

	private DomainInfo server;

	private P2pInfo p2p;

	/**
	 * Null until set; the getter returns the stored list itself, so a caller editing it changes
	 * this object.
	 */
	private List<CloudDisk> featureCloudPlate;


	public List<CloudDisk> getFeatureCloudPlate() {
		return featureCloudPlate;
	}

	public void setFeatureCloudPlate(List<CloudDisk> featureCloudPlate) {
		this.featureCloudPlate = featureCloudPlate;
	}

	public int getFeatureAppRecommend() {
		return featureAppRecommend;
	}

	public void setFeatureAppRecommend(int featureAppRecommend) {
		this.featureAppRecommend = featureAppRecommend;
	}

	public String getOtt() {
		return ott;
	}

	public void setOtt(String ott) {
		this.ott = ott;
	}

	public P2pInfo getP2p() {
		return p2p;
	}

	public void setP2p(P2pInfo p2p) {
		this.p2p = p2p;
	}

	public DomainInfo getServer() {
		return server;
	}

	public void setServer(DomainInfo server) {
		this.server = server;
	}

	public int getFeatureAdvertisement() {
		return featureAdvertisement;
	}

	public void setFeatureAdvertisement(int featureAdvertisement) {
		this.featureAdvertisement = featureAdvertisement;
	}

	public void setStopModel(int isStopModel) {
		this.isStopModel = isStopModel;
	}

	public int getStopModel() {
		return isStopModel;
	}
	/**
	 * Delegates to Object.toString, so it prints the class name and hash code rather than any
	 * field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
