/*
 * Shows a grid of four indoor readings, titled by the four string ids in the title array, with
 * each cell sized to half the screen width. The item list is used only when it has exactly as many
 * entries as there are titles. Otherwise the grid still shows four cells, each with the default
 * leaf image. Each SmartBoxHomeItem selects one of three displays: the default image when its type
 * flag is set, an icon with text when it has text and an image id other than -1, or plain text
 * otherwise. Cell sizes are computed once in the two-argument constructor and applied to each
 * newly inflated cell.
 */
package com.dorvadex.android.livehome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

import java.util.ArrayList;
import java.util.List;

public class SmartBoxHomeAdapter extends BaseAdapter {

	private final static String TAG = "HomeAdapter";
	public static final String DEFAULT_CONTENT = "DEFAULT";
	private LayoutInflater inflater;
	private Activity context;
	private List<SmartBoxHomeItem> homeItemList;
	private static float scale = 0.5f;
	private static int offset = 1;
	private int image_width = 0;
	private int image_height = 0;
	private int[] title = new int[] { R.string.indoor_temp,R.string.indoor_huimi, R.string.comfort,
			R.string.indoor_air_quality };

	
	/**
	 * Sets only the activity; the inflater, item list and cell size stay unset. getCount and
	 * getView read them, so the adapter needs the other constructor before it is bound to a view.
	 */
	public SmartBoxHomeAdapter(Activity activity) {
		this.context =activity;
	}

	public SmartBoxHomeAdapter(List<SmartBoxHomeItem> list, Activity context) {
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one. getCount treats that as a mismatch, so four default
		// cells are shown.
		this.homeItemList = list == null ? new ArrayList<SmartBoxHomeItem>()
				: list;
		initiaParams(context);
	}

	private void initiaParams(Activity context) {

		DisplayMetrics dm = getDM(context);
		int SCREEN_WIDTH = dm.widthPixels;
		// Splits the screen into two columns after removing three gaps of offset dp. For example,
		// a screen 1080 px wide at density 3 gives dip2px(1) = 3.5, so (1080 - 10.5) / 2 = 534.75,
		// cast to 534 px wide; scale 0.5 then gives 267 px high.
		image_width = (int) ((SCREEN_WIDTH - 3 * dip2px(context, offset)) / 2);
		image_height = (int) (image_width * scale);

	}

	

	public DisplayMetrics getDM(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public float dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 so that a caller casting to int rounds to the nearest pixel. For example, 1 dp
		// at density 3 gives 3.5.
		return dipValue * scale + 0.5f;
	}

	/**
	 * Always returns title.length: when the sizes differ the title count is used, and when they
	 * match the list size equals it.
	 */
	public int getCount() {
		return homeItemList.size() != title.length ? title.length : homeItemList
				.size();
	}

	public Object getItem(int position) {
		return homeItemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		SmartBoxHomeItem smartBoxHomeItem = null;
		// A mismatched list is ignored for every cell. A placeholder item with type true shows the
		// leaf image, so a partial list never shows partial data.
		if (homeItemList.size() != title.length) {
			smartBoxHomeItem = new SmartBoxHomeItem(
					R.drawable.green_leaves, "", true);
		} else {
			smartBoxHomeItem = homeItemList.get(position);
		}
		ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = inflater
					.inflate(R.layout.item_gv_air_quality, null);
			// 设置GridView 背影颜色
			convertView.setBackgroundResource(R.color.smartbox_gv_bg_color);
			viewHolder = new ViewHolder();
			// 根视图父节点
			viewHolder.rl_smartbox_item_airquality_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_smartbox_item_airquality_content);
			// The size is set only at inflation. Recycled cells keep it, because image_width and
			// image_height do not change after the constructor.
			android.view.ViewGroup.LayoutParams paramItemAirQuality = viewHolder.rl_smartbox_item_airquality_content
					.getLayoutParams();
			paramItemAirQuality.width = image_width;
			paramItemAirQuality.height = image_height;
			viewHolder.rl_smartbox_item_airquality_content
					.setLayoutParams(paramItemAirQuality);
			// 标题
			viewHolder.itemTitle = (TextView) convertView
					.findViewById(R.id.tv_smartbox_item_airquality);
			// The title is given the same width as the cell.
			android.view.ViewGroup.LayoutParams param_iv = viewHolder.itemTitle
					.getLayoutParams();
			param_iv.width = image_width;
			viewHolder.itemTitle.setLayoutParams(param_iv);

