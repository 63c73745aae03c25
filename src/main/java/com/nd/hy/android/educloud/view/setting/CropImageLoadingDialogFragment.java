/*
 * Non-cancellable, frameless loading dialog whose message comes from a string resource id given to
 * newInstance. The id travels in the arguments bundle under KEY_STRING, is read back in onCreate,
 * and is applied in initView once afterCreate has the layout bound.
 */
package com.nd.hy.android.educloud.view.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

/**
 * <pre>
 *
 * 图像裁剪/加载 加载状态逻辑实现
 * </pre>
 */
public class CropImageLoadingDialogFragment extends BaseDialogFragment {

    private static final String KEY_STRING = "keyString";

    /**
     * 裁剪中
     */
    public static final int FG_DIALOG_CROPING_NOTE = 1;

    /**
     * 加载中
     */
    public static final int FG_DIALOG_LOADING_NOTE = 2;

    /**
     * 提示文字
     */
    @BindView(R.id.stringValue)
    TextView mStringValue;

    private int mStringId = 0;

    /**
     * Keeping the id in the arguments rather than only in a field lets it survive the system
     * re-creating the fragment.
     */
    public static CropImageLoadingDialogFragment newInstance(int id) {
        CropImageLoadingDialogFragment f = new CropImageLoadingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STRING, id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);

        Bundle args = getArguments();
        if (args != null) {
            mStringId = args.getInt(KEY_STRING);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_crop_image_loding;
    }

    /**
     * 初始化提示文字
     */
    public void initView() {
        // An id of 0, the default when no arguments were set, leaves the layout's own text.
        if (mStringId != 0) {
            mStringValue.setText(getResources().getString(mStringId));
        }
    }
}
