/*
 * Builds XML request objects for the weather business, with one static factory for each operation:
 * add, del, query and update. The single-record factories take an information element from SPBase
 * and attach each weather field as an attribute after passing it through format. They then wrap it
 * with getXMLObject along with the caller's IP, route note, operator and customer credentials and
 * the operation name. The list factories hand caller-built elements to getXMLObject unchanged.
 */
package poss.weather.api;

import java.util.ArrayList;

import poss.client.common.SPBase;
import poss.xml.XMLElement;
import poss.xml.XMLObject;

/**
 * SP方式天气服务API
 */
public final class POSSWeatherSP extends SPBase {
	/**
	 * Business name sent with every request this class builds.
	 */
	private static final String business = "saweatherserv";

	/**
	 * The caller supplies finished elements, so format is not applied to them here.
	 */
	public static final XMLObject packAddList(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, POSSWeatherSP.business, "add", pInfoList);
	}

	/**
	 * Carries no weather_id attribute, unlike the delete, query and update requests; the remaining
	 * fields become attributes under their lower-case names.
	 */
	public static final XMLObject packAddSingle(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pADDRESS_ID, String pWEATHER_DATE, String pWEATHER_DETAIL,
			String pLOW_TEMP, String pHIGH_TEMP, String pNOW_TEMPERATURE,
			String pTHE_WIND, String pWIND_SPEED, String pHUMIDITY,
			String pWEATHER_STATUS, String pWEEK_DATE) {
		XMLElement information = getInformation();
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("weather_date", format(pWEATHER_DATE));
		information.addAttribute("weather_detail", format(pWEATHER_DETAIL));
		information.addAttribute("low_temp", format(pLOW_TEMP));
		information.addAttribute("high_temp", format(pHIGH_TEMP));
		information
				.addAttribute("now_temperature", format(pNOW_TEMPERATURE));
		information.addAttribute("the_wind", format(pTHE_WIND));
		information.addAttribute("wind_speed", format(pWIND_SPEED));
		information.addAttribute("humidity", format(pHUMIDITY));
		information.addAttribute("weather_status", format(pWEATHER_STATUS));
		information.addAttribute("week_date", format(pWEEK_DATE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, POSSWeatherSP.business, "add", information);
	}

	public static final XMLObject packDelList(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			ArrayList<XMLElement> pInfoList) {
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, POSSWeatherSP.business, "del", pInfoList);
	}

	/**
	 * Identifies the record to delete by weather_id, address_id and weather_date only.
	 */
	public static final XMLObject packDelSingle(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pWEATHER_ID, String pADDRESS_ID, String pWEATHER_DATE) {
		XMLElement information = getInformation();
		information.addAttribute("weather_id", format(pWEATHER_ID));
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("weather_date", format(pWEATHER_DATE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, POSSWeatherSP.business, "del", information);
	}

	/**
	 * Every filter is written as an attribute even when it is an empty string, which is how
	 * DatabaseWeather leaves unused filters blank. There is no weather_detail filter.
	 */
	public static final XMLObject packQuery(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pWEATHER_ID, String pADDRESS_ID, String pWEATHER_DATE,
			String pLOW_TEMP, String pHIGH_TEMP, String pNOW_TEMPERATURE,
			String pTHE_WIND, String pWIND_SPEED, String pHUMIDITY,
			String pWEATHER_STATUS, String pWEEK_DATE, String pQueryType,
			String pPage, String pSize) {
		// The query type, page and size go on the element itself through getInformationAddPage,
		// not as weather attributes.
		XMLElement information = getInformationAddPage(pQueryType, pPage, pSize);
		information.addAttribute("weather_id", format(pWEATHER_ID));
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("weather_date", format(pWEATHER_DATE));
		information.addAttribute("low_temp", format(pLOW_TEMP));
		information.addAttribute("high_temp", format(pHIGH_TEMP));
		information
				.addAttribute("now_temperature", format(pNOW_TEMPERATURE));
		information.addAttribute("the_wind", format(pTHE_WIND));
		information.addAttribute("wind_speed", format(pWIND_SPEED));
		information.addAttribute("humidity", format(pHUMIDITY));
		information.addAttribute("weather_status", format(pWEATHER_STATUS));
		information.addAttribute("week_date", format(pWEEK_DATE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, POSSWeatherSP.business, "query", information);
	}

	/**
	 * weather_id, address_id and weather_date identify the existing record. Each replacement value
	 * goes in a matching attribute prefixed "new_", so the date itself can also be changed.
	 */
	public static final XMLObject packUpdate(String pIP, String pRouteNote,
			String pOP, String pOPPIN, String pCustomer, String pCustomerPIN,
			String pWEATHER_ID, String pADDRESS_ID, String pWEATHER_DATE,
			String pNewWEATHER_DATE, String pNewWEATHER_DETAIL,
			String pNewLOW_TEMP, String pNewHIGH_TEMP,
			String pNewNOW_TEMPERATURE, String pNewTHE_WIND,
			String pNewWIND_SPEED, String pNewHUMIDITY,
			String pNewWEATHER_STATUS, String pNewWEEK_DATE) {
		XMLElement information = getInformation();
		information.addAttribute("weather_id", format(pWEATHER_ID));
		information.addAttribute("address_id", format(pADDRESS_ID));
		information.addAttribute("weather_date", format(pWEATHER_DATE));
		information.addAttribute("new_weather_date", format(pNewWEATHER_DATE));
		information.addAttribute("new_weather_detail",
				format(pNewWEATHER_DETAIL));
		information.addAttribute("new_low_temp", format(pNewLOW_TEMP));
		information.addAttribute("new_high_temp", format(pNewHIGH_TEMP));
		information.addAttribute("new_now_temperature",
				format(pNewNOW_TEMPERATURE));
		information.addAttribute("new_the_wind", format(pNewTHE_WIND));
		information.addAttribute("new_wind_speed", format(pNewWIND_SPEED));
		information.addAttribute("new_humidity", format(pNewHUMIDITY));
		information.addAttribute("new_weather_status",
				format(pNewWEATHER_STATUS));
		information.addAttribute("new_week_date", format(pNewWEEK_DATE));
		return getXMLObject(pIP, pRouteNote, pOP, pOPPIN, pCustomer,
				pCustomerPIN, POSSWeatherSP.business, "update",
				information);
	}
}
