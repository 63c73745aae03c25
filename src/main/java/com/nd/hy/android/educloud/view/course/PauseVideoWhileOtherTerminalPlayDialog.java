/*
 * Shows a dialog that fills the display width and has one button, which dismisses the dialog and
 * posts continue_play_video on the EventBus for any listener of that event.
 */
package com.nd.hy.android.educloud.view.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

public class PauseVideoWhileOtherTerminalPlayDialog extends BaseDialogFragment {
    public static final String TAG = "PauseVideoWhileOtherTerminalPlayDialog";
    @BindView(R.id.btn_continue_play)
    Button mBtnContinuePlay;

    public static PauseVideoWhileOtherTerminalPlayDialog newInstance() {
        return new PauseVideoWhileOtherTerminalPlayDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pause_video_while_other_terminal;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // Only the width changes; the other window attributes are read and written back as they
        // were.
        WindowManager.LayoutParams layoutPramas =dialog.getWindow().getAttributes();
        layoutPramas.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(layoutPramas);
        mBtnContinuePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the event is posted, so listeners react with the
                // dialog already gone.
                getDialog().dismiss();
                EventBus.postEvent("continue_play_video");
            }
        });
    }
}
