/*
 * Draws a circular progress ring: a full background circle, plus a foreground arc that starts at
 * the top and sweeps clockwise in proportion to curProgress out of maxProgress. The target comes
 * from setPerCent or setMaxProgress and is reached through autoToMaxProgress. That method posts a
 * Runnable on a Handler, and each frame the Runnable advances curProgress by 4, recomputes angle,
 * notifies the listener and invalidates, until the target or a full circle is reached. onDraw
 * recomputes the geometry from the current view size on every pass.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nd.up91.module.exercise.R;

/**
 * @brief 环形进度条
 * <ol start="1"><b>自定义属性</b>
 * <li>环宽度：ringWidth（默认6）</li>
 * <li>背景环颜色：backColor（默认DEFAULT_BG_COLOR）</li>
 * <li>前景环颜色：frontColor（默认DEFAULT_FG_COLOR）</li>
 * </ol>
 */
public class RingSeekBar extends View {

    /**
     * Called on every animation frame with the intermediate progress value, not only once the
     * target is reached.
     */
    public interface OnSeekChangeListener {
        public void onProgressChange(RingSeekBar seekBar, int progress);
    }

    private static final int DEFAULT_FG_COLOR = 0xff3598db;
    private static final int DEFAULT_BG_COLOR = 0xffd9d9d9;

    /**
     * RectF for drawing the arcs.
     * 保存的是形成外圆的四个边的位置
     */
    private RectF rect = new RectF();
    /**
     * Base Width of the bar.==AttrSet
     */
    private int barWidth = 6;
    private int backBarWidth = barWidth;
    private int frontBarWidth = barWidth;

    private int backColor = DEFAULT_BG_COLOR;
    private int frontColor = DEFAULT_FG_COLOR;

    private Paint backPaint = new Paint();
    private Paint frontPaint = new Paint();

    // 当前进度角度 Current angel of the progressbar
    private int angle = 0;
    private float backRadius;
    private float frontRadius;
    private float cx;
    private float cy;
    private float left;
    private float right;
    private float top;
    private float bottom;
    private int height;
    private int width;
    private OnSeekChangeListener onSeekChangeListener;
    // 画弧度开始角度
    private int startAngle = 270;
    private Context context;

    /**
     * angle is curProgress as a fraction of maxProgress times 360 degrees; endProgress is the
     * value the animation stops at.
     */
    private int maxProgress = 100;
    private int curProgress = 0;
    private int endProgress = 100;
    /**
     * Delay in milliseconds between animation frames, and also the default delay before the first
     * frame in autoToMaxProgress().
     */
    private int POST_FRAME_MS = 10;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Log.e("DDDD", "pro==" + curProgress + "endProgress=" + endProgress);
            // Stops once the target is reached or the ring is full; the final invalidate still
            // redraws the last state.
            if (curProgress < endProgress && angle < 360) {
                // Example with endProgress 50: the steps are 0, 4, …, 48, then 52 is clamped to
                // 50, which gives angle 50 / 100 * 360 = 180.
                curProgress += 4;
                if (curProgress >= endProgress) {
                    curProgress = endProgress;
                }
                // The float cast keeps the fraction: 30 / 100 would be 0 in int arithmetic, but
                // here it gives 0.3 * 360 = 108.
                angle = (int) ((float) curProgress / maxProgress * 360);
                if (angle >= 360) {
                    angle = 360;
                }
                callListener();
                invalidate();
                // Reschedules itself; autoToMaxProgress removes pending runs first, so earlier
                // queued frames are dropped before a new start.
                handler.postDelayed(this, POST_FRAME_MS);
            } else {
                invalidate();
            }
        }
    };


    public RingSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public RingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RingSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        onSeekChangeListener = listener;
    }

    /**
     * Stores the value as the animation target endProgress, the same as setPerCent; maxProgress
     * keeps its value of 100.
     */
    public void setMaxProgress(int perCent) {
        endProgress = perCent;
    }

    public void setPerCent(int perCent) {
        endProgress = perCent;
    }

    public void autoToMaxProgress() {
        autoToMaxProgress(POST_FRAME_MS);
    }

    /**
     * A target lower than the current progress restarts the sweep from zero, otherwise it
     * continues from where it is; time is the delay in milliseconds before the first frame.
     */
    public void autoToMaxProgress(int time) {
        handler.removeCallbacks(runnable);
        if (curProgress > endProgress) {
            curProgress = 0;
            angle = 0;
        }
        handler.postDelayed(runnable, time);
    }

    protected void reMeasure() {
        width = getWidth(); // 获取组件的宽
        height = getHeight();// 获取组件的高
        // Example: a 200 x 100 view gives px 100, centre (100, 50), frontRadius 100 / 2 - 6 = 44
        // and backRadius 44 - 6 / 2 = 41 with the default widths.
        int px = width > height ? height : width;// 如果宽度大于高度,则以高度为组件的直径
        cx = width / 2;
        cy = height / 2;
        frontRadius = px / 2 - barWidth;// 外圆的半径
        backRadius = frontRadius - backBarWidth / 2;

        left = cx - frontRadius;
        right = cx + frontRadius;
        top = cy - frontRadius;
        bottom = cy + frontRadius;
        // rect bounds the circle of radius frontRadius, and drawArc strokes along that circle.
        rect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry is rebuilt from getWidth and getHeight on each draw, so size changes need no
        // separate handling.
        reMeasure();

        canvas.drawCircle(cx, cy, backRadius, backPaint);
        canvas.drawArc(rect, startAngle, angle, false, frontPaint);// 根据进度画圆弧
        super.onDraw(canvas);
    }


    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes are read before initPaint so the paints pick up the styled colours.
        initAttributeSet(attrs);
        initPaint();
    }

    private void initAttributeSet(AttributeSet attrs) {

        if (attrs == null) {
            return;
        }
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RingSeekBar);
        barWidth = a.getDimensionPixelSize(R.styleable.RingSeekBar_ringWidth, 6);
        backColor = a.getColor(R.styleable.RingSeekBar_backColor, DEFAULT_BG_COLOR);
        frontColor = a.getColor(R.styleable.RingSeekBar_frontColor, DEFAULT_FG_COLOR);
        a.recycle();
    }

    private void initPaint() {
        backPaint.setColor(backColor);
        frontPaint.setColor(frontColor);

        backPaint.setAntiAlias(true);
        frontPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(backBarWidth);
        frontPaint.setStrokeWidth(frontBarWidth);
        // STROKE makes drawCircle paint a ring rather than a filled disc.
        backPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStyle(Paint.Style.STROKE);
    }

    private void callListener() {
        if (onSeekChangeListener != null) {
            onSeekChangeListener.onProgressChange(this, curProgress);
        }
    }


}
