/*
 * A dialog shown after a successful registration, with the account and the server's message, that
 * sends the user on to the login screen. newInstance stores both values as plain strings under the
 * keys the @Restore fields use. The only way out closes the register activity and opens
 * LoginActivity.
 */
package com.nd.hy.android.educloud.view.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.RegisterResult;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.educloud.view.login.LoginActivity;

/**
 * 注册成功：显示注册的账号和服务器的提示，“立即登录”关闭注册页并打开登录页
 */
public class RegisterSuccessFragment extends BaseDialogFragment {

    @Restore("register_account")
    private String mAccount;
    @Restore("register_message")
    private String mMessage;

    public static RegisterSuccessFragment newInstance(RegisterResult registerResult, String account) {
        RegisterSuccessFragment fragment = new RegisterSuccessFragment();
        Bundle args = new Bundle();
        args.putString("register_account", account);
        // A null result gives a null message, which afterCreate hides.
        args.putString("register_message", registerResult == null ? null : registerResult.getMessage());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_success;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 只能经“立即登录”离开
        setCancelable(false);
        ((TextView) mRootView.findViewById(R.id.tv_register_success_account)).setText("账号：" + mAccount);
        TextView message = (TextView) mRootView.findViewById(R.id.tv_register_success_message);
        message.setText(mMessage);
        // Hidden for a null or empty message, so no blank line shows.
        message.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.btn_register_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap that arrives after the dialog has lost its activity.
                if (getActivity() == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host activity closes the registration screen, so pressing back
                // does not return to it.
                getActivity().finish();
            }
        });
    }
}
