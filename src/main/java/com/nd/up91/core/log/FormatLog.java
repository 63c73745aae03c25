/*
 * Writes timing lines to LocalLog for measuring startup and response phases. start stamps the
 * elapsed-realtime clock and logs a line with duration 0, and end logs the milliseconds since the
 * latest start on the same instance. Each line carries a Type label, the caller's text, this
 * instance's hash in hex and the current thread, so the start and end of one measurement can be
 * paired. The one-argument forms use DEBUG_MSG; SimpleType supplies the built-in labels, and
 * callers may add their own Type.
 */
package com.nd.up91.core.log;

import android.os.SystemClock;

/**
 * 格式化输出启动/响应时间过程
 *
 */
public class FormatLog {
    private String hex;

    public void start(String name){
        this.start(SimpleType.DEBUG_MSG, name);
    }

    public void end(String content){
        this.end(SimpleType.DEBUG_MSG, content);
    }

    public FormatLog(){
        // Object's hashCode in hex, fixed for the instance, ties its start and end lines together.
        hex = Long.toHexString(this.hashCode());
    }

    private long start;

    private long use;

    /**
     * 标记start 时间
     * @param type
     * @param name
     */
    public void start(Type type, String name){
        // Shared with end, and a new start overwrites it, so end measures from the most recent
        // start.
        start = SystemClock.elapsedRealtime();
        String msg = formatLog(type, name, hex, 0);
        LocalLog.INSTANCE.writeLog(msg);

    }

    public static String genContentByObject(Object o){
        return String.format("%s", o.getClass().getName());
    }


    private String formatLog(Type type, String content, String hex, long use){
        // Tab-separated and led by a tab: type name, content, instance hex, thread, elapsed ms.
        return String.format("\t%s\t%s\t%s\t%s\t%d", type.getTypeName(), content, hex, genThreadHex(), use);

    }

    private String genThreadHex(){
        Thread thread = Thread.currentThread();
        // Thread name plus its hash in hex, e.g. main[1a2b], so threads with the same name stay
        // apart.
        return String.format("%s[%s]" , thread.getName(), Long.toHexString(thread.hashCode()));
    }

    /**
     * 标记end 时间
     */
    public void end(Type type, String content){
        // If start was never called, start is 0 and use is the whole elapsed-realtime value. For
        // example, a start at 5000 and an end at 5250 give 250.
        use = SystemClock.elapsedRealtime() - start;
        String msg = formatLog(type, content, hex, use);
        LocalLog.INSTANCE.writeLog(msg);
    }

    public interface Type{
        String getTypeName();
    }

    public static enum SimpleType implements Type{
        DEBUG_MSG("debug-message"),
        ACTIVITY_CREATE("activity-create"),
        ACTIVITY_READY("activity-ready"),
        FRG_ATTACH("fragment-attach") ,
        FRG_CREATE("fragment-create"),
        FRG_CREATE_VIEW("fragment-create-view"),
        FRG_ACTIVITY_CREATED("fragment-ready"),
        FRG_START("fragment-start"),
        FRG_RESUME("fragment-resume"),
        HTTP_START("http-start"),
        HTTP_END("http-end"),
        DATA_LOAD_START("data-load-start"),
        DATA_LOAD_END("data-load")
        ;

        private String name;

        private SimpleType(String name){
            this.name = name;
        }

        @Override
        public String getTypeName() {
            return name;
        }


    }

}
