/*
 * Shows the article categories as a full-screen popup grid over PartyWorkFragment. Tapping a
 * category dismisses the popup, marks that position in the grid adapter and passes the category's
 * type id and title back through the fragment's refreshData and setSelectText; tapping the
 * backdrop only dismisses. The fragment drives the other states: showLoading and hideLoading swap
 * the progress bar and empty text, showEmpty and hideEmpty swap the grid and empty layout, and
 * showBg and hideBg fade the backdrop.
 */
package com.nd.hy.android.educloud.view.party;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.PartyWorkType;
import com.nd.hy.android.educloud.view.adapter.PartyTypeGridViewAdapter;

import java.util.List;

/**
 * 微党课模块-分类PopupWindow
 */
public class PartyWorkCatePopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PartyWorkFragment context;
    /**
     * Shared with the grid adapter; a clicked position indexes straight into it, so both must hold
     * the same items in the same order.
     */
    private List<PartyWorkType> mDatas;
    private PartyTypeGridViewAdapter adapter;
    private GridView mGvType;
    private RelativeLayout mRlEmpty, mRlBg;
    private TextView mTvEmpty;
    private ProgressBar mPbLoading;
    private Animation mShowAnimation, mHideAnimation;
    private View view, parent;


    public PartyWorkCatePopWindow(PartyWorkFragment context, List<PartyWorkType> mDatas) {
        super();
        this.context = context;
        this.mDatas = mDatas;
        view = LayoutInflater.from(context.getActivity()).inflate(R.layout.party_work_cate, null);
        mGvType = (GridView) view.findViewById(R.id.gv_type);
        mGvType.setOnItemClickListener(this);
        adapter = new PartyTypeGridViewAdapter(context.getActivity(), this.mDatas);
        mGvType.setAdapter(adapter);
        mRlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        mRlBg.setOnClickListener(this);
        mRlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty_view);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_empty_loader);
        initAnimation();

        setContentView(view);
        // Matching the parent in both directions makes the popup cover the window, so rl_bg
        // receives taps outside the grid and dismisses it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);                     // 点击外部消失
        setOutsideTouchable(true);
        // A non-null background, together with focusable and outside-touchable, lets touches
        // outside the popup and the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.AnimPartyPopup);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // Stores the chosen position in the adapter before the fragment reloads with the chosen
        // type id.
        adapter.setmPreviousIndex(position);
        context.refreshData(mDatas.get(position).getTypeId());
        context.setSelectText(mDatas.get(position).getTitle());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_bg) {
            dismiss();
        }
    }

    public void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // The empty text reappears 500 ms after the call rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    public void hideEmpty() {
        // The grid returns 300 ms after the call, while showEmpty swaps to the empty layout at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGvType.setVisibility(View.VISIBLE);
                mRlEmpty.setVisibility(View.GONE);
            }
        }, 300);
    }

    public void showEmpty() {
        mGvType.setVisibility(View.GONE);
        mRlEmpty.setVisibility(View.VISIBLE);
    }

    public void showBg() {
        mRlBg.startAnimation(mShowAnimation);
    }

    public void hideBg() {
        mRlBg.startAnimation(mHideAnimation);
    }

    private void initAnimation() {
        mShowAnimation = AnimationUtils.loadAnimation(context.getActivity(), R.anim.fade_in);
        // setFillAfter keeps the backdrop at the animation's end state once it finishes instead of
        // snapping back.
        mShowAnimation.setFillAfter(true);
        mHideAnimation = AnimationUtils.loadAnimation(context.getActivity(), R.anim.fade_out);
        mHideAnimation.setFillAfter(true);
    }
}
