/*
 * Learning state of a resource as an int code from 0 to 4; valueOf(int) turns a code back into a
 * constant, and getDrawableLevel reuses the code as a drawable level.
 */
package com.nd.hy.android.educloud.model;

/**
 * 资源状态枚举对象
 */
public enum ResourceStatus {
    /**
     * 未设置
     */
    NONE(0), // Table Cache 需要初始值
    /**
     * 未学习
     */
    NO_YET(1),
    /**
     * 学习中
     */
    STUDYING(2),
    /**
     * 已完成
     */
    COMPLETED(3),
    /**
     * 锁
     */
    LOCK(4);

    private int status = 0;

    ResourceStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Any other code, such as 0, 7 or -1, returns NONE.
     */
    public static ResourceStatus valueOf(int status) {
        switch (status) {
            case 1:
                return NO_YET;
            case 2:
                return STUDYING;
            case 3:
                return COMPLETED;
            case 4:
                return LOCK;
            default:
                return NONE;
        }
    }

    public int getDrawableLevel() {
        return this.status;
    }

}
