/*
 * Hosts one module fragment, chosen by the MenuFragmentTag passed to start, in the container of a
 * shared layout, and slides in on open and on close. start copies the caller's extras into the
 * intent and turns three boolean extras into launch flags. Back presses go first to a registered
 * DispatchFragment, which can consume them. initTaskInfo runs in afterCreate before the fragment
 * is added. When the superclass task count is at most one, it sets up a second back handler that
 * sends some tags back to MainActivity.
 */
package com.nd.hy.android.educloud.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.PushOpenBaseActivity;

public class CourseTypeActivity  extends PushOpenBaseActivity {

    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    private DispatchFragment mDispatchFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    private static final String KEY_TAG = "CourseTypeActivity";

    @Restore(KEY_TAG)
    private MenuFragmentTag fragmentTag;

    /**
     * extras may be null; then the intent carries only the tag and no flags are added. Extras are
     * copied before the tag is put, so a caller value stored under KEY_TAG is overwritten by the
     * tag.
     */
    public static void start(Context context, MenuFragmentTag fragmentTag, Bundle extras) {
        Intent intent = new Intent(context, CourseTypeActivity.class);
        Bundle bundle = new Bundle();

        boolean broughtToFront = false;
        boolean newTask = false;
        boolean singleTop = false;

        if (extras != null) {
            bundle.putAll(extras);
            broughtToFront = extras.getBoolean("broughtToFront");
            newTask = extras.getBoolean("newTask");
            singleTop = extras.getBoolean("singleTop");
        }
        bundle.putSerializable(KEY_TAG, fragmentTag);
        intent.putExtras(bundle);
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
        // The slide transition applies only when the caller is an Activity; any other context
        // starts the screen with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_in_1, R.anim.slide_out_1);
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // to aniamte activity;
        int[] attrs = new int[]{
                android.R.attr.windowAnimationStyle
        };
        // Reads the theme's windowAnimationStyle, then reads the close enter and close exit
        // animations from that style. A missing resource yields 0, and each TypedArray is recycled
        // once it has been read.
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        int windowAnimationStyleResId = ta.getResourceId(0, 0);
        ta.recycle();
        ta = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                });
        activityCloseEnterAnimation = ta.getResourceId(0, 0);
        activityCloseExitAnimation = ta.getResourceId(1, 0);
        ta.recycle();

        initTaskInfo();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // If the generator returns no fragment for the tag, the error is logged and the container
        // stays empty; nothing is committed.
        Fragment targetFragment = ModuleFragmentGenerator.getTargetFragment(fragmentTag, getIntent().getExtras());
        if (targetFragment == null) {
            Ln.e("fragment:[%s] is null,forget defined in 'ModuleFragmentGenerator.getTargetFragment()'?", fragmentTag);
            return;
        }
        transaction.add(R.id.vg_container_content, targetFragment);
        transaction.commit();
    }

    public void setDispatchFragment(DispatchFragment mFragment) {
        this.mDispatchFragment = mFragment;
    }

    @Override
    public void onBackPressed() {
        // The registered handler gets the first chance; when it returns true the activity stays
        // open and the default back handling is skipped.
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

        // mTaskNum comes from the superclass. Above one, the handler is cleared. Otherwise a
        // handler is created whose tag list picks the screens that reopen MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP and then finish this activity.
        if (mTaskNum > 1) {
            mUmengDispatchFragment = null;
        } else {
            mUmengDispatchFragment = new PushDispatchFragment() {
                @Override
                public boolean handlerBackPressed() {
                    switch (fragmentTag) {
                        case BeautifulHometownActivity:
                        case PartyWorkActivity:
                        case MessageFragment:
                        case TaskDetailFragment:
                        case CourseTypeFragment:
                        case HomeArticleDetailFragment:
                        case PartyWorkDetailFragment:
                            Intent intent = new Intent(CourseTypeActivity.this.getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CourseTypeActivity.this.startActivity(intent);
                            CourseTypeActivity.this.finish();
                            break;
                        default:
                            break;
                    }
                    // Reports the press as handled for every tag, including tags that take no
                    // action in the switch.
                    return true;

                }
            };
        }

    }



}
