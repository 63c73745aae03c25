/*
 * Shows one PDF page as two stacked images. One is a whole-page bitmap rendered at fit size and
 * stretched as the view is zoomed; the other is a patch bitmap rendered at the current size for
 * only the on-screen part. Callers run init, setPdfCore, setPageNumber and setParentSize before
 * setSourceSize, which sizes the page and starts the whole-page render. Scroll and scale callbacks
 * hide the patch while moving, and when a gesture ends they schedule a patch render 150 ms later
 * through a Handler. Each render is a RenderAsyncTask, and a new one first cancels and waits for
 * the previous one of its kind.
 */
package com.nd.hy.android.reader.pdf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.reader.core.listener.OnScaleListener;
import com.nd.hy.android.reader.core.listener.OnScrollListener;
import com.nd.hy.android.reader.pdf.base.RenderAsyncTask;
import com.nd.hy.android.reader.pdf.core.DrawCancellableRender;

/**
 * PDFPageView
 */
public class PDFPageView extends RelativeLayout implements OnScaleListener, OnScrollListener {


    protected final static String TAG = "PDFPageView";


    /**
     * 完整图片
     */
    private ImageView mIvImage;

    /**
     * Holds the sharp patch for the visible region; it is placed by hand with layout() using
     * mPatchLayout.
     */
    private ImageView mPatchView;
    private Bitmap mPatchBitmap;

    private MuPDFCore mCore;
    private int mPageNumber;



    /**
     * Rect 的宽高表示原始视图的宽高
     */
    private Rect mSourceSize;
    /**
     * 页面显示框大小
     */
    private Rect mPageViewSize;
    /**
     * 补丁区域
     */
    private Rect mPatchArea;
    /**
     * Point的宽高表示补丁显示视图的宽高
     */
    private Point mPatchViewSize;
    /**
     * 记录可视页的位置区域
     */
    private Rect mViewArea;
    /**
     * 父需要的尺寸
     */
    private Rect mParentSize;

    /**
     * Layout box of mPatchView, saved so onLayout can re-apply it when the view only moves.
     */
    private Rect mPatchLayout;

    /**
     * 是否适应页面宽度
     */
    private boolean fitWidth = false;

    /**
     * Whole-page bitmap sized to mPageViewSize, reused between renders while that size holds.
     */
    private Bitmap mEntireBitmap;

    private RenderAsyncTask mDrawEntireTask;
    private RenderAsyncTask mDrawPatchTask;

