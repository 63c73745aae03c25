/*
 * Watch record for one video. currentPlayPosition and playedInterval come from JSON through
 * Jackson. The object is saved as an ActiveAndroid row keyed by courseId, videoId, uid and
 * projectId, which the caller sets. The interval list is stored as JSON text in one column and
 * read back as PlayedInterval objects.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频的观看记录：上次位置与已看区间，按 userId、courseId、videoId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoLength extends Model implements Serializable {
    @Column
    @JsonProperty("currentPlayPosition")
    private long currentPlayPosition;
    /**
     * Each entry is a start and end pair, e.g. start 0 and end 120 marks the first 120 seconds as
     * watched.
     */
    @Column(collection = ArrayList.class, element = PlayedInterval.class, isJsonText = true)
    @JsonProperty("playedInterval")
    private List<PlayedInterval> playedInterval;
    @Column
    private int courseId;
    @Column
    private int videoId;
    /**
     * Column named userId, not uid, so queries must use userId.
     */
    @Column(name = "userId")
    private long uid;
    @Column
    private String projectId;

    public VideoLength() {
    }

    public long getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public void setCurrentPlayPosition(long currentPlayPosition) {
        this.currentPlayPosition = currentPlayPosition;
    }

    public List<PlayedInterval> getPlayedInterval() {
        return playedInterval;
    }

    public void setPlayedInterval(List<PlayedInterval> playedInterval) {
        this.playedInterval = playedInterval;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /** 已看过的一段，单位秒 */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PlayedInterval {
        /**
         * start and end have getters only; Jackson fills them through the annotated private
         * fields, and nothing here checks that start is not after end.
         */
        @JsonProperty("start")
        private long start;
        @JsonProperty("end")
        private long end;

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
