/*
 * Shows the user-agreement prompt as a dialog fragment. Its text comes from an HTML string
 * resource that links to the user protocol and the privacy policy. Each URLSpan in that text is
 * swapped for a blue, non-underlined clickable span, and tapping it opens the page in the app's
 * CommonWebFragment container. The left button only closes the dialog; the right button stores
 * agreement in the "educloud" preferences and then closes it. The dialog width is recalculated on
 * every resume.
 */
package com.nd.hy.android.educloud.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.SharedPreferencesTool;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.view.HermesDialogFragment;

/**
 * 提示是否接受用户协议
 */

public class StatementDialog extends HermesDialogFragment {

    private static final String TAG = "StatementDialog";
    private TextView mTvCountent;
    private Button mBtnLeft;
    private Button mBtnRight;
    /**
     * Created in afterCreate, so agree depends on afterCreate having run first.
     */
    private SharedPreferencesTool mSharedPreferencesTool;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The width is set in onResume rather than from layout params.
        return inflater.inflate(R.layout.dialog_statement, null);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mSharedPreferencesTool = new SharedPreferencesTool(AppContextUtil.getContext(),"educloud");
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主题
        setStyle(STYLE_NORMAL, R.style.CommonsDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            int[] dimen = AndroidUtil.getScreenDimention(getActivity());
            // The width is the smaller screen dimension minus 32dp, so it fits in either
            // orientation. Example: 1080 and 1920 at density 3 gives 1080 - 96 = 984 px. The
            // height keeps the window's current attribute value.
            getDialog().getWindow().setLayout((dimen[0] < dimen[1]) ? (dimen[0] - ResourceUtils.dpToPx(getActivity(), 32)) : (dimen[1] -
                            ResourceUtils.dpToPx(getActivity(), 32)),
                    getDialog().getWindow().getAttributes().height);
        }
    }

    private void initView(){
        mTvCountent = getViewById(R.id.tv_content);
        // The two link addresses are format arguments for the string resource, and Html.fromHtml
        // turns its anchors into URLSpans.
        mTvCountent.setText(Html.fromHtml(
                AppContextUtil.getString(R.string.text_user_protocol_des,
                        "http://docs.example/terms/user.html",
                        "http://docs.example/terms/private20.html")));

        // LinkMovementMethod is what lets the spans receive taps.
        mTvCountent.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = mTvCountent.getText();
        // The cast to Spannable happens only after this check confirms the text supports spans.
        if (text instanceof Spannable) {
            int end = text.length();

            Spannable sp = (Spannable) mTvCountent.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy is stripped of every span so that only the spans set below remain. If the
            // original URLSpans stayed, a tap would also fire their default link-opening action.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans(); // should clear old spans
            // Start and end offsets are read from the original text, which has the same characters
            // as the copy, so the positions stay valid.
            for (URLSpan url : urls) {
                CustomClickUrlSpan myURLSpan = new CustomClickUrlSpan(url.getURL(), new CustomClickUrlSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View view) {
                        // The lambda captures this iteration's span, so each link opens its own
                        // URL.
                        goH5Page(url);
                    }
                });

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppContextUtil.getColor(R.color.blue_157efb));

                style.setSpan(foregroundColorSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvCountent.setText(style);
        }
        mBtnLeft = getViewById(R.id.btn_left);
        mBtnRight = getViewById(R.id.btn_right);

        mBtnLeft.setOnClickListener(v -> dismissAllowingStateLoss());

        mBtnRight.setOnClickListener(v -> agree());
    }


    private void goH5Page(URLSpan span){
        Bundle bundle = new Bundle();
        String url = span.getURL();
        // A millisecond timestamp after "?" makes every opened URL different.
        bundle.putSerializable("common_url", url + "?" + System.currentTimeMillis());
        // The title is chosen by whether the URL contains "private". Every other link gets the
        // user-protocol title.
        if (url.contains("private")) {
            bundle.putSerializable("common_title", AppContextUtil.getString(R.string.text_privacy));
        } else {
            bundle.putSerializable("common_title", AppContextUtil.getString(R.string.text_user_protocol));
        }
        ContainerActivity.start(getActivity(), MenuFragmentTag.CommonWebFragment, bundle);
    }
    private void agree() {
        // Writes the flag under "user_protocol_agreement" before dismissing.
        mSharedPreferencesTool.putBoolean("user_protocol_agreement", true);
        dismissAllowingStateLoss();
    }

    /**
     * Returns the view with the given id from the fragment's root, typed by the caller's target.
     * getView must be non-null, so call this only after createView.
     */
    public final <E extends View> E getViewById(int id) {
        try {
            return  (E)getView().findViewById(id);
        } catch (ClassCastException e) {
            Log.e("BaseFragment", "Could not cast View to concrete class.", e);
            throw e;
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }

    /**
     * Forwards taps to a listener instead of acting on its stored url, and draws its text without
     * an underline.
     */
    static class CustomClickUrlSpan extends ClickableSpan {
        private String url;
        private OnLinkClickListener mListener;

        public interface OnLinkClickListener {
            void onLinkClick(View view);
        }

        public CustomClickUrlSpan(String url,OnLinkClickListener listener) {
            this.url = url;
            this.mListener = listener;
        }


        @Override
        public void onClick(View widget) {
            if (mListener!=null)
            {
                mListener.onLinkClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // Uses the same blue as the ForegroundColorSpan set in initView, so links keep their
            // colour during drawing.
            ds.setColor(AppContextUtil.getColor(R.color.blue_157efb));
        }
    }
}
