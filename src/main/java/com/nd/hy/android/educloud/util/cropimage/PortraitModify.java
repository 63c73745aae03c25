/*
 * Drives a profile-photo flow: picks an image from the camera or the gallery, copies it to a
 * temporary file, sends that copy to CropImageActivity, and hands the cropped image's URI to
 * OnCropImageSucessListener. The open...Menu methods start activities through mFragment, so they
 * work with the Fragment constructor. The host must forward its onActivityResult to
 * myOnActivityResult, which moves through request codes 1 or 2, then 3. photoUri, mCropUri,
 * mOrginCameraFile and mCropCameraFile carry state between those steps. The Handler constructors
 * instead decode a Bitmap up front and report a failure by sending HANDLER_ERROR.
 */
package com.nd.hy.android.educloud.util.cropimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.PhotoUtil;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.setting.CropImageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class PortraitModify
{
    public static int MAX_SIZE_FOR_SHOWAVATAR = 1920;
    /**
     * Used as both the crop output width and height, so avatars come out 640 by 640.
     */
    public static int SIZE_FOR_MY_AVATAR = 640;

    public interface OnCropImageSucessListener
    {
        void succeedCropImage(Uri cropImageUri);
    }

    private static final String TAG = "PortraitModify";
    private Activity mContext=null;
    private OnCropImageSucessListener mListener = null;
    private Dialog mDialog = null;

    private Fragment mFragment;

    private File mOrginCameraFile = null;
    private File mCropCameraFile = null;

    private Bitmap mMyAvatar = null;
    private boolean mShowDialog = false;

    /**
     * Request codes passed to startActivityForResult and matched again in myOnActivityResult.
     */
    public static final int CAMERA_PICKED_WITH_DATA = 1;
    public static final int PHOTO_PICKED_WITH_DATA = 2;
    public static final int CROP_PHOTO_WITH_DATA = 3;
    /**
     * What values the Handler constructors send. Of these, only HANDLER_ERROR is sent by this
     * code.
     */
    public static final int HANDLER_ERROR = 0;
    public static final int HANDLER_SUCCESS = 1;
    public static final int HANDLER_FAILE = 2;

    private Uri photoUri = null;
    private Uri mCropUri = null;
    private Uri mMyAvatarUri = null;

    /**
     * Removes only the temporary copy made for cropping, never the original camera or gallery
     * file.
     */
    public void deleTempCameraFile ()
    {
        if (mCropCameraFile !=null)
        {
            Ln.v(TAG,"mCropCameraFile is delete ");
            mCropCameraFile.delete();
        }
    }

    private void initHeadImage()
    {
        mMyAvatar = null;
    }

    /**
     * CropImageActivity gets the output size and the current mCropUri as a string, so mCropUri
     * must be set before this is called.
     */
    private Intent getCropImageIntent(int w, int h) {
        Intent intent = new Intent();
        intent.setClass(mContext, CropImageActivity.class);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        intent.putExtra("mCropUri", mCropUri.toString());
        return intent;
    }

    public void myOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and calls without a listener or activity, are ignored and leave any
        // temporary file in place.
        if (resultCode == Activity.RESULT_OK && mListener !=null && mContext != null) {
            if (requestCode == CAMERA_PICKED_WITH_DATA) {


                if (photoUri == null)
                    return;

                try{
                    StringBuilder pathValue = new StringBuilder();
                    String fileName = PhotoUtil.GetGUID();
                    // A return value of 0 means the temp directory path was written into
                    // pathValue. The copy's file name is a GUID plus the extension of
                    // mOrginCameraFile, which at this point is the .jpg file set by
                    // openImageCaptureMenu.
                    int error = PhotoUtil.getTempPath(pathValue);
                        if (error == 0){
                            pathValue.append(fileName);
                            pathValue.append(".");
                            pathValue.append(PhotoUtil.getFileExt(mOrginCameraFile));
                            mCropCameraFile = new File(pathValue.toString());
                        }
                        // The original is re-read from photoUri, the output URI handed to the
                        // camera app.
                        mOrginCameraFile = new File(photoUri.getPath());

                        // The do-while(false) serves as a breakable block. When the camera did not
                        // write to the requested file, the image is found through the content URI
                        // the result returned instead.
                        do {
                            if (!mOrginCameraFile.exists()) {
                                if (data.getData() == null)
                                    return;

                                // URI Change to File Path
                                photoUri = data.getData();
                                Cursor cursor = mContext.getContentResolver().query (photoUri, null,null,null,null);
                                try{
                                    cursor.moveToFirst();
                                    // The DATA column holds the image's file path. If the column
                                    // is absent, idx is negative and the method returns without
                                    // cropping.
                                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                                    do{
                                        if (idx >= 0){
                                            String path = cursor.getString(idx);
                                            File tempFile = new File(path);
                                            if (!PhotoUtil.CopyFile(tempFile, mCropCameraFile)) {
                                                deleTempCameraFile ( );
                                                return;
                                            }
                                            mCropUri = Uri.fromFile(mCropCameraFile);
                                            // This break skips the return below, so only a found
                                            // path continues to the crop step.
                                            break;
                                        }
                                        return;
                                    }while (false);
                                } catch (Exception ee)
                                {
                                    throw ee;
                                }finally
                                {
                                    if (cursor!=null)
                                        cursor.close();
                                }
                            } else{
                                if (!PhotoUtil.CopyFile(mOrginCameraFile, mCropCameraFile)) {
                                    deleTempCameraFile ( );
                                    return;
                                }
                                mCropUri = Uri.fromFile(mCropCameraFile);
                            }
                        }while (false);

                    // photoUri ends up as a file URI of the original, whichever branch located it.
                    photoUri = Uri.fromFile(mOrginCameraFile);
                    Intent cropImageIntent = getCropImageIntent(SIZE_FOR_MY_AVATAR, SIZE_FOR_MY_AVATAR);
                    mFragment.startActivityForResult(cropImageIntent, CROP_PHOTO_WITH_DATA);
                }catch(Exception e){
                    e.printStackTrace();
                    deleTempCameraFile ( );
                }

            } else if (requestCode == PHOTO_PICKED_WITH_DATA) {
                try {
                    photoUri = data.getData();
                    if (photoUri == null)
                        return;

                    // The gallery result is a content URI, turned into a local path so the file
                    // can be copied to a GUID-named temporary file.
                    String file_path = PhotoUtil.getImgLocalPathByUri(mContext, photoUri);
                    Ln.v(TAG, "photo path: " + file_path);

                    mOrginCameraFile = new File(file_path);
                    if (!mOrginCameraFile.exists()) {
                        ToastUtil.toast(R.string.please_select_image_file);
                        return;
                    }
                    StringBuilder path = new StringBuilder();
                    String fileName = PhotoUtil.GetGUID();
                    int error = PhotoUtil.getTempPath(path);

                    if (error == 0) {
                        path.append(fileName);
                        path.append(".");
                        path.append(PhotoUtil.getFileExt(mOrginCameraFile));
                        mCropCameraFile = new File(path.toString());
                    } else {
                        // Unlike the camera branch, a temp-path failure here toasts the nonzero
                        // code and stops.
                        ToastUtil.toast(error);
                        return;
                    }

                    // On a successful copy the crop activity starts and the method returns early.
                    // Otherwise the partial copy is deleted.
                    if(PhotoUtil.CopyFile(mOrginCameraFile, mCropCameraFile)){
                        mCropUri = Uri.fromFile(mCropCameraFile);
                        Intent cropImageIntent = getCropImageIntent(SIZE_FOR_MY_AVATAR, SIZE_FOR_MY_AVATAR);
                        mFragment.startActivityForResult(cropImageIntent, CROP_PHOTO_WITH_DATA);
                        return;
                    }
                    deleTempCameraFile ( );
                }catch (Exception e) {
                    e.printStackTrace();
                    deleTempCameraFile ( );
                }
            } else if (requestCode == CROP_PHOTO_WITH_DATA) {
                try {
                    // Clears any cached avatar, since the crop result replaces it.
                    initHeadImage();
                    if (!data.hasExtra("mCropUri"))
                        return;
                    // The crop activity returns the output location in the same "mCropUri" extra
                    // it was given.
                    String outPath = data.getStringExtra("mCropUri");
                    mCropUri = Uri.parse(outPath);
                    if (mListener != null) {
                        mListener.succeedCropImage(mCropUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deleTempCameraFile ( );
                }finally
                {
                    // The temporary copy is deleted in every case here, after the listener has
                    // returned.
                    deleTempCameraFile ( );
                }
            }
            else
                deleTempCameraFile ( );
        }
    }

    private Handler m_handler = null;
    public PortraitModify (Activity context,
                           OnCropImageSucessListener listener,
                           Uri input,
                           Uri output) {

        // This constructor leaves mFragment null, so it supplies no fragment for the open...Menu
        // methods to start activities through.
        mContext = context;
        mListener = listener;
        photoUri = input;
        mCropUri = output;
    }

    //带Dialog参数的构造方法
    public PortraitModify (Activity context,
                           Dialog dialog,
                           OnCropImageSucessListener listener,
                           Uri input,
                           Uri output) {

        mContext = context;
        mListener = listener;
        mDialog = dialog;
        photoUri = input;
        mCropUri = output;
    }

    public PortraitModify(Activity context, Uri input, Uri output, Handler handler)
    {
        m_handler = handler;
        // mContext is set before decoding because decodeUriAsBitmap resolves the URI through it. A
        // null URI or an undecodable image falls through to HANDLER_ERROR.
        do{
            mContext = context;
            if (null == input || output == null)
                break;
            Bitmap decoded = decodeUriAsBitmap(input);
            if (decoded == null)
                break;
            mMyAvatar = Bitmap.createBitmap(decoded);
            return;
        }while (false);
        if (m_handler!=null)
            m_handler.sendEmptyMessage(HANDLER_ERROR);
    }

    public PortraitModify(Fragment context, OnCropImageSucessListener listener, Uri input, Uri output)
    {
        mContext = context.getActivity();
        mFragment = context;
        mListener = listener;
        photoUri = input;
        mCropUri = output;
    }

    public PortraitModify(Activity context,OnCropImageSucessListener listener, Bitmap main, Bitmap tails, Handler handler)
    {
        m_handler = handler;
        do {
            // A null main bitmap is reported through the handler. The tails bitmap is not used.
            if (main == null || main.getHeight() < 0)
                break;
            mContext = context;
            mListener = listener;
            mMyAvatar = Bitmap.createBitmap(main);
            return;
        } while (false);
        if (m_handler != null)
            m_handler.sendEmptyMessage(HANDLER_ERROR);

    }

    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        // Returns null when the URI can't be opened, or when BitmapFactory can't decode the
        // stream. The stream is closed quietly either way.
        try {
            in = mContext.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
        return bitmap;
    }

    public Bitmap getAvatar() {
        return mMyAvatar;
    }

    /**
     * The camera app is told to save the photo to a GUID-named .jpg in the temp directory. That
     * file and its URI are kept so the CAMERA_PICKED_WITH_DATA branch can find the photo.
     */
    public void openImageCaptureMenu() {
        if (mListener == null || mContext == null) {
            return;
        }

        String sdState = android.os.Environment.getExternalStorageState();
        // External storage must be mounted, since the temporary files live there.
        if (!sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            ToastUtil.toast(R.string.no_sdcard_found);
            return;
        }
        try {
            StringBuilder path = new StringBuilder ();
            int Error = PhotoUtil.getTempPath(path);
            if (Error == 0)
            {
                path.append(PhotoUtil.GetGUID());
                path.append(".jpg");

                mOrginCameraFile = new File(path.toString());
                photoUri = Uri.fromFile(mOrginCameraFile);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", photoUri);
                mFragment.startActivityForResult(intent, CAMERA_PICKED_WITH_DATA);
            }else
                ToastUtil.toast(Error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openPhotoLibraryMenu() {
        if (mListener == null || mContext == null) {
            return;
        }

        String sdState = android.os.Environment.getExternalStorageState();
        if (!sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            ToastUtil.toast(R.string.no_sdcard_found);
            return;
        }
        boolean isOk = false;
        do {
            // Launch picker to choose a photo
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                mFragment.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                isOk = true;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        if (!isOk) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                mFragment.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public Uri getCropUri() {
        return mCropUri;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other tag value, or a failure
     * to read the file, gives 0.
     */
    private int getDegree(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {

        }
        switch (degree) {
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
                degree = 0;
                break;
        }
        return degree;
    }

    /**
     * On success the input bitmap is recycled and a new, rotated and filtered bitmap is returned,
     * so callers must stop using the one they passed in. If createBitmap runs out of memory,
     * bitmap is never reassigned and the unrotated input comes back intact.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        try {
            Bitmap tempBitmap = bitmap;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            tempBitmap.recycle();
        } catch (OutOfMemoryError ex) {
        }
        return bitmap;
    }
}
