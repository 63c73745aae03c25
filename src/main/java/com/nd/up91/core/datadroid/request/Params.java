/*
 * Holds ordered name-value pairs and renders them as a query string joined by "&", skipping any
 * pair with an empty name or a null value.
 */
package com.nd.up91.core.datadroid.request;

import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用来维护一组参数
 */
public class Params extends ArrayList<BasicNameValuePair>
{
    private static final long serialVersionUID = -5300300632230989213L;

    /**
     * A null list yields the base URL unchanged; otherwise "?" and the rendered pairs are
     * appended.
     */
    public static String appendToUrl(Params params, String baseUrl) {
        if (params != null)
            return baseUrl + "?" + params;
        else
            return baseUrl;
    }

    public Params put(String name, Object value)
    {
        if (!TextUtils.isEmpty(name) && value != null)
            add(new BasicNameValuePair(name, String.valueOf(value)));
        return this;
    }

    public void insert(int index, String name, Object value)
    {
        if (!TextUtils.isEmpty(name) && value != null)
            add(index, new BasicNameValuePair(name, String.valueOf(value)));
    }

    /**
     * Scans from start onward and returns the first index whose name equals key, or -1 if none
     * matches.
     */
    public int indexOfByKey(int start, String key)
    {
        int index = -1;
        for (int i = start; i < size(); ++i)
        {
            if (key.equals(get(i).getName()))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    public String appendToUrl(String baseUrl)
    {
        return baseUrl + "?" + this;
    }

    @Override
    public String toString()
    {
        if (isEmpty())
            return "";

        StringBuilder temp = new StringBuilder();
        for (BasicNameValuePair pair : this)
        {
            temp.append("&");
            temp.append(pair.getName());
            temp.append("=");
            temp.append(pair.getValue());
        }

        // Every pair is prefixed with "&", so the first character is dropped: pairs a=1 and b=2
        // render as "a=1&b=2"; names and values are written without URL encoding.
        return temp.toString().substring(1);
    }

}
