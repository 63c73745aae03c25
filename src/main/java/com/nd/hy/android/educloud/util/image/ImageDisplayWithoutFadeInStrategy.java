/*
 * Nine Universal Image Loader presets for avatars, home modules, ads and similar images; each enum
 * constant hands its options to ImageDisplayStrategy callers. Unlike the course-study presets,
 * none of these sets a loading or stub image. All cache in memory and on disk and decode as
 * RGB_565. They differ only in the drawables for an empty URI and for a failed load.
 */
package com.nd.hy.android.educloud.util.image;

import android.graphics.Bitmap;

import com.nd.hy.android.educloud.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public enum ImageDisplayWithoutFadeInStrategy implements ImageDisplayStrategy {

    /**
     * General default that uses the course-study background for both empty and failed loads.
     */
    INSTANCE(Options.options),
    USER_AVATAR(Options.userOptions),
    /**
     * Home images use a default drawable for an empty URI but a separate load-fail drawable.
     */
    HOME_AVATAR(Options.homeOptions),
    /**
     * Same as HOME_AVATAR, except that a failed load also shows the home default.
     */
    HOME_DEFAULT_AVATAR(Options.homeDefaultOptions),
    PARTY_AVATAR(Options.partyOptions),
    QRCODE_AVATAR(Options.qrcodeOptions),
    /**
     * HOME_MODULE sets no fallback drawables at all, only caching and decoding.
     */
    HOME_MODULE(Options.homeModuleOptions),
    ADS_MODULE(Options.adsOptions),
    DISABUS(Options.disabus);

    private DisplayImageOptions options;

    private ImageDisplayWithoutFadeInStrategy(DisplayImageOptions options) {
        this.options = options;
    }

    @Override
    public DisplayImageOptions getDisplayOptions() {
        return options;
    }

    /**
     * Nested holder so the enum constant arguments can name these fields; it is initialized on
     * first access from those constant declarations.
     */
    private static class Options {
        private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_default_course_study)
                .showImageOnFail(R.drawable.bg_default_course_study)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        /**
         * User images fall back to the same drawable for both an empty URI and a failure.
         */
        private static final DisplayImageOptions userOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_none)
                .showImageOnFail(R.drawable.img_none)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        private static final DisplayImageOptions homeOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_home_default)
                .showImageOnFail(R.drawable.img_load_fail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        private static final DisplayImageOptions homeDefaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_home_default)
                .showImageOnFail(R.drawable.img_home_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        /**
         * Party images use their own default for an empty URI but the shared load-fail drawable
         * for failures.
         */
        private static final DisplayImageOptions partyOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_party_default)
                .showImageOnFail(R.drawable.img_load_fail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        
        private static final DisplayImageOptions disabus = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_disabus_default)
        .showImageOnFail(R.drawable.ic_disabus_default)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

        /**
         * QR code images fall back to the load-fail drawable in both cases.
         */
        private static final DisplayImageOptions qrcodeOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_load_fail)
                .showImageOnFail(R.drawable.img_load_fail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        private static final DisplayImageOptions homeModuleOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        private static final DisplayImageOptions adsOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_ads_fail)
                .showImageOnFail(R.drawable.img_ads_fail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
