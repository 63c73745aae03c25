package com.nd.hy.android.educloud.view.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.AllowMobileNetDownloadCache;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.view.SplashActivity;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.educloud.view.main.PlatFormActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static com.nd.hy.android.educloud.view.login.AccountJobsTest.click;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.find;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.logIn;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.container;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.next;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.open;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.signIn;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project choice and the settings screen against the stub server. */
@RunWith(AppHost.Runner.class)
public class SettingJobsTest {

    @Before
    public void setUp() throws Exception {
        com.nd.hy.android.educloud.view.login.AccountJobsTest.reset();
        AppHost.awaitApp();
    }

    // After logging in from the start with two projects the user picks one; the switch tip
    // stays on the back key and its 确定 enters the home screen.
    @Test
    public void chooseTheProject() throws Exception {
        Activity login = com.nd.hy.android.educloud.view.login.AccountJobsTest.loginFromSplash();
        logIn(login, "student", "secret");
        AppHost.runUntil(() -> next(login) != null, 15000);
        Intent intent = take(login);
        assertEquals(PlatFormActivity.class.getName(), intent.getComponent().getClassName());
        Activity platform = Robolectric.buildActivity(PlatFormActivity.class, intent).setup().get();
        ListView list = find(platform, ListView.class);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3, 10000);
        assertTrue(AppHost.screen(platform).contains("郓城党员学习"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        click(platform.findViewById(R.id.tv_sure));
        // a first-time user reads the switch tip first: the back key leaves it, only its 确定 closes it
        AppHost.runUntil(() -> tip() != null, 10000);
        tip().onBackPressed();
        AppHost.run(300);
        assertTrue(tip() != null && next(platform) == null);
        click(tip().getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.runUntil(() -> next(platform) != null, 10000);
        assertEquals(MainActivity.class.getName(), next(platform).getComponent().getClassName());
        assertEquals(1, ProjectCache.getProject().getProjectId());
    }

    // Switching the project from "Mine" starts the app again at the splash on the new project.
    @Test
    public void switchTheProjectFromMine() throws Exception {
        signIn("student");
        Activity mine = open(MenuFragmentTag.MineFragment, null);
        click(mine.findViewById(R.id.rl_project));
        Activity platform = container(mine);
        ListView list = find(platform, ListView.class);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3 && list.getChildCount() >= 3, 10000);
        // the project list's own request done: a late list update selects the current project again
        AppHost.runUntil(com.nd.hy.android.hermes.frame.service.RequestServiceRunner::allStopped, 10000);
        AppHost.run(300);
        // another project than the current one
        int current = ProjectCache.getProject().getProjectId();
        int pick = 0;
        while (!(list.getItemAtPosition(pick) instanceof Project)
                || ((Project) list.getItemAtPosition(pick)).getProjectId() == current) {
            pick++;
        }
        int other = ((Project) list.getItemAtPosition(pick)).getProjectId();
        list.performItemClick(list.getChildAt(pick), pick, 0);
        click(platform.findViewById(R.id.tv_sure));
        AppHost.runUntil(() -> next(platform) != null, 10000);
        assertEquals(SplashActivity.class.getName(), take(platform).getComponent().getClassName());
        assertEquals(other, ProjectCache.getProject().getProjectId());
    }

    private static AlertDialog tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    // Logging out asks first, drops the sign-in and goes back to the splash.
    @Test
    public void logOut() throws Exception {
        signIn("teacher");
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        click(setting.findViewById(R.id.tv_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertEquals(SplashActivity.class.getName(), take(setting).getComponent().getClassName());
        assertFalse(AuthProvider.INSTANCE.isUserLogin());
        assertEquals("teacher", AuthProvider.INSTANCE.getLastUserAccount());
    }

    // The settings show no NEW badge or spinner before a check; checking on demand reports
    // the newest version (the update service has none), still without NEW.
    @Test
    public void checkForAnUpdate() throws Exception {
        signIn("teacher");
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        assertFalse(setting.findViewById(R.id.tv_update_new).isShown() || setting.findViewById(R.id.pb_update).isShown());
        click(setting.findViewById(R.id.rl_update));
        TextView tag = setting.findViewById(R.id.tv_update_tag);
        AppHost.runUntil(() -> tag.isShown() && setting.getString(R.string.setting_newest_version).equals(tag.getText().toString()), 5000);
        assertFalse(setting.findViewById(R.id.tv_update_new).isShown() || setting.findViewById(R.id.pb_update).isShown());
    }

    // The update service answers on its own thread. A failed check gives the row back and says
    // so; an answer that comes once the user has left the settings is let be.
    @Test
    public void updateCheckAnsweredOnTheServiceThread() throws Exception {
        signIn("teacher");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(from, MenuFragmentTag.SettingFragment, null);
        ActivityController<ContainerActivity> screen = Robolectric.buildActivity(ContainerActivity.class, take(from)).setup();
        Activity setting = screen.get();
        Fragment fragment = ((FragmentActivity) setting).getSupportFragmentManager().getFragments().get(0);
        Field field = SettingFragment.class.getDeclaredField("updateListener");
        field.setAccessible(true);
        IFlytekUpdateListener listener = (IFlytekUpdateListener) field.get(fragment);
        UpdateInfo[] answer = new UpdateInfo[1];
        field.set(fragment, (IFlytekUpdateListener) (code, info) -> answer[0] = info);
        click(setting.findViewById(R.id.rl_update));
        AppHost.run(300);
        onServiceThread(() -> listener.onResult(-1, null));
        AppHost.run(300);
        assertTrue(setting.findViewById(R.id.rl_update).isEnabled() && !setting.findViewById(R.id.pb_update).isShown());
        assertEquals("请求更新失败！", ShadowToast.getTextOfLatestToast());
        click(setting.findViewById(R.id.rl_update));
        AppHost.run(300);
        click(setting.findViewById(R.id.tv_header_left));
        screen.pause().stop().destroy();
        onServiceThread(() -> listener.onResult(0, answer[0]));
        AppHost.run(300);
    }

    private static void onServiceThread(Runnable answer) throws Exception {
        Throwable[] thrown = new Throwable[1];
        Thread service = new Thread(answer);
        service.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        service.start();
        service.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    // A user who may change the password does so, and signs in again.
    @Test
    public void changeMyPassword() throws Exception {
        signIn("teacher");
        new CheckUserIsCanModifyPwdTask().execute(); // as the home screen does on open
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        AppHost.run(500);
        assertTrue(AuthProvider.INSTANCE.isCanModifyPwd());
        click(setting.findViewById(R.id.tv_change_pwd));
        Activity change = container(setting);
        ((CustomEditText) change.findViewById(R.id.cet_old_pwd)).setText("secret");
        ((CustomEditText) change.findViewById(R.id.cet_new_pwd)).setText("secret2");
        click(change.findViewById(R.id.tv_header_right));
        AppHost.runUntil(() -> next(change) != null, 10000);
        assertEquals(SplashActivity.class.getName(), take(change).getComponent().getClassName());
        assertFalse(AuthProvider.INSTANCE.isUserLogin());
    }

    // A user who may not change the password here is led to the password-safety page.
    @Test
    public void passwordSafetyPageWhenThePasswordCannotBeChanged() throws Exception {
        signIn("newcomer");
        new CheckUserIsCanModifyPwdTask().execute(); // as the home screen does on open
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        AppHost.runUntil(() -> !AuthProvider.INSTANCE.isCanModifyPwd(), 5000);
        click(setting.findViewById(R.id.tv_change_pwd));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.findViewById(R.id.btn_confirm));
        Activity page = container(setting);
        assertTrue(AppHost.screen(page).contains(page.getString(R.string.setting_change_pwd_title)));
        // the page's address carries the sign-in token, so it goes over https
        String address = shadowOf((WebView) page.findViewById(R.id.fg_base_webview_webview)).getLastLoadedUrl();
        assertTrue(address, address.startsWith("https://") && address.endsWith(AuthProvider.INSTANCE.getUserAccessToken()));
    }

    // The mobile-data switch allows downloads on mobile data, and takes it back.
    @Test
    public void allowDownloadsOnMobileData() throws Exception {
        signIn("teacher");
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        boolean before = AllowMobileNetDownloadCache.isChecked();
        click(setting.findViewById(R.id.sh_allowed_mobile));
        assertEquals(!before, AllowMobileNetDownloadCache.isChecked());
        click(setting.findViewById(R.id.sh_allowed_mobile));
        assertEquals(before, AllowMobileNetDownloadCache.isChecked());
    }

    // The font switch turns on the large font and the screen is shown again with it.
    @Test
    public void switchTheFontSize() throws Exception {
        signIn("teacher");
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        click(setting.findViewById(R.id.sh_change_word));
        assertEquals(R.style.AppTheme_Font_Large, EduCloudApp.mFontStyle);
        assertTrue(setting.isFinishing());
        Intent again = take(setting);
        assertEquals(setting.getIntent().getComponent(), again.getComponent());
        click(setting.findViewById(R.id.sh_change_word));
        assertEquals(R.style.AppTheme_Font_Normal, EduCloudApp.mFontStyle);
    }

    // The cache size is shown, and clearing empties the cache.
    @Test
    public void clearTheCache() throws Exception {
        signIn("teacher");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        TextView size = setting.findViewById(R.id.tv_cache_size);
        AppHost.run(300);
        assertNotEquals("0", size.getText().toString());
        click(setting.findViewById(R.id.ll_clear_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        AppHost.runUntil(() -> !cached.exists() && size.getText().toString().startsWith("0"), 5000);
    }

    // About us shows the version and the app's description.
    @Test
    public void aboutUs() throws Exception {
        signIn("teacher");
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        click(setting.findViewById(R.id.tv_about_us));
        Activity about = container(setting);
        AppHost.run(200);
        String screen = AppHost.screen(about);
        assertTrue(screen, screen.contains(Config.ABOUT_CONTENT));
        assertTrue(screen, screen.contains("v" + com.nd.hy.android.educloud.BuildConfig.VERSION_NAME));
    }
}
