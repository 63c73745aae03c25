/*
 * ActiveAndroid row with one stored integer read from the JSON point key. There is no setter, so
 * the value comes only from JSON or from the table.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 学习课程所需积分的提示（积分不足时存下，显示后删除）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckCoursePoint extends Model {

    @Column
    @JsonProperty("point")
    private int point;

    public int getPoint() {
        return point;
    }
}
