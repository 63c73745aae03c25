/*
 * One line of the text log. The timestamp is formatted to time of day with milliseconds at
 * construction, and writeDate renders the entry as the time, a space, the content and a newline in
 * UTF-8. A null getFileName tells WriteDispatcher to append the entry to the shared log file;
 * subclasses return a name to get their own file.
 */
package com.nd.up91.core.log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 *
 * 日志类，提供了通过时间记录日志的方法
 *
 */
public class LogEntry implements Serializable{

    protected String time;

    protected String content;


    public LogEntry(long time, String content){
        this.time = DateFormatUtils.format(time, "HH:mm:ss SSS", Locale.CHINA);
        this.content = content;
    }

    @Override
    public String toString() {
        return time + " " + content;
    }

    public byte[] writeDate(){
        try {
            return (this.toString() + "\n").getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getFileName(){
        return null;
    }
}
