/*
 * Loading screen shown before playback that asks the subclass for clips when the player has none,
 * picks one and starts it. onCreated waits 700 ms and then calls onRequestClip. On success the
 * list goes onto the shared media player and the chosen clip plays; on failure an error tip is
 * shown and the app is scheduled to finish. A media listener registered in onLoad hides the screen
 * once playback starts or ends, and routes player errors into the same error path.
 */
package com.nd.hy.media.plugins.core;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.plugins.network.NetworkType;
import com.nd.hy.media.plugins.network.NetworkUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description ：播放资源加载之前的视图
 * <li>{@link com.nd.hy.media.plugins.core.BaseResourceOpenPlugin.IResourceOpenListener}资源的异步回调
 */
abstract public class BaseResourceOpenPlugin extends MediaPlugin implements View.OnClickListener{ 
	
	public static final String KEY = "BaseResourceOpenPlugin";
	/**
	 * Clip chosen by the resource callback; when it is null, playClip picks one from the list by
	 * network type.
	 */
	private Clip playClip;
	private TextView tvTip;
	private ImageButton btnBack;
	private ProgressBar pbLoading;
	private TextView tvTitle;
	private RelativeLayout rlLoading;
	/**
	 * Added to the player in onLoad and removed with the same instance in onUnLoad.
	 */
	private MediaListener mediaListener = new MediaListener();

	public BaseResourceOpenPlugin(IPluginContext ctx, PluginEntry entry) {
		super(ctx, entry);
	}

	@Override
	public void onLoad() {
		getMediaPlayer().addVideoListener(mediaListener);
	}

	@Override
	public void onUnLoad() {
		getMediaPlayer().removeVideoListener(mediaListener);
	}

