/*
 * Base fragment that creates its view through onBaseCreateView and then hands that view to
 * bindView, and offers short and long toast helpers.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

abstract public class ExerciseBaseFragment extends Fragment {
	
	protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	protected abstract void bindView(View contentView, Bundle savedInstanceState);
	
	/**
	 * Final so every subclass gets the same create-then-bind order; bindView receives exactly the
	 * view the first hook returned.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = onBaseCreateView(inflater, container, savedInstanceState);
		bindView(contentView, savedInstanceState);
		return contentView;
	}
	
	protected void showMessage(CharSequence msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showMessageHold(CharSequence msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}
	
}
