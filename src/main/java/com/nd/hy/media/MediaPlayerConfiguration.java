/*
 * Holds the player settings read by the media player fragment: whether gestures work in portrait,
 * the plugin path and which media engine to create. Built only through the nested Builder and
 * Serializable so it can travel inside a fragment's arguments Bundle.
 */
package com.nd.hy.media;

import com.nd.hy.media.core.engine.MediaCreator;

import java.io.Serializable;

public class MediaPlayerConfiguration implements Serializable {
    private boolean enabledGestureOnPortrait = false;
    private String  pluginPath;
    //播放引擎类型
    private MediaCreator.EngineType engineType = MediaCreator.EngineType.MediaEngineMP;

    /**
     * Starts with gestures off in portrait and no plugin path or engine type; each setter returns
     * the builder for chaining.
     */
    public static class Builder {

        private boolean enabledGestureOnPortrait = false;
        private String  pluginPath;
        private MediaCreator.EngineType engineType;

        /**
         *  设置竖屏是否可以滑动,默认为false
         * @param enabledGestureOnPortrait
         * @return
         */
        public Builder setGestureEnabledOnPortrait(Boolean enabledGestureOnPortrait ){
            this.enabledGestureOnPortrait = enabledGestureOnPortrait;
            return this;
        }
        /**
         * Sets pluginPath, which the player passes to the plugin manager as its plugin path.
         */
        public Builder setPluginConfigure(String pluginPath){
            this.pluginPath = pluginPath;
            return this;
        }
        public Builder setEngineType(MediaCreator.EngineType type){
            this.engineType = type;
            return this;
        }

        public MediaPlayerConfiguration build(){
            return new MediaPlayerConfiguration(this);
        }

    }

    protected MediaPlayerConfiguration (Builder builder) {
        this.pluginPath = builder.pluginPath;
        this.enabledGestureOnPortrait = builder.enabledGestureOnPortrait;
        // Builder.engineType stays null unless setEngineType is called; the field's initial
        // engine type is kept in that case.
        if (builder.engineType != null) {
            this.engineType = builder.engineType;
        }
    }

    public boolean isEnabledGestureOnPortrait() {
        return enabledGestureOnPortrait;
    }

    public String getPluginPath(){
        return pluginPath;
    }

    public MediaCreator.EngineType getEngineType() {
        return engineType;
    }
}