    public final static int PATCH_MESSAGE = 1;
    public final static int PATCH_UPDATE_INTERVAL = 150;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the view; each PATCH_MESSAGE starts one patch render.
     */
    private Handler mPatchUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startRenderPatch();
        }
    };

    private Matrix mScaleMatrix;

    public PDFPageView(Context context) {
        super(context);
    }

    public PDFPageView(Context context, boolean fitWidth) {
        super(context);
        this.fitWidth = fitWidth;
    }


    public void init(Context context) {
        removeAllViews();
        mIvImage = new ImageView(context);
        mScaleMatrix = new Matrix();
        addView(mIvImage);
        mPatchView = new ImageView(getContext());
        addView(mPatchView);
    }


    public void setPdfCore(MuPDFCore core) {
        mCore = core;
    }

    public void setParentSize(int width, int height) {
        mParentSize = new Rect(0, 0, width, height);
        setPageViewSize();
    }

    public Rect getParentSize() {
        return mParentSize;
    }

    /**
     * Fits the source page into the parent by width alone when fitWidth, otherwise by the smaller
     * ratio. A 612x792 page in a 1080x1920 parent gets 1080/612 ≈ 1.765 either way, giving
     * 1080x1397; an 800x600 page gets min(1.35, 3.2) = 1.35, giving 1080x810. Without a source
     * size the page view is the parent rect itself.
     */
    private void setPageViewSize() {
        if (mSourceSize == null) {
            mPageViewSize  = mParentSize;
        } else {
            float scale ;
            if (fitWidth) {
                scale = (float) mParentSize.width() / (float) mSourceSize.width();
            } else {
                scale = Math.min((float) mParentSize.width() / (float) mSourceSize.width(),
                        (float) mParentSize.height() / (float) mSourceSize.height());
            }
            mPageViewSize = new Rect(0, 0, (int) (mSourceSize.width() * scale), (int) (mSourceSize.height() * scale));

        }
    }


    public Rect getPageViewSize() {
        return mPageViewSize;
    }

    /**
     * Starts the whole-page render at once, so the core, page number and parent size must already
     * be set.
     */
    public void setSourceSize(int width, int height) {
        mSourceSize = new Rect(0, 0, width, height);
        setPageViewSize();
        startRenderPage();
    }


    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }

    private void startRenderPage() {
        //启动整页渲染
        renderEntire();
    }

    /**
     * cancelAndWait blocks the caller until the running draw has aborted and its cookie is
     * destroyed; the old bitmap is then blanked to white.
     */
    private void stopRenderPage() {
        if (mDrawEntireTask != null) {
            mDrawEntireTask.cancelAndWait();
            mDrawEntireTask = null;
        }
        if (mEntireBitmap != null) {
            mEntireBitmap.eraseColor(Color.WHITE);
        }
    }

    /**
     * 渲染整个页面
     */
    private void renderEntire() {
        // Stopping first means any earlier draw has ended before the new one reuses mEntireBitmap.
        stopRenderPage();
        // Page size and patch are both the full page view, so the whole page is drawn once at fit
        // size.
        RenderAsyncTask renderEntireAsyncTask = new RenderAsyncTask(new DrawCancellableRender(mCore, mPageNumber) {
            @Override
            public Bitmap getBitmap() {
                // Runs on the background thread inside the core lock; it reallocates only when the
                // size differs from mPageViewSize and clears to transparent before drawing.
                if (mEntireBitmap == null || mEntireBitmap.getWidth() != mPageViewSize.width() || mEntireBitmap.getHeight() != mPageViewSize.height())
                    mEntireBitmap = Bitmap.createBitmap(mPageViewSize.width(), mPageViewSize.height(),
                            Bitmap.Config.ARGB_8888);
                mEntireBitmap.eraseColor(Color.TRANSPARENT);
                return mEntireBitmap;
            }

        }.getRender(mPageViewSize.width(), mPageViewSize.height(), 0, 0, mPageViewSize.width(), mPageViewSize.height())) {
            @Override
            protected void onPostExecute(Object aVoid) {
                // Runs on the UI thread; the task field is cleared before super, whose
                // onPostExecute destroys the cookie.
                mIvImage.setImageBitmap(mEntireBitmap);
                mIvImage.invalidate();
                mDrawEntireTask = null;
                super.onPostExecute(aVoid);
            }
        };

        mDrawEntireTask = renderEntireAsyncTask;
        mDrawEntireTask.execute();
    }

    /**
     * 渲染补丁
     */
    private void renderPatch() {
        // Bounds in the parent's coordinates: the size is the current zoomed page size, and the
        // offsets show how far the page is scrolled.
        Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
        //可视区域尺寸变化时清除旧补丁
        if (mViewArea == null || mViewArea.width() != viewArea.width() || mViewArea.height() != viewArea.height()) {
            // A new size means a new zoom level, so the old patch no longer lines up and is
            // removed at once.
            mPatchView.setImageBitmap(null);
            mPatchView.invalidate();
        }
        mViewArea = viewArea;
        //宽或高与页面显示框一致时不渲染补丁
        if (viewArea.width() == mPageViewSize.width() ||
            viewArea.height() == mPageViewSize.height()) {
            // Either side matching the fit size means the page is at fit scale, where the
            // whole-page bitmap already shows full detail.
            Log.v(TAG, " size not changed.");
            return;
        }

        //补丁的具体显示区域.相对于原页面
        final Rect patchArea = calcPatchArea(mViewArea, getRight(), getBottom());
        // Null when no part of the page lies inside the parent, so nothing visible needs
        // sharpening.
        if (patchArea == null) {
            Log.e(TAG, " render patch not intersect.");
            return;
        }
        //补丁的显示视图的大小
        final Point patchViewSize = new Point(viewArea.width(), viewArea.height());

        //取消上次补丁任务
        if (mDrawPatchTask != null) {
            // Blocks until the earlier patch draw aborts, since both tasks draw into mPatchBitmap.
            mDrawPatchTask.cancelAndWait();
            mDrawPatchTask = null;
        }
        // mPatchArea and mPatchViewSize are written only when a patch finishes and are cleared by
        // onLayout on a resize, so a request matching the last finished patch starts nothing.
        boolean areaUnchanged = patchArea.equals(mPatchArea) && patchViewSize.equals(mPatchViewSize);
        if (areaUnchanged) {
            return;
        }
        // The page is drawn at the current view size, and only the patchArea rectangle of it goes
        // into the bitmap.
        RenderAsyncTask renderPatchAsyncTask = new RenderAsyncTask(new DrawCancellableRender(mCore, mPageNumber) {
            @Override
            public Bitmap getBitmap() {
                // Parent-sized, which bounds the patch because calcPatchArea clips it to the
                // parent; it is not erased before drawing.
                if (mPatchBitmap == null || mPatchBitmap.getWidth() != mParentSize.width() || mPatchBitmap.getHeight() != mParentSize.height())
                    mPatchBitmap = Bitmap.createBitmap(mParentSize.width(), mParentSize.height(),
                            Bitmap.Config.ARGB_8888);
                return mPatchBitmap;
            }
        }.getRender(patchViewSize.x, patchViewSize.y, patchArea.left, patchArea.top, patchArea.width(), patchArea.height())) {

            @Override protected void onPostExecute(Object result) {
                // Patch state is committed only here, on the UI thread; calcLayout also rewrites
                // mPatchArea's right and bottom in place.
                mPatchArea = patchArea;
                mPatchViewSize = patchViewSize;
                mPatchLayout = calcLayout(mPatchArea, PDFPageView.this.getLeft(), PDFPageView.this.getTop(), PDFPageView.this.getRight(), PDFPageView.this.getBottom());
                mPatchView.layout(mPatchLayout.left, mPatchLayout.top, mPatchLayout.right, mPatchLayout.bottom);
                mPatchView.setImageBitmap(mPatchBitmap);
                mPatchView.invalidate();
                mDrawPatchTask = null;
                super.onPostExecute(result);
            }
        };

        mDrawPatchTask = renderPatchAsyncTask;
        mDrawPatchTask.execute();
    }

    /**
     * 计算补丁的显示区域大小
     * @param  viewArea
     * @param  viewRight
     * @param  viewBottom
     * @return android.graphics.Rect
     */
    private Rect calcPatchArea(Rect viewArea, final int viewRight, final int viewBottom) {
        //1,计算原图区域
        int right = mParentSize.width() - viewRight > 0 ? mParentSize.width() - (mParentSize.width() - viewRight) : mParentSize.width();
        // right and bottom reduce to min(viewRight, parent width) and min(viewBottom, parent
        // height). For a 1080x1920 parent and a view at (-200,-100,900,1400), srcViewArea
        // (0,0,900,1400) intersects to itself. The offset then shifts it to (200,100,1100,1500),
        // the visible part in the page view's own pixels.
        int bottom = mParentSize.height() - viewBottom > 0 ? mParentSize.height() - (mParentSize.height() - viewBottom) : mParentSize.height();
        Rect srcViewArea = new Rect(0, 0, right, bottom);

        //2,计算原图与可视区域的相交区域
        if (!srcViewArea.intersect(viewArea)) {
            return null;
        }
        //3,将补丁的显示区域相对于可视区域左上角
       srcViewArea.offset(-viewArea.left, -viewArea.top);
        return srcViewArea;
    }

    /**
     * Adds the room left below and right of the view in the parent, plus top and left when
     * positive, to the bottom and right edges; left and top are kept. In the example, bottom
     * becomes 520 + 1500 = 2020 and right becomes 180 + 1100 = 1280, giving (200,100,1280,2020).
     * The passed area is modified as well.
     */
    private Rect calcLayout(Rect area, final int left, final int top, final int viewRight, final int viewBottom) {
        int bottom = mParentSize.height() - viewBottom > 0 ? (mParentSize.height() - viewBottom) + area.bottom : area.bottom;
        area.bottom = top > 0 ? bottom + top : bottom;
        int right = mParentSize.width() - viewRight > 0 ? (mParentSize.width() - viewRight) + area.right : area.right;
        area.right = left > 0 ? right + left : right;
        return new Rect(area.left, area.top, area.right, area.bottom);
    }


    /**
     * A moving page no longer matches the patch, so it is hidden; onScrollEnd and onScaleEnd
     * schedule a fresh one.
     */
    @Override public void onScroll() {
        stopRenderPatch();
    }

    @Override public void onScale() {
        stopRenderPatch();
    }

    @Override public void onScaleEnd() {
        patch();
    }

    @Override public void onScaleBegin() {


    }

    @Override public void onScrollEnd() {
        patch();
    }

    @Override public void onScrollBegin() {


    }

    private void startRenderPatch() {
        //启动异步渲染
        renderPatch();
    }

    private void stopRenderPatch() {
        if (mPatchView != null) {
            mPatchView.setImageBitmap(null);
            mPatchView.invalidate();
        }
    }

    /**
     * Removing any pending message before posting means a burst of gesture ends yields one render,
     * 150 ms after the last.
     */
    public void patch() {
        this.mPatchUpdateHandler.removeMessages(PATCH_MESSAGE);
        this.mPatchUpdateHandler.sendEmptyMessageDelayed(PATCH_MESSAGE, PATCH_UPDATE_INTERVAL);

    }

    /**
     * 测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With UNSPECIFIED mode the fit size from mPageViewSize is used, which must then already
        // be set.
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED // 不限制大小
                ? mPageViewSize.width() // 使用原图大小
                : View.MeasureSpec.getSize(widthMeasureSpec); // 测量宽度的大小
        int height = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? mPageViewSize.height()
                : View.MeasureSpec.getSize(heightMeasureSpec);
        // 设置测量的宽高
        setMeasuredDimension(width, height);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Laid-out size over fit size: a 1080x1397 page view laid out at 2160x2794 gives 2.0 on
        // both axes. The matrix is rebuilt only when the image's size changes.
        float scaleWidth =  (float) width / mPageViewSize.width();
        float scaleHeight = (float) height / mPageViewSize.height();
        if (mIvImage.getWidth() != width || mIvImage.getHeight() != height) {
            mScaleMatrix.setScale(scaleWidth, scaleHeight);
            mIvImage.setImageMatrix(mScaleMatrix);
            mIvImage.invalidate();
        }
        mIvImage.layout(0, 0, width, height);

        //从获取位置，到可见再刷新（必须在layout后刷新）
        if (left != 0 && top != 0 && getVisibility() == View.VISIBLE) { //proper layout
            Rect viewArea = new Rect(left, top, right, bottom);
            if (mViewArea != null && mViewArea.equals(viewArea)) {
                return;
            }
            if (mViewArea != null && mPatchView != null) {
                // On a resize the stored patch is forgotten so renderPatch's equality check cannot
                // skip the next render. On a pure move the patch view is re-placed at its saved
                // box, since this override positions the children itself.
                boolean sizeUnchanged = mViewArea.width() == viewArea.width() && mViewArea.height() == viewArea.height();
                if (!sizeUnchanged) {
                    mPatchArea = null;
                    mPatchViewSize = null;
                    mPatchView.setImageBitmap(null);
                    mPatchView.invalidate();
                } else {
                    if (mPatchLayout != null) {
                        mPatchView.layout(mPatchLayout.left, mPatchLayout.top, mPatchLayout.right, mPatchLayout.bottom);
                    }
                }
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops any pending patch message so no render starts after detach, then releases both
        // bitmaps from the views and fields.
        mPatchUpdateHandler.removeMessages(PATCH_MESSAGE);

        mIvImage.setImageBitmap(null);
        mPatchView.setImageBitmap(null);

        mPatchBitmap = null;
        mEntireBitmap = null;
    }


}
