package com.nd.hy.android.educloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.hy.android.educloud.p1035";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "p1035";
  public static final int VERSION_CODE = 2400002;
  public static final String VERSION_NAME = "2.4.2";
}
