/*
 * Singleton that turns an Action object into a Request for the request manager. postAction records
 * the action class, copies each field declared by that class into the request under the field's
 * name, and hands the request to the manager given to init. SimpleOperation later rebuilds the
 * action from these entries, so the way each type is stored here must match how it is read back
 * there. init must run before any post, since postRequest uses the stored manager directly.
 */
package com.nd.hy.android.hermes.frame.action;

import android.util.Log;

import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.service.RequestManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * 将Action打包成请求，交给请求管理器执行.<br>
 * Action的所有字段都被置入请求中，请求管理器不需要知道任何请求内容。
 */
public enum ActionHandler {
    INSTANCE;

    private RequestManager requestManager;

    /**
     * 初始化管理器
     */
    public void init(RequestManager requestManager) {
        // Called from AppDelegate.onCreate; BaseHermesApp passes null here unless a subclass
        // provides a manager.
        this.requestManager = requestManager;

    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public <Result extends Serializable> Request postAction(Action<Result> action, RequestManager.RequestListener listener) {
        // Memory caching is on unless the caller uses the three-argument form.
        return postAction(action, listener, true);
    }

    public <Result extends Serializable> Request postAction(Action<Result> action, RequestManager.RequestListener listener, boolean memoryCacheEnabled) {
        // SimpleOperation later reads BUNDLE_ACTION from this request to recreate the action
        // class.
        Request request = new Request(SimpleOperation.class);
        request.setMemoryCacheEnabled(memoryCacheEnabled);
        request.put(SimpleOperation.BUNDLE_ACTION, action.getClass());
        Class<? extends Action> cls = action.getClass();
        // Only fields declared by the action's own class are copied, static ones included;
        // inherited fields are not.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            try {
                // Lets private fields be read; a field that still cannot be read is skipped
                // without notice.
                field.setAccessible(true);
                putValue(request, field.getName(), field.getType(), field.get(action));

            } catch (IllegalAccessException ignored) {
            }
        }
        postRequest(request, listener);
        return request;
    }

    public void postRequest(Request request, RequestManager.RequestListener listener) {
        requestManager.execute(request, listener);
    }

    /**
     * 动态赋值，根据Class类型传值
     */
    private static void putValue(Request request, String key, Class<?> cls, Object value) {
        // Null values are left out, so on rebuild those fields keep the values the action's
        // constructor gives them.
        if (key == null || value == null) {
            return;
        }
        Log.d("ActionHandler", cls.toString() + "=" + value.toString());
        // isAssignableFrom on a primitive class matches only that exact primitive, so this branch
        // serves int fields alone.
        if (cls.isAssignableFrom(int.class)) {
            request.put(key, (Integer) value);
            HermesLogger.D.print("putValue int " + key + "=" + value.toString());
        } else if (cls.isAssignableFrom(boolean.class)) {
            request.put(key, (Boolean) value);
            HermesLogger.D.print("putValue boolean " + key + "=" + value.toString());
        } else if (value instanceof String) {
            request.put(key, (String) value);
            HermesLogger.D.print("putValue String " + key + "=" + value.toString());
        } else if (Serializable.class.isAssignableFrom(value.getClass())) {
            request.put(key, (Serializable) value);
            HermesLogger.D.print("putValue Serializable " + key + "=" + value.toString());
        } else if (cls.isAssignableFrom(Date.class)) {
            request.put(key, ((Date) value).getTime());
            HermesLogger.D.print("putValue Date " + key + "=" + value.toString());
        } else if (cls.isAssignableFrom(byte.class)) {
            request.put(key, (Byte) value);
            HermesLogger.D.print("putValue Byte " + key + "=" + value.toString());
        } else if (cls.isAssignableFrom(float.class)) {
            request.put(key, (Float) value);
            HermesLogger.D.print("putValue Float " + key + "=" + value.toString());
        } else if (cls.isAssignableFrom(short.class)) {
            request.put(key, (Short) value);
            HermesLogger.D.print("putValue Short " + key + "=" + value.toString());
        } else if (cls.isAssignableFrom(double.class)) {
            request.put(key, (Double) value);
            HermesLogger.D.print("putValue Double " + key + "=" + value.toString());
        } else if (cls.isAssignableFrom(long.class)) {
            request.put(key, (Long) value);
            HermesLogger.D.print("putValue Long " + key + "=" + value.toString());
        } else if (cls.isEnum()) {
            request.put(key, ((Enum) value).ordinal());
            HermesLogger.D.print("putValue Enum " + key + "=" + value.toString());
        } else if (cls.isAssignableFrom(char.class)) {
            request.put(key, (Character) value);
            HermesLogger.D.print("putValue Character " + key + "=" + value.toString());
        }
    }

}
