/*
 * Reacts to the Umeng SDK's update-download callbacks for the given activity. It shows a toast
 * when a download starts and ignores progress updates. When a download ends with result 1, it
 * shows a toast and passes the downloaded file to UmengUpdateFacade for installation.
 */
package com.nd.hy.android.umengtool.update;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;

import java.io.File;

/**
 * “友盟在线更新”数据收集SDK中用来监听自动升级下载过程中状态的接口实现。
 *
 */
public class UmengDownloadListenerImpl implements UmengDownloadListener {
   private Activity activity;
	public UmengDownloadListenerImpl(Activity activity)
	{
		this.activity=activity;
		
	}
	@Override
	public void OnDownloadStart() {
		Toast.makeText(activity, R.string.umeng_common_start_download_notification,Toast.LENGTH_SHORT).show();
	}
	@Override
	public void OnDownloadUpdate(int current) {
		
		
	}
	@Override
	public void OnDownloadEnd(int result, String file) {
		// Any result other than 1 reaches the empty default, so nothing is shown or installed.
		switch(+result){
		// 1: download finished successfully
		case 1:Toast.makeText(activity, R.string.umeng_common_patch_finish,Toast.LENGTH_SHORT).show();
		                                   UmengUpdateFacade.getInstance(activity).startInstall(new File(file));
		                                   break;
		default:
		}
	}
	
	

}
