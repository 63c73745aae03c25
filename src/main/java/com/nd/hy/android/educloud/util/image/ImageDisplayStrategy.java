/*
 * Each implementation hands back one DisplayImageOptions set for showing images.
 */
package com.nd.hy.android.educloud.util.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 一种图片显示方式（Universal Image Loader 的显示参数）
 */
public interface ImageDisplayStrategy {

    DisplayImageOptions getDisplayOptions();
}
