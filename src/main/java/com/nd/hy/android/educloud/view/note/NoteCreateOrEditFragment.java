/*
 * Provides the form for writing a discussion question, with a title, body text and a grid of
 * images picked from the gallery, and either creates a new question or edits an existing one
 * depending on mType. afterCreate fills the form from the restored QuizInfo and DiscussModule,
 * initView sets labels per mode, and bindListener wires the length counter, the emoji filter and
 * the image grid. On commit, doSubmit validates the text, then addOrEditQuizAndUploadImage posts
 * one upload action per locally picked image. addAllImageids collects their results in shared
 * lists until all have arrived, and addOrEditQuiz then posts the create or edit action. Success
 * finishes the activity after a short delay; failure makes the form editable again.
 */
package com.nd.hy.android.educloud.view.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.CreateDiscussAction;
import com.nd.hy.android.educloud.action.CreateUploadImagesAction;
import com.nd.hy.android.educloud.action.EditDiscussAction;
import com.nd.hy.android.educloud.model.DiscussModule;
import com.nd.hy.android.educloud.model.ImageInfo;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.model.UploadFileBackInfo;
import com.nd.hy.android.educloud.model.UploadImageInfo;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.PhotoUtil;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.base.ErrorHandlerPageDelegate;
import com.nd.hy.android.educloud.view.quiz.NoteCreateImageGridViewAdapter;
import com.nd.hy.android.educloud.view.quiz.SensitiveWordDialogFragment;
import com.nd.hy.android.educloud.view.setting.ImageUploadingDialogFragment;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.NoScrollGridView;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * mType selects create mode (FG_ADD_QUIZ_FOR_DISCUSS) or edit mode (FG_EDIT_QUIZ); any other value
 * shows a message and leaves the form unconfigured.
 */
