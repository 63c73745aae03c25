/*
 * Base activity for screens opened from a push message. It can record how many activities its task
 * holds, and it lets a registered fragment handle the back key first. If no fragment is set, or
 * the fragment returns false, normal back handling runs.
 */
package com.nd.hy.android.educloud.view.base;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public abstract class PushOpenBaseActivity extends BaseActivity {
    /***
     * 当前任务栈中的Activity数量
     */
    protected int mTaskNum;

    protected PushDispatchFragment mUmengDispatchFragment;

    /***
     * 初始化mTaskNum属性
     */
    public void initTaskInfo() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the front task. mTaskNum becomes its activity count, e.g. 1 when this
        // screen is alone in the task.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        mTaskNum = runningTaskInfo.numActivities;
    }


    public void setUmengDispatchFragment(PushDispatchFragment umengDispatchFragment) {
        mUmengDispatchFragment = umengDispatchFragment;
    }

    @Override
    public void onBackPressed() {
        if (mUmengDispatchFragment != null) {
            // True from the fragment consumes back, so the activity is not finished.
            if (mUmengDispatchFragment.handlerBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }


    public interface PushDispatchFragment {
        /***
         * 友盟Fragment 处理Back按钮事件，返回false 则默认处理方式
         */
        boolean handlerBackPressed();
    }
}
