package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The praiser line of a discussion: a text view fed from a StringBuffer the screen rebuilds.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the buffer's current content (a copy, so later edits of the buffer don't show). */
    public void setMText(StringBuffer text) {
        setText(text == null ? "" : text.toString());
    }
}
