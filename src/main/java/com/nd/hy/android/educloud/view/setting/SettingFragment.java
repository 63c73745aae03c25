/*
 * Runs the settings screen: cache size and clearing, logout, update checking, password change, the
 * mobile-data download switch, the font switch, feedback and share. afterCreate sets up the
 * header, the views, the listeners, the switch states and the update manager. onResume recomputes
 * the cache size and, after a return from the password security page, starts
 * CheckUserIsCanModifyPwdTask once. Update checking shares mHasUpate, mUpdateInfo and mHasClick
 * between checkUpdate and updateListener, whose results are posted to the main thread. Logout
 * clears push aliases and tags, stops downloads, signs out and restarts the app at SplashActivity.
 */
package com.nd.hy.android.educloud.view.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.base.Platform;
import com.nd.hy.android.educloud.cache.AllowMobileNetDownloadCache;
import com.nd.hy.android.educloud.cache.IsThirdLoginCache;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.SharedPreferencesUtil;
import com.nd.hy.android.educloud.view.SplashActivity;
import com.nd.hy.android.educloud.view.base.BaseActivity;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.download.ResourceDownloadExecutor;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.util.StoredUtil;
import com.nd.hy.android.educloud.view.widget.SwitchView;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;
import com.umeng.message.PushAgent;
import com.umeng.update.UpdateResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置界面
 * 退出登录、关于、升级提示、清理缓存、注销
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, SwitchView.OnSwitchChangeListener {
    @BindView(R.id.simple_header)             SimpleHeader mSimpleHeader;

    @BindView(R.id.tv_cache_size)           TextView mTvCacheSize;
    @BindView(R.id.ll_clear_cache)     LinearLayout mLlClearCache;
    @BindView(R.id.rl_update)     RelativeLayout mRlUpdate;

    @BindView(R.id.tv_logout)                        TextView mTvLogout;
    @BindView(R.id.tv_about_us)                        TextView mTvAboutUs;

    @BindView(R.id.sh_allowed_mobile)                SwitchView mShAllowedMobile;
    @BindView(R.id.sh_change_word)                SwitchView mShChangeWord;
    @BindView(R.id.tv_feed_back)                        TextView mTvFeedBack;

    @BindView(R.id.tv_update)                           TextView mTvUpdate;
    @BindView(R.id.tv_change_pwd)                           TextView mTvChangePwd;
    /**
     * The divider line is hidden and shown together with the change-password entry.
     */
    @BindView(R.id.tv_change_pwd_line)                           View mTvChangePwdLine;

    @BindView(R.id.pb_update)                           ProgressBar mPbUpdate;
    @BindView(R.id.tv_update_tag)                       TextView mTvUpdateTag;
    @BindView(R.id.tv_update_new)                       TextView mTvUpdateNew;
    @BindView(R.id.tv_share)       TextView mTvShare;

    /**
     * The templates use %S, but getSecurityUrl turns it into %s before formatting, so the token is
     * not upper-cased by String.format.
     */
    private static final String TEST_SECURITY = "https://test.userapi.example/v1/m/security?accessToken=%S";
    private static final String NORMAL_SECURITY = "https://userapi.example/v1/m/security?accessToken=%S";

    /**
     * Holds the cache size in bytes. showCacheSize sets it from the cache directory and
     * onPackageStatsCallback overwrites it. The clear-cache click only opens the dialog while it
     * is above zero.
     */
    private long mCacheSize;

    private Dialog mDialogCleanCache;
    private Dialog mDialogLogout;
    /**
     * Becomes true once updateListener reports an available update. checkUpdate then shows the
     * stored mUpdateInfo instead of checking again.
     */
    private boolean mHasUpate;
    /**
     * Set only by a user-started check through setCheckUpdateState(false). It decides whether a
     * no-update result also shows the "newest version" text.
     */
    private boolean mHasClick;
    private Dialog dialogPwdSafeSetting;
    /**
     * Set when the user confirms going to the security web page. onResume consumes it once.
     */
    private boolean goInPwdSafeSetting;

    private AlertDialog mDialogCleaning;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        showCacheSize();
        // The flag is cleared before the task starts, so later resumes do not run the check again.
        if (goInPwdSafeSetting){
            goInPwdSafeSetting = false;
            new CheckUserIsCanModifyPwdTask().execute();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initView();
        bindListener();
        initAllowedMobile();
        initIflyUpdate();

        // The label is filled from the package version name. It reads "-.-" when the package
        // lookup fails.
        mTvUpdateTag.setText(String.format(getResources().getString(R.string.setting_cur_version_name),getVersionName()));
    }

    private void initIflyUpdate() {
        // The update manager must exist before the update row is clicked, since checkUpdate and
        // the listener both use updManager.
        updManager = IFlytekUpdate.getInstance(getContext());
        //设置测试模式
        updManager.setDebugMode(true);
        updManager.setParameter("update_wifi", "false");
        updManager.setParameter("update_icon", "true");
        updManager.setParameter("update_style", "dialog");
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(getResources().getString(R.string.mine_setting));
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    private void initView() {
        // Users who logged in through a third party get no change-password entry. Both the text
        // and its divider are hidden.
        if (IsThirdLoginCache.getFlag()) {
            mTvChangePwd.setVisibility(View.GONE);
            mTvChangePwdLine.setVisibility(View.GONE);
        } else {
            mTvChangePwd.setVisibility(View.VISIBLE);
            mTvChangePwdLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定监听事件
     */
    private void bindListener() {
        mTvLogout.setOnClickListener(this);
        mTvAboutUs.setOnClickListener(this);
        mRlUpdate.setOnClickListener(this);
        mLlClearCache.setOnClickListener(this);
        mTvUpdateNew.setOnClickListener(this);
        mTvChangePwd.setOnClickListener(this);
        mShAllowedMobile.setOnSwitchChangeListener(this);
        mShChangeWord.setOnSwitchChangeListener(changeFontListener);
        mTvFeedBack.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }


    /**
     * A stored update result is shown directly. Otherwise the row is put into its checking state
     * and the result comes back through updateListener.
     */
    private void checkUpdate() {
        if (mHasUpate) {
            updManager.showUpdateInfo(getContext(),mUpdateInfo);
        } else {
            //如果不是更新，则使其更新
            setCheckUpdateState(false);
            updManager.autoUpdate(getContext(), updateListener);
        }
    }

    /**
     * 设置检查更新的状态，true：正常状态；false：正在检查更新状态
     *
     * @param isNormal 是否是正常状态
     */
    private void setCheckUpdateState(boolean isNormal) {
        // The row is disabled while a check runs, which blocks a second check until a result
        // restores it.
        if (isNormal) {
            mRlUpdate.setEnabled(true);
            mTvUpdateTag.setVisibility(View.VISIBLE);
            mPbUpdate.setVisibility(View.GONE);
        } else {
            mRlUpdate.setEnabled(false);
            mTvUpdateTag.setVisibility(View.GONE);
            mPbUpdate.setVisibility(View.VISIBLE);
            mHasClick = true;
        }
    }

    private void initAllowedMobile() {
        // The mobile switch is restored from the saved download flag.
        if (null != mShAllowedMobile){
            mShAllowedMobile.setSwitchStatus(AllowMobileNetDownloadCache.isChecked());
        }
        // The font switch reads as on whenever the current app font style is anything other than
        // the normal theme.
        mShChangeWord.setSwitchStatus(EduCloudApp.mFontStyle != R.style.AppTheme_Font_Normal);
    }

    /**
     * 获取版本号
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo;
        try {
            // Flags value 0 asks for the basic package info only, which is enough to read
            // versionName.
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // This string is shown as the version when this app's own package cannot be found.
            return "-.-";
        }
    }

    /**
     * 计算缓存的大小
     */
    private void showCacheSize() {
        //sd-card/android/data里面缓存数据
        mCacheSize = StoredUtil.getCacheDirSize();
        //程序的数据
        StoredUtil.getPackageStats(AppContextUtil.getContext(), STORED_CALLBACK_KEY);
        // The value from the cache directory is shown first. The package stats result arrives
        // through the STORED_CALLBACK_KEY event and replaces it. A zero size is shown as plain "0"
        // instead of a formatted size.
        if (mCacheSize == 0) {
            mTvCacheSize.setText("0");
        } else {
            mTvCacheSize.setText(StoredUtil.formatSize2Str(mCacheSize));
        }
    }

    /**
     * 清除缓存文件
     */
    private void cleanFilesByDirectory() {
        // Cleaning runs on the calling thread before the waiting dialog is closed. The refresh and
        // the done message appear only if that dialog is still showing.
        StoredUtil.cleanCacheDirectory();

        if (null != mDialogCleaning && mDialogCleaning.isShowing()) {
            mDialogCleaning.dismiss();
            showCacheSize();
            showMessageIcon(R.drawable.ic_img_done, getResources().getString(R.string.setting_clean_cache_done));

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after the previous one are dropped. This also stops two
        // dialogs or two update checks from being opened.
        if (FastClickUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_header_left:
                if (null == getActivity())
                    return;
                getActivity().finish();
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            case R.id.rl_update:
                // Without a network, only a message is shown, and the row keeps its normal state
                // because checkUpdate is never reached.
                if (!NetStateManager.onNet2()){
                    showMessage(getResources().getString(R.string.net_none_tip));
                    return;
                }
                checkUpdate();
                break;
            case R.id.tv_about_us:
                ContainerActivity.start(getActivity(), MenuFragmentTag.AboutFragment, null);
                break;
            case R.id.ll_clear_cache:
                // mCacheSize of 0 gives a "no need" message instead of the confirm dialog.
                if (mCacheSize > 0) {
                    showCleanCacheDialog();
                } else {
                    showMessage(getResources().getString(R.string.setting_clean_cache_no_need));
                }
                break;
            case R.id.tv_change_pwd:
                // Users who cannot change the password in the app are offered the security web
                // page instead of the in-app form.
                if (!AuthProvider.INSTANCE.isCanModifyPwd()){
                    showPwdSafeSettingDialog();
                }else{
                    ContainerActivity.start(getActivity(), MenuFragmentTag.ChangePWDFragment, null);

                }
                break;
            case R.id.tv_feed_back:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "FEEDBACK");
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.tv_share:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "APP_SHARE");
                ContainerActivity.start(getActivity(), MenuFragmentTag.ApplicationShareFragment, null);
                break;
        }
    }

    private void showPwdSafeSettingDialog() {
        // The dialog is built on first use and reused after that.
        if (dialogPwdSafeSetting == null) {
            dialogPwdSafeSetting = new MyConfirmDialog(getActivity(), getString(R.string.setting_change_pwd_hint), getString(R.string.btn_confirm), new MyConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // This flag makes onResume re-check the password permission when the user
                    // comes back from the web page.
                    goInPwdSafeSetting = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("url",getSecurityUrl());
                    bundle.putString("key_title", getString(R.string.setting_change_pwd_title));
                    ContainerActivity.start(getActivity(), MenuFragmentTag.PwdSafeSettingFragment, bundle);
                }
            });
        }
        dialogPwdSafeSetting.show();
    }

    /**
     * The platform picks the URL template. TEST uses the test host, while NORMAL and RELEASE use
     * the normal one. Any other platform returns "". For example, a token "aB1" yields
     * accessToken=aB1, where %S would have produced AB1.
     */
    private String getSecurityUrl() {
        String path ="";
        if(Config.getPlatform() == Platform.TEST){
            path = TEST_SECURITY;
        }else if(Config.getPlatform() == Platform.NORMAL ||Config.getPlatform() == Platform.RELEASE){
            path = NORMAL_SECURITY;
        }

        if(!StringUtils.isBlank(path)){
            path = path.replace("%S","%s");
            String token = AuthProvider.INSTANCE.getUserAccessToken();
            return String.format(path,token);
        }
        return path;

    }

    @Override
    public void onSwitchChanged(SwitchView view, boolean isChecked) {
        // The switch state is saved at once, with no confirmation.
        AllowMobileNetDownloadCache.setCheckStatus(isChecked);
    }

    private IFlytekUpdate updManager;
    UpdateInfo mUpdateInfo;


    //监听事件
    private SwitchView.OnSwitchChangeListener changeFontListener = new SwitchView.OnSwitchChangeListener() {
        @Override
        public void onSwitchChanged(SwitchView view, boolean isChecked) {
            // Checked stores font style 1 and unchecked stores 0. Then the host activity
            // re-applies its style, which relies on that activity being a BaseActivity.
            int textStyle = isChecked ? 1 : 0;
            SharedPreferencesUtil.commitFontStyle(getActivity(), textStyle);
            ((BaseActivity) getActivity()).checkStyle();
        }
    };

    private UpdateResponse mUpdateResponse;

    /**
     * Success means error code 0 together with a non-null result. Every branch posts its view
     * changes to the main looper, so they run on the UI thread whichever thread delivers the
     * result. Every branch also restores the update row.
     */
    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            if (errorcode == 0 && result != null) {
                UpdateType type = result.getUpdateType();
                if (type == UpdateType.NoNeed) {
                    mHasUpate = false;
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setCheckUpdateState(true);
                            // The "newest version" text appears only for checks the user started,
                            // and the version label stays otherwise.
                            if (mHasClick) {
                                mTvUpdateTag.setText(R.string.setting_newest_version);
                            }
                        }
                    });
                     //无需更新
                } else {
                    // The result is kept so that the next click shows it at once, without a new
                    // check.
                    mHasUpate = true;
                    mUpdateInfo = result;
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setCheckUpdateState(true);
                            mTvUpdate.setVisibility(View.VISIBLE);
                            if (mTvUpdateTag != null) {
                                mTvUpdateTag.setVisibility(View.VISIBLE);
                                mTvUpdateTag.setText(R.string.setting_update_has_update);
                            }
                        }
                    });
                }
            } else {
                // A failed or empty result re-enables the row and shows an error, and mHasUpate
                // keeps its previous value.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setCheckUpdateState(true);
                        showMessage("请求更新失败！");
                    }
                });
            }

        }
    };

    private void logout() {
        // Push cleanup runs first, while the current user can still be read from UserDao.
        cleanUmengPush();

        ResourceDownloadExecutor.cleanTask();
        // 取消考试和练习任务线程
        ExerciseDownloadManager.pauseAllTask();
        DownloadManagerPro.getInstance(AppContextUtil.getContext()).stopDownloadService();
        AuthProvider.INSTANCE.logout();
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        // All pages except SplashActivity are destroyed before the splash screen starts. Finishing
        // this activity last leaves only the splash screen.
        PageManager.INSTANCE.destroyExcept(SplashActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 清楚缓存对话框
     */
    private void showCleanCacheDialog() {
        if (null == mDialogCleanCache) {
            // The confirm dialog is created once. On confirm, it closes first, then the waiting
            // dialog opens, then cleaning runs, so cleanFilesByDirectory finds the waiting dialog
            // showing.
            mDialogCleanCache = new MyConfirmDialog(getActivity(), getResources().getString(R.string.setting_clean_cache_dialog_message), new MyConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    mDialogCleanCache.dismiss();
                    showCleanDoingDialog();
                    cleanFilesByDirectory();
                }
            });
        }
        mDialogCleanCache.show();
    }

    /**
     * 清除缓存正在进行时的提示
     */
    private void showCleanDoingDialog() {
        // The waiting dialog is inflated once and reused on later cleanings.
        if (null == mDialogCleaning) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dialog_waitting, null);
            TextView textView = (TextView) view.findViewById(R.id.dialog_waitting_message);
            textView.setText(R.string.setting_clean_cache_doing);
            mBuilder.setView(view);
            mDialogCleaning = mBuilder.create();
        }
        mDialogCleaning.show();
    }


    /**
     * 注销对话框
     */
    private void showLogoutDialog() {
        // The default confirmation text is replaced by one with the number of running downloads
        // when that number is above zero. For example, 3 downloads are formatted into the
        // downloading-count string.
        String hit = getResources().getString(R.string.setting_logout_confirm);
        FragmentActivity mActivity = getActivity();
        if (null != mActivity) {
            int countDownload = getDownloadCount();
            if (countDownload > 0) {
                hit = String.format(getResources().getString(R.string.setting_downloading_count_hit), countDownload);
            }
        }

        if (null == mDialogLogout) {
            mDialogLogout = new MyConfirmDialog(getActivity(), hit,getString(R.string.btn_confirm), new MyConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    logout();
                }
            });
        }
        mDialogLogout.show();
    }

    /**
     * 获取下载中的文件数目
     */
    private int getDownloadCount() {
        // The running downloads in the download manager are added to the running exercise download
        // tasks.
        return DownloadManagerPro.getInstance(AppContextUtil.getContext()).getDownloadingCount() + ExerciseDownloadManager.queryRunningTaskNum();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * The same key names both the stats request in showCacheSize and the event this handler
     * receives.
     */
    private static final String STORED_CALLBACK_KEY = "getInfoCacheInfo";
    @ReceiveEvents(name = STORED_CALLBACK_KEY)
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void onPackageStatsCallback(String action, PackageStats stats) {
        if (null != stats) {
            // App cache and external cache sizes are added together, for example 2,000,000 +
            // 500,000 = 2,500,000 bytes.
            mCacheSize = stats.cacheSize + stats.externalCacheSize;
            mTvCacheSize.setText(StoredUtil.formatSize2Str(mCacheSize));
        }
    }

    /**
     * Removes one push alias in the background. A failure is only logged.
     */
    class RemoveAliasTask extends SafeAsyncTask<Boolean> {
        String alias;
        String aliasType;

        public RemoveAliasTask(String alias, String aliasType) {
            this.alias = alias;
            this.aliasType = aliasType;
        }

        @Override
        public Boolean call() throws Exception {
            PushAgent mPushAgent = PushAgent.getInstance(getActivity());
            mPushAgent.removeAlias(alias, aliasType);
            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Ln.e("Remove alias出错");
        }

        @Override
        protected void onSuccess(Boolean isSuccess) throws Exception {
            super.onSuccess(isSuccess);
        }
    }

    /**
     * 退出登录时，清除掉该审核人用户名下所有Alias
     */
    public void cleanUmengPush() {

        User user = UserDao.getCurUser();
        if (user != null) {
            new RemoveAliasTask(user.getIdCard(), "web").execute();
        }
        new RemoveTagTask().execute();
    }

    class RemoveTagTask extends SafeAsyncTask<Boolean> {

        @Override
        public Boolean call() throws Exception {
            try {
                // Errors are caught here and turned into false, so onException is not reached for
                // failures of the reset call itself.
                PushAgent.getInstance(getActivity()).getTagManager().reset();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Ln.e("设置Tag出错");
        }
    }

}
