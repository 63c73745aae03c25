/*
 * Gson writes date under the key date, in Gson's default date format unless the Gson instance sets
 * another.
 */
package com.nd.hy.android.educloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * 报名信息里的一个日期，用 Gson 写成 JSON 取其文本
 */
public class EnrollDate {

    @SerializedName("date")
    private Date date;

    public void setDate(Date date) {
        this.date = date;
    }
}
