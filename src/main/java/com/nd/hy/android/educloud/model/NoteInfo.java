/*
 * One page of Note objects from the noteList key, together with totalCount, read from JSON. The
 * setters also let code assemble a page by hand. When the keys are missing, the list is null and
 * the count is 0.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 一页笔记及总数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteInfo implements Serializable {
    @JsonProperty("totalCount")
    private int totalCount;
    @JsonProperty("noteList")
    private List<Note> noteList;

    public NoteInfo() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Note> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<Note> noteList) {
        this.noteList = noteList;
    }
}
