/*
 * Sends one HTTP request through HttpURLConnection and turns the answer into a ConnectionResult
 * holding the headers and the UTF-8 body text. The constructor builds the user agent once from the
 * package name and version. execute sets time-outs, headers and an optional fixed-length body,
 * reads the answer through read, and raises HTTPException for statuses of 400 and up. The
 * connection is disconnected in every case, including when an exception leaves execute.
 */
package com.nd.up91.core.connect.http;

import android.content.Context;

import com.nd.up91.core.connect.http.base.HTTPException;
import com.nd.up91.core.datadroid.base.ConnectionResult;
import com.nd.up91.core.datadroid.base.Method;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Makes HTTP calls over HttpURLConnection with fixed time-outs and the app's user agent.
 */
public class RESTClient {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final String userAgent;

    public RESTClient(Context context) {
        String ua = context.getPackageName();
        try {
            // The version is appended when the package manager finds it, giving "pkg/1.2"; on any
            // failure the agent is the bare package name.
            ua += "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        this.userAgent = ua;
    }

    /**
     * @param body        sent as the request body when not null
     * @param contentType the body's type
     * @throws HTTPException with the status and the answer's body for a status of 400 or more
     */
    public ConnectionResult execute(Method method, String url, Map<String, String> headers, byte[] body,
                                    String contentType) throws IOException, HTTPException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            // Each enum constant's name is the HTTP verb, so GET, POST, PUT and DELETE pass
            // through unchanged.
            conn.setRequestMethod(method.name());
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            // Caller headers are set after the defaults, so a caller can replace User-Agent or
            // Accept-Charset.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                // Fixed-length streaming sends the exact byte count as Content-Length instead of
                // buffering the body first.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // Error answers carry their body on the error stream, because getInputStream throws
            // for a status of 400 or more; reading it lets the server's text travel in the
            // HTTPException.
            String text = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (code >= 400) {
                throw new HTTPException(code, text);
            }
            return new ConnectionResult(conn.getHeaderFields(), text);
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null, for example when the error answer has no body, and that
        // reads as an empty string.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until end of stream, then decodes the whole buffer as
            // UTF-8 at once, so a multibyte character split across two chunks still decodes
            // correctly.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
