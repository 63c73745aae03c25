/*
 * Joins an IPluginApplication host to a PluginManager and registers itself in PluginServices under
 * the host's app id, so the host's size and listener calls reach it. start finds the container,
 * adds the plugin_context layout, loads and attaches the plugins, then watches layout size and the
 * host's destruction. stop undoes this in reverse order. A non-null mPluginManager marks a running
 * app; start while running and stop while stopped do nothing.
 */
package com.nd.hy.android.plugin.frame;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.framework.plugin.R;

import java.io.IOException;

/**
 * Runs a plugin app: on start it puts the plugin layout into the host's container, loads the
 * plugins named in the app's plugin file and tells the listener the app has started; it stops
 * when its host activity is destroyed.
 */
public class PluginApplication<T extends IPluginApplication> {

    public interface OnApplicationListener<T> {
        void onApplicationStart(T application);

        void onApplicationStop(T application);
    }

    private final T mApplication;

    private final String mPluginPath;

    private final PluginContext mPluginContext;

    private PluginManager mPluginManager;

    private OnApplicationListener<T> mOnApplicationListener;

    private ViewGroup mContainer;

    private View mRootView;

    private int mLastWidth;

    private int mLastHeight;

    /**
     * Turns a real size change into a Mode. For example, a first layout at 0,0,1080,1920 notifies
     * 1080x1920, a later pass with the same bounds is ignored, and a rotation to 1920x1080
     * notifies again.
     */
    private final View.OnLayoutChangeListener mSizeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;
            if (mPluginManager == null || (width == mLastWidth && height == mLastHeight)) {
                return;
            }
            mLastWidth = width;
            mLastHeight = height;
            // Full screen is read at the moment of the size change; toggling it without a size
            // change sends no Mode.
            mPluginManager.notifyModeChanged(new Mode(width, height, mApplication.isFullScreen()));
        }
    };

    public PluginApplication(T application, String pluginPath) {
        mApplication = application;
        mPluginPath = pluginPath;
        mPluginContext = new PluginContext(application);
        // Registered at once so host lookups work before start; a later app with the same id
        // replaces this one.
        PluginServices.getInstance().register(application.getAppId(), this);
    }

    /**
     * @param containerId id of the host view the plugins are shown in
     * @throws IllegalStateException when the host has no such view or the plugin file can't be read
     */
    public void start(int containerId) {
        // A second start while running is ignored, even with a different container id.
        if (mPluginManager != null) {
            return;
        }
        // stop unregisters, so a restarted app must register again to be found.
        PluginServices.getInstance().register(mApplication.getAppId(), this);
        Context context = mApplication.getContext();
        View container = context instanceof Activity ? ((Activity) context).findViewById(containerId) : null;
        if (container == null && context instanceof android.support.v4.app.FragmentActivity) {
            // a dialog fragment's views are in its own window, not the activity's
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                // The first fragment view holding the id wins; the container == null test skips
                // the rest, and null list entries are passed over.
                if (container == null && f != null && f.getView() != null) {
                    container = f.getView().findViewById(containerId);
                }
            }
        }
        // A view with the id that is not a ViewGroup is rejected too.
        if (!(container instanceof ViewGroup)) {
            throw new IllegalStateException("plugin container not found: " + containerId);
        }
        mContainer = (ViewGroup) container;
        // Inflated with the container as parent but not attached, so the container's layout params
        // apply, then added explicitly.
        mRootView = LayoutInflater.from(context).inflate(R.layout.plugin_context, mContainer, false);
        mContainer.addView(mRootView);
        View entry = mRootView.findViewById(R.id.fr_entry);
        // Falls back to the root view when the layout has no ViewGroup with id fr_entry.
        ViewGroup entryView = entry instanceof ViewGroup ? (ViewGroup) entry : (ViewGroup) mRootView;

        PluginManager pluginManager = new PluginManager(mPluginContext, mApplication.getFragmentManager(), mPluginPath);
        try {
            pluginManager.load();
        } catch (IOException e) {
            // The layout is removed again, so a failed start leaves the host's views as they were
            // and mPluginManager null, allowing another start.
            mContainer.removeView(mRootView);
            throw new IllegalStateException("plugin file not readable: " + mPluginPath, e);
        }
        // Set only after a successful load, which marks the app as running.
        mPluginManager = pluginManager;
        mPluginManager.attach(entryView);
        // The last size is 0x0 here, so the first non-empty layout always sends an initial Mode.
        mRootView.addOnLayoutChangeListener(mSizeListener);
        if (context instanceof LifecycleOwner) {
            // the plugins go with their activity, however it is left (a stopped app ignores this)
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onHostDestroy() {
                    stop();
                }
            });
        }

        // The listener is told last, once the plugins are loaded and attached.
        if (mOnApplicationListener != null) {
            mOnApplicationListener.onApplicationStart(mApplication);
        }
    }

    /**
     * Unloads the plugins and takes their layout out of the host; a stopped app can be started
     * again.
     */
    public void stop() {
        if (mPluginManager == null) {
            return;
        }
        // The listener hears of the stop before teardown, while the plugins are still loaded.
        if (mOnApplicationListener != null) {
            mOnApplicationListener.onApplicationStop(mApplication);
        }
        mRootView.removeOnLayoutChangeListener(mSizeListener);
        mPluginManager.destroy();
        mPluginManager = null;
        mContainer.removeView(mRootView);
        mRootView = null;
        // Reset so that after a restart the first layout sends a Mode again.
        mLastWidth = 0;
        mLastHeight = 0;
        // Removed only if this object is still the one registered, so a newer app under the same
        // id stays.
        PluginServices.getInstance().unregister(mApplication.getAppId(), this);
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public void setOnApplicationListener(OnApplicationListener<T> listener) {
        mOnApplicationListener = listener;
    }

    public int getWidth() {
        // 0 before start, after stop, or before the first layout.
        return mRootView == null ? 0 : mRootView.getWidth();
    }

    public int getHeight() {
        return mRootView == null ? 0 : mRootView.getHeight();
    }

    public int[] getLocationOnScreen() {
        // {0, 0} when not started; otherwise the root view's screen position.
        int[] location = new int[2];
        if (mRootView != null) {
            mRootView.getLocationOnScreen(location);
        }
        return location;
    }
}
