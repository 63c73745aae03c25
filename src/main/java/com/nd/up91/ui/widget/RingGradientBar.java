/*
 * Draws a thin circle outline with a gradient-coloured arc over it, starting at the top and
 * growing in steps toward a target progress. setPerCent or setMaxProgress sets that target.
 * autoToMaxProgress starts a Handler chain that, every POST_FRAME_MS, adds 4 to curProgress,
 * converts it to the sweep angle, notifies the OnSeekChangeListener and redraws. The geometry and
 * the SweepGradient are computed on the first onDraw, from the view size at that moment, and then
 * reused.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.industry.ui.R;
import com.nd.hy.android.commons.util.Ln;

public class RingGradientBar extends View
{

    private Context context;
    /**
     * 背景画笔
     */
    private Paint backPaint;
    private int backColor;
    private float backRadius;
    /**
     * 前景画笔
     */
    private Paint frontPaint;
    private int frontStartColor;
    private int frontEndColor;
    /**
     * Gap from the shorter side's half to the arc radius.
     */
    private int barWidth = 5;
    private int backBarWidth = 2;
    private int frontBarWidth = 10;

    /**
     * 绘制外圈的扇型设置 线只能轮廓空心扇型
     */
    private RectF rect = new RectF();
    private float cx;
    private float cy;

    private float left;
    private float right;
    private float top;
    private float bottom;

    private int width;
    private int height;
    private float frontRadius;
    /**
     * Current sweep in degrees, derived from curProgress in the runnable.
     */
    private int angle = 0;
    /**
     * 270 degrees on the canvas is twelve o'clock.
     */
    private int startAngle = 270;
    /**
     * Divisor for the angle; no method here changes it, so progress is always a share of 100.
     */
    private int maxProgress = 100;
    private int curProgress = 0;
    private int endProgress = 100;
    private boolean hasGradient = false;
    private OnSeekChangeListener onSeekChangeListener;
    private Shader gradient;

    private int POST_FRAME_MS = 50;

    public RingGradientBar(Context context)
    {
        super(context);
        initView(context, null);
    }

    public RingGradientBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public RingGradientBar(Context context, AttributeSet attrs, int def)
    {
        super(context, attrs, def);
        initView(context, attrs);
    }

    /**
     * Handler() binds to the looper of the thread constructing the view, and every animation frame
     * runs on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Each frame adds 4 out of maxProgress 100, i.e. 14.4 degrees before truncation; 8
            // gives 28 degrees. The chain stops at endProgress or 360.
            if (curProgress < endProgress && angle < 360)
            {
                curProgress += 4;
                // With a target of 50 and curProgress 48, the step gives 52, which is clamped to
                // 50, giving an angle of 180.
                if (curProgress >= endProgress)
                {// 不超过目标进度
                    curProgress = endProgress;
                }
                angle = (int) (((float) curProgress / maxProgress) * 360);
                if (angle >= 360)
                {
                    angle = 360;
                }
                callListener();
                invalidate();
                handler.postDelayed(this, POST_FRAME_MS);
            } else
            {
                // Returning without reposting ends the chain; a new one starts only through
                // autoToMaxProgress.
                return;
            }
        }
    };

    public void setOnSeekChangeListener(OnSeekChangeListener onSeekChangeListener)
    {
        this.onSeekChangeListener = onSeekChangeListener;
    }

    /**
     * 设置最大进度
     *
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress)
    {
        // Sets the animation target exactly as setPerCent does; maxProgress, the divisor, stays
        // 100.
        endProgress = maxProgress;
    }

    public void setPerCent(int perCent)
    {
        // Takes effect only when autoToMaxProgress next runs the chain.
        endProgress = perCent;
    }


    /**
     * 自动往360填充，默认延迟MS：POST_FRAME_MS
     */
    public void autoToMaxProgress()
    {
        autoToMaxProgress(POST_FRAME_MS);
    }

    /**
     * 自动往360填充
     *
     * @param delayMillis 延迟MS
     */
    public void autoToMaxProgress(int delayMillis)
    {
        // Removing the pending frame first keeps a single chain running. If the target dropped
        // below the current progress, for example 80 down to 50, the ring restarts at 0; otherwise
        // it continues from where it is.
        handler.removeCallbacks(runnable);
        if (curProgress > endProgress)
        {
            curProgress = 0;
            angle = 0;
        }
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        // Both steps need the laid-out size, which is available at draw time; a later size change
        // keeps the first geometry.
        if (!hasGradient)
        {
            initDrawRect();
            setGradientBeforeDraw();
            hasGradient = true;
        }
        //绘制背景
        canvas.drawCircle(cx, cy, backRadius, backPaint);
        //绘制渐变部分
        canvas.drawArc(rect, startAngle, angle, false, frontPaint);
        // Logged on every frame.
        Ln.d(this.getClass().getName(), "StartAngle = " + startAngle + "  endAngle = " + angle);
        super.onDraw(canvas);
    }

    private void initDrawRect()
    {
        width = this.getWidth();
        height = this.getHeight();
        // For a 200x300 view: leftWidth 200, centre (100,150), frontRadius 95, backRadius 94, rect
        // (5,55,195,245). The 10 px arc stroke then reaches exactly the left and right edges.
        int leftWidth = width > height ? height : width;
        cx = width / 2;
        cy = height / 2;
        frontRadius = leftWidth / 2 - barWidth;
        backRadius = frontRadius - backBarWidth / 2;
        left = cx - frontRadius;
        right = cx + frontRadius;
        top = cy - frontRadius;
        bottom = cy + frontRadius;
        rect.set(left, top, right, bottom);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        this.context = context;
        initAttributeSet(attrs);
        initPaint();
    }

    private void initAttributeSet(AttributeSet attrs)
    {
        // Without attributes, all three colours stay 0 and initPaint replaces them with defaults.
        if (null == attrs)
        {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RingGradientBar);
        backColor = a.getColor(R.styleable.RingGradientBar_rgb_backColor, 0);
        frontStartColor = a.getColor(R.styleable.RingGradientBar_rgb_frontStartColor, 0);
        frontEndColor = a.getColor(R.styleable.RingGradientBar_rgb_frontEndColor, 0);
        a.recycle();
    }

    private void initPaint()
    {
        backPaint = new Paint();
        // 0 doubles as "not set", so a fully transparent colour given in XML is also replaced by
        // the default.
        if (0 == backColor)
        {
            backColor = Color.parseColor("#6cbcf1");
        }
        backPaint.setColor(backColor);
        frontPaint = new Paint();
        if (0 == frontStartColor)
        {
            frontStartColor = Color.parseColor("#ffff0000");
        }
        if (0 == frontEndColor)
        {
            frontEndColor = Color.parseColor("#ff0000ff");
        }

        backPaint.setAntiAlias(true);// 设置抗锯齿
        frontPaint.setAntiAlias(true);// 设置抗锯齿

        backPaint.setStrokeWidth(backBarWidth);//设置画笔粗细
        frontPaint.setStrokeWidth(frontBarWidth);//设置画笔粗细

        backPaint.setStyle(Paint.Style.STROKE);//空心 STROKE
        frontPaint.setStyle(Paint.Style.STROKE);//空心 STROKE

        // Square caps extend each end of the arc by half the stroke width, 5 px.
        frontPaint.setStrokeCap(Paint.Cap.SQUARE);//线帽为方形
    }

    private void setGradientBeforeDraw()
    {
        gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, frontStartColor, frontEndColor);

        Matrix matrix = new Matrix();
        gradient.getLocalMatrix(matrix);
        // A SweepGradient begins at three o'clock; rotating it by startAngle around the same
        // centre makes the start colour begin where the arc begins.
        matrix.setRotate(startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2); //使渐变起点与起始角度对齐
        gradient.setLocalMatrix(matrix);
        frontPaint.setShader(gradient);
        frontPaint.setShadowLayer(8.0f, 0.0f, 6.0f, 0x0f000000);
    }

    private void callListener()
    {
        if (onSeekChangeListener != null)
        {
            // Reports the already clamped curProgress once per frame, including the final one.
            onSeekChangeListener.onProgressChange(this, curProgress);
        }
    }

    public interface OnSeekChangeListener
    {
        void onProgressChange(RingGradientBar gradientBar, int progress);
    }
}
