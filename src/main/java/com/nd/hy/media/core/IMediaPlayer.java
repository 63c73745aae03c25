package com.nd.hy.media.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.media.core.engine.MediaEngine;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.media.core.engine.widget.VideoView;
import com.nd.hy.media.core.listener.IBrightnessListener;
import com.nd.hy.media.core.listener.IGestureListener;
import com.nd.hy.media.core.listener.IVideoListener;
import com.nd.hy.media.core.listener.IVolumeListener;
import com.nd.hy.media.core.model.Clip;

import java.util.List;

/**
 * Player facade handed to plugins. getState returns one of the STATE_ codes below. STATE_ERROR is
 * -1, the only negative code, so a check for a value below zero matches only the error state.
 */
public interface IMediaPlayer {

    /*空闲状态*/
    public static final int STATE_IDLE = 0;
    /*初始化状态*/
    public static final int STATE_INITIALIZED = 1;
    /*预加载状态*/
    public static final int STATE_PREPRARING = 2;
    /*加载完成状态*/
    public static final int STATE_PREPARED = 3;
    /*播放中状态*/
    public static final int STATE_PLAYING = 4;
    /*暂停状态*/
    public static final int STATE_PAUSED = 5;
    /*加载中状态*/
    public static final int STATE_LOADING = 6;
    /*播放结束状态*/
    public static final int STATE_FINISH = 7;
    /*异常状态*/
    public static final int STATE_ERROR = -1;

    Bundle getArguments();

    void setArguments(Bundle arguments);

    Context getContext();

    MediaEngine getMediaEngine();

    /**
     * setWidth and setHeight pair with getWidth and getHeight at the end of this interface.
     */
    void setWidth(int width);

    void setHeight(int height);

    /**
     * Mute is a separate flag from setVolume and getVolume.
     */
    void setMute(boolean isMute);

    boolean isMute();
    /**
     * 设置播放视图
     *
     * @param view 视频播放窗口
     */
    void setView(VideoView view, FrameLayout frameLayout);

    /**
     * 开始播放
     */
    void play();

    /**
     * 播放暂停
     */
    void pause();

    /**
     * 设置音量
     *
     * @param volume 音量
     */
    void setVolume(float volume);

    /**
     * 停止播放
     */
    void stop();

    /**
     * 下一集
     */
    void playClip();

    /**
     * 重播当前集
     */
    void replayClip(long time);


    /**
     * 设置当前视频为第几集
     *
     * @param clip 视频集
     */
    void setClip(Clip clip);

    /**
     * 获取当前第几集
     *
     * @return 当前集
     */
    Clip getClip();

    /**
     * 设置播放分段集合
     *
     * @param clipList 分段集合
     */
    void setClipList(List<Clip> clipList);

    /**
     * 获取播放分段集合
     *
     * @return 播放分段集合
     */
    List<Clip> getClipList();

    /**
     * 添加集，同时加入播放列表中，加入到播放列表尾部
     *
     * @param clip 加入的集
     */
    void addClip(Clip clip);


    /**
     * 快进
     *
     * @param seconds 秒数
     */
    void fastForward(int seconds);

    /**
     * 快退
     *
     * @param seconds 秒数
     */
    void fastBackward(int seconds);

    /**
     * 是否可以移动（seek）
     *
     * @return true：可以；false：不可以
     */
    boolean canSeek();

    /**
     * 快移到播放时间
     *
     * @param time 时间
     * @return true：成功；false：失败
     */
    boolean seek(long time);

    /**
     * 获取当前播放器的状态
     *
     * @return 状态
     */
    int getState();

    /**
     * Uses the same STATE_ codes as getState.
     */
    int getTargetState();

    /**
     * 获取缓冲百分比
     *
     * @return 缓冲百分比
     */
    int getBufferPercentage();

    /**
     * 获取当前选集的播放字幕
     *
     * @return 字幕
     */
    Clip.CSubTitle getSubTitle();

    /**
     * 设置当前选集的播放字幕
     */
    void setSubTitle(Clip.CSubTitle subTitle);


    /**
     * 设置屏幕亮度
     */
    void setBrightness(int brightness);

    /**
     * 获取屏幕亮度
     */
    int getBrightness();

    /**
     * 添加屏幕亮度监听器
     *
     * @param brightnessListener 屏幕亮度监听器
     */
    void addBrightnessListener(IBrightnessListener brightnessListener);

    /**
     * 移除屏幕亮度监听器
     *
     * @param brightnessListener 屏幕亮度监听器
     */
    void removeBrightnessListener(IBrightnessListener brightnessListener);

    /**
     * 添加音量监听器
     *
     * @param volumeListener 音量监听器
     */
    void addVolumeListener(IVolumeListener volumeListener);

    /**
     * 移除音量监听器
     *
     * @param volumeListener 音量监听器
     */
    void removeVolumeListener(IVolumeListener volumeListener);

    /**
     * 增加手势监听器
     */
    void addGestureListener(IGestureListener gestureListener);

    /**
     * 移除手势监听器
     */
    void removeGestureListener(IGestureListener gestureListener);

    /**
     * 添加视频状态监听器
     *
     * @param videoListener 视频状态监听器
     */
    void addVideoListener(IVideoListener videoListener);

    /**
     * 移除视频状态监听器
     *
     * @param videoListener 视频状态监听器
     */
    void removeVideoListener(IVideoListener videoListener);

    /**
     * 获取音量
     *
     * @return 音量
     */
    int getVolume();

    /**
     * 获取视频是否处于播放中
     *
     * @return 是否处于播放中
     */
    boolean isPlaying();

    /**
     * 获取视频是否处于暂停状态
     *
     * @return 是否处于暂停状态
     */
    boolean isPause();

    /**
     * 获取当前播放时间
     *
     * @return 播放时间
     */
    long getTime();

    /**
     * 获取视频总长度
     *
     * @return 视频总长度
     */
    long getLength();

    /**
     * 获取播放器视图
     *
     * @return 播放器视图
     */
    View getView();

    /**
     * 设置播放器倍率
     *
     * @param rate 倍率
     */
    void setRate(float rate);

    /**
     * 获取倍率
     *
     * @return 倍率
     */
    float getRate();


    /**
     * 获取缓冲进度
     *
     * @return 缓冲进度
     */
    float getCacheRate();

    /**
     * Takes a ScaleType value; getScale returns the mode last applied.
     */
    void setScale(ScaleType scaleType);

    ScaleType getScale();

    /**
     * Takes the video's pixel size, in the same width-then-height order as setWidth and setHeight.
     */
    void onVideoSizeChanged(int videoWidth, int videoHeight);

    /**
     * Reports the finished state as a boolean, alongside the STATE_FINISH code that getState can
     * return.
     */
    boolean isFinish();

    int getHeight();

    int getWidth();
}
