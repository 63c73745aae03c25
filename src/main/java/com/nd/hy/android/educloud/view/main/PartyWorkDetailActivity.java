/*
 * Hosts one fragment picked by a MenuFragmentTag, with the same launch, animation and fragment
 * set-up as the party work container. start() merges the caller bundle, saves the tag under
 * KEY_TAG and maps three boolean entries to intent flags. afterCreate() reads the theme's close
 * animations, prepares the push back handler through initTaskInfo() and adds the fragment built by
 * ModuleFragmentGenerator from the intent extras. Unlike the other container, a back press that
 * reaches default handling first clears the push type and object ids held in PushTypeCache.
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
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.view.base.PushOpenBaseActivity;

/**
 * Fragment容器页面
 *
 */
public class PartyWorkDetailActivity extends PushOpenBaseActivity {

    /**
     * 启动Intent的key值
     */
    private static final String KEY_TAG = "PartyWorkDetailActivity";


    /**
     * Uses the key start() stores the tag under, so both must keep the same KEY_TAG.
     */
    @Restore(KEY_TAG)
    private MenuFragmentTag fragmentTag;

    /**
     * The tag is put after the caller entries, so it wins over any caller value under KEY_TAG. For
     * example, a bundle with broughtToFront=true and singleTop=true adds
     * FLAG_ACTIVITY_REORDER_TO_FRONT and FLAG_ACTIVITY_SINGLE_TOP; a null bundle adds no flags.
     */
    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        Intent intent = new Intent(context, PartyWorkDetailActivity.class);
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
        some_bundle.putSerializable(KEY_TAG, tag);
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
        // Only an Activity context can override its pending transition, so other contexts keep the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    protected  int activityCloseEnterAnimation;
    protected  int activityCloseExitAnimation;

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the slide pair replaces the default close
        // animation.
        overridePendingTransition(R.anim.slide_in_1, R.anim.slide_out_1 );
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The window animation style id comes from the theme first, then the close enter and exit
        // ids are read from that style; each array is recycled after use and absent attributes
        // give 0.
        TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
        int windowAnimationStyleResId = a.getResourceId(0, 0);
        a.recycle();

        a = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
        activityCloseEnterAnimation = a.getResourceId(0, 0);
        activityCloseExitAnimation = a.getResourceId(1, 0);
        a.recycle();

        // Must run before the fragment is added so the push back handler is already in place.
        initTaskInfo();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        Fragment fragment = ModuleFragmentGenerator.getTargetFragment(fragmentTag, getIntent().getExtras());
        // A null fragment means no mapping exists for the tag; it is logged and nothing is added.
        if (fragment == null) {
            Ln.e("fragment:[%s] is null,forget defined in 'ModuleFragmentGenerator.getTargetFragment()'?", fragmentTag);
            return;
        }
        trans.add(R.id.vg_container_content, fragment);
        trans.commit();
    }

    /**
     * Implemented by a fragment that wants first say on back presses; see setDispatchFragment().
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
        // A dispatcher that consumes the press returns here, so the push cache is cleared only
        // when default back handling goes ahead.
        if (mDispatchFragment != null && mDispatchFragment.handlerBackPressed()) {
            return;
        }
        //  清除缓存
        PushTypeCache.clearTypeIdAndObjectId();
        super.onBackPressed();
    }

    @Override
    public void initTaskInfo() {
        super.initTaskInfo();
        // With mTaskNum at most 1, the push handler is created; otherwise it is cleared to null.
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
                            // Clears activities above MainActivity in the task before this screen
                            // finishes.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            break;
                    }
                    // true is returned for every tag, whether or not the switch started
                    // MainActivity.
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
