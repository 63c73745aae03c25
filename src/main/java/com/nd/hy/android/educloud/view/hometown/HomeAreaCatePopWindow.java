/*
 * Shows a full-screen, two-level area picker popup. The left list holds parent areas and the right
 * list holds the selected parent's children. Choosing a parent swaps the right list to that
 * parent's children. If the parent has no children, or when a child is chosen, the area id and a
 * display title go to HomeAriticleListFragment and the popup closes. pName tracks the last parent
 * title so the "全部" child can show its parent's name.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.HomeAreaNew;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页地域选择
 */
public class HomeAreaCatePopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener{
    private HomeAriticleListFragment mContext;
    private View parent;
    private View view;
    /** 左边父目录ListView*/
    private ListView mLvfirst;
    /** 右边子目录ListView*/
    private ListView mLvsecnod;
    private RelativeLayout mRlBg;
    private HomeAreaTypeFirstAdapter adapter;
    private HomeAreaTypeSecondAdapter mHomeAreaTypeSecondAdapter;
    /** 父目录 */
    private List<HomeAreaNew.ItemsBean> mDatas;
    /** 子目录 */
    List<HomeAreaNew.ItemsBean.ChildrenBean> mChildrenBeen;
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    private ProgressBar mPbLoading;
    private TextView mTvEmpty;
    /**
     * Title of the most recently selected parent; it starts as the first parent's title.
     */
    String pName;
    public HomeAreaCatePopWindow(final HomeAriticleListFragment context, List<HomeAreaNew.ItemsBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
        view = LayoutInflater.from(context.getActivity()).inflate(R.layout.party_work_area_cate, null);
        mLvfirst = (ListView) view.findViewById(R.id.lvfirst);
        mLvsecnod = (ListView) view.findViewById(R.id.lvsecond);

        // pName is still unset at this point, so when data exists it defaults to the first
        // parent's title.
        if(StringUtil.isBlank(pName) && mDatas != null && mDatas.size() > 0){
            pName = mDatas.get(0).getTitle();
        }

        //监听左边父目录的点击事件
        mLvfirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the selected row and invalidates the list so it redraws with the new
                // highlight.
                adapter.setPreviousIndex(position);
                adapter.notifyDataSetInvalidated();

                mChildrenBeen = mDatas.get(position).getChildren();
                pName = mDatas.get(position).getTitle();
                mHomeAreaTypeSecondAdapter.setData(mChildrenBeen);
                mHomeAreaTypeSecondAdapter.notifyDataSetChanged();
                // A parent with no children is picked directly: its id refreshes the list and the
                // popup closes.
                if(mChildrenBeen == null || mChildrenBeen.size() == 0){
                    mContext.refreshData(mDatas.get(position).getId());
                    mContext.setAreaText(mDatas.get(position).getTitle());
                    dismiss();
                }

            }
        });
        mLvsecnod.setOnItemClickListener(this);



        adapter = new HomeAreaTypeFirstAdapter(context, mDatas);

        // The right list starts with the first parent's children, or an empty list when there is
        // no data, so the second adapter always gets a list.
        if(mDatas!=null&&mDatas.size()>0){
            mChildrenBeen = mDatas.get(0).getChildren();
        }else{
            mChildrenBeen = new ArrayList<>();
        }

        mHomeAreaTypeSecondAdapter = new HomeAreaTypeSecondAdapter(context, mChildrenBeen);

        mLvfirst.setAdapter(adapter);
        mLvsecnod.setAdapter(mHomeAreaTypeSecondAdapter);

        mRlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        mRlBg.setOnClickListener(this);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.AnimPartyPopup);

    }

    /**
     * 此处item点击的是右边的ListView的点击。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first does not affect mChildrenBeen, which still holds the list that was
        // clicked.
        dismiss();
        mHomeAreaTypeSecondAdapter.setPreviousIndex(position);
        mContext.refreshData(mChildrenBeen.get(position).getId());
        // The "全部" child shows its parent's title instead of its own.
        if("全部".equals(mChildrenBeen.get(position).getTitle())){
            mContext.setAreaText(pName);
        }else{
            mContext.setAreaText(mChildrenBeen.get(position).getTitle());
        }

    }

    @Override
    public void showAsDropDown(View anchor) {

        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Tapping the dimmed background closes the popup.
        if(v.getId()==R.id.rl_bg){
            dismiss();
        }
    }
    public void showLoading(){
        mTvEmpty.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
    }
    public void hideLoading(){
        mTvEmpty.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
    }
    public void showBg(){
        mRlBg.startAnimation(mShowAnimation);
    }
    public void hideBg(){
        mRlBg.startAnimation(mHideAnimation);

    }
    private void initAnimation(){
        mShowAnimation = AnimationUtils.loadAnimation(mContext.getActivity(), R.anim.fade_in);
        // fillAfter keeps the end alpha after the animation, so the background stays faded in or
        // out.
        mShowAnimation.setFillAfter(true);
        mHideAnimation = AnimationUtils.loadAnimation(mContext.getActivity(), R.anim.fade_out);
        mHideAnimation.setFillAfter(true);
    }

}
