/*
 * Sends reader events to the plugins of one reader instance, with one NotificationService per app
 * id kept in a static map. Each event first looks up the plugin list through PluginServices by the
 * stored app id, and does nothing (or returns false) when no plugin application or manager is
 * registered. Document-loading, page and open-failed events go to every plugin, posted to its view
 * when it has one and called inline otherwise. The onBefore callbacks ask plugins inline, in list
 * order, and stop at the first true. Scale, scroll, gesture and toolbar events reach only plugins
 * implementing the matching listener.
 */
package com.nd.hy.android.reader.core;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.OnDocOpenListener;
import com.nd.hy.android.reader.core.listener.OnGestureListener;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.core.listener.OnPageLoadingListener;
import com.nd.hy.android.reader.core.listener.OnScaleListener;
import com.nd.hy.android.reader.core.listener.OnScrollListener;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件通知服务
 */
public class NotificationService implements OnDocLoadingListener, OnDocOpenListener, OnPageChangeListener, OnPageLoadingListener, OnScaleListener, OnScrollListener, OnGestureListener, OnToolBarListener {

    private final static String TAG = "NotificationService";

    /**
     * key -> String:AppId instance ->NotificationService:通知中心
     */
    private static Map<String, NotificationService> sNotificationService = new HashMap<String, NotificationService>();

    /**
     * @param appId appId
     */
    public static void newInstance(String appId) {
        // Stores a new instance under this id, replacing any earlier one; nothing in this class
        // removes entries.
        sNotificationService.put(appId, new NotificationService(appId));
    }

    /**
     * @param appId appId
     * @return NotificationService
     */
    public static NotificationService get(String appId) {
        // Returns null for an id never passed to newInstance.
        return sNotificationService.get(appId);
    }

    /**
     * Key used to find this reader's plugin application in PluginServices; set once in the
     * constructor.
     */
    private String mAppId;

    private NotificationService(String appId) {
        this.mAppId = appId;
    }

