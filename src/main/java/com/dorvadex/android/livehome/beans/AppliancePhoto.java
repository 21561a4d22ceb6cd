/*
 * Pairs an appliance id with its photo URL; the database keeps one row per appliance id, so saving
 * a photo again replaces the earlier URL.
 */
package com.dorvadex.android.livehome.beans;

/**
 * 家电照片
 */
public class AppliancePhoto {
	private String applianceId = null;
	private String appliancePhotoUrl = null;

	public String getApplianceId() {
		return applianceId;
	}

	public void setApplianceId(String applianceId) {
		this.applianceId = applianceId;
	}

	public String getAppliancePhotoUrl() {
		return appliancePhotoUrl;
	}

	public void setAppliancePhotoUrl(String appliancePhotoUrl) {
		this.appliancePhotoUrl = appliancePhotoUrl;
	}
}
