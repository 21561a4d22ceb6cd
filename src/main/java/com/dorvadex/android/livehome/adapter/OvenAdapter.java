/*
 * Builds appliance list rows that show each device's nickname and photo, plus either a power
 * toggle with on/off text or a single status message, depending on its registration status. Each
 * entry in the appliances list is cast to OvenInfo. The photo list is indexed by the same
 * position, so it must be at least as long as the appliances list. Decoded photos are cached in a
 * bitmap array sized to the list when it is first needed. bitmapRecycle frees them and forces the
 * array to be rebuilt. Toggle changes go to the checked listener given to the constructor, with
 * the row position in the toggle's tag.
 */
package com.dorvadex.android.livehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.OvenInfo;
import com.dorvadex.android.livehome.view.CircleImageView;

import java.util.List;

public class OvenAdapter extends BaseAdapter{
	
	private LayoutInflater listContainer;
	private List<ApplianceInfo> appliances;
	private CompoundButton.OnCheckedChangeListener checkedListener=null;
	private List<String> airconPhotos = null;
	private static final String RUN_MODE_DEHUMIDIFY="dehumidify";
	private static final String RUN_MODE_BLOW="blow";
	private static final String RUN_MODE_COOL="cool";
	private static final String RUN_MODE_HEAT="heat";
	private static final String RUN_MODE_AUTO="auto";
	/**
	 * One slot per list position, null until that position's photo has been decoded.
	 */
	private Bitmap[] photoBitmap;
	/**
	 * True means photoBitmap must be rebuilt before use. It starts true so the first getView
	 * allocates the array, and bitmapRecycle sets it back to true.
	 */
	private boolean isRecycled = true;
	

	public OvenAdapter(Context context,List<String> airconPhotos, List<ApplianceInfo> appliances,
			View.OnClickListener listener,
			CompoundButton.OnCheckedChangeListener checkedListener) {
		super();

		listContainer = LayoutInflater.from(context);
		this.appliances = appliances;

		this.checkedListener = checkedListener;
		this.airconPhotos = airconPhotos;
	}

	public int getCount() {
		return appliances == null ? 0 : appliances.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.oven_list_adapter, null);
			listItemView.airconPhoto = (CircleImageView) convertView
					.findViewById(R.id.aircon_item_image);
			RelativeLayout airconIfo=(RelativeLayout)convertView.findViewById(R.id.airconadapter_layout);
			listItemView.airconTempratureLable=(TextView)airconIfo.findViewById(R.id.aircon_item_root_temperature);
			listItemView.airconNikename = (TextView) airconIfo
					.findViewById(R.id.aircon_nike_name);
			listItemView.airconTemperature = (TextView) airconIfo
					.findViewById(R.id.aircon_item_show_room_temperature);
			listItemView.airconRunMode = (TextView) airconIfo
					.findViewById(R.id.aircon_item_show_mode);

			View airconControl=convertView.findViewById(R.id.power_register_layout);
			listItemView.airconPower = (ToggleButton) airconControl
					.findViewById(R.id.home_item_show_power_tb);
			listItemView.airconStatus = (TextView) airconControl
					.findViewById(R.id.aircon_item_show_status);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Assumes every element of appliances is an OvenInfo; any other ApplianceInfo throws
		// ClassCastException here.
		OvenInfo currentAppliance = (OvenInfo) appliances.get(position);
		// Only status 1 shows the mode, temperature and power toggle. Status 3, status 2 and any
		// other value hide them and show one status string instead.
		int registerStatus = currentAppliance.getRegistedStatus();
		if (3 == registerStatus) {
			listItemView.airconRunMode.setVisibility(View.GONE);
			listItemView.airconTemperature.setVisibility(View.GONE);
			listItemView.airconTempratureLable.setVisibility(View.GONE);
			listItemView.airconPower.setVisibility(View.GONE);
			listItemView.airconStatus.setText(R.string.appliance_status_offline);
			listItemView.airconStatus.setVisibility(View.VISIBLE);

		}
		/** 局域网在线 */
		else if (2 == registerStatus) {
			listItemView.airconRunMode.setVisibility(View.GONE);
			listItemView.airconTemperature.setVisibility(View.GONE);
			listItemView.airconTempratureLable.setVisibility(View.GONE);
			listItemView.airconPower.setVisibility(View.GONE);
			listItemView.airconStatus
					.setText(R.string.appliance_status_local);
			listItemView.airconStatus.setVisibility(View.VISIBLE);
		}

