/*
 * Stores one video's playback data as an ActiveAndroid row keyed by course, video and project: its
 * file variants, host list, embedded questions, earlier answers and linked-document page timings.
 * The service's capitalized JSON keys map onto the fields, and each list is kept in a JSON text
 * column. update needs courseId and videoId set on the instance it is called on. It finds the
 * stored row through querySingle inside a transaction, then either saves the passed object or
 * copies its fields onto that row. getVideoFileInfo picks a file variant through
 * VideoQualityHelper, and FileSerial.getUrl builds that variant's address from hostList.
 */
package com.nd.hy.android.educloud.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.util.VideoHelper;
import com.nd.hy.android.educloud.view.resource.video.VideoQualityHelper;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInfoWrapper extends Model implements Serializable {

    @JsonProperty("Answers")
    @Column(name = "answers", isJsonText = true, element = AnswerSerial.class, collection = List.class)
    public List<AnswerSerial> answerList;

    @JsonProperty("Questions")
    @Column(name = "questions", isJsonText = true, element = QuestionSerial.class, collection = List.class)
    public List<QuestionSerial> questionList;

    @JsonProperty("Files")
    @Column(name = "files", isJsonText = true, element = FileSerial.class, collection = List.class)
    public List<FileSerial> fileList;

    /**
     * Passed to FileSerial.getUrl together with a file's name to produce that file's URL.
     */
    @JsonProperty("Hosts")
    @Column(name = "hosts", isJsonText = true, element = String.class, collection = List.class)
    public List<String> hostList;

    @JsonProperty("LinkDocument")
    @Column(name = "documentId")
    public String documentId;

    /**
     * Duration and page-number pairs for the linked document, stored in the relations column.
     */
    @JsonProperty("LinkDocumentTimeSpan")
    @Column(name = "relations", isJsonText = true, element = LinkDocumentTimeSpan.class, collection = List.class)
    public List<LinkDocumentTimeSpan> documentTimeSpanList;

    @JsonProperty("SerialId")
    @Column(name = "serialId")
    public String serialId;

    @Column(name = "videoId")
    public String videoId;

    /**
     * Unlike the other columns this one is private; on an existing row, update overwrites it with
     * Config.APP_ID.
     */
    @Column(name = "projectId")
    private String projectId;

    @Column(name = "courseId")
    public String courseId;

    /**
     * Only answerList starts as an empty list; the other lists stay null until assigned, so code
     * that reads them must handle null.
     */
    public VideoInfoWrapper() {
        this.answerList = new ArrayList<>();
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public List<QuestionSerial> getQuestionList() {
        return questionList;
    }

    private String genResourceJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public List<AnswerSerial> getAnswerList() {
        return answerList;
    }

    public static class QuestionSerial implements Serializable {

        @JsonProperty("QuestionIds")
        public List<Integer> questionIds;

        @JsonProperty("QuestionInTime")
        public int questionInTime;
    }

    /**
     * Same as the two-argument form, with no VideoUrlInfo.
     */
    public FileSerial getVideoFileInfo(int quality) {
        return getVideoFileInfo(quality, null);
    }

    /**
     * Returns null for a missing or empty file list without calling VideoQualityHelper; otherwise
     * that helper picks the entry for the requested quality, with info passed through even when it
     * is null.
     */
    public FileSerial getVideoFileInfo(int quality, VideoUrlInfo info) {
        if (fileList == null || fileList.isEmpty()) {
            return null;
        }

        return VideoQualityHelper.getQualityVideo(fileList, quality, info);
    }

    public static class LinkDocumentTimeSpan implements Serializable {

        @JsonProperty("Duration")
        public int duration;

        @JsonProperty("PageNumber")
        public int pageNumber;
    }

    public static class AnswerSerial implements Serializable {

        /**
         * Gson type token for List<AnswerSerial>; a plain class literal would lose the element
         * type to erasure.
         */
        public static TypeToken<List<AnswerSerial>> LIST_TOKEN_TYPE = new TypeToken<List<AnswerSerial>>() {

        };

        @JsonProperty("LastResult")
        public int lastResult;

        @JsonProperty("QuestionId")
        public int questionId;

        public static ContentValues listToContentValues(List<AnswerSerial> lastResultList, String tableName, String key,
                                                        String attachId, long attachModuleId) {

            ContentValues contentValues = new ContentValues();

            return contentValues;
        }

        public static List<AnswerSerial> fromCursor(Cursor cursor) {
            return null;
        }
    }

    public static class FileSerial implements Serializable, Comparable<FileSerial> {

        @JsonProperty("Quality")
        public int quality;

        @JsonProperty("VideoType")
        public String videoType;

        /**
         * Filled from the Urls key; getUrl passes this value with the host list to
         * VideoHelper.detectUrlValidity.
         */
        @JsonProperty("Urls")
        public String fileName;

        @JsonProperty("VideoWidth")
        public int videoWidth;

        @JsonProperty("VideoHeight")
        public int videoHeight;

        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        @Override
        public int compareTo(FileSerial f) {
            // A null argument ranks below this entry, so nulls sort first in ascending order.
            if (f == null) {
                return 1;
            }

            // At equal quality, entries of type "mp3" sort after the others; entries of the same
            // kind compare equal.
            if (quality == f.quality) {
                boolean thisMp3 = "mp3".equalsIgnoreCase(videoType);
                boolean otherMp3 = "mp3".equalsIgnoreCase(f.videoType);
                return thisMp3 == otherMp3 ? 0 : (thisMp3 ? 1 : -1);
            } else {
                // Otherwise the order is ascending by quality: quality 3 against 1 gives 2, so the
                // quality-3 entry sorts later.
                return quality - f.quality;
            }
        }

        public String getUrl(List<String> hostList) {
            return VideoHelper.detectUrlValidity(hostList, this.fileName);
        }
    }

    /**
     * Appends the ids of every non-null QuestionSerial in list order and keeps duplicates; returns
     * null when questionList is null but an empty list when it is empty.
     */
    public List<Integer> getAllQuestionIds() {
        if (this.questionList == null) {
            return null;
        }

        List<Integer> allQuestionId = new ArrayList<Integer>();
        for (QuestionSerial serial : questionList) {
            if (serial != null) {
                allQuestionId.addAll(serial.questionIds);
            }
        }
        return allQuestionId;
    }

    /**
     * Matches on this instance's courseId and videoId and on Config.APP_ID, not on the projectId
     * field; returns null when either key is null, otherwise the single matching row or null.
     */
    private VideoInfoWrapper querySingle() {
        ProviderCriteria criteria = new ProviderCriteria().addEq("courseId", this.courseId)
                .addEq("videoId", this.videoId).addEq("projectId", Config.APP_ID);

        if (null == courseId || null == videoId) {
            return null;
        }

        VideoInfoWrapper toReturn = new Select().from(VideoInfoWrapper.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

        return toReturn;
    }

    /**
     * Inserts or updates; the lookup uses this instance's keys, not those of video.
     */
    public void update(VideoInfoWrapper video) {

        // The lookup and save share one transaction; endTransaction in finally commits only if
        // setTransactionSuccessful was reached, so an exception from either step rolls both back.
        ActiveAndroid.beginTransaction();

        try {
            VideoInfoWrapper videoWrapper = querySingle();

            if (null == videoWrapper) {
                // With no stored row, video is saved as given, with whatever keys and projectId it
                // carries.
                videoWrapper = video;
            } else {
                // With a stored row, each content field is copied over, while courseId and videoId
                // keep their stored values so the row stays the same record.
                videoWrapper.fileList = video.fileList;
                videoWrapper.questionList = video.questionList;
                videoWrapper.serialId = video.serialId;
                videoWrapper.answerList = video.answerList;
                videoWrapper.documentId = video.documentId;
                videoWrapper.documentTimeSpanList = video.documentTimeSpanList;
                videoWrapper.hostList = video.hostList;
                videoWrapper.setProjectId(Config.APP_ID);
            }

            videoWrapper.save();

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Re-saves the stored row that matches this instance's keys, inside a transaction; does
     * nothing when no row matches.
     */
    public void updateVideoFileTypeAndName(String filename, String videoType) {

        ActiveAndroid.beginTransaction();
        try {

            VideoInfoWrapper videoWrapper = querySingle();

            if (videoWrapper != null) {
                videoWrapper.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

}
