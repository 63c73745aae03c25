package com.nd.hy.android.educloud.view.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.ProjectInfoV2Provider;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;

/**
 * 主页面操作GridView的adapter
 *
 */
public class MainOperationAdapter extends BaseAdapter {

    private List<MainOperation> datas;

    private int                 count;

    private Context             context;

    private int                 screenHeight;

    private int                 screenWidth;

    private int                 containerMatchHeight;

    /**
     * The context must be an Activity, because it is cast at the display lookup. Column count
     * comes from item count: exactly 3 items gives 3 columns, 1, 2 or 4 items give 2 columns, and
     * 5 or more give 3.
     */
    public MainOperationAdapter(Context context, List<MainOperation> datas) {

        this.context = context;
        this.datas = datas;
        if (datas != null) {
            if (3 == datas.size()) {
                count = 3;
            } else if (datas.size() <= 4) {
                count = 2;
            } else {
                count = 3;
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        // Passing a non-Activity context (for example an application context) throws
        // ClassCastException here.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        float density = dm.density;
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        // The none-bar collapse height applies only in the two-column layout (size up to 4 but not
        // 3), and only when the project provider enables it.
        if (datas.size() <= 4 && datas.size() != 3 && ProjectInfoV2Provider.INSTANCE.isNoneBar2BeShown()) {
            // Usable height is the screen height minus the status bar, the header and the collapse
            // area. Each cell later takes half of it, so two rows fill the space.
            containerMatchHeight = screenHeight - getStatusBarHeight()
                    - (int) AppContextUtil.getContext().getResources().getDimension(R.dimen.header_height)
                    - (int) AppContextUtil.getContext().getResources().getDimension(R.dimen.collapse_height_none);
        } else {
            containerMatchHeight = screenHeight - getStatusBarHeight()
                    - (int) AppContextUtil.getContext().getResources().getDimension(R.dimen.header_height)
                    - (int) AppContextUtil.getContext().getResources().getDimension(R.dimen.collapse_height);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels. Returns 0 when the resource is
     * not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = AppContextUtil.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppContextUtil.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }
        // Pads the item count up to a multiple of the column count so the last row is filled with
        // blank cells. For example, 5 items in 3 columns gives 5 % 3 = 2, pad 1, count 6; 4 items
        // in 2 columns needs no padding.
        int num = datas.size() % count != 0 ? count - datas.size() % count : 0;
        return datas.size() + num;
    }

    @Override
    public Object getItem(int position) {
        // Padding positions past the real data have no item and return null.
        if (datas != null && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Blank padding cells are disabled so they cannot be clicked.
        return datas != null && position < datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Only an exact 480x800 pixel screen gets the alternate item layout.
            if (screenWidth == 480 && screenHeight == 800) {
                convertView = inflater.inflate(R.layout.list_main_item_w400, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.list_main_item, parent, false);
            }
            // Cell width is the parent width split evenly by columns, and height is half the
            // container. For example, a 1080 px parent with 3 columns gives 360 px cells.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / count, containerMatchHeight / 2));
            holder = new MyHolder();
            holder.onBindView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
            // Recycled views get their size reapplied so it follows the current parent width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / count, containerMatchHeight / 2));
        }

        if (position >= datas.size()) {
            holder.populateView(position, null);
        } else {
            holder.populateView(position, datas.get(position));
        }

        return convertView;
    }

    /**
     * Holds the item views of one grid cell and fills them for either a real item or a blank
     * padding cell.
     */
    class MyHolder implements ViewHolder<MainOperation> {

        @BindView(R.id.tv_main_title)
        TextView mTitle;

        @BindView(R.id.iv_main)
        ImageView mImageView;

        @BindView(R.id.first_divider)
        View      firstDivider;

        @BindView(R.id.second_divider)
        View      secondDivider;

        @BindView(R.id.tv_unread_count)
        TextView  mTvUnreadCount;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, final MainOperation item) {

            // Padding cell: hide the image and badge and clear the title, since a recycled view
            // may still show a real item.
            if (position >= datas.size()) {
                mImageView.setVisibility(View.GONE);
                mTitle.setText("");
                mTvUnreadCount.setVisibility(View.GONE);
                return;
            }

            // The unread badge shows only for index 99 with a positive count. Every other case
            // hides it, so a recycled view never keeps a stale number.
            if (item.getIndex() == 99 && item.getUnReadNum() > 0) {
                mTvUnreadCount.setText(item.getUnReadNum() + "");
                mTvUnreadCount.setVisibility(View.VISIBLE);
            } else {
                mTvUnreadCount.setVisibility(View.GONE);
            }
            mImageView.setVisibility(View.VISIBLE);
            // The item index is used as the drawable level of the image.
            mImageView.setImageLevel(item.getIndex());

            // A remote image is loaded only when a URL is present; otherwise the level-selected
            // drawable stays.
            if (!TextUtils.isEmpty(item.getProjectModule().getImgUrl())) {

                UniversalImageLoaderHelper.showImage(item.getProjectModule().getImgUrl(), mImageView,
                        ImageDisplayWithoutFadeInStrategy.HOME_MODULE);
            }

            mTitle.setText(item.getName());
        }
    }
}
