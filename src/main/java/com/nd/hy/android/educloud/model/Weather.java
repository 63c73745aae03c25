/*
 * Weather reply parsed by Jackson and Serializable, so it can be put in an Intent or Bundle. Every
 * field, date and temperature included, stays the string that was sent, so no parsing or units are
 * applied here. Unknown keys are ignored.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 项目所在城市的天气
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Weather implements Serializable {
    @JsonProperty("city")
    private String city;
    @JsonProperty("date")
    private String date;
    @JsonProperty("info")
    private String info;
    @JsonProperty("temperature")
    private String temperature;
    /**
     * Kept as a plain string; loading the image is left to whoever displays it.
     */
    @JsonProperty("iconUrl")
    private String iconUrl;

    public Weather() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
