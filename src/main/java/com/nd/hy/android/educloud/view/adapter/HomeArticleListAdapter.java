/*
 * Turns HomeArticleListItem records into food rows showing a cover image, title, summary, read and
 * praise counts, area and a current-season tag. Each inflated row gets a FoodHolder whose
 * onBindView fills its view fields once; populateView then resets and refills every one of those
 * fields for the item at each position, so nothing from a recycled row carries over.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.HomeArticleListItem;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;

import java.util.List;

/**
 * 家乡食库列表适配器
 * 
 */
public class HomeArticleListAdapter extends BaseVHListAdapter<HomeArticleListItem> {

	private List<HomeArticleListItem> mDatas;
	private Context context;


	public HomeArticleListAdapter(Context context, List<HomeArticleListItem> datas) {
		super(context, datas);
		this.context = context;
		this.mDatas = datas;
	}

	@Override
	protected View newView(int viewType) {
		return mInflater.inflate(R.layout.list_item_food, null);
	}

	@Override
	protected ViewHolder<HomeArticleListItem> newViewHolder(int viewType) {
		return new FoodHolder();
	}

	class FoodHolder implements ViewHolder<HomeArticleListItem> {

		@BindView(R.id.iv_image)
		ImageView mIvImage;
		@BindView(R.id.tv_food_name)
		TextView mTvFoodName;
		@BindView(R.id.tv_food_description)
		TextView mTvFoodDescription;
		@BindView(R.id.tv_read_cnt)
		TextView mTvRead;
		@BindView(R.id.tv_food_origin)
		TextView mTvFoodOrigin;
		@BindView(R.id.tv_praise_cnt)
		TextView mTvPraise;
		@BindView(R.id.tv_cur_season)
		TextView mTvCurSeason;

		@Override
		public void onBindView(View view) {
			ButterKnife.bind(this, view);
		}

		@Override
		public void populateView(int position, HomeArticleListItem data) {
			// The placeholder is set first so a recycled row does not keep showing the previous
			// item's cover while the new one loads.
			mIvImage.setImageResource(R.drawable.img_home_default);

			// 非空的图片链接追加"?m100"后再加载
			String imgUlr = data.getContentCoverImg();
			StringBuilder builder = new StringBuilder();
			// Example: a cover of "a.jpg" is requested as "a.jpg?m100"; a null or empty cover is
			// passed on unchanged, with HOME_DEFAULT_AVATAR as the display strategy in both cases.
			if (!TextUtils.isEmpty(imgUlr)) {
				builder.append(imgUlr);
				builder.append("?m100");
				UniversalImageLoaderHelper.showImage(builder.toString(), mIvImage,
						ImageDisplayWithoutFadeInStrategy.HOME_DEFAULT_AVATAR);
			} else {
				UniversalImageLoaderHelper.showImage(imgUlr, mIvImage,
						ImageDisplayWithoutFadeInStrategy.HOME_DEFAULT_AVATAR);
			}

			mTvFoodName.setText(data.getTitle());
			mTvFoodDescription.setText(data.getSummary());
			// Appending "" makes the count a string, so setText never takes the int overload that
			// reads a resource id.
			mTvRead.setText(data.getReadCount() + "");
			mTvFoodOrigin.setText(data.getAreaTitle());
			mTvPraise.setText(data.getPraiseCount() + "");

			boolean currentSeason = data.isCurrentSeason();
			// GONE rather than INVISIBLE lets the season tag give up its space when the item is
			// out of season.
			if (currentSeason) {
				mTvCurSeason.setVisibility(View.VISIBLE);
			} else {
				mTvCurSeason.setVisibility(View.GONE);
			}

		}

	}

	@Override
	protected int getHolderTag() {
		return R.id.tag_holder;
	}
}
