/*
 * A link movement method that clicks a ClickableSpan on touch up and selects it on touch down. It
 * reports a hit to a LinkHitable view, and returns false when no link is under the touch so the
 * event goes on.
 */
package com.velsavan.android.rt.getter;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velsavan.android.rt.base.LinkHitable;

/**
 * Clicks the link under a touch and tells a {@link LinkHitable} view it was hit, so the view
 * can let other touches through.
 */
public class LocalLinkMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance, made on first use; this class keeps no state of its own per view.
     */
    private static LocalLinkMovementMethod sInstance;

    public static LocalLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LocalLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Moves and other actions get the standard handling; only down and up are hit-tested here.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // The touch point is turned into text layout coordinates by removing the padding and
        // adding the scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // With no layout yet there is nothing to hit, so the touch is not taken.
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal returns the nearest character offset on that line, so a touch
        // past a line's end maps to its last character.
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        // With no link under the touch, any link highlight is cleared and false lets the touch
        // reach the view's other handling.
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        // On up the first link found is clicked; on down its range is selected, which highlights
        // it while pressed.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        // Marks the view as having had this touch taken by a link.
        if (widget instanceof LinkHitable) {
            ((LinkHitable) widget).setLinkHit(true);
        }
        return true;
    }
}
