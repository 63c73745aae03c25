package com.nd.up91.core.datadroid.base;

import java.util.List;
import java.util.Map;

/**
 * What a connection returns: the answer's headers and body.
 */
public final class ConnectionResult {

    public final Map<String, List<String>> headerMap;
    public final String body;

    public ConnectionResult(Map<String, List<String>> headerMap, String body) {
        this.headerMap = headerMap;
        this.body = body;
    }
}
