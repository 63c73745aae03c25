/*
 * The user's plan summary, read from JSON and stored as one ActiveAndroid row. The caller sets uid
 * and projectId.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习计划：计划列表（以 JSON 文本存在这一行里）和总学时、总积分
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPLan extends Model {

    /**
     * The column names ArrayList as the collection type and Plan as the element type, with
     * isJsonText set, so the whole plan list is kept as text in this row's column.
     */
    @Column(collection = ArrayList.class, element = Plan.class, isJsonText = true)
    @JsonProperty("plans")
    private List<Plan> plans;

    /**
     * totalHours and totalPoints are floats, unlike the int totalPoint in MinePoint.
     */
    @Column
    @JsonProperty("totalHours")
    private float totalHours;

    @Column
    @JsonProperty("totalPoints")
    private float totalPoints;

    @Column(name = "userId")
    private long uid;

    @Column
    private String projectId;

    public List<Plan> getPlans() {
        return plans;
    }

    public float getTotalHours() {
        return totalHours;
    }

    public float getTotalPoints() {
        return totalPoints;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
