/*
 * Formats the current time or a given Date into fixed text patterns, and parses two of those
 * patterns back into Dates. Methods that take no Date read the clock and build a new
 * SimpleDateFormat on each call. The Date and String overloads share three static formatters that
 * are created once with the class. Null input gives an empty string when formatting and null when
 * parsing.
 */
package com.nd.up91.ui.helper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateTimeHelper
{
    /** yyyy-MM-dd HH:mm:ss */
    private final static DateFormat DEFOREDF        = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** yyyy-MM-dd */
    private final static DateFormat DEFOREDFDAY     = new SimpleDateFormat("yyyy-MM-dd");
    /** yyyy-MM-dd HH:mm */
    private final static DateFormat DEFOREDFMINITE  = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.PRC);

    public static String getDateTimeString(DateFormat dateTimeFormatter)
    {
    	Calendar calendar = Calendar.getInstance();
    	// The pattern, time zone and locale all come from the caller's formatter.
    	Date date = new Date(calendar.getTimeInMillis());
    	return dateTimeFormatter.format(date);
    }

    public static String getDateTimeString()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateTimeFormatter.format(date);    
    }

    public static String getDateString()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormatter.format(date);    
    }

    public static String getTimeString()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
        return dateFormatter.format(date);    
    }

    public static String getTimeHourMinString()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        return dateFormatter.format(date);    
    }

    public static String getDateTimeString(Date date)
    {
        if (date == null || date.equals(""))
            return "";
        return DEFOREDF.format(date);
    }

    public static String getDateString(Date date)
    {
        if (date == null || date.equals(""))
            return "";
        return DEFOREDFDAY.format(date);
    }

    public static String getDateStringM(Date date)
    {
        //GMT+8: 强制按北京时间显示
        DEFOREDFMINITE.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        if (date == null || date.equals(""))
            return "";
        return DEFOREDFMINITE.format(date);
    }
    
    public static Date getStringDateTime(String dateTime) throws ParseException
    {
        if (dateTime == null || dateTime.equals(""))
            return null;
        // Parsing starts at the beginning of the text, and text that does not match the pattern
        // there throws ParseException; null is returned only for null or empty input.
        return DEFOREDF.parse(dateTime);
    }
    
    public static Date getStringDate(String dateTime) throws ParseException
    {
        if (dateTime == null || dateTime.equals(""))
            return null;
        return DEFOREDFDAY.parse(dateTime);
    }
    
    public static String getFileData()
    { 
    	// The pattern has no spaces or colons, giving eight date digits, an underscore and six
    	// time digits, so the result fits in a file name and sorts in time order.
    	Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateTimeFormatter.format(date); 
    }
}
