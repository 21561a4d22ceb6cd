/*
 * Shows a list of OvenMenuInfo names. Each row has a marker image whose drawable depends on
 * whether the row is first, last or in the middle, forming a connected strip. Recycled row views
 * are reused as given, but their child views are looked up on every call.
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
import com.dorvadex.android.livehome.beans.OvenMenuInfo;

import java.util.List;

public class OvenMemuAdapter extends BaseAdapter {

	private Context context;
	private List<OvenMenuInfo> devicesList;

	public OvenMemuAdapter(Context context, List<OvenMenuInfo> _devicesList) {
		this.context = context;
		this.devicesList = _devicesList;
	}

	@Override
	public int getCount() {
		return this.devicesList == null ? 0 : this.devicesList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null, which getView shows as placeholder text instead of
		// failing.
		return position < this.devicesList.size() ? this.devicesList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < this.devicesList.size() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			// Passing the parent with attachToRoot false applies the layout root's params without
			// adding the view; the list adds the view itself.
			view =LayoutInflater.from(parent.getContext())
					.inflate(R.layout.oven_adpter,parent,false);
		}
		ImageView iv_info = (ImageView) view.findViewById(R.id.iv_info);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

		ImageView view1 = (ImageView) view.findViewById(R.id.iv_detail);

		OvenMenuInfo device = (OvenMenuInfo) this.getItem(position);
		if (device == null) {
			tv_name.setText("Can't get line " + position);
		} else {
			String name = device.getName();
			
			tv_name.setText(name);
		}
		// Position 0 is tested first, so a single-row list gets the top drawable. With 3 rows, row
		// 0 is top, row 1 is middle and row 2 is down.
		if (position == 0) {
			iv_info.setBackgroundResource(R.drawable.time_red_top);
		} else if (position == devicesList.size() - 1) {
			iv_info.setBackgroundResource(R.drawable.time_red_down);
		} else {
			iv_info.setBackgroundResource(R.drawable.time_red_middle);
		}
		return view;
	}
}
