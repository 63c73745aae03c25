package com.nd.hy.android.educloud;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.velsavan.android.rt.RichTextView;
import com.velsavan.android.rt.getter.LatexDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The rich-text library's example (not a test; the default test run does not pick it up): a
 * RichTextView given HTML with a heading, a link, a picture from the stub server and a LaTeX
 * formula, printing the text it shows (an image as □) and the link, picture and formula spans it made
 * once both images have loaded.
 * Run: mvn -q test -Dtest=RichTextExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppHost.Runner.class)
public class RichTextExample {

    @Test
    public void show() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RichTextView view = new RichTextView(activity);
        activity.setContentView(view);
        final int[] loaded = new int[1];
        view.setHtmlFromString("<h1>勾股定理</h1><p>详见<a href=\"" + AppHost.serverUrl() + "/files/pages/protocol.html\">说明</a></p>"
                + "<p><img src=\"" + AppHost.serverUrl() + "/files/images/icon.png\"/></p><p>公式：$a^2+b^2=c^2$</p>",
                new RichTextView.LoadCallback() {
                    @Override
                    public void onCreateSpanned(Spanned spanned) {
                    }

                    @Override
                    public void onRefreshContent(CharSequence text) {
                        loaded[0]++;
                    }
                });
        // one refresh per image loaded (the picture and the formula), after or before the text is set
        AppHost.runUntil(() -> loaded[0] >= 2 && view.getText().length() > 0, 10000);
        Spanned text = (Spanned) view.getText();
        System.out.println("text: " + text.toString().replace("\n", "\\n").replace('\uFFFC', '□'));
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            System.out.println("link " + text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)) + " -> " + link.getURL());
        }
        for (ImageSpan image : text.getSpans(0, text.length(), ImageSpan.class)) {
            System.out.println((image.getDrawable() instanceof LatexDrawable ? "formula " : "picture ") + image.getSource()
                    + " " + image.getDrawable().getBounds().width() + "x" + image.getDrawable().getBounds().height());
        }
    }
}
