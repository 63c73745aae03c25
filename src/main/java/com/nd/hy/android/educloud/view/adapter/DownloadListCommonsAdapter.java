/*
 * Backs an expandable download list. Its children are DownloadInfo entries grouped under
 * DownloadGroupItem headers, and it tracks which entries are selected in edit mode. setData copies
 * the map's keys into a list that fixes group positions, and the getters resolve positions through
 * that list, returning zero or null when no data is set. Selection lives in a map keyed by
 * DownloadInfo: onCheckedChange toggles entries, changeAllStatus resets them and getSelectedList
 * reads them. deleteSelect passes the selected entries to ResourceDownloadExecutor and the delete
 * callback, then notifies the edit pane controller. Subclasses must supply child views and
 * operation.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.DownloadGroupItem;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.view.download.ResourceDownloadExecutor;
import com.nd.hy.android.educloud.view.download.inf.IEditPaneController;
import com.nd.hy.android.educloud.view.download.inf.OnDownloadInfoDeleteCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.commons.util.Ln;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DownloadListCommonsAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	protected DownloadManagerPro mDownloadManagerPro;
	/**
	 * A missing key means unselected. Entries for items dropped by setData stay here until
	 * changeAllStatus or deleteSelect removes them.
	 */
	protected HashMap<DownloadInfo, Boolean> mIsSelectMap;
	private IEditPaneController mIEditPaneController;
	protected LayoutInflater mInflater;
	protected HashMap<DownloadGroupItem, List<DownloadInfo>> mItemListHashMap;
	/**
	 * Positions follow the HashMap's key iteration order, not insertion order, so they may change
	 * after each setData.
	 */
	protected List<DownloadGroupItem> mGroupItemList;
	protected Map<Integer, Long> lastClickTime = new HashMap<Integer, Long>(); // 连续点击监控
	protected OnDownloadInfoDeleteCallback mDownloadInfoDeleteCallback;

	private boolean mIsEditting;

	public DownloadListCommonsAdapter(Context context,
			DownloadManagerPro mDownloadManagerPro,
			IEditPaneController iEditPaneController,
			OnDownloadInfoDeleteCallback downloadInfoDeleteCallback) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDownloadManagerPro = mDownloadManagerPro;
		this.mIsSelectMap = new HashMap<DownloadInfo, Boolean>();
		this.mIEditPaneController = iEditPaneController;
		this.mDownloadInfoDeleteCallback = downloadInfoDeleteCallback;
	}

	public void setData(HashMap<DownloadGroupItem, List<DownloadInfo>> items) {
		mItemListHashMap = items;

		if (mItemListHashMap == null) {
			mGroupItemList = null;

		} else {

			mGroupItemList = new ArrayList<DownloadGroupItem>();
			Set<DownloadGroupItem> keySet = items.keySet();
			for (DownloadGroupItem downloadGroupItem : keySet) {
				mGroupItemList.add(downloadGroupItem);
			}

		}

		// Selection state is kept across data changes, so a caller that needs it reset must do so
		// separately.
		notifyDataSetChanged();
	}

	public IEditPaneController getmIEditPaneController() {
		return mIEditPaneController;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		DownloadGroupItem groupItem = (DownloadGroupItem) getGroup(groupPosition);
		List<DownloadInfo> childDownloadInfo = null;
		if (groupItem != null && mItemListHashMap != null) {
			childDownloadInfo = mItemListHashMap.get(groupItem);
		}
		if (childDownloadInfo != null) {
			// Only the group position is range-checked; a childPosition past the list size throws
			// IndexOutOfBoundsException.
			return childDownloadInfo.get(childPosition);
		} else {
			Ln.e("getChild return null");
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Unlike getGroup, the group index is not bounds-checked here, so an out-of-range
		// groupPosition throws rather than returning 0.
		if (mItemListHashMap == null || mGroupItemList == null
				|| mGroupItemList.get(groupPosition) == null
				|| mItemListHashMap.get(mGroupItemList.get(groupPosition)) == null) {
			return 0;
		}
		return mItemListHashMap.get(mGroupItemList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		if (mGroupItemList != null && mGroupItemList.size() > groupPosition) {
			return mGroupItemList.get(groupPosition);
		} else {
			Ln.e("getGroup return null");
			return null;
		}

	}

	@Override
	public int getGroupCount() {
		if (mGroupItemList == null) {
			return 0;
		} else {
			return mGroupItemList.size();
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A recycled view tagged with something other than a GroupViewHolder is inflated fresh
		// instead of being cast.
		if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
			
			convertView = mInflater.inflate(R.layout.downloader_expandablelist_group, null, false);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// A null group leaves the recycled title unchanged. Each group is then expanded as it is
		// drawn, which assumes the parent is an ExpandableListView.
		holder.populateView((DownloadGroupItem) getGroup(groupPosition));
		
		((ExpandableListView) parent).expandGroup(groupPosition);

		return convertView;
	}

	protected class GroupViewHolder {

		TextView tvTitle;

		public GroupViewHolder(View v) {
			tvTitle = (TextView) v.findViewById(R.id.tv_group_title);
		}

		public void populateView(DownloadGroupItem item) {
			if (item == null) {
				return;
			}
			String courseTitle = item.getCourseTitle();
			// A blank course title falls back to the catalog title; for example, "  " trims to
			// length 0, so the catalog title is shown.
			if (courseTitle == null || courseTitle.trim().length() == 0) {
				courseTitle = item.getCatalogTitle();
			}

			// The string is formatted through the application context from AppContextUtil, not
			// mContext.
			tvTitle.setText(AppContextUtil.getContext().getString(R.string.download_group_item, courseTitle));
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 设置编辑状态
	 */
	public void setEditStatus(boolean isEdit) {
		this.mIsEditting = isEdit;
		notifyDataSetChanged();
	}

	public boolean isEditing() {
		return mIsEditting;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public abstract void operation(View v, int length);

	public void onCheckedChange(DownloadInfo downloadInfo) {
		// The first toggle of an unseen item selects it, and each later toggle flips it. The
		// controller is told before the redraw.
		if (mIsSelectMap.get(downloadInfo) == null) {
			mIsSelectMap.put(downloadInfo, true);
		} else {
			mIsSelectMap.put(downloadInfo, !mIsSelectMap.get(downloadInfo));
		}
		mIEditPaneController.onItemSelectOperation();
		notifyDataSetChanged();

	}

	/**
	 * 获取单项的选择状态
	 */
	public boolean getItemSelectedStatusById(DownloadInfo downloadInfo) {
		if (mIsSelectMap.get(downloadInfo) == null) {
			return false;
		}

		return mIsSelectMap.get(downloadInfo);
	}

	/**
	 * 设置全部状态
	 */
	public synchronized void changeAllStatus(boolean isSelect) {
		// Clearing first removes entries for items no longer shown. No notify happens here;
		// selectAll and cleanSelected do that.
		mIsSelectMap.clear();
		// Also covers a null data map, since setData nulls the group list whenever the map is
		// null.
		if (getGroupCount() <= 0) {
			return;
		}
		Set<DownloadGroupItem> keySet = mItemListHashMap.keySet();
		for (DownloadGroupItem downloadGroupItem : keySet) {
			// A key mapped to a null child list would throw NullPointerException here.
			for (DownloadInfo downloadInfo : mItemListHashMap
					.get(downloadGroupItem)) {
				mIsSelectMap.put(downloadInfo, isSelect);
			}
		}
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		changeAllStatus(true);
		notifyDataSetChanged();
	}

	/**
	 * 取消选择
	 */
	public void cleanSelected() {
		changeAllStatus(false);
		notifyDataSetChanged();
	}

	/**
	 * 删除选择的数据
	 */
	public void deleteSelect() {
		ArrayList<DownloadInfo> selectedList = getSelectedList();
		if (selectedList.size() == 0) {
			return;
		}
		
		DownloadInfo[] info = new DownloadInfo[selectedList.size()];
		for (int i = 0; i < selectedList.size(); i++) {
			// Entries are dropped from the selection map before being handed off, so the count the
			// controller reads afterwards already excludes them.
			mIsSelectMap.remove(selectedList.get(i));
			info[i] = selectedList.get(i);
		}
		ResourceDownloadExecutor.removeTask(info);
		// Because info already matches the list size, toArray fills that same array and returns
		// it, so both calls receive one array.
		mDownloadInfoDeleteCallback.onDownlaodInfoDelete(selectedList.toArray(info));
		mIEditPaneController.onItemSelectOperation();

	}

	public ArrayList<DownloadInfo> getSelectedList() {
		ArrayList<DownloadInfo> mList = new ArrayList<DownloadInfo>();

		Set<DownloadInfo> keySet = mIsSelectMap.keySet();

		for (DownloadInfo downloadInfo : keySet) {
			// Unboxing is safe only because every stored value is a non-null Boolean.
			if (mIsSelectMap.get(downloadInfo)) {

				mList.add(downloadInfo);
			}
		}

		return mList;
	}

	/**
	 * The count is recomputed by scanning the whole map on every call.
	 */
	public Integer getSelectedCount() {
		return getSelectedList().size();
	}

	/**
	 * Returns the live map, so outside changes alter this adapter's selection state directly.
	 */
	public HashMap<DownloadInfo, Boolean> getmIsSelectMap() {
		return mIsSelectMap;
	}

}
