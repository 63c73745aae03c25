/*
 * Wraps a course classification with a display level so that a list can show it as rows of two
 * levels. convertCourseClassifyForShow emits two wrappers around the same classification, one at
 * the given level and one at level + 1. The two-argument constructor copies the title and type id
 * and tags every child CourseType with that id as its first-level id.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseClassifyWrapper implements Serializable {

    /** 一级 */
    public static final int FIRST = 1;
    /** 二级 */
    public static final int SECOND = 2;

    /** 分级状态 */
    private int level;
    private String title;
    private int typeId;

    /**
     * Counts the child course types and stays 0 when the classification or its child list is null;
     * no getter exposes it.
     */
    private int size;
    private CourseClassifys courseClassify;

    public CourseClassifyWrapper(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public CourseClassifys getCourseClassify() {
        return courseClassify;
    }

    public void setCourseClassify(CourseClassifys courseClassify) {
        this.courseClassify = courseClassify;
    }

    public static List<CourseClassifyWrapper> convertCourseClassifyForShow(CourseClassifys courseClassify, int level) {
        List<CourseClassifyWrapper> list = new ArrayList<>();
        // For example, FIRST (1) yields wrappers at levels 1 and 2, and both hold the same
        // courseClassify object.
        list.add(new CourseClassifyWrapper(level, courseClassify));
        list.add(new CourseClassifyWrapper(level + 1, courseClassify));

        return list;
    }

    public CourseClassifyWrapper(int level, CourseClassifys courseClassify) {
        this.level = level;
        this.courseClassify = courseClassify;
        if (courseClassify != null) {
            this.title = courseClassify.getTitle();
            this.typeId = courseClassify.getTypeId();
        }
        // Must run after typeId is copied above, because each child is tagged with that value. The
        // CourseType objects are shared, so building both wrappers writes the same id to them
        // twice.
        if (courseClassify != null && courseClassify.getCourseTypes() != null) {
            this.size = courseClassify.getCourseTypes().size();
            for (CourseType type : courseClassify.getCourseTypes()) {
                type.setFirstLevelId(typeId);
            }
        }
    }
}
