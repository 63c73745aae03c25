package com.nd.hy.android.educloud.view.note;

/**
 * Removes emoji from what the user types, since the server does not store them. Chinese and other
 * ordinary text is kept as it is.
 */
public class EmojiFilter {

    private EmojiFilter() {
    }

    /**
     * Returns the text without emoji; the same text (equal) when it holds none, null for null.
     */
    public static String filterEmoji(String source) {
        if (source == null || source.isEmpty()) {
            return source;
        }
        StringBuilder sb = null;
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            int len = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (sb == null) {
                    sb = new StringBuilder(source.length());
                    sb.append(source, 0, i);
                }
            } else if (sb != null) {
                sb.appendCodePoint(codePoint);
            }
            i += len;
        }
        return sb == null ? source : sb.toString();
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint > 0xFFFF && (codePoint < 0x20000 || codePoint > 0x3FFFF)) // pictographs, faces, flags; ideograph planes 2-3 kept
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // symbols and dingbats
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // arrows and stars used as emoji
                || codePoint == 0xFE0F                            // emoji presentation selector
                || codePoint == 0x200D                            // joiner inside emoji sequences
                || codePoint == 0x20E3;                           // keycap
    }
}
