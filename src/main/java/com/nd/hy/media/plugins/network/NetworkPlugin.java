/*
 * Checks the network before playing clips that are not local media. onLoad resets the notified
 * flag, attaches CheckNetworkListener to the player and starts a NetworkChangeMonitor that calls
 * onChange. Before play, seek and clip switches, the listener calls onNetworkChanged, which
 * decides whether to warn with a toast or by showing this plugin and whether to veto the action.
 * The dialog layout is picked from the connection type when the view is created. Its buttons
 * retry, continue, or finish the host app with RESULT_OK.
 */
package com.nd.hy.media.plugins.network;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.SharePref;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;

public class NetworkPlugin extends MediaPlugin implements OnNetworkChangeListener,View.OnClickListener  {

    private Button btnOk;
    private Button mBtnCancel;
    private Button mBtnContinue;
    private Button mBtnRetry;
    private NetworkChangeMonitor mNetworkChangeMonitor;
    /**
     * Last type received by onChange. It is null until the first call, so that first call always
     * passes the change test.
     */
    private NetworkType networkType;

    public NetworkPlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onLoad() {
        // 清楚提示状态，让每次打开都提示
        SharePref.setNetworkNotify(getContext(), false);
        getMediaPlayer().addVideoListener(new CheckNetworkListener());

        mNetworkChangeMonitor = new NetworkChangeMonitor(getContext(), this);
        // Paired with stop in onUnLoad; until then, connectivity broadcasts reach onChange.
        mNetworkChangeMonitor.start();
    }

    @Override
    public void onUnLoad() {
        mNetworkChangeMonitor.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return onCreateViewByMode(inflater);
    }

    private View onCreateViewByMode(LayoutInflater inflater) {

        // The layout follows the status at creation time: one for disconnected, one for mobile,
        // and no view (null) for Wi-Fi.
        switch (NetworkUtil.getConnectivityStatus(getContext())) {
            case TypeNotConnect:
                return inflater.inflate(R.layout.dlg_video_network_notconnect, null);
            case TypeMobile:
                return inflater.inflate(R.layout.dlg_video_network_mobile, null);
            default:
                return null;
        }
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        btnOk = (Button) findViewById(R.id.btn_ok);
        mBtnRetry = (Button) findViewById(R.id.btn_retry);
        mBtnContinue = (Button) findViewById(R.id.btn_continue_play);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel_play);
        if (mBtnRetry != null) {
            mBtnRetry.setOnClickListener(this);
        }

        if (mBtnContinue != null) {
            mBtnContinue.setOnClickListener(this);
            // Cancel is wired without its own null check, so any layout that has the continue
            // button must also have the cancel button.
            mBtnCancel.setOnClickListener(this);
        }

        if(btnOk != null){
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            // A negative length skips the retry entirely, and the plugin then stays shown.
            if (getMediaPlayer().getLength() >= 0) {
                hide();
                // Replays from the current position 150 ms after hiding, posted on the content
                // view.
                getContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMediaPlayer().replayClip(getMediaPlayer().getTime());
                    }
                }, 150);
            }
        }
        else {
            hide();
            // Any other button hides the plugin first. If the length is non-negative, continue
            // resumes play, and cancel (or any other id) finishes the app 150 ms later.
            if (getMediaPlayer().getLength() >= 0) {
                if (v.getId() == R.id.btn_continue_play) {
                    getMediaPlayer().play();
                } else {
                    hide();

                    getContentView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPluginContext().getApp().finish(Activity.RESULT_OK);
                        }
                    }, 150);
                }
            }
        }
    }

    @Override
    public void onChange(NetworkType mobile) {
        // Acts only when the type differs from the last one reported, then re-queries the status
        // instead of trusting the argument.
        if (networkType != mobile) {
            networkType = mobile;
            if (NetworkUtil.getConnectivityStatus(getContext()) == NetworkType.TypeMobile) {
                // Prompts only if the mobile notice has not been given and the plugin is not
                // already shown. The notified flag is read here but never set.
                if (!SharePref.hasNetworkNotified(getContext()) && !isVisible()) {
                    // 暂停，弹出对话框，选择，否则，播放我们的视频
                    getMediaPlayer().pause();
                    show(true);
                }
            }
        }
    }

    /**
     * Returns true when the caller should block the action. That happens for a non-local clip with
     * no connection (toast in portrait, dialog otherwise), or on un-notified mobile data outside
     * portrait. No clip, Wi-Fi, local media, or mobile data already notified all give false.
     */
    private boolean onNetworkChanged(){
        Clip clip = getMediaPlayer().getClip();
        if(clip == null){
            return false;
        }

        if (NetworkUtil.getConnectivityStatus(getContext()) != NetworkType.TypeWifi
                && !clip.isLocalMedia()) {
            if (NetworkUtil.getConnectivityStatus(getContext()) == NetworkType.TypeNotConnect) {
                if (getPluginContext().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Toast.makeText(
                            getContext(),
                            getContext().getResources().getString(
                                    R.string.network_network_err_msg), Toast.LENGTH_SHORT)
                            .show();
                } else {
                   show();
                }
                return true;
            } else if (NetworkUtil.getConnectivityStatus(getContext()) == NetworkType.TypeMobile
                    && !SharePref.hasNetworkNotified(getContext())) {
                // 有网络，但是不是wifi
                // 要求提示过，就不要再提示了。
                SharePref.setNetworkNotify(getContext(), true);
                // The flag is already set at this point, so in portrait this call returns false
                // and later calls skip the mobile branch.
                if (getPluginContext().getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    show();
                    return true;
                }
            }
        }
        return false;
    }

    class CheckNetworkListener extends BaseMediaListener{
        @Override
        public boolean onVideoBeforePlay(){
            // Play proceeds only when onNetworkChanged finds nothing to block.
            return !onNetworkChanged();
        }

        @Override
        public void onVideoFinish() {
            // The result is ignored here; only the toast or dialog side effect matters.
            onNetworkChanged();
        }

        @Override
        public boolean onBeforePlayClip(Clip clip, long curLeftPts) {
            // Vetoes the clip switch and, 10 ms later, seeks to the current position.
            if(onNetworkChanged()){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMediaPlayer().seek(getMediaPlayer().getTime());
                    }
                }, 10);
                return false;
            }
            return true;
        }

        @Override
        public void onVideoLoading(int percent) {
            // During loading, the check runs only on devices whose model string contains the given
            // text.
            if(Build.MODEL.contains("ZTE")){
                onNetworkChanged();
            }
        }

        @Override
        public boolean onVideoBeforeSeek(long pos)
        {
            // A seek to the current position skips the check through short-circuiting. This is
            // what lets the re-seeks posted here and in onBeforePlayClip go through.
            if(pos!=getMediaPlayer().getTime() && onNetworkChanged())
            {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMediaPlayer().seek(getMediaPlayer().getTime());
                    }
                }, 10);
                return false;
            }
            return true;
        }

        @Override
        public void onVideoError(Exception e) {
            // Gives an error the same chance to show the network warning; the result is ignored.
            onNetworkChanged();
        }
    }
}
