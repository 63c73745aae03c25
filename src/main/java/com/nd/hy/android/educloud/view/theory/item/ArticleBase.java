package com.nd.hy.android.educloud.view.theory.item;

/**
 * A row of an article list: a type ("common_article", "search", "no_more" ...) and its data. The type names the row kind the list shows it with.
 */
public class ArticleBase<T> {
    private final String dataType;
    private T data;

    public ArticleBase(String dataType, T data) {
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
