package com.nd.hy.android.educloud.view.learningcenter.plan;

/**
 * A row of the plan list: a type ("plan", "no_more") and its plan. The type names the row kind the list shows it with.
 */
public class PlanBase<T> {
    private final String dataType;
    private T data;

    public PlanBase(String dataType, T data) {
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
