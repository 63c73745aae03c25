/*
 * Runs a wrapped request: a NetworkConnection is built for the URL with the application context,
 * the wrapper writes its settings onto it, then the connection is executed and its result
 * returned.
 */
package com.nd.up91.core.datadroid.request;

import android.content.Context;

import com.nd.up91.core.base.App;
import com.nd.up91.core.connect.http.RESTClient;
import com.nd.up91.core.datadroid.base.ConnectionResult;
import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.network.NetworkConnection;

public class NetworkUtils
{
    public static ConnectionResult sendRequest(Context context, String url, ReqWrapper wrapper) throws ConnectionException
    {
        NetworkConnection conn = new NetworkConnection(App.getApplication(), url);
        wrapper.configConnection(conn);
        return conn.execute();
    }

    /**
     * Created on the first call to send and then reused by every later call in the process.
     */
    private static RESTClient gClient = null;

    private static ConnectionResult send(Context context, String url, ReqWrapper wrapper) throws ConnectionException
    {
        NetworkConnection conn = new NetworkConnection(App.getApplication(), url);
        wrapper.configConnection(conn);

        if (gClient == null)
            gClient = new RESTClient(context);

        return conn.execute(gClient);
    }
}
