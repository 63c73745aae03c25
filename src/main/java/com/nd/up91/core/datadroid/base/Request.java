package com.nd.up91.core.datadroid.base;

import android.os.Bundle;

/**
 * A request: its type (which Operation runs it), its priority and its parameters.
 */
public class Request {

    private final int requestType;
    private final Bundle params = new Bundle();
    private Priority priority = Priority.NORMAL;

    public Request(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Bundle getParams() {
        return params;
    }
}
