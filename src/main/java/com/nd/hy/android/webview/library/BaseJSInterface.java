/*
 * Gives JavaScript bridge classes shared helpers that turn JSON into objects and objects into JSON
 * through one Jackson mapper, plus a check for empty values coming from scripts.
 */
package com.nd.hy.android.webview.library;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class BaseJSInterface {
    ObjectMapper mMapper = new ObjectMapper();

    /**
     * Returns null when the JSON can't be read or doesn't fit tClass, so callers must check the
     * result.
     */
    protected <T> T convertJson2Data(Class<T> tClass, String json) {
        try {
            return mMapper.readValue(json, tClass);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected String convertData2Json(Object data) {
        try {
            return mMapper.writeValueAsString(data);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Treats both a real null and the four-letter string "null" as empty.
     */
    protected boolean isNull(Object data) {
        if (data != null) {
            if (data instanceof String && ((String) data).equals("null"))
                return true;
        } else {
            return true;
        }
        return false;
    }

}
