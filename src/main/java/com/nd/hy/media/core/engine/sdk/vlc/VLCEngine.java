/*
 * Adapts LibVLC to the MediaEngine contract. onCreate fetches and configures the LibVLC instance
 * once, wraps it in a VLCController and registers a VLCEventHandler with LibVLC's global
 * EventHandler; onDestroy unregisters the handler and drops both references. onBindView hooks
 * surface callbacks that attach and detach the video and subtitle surfaces, and onStart loads a
 * single media and posts a prepare message. Sizing runs in a loop: setSurfaceSize records the
 * frame size and posts message 16384, the handler calls onVideoSizeChanged, and that fits the
 * video view to the parent by the current ScaleType. setNetworkCaching only takes effect if called
 * before the first onCreate.
 */
package com.nd.hy.media.core.engine.sdk.vlc;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nd.hy.media.core.engine.Config;
import com.nd.hy.media.core.engine.MediaController;
import com.nd.hy.media.core.engine.MediaEngine;
import com.nd.hy.media.core.engine.base.IMediaPlayerListener;
import com.nd.hy.media.core.engine.model.EngineType;
import com.nd.hy.media.core.engine.model.MediaInfo;
import com.nd.hy.media.core.engine.model.PlayState;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.media.core.engine.model.SubTitle;
import com.nd.hy.media.core.engine.widget.VideoView;
import com.nd.hy.media.core.engine.widget.VideoViewCompat;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Media;
import org.videolan.vlc.VLCApplication;
import org.videolan.vlc.util.VLCInstance;

public class VLCEngine extends MediaEngine implements IVideoPlayer, LibVLC.OnNativeCrashListener {
    public final static String TAG = VLCEngine.class.getSimpleName();

    /**
     * Built in onCreate around mLibVLC and handed to MediaController by bindController; null
     * before onCreate and after onDestroy.
     */
    private VLCController mVLCController;
    private IMediaPlayerListener mListener;
    /**
     * Null before onCreate, after a failed initialization and after onDestroy, which is why most
     * callbacks check it first.
     */
    private LibVLC mLibVLC;

    private ViewGroup mParentView;

    /**
     * Box the video is fitted into: set by onVideoSizeChanged, then overwritten by fitFull with
     * the fitted size; zero until the first resize.
     */
    private int mParentViewWidth;
    private int mParentViewHeight;

    /**
     * Decoded frame size from setSurfaceSize; resizeVideoView does nothing while either is zero.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Visible part of the frame, used as divisors in fitFull, so it must be nonzero before a
     * resize runs.
     */
    private int mVideoVisibleWidth;
    private int mVideoVisibleHeight;

    private int mVideoCaching;

    /**
     * Receives both LibVLC events and this engine's own messages; exists only between onCreate and
     * onDestroy.
     */
    private VLCEventHandler mHandler;
    private VideoView mVideoView;
    /**
     * View tagged "vv_audio" inside the parent; null when the parent has no such view, and then no
     * subtitle surface is attached.
     */
    private VideoView mSubTitle;

    public VLCEngine(Context context) {
        super(context);
    }

    public Context getContext() {
        return mContext.get();
    }

    /**
     * The controller passed on is whatever mVLCController holds at call time, null until onCreate
     * has run.
     */
    @Override
    protected void bindController(MediaController controller) {
        controller.setMediaPlayerController(mVLCController);
    }

    @Override
    public void setListener(IMediaPlayerListener vlcListener) {
        mListener = vlcListener;
    }

    public IMediaPlayerListener getListener() {
        return mListener;
    }

    public LibVLC getLibVLC() {
        return mLibVLC;
    }

    /**
     * Returns at once when an instance already exists. On LibVlcException it shows the message in
     * a centered toast and leaves mLibVLC null, so playback calls are skipped and the next
     * onCreate tries again.
     */
    private void startMediaEngine() {
        if (mLibVLC != null) {
            return;
        }
        try {
            // Uses the application context, not the stored one, so the VLC state does not hold the
            // caller's context.
            VLCApplication.initVLCApp(mContext.get().getApplicationContext());
            mLibVLC = VLCInstance.getLibVlcInstance();
            mLibVLC.setNetworkCaching(mVideoCaching);
            mLibVLC.init(mContext.get().getApplicationContext());
            mLibVLC.setSubtitlesEncoding(SubTitle.Encoding.DEFAULT.toString());
            mLibVLC.setOnNativeCrashListener(this);
            // mVideoCaching is read only here, when the instance is first created; 20000 when unset.
            mLibVLC.setNetworkCaching(mVideoCaching > 0 ? mVideoCaching : 20000);
            // Decoding is always done in software.
            mLibVLC.setHardwareAcceleration(LibVLC.HW_ACCELERATION_DISABLED);
        } catch (final LibVlcException e) {
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
                Toast toast = Toast.makeText(mContext.get().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
                toast.getView().setBackgroundColor(0xcc1d3566);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }

            mLibVLC = null;
        }
    }

