/*
 * Serializable holder for two package-visible collections: a map from string keys to maps of
 * string keys to lists of any element type, and a list of ExpertMode. Getters return the live
 * collections and setters replace them.
 */
package com.valtabex.saoss.temperature.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SmartTemperatureVo implements Serializable {
	private static final long serialVersionUID = -1973234411444949409L;
	HashMap<String,HashMap<String,ArrayList<?>>>map=new HashMap<String,HashMap<String,ArrayList<?>>>(0);
	ArrayList<ExpertMode>list= new ArrayList<ExpertMode>();
	public HashMap<String, HashMap<String, ArrayList<?>>> getMap() {
		return map;
	}
	public void setMap(HashMap<String, HashMap<String, ArrayList<?>>> map) {
		this.map = map;
	}
	public ArrayList<ExpertMode> getList() {
		return list;
	}
	public void setList(ArrayList<ExpertMode> list) {
		this.list = list;
	}


}
