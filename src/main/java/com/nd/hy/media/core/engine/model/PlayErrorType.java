package com.nd.hy.media.core.engine.model;

/**
 * 播放错误
 * 
 */
public enum PlayErrorType {
	
	/**
	 * 播放过程中网络发生中断
	 */
	NETWORK_ERROR,

	/**
	 * 播放器发生IO异常、网络异常、取数据失败、数据解析失败，无法操作本地文件等
	 */
	IO_ERROR, 

	/**
	 * 播放器发生native panic或闪退等系统级别错误
	 */
	SYSTEM_ERROR,
	
	/**
	 * 播放器服务进程死亡
	 */
	MEDIA_PLAYER_DEATH,
	
	/**
	 * 不能识别的媒体类型
	 */
	UNSUPPORTED_MEDIA,
	
	/**
	 * 媒体文件发生解码错误
	 */
	UNDECODE_MEDIA,
	
	/**
	 * 硬件加速错误
	 */
	HW_ACC_ERROR,
	
	/**
	 * MediaPlayer 只播放了一金秒就结束,有时退出有时无法响应
	 */
	EARLY_COMPLETE,
	
	/**
	 * 未知错误
	 */
	UNKNOWN;
}