    @Override
    public void onCreate() {
        startMediaEngine();
        if (mLibVLC != null) {
            mLibVLC.eventVideoPlayerActivityCreated(true);
        }
        //lazy inflate
        if (mVLCController == null) {
            // Captures mLibVLC as it is now, null if initialization failed; a new controller is
            // built on each create after onDestroy.
            mVLCController = new VLCController(mLibVLC);
        }
        if (mHandler == null) {
            // Registered once per create/destroy cycle; onDestroy removes this same handler.
            mHandler = new VLCEventHandler(this);
            EventHandler.getInstance().addHandler(mHandler);
        }

        super.onCreate();
    }

    @Override
    protected void replay(MediaInfo info) {
        // Restarts the stored file at its saved position.
        onStart(info.file, info.last);
    }

    /**
     * Clearing the list first leaves exactly one item, so playIndex(0) always plays the new path,
     * and setTime then seeks to the start position. Does nothing before onCreate or after a failed
     * init.
     */
    @Override
    public void onStart(String path, long time) {
        if (mLibVLC != null) {
            mLibVLC.getMediaList().clear();
            mLibVLC.getMediaList().add(new Media(mLibVLC, getUri(path)), false);
            mLibVLC.playIndex(0);
            mLibVLC.setTime(time);
            // notify the listener that playback is being prepared
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = 24577;
                // The start time is narrowed to int; VLCEventHandler hands arg1 to onVideoPrepare
                // and starts its loading monitor.
                msg.arg1 = (int) time;
                mHandler.sendMessage(msg);
            }
        }
    }

    private String getUri(String path) {
        if (path == null) {
            return null;
        }

        if (path.startsWith("/")) {
            path = "file://" + path;
        }
        return path;
    }

    @Override
    public void onBindView(VideoView view, ViewGroup parentView) {
        // Binding the same view again returns early, so its surface callback is never added twice.
        if (mVideoView == view) {
            return;
        }
        Log.v(TAG, "onBindView");
        mParentView = parentView;
        mVideoView = view;
        mVideoView.setFormat(mFormat);
        mVideoView.addCallback(mSurfaceCallback);
        mSubTitle = (VideoView) mParentView.findViewWithTag("vv_audio");
        if (mSubTitle != null) {
            mSubTitle.addCallback(mSubTitleCallback);
        }
    }

    /**
     * Reached through message 16384 posted by setSurfaceSize; ignored until a view is bound.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mVideoView == null) {
            return;
        }

        mParentViewWidth = width;
        mParentViewHeight = height;

        resizeVideoView(mParentViewWidth,
                mParentViewHeight);
        // Arguments are read after resizeVideoView, and fitFull has replaced them with the fitted
        // box, so the parent shrinks to the video's fitted size.
        resizeParentView(mParentViewWidth, mParentViewHeight);
        mVideoView.postInvalidate();
        Log.v(TAG, "onVideoSizeChanged : width = " + width + " height = " + height);
    }


    /**
     * Casts the parent's layout params to FrameLayout.LayoutParams, so the parent must sit inside
     * a FrameLayout.
     */
    private void resizeParentView(int w, int h) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mParentView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        mParentView.setLayoutParams(layoutParams);
        mParentView.postInvalidate();
    }

    @Override
    public void onDestroy() {
        // Unregisters the handler so LibVLC events stop reaching this engine; only the LibVLC
        // reference is cleared, and a later onCreate fetches an instance again.
        super.onDestroy();
        EventHandler.getInstance().removeHandler(mHandler);
        mHandler = null;
        if (mLibVLC != null) {
            mLibVLC.eventVideoPlayerActivityCreated(false);
            Log.v(TAG, "surfaceDestroyed detachVideo");
        }
        mLibVLC = null;
        mVLCController = null;
    }

    @Override
    protected void onDestroyVideoSdk() {

    }

    @Override
    protected void onCreateVideoSdk() {

    }


    @Override
    public void setRate(float rate) {
        // Needs onCreate to have built the controller.
        mVLCController.setRate(rate);
    }

    @Override
    public float getRate() {
        return mVLCController.getRate();
    }

    @Override
    public void setScale(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    @Override
    public ScaleType getScale() {
        return mScaleType;
    }

    /**
     * Only stored here; startMediaEngine reads it when the instance is created.
     */
    @Override
    public void setNetworkCaching(int caching) {
        mVideoCaching = caching;
    }

    @Override
    public float getCacheRate() {
        // Requires a live LibVLC instance.
        return mLibVLC.getCacheRate();
    }

    /**
     * Maps a state to one listener call; playing and pause report the current LibVLC time, loading
     * reports 0, and other states are ignored.
     */
    @Override
    public void postInvalidate(PlayState state) {
        if (mListener == null) {
            return;
        }
        switch (state) {
            case PlayStatePlaying:
                mListener.onVideoPlayChanged(this, mLibVLC.getTime());
                break;
            case PlayStateFinish:
                mListener.onVideoFinish(this, null);
                break;
            case PlayStatePause:
                mListener.onVideoPause(this, mLibVLC.getTime());
                break;
            case PlayStateLoading:
                mListener.onVideoLoading(this, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNativeCrash() {

    }

    /**
     * Routes external events through the handler, e.g. what 275 with an int "data" becomes
     * onVideoBuffering; requires mHandler, so it only works between onCreate and onDestroy.
     */
    @Override
    public void postInvalidate(int what, Bundle bundle) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void setSubTitle(SubTitle subTitle) {
        mLibVLC.addSubtitleTrack(subTitle.getSubTitlePath());
    }

    @Override
    public EngineType getEngineType() {
        return EngineType.VLC;
    }

    /**
     * The resize itself is posted to the handler so onVideoSizeChanged runs on the handler's
     * looper.
     */
    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        Message msg = new Message();

        // store video size
        mVideoWidth = width;
        mVideoHeight = height;

        mVideoVisibleWidth = visible_width;
        mVideoVisibleHeight = visible_height;

        int w = mParentViewWidth;
        int h = mParentViewHeight;

        // Before the first resize the parent size is still zero, so the parent's layout params are
        // used; if these are non-positive, resizeVideoView falls back to the Config full-screen
        // size.
        if (mParentViewWidth == 0 || mParentViewHeight == 0) {
            ViewGroup.LayoutParams layoutParams = mParentView.getLayoutParams();
            w = layoutParams.width;
            h = layoutParams.height;
        }

        msg.arg1 = w;
        msg.arg2 = h;
        msg.what = 16384;
        mHandler.sendMessage(msg);

        // Once a video size is known, the view tagged "audio" is hidden, posted so it runs on that
        // view's thread.
        final View view = mParentView.findViewWithTag("audio");
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Non-positive sizes fall back to the full-screen size. In portrait (w < h) the height becomes
     * three quarters of the width, e.g. 1080x1920 gives a 1080x810 box. Scale types not in the
     * switch leave the view untouched.
     */
    private void resizeVideoView(int w, int h) {
        if (w <= 0 || h <= 0) {
            w = Config.sFullWidth;
            h = Config.sFullHeight;
        }

        if (w * h == 0 || mVideoWidth * mVideoHeight == 0) {
            return;
        }
        if (w < h) {
            h = w * 3 / 4;
        }

        switch (mScaleType) {
            case FitFill:
                fitFull(w, h, mVideoWidth, mVideoHeight);
                break;
            case Fit4_3:
                fit4_3(w, h, mVideoWidth, mVideoHeight);
                break;
            case Fit16_9:
                fit16_9(w, h, mVideoWidth, mVideoHeight);
                break;
            case FitOriginal:
                fitOrigin(w, h, mVideoWidth, mVideoHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Scales the frame to fit inside the box with its own aspect ratio. Box 1280x720, video
     * 640x480: rw 2.0, rh 1.5, so re 1.5 and the box becomes 960x720.
     */
    private void fitOrigin(int w, int h, int videoWidth, int videoHeight) {
        float rw = w / (float) videoWidth;
        float rh = h / (float) videoHeight;
        float re = 1;
        if (rw > rh) {
            re = rh;
            w = (int) (videoWidth * re);
        } else {
            re = rw;
            h = (int) (videoHeight * re);
        }

        fitFull(w, h, videoWidth, videoHeight);
    }

    private void fit16_9(int w, int h, int videoWidth, int videoHeight) {
        // 16:9 target ratio.
        fitRate(1.7777778f, w, h, videoWidth, videoHeight);
    }

    private void fit4_3(int w, int h, int videoWidth, int videoHeight) {
        // 4:3 target ratio.
        fitRate(1.3333334f, w, h, videoWidth, videoHeight);
    }

    /**
     * Starts from the box's shorter side, then clamps to each edge. Rate 16:9, box 1080x810: rh
     * 810 gives rw 1440; that exceeds 1080, so rh becomes 607.5 and rw 1080; fitFull gets
     * 1080x607.
     */
    private void fitRate(float rate, int w, int h, int videoWidth, int videoHeight) {
        float rw;
        float rh;
        if (w > h) {
            rh = h;
            rw = (int) (rh * rate);
        } else {
            rw = w;
            rh = (int) (rw / rate);
        }

        // keep the result inside the available width
        if (rw > w) {
            rh = w / rate;
            rw = w;
        }

        // keep the result inside the available height
        if (rh > h) {
            rw = (int) (rate * h);
            rh = h;
        }
        fitFull((int) rw, (int) rh, videoWidth, videoHeight);

    }

    /**
     * The surface buffer takes the full frame size, while the view is enlarged by full/visible so
     * the visible part fills the box. Box 1280x720, frame 1920x1088 with 1920x1080 visible: height
     * 720*1088/1080 = 725, width 1280.
     */
    private void fitFull(int w, int h, int videoWidth, int videoHeight) {
        mVideoView.getHolder().setFixedSize(videoWidth, videoHeight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        lp.height = h * videoHeight / mVideoVisibleHeight;
        lp.width = w * videoWidth / mVideoVisibleWidth;
        mParentViewWidth = w;
        mParentViewHeight = h;

        // On devices where VideoViewCompat.isZTE is true the view is clamped to the box.
        if (VideoViewCompat.isZTE() && lp.width > mParentViewWidth) {
            lp.width = mParentViewWidth;
        }

        if (VideoViewCompat.isZTE() && lp.height > mParentViewHeight) {
            lp.height = mParentViewHeight;
        }

        mVideoView.setLayoutParams(lp);

        Log.v(VideoView.TAG, "lp.width = " + lp.width + " lp.height = " + lp.height);
        Log.v(VideoView.TAG, "mVideoVisibleWidth = " + mVideoVisibleWidth + " mVideoVisibleHeight = " + mVideoVisibleHeight);
        Log.v(VideoView.TAG, "Config.width = " + Config.sFullWidth + " Config.height = " + Config.sFullHeight);
        Log.v(VideoView.TAG, "videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
        Log.v(VideoView.TAG, "mParentViewWidth = " + mParentViewWidth + " mParentViewHeight = " + mParentViewHeight);
    }

    /**
     * Attaches the subtitle surface on each change and detaches it when destroyed, only while
     * LibVLC exists.
     */
    private final SurfaceHolder.Callback mSubTitleCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            if (mLibVLC != null) {
                mLibVLC.attachSubtitlesSurface(holder.getSurface());
            }
            mSubTitle.postInvalidate();
            Log.v(TAG, "SurfaceHolder, surfaceChanged....");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.v(TAG, "SurfaceHolder, surfaceDestroyed....");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mLibVLC != null) {
                mLibVLC.detachSubtitlesSurface();
            }
            Log.v(TAG, "SurfaceHolder, surfaceDestroyed....");
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            if (mLibVLC != null) {
                // Passes this engine as the IVideoPlayer along with the new surface.
                mLibVLC.attachSurface(holder.getSurface(), VLCEngine.this);
            }

            mVideoView.postInvalidate();
            Log.v(TAG, "subtitle, surfaceChanged....");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            VideoViewCompat.setBackgroundColor(mVideoView);
            Log.v(TAG, "subtitle, surfaceCreated....");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.v(TAG, "subtitle, surfaceDestroyed....");
            if (mLibVLC != null) {
                // Detaches so LibVLC stops drawing into the destroyed surface.
                mLibVLC.detachSurface();
            }
        }
    };

    public VideoView getVideoView() {
        return mVideoView;
    }
}
