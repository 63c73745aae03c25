/*
 * Static UI helpers with no shared state: float formatting, toasts built from a request Bundle's
 * "message" entry, a hint text whose placeholder is a tappable colored link, an end-of-animation
 * callback, and adding a dialog fragment under a tag unless a visible one already holds it. The
 * hint path runs from resetTrainEmptyView to genDefaultTrainHintMessage to genTrainHintMessage,
 * reading resources through App.getApplication().
 */
package com.nd.hy.android.educloud.view.exam.helper;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.nd.up91.core.base.App;
import com.nd.up91.core.ui.helper.ToastHelper;

public class ViewUtil {

    public static int getRealDisplayHeight(Window window) {
        final Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * Whole values print without decimals, so 3.0f gives "3"; others round to one decimal: 2.46f
     * times 10 is 24.6, Math.round gives 25, and dividing by 10 gives "2.5".
     */
    public static String getFloatString(float f) {
        final int i = (int) f;
        final float ff = f;
        if (ff == i)
            return String.valueOf(i);
        else {
            return String.valueOf((double) Math.round(f*10)/10);
        }
    }
    /**
     * Same rule with two decimals: 2.456f gives 245.6, rounds to 246 and prints "2.46".
     */
    public static String getFloatString2(float f) {
        final int i = (int) f;
        final float ff = f;
        if (ff == i)
            return String.valueOf(i);
        else {
            return String.valueOf((double) Math.round(f*100)/100);
        }
    }

    /**
     * A null Bundle gets a generic failure toast, a Bundle without a "message" key shows nothing,
     * and a message over 100 characters is cut to its first 100 plus "...".
     */
    public static void showDefaultRequestFail(Bundle data) {
        if(data == null) {
            ToastHelper.toast(App.getApplication(), "网络请求失败");
            return;
        }
        if (data.containsKey("message")) {
            String message = data.getString("message");
            if (message.length() > 100) {
                message = message.substring(0, 100) + "...";
            }
            ToastHelper.toast(App.getApplication(), message);
        }
    }

    /**
     * True only when a non-null message was toasted, so callers can fall back to their own
     * handling on false.
     */
    public static boolean showRequestServiceError(Bundle data) {
        if ( data == null ) {
            return false;
        }
        String msg = data.getString("message");
        if ( msg != null ) {
            ToastHelper.toast(msg);
        } else {
            return false;
        }
        return true;
    }

    public static void resetTrainEmptyView(TextView tvTrainNoData) {
        tvTrainNoData.setText(genDefaultTrainHintMessage());
        // LinkMovementMethod is what makes the URLSpan in the hint respond to taps.
        tvTrainNoData.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static SpannableStringBuilder genDefaultTrainHintMessage() {
        Resources resources = App.getApplication().getResources();
        return genTrainHintMessage(resources.getString(R.string.train_no_study_website),
                resources.getString(R.string.train_sign_up),
                android.R.color.darker_gray
        );
    }

    public static SpannableStringBuilder genTrainHintMessage(String textBefore,
                                                             String textAfter,
                                                             int actionColorId
    ) {
        // The offsets below rely on textBefore already holding its trailing space: "abc" becomes
        // "abc ", so the five-character placeholder spans offsets 4 to 9.
        textBefore = textBefore + " ";
        textAfter = " " + textAfter;
        String action = "-----";
        String str = textBefore+action+textAfter;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // The data position is reset to 0 so URLSpan's constructor reads back the placeholder just
        // written as its URL; the parcel is recycled once the span exists.
        Parcel parcle = Parcel.obtain();
        parcle.writeString(action);
        parcle.setDataPosition(0);
        builder.setSpan(
                new URLSpan(parcle),
                textBefore.length(),
                textBefore.length() + action.length(),
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE
        );
        parcle.recycle();
        builder.setSpan(
                new ForegroundColorSpan(
                        App.getApplication().getResources().getColor(actionColorId)),
                textBefore.length(),
                textBefore.length() + action.length(),
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE
        );
        return builder;
    }

    /**
     * Replaces any listener already set on the animation; only the end callback runs the action.
     */
    public static void bindActionForAnimEnd(Animation anim, final Runnable action) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                action.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * A visible fragment under the tag means nothing is done; none found means the builder makes
     * one; a found one that is added but not visible is dismissed and rebuilt.
     * commitAllowingStateLoss avoids the exception a plain commit throws after the host's state is
     * saved.
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager, IDialogBuilder<T> iDialogBuilder, String tag) {
        T df = (T) fragmentManager.findFragmentByTag(tag);
        if(df == null) {
            df = iDialogBuilder.build();
        } else if(df.isVisible()) {
            return;
        }

        if(df.isAdded()) {
            df.dismiss();
            df = iDialogBuilder.build();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(df, tag);
        ft.commitAllowingStateLoss();
    }

    public static interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
