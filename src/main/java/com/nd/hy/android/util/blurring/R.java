package com.nd.hy.android.util.blurring;

public final class R {
}
