/*
 * Shows a full-width dialog where the user types a free-text answer to a subjective question, with
 * the question body shown above it in a collapsed or expanded panel. newInstance packs the
 * question, the earlier answer and a Y offset into the arguments. bindView wires the views through
 * initFields, and onActivityCreated then reads the arguments with receiveArguments, which writes
 * into those bound views. A TextWatcher caps input at maxLength and refreshes the length hint and
 * commit button through setLengthTip. Commit writes the trimmed text into curAnswer and broadcasts
 * a submit action before the dialog closes.
 */
package com.nd.up91.module.exercise.biz.ndexam.views;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.base.ReceiverKey;
import com.nd.up91.module.exercise.model.PaperAction;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class NdExamInputSubjectDialogFragment extends ExerciseBaseDialogFragment implements View.OnClickListener
{
    /**
     * Default cap on answer characters; it is copied into maxLength, which both the watcher and
     * setLengthTip read.
     */
    public static final int INPUT_LENGTH = 500;
    public static final String TAG = "NdExamInputSubjectDialogFragment";

    TextView tvClose;
    TextView tvTitle;
    TextView tvCommit;
    EditText etContent;
    private TextView tvContentLength;

    private int maxLength = INPUT_LENGTH;

    /**
     * True once a non-empty earlier answer has been loaded. It keeps commit enabled when the user
     * clears the text, and it lets an empty text overwrite that answer on commit.
     */
    private boolean modifyed = false;

    /**
     * rlSpread and rlRetract are alternative panels for the same question body. Both start hidden,
     * rlSpread is shown once a question is loaded, and the spread and retract buttons swap the
     * two.
     */
    RelativeLayout rlSpread;
    TextView tvSpread;
    TextView tvSpreadBody;

    RelativeLayout rlRetract;
    TextView tvRetract;
    TextView tvRetractBody;

    SubQuestion curQuestion;
    SubAnswer curAnswer;

    /**
     * The question and answer are stored as Serializable values under the keys that
     * receiveArguments reads back.
     */
    public static NdExamInputSubjectDialogFragment newInstance(SubQuestion subQuestion, SubAnswer subAnswer)
    {
        NdExamInputSubjectDialogFragment f = new NdExamInputSubjectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subQuestion", subQuestion);
        bundle.putSerializable("subAnswer", subAnswer);
        //Y偏移量 = 试卷Header高度
        bundle.putIntArray("COORDINATE", new int[] {
                0,
                ExerciseManager.getApplication().getResources()
                        .getDimensionPixelSize(R.dimen.paper_header_height) });
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.QuizDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.include_exam_input_subject, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Outside taps are ignored, so the cancel and commit buttons are the in-dialog ways to
        // close it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.DialogWindowAnimUp);
        // receiveArguments fills views that initFields looked up, so those views must already be
        // bound when it runs.
        receiveArguments();
    }

    @Override
    protected void bindView(View v, Bundle savedInstanceState)
    {
        initFields(v);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_cancel)
        {
            dismiss();
        } else if (v.getId() == R.id.tv_spread)
        { //展开
            rlSpread.setVisibility(View.GONE);
            rlRetract.setVisibility(View.VISIBLE);
            //按文本占用的行数计算高度: 少于4行时按实际行数, 否则固定为4行 + 3行间距
            Paint p = new Paint();
            p.setTextSize(tvRetractBody.getTextSize());
            // Measures the body text as one unbroken line at the body's own text size.
            float textWidth = p.measureText(tvRetractBody.getText().toString());
            float lineSpace = tvRetractBody.getLineSpacingExtra();
            int w = AndroidUtil.getScreenDimention(getActivity())[0];
            // Estimated line count, for example 2500 px of text on a 1080 px wide screen gives 2 +
            // 1 = 3 rows. Empty text still gives 1 row.
            int rows = (int) (textWidth / w) + 1;
            ViewGroup.LayoutParams lp = rlRetract.getLayoutParams();
            if (rows < 4)
            {
                // For 3 rows this is 3 row heights plus 2 gaps of lineSpace.
                lp.height = (int) (rows * getResources().getDimension(R.dimen.exam_input_subject_rowh) + lineSpace
                        * (rows - 1));
            } else
            {
                // Caps the panel height at 4 rows, however long the body is.
                lp.height = (int) (getResources().getDimension(R.dimen.exam_input_subject_rowh) * 4 + lineSpace * 3);
            }
            rlRetract.setLayoutParams(lp);
        } else if (v.getId() == R.id.tv_retract)
        { //收缩
            rlSpread.setVisibility(View.VISIBLE);
            rlRetract.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_commit)
        { //提交
            // The text is trimmed, so whitespace-only input counts as empty.
            String content = etContent.getText().toString().trim();
            // Without an earlier answer, empty text leaves curAnswer untouched. With one, empty
            // text replaces it and so clears the answer.
            if ((modifyed == true) || (content.length() > 0))
            {
                curAnswer.setAnswer(content);
            }
            //发广播
            Intent intent = new Intent(ReceiverKey.ACTION_PAPER_4EXAM);
            intent.putExtra("paperAction", PaperAction.SUBMIT_REPLY);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            dismiss();
        }
    }

    private void initFields(View v)
    {
        tvClose = (TextView) v.findViewById(R.id.tv_cancel);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvCommit = (TextView) v.findViewById(R.id.tv_commit);
        etContent = (EditText) v.findViewById(R.id.et_quiz_content);
        tvContentLength = (TextView) v.findViewById(R.id.tv_length_tips);

        rlSpread = (RelativeLayout) v.findViewById(R.id.rl_spread);
        tvSpread = (TextView) v.findViewById(R.id.tv_spread);
        tvSpreadBody = (TextView) v.findViewById(R.id.tv_spread_body);

        rlRetract = (RelativeLayout) v.findViewById(R.id.rl_retract);
        tvRetract = (TextView) v.findViewById(R.id.tv_retract);
        tvRetractBody = (TextView) v.findViewById(R.id.tv_retract_body);

        // Both panels start hidden; receiveArguments reveals rlSpread only when a question is
        // present.
        rlSpread.setVisibility(View.GONE);
        rlRetract.setVisibility(View.GONE);

        tvClose.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvSpread.setOnClickListener(this);
        tvRetract.setOnClickListener(this);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Editable editable = etContent.getText();

                // The setText call below re-enters this watcher with text exactly at the limit, so
                // the truncation runs once per overflow.
                if (editable.length() > maxLength)
                {//超过最大长度
                    int selEndIndex = Selection.getSelectionEnd(editable);

                    String str = editable.toString();
                    //截取到最大长度
                    String newStr = str.substring(0, maxLength);
                    etContent.setText(newStr);
                    editable = etContent.getText();

                    int newLen = editable.length();
                    // Clamps the cursor to the new length. For example, pasting up to 510
                    // characters with the cursor at 505 leaves 500 characters and the cursor at
                    // 500.
                    if (selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //恢复光标位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // This enable is provisional. setLengthTip disables commit again when the text is
                // empty and no earlier answer was loaded.
                tvCommit.setEnabled(true);
                setLengthTip(etContent.getText().toString());
            }
        });
    }

    /**
     * Commit is disabled only for empty text when no earlier answer was loaded. The hint is built
     * from (current length, maxLength) and parsed as HTML. hint1 is used within the limit, hint2
     * past it.
     */
    private void setLengthTip(String message)
    {
        // Worked cases: empty text with no loaded answer disables commit. Empty text with a loaded
        // answer leaves commit as afterTextChanged set it, which is enabled. Any text enables it.
        if (message.length() == 0 && !modifyed)
        {
            tvCommit.setEnabled(false);
        } else if (message.length() > 0)
        {
            tvCommit.setEnabled(true);
        }
        // For example, 120 characters with maxLength 500 formats hint1 with (120, 500).
        if (message.length() <= maxLength)
        {
            tvContentLength.setText(Html.fromHtml(String.format(getResources().getString(
                    R.string.input_length_hint1
                    ), message.length(), maxLength)));
        } else
        {
            tvContentLength.setText(Html.fromHtml(String.format(getResources().getString(
                    R.string.input_length_hint2
                    ), message.length(), maxLength)));
        }
    }

    private void receiveArguments()
    {
        Bundle bundle = getArguments();
        // Without arguments the dialog closes straight away and no fields are filled.
        if (bundle != null)
        {
            curQuestion = (SubQuestion) bundle.getSerializable("subQuestion");
            curAnswer = (SubAnswer) bundle.getSerializable("subAnswer");
            if (curQuestion != null)
            {
                rlSpread.setVisibility(View.VISIBLE);
                HtmlTextHelper.setHtmlTextAndImageLightBox(tvSpreadBody, 0, curQuestion.getBody(), getActivity());
                HtmlTextHelper.setHtmlTextAndImageLightBox(tvRetractBody, 0, curQuestion.getBody(), getActivity());
            }
            if (curAnswer != null)
            {
                // Only a non-empty earlier answer is loaded. modifyed is set before setText, so
                // the watcher that setText triggers already sees it in setLengthTip.
                if (curAnswer.getAnswer().length() > 0)
                {
                    modifyed = true;
                    etContent.setText(curAnswer.getAnswer());
                }
            }

        } else
        {
            dismiss();
        }
    }

    @Override
    protected void resetDialogHeight(boolean changed)
    {
        // Returns early when the fragment has no dialog.
        if (getDialog() == null)
            return;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        int[] arr = AndroidUtil.getScreenDimention(this.getActivity());
        wlp.width = arr[0];

        // The width is the full screen width. The height is the screen height minus half the Y
        // offset in integer pixels, for example 1920 - 120 / 2 = 1860; without coordinates it is
        // the full height.
        wlp.height = (mCoordinate == null) ? arr[1] : (arr[1] - mCoordinate[1] / 2);

        // On Meizu devices the height also loses the navigation bar height, which is read from the
        // platform dimen.
        if ("Meizu".equals(Build.BRAND))
        {
            wlp.height -= getNavigationBarHeight();
        }

        wlp.alpha = 1.0f;
        // A zero dim amount keeps the content behind undimmed despite FLAG_DIM_BEHIND.
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it.
        wlp.dimAmount = 0f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // NOTE: 置于右上角
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(wlp);
    }

    private int getStatusBarHeight()
    {
        Resources res = this.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        int result = res.getDimensionPixelSize(resId);
        Log.e("DDDD", "Status height:" + result);
        return result;
    }

    /**
     * Looks up the platform's navigation_bar_height dimen by name and returns it in pixels.
     */
    private int getNavigationBarHeight()
    {
        Resources res = this.getResources();
        int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resId);
    }
}
