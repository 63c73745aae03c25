/*
 * Shows a set of HTML pages as the pages of a ViewPager, one WebView per URL passed under the
 * "Uri" key. afterCreate sizes the window, sets the title and creates every WebView and starts its
 * load up front. It then hands that fixed list to a PagerAdapter that only attaches and detaches
 * those same views. The note and quiz buttons open one shared edit dialog with the course and
 * catalog ids. Back posts a close event when the screen was opened from course study, and
 * onDestroy detaches and destroys every WebView.
 */
package com.nd.hy.android.educloud.view.resource.reader.html5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseActivity;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.nd.hy.android.webview.library.WebViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class WebViewGroupActivity extends BaseActivity implements View.OnClickListener {

    public static final String BUNDLE_KEY_ONLINE = "online";
    public static final String BUNDLE_RESOURCE_TITLE = "resourceTitle";
    public static final String BUNDLE_COURSE_ID = "courseId";
    public static final String BUNDLE_CATALOG_ID = "catalogId";

    @Restore(BUNDLE_RESOURCE_TITLE)
    String resourceTitle;
    @Restore(BUNDLE_COURSE_ID)
    String courseId;
    @Restore(BUNDLE_CATALOG_ID)
    String catalogId;
    @Restore(BUNDLE_KEY_ONLINE)
    boolean online;

    @BindView(R.id.docNameText)
    TextView mTvDocName;
    @BindView(R.id.btn_back)
    ImageButton mIbBack;
    @BindView(R.id.btn_reader_note)
    Button mBtnNote;
    @BindView(R.id.btn_reader_quiz)
    Button mBtnQuiz;
    @BindView(R.id.multi_viewpager)
    ViewPager viewPager;

    @Restore("from_course_study")
    boolean isFromCourseStudy;
    /**
     * Owns every page's WebView for the life of the activity. The adapter attaches and detaches
     * these objects but never creates or drops them.
     */
    List<View> viewList = new ArrayList<>();

    /**
     * Restored from the same key text as ReaderModule.URI. When it is null or empty, the pager has
     * no pages.
     */
    @Restore("Uri")
    ArrayList<CharSequence> htmlUrls;

    /* LOCAL */
    public static void start(Context context, Bundle bundle) {
        // Copies the title, ids, course-study flag and URL list from the caller's bundle. No
        // online flag is set.
        Intent intent = new Intent(context, WebViewGroupActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putString(BUNDLE_RESOURCE_TITLE, bundle.getString(BUNDLE_RESOURCE_TITLE));
        bundle1.putString(BUNDLE_COURSE_ID, bundle.getString(BUNDLE_COURSE_ID));
        bundle1.putString(BUNDLE_CATALOG_ID, bundle.getString(BUNDLE_CATALOG_ID));
        bundle1.putBoolean("from_course_study", bundle.getBoolean("from_course_study"));
        bundle1.putCharSequenceArrayList("Uri", bundle.getCharSequenceArrayList("Uri"));
        intent.putExtras(bundle1);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_muti_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setFullScreen();
        initHeader();
        // Must run before initAdapter, because the adapter's getCount reads viewList once the
        // adapter is set on the pager.
        initViewList();
        initAdapter();
        bindListener();
    }

    private void initViewList() {
        WebView webView;

        // Each URL gets its own WebView, and every one starts loading here, before any page is
        // shown. For example, three URLs give three WebViews loading at once.
        if (htmlUrls != null) {
            for (CharSequence charSequence : htmlUrls) {
                webView = new WebView(this);
                WebViewDelegate.target(webView)
                        .defaultSettings()
                        .go(charSequence.toString());

                viewList.add(webView);
            }
        }

    }

    private void initAdapter() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the stored view itself and returns it as the page key, which is why
                // isViewFromObject can compare by identity.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view. It stays in viewList with its loaded page, so paging
                // back re-adds the same WebView without creating a new one.
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    private void initHeader() {
        mTvDocName.setText(resourceTitle);
    }

    private void bindListener() {
        mIbBack.setOnClickListener(this);
        mBtnNote.setOnClickListener(this);
        mBtnQuiz.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizing is deferred by 3 ms rather than done inside the callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setFullScreen();
            }
        }, 3);
    }

    /**
     * Same sizing as WebViewActivity: window at 0,0, full display width, and display height minus
     * the visible frame's top. For example, a height of 1920 with a top of 72 gives 1848.
     */
    public void setFullScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // pass touches outside the window through
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = 0;//set position x
        lp.y = 0;//set position y
        lp.width = width;//set width
        lp.height = height - statusBarHeight;//set height

        win.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Ignores a click that FastClickUtils reports as a fast double click.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_reader_note) {
            Note note = new Note();
            if (!TextUtils.isEmpty(courseId)) {
                note.setCourseId(courseId);

            }
            if (!TextUtils.isEmpty(catalogId)) {
                // Integer.valueOf throws NumberFormatException when catalogId is not a decimal
                // integer.
                note.setCatalogId(Integer.valueOf(catalogId));

            }
            addNote(getSupportFragmentManager(), note, CommonEditDialogFragment.FG_DIALOG_ADD_NOTE);

        } else if (id == R.id.btn_reader_quiz) {
            QuizInfo questionInfoDTO = new QuizInfo();
            if (!TextUtils.isEmpty(courseId)) {
                questionInfoDTO.setCourseId(String.valueOf(courseId));
            }
            if (!TextUtils.isEmpty(catalogId)) {
                questionInfoDTO.setCatalogId(Integer.valueOf(catalogId));
            }
            editQuiz(getSupportFragmentManager(), questionInfoDTO, CommonEditDialogFragment.FG_DIALOG_ADD_QUIZ);

        }
    }

    /**
     * Shows a dialog only if no fragment is already added under CommonEditDialogFragment.TAG. That
     * tag is shared with notes, so an open note dialog makes a quiz tap show nothing new.
     */
    private void editQuiz(FragmentManager fragmentManager, QuizInfo questionInfoDTO, int type) {
        CommonEditDialogFragment commonEditDialogFragment = (CommonEditDialogFragment) fragmentManager.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (commonEditDialogFragment == null) {
            commonEditDialogFragment = CommonEditDialogFragment.newInstance(questionInfoDTO, type);
            commonEditDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        if ((null != commonEditDialogFragment) && !commonEditDialogFragment.isAdded()) {
            commonEditDialogFragment.show(fragmentManager, CommonEditDialogFragment.TAG);
        }
    }

    /**
     * Same reuse rule as editQuiz, with a Note as the payload.
     */
    private void addNote(FragmentManager fragmentManager, Note note, int type) {

        CommonEditDialogFragment commonEditDialogFragment = (CommonEditDialogFragment) fragmentManager.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (commonEditDialogFragment == null) {
            commonEditDialogFragment = CommonEditDialogFragment.newInstance(note, type);
            commonEditDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }

            });
        }
        if ((null != commonEditDialogFragment) && !commonEditDialogFragment.isAdded()) {
            commonEditDialogFragment.show(fragmentManager, CommonEditDialogFragment.TAG);
        }
    }


    @Override
    protected void onDestroy() {
        // Each view is removed from its parent before destroy() is called, and all of this runs
        // before super.onDestroy. The list is cleared afterwards so no destroyed WebView is kept.
        for (View view : viewList) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view instanceof WebView) {
                ((WebView) view).destroy();
            }
        }
        viewList.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted only when from_course_study was true in the caller's bundle.
        if (isFromCourseStudy) {
            EventBus.postEventSticky("closeHtml5");
        }
    }
}
