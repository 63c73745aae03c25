// Stand-in for Umeng push's com.umeng.message.PushAgent (the old SDK the code uses; no registry serves
// a fitting version). No push server is reached: enable() registers this device locally.
package com.umeng.message;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** Push registration, aliases and tags kept in memory. */
public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private final TagManager mTagManager = new TagManager();
    private boolean mEnabled;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void onAppStart() {
    }

    public void enable() {
        mEnabled = true;
        UmengRegistrar.register(mContext);
    }

    public boolean isRegistered() {
        return mEnabled && !UmengRegistrar.getRegistrationId(mContext).isEmpty();
    }

    public void setDebugMode(boolean debug) {
    }

    public void setResourcePackageName(String packageName) {
    }

    /**
     * The handler is kept but never called, since no messages arrive.
     */
    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }

    /**
     * No alias is stored or sent; the answer is only whether enable() has run and a token exists.
     * Umeng's SDK sends the alias to its server.
     */
    public boolean addAlias(String alias, String type) throws Exception {
        return isRegistered();
    }

    public boolean removeAlias(String alias, String type) throws Exception {
        return isRegistered();
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    /** The device's tags. */
    public static class TagManager {
        private final Set<String> mTags = new LinkedHashSet<String>();

        public synchronized Result add(String... tags) throws Exception {
            for (String tag : tags) {
                mTags.add(tag);
            }
            return new Result();
        }

        public synchronized java.util.List<String> list() throws Exception {
            return new java.util.ArrayList<String>(mTags);
        }

        public synchronized Result reset() throws Exception {
            mTags.clear();
            return new Result();
        }

        /** The answer to a tag request. */
        public static class Result {
        }
    }
}
