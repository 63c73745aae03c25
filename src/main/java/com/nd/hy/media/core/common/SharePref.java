/*
 * Static helpers that store per-video playback progress and small one-time flags in
 * SharedPrefCache stores. Media info is kept in a cache named after the video uuid, under that
 * same uuid, and a new cache object is built on every call. The toggle and guide caches are
 * created lazily on first use and then reused, so only the Context from that first call is ever
 * used for them.
 */
package com.nd.hy.media.core.common;

import android.content.Context;
import android.util.Log;

import com.nd.hy.media.core.engine.model.MediaInfo;

public class SharePref {

    private static final String TOGGLE_CONFIG = "toggle_config";
    private static SharedPrefCache<String, MediaInfo> mMediaPlayStateInfo;
    private static SharedPrefCache<String, Integer> mGuideConfig;
    private static SharedPrefCache<String, Boolean> mToggleConfig;

    /**
     * 获取媒体信息
     * @param context
     * @param key
     * @return
     */
    public static MediaInfo resumeMedia(Context context, String key) {
        if (context == null) {
            return null;
        }
        // The cache is named after the key and read by the same key, which matches how pauseMedia
        // stores an entry under its uuid.
        mMediaPlayStateInfo = new SharedPrefCache<>(context, key, MediaInfo.class);
        return mMediaPlayStateInfo.get(key);
    }

    /**
     * 保存媒体信息
     * @param context
     * @param mediaInfo
     */
    public static void pauseMedia(Context context, MediaInfo mediaInfo) {

        // An out-of-range resume position is changed to 0 on the passed object itself before
        // saving; e.g. last 120000 with duration 90000 is saved as 0, and so is -5.
        if (mediaInfo.last > mediaInfo.duration || mediaInfo.last <0  ) {
            mediaInfo.last = 0;
        }
        mMediaPlayStateInfo = new SharedPrefCache<>(context, mediaInfo.uuid, MediaInfo.class);
        mMediaPlayStateInfo.put(mediaInfo.uuid, mediaInfo);
    }

    /**
     * 清除媒体信息
     * @param context
     * @param mediaInfo
     */
    public static void removeMedia(Context context, MediaInfo mediaInfo) {
        mMediaPlayStateInfo = new SharedPrefCache<>(context, mediaInfo.uuid, MediaInfo.class);
        mMediaPlayStateInfo.remove(mediaInfo.uuid);
    }

    /**
     * 保存网络状态切换是否提示
     * @param context
     * @param hasNotify
     */
    public static void setNetworkNotify(Context context,boolean hasNotify){
        if (mToggleConfig == null){
            // The cache is built once; any Context passed in later calls is ignored after that.
            mToggleConfig = new SharedPrefCache<>(context, TOGGLE_CONFIG, Boolean.class);
        }

        mToggleConfig.put("NetworkNotify", hasNotify);
    }

    /**
     * 网络状态，是否已经提示
     * @param context
     * @return
     */
    public static boolean hasNetworkNotified(Context context){
        if (mToggleConfig == null){
            mToggleConfig = new SharedPrefCache<>(context, TOGGLE_CONFIG, Boolean.class);
        }
        Boolean hasNotify = mToggleConfig.get("NetworkNotify");
        // If nothing has been stored yet the result is false, so the default is "not notified".
        if (hasNotify != null) {
            return hasNotify;
        }
        return false;
    }

    /**
     * 设置引导页提示
     * @param context
     * @param index
     */
    public static void setGuideNotify(Context context, Integer index){
        if (mGuideConfig == null){
            mGuideConfig = new SharedPrefCache<>(context, "GuideNotify", Integer.class);
        }
        // Each guide index gets its own key, e.g. index 2 is stored under "GuideNotify2"; only the
        // presence of the entry matters when it is read back.
        mGuideConfig.put("GuideNotify"+index, index);
        Log.v(SharePref.class.getName(), " hasNotify = " + index);
    }

    /**
     * 是否显示过引导
     * @param context
     * @param index
     * @return
     */
    public static boolean hasGuideNotified(Context context, Integer index){
        if (mGuideConfig == null){
            mGuideConfig = new SharedPrefCache<>(context, "GuideNotify", Integer.class);
        }
        Integer isNotified = mGuideConfig.get("GuideNotify"+index);
        // Any stored value counts as shown, so this becomes true once setGuideNotify has been
        // called with the same index.
        return isNotified!=null;
    }

}
