/*
 * Wraps either a Plan or a user score and points pair, built by two static factories that each
 * fill only their own fields and leave the others null or 0.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

/**
 * 历史学时计划
 */
public class PagerPlan implements Serializable {
    /** 计划对象 */
    public Plan mPlan;

    /**
     * 项目的总学时
     */
    public float mUserScore;

    public float mUserPoints;

    public static PagerPlan transferPlan(Plan plan) {
        PagerPlan pagerPlan = new PagerPlan();
        pagerPlan.mPlan = plan;

        return pagerPlan;
    }

    public static PagerPlan setData(float score, float points) {
        PagerPlan pagerPlan = new PagerPlan();
        pagerPlan.mUserScore = score;
        pagerPlan.mUserPoints = points;

        return pagerPlan;
    }
}
