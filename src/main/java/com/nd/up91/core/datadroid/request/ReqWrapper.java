/*
 * Describes one request (command, HTTP method, headers and two parameter lists) and copies it onto
 * a NetworkConnection. The method is POST unless set. Params stay until replaced, while temps are
 * dropped by cleanTemps; both are merged into a fresh list whenever parameters are needed. Setters
 * return the wrapper so calls can be chained, and subclasses override configConnection to send
 * other kinds of body.
 */
package com.nd.up91.core.datadroid.request;

import com.nd.up91.core.datadroid.base.Method;
import com.nd.up91.core.datadroid.network.NetworkConnection;

import java.io.Serializable;
import java.util.HashMap;

public class ReqWrapper implements Serializable, Cloneable
{
    protected String command;
    protected Method method = Method.POST;
    protected Params params;
    protected Params temps;
    protected HashMap<String, String> headers;
    protected boolean workOffline ;

    public boolean isWorkOffline() {
        return workOffline;
    }

    public void setWorkOffline(boolean workOffline) {
        this.workOffline = workOffline;
    }
    
    public String getCommand()
    {
        return command;
    }

    public Params getParams()
    {
        return params;
    }

    public HashMap<String, String> getHeaders()
    {
        return headers;
    }

    public Method getMethod()
    {
        return method;
    }

    public ReqWrapper setMethod(Method method)
    {
        this.method = method;
        return this;
    }

    public ReqWrapper setCommand(String command)
    {
        this.command = command;
        return this;
    }

    public ReqWrapper setParams(Params params)
    {
        this.params = params;
        return this;
    }

    public ReqWrapper setHeaders(HashMap<String, String> headers)
    {
        this.headers = headers;
        return this;
    }

    /**
     * The header map is created on the first put; setHeaders replaces it wholesale.
     */
    public ReqWrapper putHeader(String headerKey, String value)
    {
        if (headers == null)
            headers = new HashMap<String, String>();

        headers.put(headerKey, value);
        return this;
    }

    public ReqWrapper addParam(String key, Object value)
    {
        if (this.params == null) {
            this.params = new Params();
        }

        this.params.put(key, value);
        return this;
    }

    public ReqWrapper addTemp(String key, Object value)
    {
        if (temps == null) {
            temps = new Params();
        }

        temps.put(key, value);
        return this;
    }

    public void cleanTemps()
    {
        temps = null;
    }

    /**
     * Returns a new list with params first and temps after, so callers adding to the result change
     * neither stored list.
     */
    public Params componeParams()
    {
        Params params = new Params();

        if (this.params != null)
            params.addAll(this.params);

        if (temps != null)
            params.addAll(temps);

        return params;
    }
    
    /**
     * Only params are shown after the command; temps are left out.
     */
    public String dump(){
		return Params.appendToUrl(params, command);
    }

    @Override
    protected ReqWrapper clone()
    {
        try {
            // The copy is shallow, so it shares the params, temps and headers objects with the
            // original.
            return (ReqWrapper) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void configConnection(NetworkConnection conn)
    {
        conn.setMethod(method);
        conn.setHeaderList(getHeaders());
        conn.setParameters(componeParams());
    }
}
