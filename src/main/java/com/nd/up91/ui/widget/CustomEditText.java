/*
 * A form row built from an inflated layout: a label with an optional left drawable, an EditText,
 * and a clear icon, all styled from CustomEditText XML attributes. A TextWatcher on the field can
 * strip characters missing from an allowed set, and after each change it shows the clear icon only
 * while text remains. Clicking the icon empties the field, and clicking the label focuses it. A
 * built-in focus listener shows the icon on focus when there is text and hides it on blur;
 * setEditTextFocusChangedListener replaces that listener.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.industry.ui.R;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.hy.android.commons.util.Ln;

public class CustomEditText extends LinearLayout implements View.OnClickListener {
    private final String TAG = "CustomEditText";
    private static final String NO_SHOW_STR = "";

    private ImageView mIvIcon;
    private TextView mTvLabel;
    protected EditText mEtContent;
    private static final int DRAWABLE_PADDING = 12;

    /**
     * The layout must be inflated and attached to this view before initView, because initView
     * finds the children by id; attributes are applied only after those views exist.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_edit_text, this, true);
        initView();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        if (a != null) {
            applyTypeArray(a);
            a.recycle();
        }
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        mTvLabel = (TextView) findViewById(R.id.tv_cet_label);
        mEtContent = (EditText) findViewById(R.id.et_cet_edit);
        mIvIcon = (ImageView) findViewById(R.id.iv_cet_icon);
        mIvIcon.setOnClickListener(this);
        mTvLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.requestFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        mEtContent.setText(NO_SHOW_STR);
        mIvIcon.setVisibility(View.GONE);
    }

    private void applyTypeArray(TypedArray a) {
        applyLabelType(a);
        applyEditTextType(a);
        applyDeleteIcon(a);
    }

    private void applyDeleteIcon(TypedArray a) {
        mIvIcon.setImageDrawable(a.getDrawable(R.styleable.CustomEditText_ImageDelete));
    }

    private void applyLabelType(TypedArray a) {
        // The cet_drawPadding attribute is used twice: here as the label's drawable padding, and
        // again for the EditText's drawable. Its default is 12 raw pixels, because getDimension
        // returns the fallback value unscaled.
        setImageResource(a.getDrawable(R.styleable.CustomEditText_ImageLeft), a.getDimension(R.styleable.CustomEditText_cet_drawPadding, DRAWABLE_PADDING));
        resetLabelPadding(a);

        mTvLabel.setText(a.getText(R.styleable.CustomEditText_text));

        // getFloat returns -1 when the attribute is absent, so the size is applied in sp only when
        // positive; 0 or a missing value keeps the layout's own size.
        final float fSize = a.getFloat(R.styleable.CustomEditText_TextViewSize, -1);
        if (fSize > 0) {
            mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, fSize);
        }

        mTvLabel.setTextColor(a.getColor(R.styleable.CustomEditText_TextColor, Color.CYAN));
    }

    private void resetLabelPadding(TypedArray a) {
        // One value pads all four sides of the label, with a default of 8 raw pixels.
        final int padding = (int) a.getDimension(R.styleable.CustomEditText_cet_labelPadding, 8);
        mTvLabel.setPadding(padding, padding, padding, padding);
    }

    /**
     * Characters the field may contain. Null turns filtering off. It is set from the Digists
     * attribute or by resetDigits, and afterTextChanged reads it on every change.
     */
    private String digits;

    private void applyEditTextType(TypedArray a) {
        mEtContent.setHint(a.getText(R.styleable.CustomEditText_textHint));
        mEtContent.setHintTextColor(a.getColor(R.styleable.CustomEditText_HintTextColor, Color.CYAN));
        mEtContent.setTextColor(a.getColor(R.styleable.CustomEditText_EditTextColor, Color.WHITE));
        mEtContent.setBackgroundDrawable(a.getDrawable(R.styleable.CustomEditText_BackGroud));
        mEtContent.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(R.styleable.CustomEditText_ImageRight), null, null, null);
        mEtContent.setCompoundDrawablePadding((int) a.getDimension(R.styleable.CustomEditText_cet_drawPadding, DRAWABLE_PADDING));

        if (a.getBoolean(R.styleable.CustomEditText_Password, false)) {
            mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        //如果读取不到值就返回-1
        final float fSize = a.getFloat(R.styleable.CustomEditText_EditTextSize, -1);
        if (fSize > 0) {
            mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, fSize);
        }

        digits = a.getString(R.styleable.CustomEditText_Digists);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with digits "0123456789": typing to "12a3" builds temp "123". Because
                // that is shorter, setText("123") runs and re-enters this method. The inner pass
                // keeps every character, so it calls setText no more and stops the recursion. The
                // outer pass then reports length 3.
                String str = s.toString();
                if (digits != null) {
                    final StringBuffer temp = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if (digits.indexOf(str.charAt(i)) >= 0) {
                            temp.append(str.charAt(i));
                        }
                    }

                    // The text is rewritten only when something was removed; rewriting every time
                    // would re-trigger this watcher without end.
                    if (temp.length() < str.length()) {
                        mEtContent.setText(temp.toString());
                        mEtContent.setSelection(temp.length());
                    }

                    onEditTextLengthChange(temp.length());
                } else {
                    onEditTextLengthChange(str.length());
                }
            }
        });

        mEtContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    final int length = getContentText().length();
                    if (length > 0) {
                        mIvIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The new set takes effect on the next text change, and text already in the field is not
     * filtered again; null turns filtering off.
     */
    public void resetDigits(String digits){
        this.digits = digits;
    }

    private void setImageResource(Drawable drawRes, float paddingRes) {
        mTvLabel.setCompoundDrawablesWithIntrinsicBounds(drawRes, null, null, null);
        mTvLabel.setCompoundDrawablePadding((int) paddingRes);
    }

    private void onEditTextLengthChange(int length) {
        mIvIcon.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
    }

    public EditText getEditText() {
        return mEtContent;
    }

    public void setText(String text) {
        if (mEtContent != null) {
            mEtContent.setText(text);
        } else {
            Ln.wtf(TAG, "mEtContent is null");
        }
    }

    /**
     * Unlike getEditTextInput, this returns the text untrimmed.
     */
    public String getContentText() {
        return mEtContent.getText().toString();
    }

    public void setEditTextTag(int tag) {
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
            return;
        }

        mEtContent.setTag(tag);
    }

    public String getEditTextInput() {
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
            return "";
        }
        return mEtContent.getText().toString().trim();
    }

    /**
     * This replaces the focus listener installed in applyEditTextType, so the clear icon no longer
     * changes on focus.
     */
    public void setEditTextFocusChangedListener(OnFocusChangeListener listener) {
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
            return;
        }

        mEtContent.setOnFocusChangeListener(listener);
    }

    /**
     * The error goes to a toast instead of the EditText's own error display. error must not be
     * null because toString is called on it.
     */
    public void setError(CharSequence error, boolean checkFocus) {
        ToastHelper.toast(error.toString());
        if (checkFocus) {
            mEtContent.requestFocus();
        }
    }
}
