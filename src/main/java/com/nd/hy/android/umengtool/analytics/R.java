package com.nd.hy.android.umengtool.analytics;

public final class R {
}
