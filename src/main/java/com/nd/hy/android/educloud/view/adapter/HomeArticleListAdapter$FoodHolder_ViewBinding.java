/*
 * Connects a FoodHolder to a food row: the constructor finds the image, name, description, read
 * count, origin, praise count and current-season views by id and stores each in the holder, and
 * unbind releases all seven references.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class HomeArticleListAdapter$FoodHolder_ViewBinding implements Unbinder {
  private HomeArticleListAdapter.FoodHolder target;

  @UiThread
  public HomeArticleListAdapter$FoodHolder_ViewBinding(HomeArticleListAdapter.FoodHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is of another type;
    // the quoted description only serves that message.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_food_name, "field 'mTvFoodName'", TextView.class);
    target.mTvFoodDescription = Utils.findRequiredViewAsType(source, R.id.tv_food_description, "field 'mTvFoodDescription'", TextView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read_cnt, "field 'mTvRead'", TextView.class);
    target.mTvFoodOrigin = Utils.findRequiredViewAsType(source, R.id.tv_food_origin, "field 'mTvFoodOrigin'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise_cnt, "field 'mTvPraise'", TextView.class);
    target.mTvCurSeason = Utils.findRequiredViewAsType(source, R.id.tv_cur_season, "field 'mTvCurSeason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeArticleListAdapter.FoodHolder target = this.target;
    // Nulling target first makes a repeated unbind fail here rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvFoodName = null;
    target.mTvFoodDescription = null;
    target.mTvRead = null;
    target.mTvFoodOrigin = null;
    target.mTvPraise = null;
    target.mTvCurSeason = null;
  }
}
