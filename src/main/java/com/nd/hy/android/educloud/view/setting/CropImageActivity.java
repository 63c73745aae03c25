/*
 * Crops a picture into a fixed-size avatar image and hands the saved result back to the caller.
 * bindView reads the source Uri from the "mCropUri" extra and starts LoadPictureTask, which
 * decodes a downscaled bitmap, rotates it by its EXIF angle and gives it to the CutAvatarView.
 * Save runs ProcessCropImageTask: it clips the view, scales to PortraitModify.SIZE_FOR_MY_AVATAR,
 * writes the image out and returns its Uri under the same "mCropUri" key with RESULT_OK. Two
 * static loading dialogs, one per task, are shown and dismissed around the work, and isCroping,
 * uri and mPrimaryBitmap are shared by the tasks, the click handler and onDestroy.
 */
package com.nd.hy.android.educloud.view.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.BitmapToolkit;
import com.nd.hy.android.educloud.util.PhotoUtil;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.cropimage.PortraitModify;
import com.nd.hy.android.educloud.view.base.BaseActivity;
import com.nd.hy.android.educloud.view.widget.CutAvatarView;
import com.nd.hy.android.commons.util.SafeAsyncTask;

import java.io.File;
import java.io.InputStream;

/**
 * 图像裁剪
 *
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    private CutAvatarView mCropView;

    private Button mBtnSave;

    private Button mBtnCancle;

    /**
     * Source picture from the caller; LoadPictureTask uses it both to decode and to find the file
     * whose EXIF angle is read.
     */
    private Uri mOriginalUri;

    /**
     * Static, so every CropImageActivity reuses the same dialog instance; showCorping shows it
     * under tag suffix 1 and hideCorping dismisses it.
     */
    private static CropImageLoadingDialogFragment mCropImageLoading = CropImageLoadingDialogFragment
            .newInstance(R.string.mine_pic_croping);

    /**
     * Loading counterpart, shown by showLoading under tag suffix 2 and dismissed by hideLoading.
     */
    private static CropImageLoadingDialogFragment mLoadImageLoading = CropImageLoadingDialogFragment
            .newInstance(R.string.mine_pic_loading);

    //获取状态栏高度
    private int mStatusBarHeight = 0;

    /**
     * Uri of the saved crop, set in ProcessCropImageTask's call and read when the result intent is
     * built.
     */
    private Uri uri;

    private boolean isSavePhoto = false;

    /**
     * Decoded source image, swapped for the rotated copy when rotation happens, and recycled in
     * onDestroy.
     */
    private Bitmap mPrimaryBitmap = null;

    private SafeAsyncTask mProcessCropImageTask;

    /**
     * Longest side in pixels that decodeUriAsBitmap aims for when choosing a sample size.
     */
    final int IMAGE_MAX_SIZE = 720;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portrait_crop;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bindView();
    }

    private void bindView() {
        mCropView = (CutAvatarView) this.findViewById(R.id.src_img);

        // Without the extra there is nothing to crop, so the screen closes at once; the return
        // keeps the buttons and the load task from being set up.
        if (getIntent() == null || !getIntent().hasExtra("mCropUri")) {
            showMessage("portrait_no_picture");
            finish();
            return;
        }

        mOriginalUri = Uri.parse(getIntent().getStringExtra("mCropUri"));

        mBtnSave = (Button) findViewById(R.id.btn_crop_save);
        mBtnSave.setOnClickListener(this);
        mBtnCancle = (Button) findViewById(R.id.btn_crop_cancle);
        mBtnCancle.setOnClickListener(this);

        new LoadPictureTask().execute();
    }

    /**
     * True from ProcessCropImageTask's onPreExecute until its onException or onFinally, which
     * keeps save from starting a second crop meanwhile.
     */
    private boolean isCroping = false;

    private void showCorping() {
        try {
            // Any exception while showing is swallowed, so the crop goes ahead without the
            // indicator.
            ViewUtil.safeShowDialogFragment(getSupportFragmentManager(),
                    new ViewUtil.IDialogBuilder<CropImageLoadingDialogFragment>() {
                        @Override
                        public CropImageLoadingDialogFragment build() {
                            return mCropImageLoading;
                        }
                    }, CropImageLoadingDialogFragment.class.getSimpleName() + 1);
        } catch (Exception e) {
        }
    }

    private void showLoading() {
        try {
            ViewUtil.safeShowDialogFragment(getSupportFragmentManager(),
                    new ViewUtil.IDialogBuilder<CropImageLoadingDialogFragment>() {
                        @Override
                        public CropImageLoadingDialogFragment build() {
                            return mLoadImageLoading;
                        }
                    }, CropImageLoadingDialogFragment.class.getSimpleName() + 2);
        } catch (Exception e) {
        }
    }

    private void hideCorping() {
        try {
            // Dismiss errors are ignored the same way.
            if (mCropImageLoading != null) {
                mCropImageLoading.dismiss();
            }
        } catch (Exception e) {
        }
    }

    private void hideLoading() {
        try {
            if (mLoadImageLoading != null) {
                mLoadImageLoading.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_crop_cancle:
                finish();
                break;
            case R.id.btn_crop_save:
                // A new task starts only when none has run yet or the last one has finished and
                // cleared isCroping; taps during a crop do nothing.
                if (mProcessCropImageTask == null || !isCroping) {
                    mProcessCropImageTask = new ProcessCropImageTask();
                    mProcessCropImageTask.execute();
                }

                break;
            default:
                break;
        }
    }

    private class LoadPictureTask extends SafeAsyncTask<Integer> {

        @Override
        public Integer call() throws Exception {
            // A null decode gives -1, which makes onSuccess show a failure toast and close the
            // screen.
            mPrimaryBitmap = decodeUriAsBitmap(mOriginalUri);

            if (mPrimaryBitmap != null) {
                // The EXIF angle is read from the local file behind the Uri; if that file does not
                // exist, the bitmap is kept as decoded, without rotation.
                File mCurrentPhotoFile = new File(PhotoUtil.getImgLocalPathByUri(CropImageActivity.this, mOriginalUri));
                if (mCurrentPhotoFile != null && mCurrentPhotoFile.exists()) {
                    int degree = 0;
                    if (mCurrentPhotoFile != null) {
                        degree = BitmapToolkit.getDegree(mCurrentPhotoFile.getAbsolutePath());
                    }
                    // Only a positive angle rotates; 0 means no orientation tag or one that needs
                    // no turn.
                    if (degree > 0) {
                        mPrimaryBitmap = BitmapToolkit.rotateBitmap(mPrimaryBitmap, degree);
                    }
                }
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        protected void onPreExecute() throws Exception {
            showLoading();
        }

        @Override
        protected void onSuccess(Integer result) throws Exception {

            hideLoading();

            if (result.intValue() == 0) {
                mCropView.setImageBitmap(mPrimaryBitmap);
            } else {
                ToastUtil.toast(R.string.mine_pic_load_fail);
                finish();
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            hideLoading();

            ToastUtil.toast(R.string.mine_pic_load_fail);

            // finish is posted to run 200 ms later instead of being called directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);

        }

        @Override
        protected void onFinally() throws RuntimeException {
            // Hiding here as well means the dialog is dismissed whichever path the task took.
            hideLoading();
        }
    }


    private class ProcessCropImageTask extends SafeAsyncTask<Integer> {

        @Override
        public Integer call() throws Exception {

            // A null clip means there is nothing to save, so the task reports -1.
            Bitmap cropBmp = mCropView.clip(false);

            if (cropBmp == null) {
                return -1;
            }

            // 转换成固定大小
            if (cropBmp.getHeight() != PortraitModify.SIZE_FOR_MY_AVATAR
                    && cropBmp.getWidth() != PortraitModify.SIZE_FOR_MY_AVATAR) {
                Bitmap newBmp = PhotoUtil.zoomBitmap(cropBmp,
                        PortraitModify.SIZE_FOR_MY_AVATAR, PortraitModify.SIZE_FOR_MY_AVATAR);
                cropBmp.recycle();
                cropBmp = newBmp;
            }

            // A null Uri from the write makes the task return -1.
            uri = PhotoUtil.insertImageToSD(getApplication(), cropBmp);

            Ln.d("crop_uri:" + String.valueOf(uri));

            // The bitmap is recycled once written, since only the Uri is passed on.
            if (cropBmp != null && !cropBmp.isRecycled()) {
                cropBmp.recycle();
            }

            return uri == null ? -1 : 0;
        }

        @Override
        protected void onPreExecute() throws Exception {
            super.onPreExecute();

            isCroping = true;

            showCorping();
        }

        @Override
        protected void onSuccess(Integer result) throws Exception {

            hideCorping();

            super.onSuccess(result);

            if (result.intValue() == 0) {

                // Result 0 implies uri is non-null; the result intent is set and the activity
                // closes 200 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("mCropUri", uri.toString());
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                }, 200);

            } else {
                // On failure the screen stays open, so save can be tapped again.
                ToastUtil.toast(R.string.mine_pic_crop_fail);
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);

            // isCroping is cleared here as well as in onFinally, so save works again after an
            // error.
            isCroping = false;

            hideCorping();

            ToastUtil.toast(R.string.mine_pic_crop_fail);
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();

            isCroping = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the source bitmap with the activity; the checks cover a failed load, or a bitmap
        // that was already recycled.
        if (mPrimaryBitmap != null && !mPrimaryBitmap.isRecycled()) {
            mPrimaryBitmap.recycle();
            mPrimaryBitmap = null;
        }
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream input = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only width and height; the stream is closed and opened again
            // for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options); // Just get image size
            input.close();

            int scale = 1;
            if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
                // Picks a power of two near longest side / IMAGE_MAX_SIZE. For 3000x2000: 720/3000
                // = 0.24, log(0.24)/log(0.5) ≈ 2.06, which rounds to 2, so scale is 4 and about
                // 750x500 is decoded. For 1000 px the exponent ≈ 0.47 rounds to 0, so scale stays
                // 1.
                scale = (int) Math.pow(
                        2.0,
                        (int) Math.round(Math.log(IMAGE_MAX_SIZE
                                / (double) Math.max(options.outHeight, options.outWidth))
                                / Math.log(0.5)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;


            input = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input, null, o2);
            input.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as a Uri that cannot be opened, is logged and gives null, which
            // LoadPictureTask turns into -1.
            Ln.e(e);
            return null;
        }
    }

    private void getBarHeight() {
        // Stores the top edge of the window's visible frame, the height covered above it by system
        // bars, in mStatusBarHeight.
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        mStatusBarHeight = frame.top;
    }

    //旋转图片
    private Bitmap rotateBitmap(Bitmap b, int degrees) {
        // A zero angle returns b unchanged; otherwise a rotated copy replaces b and b is recycled.
        // If memory runs out, the original is returned unrotated and not recycled.
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            try {
                Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                b.recycle();
                b = b2;
            } catch (OutOfMemoryError ex) {
            }
        }
        return b;
    }

    //获取图片旋转的角度
    private int getDegree(String picPath) {
        // Maps EXIF orientation to 90, 180 or 270 degrees; every other value, a missing tag and
        // any read error give 0.
        int degree = 0;
        try {
            ExifInterface eif = new ExifInterface(picPath);
            int ori = eif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    //默认不旋转
                    break;
            }
        } catch (Exception ex) {
        }
        return degree;
    }

}
