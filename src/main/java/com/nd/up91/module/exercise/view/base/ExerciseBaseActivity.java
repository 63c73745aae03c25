/*
 * Base activity that removes the window title, sets the layout a subclass names, then hands
 * control to the subclass's afterCreate hook. It also gives subclasses short and long toast
 * helpers.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

public abstract class ExerciseBaseActivity extends FragmentActivity {
	
	protected void showMessage(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showMessageHold(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The title feature must be requested before setContentView, so this step has to come
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// A layout id of 0 names no layout, and the window is left empty.
		if (getLayoutId() != 0)
			setContentView(getLayoutId());
		
		// afterCreate runs only after the content view is in place, so subclasses can find their
		// views there.
		afterCreate(savedInstanceState);
		
	}
	
	protected abstract void afterCreate(Bundle savedInstanceState);
	
	protected abstract int getLayoutId();

}
