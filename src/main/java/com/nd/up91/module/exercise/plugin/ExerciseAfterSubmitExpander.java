/*
 * Hosts the after-submit plugin set inside a fragment, acting as the plugin framework's
 * application object. The static start method wraps the fragment in a delegate, builds the
 * expander with a configuration and a container id, and starts it; the constructor creates the
 * PluginApplication from the configuration's plugin path. Context, fragment manager and finish are
 * forwarded to the delegate, while the plugin manager comes from the PluginApplication.
 */
package com.nd.up91.module.exercise.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;

public class ExerciseAfterSubmitExpander extends IPluginApplication {

    public static final String ID = "com.nd.up91.module.exercise.plugin.ExerciseAfterSubmitExpander";

    private PluginApplication<ExerciseAfterSubmitExpander> mPluginApplication;

    private ExerciseAfterSubmitDelegate mAppDelegate;

    private int mContainerId;

    private ExerciseAfterSubmitConfiguration mConfiguration;

    /**
     * The configuration must be non-null here, since its plugin path is read at once.
     */
    private ExerciseAfterSubmitExpander(Builder builder) {
        mAppDelegate = builder.mAppDelegate;
        mContainerId = builder.mContainerId;
        mConfiguration = builder.mConfiguration;

        // The plugin application is built once here, so the plugin path stays fixed for the
        // lifetime of this expander.
        mPluginApplication = new PluginApplication<ExerciseAfterSubmitExpander>(this, mConfiguration.getPluginPath());
    }


    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    @Override
    public void finish() {
        mAppDelegate.finish();
    }

    @Override
    public String getAppId() {
        return ID;
    }

    /**
     * Always reports non-full-screen; setFullScreen below ignores its argument, so this value
     * never changes.
     */
    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {

    }

    /**
     * Starts the plugin application with the container id given at build time.
     */
    public void start() {
        mPluginApplication.start(mContainerId);
    }

    /**
     * 提供Fragment调用插件的快捷方式
     *
     * @param fragment 插件发起方Fragment
     * @param configuration 插件配置
     * @param containerId 插件容器Id
     * @return 插件发起方代理类实例
     */
    public static ExerciseAfterSubmitExpander start(Fragment fragment, ExerciseAfterSubmitConfiguration configuration, int containerId) {
        // The delegate ties the plugins to the fragment: its child fragment manager so plugin
        // fragments nest inside it, its activity as context, and finish as a back press on that
        // activity.
        ExerciseAfterSubmitExpander expander = new Builder()
                .setAppDelegate(new ExerciseAfterSubmitDelegate(fragment) {
                    @Override
                    public FragmentManager getFragmentManager() {
                        return fragment.getChildFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return fragment.getActivity();
                    }

                    @Override
                    public void finish() {
                        fragment.getActivity().onBackPressed();
                    }
                })
                .setConfiguration(configuration)
                .setContainerId(containerId)
                .build();

        expander.start();

        return expander;
    }

    /**
     * Private, so instances come only from the static start method.
     */
    private static class Builder {
        private ExerciseAfterSubmitConfiguration mConfiguration;

        private ExerciseAfterSubmitDelegate mAppDelegate;

        private int mContainerId;

        public Builder setConfiguration(ExerciseAfterSubmitConfiguration configuration) {
            mConfiguration = configuration;
            return this;
        }

        public Builder setAppDelegate(ExerciseAfterSubmitDelegate delegate) {
            mAppDelegate = delegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            mContainerId = containerId;
            return this;
        }

        public ExerciseAfterSubmitExpander build() {
            return new ExerciseAfterSubmitExpander(this);
        }
    }
}
