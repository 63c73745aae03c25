/*
 * Pages a list of SplashGuide items for a ViewPager by building every page view up front in the
 * constructor, so the view list lines up with the data index for index. instantiateItem attaches
 * the prebuilt view at a position and returns that same view as the page key, which
 * isViewFromObject matches by identity. destroyItem detaches the view but keeps it in the list for
 * reuse. Only the last page shows the login button, which posts a ShowLogin event on the bus.
 */
package com.nd.hy.android.educloud.view.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.SplashGuide;

import java.util.ArrayList;
import java.util.List;

public class SplashGuideAdapter extends PagerAdapter {

    private List<SplashGuide> mDatas;
    private Context mContext;
    private List<View> mViews;


    public SplashGuideAdapter(List<SplashGuide> data, Context context) {
        mDatas = data;
        mContext = context;
        mViews = new ArrayList<>();
        // i tracks each item's position so addView can tag the page's views and recognise the last
        // page.
        int i= 0;
        for(SplashGuide splashGuide : mDatas){
            addView(splashGuide, i);
            i++;
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }


    private void addView(SplashGuide splashGuide, int index){
        // The view is inflated with no parent; the pager container attaches it later in
        // instantiateItem.
        View guideView = LayoutInflater.from(mContext).inflate(R.layout.view_pager_item_splash_guide, null);
        ImageView ivImage = (ImageView)guideView.findViewById(R.id.iv_image);
        TextView tvDescription = (TextView)guideView.findViewById(R.id.tv_description);
        TextView tvDetail= (TextView)guideView.findViewById(R.id.tv_detail);
        Button btLogin = (Button)guideView.findViewById(R.id.btn_login);
        //用页码标记各个View
        ivImage.setTag(index);
        tvDetail.setTag(index);
        tvDescription.setTag(index);
        //登陆按钮只在最后一页显示
        btLogin.setVisibility(index == mDatas.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // The guide's details, description and picture are all resource ids, not literal text or
        // links.
        tvDetail.setText(mContext.getResources().getString(splashGuide.getDetails()));
        tvDescription.setText(mContext.getResources().getString(splashGuide.getDescription()));
        ivImage.setImageResource(splashGuide.getPicUrl());
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("ShowLogin");
            }
        });

        mViews.add(guideView);
    }

}
