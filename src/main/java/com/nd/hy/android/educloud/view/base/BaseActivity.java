/*
 * Applies the app-wide font theme before inflating the subclass layout and binding its views, and
 * reports resume and pause to the analytics agent. The theme read at creation is kept, so each
 * resume can compare it with the current global value and restart the screen with its own intent
 * if the font style changed meanwhile.
 */
package com.nd.hy.android.educloud.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.hermes.frame.view.HermesActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends HermesActivity {
    private int curStyle;
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        curStyle = EduCloudApp.mFontStyle;
        setTheme(EduCloudApp.mFontStyle);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    protected void showMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) return;
        Toast.makeText(this, message,Toast.LENGTH_SHORT).show();
    }
    protected abstract int getLayoutId();
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        checkStyle();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    public void checkStyle(){
        if(curStyle != EduCloudApp.mFontStyle){
            Intent intent = getIntent();
            // Restarts with the same intent and no transition animation, so the new font style
            // takes effect without visible switching.
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }
}
