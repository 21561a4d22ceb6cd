/*
 * Local SQLite store for appliances, their photos, relay server entries and a table mapping model
 * codes to function lists. One helper per application context is shared through getInstance, and
 * the read and write methods are synchronized on it, so calls from different threads run one at a
 * time. Appliance rows hold the shared fields plus optional per-type columns, and toValues and
 * fromCursor translate between a row and the subclass picked by its type column. onCreate creates
 * all four tables at version 1.
 */
package com.dorvadex.android.livehome.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvadex.android.livehome.beans.AircleanerInfo;
import com.dorvadex.android.livehome.beans.AirconInfo;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.AppliancePhoto;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.beans.DehumidifierInfo;
import com.dorvadex.android.livehome.beans.HotfanInfo;
import com.dorvadex.android.livehome.beans.OvenInfo;
import com.dorvadex.android.livehome.beans.SmartboxInfo;

import java.util.ArrayList;

/**
 * 本地数据库：家电、家电照片、CDN服务器、型号→功能表
 */
public class LivehomeDatabase extends SQLiteOpenHelper {
	private static final String TAG = "LivehomeDatabase";
	private static final String DATABASE_NAME = "livehome.db";
	private static final int VERSION = 1;

	private static final String TABLE_APPLIANCE = "appliance";
	private static final String TABLE_PHOTO = "appliance_photo";
	private static final String TABLE_CDN = "cdn";
	private static final String TABLE_MODEL = "appliance_model";

	private static LivehomeDatabase instance = null;
	private final Context appContext;

	/**
	 * Private, so getInstance is the only way in; the null cursor factory selects SQLite's default
	 * cursors.
	 */
	private LivehomeDatabase(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		appContext = context;
	}

