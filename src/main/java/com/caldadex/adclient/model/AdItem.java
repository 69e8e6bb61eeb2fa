/*
 * Immutable value holder for one feed entry: the constructor stores the five values exactly as
 * given, without checks, and each getter returns its value unchanged.
 */
package com.caldadex.adclient.model;

/**
 * One promoted app of the cross-promotion feed.
 */
public class AdItem {
	private final String name;
	private final String imageUrl;
	private final String linkUrl;
	private final String trackingMedium;
	/**
	 * AdManager reads this with optInt, so a feed item that lacks it gets 0.
	 */
	private final int storageType;

	/**
	 * Null arguments are stored as they come.
	 */
	public AdItem(String name, String imageUrl, String linkUrl, String trackingMedium, int storageType) {
		this.name = name;
		this.imageUrl = imageUrl;
		this.linkUrl = linkUrl;
		this.trackingMedium = trackingMedium;
		this.storageType = storageType;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTrackingMedium() {
		return trackingMedium;
	}

	/**
	 * 0 keeps the icon in AdFiles.primaryImageDir, 1 in AdFiles.secondaryImageDir.
	 */
	public int getStorageType() {
		return storageType;
	}
}
