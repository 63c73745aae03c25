/*
 * An EditText that watches its own changes, limits its text to 140 characters, and writes "n/140"
 * into a TextView. That TextView is found in the parent by the id given in the changeHandle
 * attribute. The TextView is looked up on the first change, because the view has no parent in the
 * constructor. While it cannot be found, the length is not limited at all.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.industry.ui.R;
import com.nd.up91.core.ui.helper.ToastHelper;

public class EditAreaText extends EditText implements TextWatcher {
    private TextView mTvListenNumber;
    private static int DEFAULT_LENGTH = 140;
    private int mHandleId;

    private static final String TAG_INPUT_NUMBER_SHOW = "%d/140";
    private static final String REMIND_USER_INFO = "输入字数超过限制";

    public EditAreaText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditAreaText);
        mHandleId = a.getInt(R.styleable.EditAreaText_changeHandle, 0);
        a.recycle();
    }

    /**
     * 初始化显示当前输入字数的控件,从父布局中按id查找
     */
    private void initTVShowNumber(int resId){
        // An id of 0 means the attribute was absent, and no lookup is made.
        if(mTvListenNumber != null || resId == 0){
            return;//已初始化或未指定id时不需要初始化
        }
        if(getParent() != null) {
            mTvListenNumber = (TextView) ((ViewGroup)getParent()).findViewById(resId);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        initTVShowNumber(mHandleId);

        if(mTvListenNumber == null){
            return;
        }

        // Example: pasting until the text holds 150 characters keeps the first 140. That setText
        // re-enters this method with length 140, which writes "140/140" through the else branch.
        // The outer call then writes the same, shows a toast and clears focus.
        if(s.length() > DEFAULT_LENGTH){
            String tempRemove = s.subSequence(0,DEFAULT_LENGTH).toString();
            this.setText(tempRemove);
            this.setSelection(tempRemove.length());
            mTvListenNumber.setText(String.format(TAG_INPUT_NUMBER_SHOW,DEFAULT_LENGTH));
            ToastHelper.toast(getContext(), REMIND_USER_INFO);
            this.clearFocus();
        }
        else {
            mTvListenNumber.setText(String.format(TAG_INPUT_NUMBER_SHOW, s.length()));
        }
    }
}
