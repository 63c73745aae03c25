/*
 * Levelled logging over Android Log: each constant writes under its own tag, and one shared static
 * threshold decides which constants print. All output goes through Log.d whatever the level.
 */
package com.nd.hy.android.hermes.frame.base;

import android.util.Log;

/**
 * 基于Android Log封装的具备Level区划的日志系统，基于Android Studio Logcat 高级Level/TAG 过滤能力。
 *
 */
public enum HermesLogger {

    /**
     * 正常信息
     */
    D(1,"Normal"),
    /**
     * 错误信息
     */
    E(2,"Error"),

    ;



    private int mLevel;

    private String mTag;

    HermesLogger(int level, String tag) {

        mLevel = level;
        mTag = tag;
    }


    public static boolean isDebugLevel() {

        // Debug means the threshold is below E's level 2, as after setDebug(D) or setDebug(null).
        if(sDebugLevel < E.mLevel){
            return true;
        }

        return false;
    }

    public static void setDebug(HermesLogger logger) {

        if(logger == null){
            sDebugLevel =0;
            return;
        }

        sDebugLevel = logger.mLevel;
    }


    private static int sDebugLevel;

    public void print(String msg) {

        // A constant prints only when its level is at least the threshold; with the default 0 both
        // print, and after setDebug(E) only E does.
        if(mLevel < sDebugLevel){
            return;
        }

        Log.d(mTag, msg);
    }

    public void print(Object who, String msg) {

        if(mLevel < sDebugLevel){
            return;
        }

        Log.d(mTag, who.toString() + " " + msg);
    }

    public void print(Throwable throwable) {

        if(mLevel < sDebugLevel){
            return;
        }

        Log.d(mTag, throwable.toString());
    }
}
