package com.nd.hy.android.auth.impl;

/**
 * Told when the signed-in user signs out.
 */
public interface OnUserChangeStateListener {
    void onUserLogout();
}