	@Override
	public void onViewCreated(View view) {
		super.onViewCreated(view);
		// The content view takes focus in touch mode so that key events reach its key listener.
		bindBackKey(getContentView());
		tvTip=(TextView) findViewById(R.id.tv_tip);
		btnBack=(ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		pbLoading=(ProgressBar) findViewById(R.id.pb_loading);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		// 拦截点击，避免穿透到下层视图
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
	}

	private void bindBackKey(View view) {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back finishes the whole app with code 0 and consumes the event; other keys
					// pass through unhandled.
					getPluginContext().getApp().finish(0);
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onCreated() {
		
		//外部设置播放列表
		if(getMediaPlayer().getClipList()!=null&&getMediaPlayer().getClipList().size()>0){
			// A clip list already set on the player means no request is made, and show refuses to
			// display the screen in that case.
			return;
		}
		
		// The request runs 700 ms later on the content view's message queue. The listener methods
		// passed to the subclass update views directly.
		getContentView().postDelayed(new Runnable() {

			@Override
			public void run() {
				
				onRequestClip(new IResourceOpenListener(){

					@Override
					public void onSuccess(List<Clip> lstClip, Clip currentClip) {

						// Guards the resource lookup against getContext returning null when the
						// callback arrives.
						if(getContext() != null){
							tvTip.setText(getContext().getResources().
									getString(R.string.
											resource_pre_loading));
						}
						playClip = currentClip;
						getMediaPlayer().setClipList(lstClip);
						// The scale is forced to FitOriginal before playing; onVideoAfterPlay
						// later reapplies whatever scale the player then reports.
						getMediaPlayer().setScale(ScaleType.FitOriginal);
						playClip();
					}
					
					@Override
					public void onFailed(Exception e) {

						openResourceError(e);
					}
				});
			}
		}, 700);

		// The focus listener requests focus again whenever the title's focus changes, which keeps
		// focus pinned on the title.
		tvTitle.requestFocus();
		tvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				tvTitle.requestFocus();
			}
		});
	}

	private void playClip() {
		
		// Playback starts only while the plugin is resumed, the player has clips, and it is
		// neither paused nor finished. Otherwise the call returns and nothing here retries it.
		if(!isResumed()){
			return;
		}

		//外部设置播放列表
		if(getMediaPlayer().getClipList()==null||getMediaPlayer().getClipList().size()<=0){
			return;
		}
		
		if (getMediaPlayer().isPause() || getMediaPlayer().isFinish()){
			return;
		}
			
		// Without a chosen clip, Wi-Fi picks the first quality-2 clip and any other network picks
		// the first clip. For example, qualities [1,2,3] on Wi-Fi select the second clip.
		if(playClip==null){
			 
			List<Clip> clipList = getMediaPlayer().getClipList();
			if (clipList.size()> 0){

				// WiFi下优先选择标清资源，否则取第一个
				if ((NetworkUtil.getConnectivityStatus(getContext()) == NetworkType.TypeWifi)){
					getMediaPlayer().setClip(
							findStandardClip(clipList));
				} else {
					getMediaPlayer().setClip(
							getMediaPlayer().getClipList().get(0));
				}
			} else {
				getMediaPlayer().setClip(
						getMediaPlayer().getClipList().get(0));
			}
		}else{
			getMediaPlayer().setClip(playClip);
		}
		getMediaPlayer().playClip();
	}
	
	/**
	 * 异步获取播放资源回调	
	 */
	public  interface IResourceOpenListener{
		
		/**
		 * 异步获取播放资源成功
		 * @param lstClip 所有播放列表
		 * @param currentClip 当前播放资源
		 */
		void onSuccess(List<Clip> lstClip,Clip currentClip);
		
		/**
		 * 异步获取播放资源异常
		 * @param e 异常信息
		 */
		void onFailed(Exception e);
	}

	/**
	 * 播放资源清晰度过滤
	 * <li>优先选择清晰度为2的资源，没有则取第一个
	 * @param lstClip 所有播放资源
	 * @return
	 */
	private Clip findStandardClip(List<Clip> lstClip) {

		//清晰度设置过滤
		for(Clip c : lstClip){
			// Returns the first match in list order. The list must be non-empty, or the get(0)
			// fallback throws.
			if(c.getQuality() == 2){ //标清(2)
				return c;
			}
		}
		
		//默认清晰度控制
		return lstClip.get(0);
	}
	
	
	/**
	 * 异步请求播放资源
	 */
	abstract public void onRequestClip(IResourceOpenListener resourceOpenListener);
	
	private void openResourceError(Exception e) {
		pbLoading.setVisibility(View.GONE);
		// Without the rl_loading layout, the failure icon is drawn above the tip text. setBounds
		// is needed because setCompoundDrawables uses the drawable's bounds as given.
		if(rlLoading==null){
			Drawable d = getContext().getResources().getDrawable(R.drawable.plugin_resource_open_failed);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			tvTip.setCompoundDrawables(null, d, null ,null);
		}else{
			rlLoading.setVisibility(View.GONE);
		}
		// Shows the exception's message when there is one, otherwise a generic no-URL string.
		if(e!=null&&e.getMessage() != null){
			tvTip.setText(e.getMessage());
		}else{
			tvTip.setText(getContext().getResources().getString(R.string.resource_not_url));
		}
		exit();
	}
	
	protected void exit() {
		// new Handler() binds to the calling thread's looper, so exit must be called from a looper
		// thread such as the main thread. The app finishes only if the plugin is still resumed
		// after 3000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isResumed()){
					getPluginContext().getApp().finish(0);
				}
			}
		}, 3000);
	}
	
	@Override
	public void onClick(View v) {
		getPluginContext().getApp().finish(0);
	}
	
	public class MediaListener extends BaseMediaListener{

        @Override
        public void onVideoAfterPlay() {

            // The preload-finished broadcast goes out only while this screen is visible; the hide
            // follows 700 ms later either way.
            if(isVisible()){
            	getPluginContext().sendBroadcast("pluginActionPreLoadingFinish", null);
            }

            // Setting the current scale again reapplies it now that playback has begun.
            getMediaPlayer().setScale(getMediaPlayer().getScale());
            new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					hide();
				}
			}, 700);
        }

        @Override
        public void onVideoFinish() {

        	hide();
        }

        @Override
        public void onVideoError(Exception e) {

        	// The player's exception is replaced by a fixed native-error message, so its own text
        	// never reaches the tip.
        	openResourceError(new Exception(getContext().getResources().getString(R.string.native_error)));
        }

        @Override
        public void onVideoLoadingRate(float precent) {

        	setLoadingRateValue(3f);
			Log.e(BaseResourceOpenPlugin.class.getName()," onVideoLoadingRate = "+precent);
        }
    }
	
	/**
	 * 显示网络加载提示
	 */
	protected void setLoadingRateValue(float  percent){
		if(percent!=0){
			percent = (float) (percent+0.5*Math.random());
		}
		DecimalFormat decimalFormat=new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足. 
		String p=decimalFormat.format(percent);
		if(p!=null){
			// tvTip is null until onViewCreated runs, so the guard skips updates made before the
			// views exist.
			if(tvTip != null){
				tvTip.setText(getContext().getResources().
						getString(R.string.
								resource_pre_loading));
			}
		}
	}
	
	/**
	 * 设置资源标题
	 */
	protected void setTitle(String title){
		tvTitle.setText(title);
	}
	
	@Override
	public void show() {//已有播放列表时不显示
		// While the player already holds a clip list this screen stays hidden; forceShow skips
		// that check.
		if(getMediaPlayer().getClipList()!=null&&getMediaPlayer().getClipList().size()>0){
			return;
		}
		super.show();
	}
	
	@Override
	public void show(boolean isInput) {//已有播放列表时不显示
		if(getMediaPlayer().getClipList()!=null&&getMediaPlayer().getClipList().size()>0){
			return;
		}
		super.show(isInput);
	}
	
	public void forceShow(){
		super.show();
	}
}
