/*
 * Shows a frameless, full-screen dialog offering three choices: pick a picture from the album,
 * take one with the camera, or cancel. Picking and cropping are handed to a PortraitModify helper
 * built in afterCreate. The photo and crop Uris the helper holds are written out on save and read
 * back on recreation, so they can be passed into a new helper. When cropping succeeds, the new
 * avatar Uri is posted as a "changePhoto" event and the dialog closes shortly after; on destroy
 * the helper's temporary camera file is deleted and its avatar bitmap recycled.
 */
package com.nd.hy.android.educloud.view.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.cropimage.PortraitModify;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

public class PickAblumDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    @BindView(R.id.tv_from_album)
    TextView tvFromAlbum;
    @BindView(R.id.tv_from_camera)
    TextView tvFromCamera;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Created once per fragment instance in initData and used by the click, result, save and
     * teardown code below.
     */
    private PortraitModify mModifier;
    /**
     * Restored Uris handed to the helper's constructor; null when nothing was saved.
     */
    private Uri mPhotoUri = null;
    private Uri mCropUri = null;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pick_ablum;
    }

    public static PickAblumDialogFragment newInstance(){
        return new PickAblumDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Transparent_full_screen);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so there is no window to
        // size.
        if(dialog == null) return;

        //設置dialogfragment的繪製尺寸。
        WindowManager manager = getActivity().getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        dialog.getWindow().setAttributes(params);
    }

    protected void setSavedData(Bundle savedInstanceState) {
        String temp = null;

        if(savedInstanceState != null) {
            temp = savedInstanceState.getString("photoUri");
            if(!TextUtils.isEmpty(temp))
                mPhotoUri = Uri.parse(temp);

            temp = savedInstanceState.getString("cropUri");
            if(!TextUtils.isEmpty(temp))
                mCropUri = Uri.parse(temp);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The helper, not these fields, tracks the live Uris, so they are fetched from it before
        // saving; a null Uri is left out of the bundle and restores as null.
        mPhotoUri = mModifier.getPhotoUri();
        if(mPhotoUri != null) outState.putString("photoUri", mPhotoUri.toString());

        mCropUri = mModifier.getCropUri();
        if(mCropUri != null) outState.putString("cropUri", mCropUri.toString());
    }

    private PortraitModify.OnCropImageSucessListener mOnCropImageSucessListener = new PortraitModify.OnCropImageSucessListener() {
        @Override
        public void succeedCropImage(Uri avatarUri) {
            EventBus.postEvent("changePhoto", avatarUri);
            // Dismissal is deferred by 100 ms instead of happening inside the helper's callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 100);
        }
    };

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Saved Uris must be restored before initData, because the helper receives them only
        // through its constructor.
        setSavedData(savedInstanceState);

        initData();
        bindListener();
    }

    public void initData() {
        if (mModifier == null){
            mModifier = new PortraitModify(PickAblumDialogFragment.this, mOnCropImageSucessListener, mPhotoUri, mCropUri);
        }
    }

    public void bindListener() {
        tvCancel.setOnClickListener(this);
        tvFromAlbum.setOnClickListener(this);
        tvFromCamera.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, so the helper only ever sees RESULT_OK.
        if(resultCode != Activity.RESULT_OK) return;
        if (null != mModifier) {
            mModifier.myOnActivityResult(requestCode, resultCode, data);
        }else{
            Log.v("PickAblumDialogFragment", "myOnActivityResult");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_from_album:
                mModifier.openPhotoLibraryMenu();
                break;
            case R.id.tv_from_camera:
                mModifier.openImageCaptureMenu();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The temporary camera file is deleted before super.onDestroy; the avatar bitmap is
        // recycled afterwards, only if present and not already recycled.
        mModifier.deleTempCameraFile();
        super.onDestroy();

        Bitmap avatar = mModifier.getAvatar();
        if(avatar != null && !avatar.isRecycled()){
            avatar.recycle();
        }
        System.gc();
    }
}
