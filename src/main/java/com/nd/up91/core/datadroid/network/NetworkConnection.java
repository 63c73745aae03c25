/*
 * Collects the URL, method, parameters, headers and body for one call through chained setters,
 * then execute turns them into a single RESTClient call. Parameters are form-encoded by encode,
 * with null values sent as empty strings. HTTPException and IOException from the client both come
 * out as ConnectionException, and only the first keeps the HTTP status. Setting body text or bytes
 * changes the method, so a later setMethod call can undo that.
 */
package com.nd.up91.core.datadroid.network;

import android.content.Context;

import com.nd.up91.core.connect.http.RESTClient;
import com.nd.up91.core.connect.http.base.HTTPException;
import com.nd.up91.core.datadroid.base.ConnectionResult;
import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.exception.ConnectionException;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One HTTP call, set up by a ReqWrapper. A GET or DELETE carries the parameters in the URL; a
 * POST or PUT sends, in this order of preference, the raw bytes, the post text or the
 * form-encoded parameters.
 */
public final class NetworkConnection {

    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private final Context context;
    private final String url;
    private Method method = Method.GET;
    private ArrayList<? extends NameValuePair> parameters;
    private HashMap<String, String> headers;
    private String postText;
    private String postContentType;
    private byte[] outputStreamData;

    public NetworkConnection(Context context, String url) {
        if (url == null) {
            throw new IllegalArgumentException("url must not be null");
        }
        this.context = context;
        this.url = url;
    }

    public NetworkConnection setMethod(Method method) {
        // A null method falls back to GET rather than failing later in method.name().
        this.method = method == null ? Method.GET : method;
        return this;
    }

    public NetworkConnection setParameters(ArrayList<? extends NameValuePair> parameters) {
        this.parameters = parameters;
        return this;
    }

    public NetworkConnection setHeaderList(HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /** A body sent as is; it makes the call a POST unless a PUT was set. */
    public NetworkConnection setPostText(String postText) {
        this.postText = postText;
        // PUT is kept because it also sends a body; without the switch a GET or DELETE would send
        // only the URL and never the text.
        if (method != Method.PUT) {
            method = Method.POST;
        }
        return this;
    }

    public NetworkConnection setPostContentType(String postContentType) {
        this.postContentType = postContentType;
        return this;
    }

    /** Raw bytes sent as the body; it makes the call a POST unless a PUT was set. */
    public NetworkConnection setOutputStreamData(byte[] data) {
        this.outputStreamData = data;
        if (method != Method.PUT) {
            method = Method.POST;
        }
        return this;
    }

    public ConnectionResult execute() throws ConnectionException {
        return execute(new RESTClient(context));
    }

    public ConnectionResult execute(RESTClient client) throws ConnectionException {
        String target = url;
        byte[] body = null;
        String contentType = postContentType;
        // Encoded once up front because both the URL branch and the form-body branch use the same
        // string.
        String form = encode(parameters);
        try {
            if (method == Method.GET || method == Method.DELETE) {
                if (form.length() > 0) {
                    // Joins with "&" when the URL already has a query, so "/p?a=1" with b=2
                    // becomes "/p?a=1&b=2".
                    target = url + (url.contains("?") ? "&" : "?") + form;
                }
            } else if (outputStreamData != null) {
                body = outputStreamData;
                // A caller-set content type wins; otherwise raw bytes go as
                // application/octet-stream.
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
            } else if (postText != null) {
                body = postText.getBytes("UTF-8");
                if (contentType == null) {
                    contentType = "text/plain; charset=UTF-8";
                }
            } else {
                // With neither bytes nor text the form string is the body and the form content
                // type replaces any caller-set type; no parameters gives an empty body.
                body = form.getBytes("UTF-8");
                contentType = FORM_CONTENT_TYPE;
            }
            return client.execute(method, target, headers, body, contentType);
        } catch (HTTPException e) {
            // Keeps the status so callers can tell a server error from a failed connection, whose
            // status stays -1.
            throw new ConnectionException(e.getMessage(), e.getResponseCode());
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    private static String encode(ArrayList<? extends NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into '+', so the pair "a b" and "x" encodes as "a+b=x".
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
