/*
 * Static front for one SearchHistory with its own preference name, so home article searches stay
 * apart from the other lists; each method forwards unchanged.
 */
package com.nd.hy.android.educloud.cache;

import java.util.List;

/**
 * 美丽家乡文章搜索记录：最近搜的在前，同一关键字只留一条
 */
public class HomeSearchCache {

    private static final SearchHistory HISTORY = new SearchHistory("edu_home_search_cache");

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
