/*
 * Stateless helpers for plant data on the SAOSSServer endpoints. Each one packs a request with
 * PlantInfoSP, PlantGrowSP or PlantDeviceSP and passes it, with the matching servlet URL, to
 * BaseFun.getResultDataElement. The reply's special characters are converted, and the attributes
 * of its "row" elements are copied into org.json objects. List methods return one JSONObject per
 * row, in order, and detail methods read a single row. Device-binding methods add, rename and
 * delete the link between a plant and a module_no, identified by dp_id. The server address is read
 * from SIT.getInstance().getHostPort() on every call.
 */
package com.dorvadex.android.livehome.poss;

import com.valtabex.plant.sp.PlantDeviceSP;
import com.valtabex.plant.sp.PlantGrowSP;
import com.valtabex.plant.sp.PlantInfoSP;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import poss.client.api.SIT;
import poss.client.fun.BaseFun;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

public class LHPlant {
	
	public static List<JSONObject> getAllPlantList() throws Throwable {
		// Queries in "List" mode with no filters; an empty result gives an empty list.
		XMLObject xml = PlantInfoSP.packQuery("", "Android", "", "", "", "", "", "", 
			"", "", "", "", "", "List", "1", "1");
		
		ElementData plantXml = BaseFun.getResultDataElement(xml, SIT.getInstance().getHostPort()+"/SAOSSServer/PlantInfoServ");
		plantXml = BaseFun.codingTransSpecialChar(plantXml);
		
		JSONObject dbInfo;
		// Each row becomes a fresh JSONObject; an attribute that comes back null leaves its key
		// out, since org.json's put with a null value removes the key.
		List<ElementData> list = plantXml.getElementDatas("row");
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (ElementData e : list) {
			dbInfo = new JSONObject();
			dbInfo.put("plant_id", e.getAttributeValue("plant_id")); 
			dbInfo.put("plant_type", e.getAttributeValue("plant_type"));
			dbInfo.put("plant_name", e.getAttributeValue("plant_name"));
			dbInfo.put("plant_detail", e.getAttributeValue("plant_detail"));
			dbInfo.put("plant_image", e.getAttributeValue("plant_image"));
			dbInfo.put("create_time", e.getAttributeValue("create_time"));
			dbInfo.put("note", e.getAttributeValue("note"));
			dbInfo.put("remark", e.getAttributeValue("remark"));
			result.add(dbInfo);
		}
		return result;
	}
	
	public static JSONObject getPlantDetail(String plant_id) throws Throwable {
		// plant_id sits in the seventh argument position, and "Single" mode asks for one record.
		XMLObject xml = PlantInfoSP.packQuery("", "Android", "", "", "", "", plant_id, "", 
				"", "", "", "", "", "Single", "1", "1");
		
		ElementData plantXml = BaseFun.getResultDataElement(xml, SIT.getInstance().getHostPort()+"/SAOSSServer/PlantInfoServ");
		plantXml = BaseFun.codingTransSpecialChar(plantXml);
		
		JSONObject dbInfo;
		// Only the first "row" is read; any other rows in the result are ignored.
		ElementData e  = plantXml.getElementData("row");
		dbInfo = new JSONObject();
		dbInfo.put("plant_id", e.getAttributeValue("plant_id")); 
		dbInfo.put("plant_type", e.getAttributeValue("plant_type"));
		dbInfo.put("plant_name", e.getAttributeValue("plant_name"));
		dbInfo.put("plant_detail", e.getAttributeValue("plant_detail"));
		dbInfo.put("plant_image", e.getAttributeValue("plant_image"));
		dbInfo.put("create_time", e.getAttributeValue("create_time"));
		dbInfo.put("note", e.getAttributeValue("note"));
		dbInfo.put("remark", e.getAttributeValue("remark"));
		
		return dbInfo;
	}
	
	public static List<JSONObject> getPlantGrowDetail(String plant_id) throws Throwable {
		// Filters grow records by plant_id and yields one JSONObject per returned row.
		XMLObject xml = PlantGrowSP.packQueryView("", "Android", "", "", "", "", "", plant_id, "", 
			"", "", "", "", "", "", "", "", "", "List", "1", "1");
		
		ElementData plantXml = BaseFun.getResultDataElement(xml, SIT.getInstance().getHostPort()+"/SAOSSServer/PlantGrowServ");
		plantXml = BaseFun.codingTransSpecialChar(plantXml);
		
		JSONObject dbInfo;
		List<ElementData> list = plantXml.getElementDatas("row");
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (ElementData e : list) {
			dbInfo = new JSONObject();
			dbInfo.put("grow_id", e.getAttributeValue("grow_id")); 
			dbInfo.put("plant_id", e.getAttributeValue("plant_id"));
			dbInfo.put("plant_type", e.getAttributeValue("plant_type"));
			dbInfo.put("plant_name", e.getAttributeValue("plant_name"));
			dbInfo.put("plant_detail", e.getAttributeValue("plant_detail"));
			dbInfo.put("plant_image", e.getAttributeValue("plant_image"));
			dbInfo.put("grow_type", e.getAttributeValue("grow_type"));
			dbInfo.put("grow_cycle", e.getAttributeValue("grow_cycle"));
			// grow_demp and grow_damp are distinct attribute names, and both are copied as they
			// stand.
			dbInfo.put("grow_demp", e.getAttributeValue("grow_demp"));
			dbInfo.put("grow_damp", e.getAttributeValue("grow_damp"));
			dbInfo.put("create_time", e.getAttributeValue("create_time"));
			dbInfo.put("note", e.getAttributeValue("note"));
			dbInfo.put("remark", e.getAttributeValue("remark"));
			result.add(dbInfo);
		}
		return result;
	}
	
