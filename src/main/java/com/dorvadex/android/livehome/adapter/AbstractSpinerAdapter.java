/*
 * Subclasses fill mObjects; getCount and getItem read it directly. Each row is inflated once from
 * spiner_item_layout and reused when the list recycles it. Its text is String.valueOf(item), so an
 * item shows its toString value, and a null item shows "null".
 */
package com.dorvadex.android.livehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a spinner's drop-down list: one row (spiner_item_layout) per item, showing the item's text.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	protected List<T> mObjects = new ArrayList<T>();
	private LayoutInflater mInflater;

	public AbstractSpinerAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		// The position doubles as the id, so ids are not stable if mObjects changes.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.spiner_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(String.valueOf(getItem(pos)));
		return convertView;
	}
}
