/*
 * parseSrt reads the file line by line as UTF-8, holding the current cue's start, end and text. A
 * blank line or the end of the file closes a cue, which is stored under the next index 0, 1, 2 and
 * so on in file order. toMillis turns one timestamp of a timing line into milliseconds.
 */
package com.nd.hy.media.plugins.subtitle;

import com.nd.hy.media.plugins.subtitle.model.BaseSubtitle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an .srt file into its cues keyed by their order in the file.
 */
public class SubtitleParser {

    /**
     * Matches a line like HH:MM:SS,mmm --> HH:MM:SS,mmm, where a dot may replace the comma and
     * spaces around the arrow are optional. Groups 1-4 are the start time and groups 5-8 the end
     * time.
     */
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    /**
     * Cues without a timing line are skipped. A missing or unreadable file gives what was read
     * so far (an empty map when nothing was).
     */
    public static TreeMap<Integer, BaseSubtitle> parseSrt(String path) {
        TreeMap<Integer, BaseSubtitle> result = new TreeMap<Integer, BaseSubtitle>();
        if (path == null) {
            return result;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            long begin = -1;
            long end = -1;
            StringBuilder body = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Removing the byte-order mark and the surrounding whitespace makes lines of only
                // spaces count as blank.
                line = line.replace("\uFEFF", "").trim();
                Matcher m = TIMING.matcher(line);
                // find() may match anywhere in the line, so text after the end time is ignored. A
                // second timing line before a blank line restarts the cue and drops the text
                // gathered so far.
                if (m.find()) {
                    begin = toMillis(m, 1);
                    end = toMillis(m, 5);
                    body.setLength(0);
                } else if (line.length() == 0) {
                    if (begin >= 0) {
                        // Keys taken from result.size() stay consecutive. A cue with an empty body
                        // is stored as well.
                        result.put(result.size(), new BaseSubtitle(begin, end, body.toString()));
                    }
                    begin = -1;
                    body.setLength(0);
                } else if (begin >= 0) {
                    if (body.length() > 0) {
                        body.append('\n');
                    }
                    body.append(line);
                }
            }
            // The last cue is kept even when the file has no trailing blank line.
            if (begin >= 0) {
                result.put(result.size(), new BaseSubtitle(begin, end, body.toString()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    private static long toMillis(Matcher m, int group) {
        // Reads hours, minutes, seconds and milliseconds from four groups starting at the given
        // one. For example, 01:02:03,450 gives 3600000+120000+3000+450 = 3723450. The millisecond
        // digits are added as written, so ,45 counts as 45 ms.
        return Long.parseLong(m.group(group)) * 3600000L
                + Long.parseLong(m.group(group + 1)) * 60000L
                + Long.parseLong(m.group(group + 2)) * 1000L
                + Long.parseLong(m.group(group + 3));
    }
}
