/*
 * Converts java.util.Date values to and from JSON strings for Gson. Writing formats the epoch
 * count into a pattern, and reading pulls the number back out with a regex. Both directions go
 * through the static helpers in DateUtils, passing this instance's pattern, regex and seconds
 * flag.
 */
package com.nd.up91.core.util.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MSStyleDateSerializer implements JsonDeserializer<Date>,
        JsonSerializer<Date> {

    private String millisecondsDatePattern;
    private String jsonDateToMilliseconds;
    /**
     * When true, the JSON value is in whole seconds: writing divides by 1000 and reading
     * multiplies by 1000, so sub-second precision is lost on a round trip.
     */
    private boolean isSeconds = false;

    public MSStyleDateSerializer(String millisecondsDatePattern, String jsonDateToMilliseconds) {
        this.millisecondsDatePattern = millisecondsDatePattern;
        this.jsonDateToMilliseconds = jsonDateToMilliseconds;
    }

    public MSStyleDateSerializer() {
        // The default format writes 1000 ms as "/Date(1000+0800)/". The regex's second group
        // captures the digits before an optional suffix that starts with a sign, giving "1000"
        // back.
        this("/Date(%d+0800)/", "\\/(Date\\((-*.*?)([\\+\\-].*)?\\))\\/");
    }

    /**
     * Returns this so it can be chained, as in new MSStyleDateSerializer().setIsSeconds(true).
     */
    public MSStyleDateSerializer setIsSeconds(boolean flag) {
        isSeconds = flag;
        return this;
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        return DateUtils.parseDateFromString(json.getAsJsonPrimitive().getAsString(), jsonDateToMilliseconds, isSeconds);
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // The date is emitted as a JSON string, not as a number.
        return context.serialize(DateUtils.convertDateToString(src, millisecondsDatePattern, isSeconds), String.class);
    }

    public static final class DateUtils {

        private static final String MSStyleDatePattern = "/Date(%d+0800)/";

        private static final String JSONDateToMilliseconds = "\\/(Date\\((-*.*?)([\\+\\-].*)?\\))\\/";

        /**
         * Function: Microsoft Style Date(String) to Java Date convert.
         */
        public static final Date parseDateFromString(String strDate, String msDatePattern, boolean isSeconds) {
            if (strDate == null || strDate.trim().equals(""))
                return null;

            // The regex is compiled again on every call.
            Pattern pat = Pattern.compile(msDatePattern);
            Matcher mat = pat.matcher(strDate);
            // Each match is replaced by its second group and text outside the match is kept, so
            // "/Date(-5000+0800)/" becomes "-5000".
            String time = mat.replaceAll("$2");
            // Input that does not reduce to a plain integer throws NumberFormatException here, not
            // JsonParseException.
            long l = Long.parseLong(time);
            if (isSeconds) {
                // For example, 1500 seconds becomes 1500000 ms.
                l = l * 1000;
            }
            return new Date(l);
        }

        /**
         * Function: Java Date to Microsoft Style Date(String) convert.
         */
        public static final String convertDateToString(Date date, String msDatePattern, boolean isSeconds) {
            if (date == null)
                return null;

            long tl = date.getTime();
            if (isSeconds) {
                // Integer division truncates toward zero, so 1999 ms becomes 1 and -1500 ms
                // becomes -1.
                tl = tl / 1000;
            }
            return String.format(msDatePattern, tl);
        }
    }
}
