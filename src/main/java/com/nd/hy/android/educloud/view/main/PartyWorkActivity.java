/*
 * Hosts one fragment chosen by a MenuFragmentTag, opening with a slide-in transition and closing
 * with a second slide pair. Callers go through start(), which copies their bundle into the intent,
 * stores the tag under KEY_TAG and turns three boolean entries into launch flags. afterCreate()
 * then reads the theme's close animations, calls initTaskInfo() and asks ModuleFragmentGenerator
 * for the fragment, handing it all intent extras. Back presses go first to an optional
 * DispatchFragment, and initTaskInfo() also sets a push dispatcher that, for a listed set of tags,
 * returns the user to MainActivity.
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

public class PartyWorkActivity extends PushOpenBaseActivity {

    /**
     * 启动Intent的key值
     */
    private static final String KEY_TAG = "PartyWorkActivity";


    /**
     * Carries the same key start() writes the tag under, so KEY_TAG links the launch extra to this
     * field.
     */
    @Restore(KEY_TAG)
    private MenuFragmentTag fragmentTag;


    /**
     * Caller entries are copied first and the tag is put last, so any caller value under KEY_TAG
     * is overwritten. A null bundle leaves all three flags false; a bundle holding only
     * newTask=true yields just FLAG_ACTIVITY_NEW_TASK, because getBoolean returns false for absent
     * keys.
     */
    static public void start(Context context, MenuFragmentTag fragmentTag, Bundle bundle) {
        Intent intent = new Intent(context, PartyWorkActivity.class);
        boolean broughtToFront = false;
        boolean newTask = false;
        boolean singleTop = false;
        Bundle some_bundle = new Bundle();
        if (bundle != null) {
            some_bundle.putAll(bundle);
            broughtToFront = bundle.getBoolean("broughtToFront");
            newTask = bundle.getBoolean("newTask");
            singleTop = bundle.getBoolean("singleTop");
        }
        some_bundle.putSerializable(KEY_TAG, fragmentTag);
        intent.putExtras(some_bundle);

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
        // The slide transition is only applied when the context is an Activity; other contexts
        // start this screen with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    protected  int activityCloseEnterAnimation;
    protected  int activityCloseExitAnimation;

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow finish() directly to replace the exit animation
        // used for this close.
        overridePendingTransition(R.anim.slide_in_1, R.anim.slide_out_1 );
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Two lookups are needed: the theme points to a window animation style, and that style
        // holds the close animations. Each TypedArray is recycled after its ids are read, and a
        // missing attribute yields 0.
        TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
        int windowAnimationStyleResId = a.getResourceId(0, 0);
        a.recycle();

        a = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
        activityCloseEnterAnimation = a.getResourceId(0, 0);
        activityCloseExitAnimation = a.getResourceId(1, 0);
        a.recycle();

        // Sets up the push back handler before the fragment is built and added.
        initTaskInfo();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        Fragment fragment = ModuleFragmentGenerator.getTargetFragment(fragmentTag, getIntent().getExtras());
        // With no fragment for the tag, the error is logged and the container stays empty.
        if (fragment == null) {
            Ln.e("fragment:[%s] is null,forget defined in 'ModuleFragmentGenerator.getTargetFragment()'?", fragmentTag);
            return;
        }
        trans.add(R.id.vg_container_content, fragment);
        trans.commit();
    }

    /**
     * Lets a shown fragment claim back presses once it is registered through
     * setDispatchFragment().
     */
    public interface DispatchFragment {
        /**
         * @return true 自行处理backPressed事件, false 交由activity调用默认onBackPressed
         */
        boolean handlerBackPressed();
    }

    private DispatchFragment mDispatchFragment;

    public void setDispatchFragment(DispatchFragment fragment) {
        mDispatchFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Only a registered dispatcher that returns true stops the default back handling.
        if (mDispatchFragment != null && mDispatchFragment.handlerBackPressed()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void initTaskInfo() {
        super.initTaskInfo();
        // When mTaskNum is at most 1, a push handler is installed; above 1 the field is set to
        // null.
        if (mTaskNum <= 1) {
            mUmengDispatchFragment = new PushDispatchFragment() {
                @Override
                public boolean handlerBackPressed() {
                    switch (fragmentTag) {
                        case PartyWorkActivity:
                        case PartyWorkDetailFragment:
                        case BeautifulHometownActivity:
                        case MessageFragment:
                        case TaskDetailFragment:
                        case CourseTypeFragment:
                        case HomeArticleDetailFragment:
                            // 当打开的为此页面时，返回按钮应该回到首页
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above
                            // MainActivity in the task instead of adding another copy over them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            break;
                    }
                    // Returns true for every tag, including the default branch that does nothing.
                    return true;
                }
            };
        } else {
            mUmengDispatchFragment = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }
}
