package com.nd.hy.android.reader.image.widget.photoview;

import android.widget.ImageView;

/**
 * The reader's PhotoView attacher: the PhotoView library's (uk.co.senab.photoview), whose listener
 * types (OnMatrixChangedListener, OnViewTapListener) the reader's page views use.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
