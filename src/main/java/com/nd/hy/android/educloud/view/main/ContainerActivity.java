/*
 * Hosts one page, chosen by a MenuFragmentTag, in an activity that slides up on open and down on
 * finish. The static start methods put the caller's extras and the tag into an Intent for this
 * class or a subclass. afterCreate reads the tag back and asks ModuleFragmentGenerator for the
 * page, passing it the same extras. If the page implements DispatchFragment, it is kept so
 * onBackPressed can offer it the back key first.
 */
package com.nd.hy.android.educloud.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.PushOpenBaseActivity;

/**
 * 页面容器：显示 ModuleFragmentGenerator 为 MenuFragmentTag 生成的页面，启动时的参数交给该页面
 */
public class ContainerActivity extends PushOpenBaseActivity {

    /**
     * Used both as the intent extra key for the tag and as the suffix of the page's fragment
     * manager tag.
     */
    private static final String KEY_TAG = "ContainerActivity";

    @Restore(KEY_TAG)
    private MenuFragmentTag fragmentTag;

    private DispatchFragment mDispatchFragment;

    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        start(context, ContainerActivity.class, tag, bundle);
    }

    /** 用容器 host（本类或其子类）打开 tag 对应的页面 */
    protected static void start(Context context, Class<? extends ContainerActivity> host, MenuFragmentTag tag, Bundle bundle) {
        Intent intent = new Intent(context, host);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Written after the caller's extras, so it replaces any entry the bundle had under this
        // key.
        intent.putExtra(KEY_TAG, tag);
        // Android needs this flag when the context is not an activity; here it is added only when
        // the bundle's "newTask" flag asks for it.
        if (bundle != null && bundle.getBoolean("newTask")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_up_1);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = fragmentTag.getStrId() + KEY_TAG;
        // After a re-creation the fragment manager already holds the page under this tag, so it is
        // reused rather than added a second time.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = ModuleFragmentGenerator.getTargetFragment(fragmentTag, getIntent().getExtras());
            if (fragment == null) {
                Ln.e("fragment:[%s] is null,forget defined in 'ModuleFragmentGenerator.getTargetFragment()'?", fragmentTag);
                // With no page the container stays empty and the back key is handled normally.
                return;
            }
            fm.beginTransaction().replace(R.id.vg_container_content, fragment, tag).commitAllowingStateLoss();
        }
        if (fragment instanceof DispatchFragment) {
            mDispatchFragment = (DispatchFragment) fragment;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    @Override
    public void onBackPressed() {
        if (mDispatchFragment != null && mDispatchFragment.handlerBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** 页面先处理返回键；返回 true 表示已处理 */
    public interface DispatchFragment {
        boolean handlerBackPressed();
    }
}
