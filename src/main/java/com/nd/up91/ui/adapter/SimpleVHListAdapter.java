/*
 * A list adapter that reuses row views together with a view holder. A holder is created and bound
 * only when a new row view is made, and is kept under the tag_holder key. On every getView call
 * the holder is filled with the current item. Subclasses supply newView and newViewHolder.
 */
package com.nd.up91.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.industry.ui.R;
import com.nd.hy.android.commons.view.adapter.SimpleListAdapter;

import java.util.List;

public abstract class SimpleVHListAdapter<T> extends SimpleListAdapter<T> {
	public SimpleVHListAdapter(Context context, T[] items) {
		super(context, items);
	}

	public SimpleVHListAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder viewHolder;
		if (convertView == null) {
			convertView = newView(position);
			viewHolder = newViewHolder(position);
			viewHolder.onBindView(convertView);
			convertView.setTag(R.id.tag_holder, viewHolder);	// NOTE: 只有在convertView等于null才创建并绑定ViewHolder
		} else {
			viewHolder = (BaseViewHolder)convertView.getTag(R.id.tag_holder);
		}

		T item = getItem(position);
		// The plain tag holds the current item so code holding the row view can read it; the
		// holder sits under a keyed tag so the two do not collide.
		convertView.setTag(item); 	// 将数据附着在view上
		viewHolder.populateView(position, item);
		return convertView;
	}

	protected abstract View newView(int position);

	protected abstract BaseViewHolder<T> newViewHolder(int position);
}
