/*
 * Shows the current user's projects as a single-choice list and switches the app to the chosen
 * project on confirm. afterCreate sets up the views, starts a local loader whose rows reach
 * onUpdate, and asks the server for the project list. Confirm goes through doJump, which saves the
 * project to ProjectCache, clears plan and download state, sets Config.APP_ID and fetches user
 * info. afterLogin then restarts at SplashActivity when opened from settings, or, when opened from
 * login, loads project info and opens MainActivity. isChanging blocks a second switch while one is
 * running and is cleared only on failure paths.
 */
package com.nd.hy.android.educloud.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.AddUserLogoAction;
import com.nd.hy.android.educloud.action.GetPorjectListAction;
import com.nd.hy.android.educloud.action.GetProjectInfoAction;
import com.nd.hy.android.educloud.action.GetUserInfoAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.HasDownloadTaskCache;
import com.nd.hy.android.educloud.cache.IsFirstUserCache;
import com.nd.hy.android.educloud.cache.PlanCache;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.util.DialogUtils;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.SplashActivity;
import com.nd.hy.android.educloud.view.adapter.ProjectAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.login.LoginLoadingDialogFragment;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class ChangePlatformFragment extends BaseFragment implements View.OnClickListener, IUpdateListener<List<Project>> {

    @BindView(R.id.rl_title)
    RelativeLayout    mRlTitle;
    @BindView(R.id.tv_cancel)
    TextView          mTvCancel;
    @BindView(R.id.tv_title)
    TextView          mTvTitle;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;

    @BindView(R.id.rl_empty_view)
    RelativeLayout    mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar       mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView          mTvEmpty;
    @BindView(R.id.tv_sure)
    TextView          mTvSure;

    private ProjectAdapter            mAdapter;
    private List<Project>             mDatas;
    private LoginLoadingDialogFragment mDialogFragment;
    /**
     * Set by doJump and reset by each failure callback; success paths leave it true because the
     * screen is replaced.
     */
    private boolean                   isChanging         = false;
    /**
     * Id of the project loader started in initLocalData; restartLoader replaces any earlier loader
     * with this id.
     */
    private static final int LOADER_ID              = genLoaderId();
    private static final String LOGIN_LOADING_DIALOG_FRAGMENT = "loginDialogFragment";
    /**
     * Index into mDatas of the selected project, read by the confirm button; onUpdate keeps it
     * within the list size.
     */
    private              int    mLastIndex                    = 0;

    /**
     * Filled from the "from_login" key; it picks between the login flow and the plain project
     * switch throughout the class.
     */
    @Restore("from_login")
    private boolean isFromLogin;
    private long    mLastBackPressTime;

    public static ChangePlatformFragment newInstance() {
        return new ChangePlatformFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The adapter must exist before initLocalData starts the loader, because onUpdate writes
        // into mAdapter.
        initHeader();
        initEmptyView();
        bindListview();
        bindListener();
        initLocalData();
        remoteData();
    }

    private void initHeader() {
        mTvTitle.setText(R.string.study_experience);
        mTvCancel.setOnClickListener(this);
        // When coming from login there is no cancel, so the user must pick a project.
        mTvCancel.setVisibility(isFromLogin ? View.GONE : View.VISIBLE);
        mTvSure.setOnClickListener(this);
    }

    /**
     * 设置空界面
     */
    private void initEmptyView() {
        mTvEmpty.setText(R.string.no_study_experience);
    }

    private void bindListview() {
        // Pulling is disabled, so data comes only from the loader, the first remoteData call and
        // the empty-view retry.
        mPlvContents.setMode(PullToRefreshBase.Mode.DISABLED);
        // The empty view holds both the progress bar and the retry text that onClick checks.
        mPlvContents.setEmptyView(mRlEmpty);
        // mDatas is still null here; onUpdate later gives the adapter its rows through setData.
        mAdapter = new ProjectAdapter(getActivity(), mDatas);
        mPlvContents.setAdapter(mAdapter);
    }

    private void bindListener() {
        mRlEmpty.setOnClickListener(this);
        mPlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                startRefresh();
            }
        });
        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its header row at position 0, so tapping the first
                // project gives position 1, which becomes index 0.
                position = position - 1;
                // Tapping the row that is already selected changes nothing.
                if (position == mLastIndex) {
                    return;
                }

                //单选代码
                mAdapter.selectItem(position);
                mLastIndex = position;
            }
        });
    }

    /**
     * 跳转到主页面，并保存项目Id
     * @param project project
     */
    private void doJump(final Project project) {

        if (isChanging) {
            showMessage("切换学习历程中，请稍后");
            return;
        }

        // Offline switching is allowed only if project info for this id is already stored locally.
        if (!NetStateManager.onNet() && UserService.getProjectInfoById(String.valueOf(project.getProjectId())) == null) {
            showMessage("请检查网络");
            return;
        }

        // The flag is raised before any cache is touched, so a repeated confirm during the
        // requests below is rejected.
        isChanging = true;
        //将此项目保存为当前项目
        ProjectCache.save(project);
        PlanCache.clearCache();
        HasDownloadTaskCache.setFlag(false);

        // The global app id becomes the project id as text, e.g. project 42 gives "42".
        Config.APP_ID = String.valueOf(project.getProjectId());

        // In the login flow the progress bar is shown and the login log is sent first; both flows
        // then fetch user info, whose result decides the next page in afterLogin.
        if (isFromLogin) {
            //显示加载进度
            showLoading();
            //添加用户登陆日志
            addUserLoginlogo();
            //登陆之前要重新拉去用户信息
            remoteUserInfo();
        } else {//仅仅只是跨平台切换
            remoteUserInfo();
        }
    }

    private void getUserProjectInfo() {

        // Reached only from afterLogin in the login flow, after a non-null user was returned.
        postAction(new GetProjectInfoAction(), new RequestCallback<ProjectInfoV2>() {
            @Override
            public void onSuccess(ProjectInfoV2 projectInfoV2) {
                hideLoader();
                //如果是第一次用户
                if(IsFirstUserCache.getFlag()) {
                    IsFirstUserCache.setFlag();
                    new DialogUtils(getActivity()).showOneBtnDialog(getString(R.string.change_platform_tip), new DialogUtils.DialogHandler() {
                        @Override
                        public void handleLeft() {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            // Every other page is destroyed before MainActivity starts, so back
                            // does not return to this list.
                            PageManager.INSTANCE.destroyExcept(MainActivity.class);
                            startActivity(intent);
                        }
                        @Override
                        public void handleRight() {
                        }
                    });
                    return;
                }
                Intent intent = new Intent(getActivity(), MainActivity.class);
                PageManager.INSTANCE.destroyExcept(MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoader();
                showMessage(errorType.getMessage());
                // Clearing the flag lets the user confirm again after the error.
                isChanging = false;
            }
        });
    }

    /**
     * Swaps the empty-view text for its progress bar; hideLoading reverses this.
     */
    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The swap back runs 500 ms later; if the fragment has lost its activity by then, the
        // views are left alone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 开始刷新
     */
    private void startRefresh() {
        // 设置最后更新时间
        String label = DateUtils.formatDateTime(AppContextUtil.getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The label shows the refresh time in abbreviated date and time form.
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    private void remoteData() {

        // The Integer result is not used; the list itself changes only through onUpdate. Both
        // callbacks end any refresh and reset the empty view.
        postAction(new GetPorjectListAction(), new RequestCallback<Integer>() {
            @Override
            public void onFail(ErrorType errorType) {
                hideLoading();
                mPlvContents.onRefreshComplete();
                showMessage(errorType.getMessage());

                // Only a connection error sets the retry text, and onClick compares against this
                // same string resource, so the two must stay in step.
                if (errorType == ErrorTypeEnum.CONNECTION) {
                    mTvEmpty.setText(R.string.load_fail_and_retry);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);

                } else {
                    mTvEmpty.setText(R.string.no_study_experience);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);

                }
            }

            @Override
            public void onSuccess(Integer data) {
                hideLoading();
                mPlvContents.onRefreshComplete();
                mTvEmpty.setText(R.string.no_study_experience);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);

            }

        });
    }

    private void initLocalData() {
        // The loader selects Project rows whose userId is the current user and passes them to
        // onUpdate through this listener.
        BasicListLoader loader = new BasicListLoader<>(Project.class, this);
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(LOADER_ID, null, loader);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored for every button.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_empty_view:// 空界面
                // A tap on the empty view retries only after a connection failure, when it shows
                // the retry text.
                if (mTvEmpty.getText().equals(getString(R.string.load_fail_and_retry))) { //加载失败，可点击重试
                    remoteData();
                }
                break;
            case R.id.tv_cancel:// 取消按钮
                getActivity().onBackPressed();
                break;
            case R.id.tv_sure:// 确定按钮
                // With no projects loaded, confirm does nothing.
                if (mDatas == null || mDatas.isEmpty()) {
                    break;
                }
                //如果不是从登录进入并且选中的是当前项目，直接跳转不需要重新登陆
                if (!isFromLogin && ProjectCache.getProject() != null && ProjectCache.getProject().getProjectId() == mDatas.get(mLastIndex).getProjectId()) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    PageManager.INSTANCE.destroyExcept(MainActivity.class);
                    startActivity(intent);

                    break;
                }
                // mLastIndex is valid here because onUpdate resets it when the list shrinks.
                doJump(mDatas.get(mLastIndex));
                break;

        }
    }

    @Override
    public void onUpdate(List<Project> data) {
        // A null result keeps the previous list.
        if (data == null) {
            return;
        }
        mDatas = data;
        // A stale index is reset, e.g. index 5 with 3 rows becomes 0.
        if (mLastIndex >= data.size()) {
            mLastIndex = 0;
        }
        // 默认选中当前平台
        for (int i = 0; i < data.size(); i++) {
            if (ProjectCache.getProject() != null && data.get(i).getProjectId() == ProjectCache.getProject().getProjectId()) {
                mLastIndex = i;
            }
        }

        // The adapter gets the new list and the selection before it is redrawn, so the highlight
        // matches mLastIndex.
        mAdapter.setData(mDatas);
        mAdapter.selectItem(mLastIndex);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 切换跨平台学习历程的时候重新获取用户信息
     */
    private void remoteUserInfo() {
        // The blocking dialog is used only in the login flow; a plain switch shows no progress.
        if (isFromLogin) {
            showLoader();
        }

        String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        postAction(new GetUserInfoAction(userId), new RequestCallback<User>() {

            @Override
            public void onSuccess(User user) {
                // Both branches pass the user on unchanged; afterLogin treats null as an account
                // that is not active.
                if (user == null) {
                    afterLogin(null);
                } else {
                    afterLogin(user);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                isChanging = false;
                showMessage(errorType.getMessage());
                hideLoader();
            }
        });
    }

    private void showLoader() {
        FragmentManager fm = getFragmentManager();
        // The dialog is looked up by tag first, so one already on screen is reused rather than
        // shown twice.
        mDialogFragment = (LoginLoadingDialogFragment) fm.findFragmentByTag(LOGIN_LOADING_DIALOG_FRAGMENT);
        if (mDialogFragment == null) {
            mDialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        if (mDialogFragment != null && !mDialogFragment.isAdded()) {
            mDialogFragment.show(fm, LOGIN_LOADING_DIALOG_FRAGMENT);
        }
    }

    private void hideLoader() {
        FragmentManager fm = getFragmentManager();
        // If no dialog with this tag exists, the new instance is not added, so nothing is
        // dismissed.
        mDialogFragment = (LoginLoadingDialogFragment) fm.findFragmentByTag(LOGIN_LOADING_DIALOG_FRAGMENT);
        if (mDialogFragment == null) {
            mDialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            mDialogFragment.dismiss();
        }
    }

    private void afterLogin(User result) {
        // A plain switch ignores the user and restarts from SplashActivity, closing every other
        // page.
        if (!isFromLogin) { // 跨平台切换
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            PageManager.INSTANCE.destroyExcept(SplashActivity.class);
            startActivity(intent);
            return;
        }

        // A null user in the login flow stops the switch: the flag is cleared so the user can pick
        // again.
        if (result == null) {// 用户账号为失效状态
            isChanging = false;
            hideLoader();
            showMessage(getResources().getString(R.string.login_account_not_effective));
        } else {
            getUserProjectInfo();
        }
    }

    /**
     * 添加用户登陆日志
     */
    private void addUserLoginlogo() {
        // The result is ignored and a failure only shows a message; the switch goes on either way.
        postAction(new AddUserLogoAction(), new RequestCallback<ProgressRequestEntry.ResultEntity>() {
            @Override
            public void onSuccess(ProgressRequestEntry.ResultEntity result) {
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

}
