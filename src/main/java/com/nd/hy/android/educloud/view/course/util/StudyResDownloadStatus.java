/*
 * Maps DownloadManager status codes to a small set of UI states, and holds one resource's download
 * size, per value and state. The State enum tells the view which drawable to show, whether to show
 * progress and whether the download button can be clicked.
 */
package com.nd.hy.android.educloud.view.course.util;

import android.app.DownloadManager;

import com.nd.hy.android.educloud.R;

public class StudyResDownloadStatus{

	/**
	 * Both pending and running map to DOING. Any other code falls to NO_YET.
	 */
	public static State stateOf(int code) {
		switch (code) {
		case DownloadManager.STATUS_PAUSED:
			return State.PAUSE;
		case DownloadManager.STATUS_FAILED:
			return State.ERROR;
		case DownloadManager.STATUS_RUNNING:
			return State.DOING;
		case DownloadManager.STATUS_PENDING:
			return State.DOING;
		case DownloadManager.STATUS_SUCCESSFUL:
			return State.FINISH;
		default:
			return State.NO_YET;
		}
	}

	public static enum State {
		/**
		 * Only NO_YET and ERROR carry a drawable. The other states hold 0.
		 */
		NO_YET(R.drawable.btn_resource_download_selector), DOING(0), PAUSE(0), ERROR(R.drawable.btn_resource_download_error_selector), FINISH(0);

		private int resId;

		private State(int resId) {
			this.resId = resId;
		}

		/**
		 * PAUSE counts as in progress, so a paused download keeps its progress display.
		 */
		public boolean isShowProgress() {
			return (this == State.DOING) || (this == State.PAUSE);
		}

		public int getResId() {
			return resId;
		}

		public boolean isFinish() {
			return this == State.FINISH;
		}

		/**
		 * True only for NO_YET and ERROR, the two states that carry a drawable.
		 */
		public boolean isClickable() {
			return this == State.NO_YET || this == State.ERROR;
		}
        
        public boolean mustGoManager(){
            return this == State.ERROR;
        }
	}

	private long size;

	private int per;
	
	/**
	 * Stays null until setState is called, even though stateOf itself never returns null.
	 */
	private State state;

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getPer() {
		return per;
	}

	public void setPer(int per) {
		this.per = per;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}
}
