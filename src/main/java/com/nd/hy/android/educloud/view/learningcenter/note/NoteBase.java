package com.nd.hy.android.educloud.view.learningcenter.note;

/**
 * A row of the note list: a type ("note", "no_more") and its note. The type names the row kind the list shows it with.
 */
public class NoteBase<T> {
    private final String dataType;
    private T data;

    public NoteBase(String dataType, T data) {
        this.dataType = dataType;
        this.data = data;
    }

    public Object getDataType() {
        return dataType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
