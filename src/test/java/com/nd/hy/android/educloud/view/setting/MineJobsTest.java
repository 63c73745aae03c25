package com.nd.hy.android.educloud.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.nd.hy.android.educloud.view.login.AccountJobsTest.click;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.container;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.dialog;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.find;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.open;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.signIn;
import static com.nd.hy.android.educloud.view.login.AccountJobsTest.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Mine", the profile, messages and notices, sharing, feedback and the conference tip. */
@RunWith(AppHost.Runner.class)
public class MineJobsTest {

    @Before
    public void setUp() throws Exception {
        com.nd.hy.android.educloud.view.login.AccountJobsTest.reset();
        AppHost.awaitApp();
        signIn("student");
    }

    /** "Mine", opened from the home screen's setting icon; its controller, to leave and come back to it. */
    private static ActivityController<ContainerActivity> mine() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        click(main.findViewById(R.id.iv_setting));
        Intent intent = take(main);
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup();
    }

    // The home screen's setting icon opens "Mine" with the user, the project and the unread badge.
    @Test
    public void openMine() throws Exception {
        Activity mine = mine().get();
        AppHost.runUntil(() -> AppHost.screen(mine).contains("张晓明"), 5000);
        String screen = AppHost.screen(mine);
        assertTrue(screen, screen.contains("帐号:370683199001010011"));
        assertTrue(screen, screen.contains("莱州教育云"));
        assertTrue(mine.findViewById(R.id.tv_msg_remain).isShown());
    }

    // My personal information is shown and edited (the name, not editable, has no box);
    // the saved values show on the screen, and again when it is opened anew from "Mine".
    @Test
    public void viewAndEditMyPersonalInformation() throws Exception {
        Activity mine = mine().get();
        click(mine.findViewById(R.id.rl_personal_info));
        Activity info = container(mine);
        AppHost.runUntil(() -> info.findViewById(R.id.tv_edit).isShown(), 10000);
        String screen = AppHost.screen(info);
        assertTrue(screen, screen.contains("张晓明") && screen.contains("13800000001") && !screen.contains("QQ"));
        click(info.findViewById(R.id.tv_edit));
        Activity edit = container(info);
        android.view.ViewGroup form = edit.findViewById(R.id.ll_ed_personal_info);
        AppHost.runUntil(() -> AppHost.screen(edit).contains("QQ"), 10000);
        assertTrue(AppHost.screen(edit), !edit.findViewById(R.id.tv_name).isShown() && !edit.findViewById(R.id.tv_flag).isShown());
        java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
        collect(form, android.widget.EditText.class, inputs);
        inputs.get(0).setText("13800000099");
        inputs.get(inputs.size() - 1).setText("10001");
        click(edit.findViewById(R.id.tv_header_right));
        AppHost.runUntil(edit::isFinishing, 10000);
        AppHost.runUntil(() -> AppHost.screen(info).contains("13800000099") && AppHost.screen(info).contains("10001"), 10000);

        click(mine.findViewById(R.id.rl_personal_info));
        Activity again = container(mine);
        String shown = AppHost.screen(again);
        assertTrue(shown, shown.contains("13800000099") && shown.contains("QQ") && shown.contains("10001"));
    }

    private static <T extends View> void collect(View v, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The shown views of the type on the screen whose text contains the given text. */
    private static <T extends View> java.util.List<T> shown(Activity activity, Class<T> type, String text) {
        java.util.List<T> all = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, all);
        all.removeIf(v -> !v.isShown() || !text(v).contains(text));
        return all;
    }

    // A picture from the album is cropped and uploaded as my avatar; my information, opened
    // anew from "Mine", shows it from its address.
    @Test
    public void changeMyAvatar() throws Exception {
        ActivityController<ContainerActivity> controller = mine();
        Activity mine = controller.get();
        click(mine.findViewById(R.id.rl_personal_info));
        controller.pause().stop();
        Activity info = container(mine);
        AppHost.runUntil(() -> info.findViewById(R.id.rl_photo).isShown(), 10000);
        AppHost.storageCard();
        click(info.findViewById(R.id.rl_photo));
        AppHost.runUntil(() -> dialog(info, "PickAblumDialogFragment") != null, 5000);
        click(dialog(info, "PickAblumDialogFragment").getDialog().findViewById(R.id.tv_from_album));

        // the album hands back a picture
        java.io.File picture = new java.io.File(info.getCacheDir(), "album.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x20a040));
        g.fillRect(0, 0, 200, 200);
        javax.imageio.ImageIO.write(image, "png", picture);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));

        // the crop screen saves the cut picture
        Intent cropRequest = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        AppHost.run(300); // the picture loads behind a loading dialog first
        AppHost.runUntil(() -> dialog(crop, "CropImageLoadingDialogFragment") == null, 10000);
        click(crop.findViewById(R.id.btn_crop_save));
        AppHost.runUntil(crop::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(info).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        AppHost.runUntil(() -> dialog(info, "ImageUploadingDialogFragment") != null, 5000);
        AppHost.runUntil(() -> dialog(info, "ImageUploadingDialogFragment") == null, 10000);
        take(info); // the album's and the crop screen's requests, answered above
        info.finish();
        controller.restart().start().resume();
        click(mine.findViewById(R.id.rl_personal_info));
        android.widget.ImageView avatar = container(mine).findViewById(R.id.iv_user);
        AppHost.runUntil(() -> shows(avatar, 0x20a040), 10000);
    }

    /** Whether the image view shows a picture of about that colour in its middle (a JPEG shifts it a little). */
    private static boolean shows(android.widget.ImageView v, int rgb) {
        if (!(v.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
            return false;
        }
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
        int pixel = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((pixel >> shift & 0xff) - (rgb >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    // System messages are listed; an unread one opened loses its unread mark. The 系统公告 tab
    // has one header bar, the screen's; back from a notice (the screen stopped while covered, as on a
    // phone), the messages are listed again.
    @Test
    public void readSystemMessages() throws Exception {
        ActivityController<ContainerActivity> controller = mine();
        Activity mine = controller.get();
        AppHost.runUntil(() -> mine.findViewById(R.id.tv_msg_remain).isShown(), 10000);
        click(mine.findViewById(R.id.tv_system_message));
        controller.pause();
        ActivityController<ContainerActivity> screen = Robolectric.buildActivity(ContainerActivity.class, take(mine)).setup();
        Activity messages = screen.get();
        AppHost.runUntil(() -> AppHost.screen(messages).contains("本周六晚 22:00 至 24:00 系统维护。"), 10000);
        ListView list = find(messages, ListView.class);
        for (String message : new String[]{"请在本月底前完成必修课程。", "本周六晚 22:00 至 24:00 系统维护。"}) {
            int row = rowOf(list, message);
            list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
            // the list reloads once the message is read: its row loses its mark before the next tap
            AppHost.runUntil(() -> !list.getChildAt(rowOf(list, message) - list.getFirstVisiblePosition()).findViewById(R.id.iv_status).isShown(), 10000);
        }
        // read, the rows lose their unread mark
        AppHost.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View mark = list.getChildAt(i).findViewById(R.id.iv_status);
                if (mark != null && mark.isShown()) {
                    return false;
                }
            }
            return true;
        }, 10000);

        click(shown(messages, TextView.class, "系统公告").get(0));
        assertEquals(1, shown(messages, SimpleHeader.class, "").size());
        ListView notices = shown(messages, ListView.class, "关于开展寒假教师培训的通知").get(0);
        int row = rowOf(notices, "关于开展寒假教师培训的通知");
        notices.performItemClick(notices.getChildAt(row - notices.getFirstVisiblePosition()), row, 0);
        screen.pause().stop();
        Activity detail = container(messages);
        AppHost.runUntil(() -> detail.findViewById(R.id.tv_title).isShown(), 10000);
        detail.finish();
        screen.restart().start().resume();
        click(shown(messages, TextView.class, "系统消息").get(0));
        AppHost.runUntil(() -> AppHost.screen(messages).contains("本周六晚 22:00 至 24:00 系统维护。"), 10000);
        messages.finish();
    }

    // A notice of the list opens its detail page.
    @Test
    public void readANoticeDetail() throws Exception {
        Activity notices = open(MenuFragmentTag.SystemNoticeFragment, null);
        AppHost.runUntil(() -> AppHost.screen(notices).contains("关于开展寒假教师培训的通知"), 10000);
        ListView list = find(notices, ListView.class);
        int row = rowOf(list, "关于开展寒假教师培训的通知");
        list.performItemClick(list.getChildAt(row), row, 0);
        Activity detail = container(notices);
        TextView title = detail.findViewById(R.id.tv_title);
        AppHost.runUntil(() -> "关于开展寒假教师培训的通知".equals(title.getText().toString()) && title.isShown(), 10000);
    }

    // Sharing the app, from "Mine"'s settings, shows the QR code of the project's share link
    // and offers that link to the system share sheet.
    @Test
    public void shareTheApp() throws Exception {
        Activity mine = mine().get();
        click(mine.findViewById(R.id.tv_setting));
        Activity setting = container(mine);
        click(setting.findViewById(R.id.tv_share));
        Activity share = container(setting);
        android.widget.ImageView qr = share.findViewById(R.id.iv_qrcode);
        AppHost.runUntil(() -> share.findViewById(R.id.ll_content).isShown()
                && qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10000);
        click(share.findViewById(R.id.tv_header_right));
        Intent chooser = take(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("/files/pages/share.html?projectId=1"));

        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        String link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        assertTrue(link + " / " + text, text.endsWith("\n" + link));
    }

    // Feedback goes to the feedback service (a stand-in: it opens nothing) and the screen stays.
    @Test
    public void sendFeedback() throws Exception {
        Activity setting = open(MenuFragmentTag.SettingFragment, null);
        click(setting.findViewById(R.id.tv_feed_back));
        AppHost.run(200);
        assertEquals(null, take(setting));
        assertTrue(!setting.isFinishing());
    }

    // "Mine" offers the video-conference row; it opens the tip.
    @Test
    public void readTheVideoConferenceTip() throws Exception {
        Activity mine = mine().get();
        View row = mine.findViewById(R.id.tv_video_conference);
        assertTrue(row.isShown());
        click(row);
        AppHost.runUntil(() -> dialog(mine, "VideoConferenceTipDialog") != null, 5000);
        String screen = AppHost.screen(mine);
        assertTrue(screen, screen.substring(screen.indexOf("dialog ")).contains("视频会议"));
        click(dialog(mine, "VideoConferenceTipDialog").getDialog().findViewById(R.id.btn_sure));
        AppHost.runUntil(() -> dialog(mine, "VideoConferenceTipDialog") == null, 5000);
    }

    /** The list row (as performItemClick counts it, headers included) that shows the text. */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return i + list.getFirstVisiblePosition();
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String text(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
