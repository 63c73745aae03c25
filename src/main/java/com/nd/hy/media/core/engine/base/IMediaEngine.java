package com.nd.hy.media.core.engine.base;

import android.os.Bundle;
import android.view.ViewGroup;

import com.nd.hy.media.core.engine.model.EngineType;
import com.nd.hy.media.core.engine.model.PlayState;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.media.core.engine.model.SubTitle;
import com.nd.hy.media.core.engine.widget.VideoView;

/**
 * 多媒体引擎
 * 
 */
public interface IMediaEngine {

	/**
	 * Posts a message by integer code with optional extra data. MPEngine leaves this empty.
	 */
	void postInvalidate(int what, Bundle bundle);

	/**
	 * 发送消息
	 * 
	 * @param type
	 *            消息类型
	 */
	void postInvalidate(PlayState type);

	/**
	 * 引擎生命周期(onCreate)
	 */
	void onCreate();

	/**
	 * 引擎生命周期(onStart)
	 * 
	 * @param url
	 *            播放地址
	 * @param position
	 *            开始位置(ms)
	 */
	void onStart(String url, long position);

	/**
	 * 引擎生命周期(onPause)
	 */
	void onPause();

	/**
	 * 引擎生命周期(onResume)
	 */
	void onResume();

	/**
	 * 引擎生命周期(onStop)
	 */
	void onStop();

	/**
	 * 引擎生命周期(onDestroy)
	 */
	void onDestroy();

	/**
	 * 视频尺寸修改
	 * 
	 * @param widthPixels
	 *            宽
	 * @param heightPixels
	 *            高
	 */
	void onVideoSizeChanged(int widthPixels, int heightPixels);

	/**
	 * 视频显示模式
	 */
	void setScale(ScaleType scale);

	/**
	 * 获取当前视频显示模式
	 */
	ScaleType getScale();

	/**
	 * 设置播放速率
	 *
	 * @param rate
	 *            速率
	 */
	void setRate(float rate);

	/**
	 * 视频播放速率
	 */
	float getRate();

	/**
	 * 绑定播放视图
	 * 
	 * @param videoView
	 *            视频播放视图
	 * @param loadingView
	 *            视频控制视图
	 */
	void onBindView(VideoView videoView, ViewGroup loadingView);

	/**
	 * 获取引擎类型
	 * 
	 * @return 播放引擎类型
	 */
	EngineType getEngineType();

	/**
	 * 添加字幕路径
	 * 
	 * @param subTitle
	 *            字幕路径
	 */
	void setSubTitle(SubTitle subTitle);

	/**
	 * MPEngine accepts this value and ignores it.
	 */
	void setNetworkCaching(int networkCaching);

	/**
	 * No implementation of this is shown. The meaning of the format code is not defined here.
	 */
	void setFormat(int format);

	/**
	 * MPEngine always returns 0 here, so callers cannot take 0 to mean nothing is cached.
	 */
	float getCacheRate();
}
