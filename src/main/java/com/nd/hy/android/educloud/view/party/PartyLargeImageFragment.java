/*
 * Full-screen pager over a list of image URLs read from the intent under "image_urls", starting at
 * the page given by "curr_index" (0 when absent). A "n" and "/total" label pair tracks the current
 * page through onPageSelected. The rotate button advances the current image by a quarter turn;
 * each image's turn count is kept in angleIndex, indexed by page position. previousIndex is shared
 * by the label update and the rotation, so it must always hold the current page.
 */
package com.nd.hy.android.educloud.view.party;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.LargeImageViewPagerAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;

import java.util.List;

/**
 * 大图浏览
 */
public class PartyLargeImageFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    public static final String TAG = "PartyLargeImageFragment";
    @BindView(R.id.vp_images)
    MyViewpager mViewPager;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_index)
    TextView mTvIndex;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_rotate)
    TextView mTvRotate;

    private LargeImageViewPagerAdapter mAdapter;
    private List<String> imgUrls;
    /**
     * Despite its name, this holds the page currently shown. Every setCurrIndex call updates it.
     */
    private int previousIndex = 0;
    /**
     * Quarter-turn count per image, from 0 to 3, with one slot per URL.
     */
    private int angleIndex[];

    public PartyLargeImageFragment() {
    }

    public static PartyLargeImageFragment newInstance() {
        return new PartyLargeImageFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initViewPager();
    }

    private void initHeader() {
        mTvCancel.setOnClickListener(this);
        mTvRotate.setOnClickListener(this);
    }

    /**
     * 初始化图片浏览器
     */
    private void initViewPager() {
        // Precondition: the intent must carry the "image_urls" list. A missing list is returned as
        // null, and the later size() calls would fail.
        imgUrls = getActivity().getIntent().getStringArrayListExtra("image_urls");
        int index = getActivity().getIntent().getIntExtra("curr_index", 0);
        mAdapter = new LargeImageViewPagerAdapter(imgUrls, getActivity());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The label is set directly as well. Selecting the page the pager already shows, for
        // example index 0, does not reliably trigger onPageSelected.
        mViewPager.setCurrentItem(index);
        setCurrIndex(index);
        // The array is sized after the adapter is built, so every image starts unrotated.
        angleIndex = new int[imgUrls.size()];
    }

    private void setCurrIndex(int i) {
        // The page position is 0-based but shown 1-based. For example, index 2 of 5 images shows
        // "3" and "/5".
        mTvIndex.setText(i + 1 + "");
        mTvCount.setText("/" + imgUrls.size());
        previousIndex = i;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                break;
            case R.id.tv_rotate:
                rotateImage();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        setCurrIndex(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 旋转图片
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotateImage() {
        // The count cycles through 0 to 3. Four taps on the same page give 1, 2, 3 and then 0,
        // back to the start.
        angleIndex[previousIndex] = (angleIndex[previousIndex] + 1) % 4;

        // The turn count is multiplied by -90, so counts 1, 2, 3 and 0 pass -90, -180, -270 and 0
        // to the adapter's current view.
        mAdapter.getCurrView().setRotationTo(angleIndex[previousIndex] * (-90));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.party_large_image_fragment;
    }
}
