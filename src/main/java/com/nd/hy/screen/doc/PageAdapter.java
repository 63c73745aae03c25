package com.nd.hy.screen.doc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.doc.base.Document;
import com.nd.hy.screen.doc.message.MessageDriver;

// 多使用在.V4包中
public class PageAdapter extends FragmentStatePagerAdapter {
    /** mShowMode */
    private ShowMode mShowMode = ShowMode.MIXUP;
    private Document mDocument;
    private IDocumentTapListener tapListener;

    /*********************************** Constructure. ******************************************/

    /** Constructure */
    public PageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /********************************** API Implemented. ***********************************************/


    // 设置当前文档
    public void setDocument(Document document) {
        this.mDocument = document;
    }

    @Override
    public int getCount() {
        // Without a document the pager shows no pages.
        return mDocument == null ? 0 : mDocument.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state rather than one built by
        // getItem, so the mode and tap listener are pushed here to reach both kinds.
        PageFragment pageFragment = (PageFragment) super.instantiateItem(container, position);
        pageFragment.setShowMode(mShowMode);
        pageFragment.setTapListener(tapListener);
        Log.v(PageAdapter.class.getName(), "instantiateItem....position = " + position + " isVisible = " + pageFragment.isVisible());
        return pageFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // The tap listener is set here and again in instantiateItem. The document travels in the
        // fragment arguments.
        PageFragment fragment = PageFragment.newInstance(mDocument, position);
        fragment.setTapListener(tapListener);
        Log.v(PageAdapter.class.getName(), "getItem....position = " + position + " isVisible = " + fragment.isVisible());
        return fragment;
    }

    public void setTapListener(IDocumentTapListener tapListener) {
        this.tapListener = tapListener;
    }

    // 设置当前显示的状态
    public void setShowMode(ShowMode showMode) {
        this.mShowMode = showMode;
        // Fragments that already exist receive the mode through MessageDriver; ones created later
        // get it in instantiateItem.
        MessageDriver.INSTANCE.notifyModeChange(mShowMode);
    }

    @Override
    public int getItemPosition(Object view) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new document replaces
        // all fragments.
        return POSITION_NONE;
    }

}
