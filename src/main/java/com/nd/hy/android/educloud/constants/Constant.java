/*
 * Holds app-wide settings: a preferences file name and fixed URLs as final constants. Alongside
 * them are mutable static fields, a comment flag and a reporting interval with its set-flag, which
 * any code can change at runtime.
 */
package com.nd.hy.android.educloud.constants;

/**
 * Constant
 */
public class Constant {

    public static final String SHARED_PREFERENCES_NAME = "educloud";

    public static boolean isEnableComment;

    public static int REPORTING_TIME = 120000;
    public static boolean REPORTING_TIME_SET;

    public static final String USER_PROTOCOL_URL = "http://static.example/app/user.html";

    public static final String DEFAULT_USER_PROTOCOL_URL = "http://open.example/app/mobile/UserProtocol";

    public static final String USER_PRIVACY_URL = "http://static.example/app/private20.html";
}
