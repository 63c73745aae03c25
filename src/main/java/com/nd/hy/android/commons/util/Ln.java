/*
 * Wraps android.util.Log with static methods whose tag comes from the calling class, found through
 * the current stack trace. Every message goes through format, which formats the arguments or joins
 * them to the message. v and d return 0 without logging while DEBUG is false. wtf logs at error
 * level with a WTF prefix.
 */
package com.nd.hy.android.commons.util;

import android.util.Log;

/**
 * 日志工具：以调用者类名为TAG输出日志。消息带参数时，含格式符则按格式化输出，否则把参数依次拼接在消息后。
 */
public final class Ln {

    /** 是否输出调试级别(v/d)的日志 */
    public static boolean DEBUG = true;

    private Ln() {
    }

    public static int v(Object msg, Object... args) {
        return DEBUG ? Log.v(tag(), format(msg, args)) : 0;
    }

    public static int v(Throwable t) {
        return DEBUG ? Log.v(tag(), Log.getStackTraceString(t)) : 0;
    }

    public static int d(Object msg, Object... args) {
        return DEBUG ? Log.d(tag(), format(msg, args)) : 0;
    }

    public static int d(Throwable t) {
        return DEBUG ? Log.d(tag(), Log.getStackTraceString(t)) : 0;
    }

    public static int i(Object msg, Object... args) {
        return Log.i(tag(), format(msg, args));
    }

    public static int w(Object msg, Object... args) {
        return Log.w(tag(), format(msg, args));
    }

    public static int e(Object msg, Object... args) {
        return Log.e(tag(), format(msg, args));
    }

    public static int e(Throwable t) {
        return Log.e(tag(), Log.getStackTraceString(t));
    }

    public static int e(Throwable t, Object msg, Object... args) {
        return Log.e(tag(), format(msg, args), t);
    }

    public static int wtf(Object msg, Object... args) {
        return Log.e(tag(), "WTF: " + format(msg, args));
    }

    public static int wtf(Throwable t) {
        return Log.e(tag(), "WTF", t);
    }

    static String format(Object msg, Object... args) {
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return text;
        }
        // Example: ("id=%d", 7) gives "id=7". If formatting throws, as for a message with a stray
        // percent sign, the arguments are appended instead.
        if (text.contains("%")) {
            try {
                return String.format(text, args);
            } catch (RuntimeException ignored) {
                // not a format string: fall through and append
            }
        }
        // Example without a percent sign: ("done", 7, "x") gives "done 7 x".
        StringBuilder sb = new StringBuilder(text);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            // Skips Ln's own frames, so the first frame of another class is the caller. A nested
            // class keeps its outer name, e.g. EventBus$MethodReceiver, which is exactly 23
            // characters.
            if (!element.getClassName().equals(Ln.class.getName())) {
                String name = element.getClassName();
                int dot = name.lastIndexOf('.');
                name = dot >= 0 ? name.substring(dot + 1) : name;
                // Longer names keep only their first 23 characters, the tag length older Android
                // versions accept.
                return name.length() > 23 ? name.substring(0, 23) : name;
            }
        }
        return "Ln";
    }
}
