/*
 * Fragment base that opens screens in one of two ways: by menu tag through ContainerActivity, or
 * by replacing a container inside the host activity. It relays sub-fragment selection to the host
 * when the host implements IMenuStateListener. A subclass that returns true from
 * needPopOutWhenBackPressed gets a key listener on its root view each time it is shown again. That
 * listener turns the back key into navigation to the tag from getBackPressedTargetFg.
 */
package com.nd.hy.android.educloud.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.IMenuStateListener;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

public abstract class BaseLevelsFragment extends BaseFragment {

    /**
     * 当前操作是否修改了用户的培训班信息
     */
    private boolean isTrainChanged;

    protected void showFragmentByKey(MenuFragmentTag key, Bundle uiArguments) {
        ContainerActivity.start(getActivity(), key, uiArguments);
    }

    /**
     * Arguments are set only when non-null, so a bundle already on the fragment is kept otherwise.
     * replace removes whatever the container held, and commit runs the change later on the main
     * thread, not immediately.
     */
    protected void showFragment(int containerId,Fragment fragment,Bundle uiArguments){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (null != uiArguments) {
            fragment.setArguments(uiArguments);
        }
        ft.replace(containerId,fragment);
        ft.commit();
    }


    public abstract void onResumeFg();

    /**
     * 初始化导航头部
     */
    public abstract void initHeader();

    /**
     * 默认添加参数
     */
    public void setUIArguments(Bundle uiArguments){

    }

    /**
     * 是否需要"在返回操作时，跳转某一个Fragment"
     * 如果是，需要返回实现getBackPressedTargetFg方法
     */
    public boolean needPopOutWhenBackPressed(){
        return false;
    }


    /**
     * 当{@link #needPopOutWhenBackPressed()}为true时，该方法需要具体实现，返回需要跳转的Fragment的Tag
     */
    protected MenuFragmentTag getBackPressedTargetFg(){
        return null;
    }

    /**
     * Set in onAttach only if the host implements the interface; otherwise it stays null and
     * selectSubFragment does nothing.
     */
    private IMenuStateListener menuStateListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof IMenuStateListener) {
            menuStateListener = (IMenuStateListener) activity;
        }
    }

    protected void selectSubFragment(int subFragmentIndex){
        if (menuStateListener != null) {
            menuStateListener.selectSubFragment(subFragmentIndex);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when show/hide toggles this fragment, not on its first add. The hook is installed
        // again each time it becomes visible.
        if(needPopOutWhenBackPressed() && !hidden){
            if(getView() != null){
                interceptBackPressedAndToTargetFg(getView(), getBackPressedTargetFg());
            }
        }
    }

    /**
     * 捕获用户按返回键的操作，跳转到合适的主导航Fragment
     * @param view                  捕获按返回键事件的指定View
     * @param targetForegroundKey   返回目标Fragment
     */
    protected void interceptBackPressedAndToTargetFg(View view, final MenuFragmentTag targetForegroundKey) {
        if(view == null){
            Ln.d("view is null");
            return;
        }
        // A view gets key events only while it holds focus, so it is made focusable and focused
        // first. The hook stops working if focus moves to another view.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Both the down and up events of the back key are consumed, so the activity never
                // sees back. Navigation fires only on up, once per press.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    //  Manually manage backStack
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        showFragmentByKey(targetForegroundKey, null);
                    }
                    // Other keys return false and keep their normal handling.
                    return true;
                }
                return false;
            }
        } );
    }

    /**
     * True only for a tablet held in landscape; a tablet in portrait counts as phone mode.
     */
    protected boolean isTabletMode(){
        return AndroidUtil.isTabletDevice(getActivity()) && AndroidUtil.isLandscapeOrientation(getActivity());
    }
}
