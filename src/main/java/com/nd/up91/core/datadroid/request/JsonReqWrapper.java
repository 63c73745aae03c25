/*
 * Posts a JSON text body with content type application/json, merging the wrapper's parameters into
 * the body when that body is a JSON object.
 */
package com.nd.up91.core.datadroid.request;

import com.nd.up91.core.datadroid.network.NetworkConnection;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReqWrapper extends ReqWrapper
{
    private String postText;

    public void setPostText(String postText)
    {
        this.postText = postText;
    }

    public void setPostText(JSONObject obj)
    {
        this.postText = obj.toString();
    }

    /**
     * Text starting with "{" is parsed and each param and temp is put as a string value,
     * overwriting any same-named key; if parsing fails, the unchanged text is sent.
     */
    public String getPostText()
    {
    	if (postText.startsWith("{")) {
    		try {
				JSONObject obj = new JSONObject(postText);
				for (BasicNameValuePair pair : componeParams()) {
					obj.put(pair.getName(), pair.getValue());
				}
				return obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
        return postText;
    }

    @Override
    protected void configConnection(NetworkConnection conn)
    {
        conn.setPostContentType(getContentType());
        conn.setPostText(getPostText());
    }

    public String getContentType()
    {
        return "application/json";
    }
}