		else if (1 == registerStatus) {
			listItemView.airconRunMode.setVisibility(View.VISIBLE);
			listItemView.airconTemperature.setVisibility(View.VISIBLE);
			listItemView.airconTempratureLable.setVisibility(View.VISIBLE);
			listItemView.airconPower.setVisibility(View.VISIBLE);
			// The listener is detached before setChecked so that restoring the saved state on a
			// recycled row does not reach checkedListener as if the user had tapped it. It is
			// reattached afterwards.
			listItemView.airconPower.setOnCheckedChangeListener(null);
			listItemView.airconPower.setChecked(currentAppliance.isPowerOn());
			listItemView.airconPower.setOnCheckedChangeListener(checkedListener);
			// The tag carries the position so the one shared listener can tell which appliance was
			// toggled.
			listItemView.airconPower.setTag(position);
			// 如果开
			if (currentAppliance.isPowerOn()) {
				listItemView.airconStatus
						.setText(R.string.appliance_list_power_on);
			} else {
				listItemView.airconStatus
						.setText(R.string.appliance_list_power_off);
			}
		} else {
			listItemView.airconRunMode.setVisibility(View.GONE);
			listItemView.airconTemperature.setVisibility(View.GONE);
			listItemView.airconTempratureLable.setVisibility(View.GONE);
			listItemView.airconPower.setVisibility(View.GONE);
			listItemView.airconStatus
					.setText(R.string.appliance_status_missed);
			listItemView.airconStatus.setVisibility(View.VISIBLE);
		}
		// The array length is fixed at the list size at this moment. For example, 5 appliances
		// give 5 slots, all null until decoded.
		if (isRecycled) {
			final int listSize = appliances.size();
			photoBitmap = new Bitmap[listSize];
			for (int i = 0; i < listSize; i++) {
				photoBitmap[i] = null;
			}
			isRecycled = false;
		}
		String photoUrl = airconPhotos.get(position);
		// "UNKNOW_PHOTOS" marks a device with no photo. Its slot stays null, and the
		// setImageBitmap below then clears the view.
		if(!"UNKNOW_PHOTOS".equals(photoUrl)){
			// Decoding happens once per position; later calls reuse the cached bitmap until
			// bitmapRecycle runs.
			if(photoBitmap[position] == null){
				String photopath = photoUrl.replaceAll("file://", "");
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 decodes at a quarter of the width and height, so about one
				// sixteenth of the pixels are held in memory per photo.
				options.inSampleSize = 4;
				photoBitmap[position] = BitmapFactory.decodeFile(photopath, options);
				// decodeFile returns null for an unreadable file.
				if(photoBitmap[position] != null)
					listItemView.airconPhoto.setImageBitmap(photoBitmap[position]);
			}
		}
		// A recycled row must not keep the previous appliance's photo, so an empty slot clears it.
		listItemView.airconPhoto.setImageBitmap(photoBitmap[position]);
			
		listItemView.airconNikename.setText(currentAppliance
				.getAppliancesNikeName());

		return convertView;
	}

	/**
	 * 回收动作
	 */
	public void bitmapRecycle() {
		// Needs getView to have run once when the list is non-empty, since photoBitmap is null
		// before that. It also needs the list to be no longer than the array. Freed slots are set
		// to null, and isRecycled makes the next getView allocate a fresh array. Rows must no
		// longer draw these bitmaps, because a recycled Bitmap cannot be drawn.
		for (int i = 0; i < appliances.size(); i++) {
			if (photoBitmap[i] != null && !photoBitmap[i].isRecycled()) {
				photoBitmap[i].recycle();
				photoBitmap[i] = null;
			}
		}
		isRecycled = true;
	}

	/**
	 * Cached child views of one row, kept in the row view's tag.
	 */
	public final class ListItemView { // 自定义控件集合
		public CircleImageView airconPhoto = null;
		public TextView airconNikename = null;
		public TextView airconTemperature = null;
		public TextView airconTempratureLable=null;
		public TextView airconRunMode = null;
		public ToggleButton airconPower = null;
		public Button airconRegister = null;
		public TextView airconStatus = null;
	}
	/**
	 * Maps a run-mode string to a string resource id. Null or unrecognised values fall back to
	 * run_mode_auto, the same id that "auto" gives. For example, "cool" returns
	 * R.string.run_mode_cold.
	 */
	public static int changRunModeToStringId(String runmode){
		int mode=R.string.run_mode_auto;
		if(RUN_MODE_HEAT.equals(runmode)){
			mode=R.string.run_mode_head;
		}else if(RUN_MODE_COOL.equals(runmode)){
			mode=R.string.run_mode_cold;
		}else if(RUN_MODE_DEHUMIDIFY.equals(runmode)){
			mode=R.string.run_mode_dehumidification;
		}else if(RUN_MODE_BLOW.equals(runmode)){
			mode=R.string.run_mode_ventilation;
		}else if(RUN_MODE_AUTO.equals(runmode)){
			mode=R.string.run_mode_auto;
		} 
		return mode;
	}
}
