/*
 * Holds one schedule entry. Every value, including the time, the status and the seven weekday
 * fields, is kept as a String with no parsing or checks, so whatever the exchanged JSON carries
 * passes through unchanged. The command, description and params that sit inside opt_json are
 * flattened into top-level fields here.
 */
package com.dorvadex.android.livehome.json;

/**
 * 预约（定时任务）项目，与CDN交换的JSON对应：schedule_*, run_station, client_zone, device_type,
 * week_1..week_7, opt_json{command, desc, params}
 */
public class BookingBean
{
    /**
     * All fields start as null until they are set, so callers reading them must allow for that.
     */
    private String scheduleId;
    private String scheduleName;
    private String scheduleStatus;
    /**
     * Kept in the text form it arrives in; no time format is enforced here.
     */
    private String scheduleTime;
    private String scheduleType;
    private String runStation;
    private String clientZone;
    private String deviceType;
    /**
     * week1 to week7 map one to one onto week_1 to week_7; the code that reads them decides what
     * each value means.
     */
    private String week1;
    private String week2;
    private String week3;
    private String week4;
    private String week5;
    private String week6;
    private String week7;
    private String command;
    private String description;
    /**
     * params stays a single string, so any structure inside it has to be decoded by the caller.
     */
    private String params;

    /**
     * Getters return the stored reference as it is, or null if the field was never set.
     */
    public String getScheduleId()
    {
        return scheduleId;
    }

    /**
     * Setters store the value as given, null included; nothing is trimmed or validated.
     */
    public void setScheduleId(String scheduleId)
    {
        this.scheduleId = scheduleId;
    }

    public String getScheduleName()
    {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName)
    {
        this.scheduleName = scheduleName;
    }

    public String getScheduleStatus()
    {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus)
    {
        this.scheduleStatus = scheduleStatus;
    }

    public String getScheduleTime()
    {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime)
    {
        this.scheduleTime = scheduleTime;
    }

    public String getScheduleType()
    {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType)
    {
        this.scheduleType = scheduleType;
    }

    public void setRunStation(String runStation)
    {
        this.runStation = runStation;
    }

    public String getClientZone()
    {
        return clientZone;
    }

    public void setClientZone(String clientZone)
    {
        this.clientZone = clientZone;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public String getWeek1()
    {
        return week1;
    }

    public void setWeek1(String week1)
    {
        this.week1 = week1;
    }

    public String getWeek2()
    {
        return week2;
    }

    public void setWeek2(String week2)
    {
        this.week2 = week2;
    }

    public String getWeek3()
    {
        return week3;
    }

    public void setWeek3(String week3)
    {
        this.week3 = week3;
    }

    public String getWeek4()
    {
        return week4;
    }

    public void setWeek4(String week4)
    {
        this.week4 = week4;
    }

    public String getWeek5()
    {
        return week5;
    }

    public void setWeek5(String week5)
    {
        this.week5 = week5;
    }

    public String getWeek6()
    {
        return week6;
    }

    public void setWeek6(String week6)
    {
        this.week6 = week6;
    }

    public String getWeek7()
    {
        return week7;
    }

    public void setWeek7(String week7)
    {
        this.week7 = week7;
    }

    public String getCommand()
    {
        return command;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getParams()
    {
        return params;
    }

    public void setParams(String params)
    {
        this.params = params;
    }
}
