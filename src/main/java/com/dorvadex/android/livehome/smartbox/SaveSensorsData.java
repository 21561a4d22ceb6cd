/*
 * Holds one shared set of scene-test readings and scene settings, each kept as the text handed to
 * its setter with no parsing or checking; every field starts null and stays null until its own
 * setter runs.
 */
package com.dorvadex.android.livehome.smartbox;

/**
 * 情景测试时智能管家上报的传感器数据（AT+SBOXSTI）及情景模拟模式（AT+SBOXSES）
 */
public class SaveSensorsData {
    /**
     * Created lazily by getInstance; all callers share this one object, so a value set by one
     * caller is seen by every other holder.
     */
    private static SaveSensorsData instance = null;

    /**
     * Readings are stored as received text, so an empty string or non-numeric text is kept
     * unchanged.
     */
    private String indoorTemperature = null;
    private String indoorHumidity = null;
    private String outdoorTemperature = null;
    private String outdoorHumidity = null;
    private String indoorCo2 = null;
    private String airQuality = null;
    private String currentTime = null;
    private String smartMode = null;
    private String currentDust = null;
    private String currentMethanal = null;
    private String expertSeason = null;

    /**
     * synchronized so two threads making the first call cannot each build their own instance.
     */
    public static synchronized SaveSensorsData getInstance() {
        if (instance == null) {
            instance = new SaveSensorsData();
        }
        return instance;
    }

    public void setIndoorTemperature(String indoorTemperature) {
        this.indoorTemperature = indoorTemperature;
    }

    public void setIndoorHumidity(String indoorHumidity) {
        this.indoorHumidity = indoorHumidity;
    }

    public void setOutdoorTemperature(String outdoorTemperature) {
        this.outdoorTemperature = outdoorTemperature;
    }

    public void setOutdoorHumidity(String outdoorHumidity) {
        this.outdoorHumidity = outdoorHumidity;
    }

    public void setIndoorCo2(String indoorCo2) {
        this.indoorCo2 = indoorCo2;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setSmartMode(String smartMode) {
        this.smartMode = smartMode;
    }

    public void setCurrentDust(String currentDust) {
        this.currentDust = currentDust;
    }

    public void setCurrentMethanal(String currentMethanal) {
        this.currentMethanal = currentMethanal;
    }

    public void setExpertSeason(String expertSeason) {
        this.expertSeason = expertSeason;
    }
}
