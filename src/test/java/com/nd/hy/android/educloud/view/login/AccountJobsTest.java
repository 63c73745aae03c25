package com.nd.hy.android.educloud.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.NDLoginCache;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.cache.SplashGuideCache;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.CourseType;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.RegisterVerifyCode;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.SplashActivity;
import com.nd.hy.android.educloud.view.course.CourseStudyActivity;
import com.nd.hy.android.educloud.view.course.CourseStudyTest;
import com.nd.hy.android.educloud.view.course.CourseVideoJobsTest;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.CourseTypeActivity;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.educloud.view.main.MainJobsTest;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.PlatFormActivity;
import com.nd.hy.android.educloud.view.main.RegisterInfoActivity;
import com.nd.hy.android.educloud.view.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, account and project, driven through the app's screens against the stub server. */
@RunWith(AppHost.Runner.class)
public class AccountJobsTest {

    // A logged-in user with a cached project goes from the splash straight to the home screen.
    @Test
    public void autoEnterForALoggedInUser() throws Exception {
        AppHost.awaitApp();
        signIn("teacher");
        Activity splash = launchSplash();
        AppHost.runUntil(() -> next(splash) != null, 10000);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals("1", Config.APP_ID);

        // Without a cached project the user picks one first.
        ProjectCache.save(null);
        started = null;
        Activity again = launchSplash();
        AppHost.runUntil(() -> next(again) != null, 10000);
        assertEquals(PlatFormActivity.class.getName(), next(again).getComponent().getClassName());
    }

