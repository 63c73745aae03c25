/*
 * Small Android UI helpers that start another activity, check the running API level, swap an
 * ImageView's bitmap with an optional fade, and format string resources through the application
 * instance. setImageViewWithAnimation uses the API checks to choose between view property
 * animation and a TransitionDrawable cross-fade.
 */
package com.nd.up91.ui.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.nd.up91.core.base.App;

public class UIUtils
{
    public static final int ANIMATION_FADE_IN_TIME = 250;

    public static void move2Activity(Class<?> activity, Activity fromContext, Bundle bundle, boolean shouldFinishCurrentActivity)
    {
        Intent intent = new Intent(fromContext, activity);
        if (null != bundle)
            intent.putExtras(bundle);
        // The new activity is started before finish is called, so the caller closes only after the
        // launch request has been made.
        fromContext.startActivity(intent);

        if (shouldFinishCurrentActivity)
            fromContext.finish();
    }

    public static boolean hasHoneycomb()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasICS()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Shared start layer for the cross-fade when the ImageView has no drawable yet.
     */
    private final static ColorDrawable transparentDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void setImageViewWithAnimation(final ImageView imageView, final Bitmap bitmap, boolean animate)
    {
        if (animate && hasHoneycombMR1())
        {
            // Shrinks the view to 95% and fades it out, then swaps the bitmap in the end callback.
            // With no current drawable the fade-out takes 0 ms, so the new image is set at once
            // and only fades in.
            imageView.animate().scaleY(0.95f).scaleX(0.95f).alpha(0).setDuration(imageView.getDrawable() == null ? 0 : ANIMATION_FADE_IN_TIME).setListener(new AnimatorListenerAdapter()
            {
                // The fade-in below sets the listener to null because the view's animator keeps
                // its listener. Without that, the fade-in's end would run this callback again and
                // restart the cycle.
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Set the bitmap and fade in
                    imageView.setImageBitmap(bitmap);

                    // Fade it back in
                    imageView.animate().alpha(1).scaleY(1f).scaleX(1f).setDuration(ANIMATION_FADE_IN_TIME).setListener(null);
                }
            });
        }
        else
        {
            if (animate)
            {
                final Drawable initialDrawable;
                if (imageView.getDrawable() != null)
                    initialDrawable = imageView.getDrawable();
                else
                    initialDrawable = transparentDrawable;

                final BitmapDrawable bitmapDrawable = new BitmapDrawable(App.getApplication().getResources(), bitmap);
                // Older devices cross-fade over 250 ms from the current drawable, or from a
                // transparent one, to the new bitmap.
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]
                    {
                            initialDrawable,
                            bitmapDrawable
                    });

                imageView.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(ANIMATION_FADE_IN_TIME);
            }
            else
            {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public static String getStringById(int id, Object... args)
    {
        return App.getApplication().getString(id, args);
    }
}
