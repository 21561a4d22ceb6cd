/*
 * Binds a list of ApplianceInfo objects to rows and pairs each one by position with a photo path
 * from a parallel list. getView inflates a row only when no recycled view is given and caches its
 * child views in a ListItemView tag. It then picks the offline, registered or missing display from
 * the register status and fills type-specific text by casting the appliance to the subclass its
 * type string names. Decoded photos are cached per position in photoBitmap, which getView
 * allocates lazily whenever isRecycled is true and bitmapRecycle clears, so bitmapRecycle relies
 * on getView having run first.
 */
package com.dorvadex.android.livehome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.AircleanerInfo;
import com.dorvadex.android.livehome.beans.AirconInfo;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.DehumidifierInfo;
import com.dorvadex.android.livehome.beans.HotfanInfo;
import com.dorvadex.android.livehome.beans.SmartboxInfo;
import com.dorvadex.android.livehome.util.GalleryFunction;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.CircleImageView;

import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class ApplianceAdapter extends BaseAdapter {

    private static final String TAG = "ApplianceAdapter";
    
    //智能插座工作模式对应的命令字段内容
    private static final String SMARTBOX_RUN_MODE_NORMAL = "Normal";
    
    private static final String SMARTBOX_RUN_MODE_CHILD = "Child";
    
    private static final String SMARTBOX_RUN_MODE_OLD = "Old";
    
    
    //工作模式对应命令内容
    private static final String RUN_MODE_HEAT = "heat";
    
    private static final String RUN_MODE_SMART = "smart";
    
    private static final String RUN_MODE_COOL = "cool";
    
    private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
    
    private static final String RUN_MODE_BLOW = "blow";
    
    private static final String RUN_MODE_AUTO = "auto";
    
    private static final String RUN_MODE_CLEARDUST = "cleardust";
    
    private static final String RUN_MODE_CLEARSMELL = "clearsmell";
    
    private static final String RUN_MODE_MUTE = "mute";
    
    private static final String RUN_MODE_SLEEP = "sleep";
    
    private static final String RUN_MODE_CONTINUE = "continue";
    
    private static final String RUN_MODE_FULLHEAT = "fullheat";
    
    private static final String RUN_MODE_DIRECT = "direct";
    
    private static final String RUN_MODE_INDOOR = "indoor";
    
    private static final String RUN_MODE_NORMAL = "normal";

    private static final String APPLIANCE_TYPE_AIRCONMOBILE = "airconmobile";
    
    private static final String APPLIANCE_TYPE_DEHUMIDIFIERMOBILE = "dehumidifiermobile";
    
    private static final String APPLIANCE_TYPE_AIRCONSEPARATED = "airconseparated";
    
    private Context context;

    private LayoutInflater listContainer;

    private List<ApplianceInfo> appliances;

    /**
     * Shared by the power toggle of every row; getView detaches it before setting a toggle's
     * checked state and reattaches it afterwards.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = null;

    /**
     * Indexed by list position and sized to the appliance count at the moment it is allocated; a
     * slot stays null until that row's photo decodes.
     */
    private Bitmap[] photoBitmap;

    /**
     * Parallel to appliances: entry i is the photo path for appliance i, so both lists need the
     * same order and this one needs at least as many entries.
     */
    private List<String> appliancePhotos = null;
    
    /**
     * True means photoBitmap must be allocated on the next bind; it starts true, getView clears it
     * and bitmapRecycle sets it again.
     */
    private boolean isRecycled = true;
    
    /**
     * Read once in the constructor, so every row this adapter inflates uses the layout chosen for
     * that language.
     */
    private String language ;
    
    /**
     * 构造函数 
    */
    public ApplianceAdapter(Context context, List<String> usePhoto,
            List<ApplianceInfo> appliances, View.OnClickListener listener,
            CompoundButton.OnCheckedChangeListener checkedListener) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.appliances = appliances;
        this.checkedListener = checkedListener;
        this.appliancePhotos = usePhoto;
        Locale locale = context.getResources().getConfiguration().locale;//获取语言
		language = locale.getLanguage();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return appliances == null ? 0 : appliances.size();
    }

    @Override
    public Object getItem(int position) {
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        ApplianceInfo currentAppliance = this.appliances.get(position);
        String applianceType =currentAppliance.getAppliancesType();
        if (convertView == null) {
            listItemView = new ListItemView();
           
		// Locale.getLanguage gives a bare code such as "ar" for Arabic, which selects the second
		// layout; a recycled view keeps the layout it was inflated with, and that still matches
		// because language never changes for this adapter.
		if(language.endsWith("ar")){//适配阿拉伯语
        		convertView = listContainer.inflate(R.layout.appliance_list_adapter_second, null);
        	}else{
        		convertView = listContainer.inflate(R.layout.appliance_list_adapter, null);
        	}
            listItemView.appliancePhoto = (CircleImageView) convertView.findViewById(R.id.appliance_item_image); 
            
            RelativeLayout applianceIfo = (RelativeLayout) convertView
                    .findViewById(R.id.applianceadapter_layout);
            listItemView.applianceTempratureLable = (TextView) applianceIfo
                    .findViewById(R.id.appliance_item_root_temperature);
            // The label text from the layout is saved once per inflated row so that later binds
            // can restore it after the dehumidifier and hotfan branches have replaced it.
            listItemView.applianceTempratureLableText = listItemView.applianceTempratureLable.getText();
                    
            listItemView.applianceNikename = (TextView) applianceIfo
                    .findViewById(R.id.appliance_nike_name);
            listItemView.applianceTemperature = (TextView) applianceIfo
                    .findViewById(R.id.appliance_item_show_room_temperature);

            listItemView.applianceRunMode = (TextView) applianceIfo
                    .findViewById(R.id.appliance_item_show_mode);
            listItemView.appliance_item_show_mode_title_text_oem =  (TextView) applianceIfo
                    .findViewById(R.id.appliance_item_show_mode_title_text_oem);
            listItemView.appliance_item_show_mode_text_oem =  (TextView) applianceIfo
                    .findViewById(R.id.appliance_item_show_mode_text_oem);
            
            listItemView.applianceLan = (TextView) applianceIfo.findViewById(R.id.appliance_item_show_connet_type);

            View applianceControl = convertView
                    .findViewById(R.id.power_register_layout);

            listItemView.appliancePower = (ToggleButton) applianceControl
                    .findViewById(R.id.home_item_show_power_tb);

            listItemView.applianceStatus = (TextView) applianceControl
                    .findViewById(R.id.appliance_item_show_status);

            // The holder rides in the view's tag so a recycled row skips the findViewById calls
            // above.
            convertView.setTag(listItemView);
        } else {

            listItemView = (ListItemView) convertView.getTag();

        }
        // The placeholder picture is chosen by type and set on every bind.
        if("smartbox".equals(applianceType) ){
            listItemView.appliancePhoto.setBackgroundResource(R.drawable.box);
        }else if("dehumidifier".equals(applianceType)){
            listItemView.appliancePhoto.setBackgroundResource(R.drawable.dehumi_titlt_photo);
        } else {
            listItemView.appliancePhoto.setBackgroundResource(R.drawable.default_photo);
        }
        // Values 1 and 2 share the normal display, 3 shows the offline text, and any other value
        // falls through to the missing-device branch at the end.
        int registerStatus = currentAppliance.getRegistedStatus();
        if (3 == registerStatus) { // 设备离线
            listItemView.applianceRunMode.setVisibility(View.GONE);
            listItemView.appliance_item_show_mode_title_text_oem.setVisibility(View.GONE);
            listItemView.appliance_item_show_mode_text_oem.setVisibility(View.GONE);
            listItemView.applianceTemperature.setVisibility(View.GONE);
            listItemView.applianceTempratureLable.setVisibility(View.GONE);
            listItemView.applianceLan.setVisibility(View.GONE);
            listItemView.appliancePower.setVisibility(View.GONE);
            listItemView.applianceStatus
                    .setText(R.string.appliance_status_offline);
            listItemView.applianceStatus.setVisibility(View.VISIBLE);
        } else if (1 == registerStatus || 2 == registerStatus) { // 设备已注册
            // A recycled row may carry views hidden by the offline, missing or hotfan paths of an
            // earlier bind, so the registered branch first makes them visible again.
            listItemView.applianceStatus.setVisibility(View.GONE);
            listItemView.applianceRunMode.setVisibility(View.VISIBLE);
            // Only aircon and airconmobile use the separate mode title and text pair; every other
            // type shows its mode in applianceRunMode.
            if("aircon".equals(applianceType) || APPLIANCE_TYPE_AIRCONMOBILE.equals(applianceType)) {                
                listItemView.appliance_item_show_mode_title_text_oem.setVisibility(View.VISIBLE);
                listItemView.appliance_item_show_mode_text_oem.setVisibility(View.VISIBLE);
            } else {
                listItemView.appliance_item_show_mode_title_text_oem.setVisibility(View.GONE);
                listItemView.appliance_item_show_mode_text_oem.setVisibility(View.GONE);
            }
            listItemView.applianceTemperature.setVisibility(View.VISIBLE);
            listItemView.applianceTempratureLable.setVisibility(View.VISIBLE);
            listItemView.applianceTempratureLable.setText(listItemView.applianceTempratureLableText);
            
            listItemView.appliancePower.setVisibility(View.VISIBLE);
            // 正常工作
            listItemView.appliancePower.setOnCheckedChangeListener(null);
            // A smartbox with an empty or null run mode always shows as off, whatever isPowerOn
            // returns.
            if (applianceType.equals("smartbox") ) {
                String mode = ((SmartboxInfo)appliances.get(position)).getSmartboxRunMode();
                if (TextUtils.isEmpty(mode)) {
                    listItemView.appliancePower.setChecked(false);
                } else {
                    listItemView.appliancePower.setChecked(currentAppliance
                            .isPowerOn());
                }
            } else {
                listItemView.appliancePower.setChecked(currentAppliance
                        .isPowerOn());
            }
            listItemView.appliancePower
                    .setOnCheckedChangeListener(checkedListener);
            // The position in the tag lets the shared listener find out which row's toggle
            // changed.
            listItemView.appliancePower.setTag(position);
            if("smartbox".equals(applianceType)){
                if (currentAppliance.isPowerOn()) {
                } else {
                }
            }else{
                if (currentAppliance.isPowerOn()) {
                } else {
                }
            }

            if("smartbox".equals(applianceType)){
                
                // A smartbox has no temperature reading, so both temperature views are hidden and
                // only its mode text is set.
                listItemView.applianceTemperature.setVisibility(View.GONE);
                listItemView.applianceTempratureLable.setVisibility(View.GONE);
                String runmode = ((SmartboxInfo)appliances.get(position)).getSmartboxRunMode();
                if(!TextUtils.isEmpty(runmode)){
                    // Smartbox modes arrive capitalised, such as "Normal", and
                    // changeRunModeToStringId maps those apart from the lowercase air modes.
                    listItemView.applianceRunMode.setText(
                            changeRunModeToStringId(runmode));
                }
            }else if(!"aircon".equals(applianceType) && !APPLIANCE_TYPE_AIRCONMOBILE.equals(applianceType)) {
                
                if("purify".equals(applianceType)){
                    
                    listItemView.applianceTemperature.setVisibility(View.GONE);
                    listItemView.applianceTempratureLable.setVisibility(View.GONE);
                    
                    // The type string decides the cast, so an item typed "purify" has to be an
                    // AircleanerInfo; the same rule holds for every other cast in this method.
                    String runmode = ((AircleanerInfo)appliances.get(position)).getAirconRunMode();
                    if(runmode != null && !"".equals(runmode)){
                        listItemView.applianceRunMode.setText(
                                changeRunModeToStringId(runmode));
                    }
                   
                }else if("dehumidifier".equals(applianceType)){    
                    DehumidifierInfo dehumidifier = (DehumidifierInfo)appliances.get(position);
                    String runmode = dehumidifier.getDehumidifierRunMode();
                    int indoorTemp = dehumidifier.getIndoorTemprature();
                    // The dehumidifier reuses the temperature views for humidity. -1 means no
                    // reading and clears the text; 55 shows as "55" followed by the percent string.
                    listItemView.applianceTempratureLable.setText(R.string.outdoor_humidity);
                    if(-1 != indoorTemp){
                        listItemView.applianceTemperature.setText(indoorTemp
                            + context.getString(R.string.percent_symbol));
                    }else{
                        listItemView.applianceTemperature.setText("");
                    }
                    if(runmode != null && !"".equals(runmode)){
                        // For a dehumidifier, "auto" shows dehumi_capacity in place of the generic
                        // auto text that changeRunModeToStringId would return.
                        if("auto".equals(runmode)){
                            listItemView.applianceRunMode.setText(R.string.dehumi_capacity);
                        }else{                            
                            listItemView.applianceRunMode.setText(
                                changeRunModeToStringId(runmode));
                        }
                    }
                }else if("hotfan".equals(applianceType)){
                    
                    HotfanInfo hotfaninfo = (HotfanInfo)appliances.get(position);
                    String runmode = hotfaninfo.getHotfanRunMode();            
                    if(runmode != null && !"".equals(runmode)){
                        listItemView.applianceRunMode.setText(changeRunModeToStringId(runmode));
                    }else{
                        // INVISIBLE keeps the empty mode view's space in the row; the registered
                        // branch makes it visible again on the next bind.
                        listItemView.applianceRunMode.setVisibility(View.INVISIBLE);
                    }
                    
                    listItemView.applianceTempratureLable.setText(R.string.totalheatexchange_carbon_dioxide);
                    String co2 = hotfaninfo.getHotfanCo2();
                    // A CO2 value of exactly "0" hides the reading, while any other string such as
                    // "650" is shown as "650 ppm".
                    if(!"0".equals(co2)){
                        listItemView.applianceTemperature.setText(co2+ " ppm");
                    }else {
                        listItemView.applianceTemperature.setVisibility(View.INVISIBLE);
                    }
                }
            }else{
                    //空调根据C或者F类型来显示不同的数值，以及相对的单位符号
                    int temperature = 0;
                    // Aircon rows hide the generic mode view and show their mode in the separate
                    // title and text pair through airconchangeRunModeToString.
                    listItemView.applianceRunMode.setVisibility(View.GONE);
                    
                    AirconInfo aircon = (AirconInfo)appliances.get(position);
                    
                    String runmode = aircon.getAirconRunMode();
                    if(runmode != null && !"".equals(runmode)){
                        listItemView.appliance_item_show_mode_title_text_oem.setVisibility(View.VISIBLE);
                        listItemView.appliance_item_show_mode_text_oem.setVisibility(View.VISIBLE);
                        listItemView.appliance_item_show_mode_text_oem.setText(airconchangeRunModeToString(runmode));
                    }
                   
                    boolean flag = aircon.getTempUnitSwitch();
                    temperature = aircon.getIndoorTemprature();
                    // The text is cleared first so that a reading of -1 leaves the field blank and
                    // no value from a recycled row stays on screen.
                    listItemView.applianceTemperature.setText("");
                    // True means Fahrenheit. A reading of -1 leaves the text empty, and Fahrenheit
                    // readings below -4 show the unknown-value string.
                    if(flag){
                        if (-1 != temperature) {
                            if(temperature >= -4){
                                listItemView.applianceTemperature.setText(
                                    String.valueOf(temperature) + context.getString(R.string.fahrenheit));
                            }else{
                                listItemView.applianceTemperature.setText(context.getString(R.string.unknown_value));
                            }
                        }
                    }else{                    
                        if (-1 != temperature) {   
                            // In Celsius, a value above 127 is read as a signed byte, so 250
                            // becomes 250 - 256 = -6 and is shown as -6 followed by the centigrade
                            // string.
                            if(temperature>127){
                                temperature = temperature -256;
                            }
                            // After that conversion, values below -20 show the unknown-value
                            // string; for example 130 becomes -126 and lands here.
                            if(temperature >= -20){
                                listItemView.applianceTemperature.setText(
                                    String.valueOf(temperature) + context.getString(R.string.centigrade));
                            }else{
                                listItemView.applianceTemperature.setText(context.getString(R.string.unknown_value));
                            }
                        }
                    }
            }
        } else { // 设备丢失
            listItemView.applianceRunMode.setVisibility(View.GONE);
            listItemView.appliance_item_show_mode_title_text_oem.setVisibility(View.GONE);
            listItemView.appliance_item_show_mode_text_oem.setVisibility(View.GONE);
            listItemView.applianceTemperature.setVisibility(View.GONE);
            listItemView.applianceTempratureLable.setVisibility(View.GONE);
            listItemView.applianceLan.setVisibility(View.GONE);
            listItemView.appliancePower.setVisibility(View.GONE);
            listItemView.applianceStatus
                    .setText(R.string.appliance_status_missed);
            listItemView.applianceStatus.setVisibility(View.VISIBLE);
        }


        // This check runs after the status branches, so whatever the register status, a status
        // string containing a percent sign hides the power toggle and shows that raw string in its
        // place.
        String applianceStatus = currentAppliance.getApplianceStatus();
        if(applianceStatus.contains("%")){
            listItemView.appliancePower.setVisibility(View.GONE);  
            listItemView.applianceStatus.setVisibility(View.VISIBLE);
            listItemView.applianceStatus.setText(currentAppliance.getApplianceStatus());
        }
        
        // The array is built here and not in the constructor so it is rebuilt after each
        // bitmapRecycle; its length is fixed to the count at this moment, so positions must stay
        // below it until the next recycle.
        if (isRecycled) {
            int count = appliances.size();
            this.photoBitmap = new Bitmap[count];
            for (int i = 0; i < count; i++) {
                photoBitmap[i] = null;
            }
            isRecycled = false;
        }
        
        String photopath = appliancePhotos.get(position);
        // A photo is decoded only while its cache slot is empty; a null path or the sentinel
        // "UNKNOW_PHOTOS" leaves the type placeholder in place.
        if (!"UNKNOW_PHOTOS".equals(photopath)
                && (photoBitmap[position] == null) && photopath != null) {
            String photoPaths = photopath.replaceAll("file://", "");
            BitmapFactory.Options options = new BitmapFactory.Options();            
            // Each side is divided by 4, so a 4000 by 3000 image decodes to 1000 by 750, a
            // sixteenth of the pixels.
            options.inSampleSize = 4;
            // 缩小采样，避免图片过大
            photoBitmap[position] = BitmapFactory.decodeFile(photoPaths, options);
            
            // The cached slot is replaced by what Util.rotaingImageView returns for the degree
            // Util.readPictureDegree read from the same file, so the cache holds that result and
            // not the plain decode.
            int degree = Util.readPictureDegree(photoPaths);
            photoBitmap[position] = Util.rotaingImageView(degree, photoBitmap[position]);
            
            if(photoBitmap[position] != null){
                // Only the bitmap from the step above is cached; the circular copy from
                // GalleryFunction.circleBitmap is made again on each bind and replaces the
                // placeholder background.
                Bitmap photobmp = GalleryFunction.circleBitmap(context,photoBitmap[position]);
                BitmapDrawable bd = new BitmapDrawable(photobmp);
                listItemView.appliancePhoto.setBackground(bd);
            }
        } else if (photoBitmap[position] != null) {
            Bitmap photobmp = GalleryFunction.circleBitmap(context,photoBitmap[position]);
            listItemView.appliancePhoto.setBackground(new BitmapDrawable(photobmp));
        }
        // The nickname is set on every bind, whatever the register status.
        listItemView.applianceNikename.setText(currentAppliance
                .getAppliancesNikeName());
        return convertView;
    }
    
    /**
     * Maps the four aircon modes to text and shows any other value, including null, as the auto
     * string.
     */
    private CharSequence airconchangeRunModeToString(String runMode){
        String string = null;
        if(RUN_MODE_HEAT.equals(runMode)){
            string = context.getString(R.string.run_mode_head);
        }else if(RUN_MODE_COOL.equals(runMode)){
            string = context.getString(R.string.run_mode_cold);
        }else if(RUN_MODE_DEHUMIDIFY.equals(runMode)){
            string = context.getString(R.string.run_mode_dehumidification);            
        }else if(RUN_MODE_BLOW.equals(runMode)){
            string = context.getString(R.string.run_mode_ventilation);
        }else{
            string = context.getString(R.string.run_mode_auto);
        }
        return string;
    }
    
    /**
     * Matching is exact and case-sensitive, so "Normal" from a smartbox and "normal" map to
     * different strings; any mode that matches nothing, null included, gives R.string.custom.
     */
    public static int changeRunModeToStringId(String runMode){
       
        if(RUN_MODE_HEAT.equals(runMode)){
            return R.string.run_mode_head;
        }else if(RUN_MODE_COOL.equals(runMode)){
            return R.string.run_mode_cold;
        }else if(RUN_MODE_DEHUMIDIFY.equals(runMode)){
            return R.string.run_mode_dehumidification;            
        }else if(RUN_MODE_BLOW.equals(runMode)){
            return R.string.run_mode_ventilation;
        }else if(RUN_MODE_AUTO.equals(runMode)){
            return R.string.run_mode_auto;
        }else if(RUN_MODE_SMART.equals(runMode)){
            return R.string.automatic;
        }else if(RUN_MODE_CLEARDUST.equals(runMode)){
            return R.string.removedust;
        }else if(RUN_MODE_CLEARSMELL.equals(runMode)){
            return R.string.removethetaste;
        }else if(RUN_MODE_MUTE.equals(runMode)){
            return R.string.loudspeaker;
        }else if(RUN_MODE_SLEEP.equals(runMode)) {
            return R.string.sleep;
        }else if(RUN_MODE_CONTINUE.equals(runMode)){
            return  R.string.continue1;
        }else if(RUN_MODE_NORMAL.equals(runMode)){
            return R.string.normal;
        }else if(SMARTBOX_RUN_MODE_NORMAL.equals(runMode)){
            return R.string.middleaged;
        }else if(SMARTBOX_RUN_MODE_CHILD.equals(runMode)){
            return R.string.teenager;
        }else if(SMARTBOX_RUN_MODE_OLD.equals(runMode)){
            return R.string.old;
        }else if(RUN_MODE_FULLHEAT.equals(runMode)){
            return R.string.purification_mode_fullheat;
        }else if(RUN_MODE_DIRECT.equals(runMode)){
            return R.string.purification_mode_direct;
        }else if(RUN_MODE_INDOOR.equals(runMode)){
            return R.string.purification_mode_indoor;
        }else{
            return R.string.custom;
         
        }
    }
    
    /**
     * Returns drawable ids, not strings, for the four aircon modes; any other value gets the auto
     * drawable.
     */
    public static int airconchangeRunModeToStringId(String runMode){
        
        if(RUN_MODE_HEAT.equals(runMode)){
            return R.drawable.heat_dree_red1;
        }else if(RUN_MODE_COOL.equals(runMode)){
            return R.drawable.cool_dree_sapphire_blue1;
        }else if(RUN_MODE_DEHUMIDIFY.equals(runMode)){
            return R.drawable.dehumidification_dree_violet1;            
        }else if(RUN_MODE_BLOW.equals(runMode)){
            return R.drawable.air_supply_dree_emerald_green1;
        }else {
            return R.drawable.auto_dree_rose_red1;
        }
     
    }
    
    /**
     * Recycles each bitmap that is still live and clears its slot, then sets isRecycled so the
     * next getView allocates a fresh array and decodes photos again. It walks appliances.size()
     * slots, so it needs photoBitmap already allocated by getView with at least that many entries.
     */
    public void bitmapRecycle() {
        int count =appliances.size();
        for (int i = 0; i < count; i++) {
            if (photoBitmap[i] != null && !photoBitmap[i].isRecycled()) {
                photoBitmap[i].recycle();
                photoBitmap[i] = null;
            }
        }
        isRecycled = true;
    }

    /**
     * Holder stored in each row's tag so that rebinding reuses the child views found when the row
     * was inflated.
     */
    public final class ListItemView {
        public CircleImageView appliancePhoto = null;
        
        public TextView applianceNikename = null;

        public TextView applianceTemperature = null;

        public TextView applianceTempratureLable = null;

        /**
         * Label text as inflated from the layout, used to undo per-type label changes on recycled
         * rows.
         */
        public CharSequence applianceTempratureLableText = null;
        
        public TextView applianceRunMode = null;
        
        public ImageView airconRunMode = null;

        public TextView applianceStatus = null;

        public TextView applianceLan = null;

        public ToggleButton appliancePower = null;

        public Button applianceRegister = null;
        
        public TextView appliance_item_show_mode_title_text_oem = null;
        
        public TextView appliance_item_show_mode_text_oem = null;
    }

}
