/*
 * Counts typed characters against a 140 limit and shows "n/140" in a TextView found by id in the
 * parent layout. Every text change goes through afterTextChanged, which writes the count. Past the
 * limit it shows "140/140" and a centred toast, then drops focus.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;

public class InputContentET extends EditText implements TextWatcher {

    public static int DEFAULT_LENGTH = 140;

    private static final String TAG_INPUT_NUMBER_SHOW = "%d/140";
    private static final String REMIND_USER_INFO = "输入字数超过限制";
    private ViewGroup mAreaLayouter;
    private TextView mTVShowNumber;

    public InputContentET(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);

        // The parent is looked up in a posted runnable, after the view has been added to its
        // layout; afterTextChanged also looks it up if text changes before that runs.
        this.post(new Runnable() {
            @Override
            public void run() {
                initTVShowNumber();
            }
        });
    }

    private void initTVShowNumber() {
        mAreaLayouter = (ViewGroup) getParent();
        mTVShowNumber = (TextView) mAreaLayouter.findViewById(R.id.tv_textarea_word_right);
        Ln.d("Test", "init Once");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (null == mTVShowNumber) {
            initTVShowNumber();
        }
        // At 141 or more characters the counter stays at the limit rather than the real length,
        // while 140 itself still shows normally; the toast lasts 2000 ms.
        if (editable.length() > DEFAULT_LENGTH) {
            mTVShowNumber.setText(String.format(TAG_INPUT_NUMBER_SHOW, DEFAULT_LENGTH));

            SuperToast defToast = SuperToast.create(getContext(), REMIND_USER_INFO, 2000);
            defToast.setGravity(Gravity.CENTER, 0, 0);
            defToast.show();

            this.clearFocus();
        } else {
            mTVShowNumber.setText(String.format(TAG_INPUT_NUMBER_SHOW, editable.length()));
        }
    }
}
