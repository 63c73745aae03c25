/*
 * Hosts one module fragment inside a container layout, with slide transitions on open and close;
 * the fragment is picked by the MenuFragmentTag given to start. start copies the caller's bundle
 * into the intent, adds the tag, and turns the broughtToFront, newTask and singleTop booleans into
 * intent flags. afterCreate reads the theme's close animations, sets up the push back handler,
 * then adds the fragment looked up for the tag field, which is annotated @Restore with the same
 * key that start uses. A back press goes first to any DispatchFragment registered by a child, and
 * only then clears the cached push ids before default handling.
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
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.view.base.PushOpenBaseActivity;

public class TaskDetailActivity extends PushOpenBaseActivity {

    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    private DispatchFragment mDispatchFragment;

    public void setDispatchFragment(DispatchFragment mDispatchFragment) {
        this.mDispatchFragment = mDispatchFragment;
    }

    /**
     * Lets the hosted fragment claim the back press; returning true stops the activity from
     * clearing the push ids and going back.
     */
    public interface DispatchFragment {

        /**
         * 处理返回键
         *
         * @return 是否已处理
         */
        boolean handlerBackPressed();
    }


    private static final String KEY_TAG = "TaskDetailActivity";

    @Restore(KEY_TAG)
    private MenuFragmentTag fragmentTag;

    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        Intent intent = new Intent(context, TaskDetailActivity.class);

        boolean broughtToFront = false;
        boolean newTask = false;
        boolean singleTop = false;

        Bundle data = new Bundle();
        if (bundle != null) {
            data.putAll(bundle);
            broughtToFront = bundle.getBoolean("broughtToFront");
            newTask = bundle.getBoolean("newTask");
            singleTop = bundle.getBoolean("singleTop");
        }

        // The tag is stored after putAll, so a caller bundle entry under the same key is
        // overwritten.
        data.putSerializable(KEY_TAG, tag);
        intent.putExtras(data);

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
        // overridePendingTransition exists only on Activity, so other contexts get the default
        // animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that these animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_1, R.anim.slide_out_1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void afterCreate(Bundle saveInstanceState) {
        // There are two lookups: the first gets the theme's window animation style id, and the
        // second reads the close animations inside that style; 0 is what getResourceId returns
        // when an attribute is not found.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
        activityCloseExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        initTaskInfo();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = ModuleFragmentGenerator.getTargetFragment(fragmentTag, null);
        // Without a fragment the container stays empty, but the activity still remains open.
        if (fragment == null) {
            Ln.e("fragment:[%s] is null,forget defined in 'ModuleFragmentGenerator.getTargetFragment()'?", fragmentTag);
            return;
        }
        ft.add(R.id.vg_container_content, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (mDispatchFragment != null && mDispatchFragment.handlerBackPressed()) {
            return;
        }
        PushTypeCache.clearTypeIdAndObjectId();
        super.onBackPressed();
    }

    @Override
    public void initTaskInfo() {
        super.initTaskInfo();
        // When mTaskNum is above 1, no push back handler is set; otherwise the handler below
        // reopens MainActivity for the listed tags, clearing the activities above it and finishing
        // this one.
        if (mTaskNum > 1) {
            mUmengDispatchFragment = null;
            return;
        }
        mUmengDispatchFragment = new PushDispatchFragment() {
            @Override
            public boolean handlerBackPressed() {
                switch (fragmentTag) {
                    case TaskDetailFragment:
                    case CourseTypeFragment:
                    case MessageFragment:
                    case HomeArticleDetailFragment:
                    case PartyWorkDetailFragment:
                    case PartyWorkActivity:
                    case BeautifulHometownActivity:
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        TaskDetailActivity.this.finish();
                        break;
                }
                // This returns true for every tag, including tags that are not listed, so the
                // press always counts as handled.
                return true;
            }
        };
    }

}
