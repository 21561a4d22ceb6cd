/*
 * Fills a list or grid of home-page tiles, one for each appliance type string in the list passed
 * to the constructor. getView inflates the homeadapter layout only when no row view is recycled,
 * and caches the image and label views in a ViewHolder kept in the view's tag. It then maps the
 * type string to a label string and a background drawable. Any string that no branch matches gets
 * a Smart Box label and image.
 */
package com.dorvadex.android.livehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

import java.util.ArrayList;

public class HomePageAdapter extends BaseAdapter {

	private final static String TAG = "HomePageAdapter";
	private Context mContext = null;
	/**
	 * Stays null when the constructor gets null; getCount then reports zero rows, so no position
	 * is ever requested.
	 */
	private ArrayList<String> appliancesType  = null;
	private static final String APPLIANCE_TYPE_DEHUMIDIFIERMOBILE = "dehumidifiermobile";
	private static final String APPLIANCE_TYPE_AIRCONSEPARATED = "airconseparated";
	private static final String APPLIANCE_TYPE_AIRCONMOBILE = "airconmobile";
	
	public HomePageAdapter(Context context, ArrayList<String> appliancesType) {
		mContext = context;
		if (appliancesType != null)
			this.appliancesType = appliancesType;
	}

	public int getCount() {
		return appliancesType == null ? 0 : appliancesType.size();
	}

	/**
	 * getItem and getItemId carry no data, so click handlers have only the position to look up the
	 * type in the caller's own list.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}
 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The holder stored in the tag lets recycled rows skip the findViewById lookups.
		if(convertView == null) {
			// With a null parent, the layout root's own LayoutParams are not applied.
			convertView = LayoutInflater.from(mContext)
			.inflate(R.layout.homeadapter, null);
			holder = new ViewHolder();
			holder.applianceImage = (ImageView) convertView
					.findViewById(R.id.home_item_image);
			holder.applianceLable = (TextView) convertView
					.findViewById(R.id.home_show_prompt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every branch sets both the label and the image, so a recycled row never keeps the
		// previous type's content. For example, "purify" gives the air_purifier string and
		// purify_image.
		String appliance = appliancesType.get(position);
		if("aircon".equals(appliance)) {
			holder.applianceLable.setText(R.string.air_condition);
			holder.applianceImage.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.aircon_image) );
		} else if("add_device".equals(appliance)) {
			holder.applianceLable.setText(R.string.add_device);
			holder.applianceImage.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.add_image) );
		} else if("dehumidifier".equals(appliance)){
			holder.applianceLable.setText(R.string.dehumidifier);
			holder.applianceImage.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.dehumidifier_image) );
		} else if ("purify".equals(appliance)){
			holder.applianceLable.setText(R.string.air_purifier);
			holder.applianceImage.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.purify_image) );
		} else if ("hotfan".equals(appliance)) {
			holder.applianceLable.setText(R.string.horfan);
			holder.applianceImage.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.totalheatchange_image) );
		} else if("add_device".equals(appliance)) {
			holder.applianceLable.setText(R.string.add_device);
			holder.applianceImage.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.add_image));
		} else if(APPLIANCE_TYPE_AIRCONMOBILE.equals(appliance)) { // 移动空调
			holder.applianceLable.setText(R.string.airconmobile);
			holder.applianceImage.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.mobileaircon_image) );
		} else {// 非法类型，默认显示SmartBOX
			holder.applianceLable.setText("Smart Box");
			holder.applianceImage.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.box_image));
		}

		return convertView;
	}

	/**
	 * Per-row cache of the two child views, kept as the row view's tag.
	 */
	private class ViewHolder {
		ImageView applianceImage = null;
		TextView applianceLable = null;
	}

}
