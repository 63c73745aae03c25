/*
 * A single enum instance keeps weak references to registered activities so it can finish all of
 * them, or all but one class, in one call. Every access to the list happens under the instance's
 * lock.
 */
package com.nd.hy.android.hermes.frame.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的Activity，以便一次关闭全部或除某类之外的页面
 */
public enum PageManager {
    INSTANCE;

    /**
     * The references are weak, so being listed here does not keep an activity alive.
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

    public synchronized void registerActivity(Activity activity) {
        prune();
        mActivities.add(new WeakReference<Activity>(activity));
    }

    /**
     * 关闭所有不属于clazz类的页面
     */
    public void destroyExcept(Class<? extends Activity> clazz) {
        // finish is called on a copy taken under the lock, so the list itself is not walked while
        // activities close.
        for (Activity activity : snapshot()) {
            // Classes are compared exactly, so subclasses of clazz are finished too.
            if (clazz == null || !clazz.equals(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有页面
     */
    public void destroy() {
        destroyExcept(null);
    }

    private synchronized List<Activity> snapshot() {
        prune();
        List<Activity> list = new ArrayList<Activity>();
        for (WeakReference<Activity> ref : mActivities) {
            Activity activity = ref.get();
            if (activity != null) {
                list.add(activity);
            }
        }
        return list;
    }

    /**
     * Drops entries whose activity was collected or is finishing; both callers hold the lock.
     */
    private void prune() {
        for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing()) {
                it.remove();
            }
        }
    }
}
