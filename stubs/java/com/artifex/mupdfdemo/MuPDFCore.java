// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFCore (a native renderer, served only by Artifex's own
// repository). It reads the page count and page sizes from the PDF file and draws blank pages.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An open PDF: page count and sizes from the file's page tree; pages render white. */
public class MuPDFCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    private static final PointF LETTER = new PointF(612f, 792f);

    private final int mPageCount;
    private final List<PointF> mBoxes = new ArrayList<PointF>();

    public MuPDFCore(Context context, String filename) throws Exception {
        String text = read(new File(filename));
        if (!text.startsWith("%PDF-")) {
            throw new Exception("Cannot open document: " + filename);
        }
        int pages = 0;
        Matcher count = COUNT.matcher(text);
        while (count.find()) {
            String n = count.group(1) != null ? count.group(1) : count.group(2);
            pages = Math.max(pages, Integer.parseInt(n));
        }
        if (pages == 0) {
            Matcher page = PAGE.matcher(text);
            while (page.find()) {
                pages++;
            }
        }
        if (pages == 0) {
            throw new Exception("No pages in document: " + filename);
        }
        mPageCount = pages;
        Matcher box = MEDIA_BOX.matcher(text);
        while (box.find()) {
            float width = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            float height = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            mBoxes.add(new PointF(width, height));
        }
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, "ISO-8859-1");
        } finally {
            in.close();
        }
    }

    public int countPages() {
        return mPageCount;
    }

    /**
     * The page's MediaBox in points. With one box per page the page's own; otherwise the last box
     * found (an inherited one), or US Letter when the file names none.
     */
    public PointF getPageSize(int page) {
        if (mBoxes.isEmpty()) {
            return new PointF(LETTER.x, LETTER.y);
        }
        PointF box = mBoxes.size() == mPageCount && page >= 0 && page < mPageCount
                ? mBoxes.get(page) : mBoxes.get(mBoxes.size() - 1);
        return new PointF(box.x, box.y);
    }

    /** Fills the patch bitmap white: the page's content is not drawn. */
    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH,
            Cookie cookie) {
        if (cookie != null && cookie.isAborted()) {
            return;
        }
        bitmap.eraseColor(Color.WHITE);
    }

    /** Cancels a draw in progress. */
    public class Cookie {
        private volatile boolean mAborted;

        public void abort() {
            mAborted = true;
        }

        public boolean isAborted() {
            return mAborted;
        }

        public void destroy() {
        }
    }
}
