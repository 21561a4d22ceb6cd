/*
 * Lists saved oven menus, showing each menu's name and save time. In each row the type text is
 * hidden and the container is shown. The menu list is held by reference and can be swapped through
 * changeList, which also makes the attached view redraw. Row child views are cached in a
 * HolderView kept in each row's tag. lvButtonListener, when attached to a row's save button, hides
 * that button and shows the save label.
 */
package com.dorvadex.android.livehome.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.OvenMenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 */

public class OvenMenuListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Shared across calls; it holds the holder of the row bound most recently, not of any
	 * particular row.
	 */
	HolderView holderView;
	/**
	 * The constructor and changeList must pass a non-null list, since getCount calls size() on it
	 * directly.
	 */
	List<OvenMenuInfo> ovenMenuInfos = new ArrayList<OvenMenuInfo>();

	public final String ACTION_DELETE_MENU = "delete_menu";
	public final String ACTION_ROAST_MENU = "roast_menu";

	public OvenMenuListAdapter(Context context, List<OvenMenuInfo> ovenMenuInfos) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.ovenMenuInfos = ovenMenuInfos;
	}

	/**
	 * 改变列表
	 * 
	 * @param ovenMenuInfos
	 */
	public void changeList(List<OvenMenuInfo> ovenMenuInfos) {
		// Replaces the reference instead of copying it. notifyDataSetChanged then makes the
		// attached view ask again for the count and the rows.
		this.ovenMenuInfos = ovenMenuInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return ovenMenuInfos.size();
	}

	@Override
	public OvenMenuInfo getItem(int position) {
		return ovenMenuInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.oven_menu_listview_itme,
					null);
			holderView.tvName = (TextView) convertView
					.findViewById(R.id.tv_item_menu_name);
			holderView.tvSaveTime = (TextView) convertView
					.findViewById(R.id.tv_item_menu_save_time);
			holderView.tvType = (TextView) convertView
					.findViewById(R.id.tv_item_menu_type);
			holderView.ll = (LinearLayout) convertView
					.findViewById(R.id.ll_item_menu_list);
			holderView.tvSave = (TextView) convertView
					.findViewById(R.id.tv_oven_itme_save);
			holderView.btnSave = (Button) convertView
					.findViewById(R.id.btn_oven_itme_save);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		OvenMenuInfo ovenMenuInfo = getItem(position);

		holderView.tvType.setVisibility(View.GONE);
		holderView.ll.setVisibility(View.VISIBLE);
		// Appending "" turns a null value into the text "null" and lets a save time of any type be
		// shown as a string.
		holderView.tvName.setText(ovenMenuInfo.getName() + "");
		holderView.tvSaveTime.setText(ovenMenuInfo.getSaveTime() + "");

		return convertView;
	}

	class lvButtonListener implements View.OnClickListener {
		private int position;
		private TextView tvSave;
		private Button btnSave;

		lvButtonListener(int pos, TextView tvSave, Button btnSave) {
			position = pos;
			this.tvSave = tvSave;
			this.btnSave = btnSave;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Compares with the button id of the shared holderView. That id is the same in every
			// row because all rows inflate one layout.
			if (vid == holderView.btnSave.getId()) {
				Log.e("",
						"vid:" + vid + "btnSave.getId():"
								+ holderView.btnSave.getId());
				// Acts on the views captured at construction rather than on holderView, so it
				// changes the row the listener was made for.
				btnSave.setVisibility(View.GONE);
				tvSave.setVisibility(View.VISIBLE);
			}
		}
	}

	private class HolderView {

		TextView tvName;
		TextView tvType;
		TextView tvSaveTime;
		Button btnSave;
		Button btnRoast;
		TextView tvSave;
		LinearLayout ll;

	}

}
