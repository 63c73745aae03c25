/*
 * Dialog listing the settings sub-plugins, built from the owning plugin, its child plugins and a
 * dismiss callback. onViewCreated finds the close button and the list, and onCreated fills the
 * list through SettingsListAdapter and sizes the window. Any dismissal, from the close button or
 * otherwise, reaches the callback.
 */
package com.nd.hy.media.plugins.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.widget.base.BaseDialogFragment;
import com.nd.hy.media.R;

import java.util.List;

public class SettingsDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Plugin plugin;
    private List<Plugin> plugins;
    private OnDismissListener mOnDismissListener;
    private ImageButton mBtnClose;
    private ListView mLvContent;
    private SettingsListAdapter mAdapter;

    public static SettingsDialogFragment newInstance(Plugin plugin, List<Plugin> plugins, OnDismissListener onDismissListener) {
        return new SettingsDialogFragment(plugin, plugins, onDismissListener);
    }

    /**
     * Used by the system to recreate the dialog, which then has no plugins and closes in onCreated.
     */
    public SettingsDialogFragment() {
    }

    public SettingsDialogFragment(Plugin plugin, List<Plugin> plugins, OnDismissListener listener) {
        // These values are held only in fields, not in the fragment arguments.
        this.plugin = plugin;
        this.plugins = plugins;
        this.mOnDismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the standard dialog frame, so the layout supplies its own close
        // button and look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonDialogStyle);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the window size is set afterwards by resetDialog.
        return inflater.inflate(R.layout.dlg_video_settings, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mBtnClose = (ImageButton) view.findViewById(R.id.btn_close);
        mLvContent = (ListView) view.findViewById(R.id.lv_content);
    }

    @Override
    public void onCreated(Bundle arguments) {
        // Uses the views found in onViewCreated. Without a plugin there is nothing to list, so the
        // dialog closes at once.
        if (plugin == null) {
            dismiss();
            return;
        }
        mAdapter = new SettingsListAdapter(plugin, plugins);
        mLvContent.setAdapter(mAdapter);
        mBtnClose.setOnClickListener(this);

        // 重置对话框位置和大小。
        resetDialog(getResources().getDimensionPixelSize(R.dimen.settings_item_width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional, since a recreated dialog has none.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * 重置对话框位置和大小。
     */
    private void resetDialog(int width, int height) {
        // Needs a live dialog. It centers the window with zero offset and applies the given size,
        // which here is the settings item width and a wrapped height.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = width;
        attributes.height = height;
        attributes.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener.
        if (v == mBtnClose) {
            dismiss();
        }
    }

    /**
     * 对话框关闭事件。
     */
    public interface OnDismissListener {

        void onDismiss();
    }
}
