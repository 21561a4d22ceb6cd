package com.dorvadex.android.livehome.poss;

import com.valtabex.saoss.temperature.sp.SmartDayTemperatureSP;
import com.valtabex.saoss.temperature.vo.ExpertCurveInitContants;
import com.valtabex.saoss.temperature.vo.ExpertMode;
import com.valtabex.saoss.temperature.vo.SmartDayTemperatureVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import poss.client.api.SIT;
import poss.client.fun.BaseFun;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

/**
 * A smart box's day curves on the portal (smartdaytemperatureserv): each mode is 24 hourly points
 * (smart_time "HH:00:00", temperature, humidity) under one expert_mode_id, with the box id as
 * pro_id and the mode's name as pattern. The box's own smart modes (Child, Old, Normal) sit beside
 * the user's DIY modes. getSmartBoxTemperatureCurves keeps the box's modes in the cache folder,
 * where getDIYSmartBoxModeAndCurve reads them.
 */
public class ExpertCurve {

	private static ExpertCurve instance = null;
	private String boxId;
	private String cacheDir;

	private ExpertCurve(String boxId, String cacheDir) {
		this.boxId = boxId;
		this.cacheDir = cacheDir;
	}

	public static synchronized ExpertCurve getInstance(String boxId, String cacheDir) {
		if (instance == null || !instance.boxId.equals(boxId) || !instance.cacheDir.equals(cacheDir)) {
			instance = new ExpertCurve(boxId, cacheDir);
		}
		return instance;
	}

