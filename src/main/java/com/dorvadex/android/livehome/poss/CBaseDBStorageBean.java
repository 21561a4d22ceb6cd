/*
 * Stores string values in one SQLite table, keyed by a group name and a parameter name, in a
 * database file named after the app package. One instance is created lazily and shared, and its
 * data methods are synchronized on it. setSavePara first calls getSavePara to choose between
 * insert, update, doing nothing or, for a null value, delete, so this path keeps one row per
 * group/name pair. getSaveGroup returns a group's rows as a map ordered by parameter name.
 */
package com.dorvadex.android.livehome.poss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;

class CBaseDBStorageBean extends SQLiteOpenHelper {          // 扩展SQLiteOpenHelper类
	
	/**
	 * Passed to SQLiteOpenHelper as the schema version; raising it calls onUpgrade, which leaves
	 * the table as it is.
	 */
	private static final int VERSION = 4; 					// 定义数据库版本	
	private static CBaseDBStorageBean instance = null;	
	/**
	 * The table has no unique constraint on GROUP_NAME plus PARA_NAME, so only the
	 * read-before-write in setSavePara keeps each pair to one row.
	 */
	private final String CTEATE_POSS_TABLE_SQL = "CREATE TABLE POSS_BEAN_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT," 
	        + "GROUP_NAME  VARCHAR, " + "PARA_NAME VARCHAR, "+ "PARA_VALUE  VARCHAR);" ;

	private CBaseDBStorageBean(Context mContext ) { 
		super(mContext, mContext.getPackageName() +".db", null, VERSION);
	}

	/**
	 * The first call must pass a non-null context; with null it returns null and caches nothing.
	 * Later calls may pass null and get the cached instance.
	 */
	public static synchronized CBaseDBStorageBean getInstance(Context context){
		if(instance == null ){
			if( context == null ) return null;
			instance = new CBaseDBStorageBean(context);
		}
		return instance ;
	}
	
	public synchronized String getSavePara( String groupname, String paraname){
		// Null, empty or whitespace-only keys return null without running a query.
		if(isNull(groupname) || isNull(paraname) ) { return null ; }
		String result = null;
		Cursor cur = getReadableDatabase().query("POSS_BEAN_TABLE", 
				new String [] { "PARA_VALUE" },
				"GROUP_NAME=? and PARA_NAME=? ",
				new String [] {groupname ,paraname }, 
				null, null, null );

		if (cur != null && cur.getCount() > 0) {
			// The loop body runs once because of the break, so it only reads the first matching
			// row. If several rows share the pair, one of them is returned.
			while (cur.moveToFirst()) {	
				result = cur.getString(cur.getColumnIndex("PARA_VALUE")); 
				break ;
			}	
		}
		if (cur != null) { cur.close(); }
		return result;
	}

	public synchronized void setSavePara( String groupname, String paraname, String paravalue){
		if(isNull(groupname) || isNull(paraname) ) { return ; }
		// A null value deletes every row for the pair instead of storing a null.
		if(paravalue == null){
			getWritableDatabase().delete("POSS_BEAN_TABLE", "GROUP_NAME=? and  PARA_NAME=? ",
					new String [] { groupname ,paraname } );
		}else{
			// This is a reentrant call on the same monitor. A null result means no row exists,
			// which picks insert.
			String valuetemp = getSavePara( groupname, paraname);
			if( valuetemp == null ){
				ContentValues values = new ContentValues();
				values.put("GROUP_NAME", groupname);
				values.put("PARA_NAME", paraname );
				values.put("PARA_VALUE", paravalue );
				long result = getWritableDatabase().insert("POSS_BEAN_TABLE", null, values );
				if( result < 0){
					System.err.println("Insert fail.");
				}
			}else if(valuetemp.equals(paravalue)){
				//nothing to do
			}else{
				// The update changes every row that matches the group and name.
				ContentValues values = new ContentValues();
				values.put("PARA_VALUE", paravalue);
				int result = getWritableDatabase().update("POSS_BEAN_TABLE", 
						values, "GROUP_NAME=? and  PARA_NAME=? ",
						new String [] { groupname , paraname });
				if( result < 0){
					System.err.println("Update fail.");
				}	
			}
		}
	}

	
	/**
	 * Returns null, not an empty map, for a blank name or a group with no rows. The LinkedHashMap
	 * keeps the ascending PARA_NAME order of the query, and if a name repeats, the later row wins.
	 */
	public synchronized LinkedHashMap<String, String> getSaveGroup( String groupname){
		if(isNull(groupname)) { return null ; }
		LinkedHashMap<String, String> result = null;

		Cursor cur = getReadableDatabase().query("POSS_BEAN_TABLE", 
				new String [] { "PARA_NAME", "PARA_VALUE" },
				"GROUP_NAME=?",
				new String [] {groupname }, 
				null, null, "PARA_NAME ASC", null );

		if (cur.getCount() > 0) {
			result = new LinkedHashMap< String, String>();
			// The cursor starts before the first row, so moveToNext also reads row one.
			while (cur.moveToNext()) {
				String name = cur.getString(cur.getColumnIndex("PARA_NAME"));
				String value = cur.getString(cur.getColumnIndex("PARA_VALUE"));
				result.put(name, value);
			}
			cur.close();
		}else{
			if (cur != null) { cur.close(); }		
		}
		return result;
	}

	public synchronized void delSaveGroup( String groupname){
		if(isNull(groupname)) { return ; }
		getWritableDatabase().delete("POSS_BEAN_TABLE", "GROUP_NAME=?",
				new String [] { groupname } );
	}

	@Override
	public void onCreate(SQLiteDatabase db) { 
		db.execSQL( CTEATE_POSS_TABLE_SQL );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		System.out.println("DB oldVersion= "+oldVersion+", newVersion="+newVersion);
		//nothing to do.
	}      


	/**
	 * Trims before the length check, so " " counts as missing, while "a " counts as present.
	 */
	private boolean isNull(String para){
		return para == null || para.trim().length() == 0;
	}
}