    /**
     * The list is looked up again on every event rather than cached, so a plugin application
     * registered after this service was created is still found; null means no application or
     * manager, and callers then skip the event.
     */
    private List<Plugin> getPluginList() {
        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mAppId);
        if (null == pluginApplication) {
            return null;
        }
        PluginManager pluginManager = pluginApplication.getPluginManager();
        if (null == pluginManager) {
            return null;
        }
        return pluginManager.getPluginList();
    }

    @Override
    public void onDocLoadingStart() {

        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        // The cast through Object is unchecked, so every element is treated as a ReaderPlugin; a
        // plugin of any other type makes the loop throw ClassCastException when it reaches it.
        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {

            // With a view, View.post queues the call on that view's UI thread, so it runs after
            // this method returns; a plugin without a view is called at once on the caller's
            // thread.
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onDocLoadingStart();
                    }
                });
            } else {
                readerPlugin.onDocLoadingStart();
            }
        }
    }

    @Override
    public void onDocLoading(final int progress) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        // progress is final so the posted Runnable can capture it, and every plugin gets the same
        // value.
        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onDocLoading(progress);
                    }
                });
            } else {
                readerPlugin.onDocLoading(progress);
            }
        }
    }

    @Override
    public void onDocLoadingFailed(final Exception e) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }
        // The same exception object is handed to every plugin.
        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onDocLoadingFailed(e);
                    }
                });
            } else {
                readerPlugin.onDocLoadingFailed(e);
            }
        }
    }

    @Override
    public void onDocLoadingComplete(final Document document) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }
        // Every plugin receives the same Document reference, which posted calls read only after
        // this method has returned.
        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onDocLoadingComplete(document);
                    }
                });
            } else {
                readerPlugin.onDocLoadingComplete(document);
            }
        }

    }

    /**
     * Plugins are asked inline, whether or not they have a view, because the answer must be
     * returned. For example, with plugins A(false), B(true) and C, the result is true and C is
     * never asked.
     */
    @Override
    public boolean onBeforePageChanged(final int fromPage, final int toPage) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            // With no plugin list the result is false, the same as when every plugin returns
            // false.
            return false;
        }

        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.onBeforePageChanged(fromPage, toPage)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike onBeforePageChanged, this notice has no result and uses the post-or-call path.
     */
    @Override
    public void onAfterPageChanged(final int pageNumber) {

        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onAfterPageChanged(pageNumber);
                    }
                });
            } else {
                readerPlugin.onAfterPageChanged(pageNumber);
            }
        }
    }

    @Override
    public void onPageLoadingStart(final int pageNumber) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onPageLoadingStart(pageNumber);
                    }
                });
            } else {
                readerPlugin.onPageLoadingStart(pageNumber);
            }
        }
    }

    @Override
    public void onPageLoading(final int pageNumber) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onPageLoading(pageNumber);
                    }
                });
            } else {
                readerPlugin.onPageLoading(pageNumber);
            }
        }

    }

    /**
     * The same Bitmap instance goes to all plugins, and posted calls may use it after this method
     * has returned.
     */
    @Override
    public void onPageLoadingComplete(final int pageNumber, final Bitmap bitmap) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onPageLoadingComplete(pageNumber, bitmap);
                    }
                });
            } else {
                readerPlugin.onPageLoadingComplete(pageNumber, bitmap);
            }
        }
    }

    @Override
    public void onPageLoadingFailed(final int pageNumber) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onPageLoadingFailed(pageNumber);
                    }
                });
            } else {
                readerPlugin.onPageLoadingFailed(pageNumber);
            }
        }
    }

    /**
     * Same first-true rule as onBeforePageChanged, called inline on each plugin; nothing is
     * caught, so a plugin that throws ends the loop and the exception reaches the caller.
     */
    @Override
    public boolean onBeforeDocOpen(Document document, int fromPage) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return false;
        }

        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.onBeforeDocOpen(document, fromPage)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onAfterDocOpen(final Document document) {

        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }


        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            // Called synchronously on every plugin, whether or not it has a view. An exception
            // from one plugin is logged so the rest still get the event.
            try {
                readerPlugin.onAfterDocOpen(document);
            } catch (Exception ex) {
                Log.e(TAG, "onAfterDocOpen", ex);
            }
        }
    }

    /**
     * The message string reaches each plugin unchanged through the post-or-call path.
     */
    @Override
    public void onDocOpenFailed(final String msg) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }


        for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
            if (readerPlugin.getView() != null) {
                readerPlugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        readerPlugin.onDocOpenFailed(msg);
                    }
                });
            } else {
                readerPlugin.onDocOpenFailed(msg);
            }
        }
    }

    /**
     * Scale callbacks skip both the ReaderPlugin cast and the view posting: only plugins
     * implementing OnScaleListener are called, inline on the caller's thread, and no exception is
     * caught.
     */
    @Override
    public void onScaleBegin() {

        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (Plugin plugin : pluginList) {
            if (plugin instanceof OnScaleListener) {
                ((OnScaleListener) plugin).onScaleBegin();
            }
        }
    }

    @Override
    public void onScale() {

        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (Plugin plugin : pluginList) {
            if (plugin instanceof OnScaleListener) {
                ((OnScaleListener) plugin).onScale();
            }
        }
    }

    @Override
    public void onScaleEnd() {

        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (Plugin plugin : pluginList) {
            if (plugin instanceof OnScaleListener) {
                ((OnScaleListener) plugin).onScaleEnd();
            }
        }
    }

    /**
     * Scroll events use the same instanceof filter and inline call as the scale events.
     */
    @Override
    public void onScrollBegin() {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (Plugin plugin : pluginList) {
            if (plugin instanceof OnScrollListener) {
                ((OnScrollListener) plugin).onScrollBegin();
            }
        }
    }

    @Override
    public void onScroll() {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (Plugin plugin : pluginList) {
            if (plugin instanceof OnScrollListener) {
                ((OnScrollListener) plugin).onScroll();
            }
        }
    }

    @Override
    public void onScrollEnd() {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (Plugin plugin : pluginList) {
            if (plugin instanceof OnScrollListener) {
                ((OnScrollListener) plugin).onScrollEnd();
            }
        }
    }

    /**
     * The same MotionEvent object is passed to each listener in turn, inline on the caller's
     * thread.
     */
    @Override
    public void onGestureSingleTapUp(MotionEvent e) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        for (Plugin plugin : pluginList) {
            if (plugin instanceof OnGestureListener) {
                ((OnGestureListener) plugin).onGestureSingleTapUp(e);
            }
        }
    }

    @Override
    public void onToolBarActionStart() {

        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        // The log text is the same in all three toolbar methods, so it does not tell them apart.
        Log.v(TAG, "onCheckEnd");
        for (final Plugin plugin : pluginList) {
            if (plugin instanceof OnToolBarListener) {

                // The filter checks only OnToolBarListener, but this cast also needs a
                // ReaderPlugin to reach the view, so a toolbar listener of another type throws
                // ClassCastException here.
                final ReaderPlugin readerPlugin = (ReaderPlugin) plugin;
                if (readerPlugin.getView() != null) {
                    readerPlugin.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the posted call catches and logs exceptions; the direct call
                            // below lets them reach the caller.
                            try {
                                ((OnToolBarListener) plugin).onToolBarActionStart();
                            } catch (Exception ex) {
                                Log.e(TAG, "onToolBarActionStart", ex);
                            }
                        }
                    });
                } else {
                    ((OnToolBarListener) plugin).onToolBarActionStart();
                }
            }
        }
    }

    /**
     * visible is final so the posted Runnable captures the value passed in at call time.
     */
    @Override
    public void onToolBarStateChanged(final boolean visible) {
        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }

        Log.v(TAG, "onCheckEnd");
        for (final Plugin plugin : pluginList) {
            if (plugin instanceof OnToolBarListener) {

                final ReaderPlugin readerPlugin = (ReaderPlugin) plugin;
                if (readerPlugin.getView() != null) {
                    readerPlugin.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            // As in onToolBarActionStart, only this posted path catches and logs;
                            // the direct call below lets exceptions reach the caller.
                            try {
                                ((OnToolBarListener) plugin).onToolBarStateChanged(visible);
                            } catch (Exception ex) {
                                Log.e(TAG, "onToolBarStateChanged", ex);
                            }
                        }
                    });
                } else {
                    ((OnToolBarListener) plugin).onToolBarStateChanged(visible);
                }

            }
        }
    }

    /**
     * Same filter, cast and post-or-call handling as onToolBarActionStart.
     */
    @Override
    public void onToolBarActionEnd() {

        List<Plugin> pluginList = getPluginList();

        if (null == pluginList) {
            return;
        }
        Log.v(TAG, "onCheckEnd");
        for (final Plugin plugin : pluginList) {
            if (plugin instanceof OnToolBarListener) {
                final ReaderPlugin readerPlugin = (ReaderPlugin) plugin;
                if (readerPlugin.getView() != null) {
                    readerPlugin.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((OnToolBarListener) plugin).onToolBarActionEnd();
                            } catch (Exception e) {
                                Log.e(TAG, "onToolBarActionEnd", e);
                            }
                        }
                    });
                } else {
                    ((OnToolBarListener) plugin).onToolBarActionEnd();
                }
            }
        }
    }
}