	/**
	 * 每个应用一个实例
	 */
	public static synchronized LivehomeDatabase getInstance(Context context) {
		// The application context outlives activities, so the shared helper is not tied to one
		// screen; a null application context falls back to the given one.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// A new helper is built only when none exists or the context differs; otherwise every
		// caller shares the same instance and its open database.
		if (instance == null || instance.appContext != app) {
			instance = new LivehomeDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// appliance is keyed by id, so an insert with CONFLICT_REPLACE overwrites the row for that
		// id; run_mode, indoor_temp, temp_unit and co2 are filled only for the types that use
		// them.
		db.execSQL("CREATE TABLE " + TABLE_APPLIANCE + " (id TEXT PRIMARY KEY, type TEXT, model TEXT,"
				+ " nikename TEXT, functions TEXT, status TEXT, registed INTEGER, power INTEGER,"
				+ " run_mode TEXT, indoor_temp INTEGER, temp_unit INTEGER, co2 TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_PHOTO + " (appliance_id TEXT PRIMARY KEY, url TEXT)");
		// The autoincrement _id gives the read order, and insertCdnInfo keeps at most one row.
		db.execSQL("CREATE TABLE " + TABLE_CDN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, domain TEXT,"
				+ " ip TEXT, port TEXT, phone_port TEXT, protocol TEXT, status TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_MODEL + " (code TEXT PRIMARY KEY, functions TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	//////////////////////////////// 家电 ////////////////////////////

	/**
	 * 按类型新建对应的家电对象
	 */
	private static ApplianceInfo newApplianceInfo(String type) {
		// aircon and airconmobile both map to AirconInfo; an unknown or null type yields a plain
		// ApplianceInfo, whose read ignores the per-type columns.
		if ("aircon".equals(type) || "airconmobile".equals(type)) {
			return new AirconInfo();
		} else if ("purify".equals(type)) {
			return new AircleanerInfo();
		} else if ("dehumidifier".equals(type)) {
			return new DehumidifierInfo();
		} else if ("hotfan".equals(type)) {
			return new HotfanInfo();
		} else if ("smartbox".equals(type)) {
			return new SmartboxInfo();
		} else if ("oven".equals(type)) {
			return new OvenInfo();
		}
		return new ApplianceInfo();
	}

	/**
	 * Shared columns are always written, per-type columns only for the matching subclass; columns
	 * left out become NULL on a replace-insert but keep their old value on update.
	 */
	private static ContentValues toValues(ApplianceInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getAppliancesId());
		values.put("type", info.getAppliancesType());
		values.put("model", info.getAppliancesModel());
		values.put("nikename", info.getAppliancesNikeName());
		values.put("functions", info.getAppliancesFun());
		values.put("status", info.getApplianceStatus());
		values.put("registed", info.getRegistedStatus());
		values.put("power", info.isPowerOn() ? 1 : 0);
		if (info instanceof AirconInfo) {
			AirconInfo aircon = (AirconInfo) info;
			values.put("run_mode", aircon.getAirconRunMode());
			values.put("indoor_temp", aircon.getIndoorTemprature());
			// Booleans are stored as 1 or 0 to match the == 1 tests in fromCursor.
			values.put("temp_unit", aircon.getTempUnitSwitch() ? 1 : 0);
		} else if (info instanceof AircleanerInfo) {
			values.put("run_mode", ((AircleanerInfo) info).getAirconRunMode());
		} else if (info instanceof DehumidifierInfo) {
			DehumidifierInfo dehumidifier = (DehumidifierInfo) info;
			values.put("run_mode", dehumidifier.getDehumidifierRunMode());
			values.put("indoor_temp", dehumidifier.getIndoorTemprature());
		} else if (info instanceof HotfanInfo) {
			HotfanInfo hotfan = (HotfanInfo) info;
			values.put("run_mode", hotfan.getHotfanRunMode());
			values.put("co2", hotfan.getHotfanCo2());
		} else if (info instanceof SmartboxInfo) {
			values.put("run_mode", ((SmartboxInfo) info).getSmartboxRunMode());
		}
		return values;
	}

	private static ApplianceInfo fromCursor(Cursor cursor) {
		// The type is read first because it decides which subclass to build before any field is
		// filled.
		String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
		ApplianceInfo info = newApplianceInfo(type);
		info.setAppliancesId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
		info.setAppliancesType(type);
		info.setAppliancesModel(cursor.getString(cursor.getColumnIndexOrThrow("model")));
		info.setAppliancesNikeName(cursor.getString(cursor.getColumnIndexOrThrow("nikename")));
		info.setAppliancesFun(cursor.getString(cursor.getColumnIndexOrThrow("functions")));
		// A NULL status arrives as null and the setter turns it into "", the same as a fresh
		// object.
		info.setApplianceStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
		info.setRegistedStatus(cursor.getInt(cursor.getColumnIndexOrThrow("registed")));
		info.setPowerOn(cursor.getInt(cursor.getColumnIndexOrThrow("power")) == 1);
		String runMode = cursor.getString(cursor.getColumnIndexOrThrow("run_mode"));
		int tempIndex = cursor.getColumnIndexOrThrow("indoor_temp");
		// A NULL indoor_temp, as for a row saved from a type without that column, becomes -1, the
		// subclasses' own unknown value.
		int indoorTemp = cursor.isNull(tempIndex) ? -1 : cursor.getInt(tempIndex);
		if (info instanceof AirconInfo) {
			AirconInfo aircon = (AirconInfo) info;
			aircon.setAirconRunMode(runMode);
			aircon.setIndoorTemprature(indoorTemp);
			// The flag is true only for a stored 1; any other value reads as off.
			aircon.setTempUnitSwitch(cursor.getInt(cursor.getColumnIndexOrThrow("temp_unit")) == 1);
		} else if (info instanceof AircleanerInfo) {
			((AircleanerInfo) info).setAirconRunMode(runMode);
		} else if (info instanceof DehumidifierInfo) {
			((DehumidifierInfo) info).setDehumidifierRunMode(runMode);
			((DehumidifierInfo) info).setIndoorTemprature(indoorTemp);
		} else if (info instanceof HotfanInfo) {
			((HotfanInfo) info).setHotfanRunMode(runMode);
			((HotfanInfo) info).setHotfanCo2(cursor.getString(cursor.getColumnIndexOrThrow("co2")));
		} else if (info instanceof SmartboxInfo) {
			((SmartboxInfo) info).setSmartboxRunMode(runMode);
		}
		return info;
	}

	private ArrayList<ApplianceInfo> queryAppliances(String selection, String[] args) {
		ArrayList<ApplianceInfo> list = new ArrayList<ApplianceInfo>();
		// Ordering by rowid gives insertion order; a replace-insert deletes and re-adds the row,
		// so a replaced appliance usually moves to the end.
		Cursor cursor = getReadableDatabase().query(TABLE_APPLIANCE, null, selection, args,
				null, null, "rowid");
		// Closing in finally keeps the cursor from leaking when fromCursor throws, e.g. on a
		// missing column.
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized long insertApplianceInfo(ApplianceInfo info) {
		// Inserts or replaces by id and returns the new row id, or -1 when the insert fails.
		return getWritableDatabase().insertWithOnConflict(TABLE_APPLIANCE, null, toValues(info),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized int updateApplianceInfo(ApplianceInfo info) {
		// Changes only an existing row and returns how many rows changed, 0 for an unknown id.
		return getWritableDatabase().update(TABLE_APPLIANCE, toValues(info), "id=?",
				new String[] { info.getAppliancesId() });
	}

	public synchronized int deleteApplianceById(String applianceId) {
		return getWritableDatabase().delete(TABLE_APPLIANCE, "id=?", new String[] { applianceId });
	}

	public synchronized int deleteAllAppliance() {
		return getWritableDatabase().delete(TABLE_APPLIANCE, null, null);
	}

	/**
	 * @return 家电，没有时为null
	 */
	public synchronized ApplianceInfo queryApplianceById(String applianceId) {
		// Null is answered with null before any query runs.
		if (applianceId == null) {
			return null;
		}
		ArrayList<ApplianceInfo> list = queryAppliances("id=?", new String[] { applianceId });
		// id is the primary key, so at most one row can match.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @return 该类型的全部家电（按类型的子类），没有时为空列表
	 */
	public synchronized ArrayList<ApplianceInfo> queryApplianceByType(String type) {
		// A new empty list is returned, the same as when no row matches.
		if (type == null) {
			return new ArrayList<ApplianceInfo>();
		}
		return queryAppliances("type=?", new String[] { type });
	}

	/**
	 * 型号码（14位）对应的功能列表，没有时为null
	 */
	public synchronized String queryApplianceType(String modelCode) {
		String functions = null;
		Cursor cursor = getReadableDatabase().query(TABLE_MODEL, new String[] { "functions" },
				"code=?", new String[] { modelCode }, null, null, null);
		try {
			// code is the primary key, so only the first row is read; with no row the result stays
			// null.
			if (cursor.moveToFirst()) {
				functions = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		return functions;
	}

	//////////////////////////////// 照片 ////////////////////////////

	/**
	 * @return 照片地址，没有时为null
	 */
	public synchronized String queryPhotoByApplianceId(String applianceId) {
		String url = null;
		if (applianceId == null) {
			return null;
		}
		Cursor cursor = getReadableDatabase().query(TABLE_PHOTO, new String[] { "url" },
				"appliance_id=?", new String[] { applianceId }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				url = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		return url;
	}

	public synchronized long insertPersonPhoto(AppliancePhoto photo) {
		ContentValues values = new ContentValues();
		values.put("appliance_id", photo.getApplianceId());
		values.put("url", photo.getAppliancePhotoUrl());
		// Keyed by appliance_id, so saving a photo for an appliance that already has one replaces
		// its URL.
		return getWritableDatabase().insertWithOnConflict(TABLE_PHOTO, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized int updateAppliancePhoto(AppliancePhoto photo) {
		ContentValues values = new ContentValues();
		values.put("url", photo.getAppliancePhotoUrl());
		// Changes only the URL of an existing row; it returns 0 and adds nothing when the
		// appliance has no photo row yet.
		return getWritableDatabase().update(TABLE_PHOTO, values, "appliance_id=?",
				new String[] { photo.getApplianceId() });
	}

	//////////////////////////////// CDN ////////////////////////////

	/**
	 * 保存登录时得到的CDN服务器，取代之前的记录
	 */
	public synchronized long insertCdnInfo(CdnInfo cdn) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("domain", cdn.getDomain());
		values.put("ip", cdn.getIp());
		values.put("port", cdn.getPort());
		values.put("phone_port", cdn.getPhonePort());
		values.put("protocol", cdn.getProtocol());
		values.put("status", cdn.getStatus());
		long id;
		// Delete and insert share one transaction, so the table is never left emptied part way; if
		// either step throws, endTransaction runs without setTransactionSuccessful and the delete
		// is rolled back.
		db.beginTransaction();
		try {
			db.delete(TABLE_CDN, null, null);
			id = db.insert(TABLE_CDN, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return id;
	}

	public synchronized ArrayList<CdnInfo> queryAllCdnInfo() {
		ArrayList<CdnInfo> list = new ArrayList<CdnInfo>();
		// Ordered by _id, which is insertion order; because insertCdnInfo clears the table first,
		// the list normally holds one entry, or none before the first save.
		Cursor cursor = getReadableDatabase().query(TABLE_CDN, null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				CdnInfo cdn = new CdnInfo();
				cdn.setDomain(cursor.getString(cursor.getColumnIndexOrThrow("domain")));
				cdn.setIp(cursor.getString(cursor.getColumnIndexOrThrow("ip")));
				cdn.setPort(cursor.getString(cursor.getColumnIndexOrThrow("port")));
				cdn.setPhonePort(cursor.getString(cursor.getColumnIndexOrThrow("phone_port")));
				cdn.setProtocol(cursor.getString(cursor.getColumnIndexOrThrow("protocol")));
				cdn.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
				list.add(cdn);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