    // A visitor enters the home screen on the default project and sees its modules; the
    // course module is open to visitors (its recommended course in the carousel, which a touch
    // opens, every type in the grid, each of which a touch opens, a type's courses with no hours
    // studied, a course's intro), a restricted one asks to log in and leads to the splash.
    @Test
    public void browseAsAVisitor() throws Exception {
        AppHost.awaitApp();
        Activity splash = launchSplash();
        AppHost.runUntil(() -> shown(splash, R.id.tv_visitor_login), 10000);
        click(splash.findViewById(R.id.tv_visitor_login));
        Intent home = take(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AuthProvider.INSTANCE.isVisitor());
        assertEquals(Config.APP_DEFAULT_ID, Config.APP_ID);

        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = screen.get();
        AppHost.runUntil(() -> MainJobsTest.titles(main).size() == 6, 10000);
        assertTrue(shown(main, R.id.gl_main));
        assertTrue(shown(main, R.id.btn_login));
        MainJobsTest.tap(main, "课程");
        Intent courses = take(main);
        assertEquals(CourseTypeActivity.class.getName(), courses.getComponent().getClassName());
        Activity module = Robolectric.buildActivity(CourseTypeActivity.class, courses).setup().get();
        View carousel = module.findViewById(R.id.rl_course_container);
        AppHost.runUntil(() -> CourseStudyTest.seen(carousel, "教师职业道德规范"), 10000);
        View image = MainJobsTest.shownView(carousel, R.id.iv_image);
        assertTrue(image.getGlobalVisibleRect(new android.graphics.Rect()));
        CourseVideoJobsTest.touch(module, image);
        assertEquals(101, ((Course) take(module).getSerializableExtra("current_course")).getCourseId());
        // under the type grid, the search strip shows its word on the screen
        assertTrue(CourseStudyTest.seen(module.findViewById(R.id.actv_search), "搜索课程"));
        android.widget.GridView types = module.findViewById(R.id.gl_course_type).findViewById(R.id.gridview);
        for (String type : new String[]{"信息技术", "师德修养"}) {
            AppHost.runUntil(() -> CourseStudyTest.seen(types, type), 10000);
            CourseVideoJobsTest.touch(module, CourseStudyTest.seenView(types, type));
            AppHost.runUntil(() -> shadowOf(module).peekNextStartedActivity() != null, 5000);
            assertEquals(type, ((CourseType) next(module).getSerializableExtra("courseTypeInfo")).getTitle());
        }
        Activity list = container(module);
        AppHost.runUntil(() -> AppHost.screen(list).contains("tv_course_name: 教师职业道德规范"), 10000);
        assertTrue(AppHost.screen(list).contains("tv_percent: 0%"));
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.plv_contents)).getRefreshableView();
        int row = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(row - rows.getFirstVisiblePosition()), row, rows.getItemIdAtPosition(row));
        Activity course = Robolectric.buildActivity(CourseStudyActivity.class, take(list)).setup().get();
        WebView intro = course.findViewById(R.id.webview);
        AppHost.runUntil(() -> shadowOf(intro).getLastLoadData() != null, 10000);
        assertTrue(shadowOf(intro).getLastLoadData().data.contains("解读教师职业道德规范的六项要求"));
        // the course's questions are read on its Q&A tab, but asking one needs a login
        AppHost.run(500);
        CourseStudyTest.tapText(course.getWindow().getDecorView(), "问答");
        AppHost.runUntil(() -> CourseStudyTest.hasText(course.getWindow().getDecorView(), "如何理解关爱学生？"), 10000);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(course.findViewById(R.id.iv_floating));
        assertEquals("游客不能使用此功能，请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        MainJobsTest.tap(main, "讨论");
        assertNull(take(main));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("游客不能使用此功能，请先登录", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        click(ask.findViewById(R.id.btn_confirm));
        assertEquals(SplashActivity.class.getName(), take(main).getComponent().getClassName());
        screen.pause().stop().destroy(); // the home screen leaves the app's event bus
    }

    // Log in with account and password; a user of one project goes straight to the home screen.
    @Test
    public void logInWithAccountAndPassword() throws Exception {
        AppHost.awaitApp();
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        logIn(login, "teacher", "secret");
        AppHost.runUntil(() -> next(login) != null, 15000);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(AuthProvider.INSTANCE.isUserLogin());
        assertEquals(10002L, AuthProvider.INSTANCE.getUserId());
        assertEquals("teacher", AuthProvider.INSTANCE.getLastUserAccount());
        assertEquals(1, ProjectCache.getProject().getProjectId());
    }

    // An unknown account is refused and stays on the login screen; the next try needs the
    // picture code, and a wrong code brings the code dialog back with a new code.
    @Test
    public void logInWithAnUnknownAccountIsRefused() throws Exception {
        Activity login = loginFromSplash();
        logIn(login, "nobody", "secret");
        AppHost.runUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(next(login));
        assertFalse(AuthProvider.INSTANCE.isUserLogin());

        // after a refusal the next login asks for the picture code first
        logIn(login, "teacher", "secret");
        AppHost.runUntil(() -> dialog(login, "LoginVerifyDialogFragment") != null, 5000);
        Dialog wrong = dialog(login, "LoginVerifyDialogFragment").getDialog();
        String code = read(AuthProvider.INSTANCE.getPicVerifyImage());
        ((CustomEditText) wrong.findViewById(R.id.cet_verify_code)).setText(code.equals("0000") ? "1111" : "0000");
        click(wrong.findViewById(R.id.btn_confirm));
        AppHost.runUntil(() -> "无效验证码".equals(ShadowToast.getTextOfLatestToast()) && dialog(login, "LoginVerifyDialogFragment") != null, 10000);
        assertNull(next(login));
        Dialog verify = dialog(login, "LoginVerifyDialogFragment").getDialog();
        ((CustomEditText) verify.findViewById(R.id.cet_verify_code)).setText(read(AuthProvider.INSTANCE.getPicVerifyImage()));
        click(verify.findViewById(R.id.btn_confirm));
        AppHost.runUntil(() -> next(login) != null, 15000);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    // Log in with an ND (staff number) account; a user of two projects is asked to pick one.
    @Test
    public void logInWithAnNdAccount() throws Exception {
        AppHost.awaitApp();
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        click(login.findViewById(R.id.tv_nd_login));
        Intent intent = take(login);
        assertEquals(NDLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity nd = Robolectric.buildActivity(NDLoginActivity.class, intent).setup().get();
        logIn(nd, "nd10001", "secret");
        AppHost.runUntil(() -> next(nd) != null, 15000);
        assertEquals(PlatFormActivity.class.getName(), next(nd).getComponent().getClassName());
        assertEquals(10001L, AuthProvider.INSTANCE.getUserId());
        assertEquals("nd10001", NDLoginCache.getLastAccount());
    }

    // An unknown staff number is refused with the server's message.
    @Test
    public void logInWithAnUnknownNdAccountIsRefused() throws Exception {
        AppHost.awaitApp();
        Activity nd = Robolectric.buildActivity(NDLoginActivity.class, new Intent()).setup().get();
        logIn(nd, "nd99999", "secret");
        AppHost.runUntil(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(next(nd));
        assertFalse(AuthProvider.INSTANCE.isUserLogin());
    }

    // The login screen's forgotten-password link opens the password web page, and the page answers.
    @Test
    public void forgotPasswordOpensTheWebPage() throws Exception {
        AppHost.awaitApp();
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        click(login.findViewById(R.id.tv_login_bottom_title));
        Activity page = container(login);
        WebView web = find(page, WebView.class);
        AppHost.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        // (the host's web view loads nothing: the page is fetched as the web view would)
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, http.getResponseCode());
        String body = new String(readAll(http.getInputStream()), "UTF-8");
        assertTrue(body, body.contains("找回密码") && body.contains(Config.SOLUTION));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        try (java.io.InputStream stream = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    // The login screen's user-protocol link opens the protocol in a web page with its title.
    @Test
    public void readTheUserProtocol() throws Exception {
        AppHost.awaitApp();
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        click(login.findViewById(R.id.tv_user_protocol));
        Activity page = container(login);
        WebView web = find(page, WebView.class);
        AppHost.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("user.html"));
        assertTrue(AppHost.screen(page).contains(page.getString(R.string.text_user_protocol)));
    }

    /** The splash's 登录, which opens the login screen. */
    public static Activity loginFromSplash() throws Exception {
        Activity splash = launchSplash();
        AppHost.runUntil(() -> shown(splash, R.id.btn_login), 10000);
        click(splash.findViewById(R.id.btn_login));
        return Robolectric.buildActivity(LoginActivity.class, take(splash)).setup().get();
    }

    /** The splash's 注册, which opens the register screen. */
    private static org.robolectric.android.controller.ActivityController<RegisterActivity> registerFromSplash() throws Exception {
        AppHost.awaitApp();
        Activity splash = launchSplash();
        AppHost.runUntil(() -> shown(splash, R.id.btn_register), 10000);
        click(splash.findViewById(R.id.btn_register));
        return Robolectric.buildActivity(RegisterActivity.class, take(splash)).setup();
    }

    /** The register screen's picture code, read off its image and confirmed. */
    private static void enterPictureCode(Activity register) throws Exception {
        AppHost.runUntil(() -> codeOf(dialog(register, "RegisterVerifyCodeFragment")) != null, 10000);
        DialogFragment verify = dialog(register, "RegisterVerifyCodeFragment");
        ((CustomEditText) verify.getDialog().findViewById(R.id.cet_verify_code)).setText(read(codeOf(verify).getVerifyImage()));
        click(verify.getDialog().findViewById(R.id.btn_confirm));
    }

    // Register a mobile account: picture code, SMS code, then the new account can log in.
    @Test
    public void registerANewMobileAccount() throws Exception {
        org.robolectric.android.controller.ActivityController<RegisterActivity> screen = registerFromSplash();
        Activity register = screen.get();
        ((CustomEditText) register.findViewById(R.id.cet_register_idcard)).setText("13900000009");
        ((CustomEditText) register.findViewById(R.id.cet_register_pwd)).setText("abc123");
        click(register.findViewById(R.id.btn_register));
        enterPictureCode(register);
        AppHost.runUntil(() -> dialog(register, "MobileSMSFragment") != null, 10000);
        Dialog sms = dialog(register, "MobileSMSFragment").getDialog();
        assertEquals("13900000009", ((TextView) sms.findViewById(R.id.tv_mobile)).getText().toString());
        AppHost.run(500);
        // a wrong SMS code is refused
        ((EditText) sms.findViewById(R.id.et_code)).setText("111111");
        click(sms.findViewById(R.id.btn_verify));
        AppHost.runUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(dialog(register, "RegisterSuccessFragment"));
        ((EditText) sms.findViewById(R.id.et_code)).setText("362514");
        click(sms.findViewById(R.id.btn_verify));
        AppHost.runUntil(() -> dialog(register, "RegisterSuccessFragment") != null, 10000);

        screen.pause().stop().destroy(); // the register screen leaves the app's event bus
        assertNotNull(AuthProvider.INSTANCE.login("13900000009", "abc123", null, null, Config.getSolution()).getAccessToken());
        assertTrue(AuthProvider.INSTANCE.isUserLogin());
    }

    // Register an ordinary account (the type picked in the register screen): picture code,
    // success, then the new account logs in from the login screen.
    @Test
    public void registerAnOrdinaryAccount() throws Exception {
        org.robolectric.android.controller.ActivityController<RegisterActivity> screen = registerFromSplash();
        Activity register = screen.get();
        click(register.findViewById(R.id.tv_register_type));
        AppHost.runUntil(() -> dialog(register, "RegisterTypeDialogFragment") != null, 5000);
        ListView types = dialog(register, "RegisterTypeDialogFragment").getDialog().findViewById(R.id.choice_dialog_fragment_listview_data);
        int account = -1;
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView label = types.getChildAt(i).findViewById(R.id.choice_dialog_fragment_item_txt_label);
            account = "账号".equals(label.getText().toString()) ? i : account;
        }
        assertTrue(AppHost.screen(register), account >= 0);
        types.performItemClick(types.getChildAt(account), account, account);
        AppHost.runUntil(() -> "账号".equals(((TextView) register.findViewById(R.id.tv_account_prefix)).getText().toString()), 5000);
        ((CustomEditText) register.findViewById(R.id.cet_register_idcard)).setText("wanglei01");
        ((CustomEditText) register.findViewById(R.id.cet_register_pwd)).setText("abc123");
        click(register.findViewById(R.id.btn_register));
        enterPictureCode(register);
        AppHost.runUntil(() -> dialog(register, "RegisterSuccessFragment") != null, 10000);
        click(dialog(register, "RegisterSuccessFragment").getDialog().findViewById(R.id.btn_register_login));
        Intent intent = take(register);
        screen.pause().stop().destroy(); // the register screen leaves the app's event bus
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        logIn(login, "wanglei01", "abc123");
        // (after an earlier refused login the login asks for the picture code first)
        AppHost.runUntil(() -> signedIn("wanglei01") || dialog(login, "LoginVerifyDialogFragment") != null, 15000);
        if (!signedIn("wanglei01")) {
            Dialog code = dialog(login, "LoginVerifyDialogFragment").getDialog();
            ((CustomEditText) code.findViewById(R.id.cet_verify_code)).setText(read(AuthProvider.INSTANCE.getPicVerifyImage()));
            click(code.findViewById(R.id.btn_confirm));
            AppHost.runUntil(() -> signedIn("wanglei01"), 15000);
        }
    }

    private static boolean signedIn(String account) {
        return AuthProvider.INSTANCE.isUserLogin() && account.equals(AuthProvider.INSTANCE.getLastUserAccount());
    }

    // From the start, a newcomer's home screen asks the profile to be completed; the form
    // offers a department, an area, an education and a date beside the text boxes; each is picked,
    // and what is saved makes the profile complete and shows on the personal information.
    @Test
    public void completeTheRegistrationProfile() throws Exception {
        Activity login = loginFromSplash();
        logIn(login, "newcomer", "secret");
        AppHost.runUntil(() -> next(login) != null, 15000);
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, take(login)).setup();
        Activity main = home.get();
        // the home guide and an advertisement come first
        AppHost.runUntil(() -> dialog(main, "GuideDialogFragment") != null || dialog(main, "CompleteUserInfoDialogFragment") != null, 10000);
        if (dialog(main, "GuideDialogFragment") != null) {
            click(dialog(main, "GuideDialogFragment").getDialog().findViewById(R.id.btn_i_know));
        }
        // (an advertisement closes itself three seconds after its picture shows)
        AppHost.runUntil(() -> dialog(main, "CompleteUserInfoDialogFragment") != null, 15000);
        click(dialog(main, "CompleteUserInfoDialogFragment").getDialog().findViewById(R.id.btn_sure));
        Intent intent = take(main);
        assertEquals(RegisterInfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(RegisterInfoActivity.class, intent).setup().get();
        android.view.ViewGroup fields = info.findViewById(R.id.ll_enroll_lay_optional);
        AppHost.runUntil(() -> fields.getChildCount() == 6, 10000);
        assertTrue(AppHost.screen(info).contains("手机"));
        ((EditText) fields.getChildAt(0).findViewById(R.id.component_edittext_input)).setText("13700000003");
        ((EditText) fields.getChildAt(1).findViewById(R.id.component_edittext_input)).setText("12345678");
        click(fields.getChildAt(2));
        choose(info, "莱州市教育局");
        choose(info, "莱州市第一中学");
        click(fields.getChildAt(3));
        choose(info, "山东省");
        choose(info, "烟台市");
        choose(info, "莱州市");
        click(fields.getChildAt(4));
        choose(info, "本科");
        click(fields.getChildAt(5).findViewById(R.id.component_textview_txt_choice));
        AppHost.runUntil(() -> dialog(info, "DtaeTimePickDialogFragment") != null, 5000);
        Dialog date = dialog(info, "DtaeTimePickDialogFragment").getDialog();
        ((android.widget.DatePicker) date.findViewById(R.id.datepicker)).updateDate(1992, 2, 3);
        click(date.findViewById(R.id.tv_confirm));
        AppHost.runUntil(() -> AppHost.screen(info).contains("1992年03月03日"), 5000);
        click(info.findViewById(R.id.tv_header_right));
        AppHost.runUntil(info::isFinishing, 10000);
        assertTrue(UserService.isUserInfoComplete());

        click(main.findViewById(R.id.iv_setting));
        Activity mine = container(main);
        // (Mine fetches the user again as it shows)
        AppHost.runUntil(com.nd.hy.android.hermes.frame.service.RequestServiceRunner::allStopped, 10000);
        click(mine.findViewById(R.id.rl_personal_info));
        Activity personal = container(mine);
        AppHost.runUntil(() -> AppHost.screen(personal).contains("tv_value: 1992-03-03"), 10000);
        for (String value : new String[]{"13700000003", "12345678", "莱州市第一中学", "山东省/烟台市/莱州市", "本科"}) {
            assertTrue(AppHost.screen(personal), AppHost.screen(personal).contains("tv_value: " + value));
        }
        home.pause().stop().destroy(); // the home screen leaves the app's event bus
    }

    /** Taps the row with this label in the shown choice dialogs (a row with a next level opens it). */
    private static void choose(Activity activity, String label) throws Exception {
        AppHost.runUntil(() -> choiceRow(activity, label) != null, 10000);
        View row = choiceRow(activity, label);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
    }

    private static View choiceRow(Activity activity, String label) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            ListView list = d != null && d.isShowing() ? d.findViewById(R.id.choice_dialog_fragment_listview_data) : null;
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.choice_dialog_fragment_item_txt_label);
                if (t != null && label.equals(t.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers


    /** Signs in as the app's login does (token, project list, the single or first project, the user). */
    public static void signIn(String account) throws Exception {
        assertNotNull(AuthProvider.INSTANCE.login(account, "secret", null, null, Config.getSolution()).getAccessToken());
        UserService.getProjectList();
        Project project = new Select().from(Project.class).where("userId=?", AuthProvider.INSTANCE.getUserId()).executeSingle();
        ProjectCache.save(project);
        Config.APP_ID = String.valueOf(project.getProjectId());
        UserService.getUserInfo(String.valueOf(AuthProvider.INSTANCE.getUserId()));
    }

    /** The splash once the guide has been seen and the statement accepted. */
    private static Activity launchSplash() throws Exception {
        SplashGuideCache.save(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("educloud", Context.MODE_PRIVATE).edit()
                .putBoolean("user_protocol_agreement", true).commit();
        return AppHost.launch().get();
    }

    public static void logIn(Activity login, String account, String password) {
        ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText(account);
        ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText(password);
        android.widget.CheckBox agree = login.findViewById(R.id.cb_privacy);
        if (!agree.isChecked()) {
            agree.performClick();
        }
        click(login.findViewById(R.id.btn_login_login));
    }

    /** Opens a fragment screen by its tag, as the app's ContainerActivity.start does. */
    public static Activity open(MenuFragmentTag tag, android.os.Bundle args) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(from, tag, args);
        return container(from);
    }

    /** Builds the ContainerActivity the activity started last. */
    public static Activity container(Activity from) {
        Intent intent = take(from);
        assertNotNull(intent);
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    private static Intent started;

    /** The activity the app started last (null before it starts one). */
    public static Intent next(Activity a) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            started = i;
        }
        return started;
    }

    /** The activity the app started last, forgotten once taken. */
    public static Intent take(Activity a) {
        Intent i = next(a);
        started = null;
        return i;
    }

    public static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    public static DialogFragment dialog(Activity activity, String simpleName) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName) && f.isAdded() && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static RegisterVerifyCode codeOf(DialogFragment verify) throws Exception {
        if (verify == null) {
            return null;
        }
        Field f = verify.getClass().getDeclaredField("mRegisterVerifyCode");
        f.setAccessible(true);
        return (RegisterVerifyCode) f.get(verify);
    }

    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** Reads the digits of a picture verify code (seven-segment digits), as the user does. */
    private static String read(String base64) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        int[][] probes = {{4, 5}, {8, 9}, {8, 19}, {4, 24}, {1, 19}, {1, 9}, {4, 15}};
        StringBuilder out = new StringBuilder();
        for (int x = 6; x + 9 < image.getWidth(); x += 12) {
            int mask = 0;
            for (int s = 0; s < probes.length; s++) {
                mask |= (image.getRGB(x + probes[s][0], probes[s][1]) & 0xff) < 0x80 ? 1 << s : 0;
            }
            for (int d = 0; d < SEGMENTS.length; d++) {
                if (SEGMENTS[d] == mask) {
                    out.append(d);
                }
            }
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, Class<T> type) {
        T found = find(activity.getWindow().getDecorView(), type);
        assertNotNull(type.getSimpleName() + " on " + AppHost.screen(activity), found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A tap, a moment after the last one (the app drops taps less than 500 ms apart). */
    public static void click(View v) {
        assertNotNull(v);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(v.performClick());
    }

    /** The app's clock starts again with each test; the last tap's time of an earlier test is forgotten. */
    @Before
    public void forgetEarlierTaps() throws Exception {
        reset();
    }

    /** Shared set-up of the job tests: no earlier tap, no started activity remembered. */
    public static void reset() throws Exception {
        Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        started = null;
    }
}
