/*
 * Holds the current project's ProjectInfoV2 in memory. init fills it from the local ActiveAndroid
 * table, and update replaces both the table row and the in-memory copy. The two flag methods read
 * only that in-memory copy, so before init or update isShowRecommendArticles gives false.
 * isNoneBar2BeShown combines that flag with the visitor state from AuthProvider.
 */
package com.nd.hy.android.educloud.cache;

import com.activeandroid.query.Select;
import android.content.Context;

import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.ProjectModuleV2;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * 当前项目的配置（ProjectInfoV2）：启动时从本地表读出，取到新的后由 update 存表并替换。
 */
public enum ProjectInfoV2Provider {
    INSTANCE;

    /**
     * Shared by every caller through the enum singleton; it stays null until init finds a row or
     * update receives one.
     */
    private ProjectInfoV2 projectInfo;

    /** 读出本地表中该项目的配置（没有则为 null） */
    public void init(Context app, String projectId) {
        ProviderCriteria criteria = new ProviderCriteria("projectId", projectId);
        projectInfo = new Select().from(ProjectInfoV2.class)
                .where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
    }

    /** 存下服务端取到的配置，替换同一项目的旧行 */
    public void update(ProjectInfoV2 info) {
        // A null result leaves both the table and the in-memory copy unchanged.
        if (info == null) {
            return;
        }
        ProviderCriteria criteria = new ProviderCriteria("projectId", info.getProjectId());
        ProjectInfoV2 old = new Select().from(ProjectInfoV2.class)
                .where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
        // Deleting the old row before saving keeps this path from adding a second row for the same
        // projectId.
        if (old != null) {
            old.delete();
        }
        info.save();
        projectInfo = info;
    }

    public ProjectInfoV2 getProjectInfo() {
        return projectInfo;
    }

    /** 项目里有带推荐文章的模块时，首页显示推荐文章（代替学习计划） */
    public boolean isShowRecommendArticles() {
        if (projectInfo == null) {
            return false;
        }
        List<ProjectModuleV2> modules = projectInfo.getModuleList();
        if (modules == null) {
            return false;
        }
        // Null entries are skipped; one module with a recommendation is enough to return true.
        for (ProjectModuleV2 module : modules) {
            if (module != null && module.isHasRecommend()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 首页折叠区没有要显示的条：推荐文章不显示，而学习计划对游客不显示。
     */
    public boolean isNoneBar2BeShown() {
        // True only for a visitor in a project without recommendation modules; a logged-in user
        // always has the plan bar.
        return !isShowRecommendArticles() && AuthProvider.INSTANCE.isVisitor();
    }
}
