package com.nd.hy.screen.mock;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * <p>
 * Gson MS-style date serializer.This class is for the MS-style date format
 * special transitional tools, its essence is the time stamp
 * </p>
 */
public class MSStyleDateSerializer implements JsonDeserializer<Date>,
        JsonSerializer<Date> {

    private String millisecondsDatePattern;
    private String jsonDateToMilliseconds;
    private boolean isSeconds = false;

    /**
     * The first argument is the output format with one %d. The second is a regex whose group 2
     * holds the number.
     */
    public MSStyleDateSerializer(String dateToMillisecond, String p) {
        this.millisecondsDatePattern = dateToMillisecond;
        this.jsonDateToMilliseconds = p;
    }

    /**
     * Default date into a timestamp that (millisecond)
     */
    public MSStyleDateSerializer() {
        // A Date of 1500 ms is written as "/Date(1500+0800)/". The "+0800" part is fixed text and
        // is not taken from the Date.
        this.millisecondsDatePattern = "/Date(%d+0800)/";
        // Group 2 takes the number before an optional suffix that starts with a sign:
        // "/Date(-7977943774+0800)/" gives "-7977943774".
        this.jsonDateToMilliseconds = "\\/(Date\\((-*.*?)([\\+\\-].*)?\\))\\/";
    }

    /**
     * Whether the extracted time stamp to seconds
     * @param mIsSeconds true: seconds, false: milliseconds, default false.
     * @return MSStyleDateSerializer
     */
    public MSStyleDateSerializer setIsSeconds(boolean mIsSeconds){
        this.isSeconds = mIsSeconds;
        return this;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc,
            JsonSerializationContext context) {

        return context.serialize(DateUtils.convertDateToString(src, millisecondsDatePattern, isSeconds),
                String.class);
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // Each match is replaced by its group 2. Text outside a match stays in the result and
        // makes parseLong throw NumberFormatException.
        return DateUtils.parseDateFromString(json.getAsJsonPrimitive().getAsString(),
                jsonDateToMilliseconds, isSeconds);

    }

    public static final class DateUtils {
        private static final String MSStyleDatePattern = "/Date(%d+0800)/";
        private static final String JSONDateToMilliseconds = "\\/(Date\\((-*.*?)([\\+\\-].*)?\\))\\/";

        /**
         * Customized according to a regular expression to the time to the
         * strain into the corresponding millisecond format
         * 
         * @param src
         *            Date serialized into string
         * @param pattern
         *            Date serialization regular expression of the date strain
         *            into the corresponding millisecond number of format, such
         *            as: "/Date(-7977943774+0800)/"
         * @param isSeconds
         *            Whether the extracted time stamp to seconds
         * @return src2:-7977943774
         */
        public static final Date parseDateFromString(String src,
                String pattern, boolean isSeconds) {
            // A null, empty or blank string gives a null Date.
            if (src == null || src.trim().equals("")) {
                return null;
            }

            long milliseconds = Long.parseLong(Pattern.compile(pattern)
                    .matcher(src).replaceAll("$2"));

            if (isSeconds) {
                // In seconds mode the number 1500 becomes 1,500,000 ms.
                return new Date(milliseconds * 1000);
            }
            return new Date(milliseconds);
        }

        /**
         * Gets the customized time format string
         * 
         * @param d
         *            Date
         * @param p
         *            Time format string example:/Date(%d+0800)/
         * @param isSeconds
         *            Whether the extracted time stamp to seconds
         * @return time format string
         */
        public static final String convertDateToString(Date d, String p,
                boolean isSeconds) {
            // A null Date gives a null string, which serialize passes on to the Gson context.
            if (d == null) {
                return null;
            }
            if (isSeconds) {
                // Dividing drops the milliseconds: 1999 ms is written as 1.
                return String.format(p, d.getTime() / 1000);
            }
            return String.format(p, d.getTime());
        }
    }
}
