/*
 * Three Universal Image Loader option presets for course study images, exposed as enum constants
 * through ImageDisplayStrategy. Each shows the course-study default drawable for an empty URI or a
 * failed load, caches in memory and on disk, and decodes as RGB_565 at two bytes per pixel without
 * alpha. They differ in the loading state: SIMPLE shows the drawable as a stub, STUDY_HOME_PAGE
 * shows it through showImageOnLoading, and NOT_LOADING sets no loading image.
 */
package com.nd.hy.android.educloud.util.image;

import android.graphics.Bitmap;

import com.nd.hy.android.educloud.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public enum CourseStudyImageDisplayStrategy implements ImageDisplayStrategy {
  SIMPLE(Options.optionSimple),
  NOT_LOADING(Options.optionNotLoading),
  STUDY_HOME_PAGE(Options.optionStudyHomePage);

  private DisplayImageOptions mOptions;
  CourseStudyImageDisplayStrategy(DisplayImageOptions options) {
    this.mOptions = options;
  }

  @Override
  public DisplayImageOptions getDisplayOptions() {
    return mOptions;
  }

  /**
   * Keeping the presets in a nested class lets the enum constant arguments name them: the holder
   * is initialized on first access, before any enum constructor stores the value.
   */
  private static class Options {
    private static final int DEFAULT_ANIMATE_TIME = 100;
    private static final DisplayImageOptions optionSimple = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.bg_default_course_study)
            .showImageForEmptyUri(R.drawable.bg_default_course_study)
            .showImageOnFail(R.drawable.bg_default_course_study)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static final DisplayImageOptions optionNotLoading = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.bg_default_course_study)
            .showImageOnFail(R.drawable.bg_default_course_study)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static final DisplayImageOptions optionStudyHomePage = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_default_course_study)
            .showImageForEmptyUri(R.drawable.bg_default_course_study)
            .showImageOnFail(R.drawable.bg_default_course_study)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
  }
}
