/*
 * Runs one string through ConvertManager.preProcess, Html.fromHtml with HtmlTagHandler and
 * ConvertManager.sufProcess, then checks the spans on the result. The title must get a centre
 * alignment span, and the code body must stay literal text under a monospace span that covers it
 * exactly. Each formula must become its own latex image, with no dollar sign left in the text.
 */
package com.velsavan.android.rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;

import com.velsavan.android.rt.convert.ConvertManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rich-text conversion: pre-processing, the tag converters and post-processing. */
@RunWith(RobolectricTestRunner.class)
public class HtmlConvertTest {

    @Test
    public void convertsCenterCodeAndLatex() {
        String html = ConvertManager.preProcess("<center>标题</center><code><b>x</b></code> $y^2$ $$z$$");
        Spanned s = ConvertManager.sufProcess(Html.fromHtml(html, null, new HtmlTagHandler()));
        String text = s.toString();

        int title = text.indexOf("标题");
        // The title is 2 characters, so the span search covers just the title.
        AlignmentSpan[] align = s.getSpans(title, title + 2, AlignmentSpan.class);
        assertEquals(1, align.length);
        assertEquals(Layout.Alignment.ALIGN_CENTER, align[0].getAlignment());
        assertEquals(title, s.getSpanStart(align[0]));

        // the code body is kept as written, not parsed as markup
        int code = text.indexOf("<b>x</b>");
        assertTrue(code >= 0);
        TypefaceSpan[] mono = s.getSpans(code, code + 8, TypefaceSpan.class);
        assertEquals(1, mono.length);
        assertEquals(code, s.getSpanStart(mono[0]));
        assertEquals(code + 8, s.getSpanEnd(mono[0]));

        ImageSpan[] images = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(2, images.length);
        // Images follow text order: the single-dollar y^2 comes first, then z.
        assertEquals("latex://y^2", images[0].getSource());
        // a $$…$$ formula loses both of its dollar pairs
        assertEquals("latex://z", images[1].getSource());
        assertTrue(!text.contains("$"));
    }
}
