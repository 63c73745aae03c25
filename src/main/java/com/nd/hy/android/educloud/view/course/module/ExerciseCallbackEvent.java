/*
 * Carries the result of a finished exercise: the catalog id plus the done and total question
 * counts, read from the extras of the paper-finished broadcast.
 */
package com.nd.hy.android.educloud.view.course.module;

import android.os.Bundle;

import com.nd.up91.module.exercise.model.PaperStatic;

/**
 * <pre>
 *    核心功能 : 练习回调事件
 * </pre>
 */
public class ExerciseCallbackEvent {

    private String catalogId;

    private int done;

    private int total;

    public static ExerciseCallbackEvent generateEventFromBundle(Bundle bundle) {
        // The bundle must hold a PaperStatic under exerciseStatic, because done and total are read
        // straight from it. catalogId is null when that key is absent.
        PaperStatic paperStatic = (PaperStatic) bundle.getSerializable("exerciseStatic");
        String catalogId = bundle.getString("catalogId");
        int done = paperStatic.getDoneCnt();
        int total = paperStatic.getTotalCnt();
        return new ExerciseCallbackEvent(catalogId, done, total);
    }

    public ExerciseCallbackEvent(String catalogId, int done, int total) {
        this.catalogId = catalogId;
        this.done = done;
        this.total = total;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public int getDone() {
        return done;
    }

    public int getTotal() {
        return total;
    }

}
