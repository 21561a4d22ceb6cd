/*
 * Shows discovered devices to bind, one row each with the device id, type and IP address. getView
 * reuses a row through the ViewHolder in its tag or inflates a new one, then fills it from the
 * BindListCell at that position. formatDeviceTypeName turns the device type string into a string
 * resource that the row's TextView resolves.
 */
package com.dorvadex.android.livehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.BindListCell;

import java.util.ArrayList;

/**
 * 
 * 添加设备列表的适配器类
 *
 */
public class BindDeviceListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater listContainer;
    private ArrayList<BindListCell> deviceList;

    /**
     * 
     * BindDeviceListAdapter 构造函数
     *
     * @param context context对象
     * @param deviceList 绑定设备的列表
     */
    public BindDeviceListAdapter(Context context,
            ArrayList<BindListCell> deviceList) {
        this.context = context;
        listContainer = LayoutInflater.from(context);    //从context获取布局加载器      
        // The caller's list is stored without a copy, so getCount and getItem read its current
        // contents.
        this.deviceList = deviceList;
    }
    
    //创建view方法
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder listItemView;
        // A row is inflated and its three TextViews are looked up only when no recycled view is
        // given; after that the holder in the tag gives direct access to them.
        if (convertView == null) {
            listItemView = new ViewHolder();
            convertView = listContainer.inflate(R.layout.bind_equipment_list_two, null);
            listItemView.bindItemDeviceId = (TextView) convertView
                    .findViewById(R.id.tv_device_id);
            listItemView.bindItemDeviceType = (TextView) convertView
                    .findViewById(R.id.tv_device_type);
            listItemView.bindItemDeviceIp = (TextView) convertView
                    .findViewById(R.id.tv_device_ip);           
            convertView.setTag(listItemView);
        } else {
            listItemView = (ViewHolder)convertView.getTag();
        }
        BindListCell cell = deviceList.get(position);
        String tempId = cell.getId();
        // The id is shown in upper case, so "ab12" is displayed as "AB12"; toUpperCase with no
        // argument uses the device's default locale.
        listItemView.bindItemDeviceId.setText(tempId.toUpperCase());
        listItemView.bindItemDeviceIp.setText(cell.getIp());
        // The method returns a resource id, which setText(int) resolves to the localised type
        // name.
        listItemView.bindItemDeviceType.setText(formatDeviceTypeName(cell.getDeviceType()));
       
        return convertView;
    }
    
    
    /**
     * Each type is matched exactly and case-sensitively, so "Aircon" or any unlisted type such as
     * "airconseparated" gets R.string.unknow_type.
     */
    private int formatDeviceTypeName(String device) {
        
        if(device.equals("aircon")){
            return  R.string.air_condition;
        }else if(device.equals("purify")){
            return R.string.air_purifier;
        }else if(device.equals("dehumidifier")){
            return R.string.dehumidifier;
        }else if(device.equals("hotfan")){
            return R.string.horfan;
        }else if(device.equals("smartbox")){
            return R.string.smartbox;
        }else if(device.equals("stove")){
            return R.string.fotile_stove;
        }else if(device.equals("airconset")){
            return R.string.business_aircon;
        }else if(device.equals("airconmobile")){
            return R.string.airconmobile;
         }
        else{
           return R.string.unknow_type;
        }
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public BindListCell getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {        
        return 0;
    }
    
    /**
     * 
     * 显示绑定设备信息的ViewHolder类，通过child View的findViewById方法绑定各控件
     *
     */
    public class ViewHolder {
        /**
         * Filled once when the row is inflated and kept in the row's tag.
         */
        public TextView bindItemDeviceId = null;
        public TextView bindItemDeviceType = null;
        public TextView bindItemDeviceIp = null;
    } 
}
