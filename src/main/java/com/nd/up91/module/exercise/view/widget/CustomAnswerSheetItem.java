/*
 * Square answer-sheet cell that draws its label centred. It can also draw an optional suffix
 * bitmap and a flag bitmap, both in the bottom-right corner. The text colour, font colour and
 * corner margin are resolved lazily on the first draw through the static resetWidgetColor.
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

/**
 * 答题卡中的题目项。
 */
public class CustomAnswerSheetItem extends ImageView {

    /**
     * Shared by every instance; each onDraw sets colour and size again before drawing, so cells
     * with different colours do not affect each other.
     */
    private final static Paint gPaint = new Paint();
    private static int gFontColor;
    /**
     * Inset in pixels from the right and bottom edges for the corner bitmaps; it is 0 until
     * resetWidgetColor runs.
     */
    private static float gTileMargin;

    static {
        gPaint.setAntiAlias(true);
        gPaint.setTextAlign(Paint.Align.CENTER);
    }

    private String text;

    private int mTextColor;

    private Bitmap mImgSuffix;
    private Bitmap flagBitmap;

    private final float mFontSize;

    public CustomAnswerSheetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes sure onDraw is called, because the label and the bitmaps are drawn by hand rather
        // than through the image.
        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomAnswerSheetItem);
        mFontSize = a.getDimension(R.styleable.CustomAnswerSheetItem_itemTextSize, getResources().getDimension(R.dimen.font_quiz_sheet_index));
        a.recycle();
        // The cell is always square, sized from a dimension resource, and uses list-style layout
        // params so it can sit directly in a grid or list.
        final int size = getResources().getDimensionPixelSize(R.dimen.quiz_sheet_item_size);
        setLayoutParams(new AbsListView.LayoutParams(size, size));
    }

    /**
     * Reloads the shared font colour and the half-dip corner margin. The margin depends on screen
     * density, so it is recomputed from the given resources.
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
        // Resource ids are positive, so 0 or a negative value clears the flag. The drawable must
        // be a BitmapDrawable or the cast fails.
        if (resId > 0) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
            flagBitmap = drawable.getBitmap();
        } else {
            flagBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A colour of 0 means "not set" here and triggers the default. As a result, transparent
        // black (0) can never stay as the text colour.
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
        // Centres the text vertically. Example: with a height of 100, ascent -30 and descent 8,
        // the baseline is 50 - (-22/2) = 61.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, gPaint);

        // The flag is drawn after the text and in the same corner as the suffix, so it covers
        // both.
        if (flagBitmap != null) {
            canvas.drawBitmap(flagBitmap, getWidth() - flagBitmap.getWidth() - gTileMargin
                    , getHeight() - flagBitmap.getHeight() - gTileMargin, null);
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
     * The previous suffix bitmap is recycled before it is replaced. Passing 0 just clears it.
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
