/*
 * Shows a full-width advertisement dialog that cannot be cancelled, with its image loaded from the
 * advertisement's picture URL; once the image is shown, a skip label counts down from three and
 * the dialog closes at zero. The image loader callbacks write loadStatus, and the image click
 * handler reads it to decide what a tap does: open the advertisement URL once loaded, retry the
 * load after a failure, or do nothing while loading. The advertisement is stored by newInstance
 * under the same key named on the @Restore field. A shared Handler reposts the countdown Runnable
 * each second, and onDismiss removes it.
 */
package com.nd.hy.android.educloud.view.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Advertisement;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdvertisementFragment extends BaseDialogFragment {

    public static final String TAG = AdvertisementFragment.class.getSimpleName();

    private static final String ADVERTISEMENT = "advertisement";

    @BindView(R.id.iv_ads)
    ImageView ivAds;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    /**
     * 图片加载的状态
     */
    private int loadStatus = 0;

    /**
     * 剩余时间
     */
    private int time = 3;
    /**
     * 每秒
     */
    private static final int TIME = 1000;
    /**
     * 广告信息类
     */
    @Restore(ADVERTISEMENT)
    private Advertisement advertisement;

    /**
     * Filled in afterCreate from the activity's default display; only widthPixels is read from it.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Stores the advertisement as a Serializable argument under ADVERTISEMENT, so create the
     * fragment through this method rather than the constructor, or advertisement stays unset.
     */
    public static AdvertisementFragment newInstance(Advertisement advertisement) {
        AdvertisementFragment advertisementFragment = new AdvertisementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ADVERTISEMENT, advertisement);
        advertisementFragment.setArguments(bundle);
        return advertisementFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // With cancel disabled, the back key and outside touches do nothing, so only the skip
        // label, a tap after a successful load or the end of the countdown closes the dialog.
        dialog.setCancelable(false);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = displayMetrics.widthPixels;
        dialog.getWindow().setAttributes(lp);

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loadStatus is 0 while loading or before the first load, 1 after the image is
                // shown and 2 after a failed load.
                switch (loadStatus) {
                    case 1:
                        // A null or empty URL starts no browser intent, but the dialog still
                        // closes below.
                        if (!TextUtils.isEmpty(advertisement.getUrl())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(advertisement.getUrl()));
                            startActivity(intent);
                        }
                        dismiss();
                        break;
                    case 0:
                        break;
                    // After a failure a tap reloads; if the retry succeeds, onLoadingComplete
                    // starts the countdown then.
                    case 2:
                        loadImage();
                        break;
                }
            }
        });
        loadImage();
    }

    private void loadImage() {
        // Each call issues a fresh displayImage with the ads display options, and the listener
        // below updates loadStatus for the click handler.
        ImageLoader.getInstance().displayImage(advertisement.getPicUrl(), ivAds, ImageDisplayWithoutFadeInStrategy.ADS_MODULE.getDisplayOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                loadStatus = 0;
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                loadStatus = 2;
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The countdown starts only after the image is displayed, and the first tick comes
                // one second after the label first shows the full time.
                loadStatus = 1;
                tvSkip.setVisibility(View.VISIBLE);
                tvSkip.setText(String.format(getString(R.string.ads_skip_count_time), time));
                myHandler.postDelayed(runnable, TIME);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that built
     * it.
     */
    private Handler myHandler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: time starts at 3, and the label reads 3, then 2, 1 and 0 at one-second
            // steps; at 0 the dialog closes about three seconds after the image appears.
            time -= 1;
            tvSkip.setText(String.format(getString(R.string.ads_skip_count_time), time));
            if (time == 0) {
                // Hands the dialog to onDismiss, which runs the superclass dismiss handling and
                // clears pending ticks, instead of calling dismiss.
                onDismiss(getDialog());
                myHandler.removeCallbacks(this);
            } else {
                myHandler.postDelayed(runnable, TIME);
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing the runnable here stops further ticks whichever way the dialog closes, so
        // nothing touches tvSkip after dismissal.
        myHandler.removeCallbacks(runnable);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_advertisement;
    }
}
