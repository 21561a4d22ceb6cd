/*
 * Fills a list of appliance check rows, one per entry in the list passed to the constructor.
 * getView reuses a recycled row or inflates a new one, then copies the status image, index text
 * and description from the entry at that position into the row. getCount and getItem read the same
 * list, and the context is used only for inflating rows.
 */
package com.dorvadex.android.livehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.AppalianceExmineListCellData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 电器体检列表的适配器类
 *
 */
public class AppalianceExmineAdapter extends BaseAdapter
{
    private List<AppalianceExmineListCellData> appalianceExmineCellDatas;
    
    private Context context = null;

    /**
     * 
     * AppalianceExmineAdapter 构造函数
     *
     * @param context Context对象
     * @param appalianceExmineCellDatas 电器体检条目列表
     */
    public AppalianceExmineAdapter(Context context,
            ArrayList<AppalianceExmineListCellData> appalianceExmineCellDatas)
    {
        this.context = context;
        // The caller's list is stored without a copy, so getCount and getItem always read the
        // caller's current contents.
        this.appalianceExmineCellDatas = appalianceExmineCellDatas;
    }
        
    /**
     * 
     * 获取Context对象
     *
     * @return Context对象
     */
    public Context getContext() {
        return context;
    }
    
    //创建View方法
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout ll;
        if (convertView != null) {
            // The cast assumes every recycled view came from this adapter, whose row layout has a
            // LinearLayout as its root.
            ll = (LinearLayout) convertView;
        } else {
            ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.appaliance_exmine_listcell, null);
        }
        
        AppalianceExmineListCellData data = getItem(position);
        // No holder is kept, so the three child views are looked up again on every bind.
        ImageView status_img = (ImageView) ll.findViewById(R.id.status_img);
        TextView item_index = (TextView) ll.findViewById(R.id.item_index);
        TextView item_desc = (TextView) ll.findViewById(R.id.item_desc);
        
        status_img.setImageResource(data.getStatusImgId());
        item_index.setText(data.getItem_index());
        item_desc.setText(data.getItem_desc());
        
        return ll;
    }        

    @Override
    public int getCount() {
        
        return appalianceExmineCellDatas.size();
    }

    @Override
    public AppalianceExmineListCellData getItem(int position) {
        
        return appalianceExmineCellDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        
        // Each row's id is simply its position, so ids change when entries are inserted or
        // removed.
        return position;
    }
}
