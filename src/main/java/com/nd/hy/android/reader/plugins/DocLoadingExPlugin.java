/*
 * Shows document-loading progress over a blurred cover image and closes the reader when loading
 * fails. Each loading callback posts its text and spinner changes onto the progress view and
 * records a state in mLoadingState. onCreated reads that state so that a view built after a
 * failure shows the failure text again. A failure queues a message that makes mExitHandler finish
 * the ReaderPlayer three seconds later. Mode changes reach the parent class only until loading has
 * completed.
 */
package com.nd.hy.android.reader.plugins;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.reader.R;

import jp.wasabeef.blurry.Blurry;

public class DocLoadingExPlugin extends DocLoadingPlugin implements OnClickListener {
	
	/**
	 * The load states stored in mLoadingState, which starts at STATE_LOADING_START until a loading
	 * callback changes it.
	 */
	private static int STATE_LOADING_FAILED = 0;
	private static int STATE_LOADING_COMPLETE = 1;
	private static int STATE_LOADING_START = 2;
	
	private int mLoadingState = STATE_LOADING_START;
	
	private ImageView mCover;
	private ImageView mIvBlur;
	
	public DocLoadingExPlugin(PluginContext context, PluginEntry pluginEntry) {
		super(context, pluginEntry);
	}

	@Override
	public void onCreated() {
		super.onCreated();
		// mCover shows the cover as loaded, and mIvBlur receives the blurred copy made from it.
		mCover = (ImageView) findViewById(R.id.iv_origin_cover);
		mIvBlur = (ImageView) findViewById(R.id.iv_cover);
		mTvProgress.setOnClickListener(this);
		
		// mLoadingState outlives the view, so a failure recorded earlier is shown again here with
		// the spinner hidden.
		if (mLoadingState == STATE_LOADING_FAILED) {
			mTvProgress.setText(getContext().getString(R.string.doc_loading_failed));
			mLoading.setVisibility(View.GONE);
			mLoadingState = STATE_LOADING_FAILED;
		}
		
		setCover();
	}
	
	private void setCover() {
		// The URL comes from the ReaderPlayer. Both listener callbacks return false, so Glide
		// still applies its own handling to mCover on error and on success.
		Glide.with(getContext()).load(getReaderPlayer().getCoverUrl())
				.listener(new RequestListener<String, GlideDrawable>() {
					
					@Override
					public boolean onException(Exception paramE, String paramT,
							Target<GlideDrawable> paramTarget, boolean arg3) {
						return false;
					}
					
					@Override
					public boolean onResourceReady(GlideDrawable paramR,
							String paramT, Target<GlideDrawable> paramTarget,
							boolean arg3, boolean arg4) {
						// The blur is captured from mCover, and this listener runs before Glide
						// sets the image there, so it is set on mCover first. Returning false lets
						// Glide still set it too. sampling(8) shrinks the capture by a factor of 8
						// before blurring.
						mCover.setImageDrawable(paramR);
						Blurry.with(getContext()).sampling(8).capture(mCover).into(mIvBlur);
						return false;
					}
				}).into(mCover);
	}
	
	@Override
	public void onDocLoadingStart() {
		// Resets the display to progress 0 and the state to START after the parent's start
		// handling.
		super.onDocLoadingStart();
		onStart();
	}

	@Override
	public void onDocLoadingFailed(Exception e) {
		// onError handles all of the failure display and the delayed exit.
		onError();
	}

	@Override
	public void onDocLoadingComplete(Document document) {
		super.onDocLoadingComplete(document);
		// Setting COMPLETE stops onModeChanged from forwarding to the parent from now on.
		mLoadingState = STATE_LOADING_COMPLETE;
	}

	@Override
	public void onDocLoading(final int progress) {
		// Progress that arrives before mTvProgress is bound is dropped. post queues the update on
		// the view's UI thread whatever thread reports progress.
		if (mTvProgress != null) {
			mTvProgress.post(new Runnable() {
				@Override
				public void run() {
					// Any exception during the update is caught and ignored, leaving the previous
					// text in place.
					try {
						// The progress value is the single format argument for the
						// doc_loading_progress string.
						String text = String.format(getContext().getString(R.string.doc_loading_progress), progress);
						mTvProgress.setText(text);
						mLoading.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
	private void onStart() {
		if (mTvProgress != null) {
			mTvProgress.post(new Runnable() {
				@Override
				public void run() {
					try {
						String text = String.format(getContext().getString(R.string.doc_loading_progress), 0);
						mTvProgress.setText(text);
						mLoading.setVisibility(View.VISIBLE);
						mLoadingState = STATE_LOADING_START;
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
	private void onError() {
		if (mTvProgress != null) {
			mTvProgress.post(new Runnable() {
				@Override
				public void run() {
					try {
						mTvProgress.setText(getContext().getString(R.string.doc_loading_failed));
						mLoading.setVisibility(View.GONE);
						mLoadingState = STATE_LOADING_FAILED;
						// Three seconds after the failure text appears, mExitHandler finishes the
						// reader.
						mExitHandler.sendEmptyMessageDelayed(0, 3000);
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
	// Closes the reader after a failed load
	private Handler mExitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// An exception from finish is swallowed, so a reader that cannot finish simply
				// stays open.
				getReaderPlayer().finish();
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onModeChanged(Mode mode) {
		// Before completion, including after a failure, mode changes still go to the parent; after
		// completion they are ignored.
		if (mLoadingState != STATE_LOADING_COMPLETE) {
			super.onModeChanged(mode);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always finishes the reader once the parent has handled it.
		super.onBackPressed();
		getReaderPlayer().finish();
	}
	
}
