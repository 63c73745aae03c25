/*
 * Holds app-wide settings in static fields, which are filled from two JSON asset files chosen by
 * the platform. The project and API values are then derived from them. init must run before the
 * fields are read, and it also starts the auth module for the platform. The class also turns user
 * logo paths into full URLs against PIC_API.
 */
package com.nd.hy.android.educloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Config {

    public static boolean IS_MONKEY_RUNNER;
    public static int     CLIENT_ID;
    public static boolean APPLICATION_SHARE        = true;
    public static int     VIDEO_TYPE               = 1;
    public static boolean VIDEO_CONFERENCE;
    public static boolean ND_LOGIN;
    public static String  PPD_APP_ID;
    public static String  PPD_SERVER_PUBLIC_KEY;
    public static String  PPD_CLIENT_PRIVATE_KEY;
    public static boolean NO_DIGITS;
    public static String  PASSPORT_URL             = "http://passport.portal.example/custom/%s/m/forget";
    public static boolean SYNC_TO_AUC;
    public static String  REG_ACCOUNT_TYPE;
    public static String  ACCOUNT_TYPE             = "帐号";
    public static int     VIDEO_QUALITY;
    public static String  FEEDBACK_APPKEY;
    public static String  APP_CLIENT;
    public static int     DOCUMENT_TYPE            = 1;
    public static boolean INDEX_CAN_REG;
    public static String  INDEX_TOP_SUB_TITLE      = "";
    public static String  INDEX_BOTTOM_TITLE       = "http://study.portal.example/point/home?projectid=%s";
    public static String  INDEX_BOTTOM_TIP;
    public static String  REG_DEFAULT_TYPE;
    public static String  POINT_RULE_URL;
    public static String  RANK_RULE_URL_1;
    public static String  RANK_RULE_URL_2;
    public static String  RANK_RULE_URL_3;
    public static String  RANK_RULE_URL_4;
    public static String  RANK_RULE_URL_5;
    public static String  RANK_RULE_URL_6;
    public static String  ABOUT_BOTTOM_TIP;
    public static String  ABOUT_CONTENT;
    public static String  RAW_API;
    public static String  API_URL;
    public static String  PIC_API;
    public static String  AUC_API;

    public static String APP_ID;
    public static String CACHE_PATH;
    public static String APP_DEFAULT_ID;
    public static String PLAT_CODE;
    public static String SOLUTION;

    /**
     * Assigned only here, so the NORMAL asset pair and the non-test auth setting are used.
     */
    private static Platform platform = Platform.NORMAL;

    public static void init(Context context, String cachePath) {
        platform.init(context);

        CACHE_PATH = cachePath;

        // Any failure while reading or parsing the assets is printed and init returns. Fields keep
        // their defaults or the values already loaded, and API_URL and APP_ID are left unset.
        try {
            loadConfigs();
            // A cached project overrides any APP_ID read from the files.
            if (ProjectCache.getProject() != null) {
                APP_ID = String.valueOf(ProjectCache.getProject().getProjectId());
            }
            API_URL = RAW_API;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Platform getPlatform() {
        return platform;
    }

    /**
     * Maps an empty or unset SOLUTION to null.
     */
    public static String getSolution() {
        return TextUtils.isEmpty(SOLUTION) ? null : SOLUTION;
    }

    /**
     * The app file is read second, so for a key present in both files, its value wins.
     */
    private static void loadConfigs() throws IOException {
        // 初始化api config
        InputStream inputStream = AppContextUtil.getContext().getAssets().open(platform.getApiConfig());
        initApiConfig(inputStream, Config.class);

        // 初始化app config
        inputStream = AppContextUtil.getContext().getAssets().open(platform.getAppConfig());
        initApiConfig(inputStream, Config.class);

    }

    private static void initApiConfig(InputStream inputStream, Class cls) {
        InputStreamReader reader = new InputStreamReader(inputStream);
        GsonBuilder builder = new GsonBuilder();
        // Called with no modifiers, this clears Gson's default exclusion of static and transient
        // fields, so fromJson writes each matching JSON key into Config's static fields. The
        // returned instance is discarded, and keys with no matching field are ignored.
        builder.excludeFieldsWithModifiers();
        Gson g = builder.create();
        g.fromJson(reader, cls);
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String initUserLogo(String url) {
        return Config.convertUserLogo(url);
    }

    public static String convertUserLogo(String lPicUrl) {
        String result = doConvertUserLogo(lPicUrl);
        Ln.d("pic url:%s", result);
        return result;
    }

    /**
     * Null or empty input gives "". A value starting with "http" (https too) is returned as is.
     * "~/a.png" becomes PIC_API + "/a.png", "a.png" becomes PIC_API +
     * "/data/uploadfile/userlogo/a.png", and "/a.png" gets no extra slash.
     */
    private static String doConvertUserLogo(String lPicUrl) {
        if (TextUtils.isEmpty(lPicUrl)) {
            return "";
        }
        if (lPicUrl.startsWith("http")) {
            return lPicUrl;
        }
        if (lPicUrl.startsWith("~")) {
            lPicUrl = replaceOne(lPicUrl, "~", PIC_API);
        } else {
            lPicUrl = generateLogoUrl(lPicUrl);
        }
        return lPicUrl;
    }

    private static String generateLogoUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(PIC_API);
        sb.append("/data/uploadfile/userlogo");
        if (!url.startsWith("/")) {
            sb.append('/');
        }
        sb.append(url);
        url = sb.toString();
        return url;
    }

    /**
     * Replaces only the first occurrence, so "~/x~" becomes replacement + "/x~". Text is returned
     * unchanged when it or searchString is empty, when replacement is null, or when there is no
     * match. So with PIC_API null, a "~" path stays as it is.
     */
    private static String replaceOne(String text, String searchString,
                               String replacement) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(searchString) || replacement == null) {
            return text;
        }
        int start = 0;
        int end = text.indexOf(searchString, start);
        if (end == -1) {
            return text;
        }
        int replLength = searchString.length();
        int increase = replacement.length() - replLength;
        increase = (increase < 0 ? 0 : increase);
        increase *= 1;
        StringBuilder buf = new StringBuilder(text.length() + increase);
        while (end != -1) {
            buf.append(text.substring(start, end)).append(replacement);
            start = end + replLength;
            end = -1;
            break;
        }
        buf.append(text.substring(start));
        return buf.toString();
    }

    public static boolean supPpd() {
        return false;
    }

    /**
     * Falls back to APP_DEFAULT_ID from the config files when no project is cached.
     */
    public static String getProjectId(){
        Project project = ProjectCache.getProject();
        return project == null ? APP_DEFAULT_ID : String.valueOf(project.getProjectId());
    }
}
