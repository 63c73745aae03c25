/*
 * Extends the shared BaseEntry response shape, with ResultEntity as its data type. It adds two
 * checks: success means code 0, and the multi-terminal flag is read from data.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.educloud.base.BaseEntry;

import java.io.Serializable;

/**
 * 学习进度上报、登录日志的返回；data 里带多终端播放标记
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressRequestEntry extends BaseEntry<ProgressRequestEntry.ResultEntity> {

    public ProgressRequestEntry() {
    }

    public boolean isSuccess() {
        return getCode() == 0;
    }

    /** 同一资源正在另一终端播放 */
    public boolean isMultiTerminal() {
        // Returns false when data is null, so a reply without a data object never counts as
        // multi-terminal.
        return getData() != null && getData().isMultiTerminal();
    }

    /**
     * Static, so Jackson can build it without an outer instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResultEntity implements Serializable {
        @JsonProperty("multiTerminal")
        private boolean multiTerminal;

        public boolean isMultiTerminal() {
            return multiTerminal;
        }

        public void setMultiTerminal(boolean multiTerminal) {
            this.multiTerminal = multiTerminal;
        }
    }
}
