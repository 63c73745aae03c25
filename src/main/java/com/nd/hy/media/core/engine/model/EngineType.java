package com.nd.hy.media.core.engine.model;

/**
 * 播放引擎
 * 
 */
public enum EngineType {

	/**
	 * VLC播放器
	 */
	VLC,

	/**
	 * VLC 新API 播放器
	 */
	VLC_NEW,

	/**
	 * 原生播放器
	 */
	ORIGINAL,

	/**
	 * 未知播放器
	 */
	NONE ;

	
	/**
	 * VLC and VLC_NEW share the name "vlc". NONE gives "none".
	 */
	public String getName(){
		switch (this) {
		case ORIGINAL:
			return "original";
		case VLC:
		case VLC_NEW:
			return "vlc";
		default:
			return "none";
		}
	}
}
