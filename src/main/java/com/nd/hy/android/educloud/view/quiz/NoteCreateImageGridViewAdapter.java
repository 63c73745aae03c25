/*
 * Adapter for a grid of images attached to a note. Each UploadImageInfo becomes either an "add"
 * cell (type 0) or an image cell with a delete icon (any other type), each with its own layout.
 * newView and getItemViewType pick the layout, and HomeTypeHolder sizes the cell and loads its
 * picture. The page owning the grid receives delete taps through OnDelImageListener. It can swap
 * in a new list through onUpdate. getDatas returns whichever list was set last, either in the
 * constructor or in onUpdate.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.UploadImageInfo;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

public class NoteCreateImageGridViewAdapter extends BaseVHListAdapter<UploadImageInfo> implements IUpdateListener<List<UploadImageInfo>> {
    private Context context;
    private OnDelImageListener mOnDelImageListener;
    private List<UploadImageInfo> mDatas;
    public NoteCreateImageGridViewAdapter(Context context, List<UploadImageInfo> goodList) {
        super(context, goodList);
        this.context = context;
        this.mDatas = goodList;
    }
    /**
     * Indexed by getItemViewType, so index 0 is the "add" layout and 1 the edit layout. The array
     * length must stay equal to getViewTypeCount().
     */
    private static int[] TYPE_LAYOUTS = { R.layout.grid_image_item_add, R.layout.grid_image_item_edit };

    @Override
    protected View newView(int position) {
        int type = getItemViewType(position);
        int layout = TYPE_LAYOUTS[type];
        // The view is inflated with no parent, so the layout's root layout parameters are not
        // applied here.
        return mInflater.inflate(layout, null);
    }
    
    public void setOnDelImageListener(OnDelImageListener listener) {
        this.mOnDelImageListener = listener;
    }
    
    public interface OnDelImageListener {
        void onDelImage(int position);
    }

    /**
     * Only type 0 maps to the "add" cell. Any other value, such as 1 or 5, falls to the default
     * and gets the edit layout.
     */
    @Override
    public int getItemViewType(int position) {
        UploadImageInfo mImageInfo = getItem(position);
        
        switch (mImageInfo.getType()) {
        case 0:
            return 0;
        default:
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // The list view recycles cells per type, so this must match the number of entries in
        // TYPE_LAYOUTS.
        return 2;
    }

    @Override
    protected ViewHolder<UploadImageInfo> newViewHolder(int position) {
        return new HomeTypeHolder();
    }
    @Override
    public void onUpdate(List<UploadImageInfo> data) {
        // A null update leaves the current list and display untouched. An empty list still
        // replaces the data and clears the grid.
        if(data == null) {
            return;
        }
        this.mDatas = data;
        if(mDatas != null && mDatas.size() > 0){
            for (int i = 0; i < mDatas.size(); i++) {
                System.out.println("1111url:"+mDatas.get(i).getUrl());
            }
        }
        // The new list is passed both to the base adapter for getItem/getCount and to mDatas for
        // getDatas(). This keeps the two views of the data the same.
        this.setData(mDatas);
        notifyDataSetChanged();
    }
    
    public List<UploadImageInfo> getDatas(){
        return mDatas;
    }
    
    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }
    class HomeTypeHolder implements ViewHolder<UploadImageInfo> {
        
        @BindView(R.id.ic_del_image)
        ImageView mDelImage;
        
        
        @BindView(R.id.iv_image)
        ImageView mImageview;

        
        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
            try {
                ViewGroup.LayoutParams params = mImageview.getLayoutParams();//调整均分格子宽度
                int width = ViewUtil.getRealDisplayWidth(context);
                // The cell height is a quarter of the screen width after taking off 90dp. For
                // example, at 1080px width and density 3, 90dp is 270px, giving (1080-270)/4 =
                // 202px.
                params.height =  (width - ViewUtil.dip2px(context, 90.0F)) / 4;
                mImageview.setLayoutParams(params);
                
                
            } catch (Exception e) {
                // A missing layout-params object or a failed measurement is only logged, and the
                // cell keeps its layout height.
                Ln.e(e.getMessage());
            }
            
        }

        
        @Override
        public void populateView(final int position, final UploadImageInfo view_item_td) {
            String url = view_item_td.getUrl();
            // 填充图片
            if(view_item_td.getType() != 0){
                if (view_item_td.getComefromWhere() == 2) {
                    // 加载 300x300 缩略图
                    url = url + "!t300x300.jpg";
                }
                // The URL stored in the view's tag tracks what is already shown. A recycled cell
                // with the same URL is not reloaded. A new URL first blanks the old picture so it
                // does not flash during the load.
                if (!url.equals(mImageview.getTag())) {
                    mImageview.setImageDrawable(null);
                    UniversalImageLoaderHelper.showImage(url, mImageview, ImageDisplayWithoutFadeInStrategy.HOME_DEFAULT_AVATAR);
                    mImageview.setTag(url);
                }
            }
            
            // The listener is set again on every bind so the captured position matches the item
            // now shown in this recycled cell.
            mDelImage.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    if(mOnDelImageListener !=null){
                        mOnDelImageListener.onDelImage(position);
                    }
                    
                }
            });
            
        }
    }
}
