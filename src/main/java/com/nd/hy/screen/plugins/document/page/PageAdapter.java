/*
 * Feeds a pager one PageFragment per page of the Document given through setDocument, and reports
 * that document's page count as the number of items.
 */
package com.nd.hy.screen.plugins.document.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.screen.doc.base.Document;

/**
 * 描述：页面显示适配器
 *
 */
public class PageAdapter extends FragmentPagerAdapter {

    private Document document;

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment that carries the position and the current document in
        // its arguments.
        return PageFragment.newInstance(position, document);
    }

    @Override
    public int getCount() {
        // With no document set, the pager has zero pages.
        return document != null ? this.document.getPageCount() : 0;
    }
}
