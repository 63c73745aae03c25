package com.nd.hy.android.educloud.view.main;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.SharedPreferencesUtil;
import com.nd.hy.android.educloud.view.base.BaseActivity;

/**
 * 设置界面
 */
public class SetActivity extends BaseActivity {

    @BindView(R.id.rb_font_normal)
    RadioButton mRbFontNormal;
    @BindView(R.id.rb_font_large)
    RadioButton mRbFontLarge;
    @BindView(R.id.rg_main)
    RadioGroup mRgMain;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        mRgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_font_normal:
                        SharedPreferencesUtil.commitFontStyle(SetActivity.this, 0);
                        break;
                    case R.id.rb_font_large:
                        SharedPreferencesUtil.commitFontStyle(SetActivity.this, 1);
                        break;
                    default:
                        break;
                }
                checkStyle();
            }
        });

        // A value matching neither style id leaves both buttons unchecked.
        switch (EduCloudApp.mFontStyle) {
            case R.style.AppTheme_Font_Normal:
                mRgMain.check(R.id.rb_font_normal);
                break;
            case R.style.AppTheme_Font_Large:
                mRgMain.check(R.id.rb_font_large);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }
}
