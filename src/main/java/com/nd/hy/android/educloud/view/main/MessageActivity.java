/*
 * Hosts a single fragment chosen by a MenuFragmentTag. start() packs the tag and the caller's
 * extras into an intent with optional launch flags. afterCreate asks ModuleFragmentGenerator for
 * the fragment and places it in the container, unless one is already registered under the same
 * tag. Back presses go first to a registered DispatchFragment, which may consume them, and
 * initTaskInfo installs a push back-handler when mTaskNum is at most 1.
 */
package com.nd.hy.android.educloud.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.PushOpenBaseActivity;

/**
 * 放App Activity 的Container 为了解除activity的耦合，这样可定义一个特别的Container来扩展action的回调定义,如cmp推送的消息等
 *
 */
public class MessageActivity extends PushOpenBaseActivity {

    private static final String KEY_TAG = "MessageActivity";
    private DispatchFragment mDispatchFragment;
    @Restore(KEY_TAG)
    private MenuFragmentTag fragmentTag;
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_down);
    }
    /**
     * The three flag keys are read from the caller's bundle and default to false when absent. They
     * stay in the extras, so the hosted fragment also receives them as arguments. For example, a
     * bundle with newTask true adds FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs in
     * order to start an activity.
     */
    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        Intent intent = new Intent(context, MessageActivity.class);
        Bundle extraParams = new Bundle();
        boolean broughtToFront = false;
        boolean newTask = false;
        boolean singleTop = false;
        if (bundle != null) {
            extraParams.putAll(bundle);
            broughtToFront = bundle.getBoolean("broughtToFront");
            newTask = bundle.getBoolean("newTask");
            singleTop = bundle.getBoolean("singleTop");
        }
        // Written after putAll, so a caller key with the same name cannot replace the tag.
        extraParams.putSerializable(KEY_TAG, tag);
        intent.putExtras(extraParams);
        if (broughtToFront) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
        // The slide-up transition is applied only when the caller is an Activity, since
        // overridePendingTransition exists only there.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(com.nd.hy.android.educloud.R.anim.slide_up, com.nd.hy.android.educloud.R.anim.slide_up_1);
        }
    }

    // 获取exit转场动画
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Resolves the theme's window animation style, then reads that style's close enter and
        // exit animations; each stays 0 if it is not set.
        int windowAnimationStyleResId[] = { android.R.attr.windowAnimationStyle };
        TypedArray ta = getTheme().obtainStyledAttributes(windowAnimationStyleResId);
        int windowAnimationStyleRes = ta.getResourceId(0, 0);
        ta.recycle();

        int closeAnimattributes[] = { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation };
        TypedArray a = getTheme().obtainStyledAttributes(windowAnimationStyleRes, closeAnimattributes);
        activityCloseEnterAnimation = a.getResourceId(0, 0);
        activityCloseExitAnimation = a.getResourceId(1, 0);
        a.recycle();

        initTaskInfo();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag is the string id followed by KEY_TAG, so id 42 gives "42MessageActivity". After
        // a restart the fragment manager may already hold this fragment, and the lookup keeps a
        // second copy from being added.
        Fragment fragmentByTag = fm.findFragmentByTag(String.valueOf(fragmentTag.getStrId()) + KEY_TAG);

        if (fragmentByTag == null) {
            Fragment fragment = ModuleFragmentGenerator.getTargetFragment(fragmentTag, getIntent().getExtras());
            // On a null result the transaction is dropped without a commit and the container stays
            // empty.
            if (fragment == null) {
                Ln.e("fragment:[%s] is null,forget defined in 'ModuleFragmentGenerator.getTargetFragment()'?", fragmentTag);
                return;
            }
            ft.replace(R.id.vg_container_content, fragment, String.valueOf(fragmentTag.getStrId()) + KEY_TAG);
        }else if (!fragmentByTag.isAdded()) {
            ft.show(fragmentByTag);
        }
        // The state-loss commit lets this run even after state was saved, but the change is then
        // not kept on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    public void setDispatchFragment(DispatchFragment dispatchFragment) {
        mDispatchFragment = dispatchFragment;
    }

    @Override
    public void onBackPressed() {
        // A registered DispatchFragment gets the first chance; if it returns true, the default
        // back handling is skipped.
        if (mDispatchFragment != null && mDispatchFragment.handlerBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public interface DispatchFragment {
        boolean handlerBackPressed();
    }

    @Override
    public void initTaskInfo() {
        super.initTaskInfo();
        if (mTaskNum <= 1) {
            // This handler returns true for every tag, so the back press always counts as handled.
            // For the listed tags it also reopens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and
            // finishes this screen.
            mUmengDispatchFragment = new PushDispatchFragment() {

                @Override
                public boolean handlerBackPressed() {
                    switch (fragmentTag) {
                        case PartyWorkActivity:
                        case MessageFragment:
                        case TaskDetailFragment:
                        case CourseTypeFragment:
                        case HomeArticleDetailFragment:
                        case BeautifulHometownActivity:
                        case PartyWorkDetailFragment:
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            break;
                    }
                    return true;
                }
            };
        } else {
            mUmengDispatchFragment = null;
        }
    }
}
