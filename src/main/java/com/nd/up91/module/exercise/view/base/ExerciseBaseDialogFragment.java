/*
 * Base dialog fragment that builds its view through two subclass hooks, in a fixed order. It can
 * pin the dialog to a vertical offset passed in its arguments under COORDINATE. When that offset
 * is present, it stretches the dialog to the screen width and fills the height from the offset to
 * the bottom of the screen. The offset is read in onActivityCreated and kept in mCoordinate, which
 * resetDialogHeight then uses to size the dialog.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.utils.FullScreenHelper;
import com.nd.up91.module.exercise.utils.ViewHelper;

abstract public class ExerciseBaseDialogFragment extends DialogFragment {
	
	protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	protected abstract void bindView(View contentView, Bundle savedInstanceState);
	
	protected void showMessage(CharSequence msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showMessageHold(CharSequence msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Argument key for an int array in which index 1 is the dialog's top offset in pixels; index 0
	 * is not read here.
	 */
	public static final String COORDINATE = "COORDINATE";
	
	/**
	 * Null unless the arguments carried a COORDINATE array; the resize step and the height maths
	 * both depend on it.
	 */
	protected int mCoordinate[];

	/**
	 * Final so the create-then-bind order cannot be skipped: bindView always gets the view that
	 * onBaseCreateView returned.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View contentView = onBaseCreateView(inflater, container, savedInstanceState);
		bindView(contentView, savedInstanceState);
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setWindowAnimations(R.style.DialogWindowNoAnim);
		// locate must run before the null check below, because it is what fills mCoordinate from
		// the arguments.
		locate();
		if (mCoordinate != null) {
			// The resize is posted so it runs after the view has been laid out; by then the dialog
			// may already be dismissed, which is why run checks for null.
			getView().post(new Runnable() {
				@Override
				public void run() {
					if (getDialog() == null)
						return;
					resetDialogHeight(FullScreenHelper.Instance.isCurrWindowFullScreen(getDialog().getWindow()));	
				}
			});
		}
	}
	
	/**
	 * Sets the width to the full screen width and the height to the space below the offset.
	 * Example: a 1920-pixel full-screen height with an offset of 300 gives 1620. When the window
	 * is not full screen, the real display height of the window is used in place of the screen
	 * height.
	 */
	protected void resetDialogHeight(boolean bFullScreen) {
		if (getDialog() == null)
			return;
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		int[] dimension = AndroidUtil.getScreenDimention(getActivity());
		params.width = dimension[0];
		if (bFullScreen) {
			params.height = mCoordinate == null ? dimension[1] : dimension[1] - mCoordinate[1];
		} else {
			params.height = mCoordinate == null ? ViewHelper.getRealDisplayHeight(getDialog().getWindow())
				: ViewHelper.getRealDisplayHeight(getDialog().getWindow()) - mCoordinate[1];
		}
		getDialog().getWindow().setAttributes(params);
	}
	
	private void locate() {
		Bundle args = getArguments();
		if (args != null) {
			mCoordinate = args.getIntArray(COORDINATE);
			if (mCoordinate != null)
				setLocation(mCoordinate);
		}
	}
	
	/**
	 * Places the dialog at the top edge, shifted down by coordinate[1], fully opaque, with no
	 * dimming. It also passes touches outside the dialog through to the windows behind it.
	 */
	protected void setLocation(int[] coordinate) {
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.y = coordinate[1];
		params.alpha = 1.0f;
		params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.gravity = Gravity.TOP;
	}
	
}
