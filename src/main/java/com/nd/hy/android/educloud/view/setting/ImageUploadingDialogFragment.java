/*
 * Shows a frameless dialog with a progress bar and a text message that is not closed by touches
 * outside it. newInstance puts the message's string resource id into the arguments bundle.
 * onCreate reads it back, and initView applies it once the views exist. Afterwards, callers can
 * change the text and show or hide the progress bar through the setValue methods. Those methods
 * check the views for null, so calling them before the views are bound does nothing instead of
 * crashing.
 */
package com.nd.hy.android.educloud.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

public class ImageUploadingDialogFragment extends BaseDialogFragment {
    public static String TAG = "ImageUploadingDialogFragment";
    private static final String KEY_STRING = "keyString";
    public static final int FG_DIALOG_CROPING_NOTE = 1;
    public static final int FG_DIALOG_LOADING_NOTE = 2;

    @BindView(R.id.stringValue)
    TextView mStringValue;
    @BindView(R.id.pb_load)
    ProgressBar mProgressBar;
    /**
     * Zero means no message id was given, and initView then leaves the layout's default text in
     * place.
     */
    private int mStringId = 0;

    public static ImageUploadingDialogFragment newInstance(int stringId) {
        ImageUploadingDialogFragment fragment = new ImageUploadingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STRING, stringId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so that it takes effect.
        setStyle(STYLE_NO_FRAME, R.style.Transparent_full_screen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStringId = bundle.getInt(KEY_STRING);
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_crop_image_uploading;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Outside touches do not close the dialog, so it stays up until code dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        initView();
    }

    public void initView() {
        if (mStringId != 0) {
            mStringValue.setText(getResources().getString(mStringId));
        }
    }

    public void setValueAndVisibility(int id) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Ids of zero or below are ignored. isAdded guards the getContext call, which returns null
        // once the fragment is detached.
        if (id > 0 && mStringValue != null && isAdded()) {
            mStringValue.setText(getContext().getResources().getString(id));
        }
    }

    public void setValueAndGone(int id) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (id > 0 && mStringValue != null && isAdded()) {
            mStringValue.setText(getContext().getResources().getString(id));
        }
    }

    /**
     * Unlike the id-based overloads, this one does not check isAdded, because it looks up no
     * resources and only sets the given text.
     */
    public void setValueAndGone(String text) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mStringValue != null) {
            mStringValue.setText(text);
        }
    }
}
