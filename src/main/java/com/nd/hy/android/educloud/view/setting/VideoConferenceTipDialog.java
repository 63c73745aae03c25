/*
 * Shows a video conference tip dialog from its layout, widens the dialog window to the full
 * display width after creation, and closes the dialog when the confirm button is pressed.
 */
package com.nd.hy.android.educloud.view.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

/**
 * 视频会议提示对话框
 */
public class VideoConferenceTipDialog extends BaseDialogFragment {


    public static final String TAG = VideoConferenceTipDialog.class.getSimpleName();

    /**
     * 确定按钮
     */
    @BindView(R.id.btn_sure)
    Button mBtnSure;

    /**
     * 创建dialog
     */
    public static VideoConferenceTipDialog newInstance() {
        return new VideoConferenceTipDialog();
    }

    /**
     * 获得资源文件id
     *
     * @return 资源文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_conference_tip;
    }

    /**
     * dialog显示之后的初始化操作
     *
     * @param savedInstanceState
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // 设置宽度为屏宽
        final Dialog dialog = getDialog();
        // This relies on getDialog and getActivity both returning non-null, so it must run after
        // the dialog exists and while the fragment is attached.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        // The width is the default display's width in pixels; the other attributes are kept, and
        // they must be set back on the window for the change to apply.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);

        // 点击确定按钮关闭对话框
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm button dismisses the dialog window through getDialog.
                getDialog().dismiss();
            }
        });
    }
}
