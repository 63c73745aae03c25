/*
 * Gson-mapped id and name with getters only; either one stays null when its key is missing.
 */
package com.nd.hy.android.educloud.model;

import com.google.gson.annotations.SerializedName;

/**
 * 地区数据包中的一项：地区编码和名称
 */
public class AreaInfoSvr {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
