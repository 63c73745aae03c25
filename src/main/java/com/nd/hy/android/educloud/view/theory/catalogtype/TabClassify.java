/*
 * Serializable pair of first- and second-level classifications, each an int id plus a name, with a
 * hasRecommend flag. Constructors fill any missing level with id 0, and equals(TabClassify)
 * compares all four id and name fields.
 */
package com.nd.hy.android.educloud.view.theory.catalogtype;

import java.io.Serializable;

public class TabClassify implements Serializable{

    public boolean isHasRecommend() {
        return hasRecommend;
    }

    public void setHasRecommend(boolean hasRecommend) {
        this.hasRecommend = hasRecommend;
    }

    /**
     * No constructor sets this, so it stays false until setHasRecommend is called, and equals
     * ignores it.
     */
    private boolean hasRecommend;

    /**
     * Name-only form: both ids become 0, so two tabs built this way match under equals only when
     * both names match.
     */
    public TabClassify(String firstClassify, String secondClassify) {
        firstClasssifyId = 0;
        secondClassifyId = 0;
        this.firstClasssify = firstClassify;
        this.secondClassify = secondClassify;
    }

    public TabClassify(int firstClasssifyId, String firstClasssify, int secondClassifyId, String secondClassify) {
        this.firstClasssifyId = firstClasssifyId;
        this.firstClasssify = firstClasssify;
        this.secondClassifyId = secondClassifyId;
        this.secondClassify = secondClassify;
    }

    /**
     * First level only: the second level becomes id 0 with an empty name rather than null, so
     * equals can still call equals on it.
     */
    public TabClassify(int firstClasssifyId, String firstClasssify) {
        this.firstClasssifyId = firstClasssifyId;
        this.firstClasssify = firstClasssify;
        this.secondClassifyId = 0;
        this.secondClassify = "";
    }

    public int getSecondClassifyId() {
        return secondClassifyId;
    }

    private int secondClassifyId;

    public int getFirstClasssifyId() {
        return firstClasssifyId;
    }

    private int firstClasssifyId;

    public String getFirstClasssify() {
        return firstClasssify;
    }

    private String firstClasssify;

    public String getSecondClassify() {
        return secondClassify;
    }

    private String secondClassify;

    public void setFirstClasssifyId(int firstClasssifyId) {
        this.firstClasssifyId = firstClasssifyId;
    }

    public void setFirstClasssify(String firstClasssify) {
        this.firstClasssify = firstClasssify;
    }

    public void setSecondClassifyId(int secondClassifyId) {
        this.secondClassifyId = secondClassifyId;
    }

    public void setSecondClassify(String secondClassify) {
        this.secondClassify = secondClassify;
    }

    /**
     * Compares names with String.equals and ids with ==; the argument's names must be non-null, as
     * equals is called on them, while this object's names may be null.
     */
    public boolean equals(TabClassify tabClassify) {
        return tabClassify.getFirstClasssify().equals(getFirstClasssify())
                && tabClassify.getSecondClassify().equals(getSecondClassify())
                && tabClassify.getFirstClasssifyId() == getFirstClasssifyId()
                && tabClassify.getSecondClassifyId() == getSecondClassifyId();
    }
}
