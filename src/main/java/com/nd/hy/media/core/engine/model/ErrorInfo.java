package com.nd.hy.media.core.engine.model;

/**
 * 视频播放错误对象
 * 
 */
public class ErrorInfo {

	/**
	 * 错误类型
	 */
	private PlayErrorType errorType;

	/**
	 * 错误描述信息
	 */
	private String errorDesc;
	
	/**
	 * 扩展错误信息
	 */
	private String extraInfo;
	
	/**
	 * 导致错误的异常信息
	 */
	private Throwable causeException;
	
	/**
	 * Defaults are type UNKNOWN and empty description and extra info, so those getters return
	 * non-null until a setter is given null. The cause starts as null.
	 */
	public ErrorInfo() {
		errorType = PlayErrorType.UNKNOWN;
		errorDesc = "";
		extraInfo = "";
	}

	/**
	 * 获取错误类型
	 * 
	 * @return {@link #errorType}
	 */
	public PlayErrorType getErrorType() {
		return errorType;
	}

	/**
	 * 设置错误类型
	 * 
	 * @param errorType
	 *            错误类型
	 */
	public void setErrorType(PlayErrorType errorType) {
		this.errorType = errorType;
	}

	/**
	 * 获取扩展错误信息
	 * 
	 * @return {@link #extraInfo}
	 */
	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * 设置扩展错误信息
	 * 
	 * @param extraInfo
	 *            扩展错误信息
	 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * 获取错误描述
	 * 
	 * @return {@link #errorDesc}
	 */
	public String getErrorDesc() {
		return errorDesc;
	}

	/**
	 * 设置错误描述
	 * 
	 * @param errorDesc
	 *            错误描述
	 */
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	/**
	 * 获取导致错误的异常信息
	 * 
	 * @return {@link #causeException}
	 */
	public Throwable getCauseException() {
		return causeException;
	}

	/**
	 * 设置导致错误的异常信息
	 * 
	 * @param causeException
	 *            导致错误的异常
	 */
	public void setCauseException(Throwable causeException) {
		this.causeException = causeException;
	}

	/**
	 * Each call gives a fresh builder that wraps its own new ErrorInfo.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Setters write straight into one ErrorInfo. Calls made after build() change the object
	 * already returned.
	 */
	public static final class Builder {

		private ErrorInfo mErrorInfo;

		private Builder() {
			mErrorInfo = new ErrorInfo();
		}

		/**
		 * 设置错误类型
		 * 
		 * @param errorType
		 *            错误类型
		 * @return 构造错误对象
		 */
		public Builder errorType(PlayErrorType errorType) {
			mErrorInfo.setErrorType(errorType);
			return this;
		}

		/**
		 * 设置错误描述
		 * 
		 * @param desc
		 *            描述
		 * @return 构造错误对象
		 */
		public Builder errorDesc(String desc) {
			mErrorInfo.setErrorDesc(desc);
			return this;
		}
		
		/**
		 * 设置扩展错误信息
		 * 
		 * @param extra
		 *            错误信息
		 * @return 构造错误对象
		 */
		public Builder extraInfo(String extra){
			mErrorInfo.setExtraInfo(extra);
			return this;
		}

		/**
		 * 设置导致异常的原因
		 * 
		 * @param exp
		 *            异常
		 * @return 构造错误对象
		 */
		public Builder exception(Throwable exp) {
			mErrorInfo.setCauseException(exp);
			return this;
		}

		/**
		 * 构造错误对象
		 * 
		 * @return 错误对象
		 */
		public ErrorInfo build() {
			// Returns the same instance every time, not a copy, so two build() calls give one
			// shared object.
			return mErrorInfo;
		}
	}
}
