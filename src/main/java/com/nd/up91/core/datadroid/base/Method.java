package com.nd.up91.core.datadroid.base;

/**
 * HTTP methods a request can use.
 */
public enum Method {
    GET, POST, PUT, DELETE
}