	/** Fetches every mode of the box from the portal, waiting at most timeout ms, into the cache. */
	public void getSmartBoxTemperatureCurves(final String boxId, int timeout) throws Throwable {
		FutureTask<ArrayList<ExpertMode>> task = new FutureTask<ArrayList<ExpertMode>>(new Callable<ArrayList<ExpertMode>>() {
			public ArrayList<ExpertMode> call() throws Exception {
				return queryModes(boxId, "");
			}
		});
		new Thread(task).start();
		ArrayList<ExpertMode> modes = task.get(timeout, TimeUnit.MILLISECONDS);
		new File(cacheDir).mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile(cacheDir, boxId)));
		try {
			out.writeObject(modes);
		} finally {
			out.close();
		}
	}

	/** The box's DIY modes as last fetched into the cache, in the order they were made. */
	@SuppressWarnings("unchecked")
	public ArrayList<ExpertMode> getDIYSmartBoxModeAndCurve(String cacheDir, String boxId) throws Throwable {
		ArrayList<ExpertMode> modes;
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile(cacheDir, boxId)));
		try {
			modes = (ArrayList<ExpertMode>) in.readObject();
		} finally {
			in.close();
		}
		ArrayList<ExpertMode> diy = new ArrayList<ExpertMode>();
		for (ExpertMode mode : modes) {
			String name = mode.getExpert_mode_name();
			if (!ExpertCurveInitContants.CHILD_SMART_MODE.equals(name) && !ExpertCurveInitContants.OLD_SMART_MODE.equals(name)
					&& !ExpertCurveInitContants.NORMAL_SMART_MODE.equals(name)) {
				diy.add(mode);
			}
		}
		return diy;
	}

	/**
	 * Saves a mode of 24 hourly temperatures and humidities for the box under name; a mode of the box
	 * that already has this name gets the new points. Returns the mode's id ("" when none came back).
	 */
	public String addSmarboxMode(String boxId, String name, ArrayList<Double> temperatures, ArrayList<Double> humidities)
			throws Throwable {
		String modeId = "";
		for (ExpertMode mode : queryModes(boxId, "")) {
			if (mode.getExpert_mode_name().equals(name)) {
				modeId = mode.getExpert_mode_id();
				deleteMode(modeId);
			}
		}
		for (int i = 0; i < temperatures.size(); i++) {
			XMLObject req = SmartDayTemperatureSP.packAddSingle(LHUser.getLocalIP(), "Android", "", "", boxId, "", modeId, boxId,
					String.format("%02d:00:00", i), name, "", String.valueOf(temperatures.get(i)), String.valueOf(humidities.get(i)), "", "");
			List<ElementData> rows = invoke(req).getElementDatas("row");
			if (rows.size() == 0) {
				return "";
			}
			modeId = rows.get(0).getAttributeValue("expert_mode_id");
		}
		return modeId;
	}

	public boolean deleteMode(String modeId) throws Throwable {
		invoke(SmartDayTemperatureSP.packRemoveAllDayCurve(LHUser.getLocalIP(), "Android", "", "", boxId, "", modeId));
		return true;
	}

	/** Renames the box's mode; false when the box has no such mode. */
	public boolean updateModeName(String modeId, String newName, String boxId) throws Throwable {
		List<ElementData> points = queryPoints(boxId, modeId);
		for (ElementData point : points) {
			invoke(SmartDayTemperatureSP.packUpdate(LHUser.getLocalIP(), "Android", "", "", boxId, "", point.getAttributeValue("auto_id"),
					newName, "$", "$", "$", "$", "$"));
		}
		return points.size() > 0;
	}

	/** Sets the temperature and humidity of one point of a mode. */
	public boolean updateDayCurve(SmartDayTemperatureVo point) throws Throwable {
		invoke(SmartDayTemperatureSP.packUpdatePoint(LHUser.getLocalIP(), "Android", "", "", point.getPro_id(), "",
				point.getSmart_time(), point.getPro_id(), point.getExpert_mode_id(), point.getTemperature(), point.getHumidity()));
		return true;
	}

	/** The box's modes (or the one mode modeId) with their points in time order, modes in id order. */
	private ArrayList<ExpertMode> queryModes(String boxId, String modeId) throws Exception {
		LinkedHashMap<String, ExpertMode> modes = new LinkedHashMap<String, ExpertMode>();
		for (ElementData row : queryPoints(boxId, modeId)) {
			String id = row.getAttributeValue("expert_mode_id");
			ExpertMode mode = modes.get(id);
			if (mode == null) {
				mode = new ExpertMode();
				mode.setExpert_mode_id(id);
				mode.setExpert_mode_name(row.getAttributeValue("pattern"));
				mode.setPro_id(row.getAttributeValue("pro_id"));
				mode.setList(new ArrayList<SmartDayTemperatureVo>());
				modes.put(id, mode);
			}
			SmartDayTemperatureVo point = new SmartDayTemperatureVo();
			point.setExpert_mode_id(id);
			point.setPro_id(row.getAttributeValue("pro_id"));
			point.setSmart_time(row.getAttributeValue("smart_time"));
			point.setTemperature(row.getAttributeValue("temperature"));
			point.setHumidity(row.getAttributeValue("humidity"));
			mode.getList().add(point);
		}
		ArrayList<ExpertMode> list = new ArrayList<ExpertMode>(modes.values());
		Collections.sort(list, (a, b) -> a.getExpert_mode_id().length() != b.getExpert_mode_id().length()
				? a.getExpert_mode_id().length() - b.getExpert_mode_id().length() : a.getExpert_mode_id().compareTo(b.getExpert_mode_id()));
		for (ExpertMode mode : list) {
			Collections.sort(mode.getList(), (a, b) -> a.getSmart_time().compareTo(b.getSmart_time()));
		}
		return list;
	}

	/** The points of the box (or of its mode modeId) as the portal holds them. */
	private static List<ElementData> queryPoints(String boxId, String modeId) throws Exception {
		return invoke(SmartDayTemperatureSP.packQuery(LHUser.getLocalIP(), "Android", "", "", boxId, "", "", "", boxId, modeId,
				"", "", "", "", "List", "1", "10000")).getElementDatas("row");
	}

	private static ElementData invoke(XMLObject req) throws Exception {
		try {
			return BaseFun.codingTransSpecialChar(BaseFun.getResultDataElement(req,
					SIT.getInstance().getHostPort() + "/SAOSSServer/SmartDayTemperatureServ"));
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw new Exception(e);
		}
	}

	private static File cacheFile(String cacheDir, String boxId) {
		return new File(cacheDir, boxId + ".curve");
	}
}
