/*
 * Shows one document in a WebView. An online document loads straight from its URI. A local
 * document is first decompressed through DecompressThreadManager, and its index.html is loaded
 * when the manager reports back. The two start methods build the extras under the keys the
 * @Restore fields name, and afterCreate picks the loading path. The header shows the title. The
 * note and quiz buttons open one shared edit dialog prefilled with the course and catalog ids, and
 * back posts a close event when the page was opened from course study.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.webview.library.WebViewDelegate;

/**
 * 嵌入网页的activity
 */
public class WebViewActivity extends BaseActivity implements DecompressListener, View.OnClickListener {

    public static final String BUNDLE_KEY_DOCUMENT = "document";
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

    @Restore(BUNDLE_KEY_DOCUMENT)
    Document mDocument;

    @BindView(R.id.docNameText)
    TextView mTvDocName;
    @BindView(R.id.btn_back)
    ImageButton mIbBack;
    @BindView(R.id.btn_reader_note)
    Button mBtnNote;
    @BindView(R.id.btn_reader_quiz)
    Button mBtnQuiz;

    /**
     * This key has no constant, so the start method and this annotation must spell it the same
     * way.
     */
    @Restore("from_course_study")
    boolean isFromCourseStudy;
    WebView mWebView;

    /* LOCAL */
    public static void start(Context context, Document document, Bundle bundle) {
        // Copies only the title, course id, catalog id and course-study flag from the caller's
        // bundle, and always sets online to false, so afterCreate takes the decompression path. A
        // missing key arrives as a null string or a false flag.
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle1.putBoolean(BUNDLE_KEY_ONLINE, false);
        bundle1.putString(BUNDLE_RESOURCE_TITLE, bundle.getString(BUNDLE_RESOURCE_TITLE));
        bundle1.putString(BUNDLE_COURSE_ID, bundle.getString(BUNDLE_COURSE_ID));
        bundle1.putString(BUNDLE_CATALOG_ID, bundle.getString(BUNDLE_CATALOG_ID));
        bundle1.putBoolean("from_course_study", bundle.getBoolean("from_course_study"));
        intent.putExtras(bundle1);
        context.startActivity(intent);
    }

    /* ONLINE */
    public static void start(Context context, Document document, boolean online) {
        // Passes only the document and the online flag. No title, course id, catalog id or
        // course-study flag is set on this path.
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, online);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_activity_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setFullScreen();

        mWebView = (WebView) findViewById(R.id.wv_content);
        // Online documents load their URI directly. Local ones hand the URI to the manager as the
        // path to decompress, and the page loads later in onComplete.
        if (online)
            WebViewDelegate.target(mWebView)
                    .defaultSettings()
                    .go(mDocument.getDocUri());
        else
            DecompressThreadManager.getInstance().addTask(mDocument.getDocUri(), this);

        initHeader();
        bindListener();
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
     * Pins the window to the top-left corner at full display width and display height minus the
     * status bar, taken as the top of the visible frame. For example, a 1080×1920 display with
     * frame.top 72 gives a 1080×1848 window.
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
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the shown page with a near-empty document once the activity is torn down.
        mWebView.loadData("<a></a>", "text/html", "utf-8");
    }

    @Override
    public void onError(Throwable ex) {
    }

    @Override
    public void onComplete(String filePath) {
        mDocument.setDocUri("file://" + filePath + "index.html");
        WebViewDelegate.target(mWebView)
                .defaultSettings()
                .go(mDocument.getDocUri());
    }

    @Override
    public void onClick(View view) {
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
     * Reuses any fragment already registered under CommonEditDialogFragment.TAG and shows one only
     * if it is not added yet. Notes and quizzes share that tag, so while a note dialog is showing,
     * a quiz tap finds it and shows nothing new.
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
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted only when from_course_study was true in the extras, and only the
        // local start method passes that key.
        if (isFromCourseStudy) {
            EventBus.postEventSticky("closeHtml5");
        }
    }
}
