/*
 * Resource kinds with int codes, used to turn server codes and counts into display values.
 * valueOf(int) parses a code, getIconDrawableLevel folds PAPER into EXAM, and getStatusForShow
 * formats a number per kind.
 */
package com.nd.hy.android.educloud.model;

/**
 * 功能描述:资源类型枚举对象，主要用于展示
 */
public enum ResourceType {
    NONE(0),    // Table Cache 需要初始值
    VIDEO(1),
    DOCUMENT(2),
    EXAM(3),
    PAPER(4);

    private int code;

    ResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Both 3 and 5 give EXAM, so EXAM.getCode() returns 3 while getExerciseType() returns 5 for
     * it; unknown codes give NONE.
     */
    public static ResourceType valueOf(int type) {
        switch (type) {
            case 1:
                return VIDEO;
            case 2:
                return DOCUMENT;
            case 5:
            case 3:
                return EXAM;
            case 4:
                return PAPER;
            default:
                return NONE;
        }
    }

    /**
     * PAPER returns 3 instead of 4, so papers share the exam icon level.
     */
    public int getIconDrawableLevel() {
        if (this == PAPER) {
            return EXAM.getCode();
        }

        return this.code;
    }

    /**
     * 是否拥有对应的资源id
     */
    public boolean hasResourceId() {
        return this != NONE;
    }

    /**
     * VIDEO casts data to int and reads it as seconds, e.g. 125 gives "02:05". DOCUMENT gives ""
     * for 0 and "12页" for 12, and NONE just prints the number.
     */
    public String getStatusForShow(long data) {
        switch (this) {
            case VIDEO:
                return convertTime((int) data);
            case EXAM:
            case PAPER:
                return String.valueOf(data) + "题";
            case DOCUMENT:
                return 0 == data ? "" : String.valueOf(data) + "页";
            default:
                return String.valueOf(data);
        }
    }

    /**
     * Minutes are not capped at 59: 3700 seconds gives "61:40".
     */
    private String convertTime(int time) {
        int minute = time / 60;
        int second = time % 60;

        StringBuilder sb = new StringBuilder();

        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
        sb.append(':');

        if (second < 10) {
            sb.append('0');
        }
        sb.append(second);

        return sb.toString();
    }

    /**
     * 是否拥有时长字段
     */
    public boolean hasDuration() {
        return this != NONE && this != EXAM && this != PAPER;
    }

    public boolean isExercise() {
        return this == ResourceType.EXAM || this == ResourceType.PAPER;
    }

    public int getExerciseType() {
        switch (this) {
            case EXAM:
                return 5;
            case PAPER:
                return 4;
            default:
                return 0;
        }
    }
}
