/*
 * Plain mutable value holding an image id, a text and a boolean flag, filled through either
 * constructor or the setters.
 */
package com.dorvadex.android.livehome.adapter;

public class SmartBoxHomeItem {
	private static final String TAG = "HomeItem";

	public boolean isType() {
		return type;
	}

	public void setType(boolean isdefault) {
		this.type = isdefault;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	private int imageid;

	private String text;
	private boolean type;

	public SmartBoxHomeItem() {
	}

	public SmartBoxHomeItem(int imageId, String text, boolean isdefault) {
		this.imageid = imageId;
		this.text = text;
		this.type = isdefault;
	}

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	/**
	 * Resets all three fields to -1, null and true, which differs from the no-argument
	 * constructor's defaults of 0, null and false.
	 */
	public void defaultData() {
		imageid = -1;
		text = null;
		type = true;
	}
}
