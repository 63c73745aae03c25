/*
 * Shows a full-width dialog that tells the user a point count, which is passed in through
 * newInstance. The count travels in the fragment arguments under the key "POINTS", the same key
 * named by the @Restore annotation on points. afterCreate widens the window to the display width,
 * writes the number into the text view and makes the confirm button dismiss the dialog.
 */
package com.nd.hy.android.educloud.view.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

/**
 * 积分提示
 */

public class RequirePointsDialog extends BaseDialogFragment {

    public static final String TAG = "RequirePointsDialog";

    @BindView(R.id.tv_points)
    TextView mTvPoints;

    @Restore("POINTS")
    private int points;

    @BindView(R.id.btn_sure)
    Button mBtnSure;

    public static RequirePointsDialog newInstance(int points) {
        RequirePointsDialog requirePointsDialog = new RequirePointsDialog();
        Bundle args = new Bundle();
        args.putInt("POINTS", points);
        requirePointsDialog.setArguments(args);
        return requirePointsDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_point_tip;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Only the width changes; the height keeps whatever the window attributes already held.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        // Appending an empty string turns the int into its decimal text, so 120 shows as "120".
        // Passing the int alone would pick the setText overload that takes a string resource id.
        mTvPoints.setText(points + "");
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }
}
