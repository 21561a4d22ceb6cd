/*
 * Spinner adapter over String items, with all behaviour inherited from AbstractSpinerAdapter.
 */
package com.dorvadex.android.livehome.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>
{
	private final static String TAG = "NormalSpinerAdapter";

	public NormalSpinerAdapter(final Context context)
	{
		super(context);
	}
}
