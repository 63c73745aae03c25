/*
 * Collects the string constants the reader passes around as content-type tags and bundle keys,
 * plus a serializable holder for the identifiers of the document being read. No logic runs here.
 * Callers put these keys into extras, so a key changed here must still match every place that
 * reads it back.
 */
package com.nd.hy.android.educloud.view.resource.reader;

import java.io.Serializable;

/**
 * 阅读器模块配置
 */
public class ReaderModule {

    /** 带录音PDF */
    public final static String CUSTOM_RECORD_TAG = "custom_record";

    /** pdf */
    public final static String PDF_TAG = "pdf";

    /** html */
    public final static String HTML_TAG = "html";

    public final static String IMAGE_TAG = "image";

    public final static String IMAGE_URLS = "image_urls";

    /**
     * Same text as the key WebViewGroupActivity restores its URL list from, so the two must stay
     * equal.
     */
    public final static String URI = "Uri";

    /** 是否显示标题栏的阅读器工具按钮 */
    public static final String DISPLAY_MENU = "display_menu";

    public final static String SHARED_FILE_NAME = "reader_module";

    public final static String APP_ID = "app_id";

    public final static String BUNDLE_CONNECT = "connect";

    public final static String BUNDLE_CALLBACK = "callback";

    private static String mAppId = "";

    /**
     * Serializable so an instance can travel in a Bundle or Intent extra through putSerializable.
     * Every field is a plain String, so nothing extra is needed to serialize it.
     */
    public static class ReaderInfoDTO implements Serializable {
        /** 文档的标题 */
        private String title;
        /** 学习页面传 trianId */
        private String trainId;
        /** 学习页面传 courseId */
        private String courseId;
        /** 文档catalogId */
        private String catalogId;
        /** activity的id */
        private String artcleId;
        /** html path */
        private String htmlUrl;

        /**
         * Sets all six fields. htmlUrl is the only field the five-argument form leaves out.
         */
        public ReaderInfoDTO(String title, String trainId, String courseId, String catalogId, String artcleId, String htmlUrl) {
            this.title = title;
            this.trainId = trainId;
            this.courseId = courseId;
            this.catalogId = catalogId;
            this.artcleId = artcleId;
            this.htmlUrl = htmlUrl;
        }

        /**
         * Leaves htmlUrl null until setHtmlUrl is called, so getHtmlUrl may return null for
         * objects built this way.
         */
        public ReaderInfoDTO(String title, String trainId, String courseId, String catalogId, String artcleId) {
            this.title = title;
            this.trainId = trainId;
            this.courseId = courseId;
            this.catalogId = catalogId;
            this.artcleId = artcleId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
        }

        public void setArtcleId(String artcleId) {
            this.artcleId = artcleId;
        }

        public String getTrainId() {
            return trainId;
        }

        public void setTrainId(String trainId) {
            this.trainId = trainId;
        }

        public String getTitle() {
            return title;
        }

        public String getCatalogId() {
            return catalogId;
        }

        public String getArtcleId() {
            return artcleId;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }
    }

}
