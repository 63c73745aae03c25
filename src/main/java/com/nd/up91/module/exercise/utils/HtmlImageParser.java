/*
 * Supplies drawables for img tags while Html renders text into a TextView, loading images
 * asynchronously. getDrawable returns a URLDrawableProxy immediately. The proxy's bitmap is filled
 * either at once from a static cache shared by all instances, or later when ImageLoader finishes.
 * After the bitmap is filled, resizeContainer schedules doResize so the TextView lays out again
 * around the new image size. The TextView is held weakly, and each step returns early once it has
 * been collected.
 */
package com.nd.up91.module.exercise.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * ImageGetter接口的实现类.
 */
public class HtmlImageParser implements Html.ImageGetter {

	final WeakReference<TextView> mContainerRef;
	final int                     mLimitWidth;
	
	/**
	 * Keyed by image source. An entry is added on every load completion, and nothing here ever
	 * removes entries.
	 */
	private static Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();

	/**
	 * Construct the obj with a reference of the TextView.
	 * 
	 * @param containerRef
	 *            : TextView that contains the URLDrawable waits to be update
	 */
	public HtmlImageParser(final TextView containerRef, int limitWidth) {
		mContainerRef = new WeakReference<TextView>(containerRef);
		mLimitWidth = limitWidth;
	}

	@Override
	public Drawable getDrawable(final String source) {
		final URLDrawableProxy drawableWrapper = new URLDrawableProxy();

		// Returns null, meaning no drawable at all, when the container is already gone.
		if (mContainerRef.get() == null) {
			return null;
		}
		
		Bitmap bitmap = bitmapMap.get(source);
		if (bitmap != null) { // 从缓存中读取
			final TextView container = mContainerRef.get();
			if (container == null) {
				return drawableWrapper;
			}
			
			if (bitmap != null) {
				drawableWrapper.setBitmapResource(container.getContext(), 
						bitmap, mLimitWidth);
				
				drawableWrapper.setBounds(0, 0,
						drawableWrapper.getIntrinsicWidth(), drawableWrapper.getIntrinsicHeight());
				resizeContainer(drawableWrapper);
			}
		} else {

			// The proxy returned below is still empty at this point; its bitmap and bounds are set
			// only inside the listener.
			ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
				@Override
	            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					super.onLoadingComplete(imageUri, view, bitmap);
					Log.d("HtmlImageParser.onLoadingComplete", imageUri);
					
					// 缓存 bitmap
					bitmapMap.put(source, bitmap);
					
					// The bitmap is cached before this check, so a later getDrawable for the same
					// source can reuse it even if this view is gone.
					final TextView container = mContainerRef.get();
					if (container == null) {
						return;
					}
					
					if (bitmap != null) {
						drawableWrapper.setBitmapResource(container.getContext(), 
								bitmap, mLimitWidth);
						
						drawableWrapper.setBounds(0, 0,
								drawableWrapper.getIntrinsicWidth(), drawableWrapper.getIntrinsicHeight());
						resizeContainer(drawableWrapper);
					}
	            }
			});
		}
		return drawableWrapper;
	}
	
	private void resizeContainer(final Drawable drawable)
	{
		final TextView container = mContainerRef.get();
		if (container == null) {
			return;
		}
		// Posting through the view runs doResize on its UI thread 200 ms later, even when the call
		// comes from the loader's callback.
		container.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				doResize();
			}
		}, 200);
	}

	/**
	 * Resize TextView
	 */
	private void doResize()
	{
		final TextView container = mContainerRef.get();
		if (container == null) {
			return;
		}
		container.invalidate();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// Lifting the height cap (on Ice Cream Sandwich and later) or clearing ellipsizing (on
			// older versions) lets the view grow to show the image instead of cutting it off.
			container.setMaxHeight(99999);
		}
		else
		{
			container.setEllipsize(null);
		}

		ViewParent parent = container.getParent();
		if (parent != null)
		{
			parent.requestLayout();
		}
		container.invalidate();
	}

}
