/*
 * Holds one subtitle file path and the charset name used to read it, as a Serializable value. The
 * path starts as null and the encoding as DEFAULT until a constructor or setter changes them.
 */
package com.nd.hy.media.core.engine.model;

import java.io.Serializable;

/**
 * 字幕信息
 * 
 */
public class SubTitle implements Serializable {

    /**
     * Both constants carry the same charset name. toString returns that name instead of the
     * constant name, so String.valueOf gives "UTF-8" for either one.
     */
    public enum Encoding implements Serializable {

        DEFAULT("UTF-8"),

        UTF_8("UTF-8");

        private String encoding;

        private Encoding(String encoding) {
            this.encoding = encoding;
        }

        @Override
        public String toString() {
            return encoding;
        }
    }

    /**
     * Stays null unless the one-argument constructor or setSubTitlePath sets it. No check rejects
     * a null or empty path.
     */
    private String subTitlePath = null;
    private Encoding encoding = Encoding.DEFAULT;

    public SubTitle() {

    }

    public SubTitle(String subTitlePath) {
        this.subTitlePath = subTitlePath;
    }

    public void setSubTitlePath(String subTitlePath) {
        this.subTitlePath = subTitlePath;
    }

    public void setEncoding(Encoding encoding) {
        this.encoding = encoding;
    }

    public String getSubTitlePath() {
        return subTitlePath;
    }

    public Encoding getEncoding() {
        return encoding;
    }
}
