/*
 * Converts booking schedules between bean objects and JSON text. The two serializers build a flat
 * JSON object of schedule fields, with a nested "opt_json" object holding command, desc and
 * params; the update variant also adds "schedule_id". The two parsers return a LinkedHashMap keyed
 * by schedule_id: one reads a single object carrying only the id, the other reads an array of full
 * schedules. None of the methods throws JSONException; each logs it and returns whatever it built
 * before the failure.
 */
package com.dorvadex.android.livehome.json;

import android.util.Log;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil
{
    private static final String TAG = "JsonUtil";

    /**
     * 预约项目静态字符(bean) 转 json字符串
     */
    public static String beanToBookingSetJsonString(BookingBean bean)
    {
        // A null bean yields the text of an empty JSON object rather than null, so callers always
        // get a body to send.
        if(bean == null)
        {
            return "{}";
        }
        else
        {
            JSONObject setBooker = new JSONObject();
            // The command fields go in a separate object so that they appear nested under
            // "opt_json" in the output.
            JSONObject opt_json = new JSONObject();

            try {
                setBooker.put("schedule_name", bean.getScheduleName());
                setBooker.put("schedule_status", bean.getScheduleStatus());
                setBooker.put("schedule_time", bean.getScheduleTime());
                setBooker.put("schedule_type", bean.getScheduleType());
                setBooker.put("client_zone", bean.getClientZone());
                setBooker.put("device_type", bean.getDeviceType());
                setBooker.put("week_1", bean.getWeek1());
                setBooker.put("week_2", bean.getWeek2());
                setBooker.put("week_3", bean.getWeek3());
                setBooker.put("week_4", bean.getWeek4());
                setBooker.put("week_5", bean.getWeek5());
                setBooker.put("week_6", bean.getWeek6());
                setBooker.put("week_7", bean.getWeek7());

                opt_json.put("command", bean.getCommand());
                opt_json.put("desc", bean.getDescription());
                opt_json.put("params", bean.getParams());

                setBooker.put("opt_json", opt_json);
            }
            catch (JSONException e)
            {
                // The partly filled object is still returned below, so a failure part-way gives
                // JSON without the later keys rather than an error.
                Log.e(TAG, "bean to booking set json error !");
                e.printStackTrace();
            }

            return setBooker.toString();
        }
    }

    /**
     * 预约项目更新(bean) 转 json字符串
     */
    public static String beanToBookingUpdateJsonString(BookingBean bean)
    {
        if(bean == null)
        {
            return "{}";
        }
        else
        {
            JSONObject setBooker = new JSONObject();
            JSONObject opt_json = new JSONObject();

            try {
                // The id is the only key the update body has beyond the set body. Everything else
                // mirrors beanToBookingSetJsonString, so the two should be changed together.
                setBooker.put("schedule_id", bean.getScheduleId());
                setBooker.put("schedule_name", bean.getScheduleName());
                setBooker.put("schedule_status", bean.getScheduleStatus());
                setBooker.put("schedule_time", bean.getScheduleTime());
                setBooker.put("schedule_type", bean.getScheduleType());
                setBooker.put("client_zone", bean.getClientZone());
                setBooker.put("device_type", bean.getDeviceType());
                setBooker.put("week_1", bean.getWeek1());
                setBooker.put("week_2", bean.getWeek2());
                setBooker.put("week_3", bean.getWeek3());
                setBooker.put("week_4", bean.getWeek4());
                setBooker.put("week_5", bean.getWeek5());
                setBooker.put("week_6", bean.getWeek6());
                setBooker.put("week_7", bean.getWeek7());

                opt_json.put("command", bean.getCommand());
                opt_json.put("desc", bean.getDescription());
                opt_json.put("params", bean.getParams());

                setBooker.put("opt_json", opt_json);
            }
            catch (JSONException e)
            {
                Log.e(TAG, "bean to booking update json error !");
                e.printStackTrace();
            }

            return setBooker.toString();
        }
    }

    /**
     * 设置预约项目返回的 json 转 bean
     */
    public static LinkedHashMap<String, BookingBean> bookingSetJsonStringToBean(String jsonString)
    {
        LinkedHashMap<String, BookingBean> bean_list = new LinkedHashMap<String, BookingBean>();

        try
        {
            // Only the id is read from the reply, so every other field of the returned bean keeps
            // BookingBean's defaults.
            JSONObject item = new JSONObject(jsonString);

            BookingBean bean = new BookingBean();
            bean.setScheduleId(item.getString("schedule_id"));

            // The map holds at most one entry here. A reply that is not a JSON object, or that
            // lacks "schedule_id", leaves it empty.
            bean_list.put(item.getString("schedule_id"), bean);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "booking set json to bean error : " + jsonString);
            e.printStackTrace();
        }

        return bean_list;
    }

    /**
     * Get预约项目 json 转 bean
     */
    public static LinkedHashMap<String, BookingBean> bookingGetJsonStringToBean(String jsonString)
    {
        LinkedHashMap<String, BookingBean> bean_list = new LinkedHashMap<String, BookingBean>();

        try
        {
            JSONArray jArray = new JSONArray(jsonString);

            for(int i=0; i<jArray.length(); i++)
            {
                JSONObject item = jArray.getJSONObject(i);

                BookingBean bean = new BookingBean();
                // Every key read with getString is required. A single missing key throws and stops
                // the loop, so schedules already added stay in the map and the rest are dropped.
                bean.setScheduleId(item.getString("schedule_id"));
                bean.setScheduleName(item.getString("schedule_name"));
                bean.setScheduleStatus(item.getString("schedule_status"));
                bean.setScheduleTime(item.getString("schedule_time"));
                bean.setScheduleType(item.getString("schedule_type"));
                // "run_station" is read here although neither serializer writes it.
                bean.setRunStation(item.getString("run_station"));
                bean.setClientZone(item.getString("client_zone"));
                bean.setDeviceType(item.getString("device_type"));
                bean.setWeek1(item.getString("week_1"));
                bean.setWeek2(item.getString("week_2"));
                bean.setWeek3(item.getString("week_3"));
                bean.setWeek4(item.getString("week_4"));
                bean.setWeek5(item.getString("week_5"));
                bean.setWeek6(item.getString("week_6"));
                bean.setWeek7(item.getString("week_7"));

                // getString turns a nested object into its JSON text, so "opt_json" parses whether
                // the server sends it as an object or as an encoded string.
                JSONObject opt_json_item = new JSONObject(item.getString("opt_json"));
                bean.setCommand(opt_json_item.getString("command"));
                bean.setDescription(opt_json_item.getString("desc"));
                bean.setParams(opt_json_item.getString("params"));

                // Map order follows array order. A repeated schedule_id replaces the earlier bean
                // but keeps the earlier position, so for [A, B, A'] the map is A', B.
                bean_list.put(item.getString("schedule_id"), bean);
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "booking get json to bean error : " + jsonString);
            e.printStackTrace();
        }

        // The map may be empty, or may hold only the schedules that came before a failed element.
        return bean_list;
    }

}
