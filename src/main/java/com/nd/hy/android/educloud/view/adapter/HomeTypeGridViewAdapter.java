/*
 * Shows HomeArticleType categories in a grid, each cell an image and a title. It also acts as an
 * update listener: onUpdate swaps in a freshly loaded list, hands it to the base adapter and
 * redraws, while getDatas exposes whichever list was installed last. Each cell's holder binds its
 * views once, and populateView refills image and title per position.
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
import com.nd.hy.android.educloud.model.HomeArticleType;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

/**
 * 家乡食库文章分类列表适配器
 * 
 */
public class HomeTypeGridViewAdapter extends BaseVHListAdapter<HomeArticleType> implements
		IUpdateListener<List<HomeArticleType>> {

	private List<HomeArticleType> mDatas;
	private Context context;

	public HomeTypeGridViewAdapter(Context context, List<HomeArticleType> datas) {
		super(context, datas);
		this.context = context;
		this.mDatas = datas;
	}

	@Override
	protected View newView(int viewType) {
		return mInflater.inflate(R.layout.grid_item_home, null);
	}

	@Override
	protected ViewHolder<HomeArticleType> newViewHolder(int viewType) {
		return new HomeTypeHolder();
	}

	@Override
	public void onUpdate(List<HomeArticleType> datas) {
		// A null result leaves the current list and grid untouched; an empty list is not filtered
		// and replaces the data.
		if (datas == null) {
			return;
		}
		this.mDatas = datas;
		// The local field and the base adapter get the same list, so getDatas returns what setData
		// was given.
		setData(mDatas);
		notifyDataSetChanged();
	}

	public List<HomeArticleType> getDatas() {
		return mDatas;
	}

	class HomeTypeHolder implements ViewHolder<HomeArticleType> {

		@BindView(R.id.iv_image)
		ImageView mImageview;
		@BindView(R.id.tv_type_name)
		TextView mTypeName;

		@Override
		public void onBindView(View view) {
			ButterKnife.bind(this, view);
		}

		@Override
		public void populateView(int position, HomeArticleType data) {

			String imgUrl = data.getImgUrl();

			StringBuilder builder = new StringBuilder();

			// As in the food list, a non-empty URL such as "b.png" is loaded as "b.png?m100"; a
			// null or empty one goes to the loader as is.
			if (!TextUtils.isEmpty(imgUrl)) {
				builder.append(imgUrl);
				builder.append("?m100");
				UniversalImageLoaderHelper.showImage(builder.toString(), mImageview,
						ImageDisplayWithoutFadeInStrategy.HOME_DEFAULT_AVATAR);
			} else {
				UniversalImageLoaderHelper.showImage(imgUrl, mImageview,
						ImageDisplayWithoutFadeInStrategy.HOME_DEFAULT_AVATAR);
			}

			mTypeName.setText(data.getTitle());
		}

	}

	@Override
	protected int getHolderTag() {
		return R.id.tag_holder;
	}
}
