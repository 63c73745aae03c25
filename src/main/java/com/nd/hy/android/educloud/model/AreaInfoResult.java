/*
 * Gson-mapped holder with getters only. A list missing from the JSON stays null and a missing
 * version stays 0, so readers should check the lists before iterating.
 */
package com.nd.hy.android.educloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地区数据包（随安装包带的 initdata/area_info.json，用 Gson 读）：省、市、区县三级列表和数据版本
 */
public class AreaInfoResult {

    @SerializedName("version")
    private long version;

    @SerializedName("provSvrList")
    private List<AreaInfoSvr> provSvrList;

    @SerializedName("citySvrList")
    private List<AreaInfoSvr> citySvrList;

    @SerializedName("distSvrList")
    private List<AreaInfoSvr> distSvrList;

    public long getVersion() {
        return version;
    }

    public List<AreaInfoSvr> getProvSvrList() {
        return provSvrList;
    }

    public List<AreaInfoSvr> getCitySvrList() {
        return citySvrList;
    }

    public List<AreaInfoSvr> getDistSvrList() {
        return distSvrList;
    }
}