public class NoteCreateOrEditFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.tv_module_name)
    TextView tvModuleName;
    @BindView(R.id.dialog_common_layout_title)
    View viewTitleInputLayout;
    @BindView(R.id.et_quiz_title)
    EditText mEtTitle;

    @BindView(R.id.gv_grid)
    NoScrollGridView mGridView;
    /**
     * Renders mDatas; an item of type 0 is the add tile that opens the picker, and an item of type
     * 1 is an attached image.
     */
    NoteCreateImageGridViewAdapter mImageGridViewAdapter;

    public static final String TAG = "NoteCreateOrEditFragment";
    /**
     * Mode values compared against the restored mType in initView and addOrEditQuiz.
     */
    public static final int FG_ADD_QUIZ_FOR_DISCUSS = 1;
    public static final int FG_EDIT_QUIZ = 2;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.pb_progressbar)
    ProgressBar mPbProgressbar;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.et_quiz_content)
    EditText mEtContent;
    @BindView(R.id.tv_length_tips)
    TextView mTvLengthTips;

    /**
     * Header text captured at the end of initView so that setCommitFail can put it back after
     * setCommitting has replaced it.
     */
    private String mOrignalTitle;
    private String mTooLongTips;
    private String mTooLongTitle;
    private String mContent;
    /**
     * Body length limit used by the counter and by doSubmit; both valid modes set it to
     * DISABUSE_LENGTH.
     */
    private int mMaxLength = 4000;

    /**
     * Prefills title, content and images; in edit mode it supplies the quiz id, and in create mode
     * the course and catalog ids.
     */
    @Restore("quizInfo")
    private QuizInfo mQuizInfo;
    /**
     * Title limit, applied by the title counter and checked first in doSubmit.
     */
    public static final int DISABUSE_TITLE_LENGTH = 100;
    public static final int DISABUSE_LENGTH = 4000;
    @Restore("code")
    private int mType;
    /**
     * Request code shared by both picker intents and matched in onActivityResult.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 1;
    /**
     * Focus flags read by hideSoftKeyBoard; the title flag starts true because initView gives the
     * title the focus last.
     */
    boolean isEtContentFocus;
    boolean isEtTitleFocus = true;

    /**
     * Recomputes the counter and the commit button state from the body after every edit.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setLengthTips(mEtContent.getText().toString());
        }
    };

    /**
     * Grid entries shared with the adapter; when the add tile is present it is always kept as the
     * last entry, so new images are inserted before it.
     */
    List<UploadImageInfo> mDatas;
    /**
     * Progress dialog that stays open while uploading and posting; showCreateScuess and
     * setCommitFail both dismiss it.
     */
    ImageUploadingDialogFragment mUploadingDialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_note_create_or_edit;
    }


    public static NoteCreateOrEditFragment newInstance() {
        return new NoteCreateOrEditFragment();
    }

    @Restore("discuss_module")
    private DiscussModule mDiscussModule;


    /**
     * The module name label is shown only when a module was restored; in create mode initView may
     * replace it with the course title. Views are filled before bindListener attaches the
     * watchers, so initial setText calls trigger no watcher.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (mDiscussModule != null) {
            tvModuleName.setText(mDiscussModule.getTitile());
        }
        tvModuleName.setVisibility(mDiscussModule == null ? View.GONE : View.VISIBLE);
        initView();
        bindListener();
    }

    public void initView() {
        String submit = getResources().getString(R.string.setting_submit);
        // Must run before the mode branch, because it fills mContent, which is written into the
        // body below, and sets the title text.
        initQuizInfo();
        initImageGrid();

        if (mType == FG_ADD_QUIZ_FOR_DISCUSS) {
            mTvTitle.setText(getResources().getString(R.string.quiz_add));
            mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
            mMaxLength = DISABUSE_LENGTH;
            submit = getResources().getString(R.string.setting_submit1);
            // In create mode a non-empty course title takes over the module label and makes it
            // visible.
            if (mQuizInfo != null && !TextUtils.isEmpty(mQuizInfo.getCourseTitle())) {
                tvModuleName.setText(mQuizInfo.getCourseTitle());
                tvModuleName.setVisibility(View.VISIBLE);
            }

        } else if (mType == FG_EDIT_QUIZ) {
            mTvTitle.setText(getResources().getString(R.string.quiz_title));
            mEtContent.setHint(getResources().getString(R.string.quiz_content_hint));
            mMaxLength = DISABUSE_LENGTH;
            submit = getResources().getString(R.string.setting_submit1);
        } else {
            // Unknown mode: the content, counter and commit label are left unset, although
            // afterCreate still binds the listeners.
            showMessage("参数错误");
            return;
        }
        mEtContent.setText(mContent);
        mEtContent.requestFocus();
        // Called explicitly because the body watcher is not attached yet, so setText above did not
        // update the counter.
        setLengthTips(mContent);
        mEtContent.setSelection(mEtContent.getText().length());
        mTvCommit.setText(submit);

        mOrignalTitle = mTvTitle.getText().toString();

        mEtTitle.setFocusable(true);
        mEtTitle.setFocusableInTouchMode(true);
        // The body requested focus first for its selection; the title asks last and so ends up
        // holding focus.
        mEtTitle.requestFocus();
        // The keyboard request is posted with a 300 ms delay so that it runs after the fragment's
        // views are on screen rather than during creation.
        new Handler().postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) mEtTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mEtTitle, 0);
                    }
                },
                300);
    }

    /**
     * Builds mDatas from the stored images and appends the add tile. Stored images with a blank
     * URL are skipped; each kept one is marked comefromWhere 2 and keeps its imageId so it can be
     * sent back without uploading again. The tile is added only when there are at most seven
     * entries. Example: three stored images give four entries, the tile at index 3.
     */
    private void initImageGrid() {
        mDatas = new ArrayList<UploadImageInfo>();

        if (mQuizInfo != null && mQuizInfo.getImgStores() != null && mQuizInfo.getImgStores().size() > 0) {
            for (ImageInfo imageInfo : mQuizInfo.getImgStores()) {
                if (!StringUtil.isNotBlank(imageInfo.getUrl())) {
                    continue;
                }
                UploadImageInfo uploadImageInfo = new UploadImageInfo();
                uploadImageInfo.setUrl(imageInfo.getUrl());
                uploadImageInfo.setComefromWhere(2);
                uploadImageInfo.setImageId(imageInfo.getImageId());
                mDatas.add(uploadImageInfo);
            }
        }
        if (mDatas.size() <= 7) {
            Uri imageUri = Uri.parse("drawable://2131231408");
            UploadImageInfo info = new UploadImageInfo();
            info.setUrl(imageUri.toString());
            info.setUri(imageUri);
            info.setComefromWhere(1);
            info.setType(0);
            mDatas.add(info);
        }
        mImageGridViewAdapter = new NoteCreateImageGridViewAdapter(getContext(), mDatas);
        mImageGridViewAdapter.setOnDelImageListener(new NoteCreateImageGridViewAdapter.OnDelImageListener() {
            @Override
            public void onDelImage(int position) {
                if (mDatas == null) return;
                try {

                    // Eight entries with a type 1 entry last means the grid is full with no tile.
                    // Removing one image frees a slot, so the tile is appended again. Example:
                    // eight images, delete at 2, giving seven images plus the tile, still eight
                    // entries. Eight entries ending in the tile only need the removal.
                    if (mDatas.size() == 8) {
                        if (mDatas.get(7).getType() == 1) {
                            mDatas.remove(position);
                            Uri imageUri = Uri.parse("drawable://2131231408");
                            UploadImageInfo info = new UploadImageInfo();
                            info.setUrl(imageUri.toString());
                            info.setUri(imageUri);
                            info.setComefromWhere(1);
                            info.setType(0);
                            mDatas.add(info);
                        } else {
                            mDatas.remove(position);
                        }
                    } else if (mDatas.size() < 8) {
                        mDatas.remove(position);
                    }
                    // The adapter is told explicitly after each removal; exceptions such as a bad
                    // position are only logged.
                    mImageGridViewAdapter.onUpdate(mDatas);

                } catch (Exception e) {
                    Ln.e(e.getMessage());
                }
            }
        });
        //绑定Adapter
        mGridView.setAdapter(mImageGridViewAdapter);
    }

    /**
     * Copies the content and a non-empty title from mQuizInfo. mContent falls back to "" so that
     * setText and setLengthTips never receive null.
     */
    private void initQuizInfo() {
        if (mQuizInfo != null) {
            mContent = mQuizInfo.getContent();

            String title = mQuizInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mEtTitle.setText(title);
            }
        }
        mTooLongTitle = getResources().getString(R.string.common_quiz_length_too_long);
        if (mContent == null) {
            mContent = "";
        }
    }

    /**
     * Hides commit, shows the spinner and locks the body while the request runs; the header shows
     * the committing text until setCommitFail restores mOrignalTitle.
     */
    public void setCommitting() {
        mTvTitle.setText(R.string.committing);
        mTvCommit.setVisibility(View.GONE);
        mPbProgressbar.setVisibility(View.VISIBLE);

        mEtContent.setEnabled(false);
    }

    public void setCommitSuccess() {
        mTvTitle.setText("提交成功");
        mPbProgressbar.setVisibility(View.GONE);

        mEtContent.setEnabled(false);
    }

    /**
     * Shows the published text, then 900 ms later dismisses the dialog, resets its label for reuse
     * and finishes the activity. The try/catch covers the fragment having lost its activity or
     * dialog during the delay.
     */
    public void showCreateScuess() {
        mUploadingDialogFragment.setValueAndGone("发布成功！");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    mUploadingDialogFragment.dismiss();
                    mUploadingDialogFragment.setValueAndVisibility(R.string.note_uploading);
                    getActivity().finish();
                } catch (Exception e) {
                    Ln.e(e.getMessage());
                }
            }
        }, 900);

    }

    /**
     * Reverses setCommitting. It relies on showUploading having set mUploadingDialogFragment,
     * which happens before any action is posted. setLengthTips runs again so that the commit
     * button, which onClick disabled, is enabled again when the body is not empty.
     */
    public void setCommitFail() {
        mUploadingDialogFragment.dismiss();
        mTvTitle.setText(mOrignalTitle);
        mTvCommit.setVisibility(View.VISIBLE);
        setLengthTips(mEtContent.getText().toString());
        mPbProgressbar.setVisibility(View.GONE);
        mEtContent.setEnabled(true);

    }

    /**
     * Commit is enabled only for non-empty text. The counter shows the remaining characters in
     * gray, or the overflow with a minus sign in red. Example: with a limit of 4000, 3990
     * characters show "10" and 4005 show "-5".
     */
    private void setLengthTips(String content) {
        if (content.length() == 0) {
            mTvCommit.setEnabled(false);
        } else {
            mTvCommit.setEnabled(true);
        }
        if (content.length() <= mMaxLength) {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
            mTvLengthTips.setText("" + (mMaxLength - content.length()));
        } else {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
            mTvLengthTips.setText("-" + (content.length() - mMaxLength));
        }
    }

    /**
     * Variant used for the title: the counter measures the given text against maxLength, but the
     * commit state still follows the body length. Example: a 120-character title shows "-20" in
     * red. One counter view serves both fields, so it reflects whichever field updated last.
     */
    private void setLengthTips(String content, int maxLength) {
        if (mEtContent.length() == 0) {
            mTvCommit.setEnabled(false);
        } else {
            mTvCommit.setEnabled(true);
        }
        if (content.length() <= maxLength) {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.gray_99));
            mTvLengthTips.setText("" + (maxLength - content.length()));
        } else {
            mTvLengthTips.setTextColor(getResources().getColor(R.color.red_ee513f));
            mTvLengthTips.setText("-" + (content.length() - maxLength));
        }
    }


    private void bindListener() {
        mTvCancel.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextWatcher);
        // Gaining focus switches the shared counter back to the body's count.
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEtContentFocus = true;
                    setLengthTips(mEtContent.getText().toString());
                } else {
                    isEtContentFocus = false;
                }
            }
        });
        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEtTitleFocus = true;
                    setLengthTips(mEtTitle.getText().toString(), DISABUSE_TITLE_LENGTH);
                } else {
                    isEtTitleFocus = false;
                }
            }
        });

        // Emoji are removed as the text changes. setText re-enters this watcher, but the second
        // pass finds nothing to filter, so it stops. The cursor is then moved to the end.
        mEtTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inText = mEtTitle.getText().toString();
                String filterText = EmojiFilter.filterEmoji(inText);
                if (!inText.equals(filterText)) {
                    ToastUtil.toast(getContext().getResources()
                            .getString(R.string.talk_not_support_emoji));
                    mEtTitle.setText(filterText);
                    mEtTitle.setSelection(mEtTitle.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLengthTips(mEtTitle.getText().toString(), DISABUSE_TITLE_LENGTH);
            }
        });
        // Only the add tile (type 0) opens the picker; rapid repeat taps are ignored and the
        // keyboard is hidden first.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                try {

                    if (mImageGridViewAdapter.getItem(position).getType() == 0) {
                        hideSoftKeyBoard();
                        openPhotoLibraryMenu();

                    }
                } catch (Exception e) {
                    Ln.e(e.getMessage());
                }

            }
        });

    }

    /**
     * The keyboard is hidden before either action. Commit disables its button only when doSubmit
     * started a request, so after a validation failure the button stays usable.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        BasicUiUtils.hiddenKeyboard(CommonEditDialogFragment.class, getActivity(), getActivity());
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_commit:
                boolean isGoOn = doSubmit();
                if (isGoOn) {
                    mTvCommit.setEnabled(false);
                }
                break;
        }

    }

    /**
     * Reuses a dialog already registered under the tag, so repeated submits do not stack dialogs.
     */
    private void showUploading() {
        mUploadingDialogFragment = (ImageUploadingDialogFragment) getFragmentManager().findFragmentByTag(ImageUploadingDialogFragment.TAG);
        if (mUploadingDialogFragment == null) {
            mUploadingDialogFragment = ImageUploadingDialogFragment.newInstance(R.string.note_uploading);
        }
        if (!mUploadingDialogFragment.isAdded()) {
            mUploadingDialogFragment.show(getFragmentManager(), ImageUploadingDialogFragment.TAG);
        }
    }

    /**
     * Checks in order: title longer than 100 (dialog), empty body, no network, body blank after
     * trim, trimmed body over mMaxLength (dialog). The title may be empty; only its length is
     * checked. The trimmed body is what gets sent. Example: "  hi  " is sent as "hi", while a body
     * of only spaces passes the isEmpty check but stops at the trim check.
     */
    private boolean doSubmit() {
        String title = mEtTitle.getText().toString();
        String content = mEtContent.getText().toString();
        if (title.length() > DISABUSE_TITLE_LENGTH) {
            new CommonTooLongDialog(getActivity(),
                    getString(R.string.disscuss_title_too_long),
                    "",
                    null).show();
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            mEtContent.setText("");
            return false;
        }

        if (!NetStateManager.onNet(false)) {
            showMessage(getString(R.string.network_network_err_msg));
            return false;
        }
        String result = content.trim();
        if (result.length() <= 0) {
            showMessage(getResources().getString(R.string.common_content_empty));
            return false;
        }

        if (result.length() > mMaxLength) {
            new CommonTooLongDialog(getActivity(), mTooLongTitle, mTooLongTips, null).show();
            return false;
        }
        // Locks the form before the asynchronous work begins, so the callbacks can restore it.
        setCommitting();
        addOrEditQuizAndUploadImage(title, result);
        return true;

    }

    /**
     * Without a module the module id is 0; without QuizInfo, or with a blank course id, the course
     * id is "0" and the catalog id is 0. Only image ids are sent. The server reply counts as
     * success when empty; otherwise the reply text is shown as the failure message.
     */
    private void addQuiz(final String title, final String content, final ArrayList<Integer> imageUrls) {
        int moduleId = mDiscussModule == null ? 0 : mDiscussModule.getModuleId();
        String courseId = "0";
        int catalogId = 0;
        if (mQuizInfo != null) {
            courseId = mQuizInfo.getCourseId();
            catalogId = mQuizInfo.getCatalogId();
        }

        CreateDiscussAction action = new CreateDiscussAction(content,
                StringUtil.isBlank(courseId) ? "0" : courseId,
                catalogId,
                moduleId,
                title,
                imageUrls
        );
        postAction(action, new RequestCallback<String>() {

            @Override
            public void onSuccess(String result) {

                if (TextUtils.isEmpty(result)) {
                    // The sticky event is posted before the success dialog closes the screen.
                    EventBus.postEventSticky("createDisCussSuccess");
                    showCreateScuess();
                } else {
                    setCommitFail();
                    showMessage(result);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {

                setCommitFail();
                handleError(errorType);
            }
        });
    }

    /**
     * 先上传图片，在上传题目
     */
    private void addOrEditQuizAndUploadImage(final String title, final String content) {
        // The dialog is created first so that every later path, including the early return, can
        // dismiss it.
        showUploading();
        final ArrayList<Integer> imageIds = new ArrayList<>();
        final ArrayList<String> imageurls = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<String>();
        // One entry or fewer gives no image data, so null lists are passed.
        if (mDatas == null || mDatas.size() <= 1) {
            addOrEditQuiz(title, content, null, null);
            return;
        }
        try {

            // The tile (type 0) is skipped. Images picked on the device (comefromWhere 1) are
            // resolved to local file paths for upload. Stored images (comefromWhere 2) keep their
            // existing id and URL.
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getType() == 1) {
                    if (mDatas.get(i).getComefromWhere() == 1) {
                        paths.add(PhotoUtil.getImgLocalPathByUri(getActivity(), mDatas.get(i).getUri()));
                    } else if (mDatas.get(i).getComefromWhere() == 2) {
                        imageIds.add(mDatas.get(i).getImageId());
                        imageurls.add(mDatas.get(i).getUrl());
                    }
                }
            }
        } catch (Exception e) {
            Ln.e(e.getMessage());
        }

        // With no local files, the stored ids and URLs are posted directly without uploading.
        if (paths.size() <= 0) {
            addOrEditQuiz(title, content, imageIds, imageurls);
        } else {
            // 上传图片
            uploadFileBackInfosList.clear();
            for (int i = 0; i < paths.size(); i++) {
                // Each upload carries its position i, which addAllImageids uses to put the results
                // back into picking order.
                CreateUploadImagesAction uploadImagesAction = new CreateUploadImagesAction(paths.get(i), i);
                postAction(uploadImagesAction, new RequestCallback<ArrayList<UploadFileBackInfo>>() {

                    @Override
                    public void onSuccess(ArrayList<UploadFileBackInfo> result) {
                        // paths.size() is passed as the expected number of results.
                        addAllImageids(paths.size(), title, content, imageIds, imageurls, result);

                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        setCommitFail();
                        showMessage(errorType.getMessage());

                    }
                });
            }
        }
    }

    /**
     * Accumulators shared by all upload callbacks; they are filled only in addAllImageids.
     */
    ArrayList<String> urlArrayListAll = new ArrayList<String>();
    ArrayList<Integer> idArrayListAll = new ArrayList<Integer>();
    ArrayList<UploadFileBackInfo> uploadFileBackInfosList = new ArrayList<UploadFileBackInfo>();

    /**
     * 全部完成上传
     *
     * @param fileBackInfos
     */
    public synchronized void addAllImageids(int size, final String title, final String content, ArrayList<Integer> idArrayList, ArrayList<String> urlArrayList, ArrayList<UploadFileBackInfo> fileBackInfos) {
        // Each callback appends its results. The synchronized method keeps the appends and the
        // completion check from interleaving.
        if (fileBackInfos != null && fileBackInfos.size() > 0) {
            for (UploadFileBackInfo uploadFileBackInfo : fileBackInfos) {
                uploadFileBackInfosList.add(uploadFileBackInfo);
            }
        }
        // Posts only once the collected count equals the expected total. Example: three uploads
        // that return index 2, then 0, then 1 reach size 3 on the third call and are sorted to 0,
        // 1, 2. Stored images come first, followed by the uploads in picking order.
        if (size == uploadFileBackInfosList.size()) {
            urlArrayListAll.clear();
            idArrayListAll.clear();
            Collections.sort(uploadFileBackInfosList, new Comparator<UploadFileBackInfo>() {
                @Override
                public int compare(UploadFileBackInfo o1, UploadFileBackInfo o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            for (Integer id : idArrayList) {
                idArrayListAll.add(id);
            }
            for (String url : urlArrayList) {
                urlArrayListAll.add(url);
            }
            for (UploadFileBackInfo uploadFileBackInfo : uploadFileBackInfosList) {
                idArrayListAll.add(uploadFileBackInfo.getStorageId());
                urlArrayListAll.add(uploadFileBackInfo.getFileUrl());
            }

            addOrEditQuiz(title, content, idArrayListAll, urlArrayListAll);
        }

    }

    /**
     * Dispatches on mode; create mode uses only the ids, and any other mode posts nothing.
     */
    private void addOrEditQuiz(final String title, final String content, ArrayList<Integer> idArrayListAll, ArrayList<String> urlArrayListAll) {
        switch (mType) {
            case FG_ADD_QUIZ_FOR_DISCUSS:
                addQuiz(title, content, idArrayListAll);
                break;
            case FG_EDIT_QUIZ:
                editQuiz(title, content, idArrayListAll, urlArrayListAll);
                break;
        }
    }

    /**
     * Needs a non-null mQuizInfo for the quiz id, so edit mode requires QuizInfo to have been
     * restored.
     */
    private void editQuiz(final String title, final String content, final ArrayList<Integer> imageIds, final ArrayList<String> imageUrls) {
        EditDiscussAction action = new EditDiscussAction(content,
                mQuizInfo.getQuizId(),
                title,
                imageIds,
                imageUrls
        );
        postAction(action, new RequestCallback<String>() {

            @Override
            public void onSuccess(String result) {

                // On success a QuizInfo carrying the new title, content and images is broadcast.
                // With no ids the image list is empty; with ids and URLs of equal count they are
                // paired by index; if the counts differ, no image list is set.
                if (TextUtils.isEmpty(result)) {
                    QuizInfo dataInfo = new QuizInfo();
                    dataInfo.setTitle(title);
                    dataInfo.setContent(content);
                    //数据同步更新
                    if (imageIds == null || imageIds.size() == 0) {
                        dataInfo.setImgStores(new ArrayList<ImageInfo>());
                    } else {
                        if (imageUrls != null && imageUrls.size() > 0 && imageUrls.size() == imageIds.size()) {
                            ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                            for (int i = 0; i < imageUrls.size(); i++) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setUrl(imageUrls.get(i));
                                imageInfo.setImageId(imageIds.get(i));
                                imageInfos.add(imageInfo);
                            }
                            dataInfo.setImgStores(imageInfos);
                        }
                    }
                    EventBus.postEventSticky("editDisCussSuccessNew", dataInfo);
                    showCreateScuess();
                } else {
                    setCommitFail();
                    showMessage(result);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                setCommitFail();
                handleError(errorType);
            }
        });
    }

    /**
     * Coded errors matching the sensitive-word code open the word dialog, and other codes show
     * nothing. Uncoded errors show their message.
     */
    private void handleError(RequestCallback.ErrorType errorType) {

        if (errorType instanceof ErrorHandlerPageDelegate.CodeErrorType) {
            int code = ((ErrorHandlerPageDelegate.CodeErrorType) errorType).getCode();
            switch (code) {
                case ErrorHandlerPageDelegate.SENSITIVE_WORD_ERROR_CODE:
                    showSensitiveWord(errorType.getMessage());
                    break;
            }
        } else {
            showMessage(errorType.getMessage());
        }
    }

    /**
     * Reuses a dialog already registered under the tag, so only one copy is shown.
     */
    private void showSensitiveWord(String readWords) {
        FragmentManager fm = getFragmentManager();
        SensitiveWordDialogFragment fragment = (SensitiveWordDialogFragment)
                fm.findFragmentByTag(SensitiveWordDialogFragment.TAG);
        if (fragment == null) {
            fragment = SensitiveWordDialogFragment.newInstance(readWords);
        }

        if (!fragment.isAdded()) {
            fragment.show(fm, SensitiveWordDialogFragment.TAG);
        }
    }


    private Uri photoUri = null;

    public void openPhotoLibraryMenu() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toast(R.string.no_sdcard_found);
            return;
        }
        boolean handled = false;
        try {
            Intent photoIntent;
            photoIntent = new Intent(Intent.ACTION_PICK);
            photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            startActivityForResult(photoIntent, PHOTO_PICKED_WITH_DATA);
            handled = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (!handled) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    /**
     * Only RESULT_OK with a non-null data URI is accepted. With 1 to 7 entries, the picked image
     * is inserted just before the tile. Example: six images plus the tile become seven images plus
     * the tile. At eight entries, the entry at index 7 is removed and the image is appended, so
     * the grid holds eight images and no tile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:
                photoUri = data.getData();
                if (photoUri == null) {
                    return;
                }
                if (mDatas != null) {
                    if (mDatas.size() < 8 && mDatas.size() >= 1) {
                        UploadImageInfo info = new UploadImageInfo();
                        info.setType(1);
                        info.setComefromWhere(1);
                        info.setUri(photoUri);
                        info.setUrl(photoUri.toString());
                        mDatas.add(mDatas.size() - 1, info);
                    } else if (mDatas.size() == 8) {//删除后数量判断 可能要删除加号
                        mDatas.remove(7);
                        UploadImageInfo info = new UploadImageInfo();
                        info.setType(1);
                        info.setComefromWhere(1);
                        info.setUri(photoUri);
                        info.setUrl(photoUri.toString());
                        mDatas.add(info);
                    }
                }
                // Refreshes even when mDatas was not changed.
                mImageGridViewAdapter.onUpdate(mDatas);

                break;
        }


    }

    /**
     * Hides the keyboard for the field marked by the focus flags, checking the title first.
     */
    public void hideSoftKeyBoard() {
        if (mEtContent != null && getActivity() != null) {
            if (isEtTitleFocus) {
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        mEtTitle.getWindowToken(), 0);
            } else if (isEtContentFocus) {
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        mEtContent.getWindowToken(), 0);
            }

        }
    }
}
