/*
 * Converts between date strings and epoch time with SimpleDateFormat patterns, in seconds or in
 * milliseconds, and pulls a number out of a parenthesized date string. Each call builds its own
 * formatter.
 */
package com.nd.up91.module.exercise.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils
{

    public static long getSecondByString(String dateString, String pattern)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date;
        // Stays 0 when parsing fails, so an unparseable string comes back as the epoch rather than
        // as an error.
        long sec = 0;
        try
        {
            date = sdf.parse(dateString);
            sec = date.getTime();
            sec = sec / 1000;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return sec;
    }

    public static long getMilliSecondByString(String dateString, String pattern)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date;
        long sec = 0;
        try
        {
            date = sdf.parse(dateString);
            sec = date.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return sec;
    }

    public static String getStringBySecond(long sec, String pattern)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Seconds are scaled back to milliseconds, which is what Date expects.
        Date date = new Date(sec*1000);
        return sdf.format(date);
    }

    public static String getStringByMilliSecond(long sec, String pattern)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(sec);
        return sdf.format(date);
    }
    
    public static long getSecondByDateString(String dateString) {
    	// Keeps the text between '(' and three characters before '+', which drops the last three
    	// digits. For example, "(1400000000123+0800)" yields 1400000000, turning a millisecond
    	// count into seconds.
    	String trimDateString = dateString.substring(dateString.indexOf('(') + 1, dateString.indexOf('+') - 3);
    	return Long.parseLong(trimDateString);
    }
}
