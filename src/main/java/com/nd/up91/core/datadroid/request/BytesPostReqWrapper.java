/*
 * Sends a request whose body is the raw byte array built by a DataBuilder, logging the bytes as
 * hex first; unlike the base wrapper it passes only the headers and the body to the connection,
 * not the method or parameters.
 */
package com.nd.up91.core.datadroid.request;

import android.util.Log;

import com.nd.up91.core.datadroid.bytedata.DataBuilder;
import com.nd.up91.core.datadroid.network.NetworkConnection;

public class BytesPostReqWrapper extends ReqWrapper {
    private final static String TAG = BytesPostReqWrapper.class.getSimpleName();
    private DataBuilder dataBuilder;

    public BytesPostReqWrapper(DataBuilder dataBuilder) {
        this.dataBuilder = dataBuilder;
    }


    public DataBuilder getDataBuilder() {
        return dataBuilder;
    }

    /**
     * Each byte is masked to 0-255 and written without zero padding, so bytes 0x0A and 0xFF print
     * as "a ff ".
     */
    private void logData(byte [] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            sb.append(Integer.toHexString(bytes[i] & 0XFF));
            sb.append(" ");
        }
        Log.d(TAG, "request data:" + sb.toString());
    }

    @Override
    protected void configConnection(NetworkConnection conn) {
        conn.setHeaderList(getHeaders());
        byte[] data = dataBuilder.getBytes();
        if (data != null) {
            logData(data);
            conn.setOutputStreamData(data);
        } else {
            Log.d(TAG, "no data");
        }
    }
}
