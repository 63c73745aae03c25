/*
 * Holds the subtitle tracks listed under a video's Subtitle key; each track carries a default
 * flag, a URL and a title read from JSON.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class VideoSubTitle implements Serializable {

    @JsonProperty("Subtitle")
    List<IndustrySubTitle> subTitles;

    public List<IndustrySubTitle> getSubTitles() {
        return subTitles;
    }

    /**
     * localFilePath has no JSON mapping, so it stays null until setLocalFilePath assigns it.
     */
    public static class IndustrySubTitle {

        @JsonProperty("IsDefault")
        private boolean isDefault;

        @JsonProperty("Url")
        private String url;

        @JsonProperty("Title")
        private String title;

        /**
         * 本地路径
         */
        private String localFilePath;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Sets the url field that getUrl returns.
         */
        public void setUri(String url) {
            this.url = url;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

    }
}
