/*
 * Hosts a video player as a support Fragment that ties a media engine, a plugin manager, a gesture
 * detector and the system audio and brightness settings behind one player interface. The fragment
 * lifecycle builds things in order: the configuration and gesture detector in onCreate, the
 * layout, plugins and touch surface once the view exists, the engine in onActivityCreated, and
 * engine callbacks on each resume. Commands such as play, pause, seek or volume first ask every
 * registered listener, and any listener returning false cancels the command. Commands record the
 * target state, while the engine's callbacks set the current state that the query methods report
 * and then notify the listeners.
 */
package com.nd.hy.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nd.hy.car.framework.core.IPluginApp;
import com.nd.hy.car.framework.core.PluginManager;
import com.nd.hy.car.framework.core.PluginManagerConfiguration;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.common.SharePref;
import com.nd.hy.media.core.engine.Config;
import com.nd.hy.media.core.engine.MediaCreator;
import com.nd.hy.media.core.engine.MediaEngine;
import com.nd.hy.media.core.engine.base.IMediaPlayerListener;
import com.nd.hy.media.core.engine.model.MediaInfo;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.media.core.engine.widget.VideoView;
import com.nd.hy.media.core.listener.IBrightnessListener;
import com.nd.hy.media.core.listener.IGestureListener;
import com.nd.hy.media.core.listener.IVideoListener;
import com.nd.hy.media.core.listener.IVolumeListener;
import com.nd.hy.media.core.model.Clip;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer extends Fragment implements IMediaPlayer, IMediaPlayerListener, View.OnTouchListener, IPluginApp {

    private static final String TAG = MediaPlayer.class.getSimpleName();
    /**
     * Numeric order matters: getBufferPercentage treats any state at or above STATE_PREPARED as
     * having buffer data.
     */
    private final static int STATE_ERROR              = -1;   // 播放出错
    private final static int STATE_IDLE               = 0;    // 空闲状态
    private final static int STATE_CLIP_READY         = 1;    // 已设置片段
    private final static int STATE_PREPARING          = 2;    // 准备状态
    private final static int STATE_PREPARED           = 3;    // 准备完成
    private final static int STATE_PLAYING            = 4;    // 播放状态
    private final static int STATE_PAUSED             = 5;    // 暂停状态
    private final static int STATE_LOADING            = 6;    // 加载状态
    private final static int STATE_FINISHED           = 7;    // 停止或播放完成
    /**
     * Created in initPluginManager and cleared in onDestroy; onConfigurationChanged broadcasts
     * through it, so it must exist by then.
     */
    private PluginManager pluginManager;

    //播放主引擎
    private MediaEngine         mMediaEngine;

    /**
     * Rebuilt by each playClip or replayClip and later passed to SharePref.removeMedia when
     * playback finishes.
     */
    private MediaInfo           mediaInfo;

    private Clip                currentClip;

    // 当前状态
    private int                 mCurrentState = STATE_IDLE;

    // 目标状态
    private int                 mTargetState  = STATE_IDLE;

    // 音量最大值
    private int                 mAudioMax;

    /**
     * Last value from onVideoBuffering, reset to 0 whenever a clip starts or restarts.
     */
    private int                 bufferPercentage;

    /**
     * 当前字幕
     */
    private Clip.CSubTitle subTitle;

    private MediaGestureDetector mediaGestureDetector;

    private FrameLayout frameLayoutGesture;


    // 视频监听器
    private List<IVideoListener> videoListenerList            = new ArrayList<IVideoListener>();
    // 音量监听器
    private List<IVolumeListener> volumeListenerList           = new ArrayList<IVolumeListener>();
    // 亮度监听器
    private List<IBrightnessListener> brightnessListenerList       = new ArrayList<IBrightnessListener>();


    // 音频管理
    private AudioManager mAudioManager;

    // 上次设置的播放速率
    private float                historicalRate = 1.0f;

    /**
     * addClip replaces a null list with an empty one, but setClipList can install any list,
     * including null.
     */
    private List<Clip> clipList = new ArrayList<Clip>();

    private View containerView;

    private MediaPlayerConfiguration mediaPlayerConfiguration;

    private IPluginAppCallBack pluginAppCallback;


    public MediaPlayer() {

    }

    /**
     * Stores the configuration in the arguments Bundle under the class name, where onCreate reads
     * it back; creating the fragment another way leaves getArguments null.
     */
    public static MediaPlayer newInstance(MediaPlayerConfiguration mediaPlayerConfiguration) {
        MediaPlayer fragment = new MediaPlayer();
        Bundle args = new Bundle();
        args.putSerializable(MediaPlayerConfiguration.class.getName(), mediaPlayerConfiguration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the configuration before building the gesture detector is required because the
        // detector takes it as input.
        mediaPlayerConfiguration = (MediaPlayerConfiguration) getArguments().getSerializable(MediaPlayerConfiguration.class.getName());
        mediaGestureDetector = new MediaGestureDetector(getContext(),mediaPlayerConfiguration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is kept in containerView for later
        // lookups and size queries.
        containerView = inflater.inflate(R.layout.plugin_video_main, null);
        return containerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Plugins are loaded before the gesture layer is wired; both need containerView, which
        // exists only after onCreateView.
        initPluginManager();
        initGestureView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEngine();
    }

    public void initPluginManager() {
        PluginManagerConfiguration configuration = new PluginManagerConfiguration.Builder(getContext())
                .setFragmentManager(getChildFragmentManager())
                .setPluginPath(mediaPlayerConfiguration.getPluginPath())
                .build();
        pluginManager = new PluginManager(configuration);
        // Plugin fragments go into the fl_media_plugin container through the child fragment
        // manager, so they live and die with this fragment.
        pluginManager.load(this).start(R.id.fl_media_plugin);
    }

    private void initGestureView() {
        frameLayoutGesture = (FrameLayout) containerView.findViewById(R.id.fl_media_gesture);
        frameLayoutGesture.setOnTouchListener(this);
    }

    private void initEngine() {
        // Engine kind comes from the configuration, whose default is MediaEngineMP when no type
        // was set.
        mMediaEngine = MediaCreator.create(getContext(),mediaPlayerConfiguration.getEngineType());
        mMediaEngine.onCreate();

        // 设置网络缓冲
        mMediaEngine.setNetworkCaching(3000);

        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


    }

    /**
     * 获取当前上下文
     */
    @Override
    public Context getContext() {
        // Returns the host Activity, so it is null before attach and after detach.
        return getActivity();
    }


    private void setCurrentState(int state){
        mCurrentState = state;
    }

    private void setTargetState(int state){
        this.mTargetState = state;
    }


    @Override
    public void setClip(Clip clip){
        currentClip = clip;
        setTargetState(STATE_CLIP_READY);
        setCurrentState(STATE_CLIP_READY);
    }

    @Override
    public void setClipList( List<Clip> clipList ){
        this.clipList = clipList;
    }

    @Override
    public void addClip( Clip clip ){
        if( clipList == null ){
            this.clipList = new ArrayList<Clip>();
        }
        if( clip != null && ( !clipList.contains( clip ) ) ){
            clipList.add(clip);
        }
    }


    @Override
    public Clip getClip(){
        return currentClip;
    }

    @Override
    public List<Clip> getClipList(){
        return clipList;
    }


    @Override
    public void playClip() {
        if(currentClip == null){
            return;
        }

        //音乐停止
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        getContext().sendBroadcast(i);

        bufferPercentage = 0;

        // Fresh info from the clip url and id; its last field is the start position handed to
        // listeners and stored as the clip start.
        mediaInfo = new MediaInfo(currentClip.getUrl(),currentClip.getId());
        for(IVideoListener listener : videoListenerList){
            // Any listener returning false aborts playback after the music broadcast and buffer
            // reset have already happened.
            if(!listener.onBeforePlayClip(currentClip, mediaInfo.last)){
                return;
            }
        }
        mMediaEngine.playMedia(mediaInfo);
        setSubTitle( currentClip.getSubTitle() );
        currentClip.setStart( mediaInfo.last );

        setTargetState( STATE_PLAYING );
        // PREPARING stays until the engine calls onVideoPrepare, which moves it to PREPARED.
        setCurrentState( STATE_PREPARING );

        for(IVideoListener listener : videoListenerList){
            listener.onAfterPlayClip(currentClip, mediaInfo.last);
        }

    }



    @Override
    public void replayClip(long last) {
        if(currentClip == null){
            return;
        }

        for(IVideoListener listener : videoListenerList){
            if(!listener.onBeforePlayClip(currentClip, last)){
                return;
            }
        }

        bufferPercentage = 0;

        mediaInfo = new MediaInfo(currentClip.getUrl(),currentClip.getId());
        mediaInfo.last  = last;
        mediaInfo.mode  = MediaInfo.MediaMode.RetryPlay;
        // Length is read from the controller before playMedia, so it is the duration of the media
        // that was loaded before the restart.
        mediaInfo.duration  = getLength();
        mMediaEngine.playMedia(mediaInfo);
        setSubTitle( getSubTitle() );

        setTargetState( STATE_PLAYING );
        setCurrentState( STATE_PREPARING );

        for(IVideoListener listener : videoListenerList){
            listener.onAfterPlayClip(currentClip, last);
        }
    }

    @Override
    public int getWidth(){
        // Measured size of the root view, 0 until the view has been laid out.
        return containerView.getMeasuredWidth();
    }

    @Override
    public int getHeight(){
        return containerView.getMeasuredHeight();
    }

    @Override
    public View getView() {
        return containerView;
    }

    @Override
    public void setWidth( int width ){
    }

    @Override
    public void setHeight( int height ){
    }

    @Override
    public void setSubTitle( Clip.CSubTitle subTitle ){
        this.subTitle = subTitle;
        if( this.subTitle != null ){
        }
    }

    @Override
    public Clip.CSubTitle getSubTitle(){
        return subTitle;
    }

    @Override
    public void setView(VideoView videoView, FrameLayout layoutVideo){
        mMediaEngine.onBindView(videoView,layoutVideo);
    }

    @Override
    public void addVideoListener(IVideoListener videoListener) {
        // Duplicate registrations are ignored, so each listener is called once per event.
        if(videoListenerList == null || videoListenerList.contains(videoListener)){
            return;
        }
        videoListenerList.add(videoListener);
    }

    @Override
    public void removeVideoListener(IVideoListener videoListener) {
        if(videoListenerList == null){
            return;
        }
        videoListenerList.remove(videoListener);
    }

    @Override
    public void addBrightnessListener(IBrightnessListener brightnessListener) {
        if(brightnessListenerList == null || brightnessListenerList.contains(brightnessListener)){
            return;
        }
        brightnessListenerList.add(brightnessListener);
    }

    @Override
    public void removeBrightnessListener(IBrightnessListener brightnessListener) {
        if(brightnessListenerList == null){
            return;
        }
        brightnessListenerList.remove(brightnessListener);
    }

    @Override
    public void addVolumeListener(IVolumeListener volumeListener) {
        if(volumeListenerList == null || volumeListenerList.contains(volumeListener)){
            return;
        }
        volumeListenerList.add(volumeListener);
    }

    @Override
    public void removeVolumeListener(IVolumeListener volumeListener) {
        if(volumeListenerList == null){
            return;
        }
        volumeListenerList.remove(volumeListener);
    }

    @Override
    public void addGestureListener(IGestureListener gestureListener) {
        if(mediaGestureDetector != null){
            mediaGestureDetector.addGestureListener(gestureListener);
        }
    }

    @Override
    public void removeGestureListener(IGestureListener gestureListener) {
        if(mediaGestureDetector != null){
            mediaGestureDetector.removeGestureListener(gestureListener);
        }
    }

    @Override
    public void play(){
        for(IVideoListener listener : videoListenerList){
            if(!listener.onVideoBeforePlay()){
                return ;
            }
        }

        setTargetState( STATE_PLAYING );
        mMediaEngine.getController().play();
    }

    @Override
    public void stop() {
        for(IVideoListener listener : videoListenerList){
            if(!listener.onVideoBeforeStop()){
                return ;
            }
        }

        setTargetState( STATE_FINISHED );
        mMediaEngine.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume");
        // A finished player is not resumed, but the engine listener is still registered every
        // time.
        if(!isFinish()){
            mMediaEngine.onResume();
        }
        mMediaEngine.addListener(this);

        //亮度刷新
        setBrightness(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Log.d(TAG, "onPause");
        // Pauses through the listener-vetoable pause path, so a listener can keep playback running
        // while the fragment is paused.
        if(!isFinish()){
            pause();
        }

    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Plugins are unloaded before the engine is torn down; removing this as engine listener
        // first stops callbacks during destruction.
        pluginManager.unload();
        pluginManager.clear();
        pluginManager = null;
        mMediaEngine.removeListener(this);
        mMediaEngine.onDestroy();
        videoListenerList.clear();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        for(IVideoListener listener : videoListenerList){
            if(!listener.onVideoBeforePause()){
                return ;
            }
        }

        setTargetState( STATE_PAUSED );
        mMediaEngine.onPause();
    }

    /**
     * 定位播放
     */
    @Override
    public boolean seek(long time) {
        // Returns false only on a listener veto; after seekTo every listener gets onVideoAfterSeek
        // even though the engine may still be moving.
        for(IVideoListener listener: videoListenerList){
            if(!listener.onVideoBeforeSeek(time)){
                return false;
            }
        }
        mMediaEngine.getController().seekTo(time);

        for(IVideoListener listener: videoListenerList){
            listener.onVideoAfterSeek(time);
        }
        return true;
    }

    /**
     * 获取当前的时间
     */
    @Override
    public long getTime() {
        return mMediaEngine.getController().getTime();

    }

    /**
     * 获取当前视频时长
     */
    @Override
    public long getLength() {
        return mMediaEngine.getController().getLength();
    }


    @Override
    public boolean isPause() {
        // These checks use the engine-reported current state, not the requested target state.
        return mCurrentState == STATE_PAUSED;

    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isFinish(){
        return mCurrentState == STATE_FINISHED;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public int getState() {
        return mCurrentState;
    }

    @Override
    public int getTargetState() {
        return mTargetState;
    }


    @Override
    public int getBufferPercentage() {
        // Buffer data is reported only after preparation: states PREPARED through FINISHED (3 to
        // 7) return the stored percentage, while ERROR, IDLE, CLIP_READY and PREPARING return 0.
        if (null != currentClip && mCurrentState >= STATE_PREPARED) {
            return bufferPercentage;
        } else {
            return 0;
        }
    }

    /**
     * 设置视频比例(HTC机型比例未变时不处理)
     *
     * @param scaleType
     */
    @Override
    public void setScale(ScaleType scaleType) {
        // On devices whose model name contains HTC the call is skipped when the scale is
        // unchanged; elsewhere the scale is always reapplied.
        if (Build.MODEL.contains("HTC") && mMediaEngine.getScale() == scaleType) {
            return;
        }
        mMediaEngine.setScale(scaleType);

        // After changing the scale the engine receives the container's measured size so it can lay
        // the video out again.
        mMediaEngine.onVideoSizeChanged(getWidth(), getHeight());

        Log.v(TAG, "setScale...................." + Build.MODEL);
    }

    @Override
    public void fastForward(int time) {

    }

    @Override
    public void fastBackward(int time) {

    }

    /**
     * 获取视频比例
     *
     * @return
     */
    @Override
    public ScaleType getScale() {
        return mMediaEngine.getScale();
    }

    /**
     * 设置播放速率
     *
     * @param rate
     */
    @Override
    public void setRate( float rate) {
        // The rate is remembered here so onVideoPrepare can reapply it to the next clip.
        mMediaEngine.setRate(rate);
        this.historicalRate = rate;
    }

    /**
     * 获取播放速率
     *
     * @return
     */
    @Override
    public float getRate() {
        return mMediaEngine.getRate();
    }

    /**
     * 设置音量
     *
     * @param volume
     */
    @Override
    public void setVolume( float volume) {
        // The volume argument is in stream units (0 to mAudioMax), while listeners receive a
        // percentage.
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        for(IVolumeListener listener : volumeListenerList){
            // Percentage for listeners uses integer division, for example volume 9 with mAudioMax
            // 15 gives 9 * 100 / 15 = 60.
            if(!listener.onBeforeVolumeChanged((int) (volume * 100  / mAudioMax))){
                return;
            }
        }

        // Clamping happens after the before-listeners, so they may see a percentage below 0 or
        // above 100.
        if(volume < 0){
            volume = 0;
        }
        if(volume > mAudioMax){
            volume = mAudioMax;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume,0);

        for(IVolumeListener listener : volumeListenerList){
            listener.onAfterVolumeChanged((int) (volume * 100 / mAudioMax));
        }
    }

    /**
     * 获取音量
     */
    @Override
    public int getVolume() {
        // Percentage of the maximum, e.g. stream volume 7 of 15 gives 46.
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / mAudioMax;
    }

    /**
     * 设置静音
     *
     * @param bool
     */
    @Override
    public void setMute( boolean bool) {
        for(IVolumeListener listener : volumeListenerList){
            if(!listener.onBeforeMute(bool)){
                return;
            }
        }
        // Mute is set on the system music stream, so it affects all audio on that stream.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, bool);
        for(IVolumeListener listener : volumeListenerList){
            listener.onAfterMute(bool);
        }
    }

    /**
     * 是否静音
     *
     * @return
     */
    @Override
    public boolean isMute() {
        // Judged from the stream volume, not from the mute flag set by setMute.
        return getVolume() == 0;
    }

    @Override
    public float getCacheRate() {
        // Read from the engine's shared instance instead of mMediaEngine.
        return MediaEngine.getInstance().getCacheRate();
    }

    /**
     * 设置亮度
     *
     * @param brightness
     */
    @Override
    public void setBrightness (int brightness) {
        for(IBrightnessListener listener : brightnessListenerList){
            if(!listener.onBeforeBrightnessChanged(brightness)){
                return;
            }
        }

        // Clamped to 5..255 after the listeners have seen the unclamped value.
        if (brightness < 5) {
            brightness = 5;
        }

        if (brightness > 255) {
            brightness = 255;
        }

        // Writes the system-wide brightness setting and also the window's own brightness, as a
        // 0..1 fraction: 128 becomes 128 / 255 ≈ 0.50.
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

        WindowManager.LayoutParams mParams = getActivity().getWindow().getAttributes();
        mParams.screenBrightness = brightness / 255f;
        getActivity().getWindow().setAttributes(mParams);

        for(IBrightnessListener listener : brightnessListenerList){
            listener.onAfterBrightnessChanged(brightness);
        }
    }

    /**
     * 获取亮度
     *
     */
    @Override
    public int getBrightness() {
        int brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        // Values of 5 or less are reported as 0, so the floor of 5 used by setBrightness shows as
        // zero; 0 is also the fallback if the setting is missing.
        return brightness <= 5 ? 0 : brightness;
    }



    /**
     * 视频尺寸改变
     *
     * @param width
     * @param height
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.d(TAG, "onVideoSizeChanged " + width + " " + height);
        // Updates the shared Config with the new video size before telling the engine about it.
        Config.initConfig(getContext(), width, height);
        mMediaEngine.onVideoSizeChanged(width, height);
    }

    @Override
    public MediaEngine getMediaEngine() {
        return mMediaEngine;
    }

    /**
     *  视频初始化完成
     *
     * @param length
     */
    @Override
    public void onVideoPrepare(MediaEngine mediaPlayer, long length) {
        // Engine callback after preparation: listeners learn the length first, then the remembered
        // rate is applied and loading is checked.
        setCurrentState(STATE_PREPARED);
        for(IVideoListener listener: videoListenerList){
            listener.onVideoPrepare(length);
        }

        setRate( historicalRate );
        // With cache 0 this switches to LOADING only if the controller already reports playing.
        onVideoLoading( mMediaEngine,0 );
    }

    /**
     * 视频开始播放
     */
    @Override
    public void onVideoStartPlay(MediaEngine mediaPlayer, String url) {

        setCurrentState(STATE_PLAYING);
        for( IVideoListener listener: videoListenerList ){
            listener.onVideoAfterPlay();
        }
    }

    /**
     * 播放事件改变
     *
     * @param time
     */
    @Override
    public void onVideoPlayChanged(MediaEngine mediaPlayer, long time) {
        // Progress callbacks always set PLAYING, so a LOADING state ends with the next progress
        // tick.
        setCurrentState(STATE_PLAYING);
        // Listeners get the controller's current time, not the time passed in by the engine.
        long currentPosition = getTime();
        for(IVideoListener listener: videoListenerList){
            listener.onVideoPlayingChanged(currentPosition);
        }
    }

    /**
     * 视频开始缓冲
     */
    @Override
    public void onVideoLoading(MediaEngine mediaPlayer, float cache) {
        // Loading is reported only while the controller is playing; otherwise the call is ignored
        // and the state is kept.
        if(mMediaEngine.getController().isPlaying()){
            setCurrentState(STATE_LOADING);
            for(IVideoListener listener : videoListenerList){
                listener.onVideoLoading((int)cache);
            }
        }
    }

    /**
     *  视频网络较弱
     */
    @Override
    public void onVideoNetworkLower(MediaEngine mediaPlayer, String url) {
    }

    @Override
    public void onVideoBuffering(MediaEngine mediaPlayer, final int percentComplete) {
        bufferPercentage = percentComplete;
    }

    @Override
    public void onVideoStop(MediaEngine engine,String url) {
        setCurrentState(STATE_FINISHED);
    for(IVideoListener listener: videoListenerList){
        listener.onVideoAfterStop();
    }
    }


    /**
     * 视频暂停播放
     */
    @Override
    public void onVideoPause(MediaEngine mediaPlayer, long time) {
        setCurrentState(STATE_PAUSED);
        for(IVideoListener listener: videoListenerList){
            listener.onVideoAfterPause();
        }
    }

    /**
     *  视频播放完成
     */
    @Override
    public void onVideoFinish(MediaEngine mediaPlayer, String url) {
        setCurrentState(STATE_FINISHED);
        // Removes the stored record for this media once it has played to the end.
        SharePref.removeMedia(getContext(),mediaInfo);
        for(IVideoListener listener: videoListenerList){
            listener.onVideoFinish();
        }
    }

    /**
     * 视频播放出错
     */
    @Override
    public void onVideoError(MediaEngine mediaPlayer, String error) {
        // The error text is wrapped in a plain Exception for the listeners.
        setCurrentState(STATE_ERROR);
        for(IVideoListener listener: videoListenerList){
            listener.onVideoError(new Exception(error));
        }

    }

    @Override
    public void onVideoLoadingRate( MediaEngine mediaPlayer, float rate ){
        for( IVideoListener listener: videoListenerList ){
            listener.onVideoLoadingRate( rate );
        }
    }


    /**
     * Takes effect only if called before onCreate, which otherwise replaces it with the value from
     * the arguments.
     */
    public void setMediaPlayerConfiguration(MediaPlayerConfiguration mediaPlayerConfiguration){
        this.mediaPlayerConfiguration = mediaPlayerConfiguration;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(containerView != null){
            // Waits 100 ms before reading the measured size, so the shared Config is updated with
            // the size the container has after the delay rather than right away.
            containerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Config.initConfig(getContext(),getWidth(),getHeight());
                }
            }, 100);
        }
        // Plugins receive the new orientation value through the plugin message broadcast.
        pluginManager.sendBroadcast("pluginActionOnConfigureChanged", new PluginMessage(newConfig.orientation));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(mediaGestureDetector != null){
            // The detector's result decides whether the touch is consumed; without a detector
            // touches pass through.
            return mediaGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        // The callback is kept only if the host Activity implements it; finish and
        // setRequestedOrientation use it.
        if(activity instanceof IPluginAppCallBack){
            pluginAppCallback = (IPluginAppCallBack) activity;
        }
    }

    @Override
    public void finish(int direction) {
        try {
            if(mediaPlayerConfiguration == null || !isAdded()){
                return;
        }
            if(direction == -1){
                pluginAppCallback.finish(0);
                return;
            }
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            pluginAppCallback.finish(isLandscape ? 1 : 0);
        }catch (Exception e ){
            Log.e(MediaPlayer.class.getName(), " finish error = " + e.getMessage());
        }

    }

    @Override
    public void setRequestedOrientation(int orientation) {
        try {
            if(mediaPlayerConfiguration == null || !isAdded()){
                return;
            }
            // A portrait orientation requests sensor landscape and tells the host landscape. Any
            // other value requests sensor portrait and tells the host portrait.
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                pluginAppCallback.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }else{
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                pluginAppCallback.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }catch (Exception e ){
            Log.e(MediaPlayer.class.getName(), " finish error = " + e.getMessage());
        }
    }

}
