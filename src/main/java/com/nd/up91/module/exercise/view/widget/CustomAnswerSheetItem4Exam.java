/*
 * Exam version of the answer-sheet cell. It draws a centred label and an optional suffix in the
 * bottom-right corner, as the plain cell does, but it puts the flag bitmap in the top-right
 * corner. The flag is kept 4 dip from the right edge and half a dip from the top. The font colour
 * and small margin are resolved on the first draw, and the right margin is resolved when a flag is
 * set.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nd.up91.core.util.device.DensityUtil;
import com.nd.up91.module.exercise.R;

public class CustomAnswerSheetItem4Exam extends ImageView {

    private final static Paint gPaint = new Paint();
    private static int gFontColor;
    private static float gTileMargin;
    /**
     * Static, so it is shared by all exam cells. It is set only in setFlagBitmap and stays 0 until
     * some cell receives a flag.
     */
    private static float gMarkRightMargin;

    /**
     * Kept only to read display metrics when computing the flag's right margin.
     */
    private Context ctx;

    static {
        gPaint.setAntiAlias(true);
        gPaint.setTextAlign(Paint.Align.CENTER);
    }

    private String text;
    private int mTextColor;

    private Bitmap mImgSuffix;
    private Bitmap flagBitmap;
    private final float mFontSize;

    public CustomAnswerSheetItem4Exam(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setWillNotDraw(false);

        this.ctx = ctx;
        
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.CustomAnswerSheetItem);
        mFontSize = a.getDimension(R.styleable.CustomAnswerSheetItem_itemTextSize, getResources().getDimension(R.dimen.font_quiz_sheet_index));
        a.recycle();
        // The cell is square, sized from a dimension resource, with list-style layout params for
        // direct use in a grid.
        final int size = getResources().getDimensionPixelSize(R.dimen.quiz_sheet_item_size);
        setLayoutParams(new AbsListView.LayoutParams(size, size));
    }

    /**
     * Refreshes the shared font colour and the half-dip margin used for the suffix inset and the
     * flag's top offset.
     */
    public static void resetWidgetColor(Resources res) {
        gFontColor = res.getColor(R.color.answer_sheet_font);

        DensityUtil dp = DensityUtil.from( res.getDisplayMetrics().densityDpi );
        gTileMargin = dp.dip2px(0.5f);
    }

    /**
     * 设置题目标记（已看过，有笔记等），红点，小叉，小对， 没有时传入0
     */
    public void setFlagBitmap(int resId) {
        // Positive ids set the flag; 0 clears it. The resource must decode to a BitmapDrawable.
        if (resId > 0) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
            flagBitmap = drawable.getBitmap();
            // Converts 4 dip to pixels for the current screen density.
            gMarkRightMargin = DensityUtil.from( ctx.getResources().getDisplayMetrics().densityDpi ).dip2px(4.0f);
        } else {
            flagBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text colour 0 means unset and is replaced by the shared default on the first draw.
        if (mTextColor == 0) {
            resetWidgetColor(getResources());
            mTextColor = gFontColor;
        }
        gPaint.setColor(mTextColor);
        gPaint.setTextSize(mFontSize);
        if (mImgSuffix != null) {
            canvas.drawBitmap(mImgSuffix, getWidth() - mImgSuffix.getWidth() - gTileMargin
                    , getHeight() - mImgSuffix.getHeight() - gTileMargin, gPaint);
        }
        Paint.FontMetrics fm = gPaint.getFontMetrics();
        // Vertical centring: half the height minus the midpoint of ascent and descent, which are
        // measured from the baseline.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, gPaint);

        // Unlike the plain cell, the flag goes at the top-right: its x position leaves
        // gMarkRightMargin to the right, and its y position is the small top margin.
        if (flagBitmap != null) {
            canvas.drawBitmap(flagBitmap
                    , getWidth() - flagBitmap.getWidth() - gMarkRightMargin
                    , gTileMargin, null);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int res) {
        mTextColor = res;
    }

    /**
     * Recycles the old suffix bitmap before it is replaced; 0 removes the suffix without loading a
     * new one.
     */
    public void setSuffixResource(int res) {
        if (mImgSuffix != null)
            mImgSuffix.recycle();
        if (res == 0) {
            mImgSuffix = null;
            return;
        }
        mImgSuffix = BitmapFactory.decodeResource(getResources(), res);
    }

}
