/*
 * Operation run by the request manager for requests built by ActionHandler. It reads the action
 * class stored under BUNDLE_ACTION, creates a fresh instance and fills each declared field the
 * request holds a value for. It then runs the action and returns its result in a Bundle under
 * BUNDLE_RESULT. Exceptions from the action first pass through an optional static converter, and
 * those it does not absorb are rethrown as HermesException. readValue mirrors the type handling in
 * ActionHandler.putValue.
 */
package com.nd.hy.android.hermes.frame.action;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.Operation;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.HermesException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * 请求行为模型.<br>
 * 该模型根据请求中的Action数据重建Action并执行。
 * 
 * @param <Task> 动作类型
 * @param <Result> 结果类型
 */
public class SimpleOperation<Task extends Action<Result>, Result extends Serializable> implements Operation {
    /**
     * ActionHandler stores the action's class under this key.
     */
    public static final String BUNDLE_ACTION = "bundle-action";
    public static final String BUNDLE_RESULT = "bundle-result";

    /** 异常转换器：可处理Action执行时抛出的异常 */
    private static ExceptionConverter sConverter;

    /**
     * Static, so one converter applies to all operations.
     */
    public static void setConverter(ExceptionConverter converter) {
        sConverter = converter;
    }

    @Override
    public Bundle execute(Context context, Request request) throws HermesException {
        Bundle result = new Bundle();

        // A request without the action key yields an empty bundle.
        if (request.contains(BUNDLE_ACTION)) {
            @SuppressWarnings("unchecked")
            Class<Task> clazz = (Class<Task>) request.getSerializable(BUNDLE_ACTION);
            if (clazz == null) {
                return result;
            }

            Task task = genTask(request, clazz);
            Result actionResult = null;
            if (task != null) {
                try {
                    actionResult = task.execute();
                } catch (Exception exception) {
                    // When the converter absorbs the exception, the result stays null and the
                    // bundle comes back without BUNDLE_RESULT.
                    if (!handleException(exception)) {
                        throw new HermesException(exception);
                    }
                }

                if (actionResult != null) {
                    result.putSerializable(BUNDLE_RESULT, actionResult);
                }
            }
        }
        return result;
    }

    /**
     * 处理异常
     * 
     * @throws HermesException if it's not handled.
     */
    private boolean handleException(Exception exception) throws HermesException {
        if (sConverter != null) {
            if (sConverter.convert(exception)) {
                return true;
            }
        }

        // A HermesException the converter does not absorb is rethrown unchanged rather than
        // wrapped again.
        if(exception instanceof HermesException) {
            throw (HermesException)exception;
        }

        return false;
    }

    private Task genTask(Request request, Class<Task> clazz) {
        Task task = null;
        Class<Task> cls = clazz;
        try {
            // Needs an accessible no-argument constructor; a non-static inner class has none,
            // which is what the logged message below points to.
            task = cls.newInstance();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                // Fields with no entry, such as those whose value was null when posted, keep their
                // constructor values.
                if (request.contains(fieldName)) {
                    field.setAccessible(true);
                    field.set(task, readValue(request, field.getType(), fieldName));
                }
            }
        } catch (InstantiationException e) {
            Ln.e(e, "实例化Action失败，请确认：1. Action具有匿名构造函数；2. Action作为内部类时声明为static.");
        } catch (IllegalAccessException e) {
            // If instantiation succeeded, the partly filled task is still returned after this log.
            Ln.e(e, "实例化Action失败，请确认：1. Action具有匿名构造函数；2. Action作为内部类时声明为static.");
        }

        return task;
    }

    private static Object readValue(Request request, Class<?> cls, String name) {
        // A primitive class matches only itself here, so each primitive branch serves exactly that
        // field type.
        if (cls.isAssignableFrom(int.class)) {
            // int(Integer)
            return request.getInt(name);
        } else if (cls.isAssignableFrom(String.class)) {
            // String; a wider type (Object, Serializable, Comparable) gets the value as it was put
            return cls == String.class ? request.getString(name) : request.getSerializable(name);
        } else if (cls.isAssignableFrom(boolean.class)) {
            // Boolean
            return request.getBoolean(name);
        } else if (cls.isAssignableFrom(char.class)) {
            // Character
            return request.getChar(name);
        } else if (Serializable.class.isAssignableFrom(cls)) {
            // Serializable(Object)
            return request.getSerializable(name);
        } else if (cls.isAssignableFrom(Date.class)) {
            // long(Date)
            return new Date(request.getLong(name));
        } else if (cls.isAssignableFrom(byte.class)) {
            // byte
            return request.getSerializable(name);
        } else if (cls.isAssignableFrom(float.class)) {
            // float
            return request.getFloat(name);
        } else if (cls.isAssignableFrom(short.class)) {
            // short
            return request.getShort(name);
        } else if (cls.isAssignableFrom(double.class)) {
            // double
            return request.getDouble(name);
        } else if (cls.isAssignableFrom(long.class)) {
            // long
            return request.getLong(name);
        } else if (cls.isEnum()) {
            return cls.getEnumConstants()[request.getInt(name)];
        } else if (cls.isInterface()) {
            // Interface(Serializable implementation)
            return request.getSerializable(name);
        }
        return null;
    }

    private static final String ACTION_INSTANTIATION_ERROR = "实例化Action失败，请确认：1. Action具有匿名构造函数；2. Action作为内部类时声明为static.";

}
