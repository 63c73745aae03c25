/*
 * Fetches Umeng online parameters and relays the fetched JSON to one optional external listener.
 * Construction enables auto location, asks MobclickAgent to refresh online config and registers
 * this object as the callback, so onDataReceived logs each payload and forwards it.
 * getConfigParams then reads a single value by key, such as the announcement or forced-update
 * parameter names declared here.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * Umeng 的在线参数
 */
public class OnlineConfigAgent implements UmengOnlineConfigureListener {

    //在线状态
    public static final String STATUS_OFF = "0";
    //在线状态
    public static final String STATUS_ON = "1";

    //公告，显示，1，0
    public static final String PARAM_AFFICHE_SHOW = "affiche_show";
    //公告，类型
    public static final String PARAM_AFFICHE_TYPE = "affiche_type";
    //公告，内容
    public static final String PARAM_AFFICHE_MSG = "affiche_message";
    //更新，强制最小版本
    public static final String PARAM_FORCE_UPDATE_MIN_VERSION = "force_update_min_version";
    //更新，强制升级信息
    public static final String PARAM_FORCE_UPDATE_MSG = "force_update_message";

    private static OnlineConfigAgent intance;

    /**
     * Lazily creates one shared instance, keeping the Context from the first call and ignoring
     * later contexts.
     */
    public static OnlineConfigAgent getIntance(Context context) {
        if (intance == null) {
            intance = new OnlineConfigAgent(context);
        }
        return intance;
    }


    private UmengOnlineConfigureListener mUmengOnlineConfigureListener;

    public OnlineConfigAgent(Context context) {
        mContext = context;
        MobclickAgent.setAutoLocation(true);
        MobclickAgent.updateOnlineConfig(mContext);
        MobclickAgent.setOnlineConfigureListener(this);

    }

    /**
     * Repeats the refresh and listener registration with Umeng debug logging switched on.
     */
    public void initOnlineConfigAgent() {
        //打开友盟的调试log
        MobclickAgent.setDebugMode(true);
        MobclickAgent.updateOnlineConfig(mContext);
        MobclickAgent.setOnlineConfigureListener(this);
    }

    private Context mContext;

    @Override
    public void onDataReceived(JSONObject data) {
        //打印参数
        Log.e("DDDD", "online config=====" + (data==null?"NULL":data.toString()));

        //分拆到外部监听
        if (null != mUmengOnlineConfigureListener) {
            mUmengOnlineConfigureListener.onDataReceived(data);
        }
    }

    /**
     * Only one external listener is held: setting another replaces it, and null stops forwarding.
     */
    public void setOnlineConfigureListener(UmengOnlineConfigureListener mUmengOnlineConfigureListener) {
        this.mUmengOnlineConfigureListener = mUmengOnlineConfigureListener;
    }

    /**
     * 读取配置参数
     */
    public String getConfigParams(String key) {
        //读取前先调用onResume
        MobclickAgent.onResume(mContext);

        return MobclickAgent.getConfigParams(mContext, key);
    }
}
