/*
 * Static entry point that forwards each call to the shared SQLite helper. init must run once with
 * a Context first, because the other methods pass null to getInstance and rely on the instance
 * init created.
 */
package com.dorvadex.android.livehome.poss;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.LinkedHashMap;

public class CDBStorageBean{

	@SuppressLint("NewApi")
	public static void init(Context context){
		CBaseDBStorageBean.getInstance( context );
	}
	
	public static String getSavePara( String groupname, String paraname){
		// If init has not run yet, getInstance(null) returns null and this call throws a
		// NullPointerException.
		return CBaseDBStorageBean.getInstance( null).getSavePara(groupname, paraname);
	}

	public static void setSavePara( String groupname, String paraname, String paravalue){
		CBaseDBStorageBean.getInstance( null).setSavePara(groupname, paraname, paravalue);
	}
	
	public static LinkedHashMap<String, String> getSaveGroup( String groupname){
		return CBaseDBStorageBean.getInstance( null).getSaveGroup( groupname);
	}

	public static void delSaveGroup( String groupname){
		CBaseDBStorageBean.getInstance( null).delSaveGroup(groupname);
	}
}
