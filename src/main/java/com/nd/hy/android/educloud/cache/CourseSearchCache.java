/*
 * Static front for one SearchHistory with its own preference name, so course searches never mix
 * with the other search lists; each method forwards unchanged.
 */
package com.nd.hy.android.educloud.cache;

import java.util.List;

/**
 * 课程搜索记录：最近搜的在前，同一关键字只留一条
 */
public class CourseSearchCache {

    private static final SearchHistory HISTORY = new SearchHistory("edu_course_search_cache");

    public static List<String> getList() {
        return HISTORY.getList();
    }

    public static void updateData(String keyword) {
        HISTORY.add(keyword);
    }

    public static void clearHistory() {
        HISTORY.clear();
    }
}