			viewHolder.tv_smartbox_item_airquality_ = (TextView) convertView
					.findViewById(R.id.tv_smartbox_item_airquality_);
			// 默认图片
			viewHolder.itemDefaultIccon = (ImageView) convertView
					.findViewById(R.id.iv_smartbox_item_airquality_default_icon);
			// 空气指数 图标
			viewHolder.itemAirQualityIcon = (ImageView) convertView
					.findViewById(R.id.im_smartbox_item_airquality_icon);
			// 空气指数 文本
			viewHolder.itemAirQualityText = (TextView) convertView
					.findViewById(R.id.iv_smartbox_item_airquality_icon);
			// 空气指数父view
			viewHolder.rl_smartbox_item_airquality_default_icon = (RelativeLayout) convertView
					.findViewById(R.id.rl_smartbox_item_airquality_default_icon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Position runs from 0 to 3 because getCount always returns title.length.
		viewHolder.itemTitle.setText(title[position]);
		/**
		 * 当type==true：显示默认的图片
		 */
		if (smartBoxHomeItem.isType()) {
			viewHolder.itemDefaultIccon
					.setImageResource(R.drawable.green_leaves);
			viewHolder.itemDefaultIccon.setVisibility(View.VISIBLE);
			viewHolder.tv_smartbox_item_airquality_.setVisibility(View.GONE);
			viewHolder.rl_smartbox_item_airquality_default_icon
					.setVisibility(View.GONE);
		} else {// 显示数据
			// Icon mode needs both text and a real image id. For example, text "Good" with id -1
			// falls to the plain-text branch. Each branch sets all three visibilities, so a
			// recycled cell never keeps the previous mode.
			if (!TextUtils.isEmpty(smartBoxHomeItem.getText())
					&& smartBoxHomeItem.getImageid() != -1) {
				viewHolder.itemAirQualityIcon.setImageResource(smartBoxHomeItem
						.getImageid());
				viewHolder.itemAirQualityText.setText(smartBoxHomeItem
						.getText());
				viewHolder.rl_smartbox_item_airquality_default_icon
						.setVisibility(View.VISIBLE);
				viewHolder.tv_smartbox_item_airquality_.setVisibility(View.GONE);
				viewHolder.itemDefaultIccon.setVisibility(View.GONE);

			} else {
				viewHolder.tv_smartbox_item_airquality_
						.setText(smartBoxHomeItem.getText());	
				
				viewHolder.tv_smartbox_item_airquality_.setVisibility(View.VISIBLE);
				viewHolder.rl_smartbox_item_airquality_default_icon
						.setVisibility(View.GONE);
				viewHolder.itemDefaultIccon.setVisibility(View.GONE);

			}

		}

		return convertView;
	}

	/**
	 * Child views of one cell, cached in the cell's tag after inflation.
	 */
	static class ViewHolder {
		public View rl_smartbox_item_airquality_content = null;
		public TextView itemTitle = null;
		public RelativeLayout rl_smartbox_item_airquality_default_icon;
		public TextView tv_smartbox_item_airquality = null;
		public TextView tv_smartbox_item_airquality_ = null;
		public ImageView itemDefaultIccon = null;
		public ImageView itemAirQualityIcon = null;
		public TextView itemAirQualityText = null;
	}

	

}
