package com.nd.hy.android.educloud.view.theory.search.adapter;

/**
 * A row of the search lists: a type ("search_item", "recently_search" ...) and its text. The type names the row kind the list shows it with.
 */
public class SearchBase<T> {
    private final String dataType;
    private T data;

    public SearchBase(String dataType, T data) {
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