	public static List<JSONObject> getAllPlantByDevice(String module_no) throws Throwable {
		// module_no selects the plants bound to one device.
		XMLObject xml = PlantDeviceSP.packQueryView("", "Android", "", "", "", "", "", "", 
			"", "", "", "", module_no, "", 
			"", "", "List", "1", "1");
		
		ElementData plantXml = BaseFun.getResultDataElement(xml, SIT.getInstance().getHostPort()+"/SAOSSServer/PlantDeviceServ");
		plantXml = BaseFun.codingTransSpecialChar(plantXml);
		
		JSONObject dbInfo;
		List<ElementData> list = plantXml.getElementDatas("row");
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (ElementData e : list) {
			dbInfo = new JSONObject();
			dbInfo.put("dp_id", e.getAttributeValue("dp_id")); 
			dbInfo.put("plant_id", e.getAttributeValue("plant_id"));
			dbInfo.put("plant_type", e.getAttributeValue("plant_type"));
			dbInfo.put("plant_name", e.getAttributeValue("plant_name"));
			dbInfo.put("plant_detail", e.getAttributeValue("plant_detail"));
			dbInfo.put("plant_image", e.getAttributeValue("plant_image"));
			dbInfo.put("module_no", e.getAttributeValue("module_no"));
			dbInfo.put("nick_name", e.getAttributeValue("nick_name"));
			dbInfo.put("start_time", e.getAttributeValue("start_time"));
			// now_time comes from the server_time attribute of the result element, not from the
			// row, so every object in one reply carries the same value.
			dbInfo.put("now_time", plantXml.getAttributeValue("server_time"));
			dbInfo.put("note", e.getAttributeValue("note"));
			dbInfo.put("remark", e.getAttributeValue("remark"));
			result.add(dbInfo);
		}
		return result;
	}
	
	/**
	 * start_time is sent as its decimal string; for example, 1500 becomes "1500".
	 */
	public static void addPlantByDevice ( String module_no, String plant_id, String nick_name,
			long start_time ) throws Throwable
	{
		XMLObject xml = PlantDeviceSP.packAddSingle("", "Android", "", "", "", "", 
				plant_id, module_no, nick_name, start_time+"", "", "");
			
			// Nothing from the reply is returned; the method completes once getResultDataElement
			// returns.
			BaseFun.getResultDataElement(xml, SIT.getInstance().getHostPort()+"/SAOSSServer/PlantDeviceServ");
	}
	
	public static JSONObject getPlantDetailByDevice(String dp_id) throws Throwable {
		
		// Uses "List" mode filtered by dp_id, then keeps only the first row below.
		XMLObject xml = PlantDeviceSP.packQueryView("", "Android", "", "", "", "", dp_id, "", 
			"", "", "", "", "", "", 
			"", "", "List", "1", "1");
		
		ElementData plantXml = BaseFun.getResultDataElement(xml, SIT.getInstance().getHostPort()+"/SAOSSServer/PlantDeviceServ");
		plantXml = BaseFun.codingTransSpecialChar(plantXml);
		
		JSONObject dbInfo;
		ElementData e  = plantXml.getElementData("row");
		dbInfo = new JSONObject();
		dbInfo.put("dp_id", e.getAttributeValue("dp_id")); 
		dbInfo.put("plant_id", e.getAttributeValue("plant_id"));
		dbInfo.put("plant_type", e.getAttributeValue("plant_type"));
		dbInfo.put("plant_name", e.getAttributeValue("plant_name"));
		dbInfo.put("plant_detail", e.getAttributeValue("plant_detail"));
		dbInfo.put("plant_image", e.getAttributeValue("plant_image"));
		dbInfo.put("module_no", e.getAttributeValue("module_no"));
		dbInfo.put("nick_name", e.getAttributeValue("nick_name"));
		dbInfo.put("start_time", e.getAttributeValue("start_time"));
		dbInfo.put("now_time", plantXml.getAttributeValue("server_time"));
		dbInfo.put("note", e.getAttributeValue("note"));
		dbInfo.put("remark", e.getAttributeValue("remark"));
		
		return dbInfo;
	}
	
	public static void delPlantByDevice(String dp_id) throws Throwable {
		
		// Removes one binding by dp_id; the plant record in PlantInfoSP is not touched here.
		XMLObject xml = PlantDeviceSP.packDelSingle("", "Android", "", "", "", "", dp_id);
		
		BaseFun.getResultDataElement(xml, SIT.getInstance().getHostPort()+"/SAOSSServer/PlantDeviceServ");
	}
	
	public static void updatePlantByDevice(String dp_id, String nick_name) throws Throwable {
		
		// "$" 表示该字段不修改
		XMLObject xml = PlantDeviceSP.packUpdate("", "Android", "", "", "", "", dp_id, 
				"$", nick_name, "$", "$", "$");
		
		BaseFun.getResultDataElement(xml, SIT.getInstance().getHostPort()+"/SAOSSServer/PlantDeviceServ");
	}
	
	/**
	 * Prints the full plant list, or the stack trace of whatever the request throws.
	 */
	public static void main(String[] args) {
		try {
			System.out.println(getAllPlantList());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
}
