package com.nd.hy.android.educloud.view.learningcenter.course;

/**
 * A row of the course list: a type ("course", "no_more") and its course. The type names the row kind the list shows it with.
 */
public class CourseBase<T> {
    private final String dataType;
    private T data;

    public CourseBase(String dataType, T data) {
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
