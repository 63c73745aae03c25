/*
 * List adapter that keeps a ViewHolder on each row view under the key from getHolderTag. getView
 * creates the view and holder only when convertView is null, binding the holder once through
 * onBindView. A recycled view gets its holder back by that key. Every call then stores the current
 * item as the view's plain tag and has the holder populate the view.
 */
package com.nd.hy.android.commons.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 包含ViewHolder的列表适配器。
 */

public abstract class BaseVHListAdapter<T> extends SimpleListAdapter<T> {
  public BaseVHListAdapter(Context context, T[] data) {
    super(context, data);
  }

  public BaseVHListAdapter(Context context, List<T> data) {
    super(context, data);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int vhTag = getHolderTag();
    ViewHolder<T> vh;
    if (convertView == null) {
      convertView = newView(position);
      vh = newViewHolder(position);
      vh.onBindView(convertView);
      convertView.setTag(vhTag, vh);
    } else {
      // This cast relies on recycled views having been built by this adapter, so the keyed tag
      // holds a ViewHolder.
      vh = (ViewHolder<T>) convertView.getTag(vhTag);
    }
    T item = getItem(position);
    convertView.setTag(item);
    vh.populateView(position, item);
    return convertView;
  }

  /**
   * Holder的Tag。需要保证在与Holder绑定在一起的View中，每一个Tag都是唯一存在的。 该函数一般返回资源ID。
   *
   * @return Holder Tag
   */
  protected abstract int getHolderTag();

  /**
   * 当View不存在时，新建一个View对象
   *
   * @param position position
   * @return View对象
   */
  protected abstract View newView(int position);

  /**
   * 新建一个ViewHolder对象
   *
   * @param position position
   * @return ViewHolder对象
   */
  protected abstract ViewHolder<T> newViewHolder(int position);

}
