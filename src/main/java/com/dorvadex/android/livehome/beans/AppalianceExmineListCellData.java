/*
 * Holds one row of the self-check list; the index string has a setter, but the description and
 * status-image resource ids are set only in the constructor.
 */
package com.dorvadex.android.livehome.beans;

import java.io.Serializable;

/**
 * 家电自检列表的一行：序号、描述文字资源、状态图标资源
 */
public class AppalianceExmineListCellData implements Serializable {
	private static final long serialVersionUID = 134250508;

	private String item_index;
	/**
	 * A resource id rather than text, so it must be resolved through the app's resources before
	 * display.
	 */
	private int item_desc;
	private int statusImgId;

	public AppalianceExmineListCellData(String index, int descResId, int statusImgResId) {
		item_index = index;
		item_desc = descResId;
		statusImgId = statusImgResId;
	}

	public String getItem_index() {
		return item_index;
	}

	public void setItem_index(String item_index) {
		this.item_index = item_index;
	}

	public int getItem_desc() {
		return item_desc;
	}

	public int getStatusImgId() {
		return statusImgId;
	}
}
