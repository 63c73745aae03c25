/*
 * Helpers for screen measurement, image loading, toasts, spanned hint text, animation callbacks
 * and dialog display, all as static methods with no shared state. Most read the app context
 * through AppContextUtil, so they can run without a caller-supplied Context. The hint-text pair
 * builds on itself: resetTrainEmptyView calls genDefaultTrainHintMessage, which fills
 * genTrainHintMessage from string resources. safeShowDialogFragment relies on IDialogBuilder to
 * create a fresh dialog only when one is needed.
 */
package com.nd.hy.android.educloud.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class ViewUtil {
    /**
     * Supplies a new dialog on demand, so safeShowDialogFragment can skip building one when a
     * dialog with the same tag is already showing.
     */
    public interface IDialogBuilder<T extends DialogFragment> {

        T build();

    }


    /**
     * The ResizeOptions make the pipeline decode the image at about width by height rather than at
     * full size. Passing the view's current controller as the old controller lets Fresco reuse it
     * instead of allocating a new one.
     */
    public static void fastLoadFresco(Uri uri, SimpleDraweeView targetControl, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).
                setResizeOptions(new ResizeOptions(width, height)).build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(targetControl.getController());
        targetControl.setController(controllerBuilder.setImageRequest(request).build());
    }

    public static int getRealDisplayWidth(Context context) {
        // Reads the resource display metrics, so the value reflects the current configuration,
        // such as orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 3dp at density 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Fills a fresh metrics object from the default display of the window manager, rather than
        // from the resources used by getRealDisplayWidth.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;
    }

    public static int getRealDisplayHeight(Window window) {
        Rect frame = new Rect();
        // The visible display frame is the part of the window not covered by system decorations,
        // so this height can be smaller than the full screen height.
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    public static String getFloatString(float f) {
        // Whole values print without a decimal part, so 3.0 gives "3". Other values are rounded to
        // one decimal, so 2.46 gives round(24.6) = 25, then 2.5.
        int i = (int) f;
        if (f == i) {
            return String.valueOf(i);
        } else {
            return String.valueOf(Math.round(f * 10) / 10.0);
        }
    }

    public static String getFloatString2(float f){
        // Same as getFloatString, but rounds to two decimals. For example, 1.234 gives
        // round(123.4) = 123, then 1.23.
        int i =(int)f;
        if (f == i){
            return String.valueOf(i);
        } else {
            return String.valueOf(Math.round(f * 100) / 100.0d);
        }
    }


    public static void showDefaultRequestFail(Bundle bundle) {
        // A null bundle shows the generic network-failure text. A bundle without a "message" key
        // shows nothing.
        if (bundle == null) {
            SuperToast.create(AppContextUtil.getContext(),
                    AppContextUtil.getContext().getString(R.string.net_request_fail),
                    1)
                    .show();
            return;
        }
        if (bundle.containsKey("message")) {
            String message = bundle.getString("message");
            // Long server messages are cut to their first 100 characters plus "..." so the toast
            // stays readable.
            if (message.length() > 100) {
                message = message.substring(0, 100) + "...";
            }
            SuperToast.create(AppContextUtil.getContext(),
                    message,
                    1)
                    .show();
        }

    }

    /**
     * Returns true only when a message was toasted, so the caller can fall back to its own
     * handling when this returns false.
     */
    public static boolean showRequestServiceError(Bundle bundle) {
        if (bundle != null) {
            String message = bundle.getString("message");
            if (message != null) {
                SuperToast.create(AppContextUtil.getContext(), message, 1).show();
                return true;
            }
        }
        return false;
    }

    /**
     * 重置训练空视图的文字布局
     * @param tvEmpty 传入的TextView
     */
    public static void resetTrainEmptyView(TextView tvEmpty) {
        tvEmpty.setText(genDefaultTrainHintMessage());
        // LinkMovementMethod is what makes the URLSpan in the text respond to taps. Without it,
        // the link only shows as styled text.
        tvEmpty.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static SpannableStringBuilder genDefaultTrainHintMessage() {
        Resources res = AppContextUtil.getContext().getResources();
        return genTrainHintMessage(res.getString(R.string.train_no_study_website), res.getString(R.string.train_sign_up), R.color.gray_99);
    }

    /**
     * 生成可以动态修改的训练空视图文字布局
     * @param message1 前置消息
     * @param message2 请求消息
     * @param colorId 动态链接的颜色
     * @return 生成的最后数据
     */
    public static SpannableStringBuilder genTrainHintMessage(String message1, String message2, int colorId) {
        // The final text is message1, a space, the middle tip, a space, then message2. Only the
        // middle tip gets the link and colour spans. For example, with message1 "ab", message0 is
        // "ab " and the spans run from 3 to 3 plus the tip length.
        String mMiddleStr = Config.ABOUT_BOTTOM_TIP;
        String message0 = message1 + " ";
        String message3 = " " + message2;

        String txt_info = message0 + mMiddleStr + message3;
        SpannableStringBuilder builder = new SpannableStringBuilder(txt_info);

        //设置点击跳转
        Parcel t = Parcel.obtain();
        // The URLSpan is rebuilt from a Parcel that holds the tip string, so the link target is
        // the tip text itself. Rewinding to position 0 is needed so the constructor reads that
        // string from the start.
        t.writeString(mMiddleStr);
        t.setDataPosition(0);
        URLSpan clickableSpan = new URLSpan(t);   //参数：URL
        t.recycle();
        // INCLUSIVE_INCLUSIVE means text later inserted at either edge of the tip also takes the
        // link.
        builder.setSpan(clickableSpan, message0.length(), message0.length() + mMiddleStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);    //参数：点击部分和点击事件

        //设置字体颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(colorId));
        builder.setSpan(colorSpan, message0.length(), message0.length() + mMiddleStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);    //参数：要设置的颜色 和 颜色部分

        return builder;
    }

    public static void bindActionForAnimEnd(Animation animation, final Runnable runnable) {
        // setAnimationListener keeps a single listener, so this replaces any listener already set
        // on the animation. Only the end callback runs the action.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * The method is synchronized on the class, so two callers can't both pass the tag lookup and
     * add two dialogs with one tag. The result depends on the lookup: if no fragment has the tag,
     * a new dialog is built; if one exists and is visible, nothing happens; if one exists but is
     * added without being visible, it is dismissed and rebuilt.
     */
    public static synchronized <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager, IDialogBuilder<T> builder, String tag) {
        DialogFragment old = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (old == null) {
            old = builder.build();
        } else {
            if (old.isVisible()) return;
        }

        if (old.isAdded()) {
            old.dismiss();
            old = builder.build();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(old, tag);
        // Allowing state loss avoids the exception that a normal commit throws after the host has
        // saved its instance state. The cost is that the dialog may be lost if the state is
        // restored.
        transaction.commitAllowingStateLoss();
    }
}
