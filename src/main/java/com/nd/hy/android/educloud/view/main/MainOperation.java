package com.nd.hy.android.educloud.view.main;

import com.nd.hy.android.educloud.model.ProjectModuleV2;

/**
 * One entry of the home grid: a project module, its type (the index the grid switches on, 99 for
 * messages) and the unread count shown on the messages entry.
 */
public class MainOperation {
    private final int index;
    private final String name;
    private final ProjectModuleV2 projectModule;
    private int unReadNum;

    public MainOperation(int index, String name, ProjectModuleV2 projectModule) {
        this.index = index;
        this.name = name;
        this.projectModule = projectModule;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public ProjectModuleV2 getProjectModule() {
        return projectModule;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
