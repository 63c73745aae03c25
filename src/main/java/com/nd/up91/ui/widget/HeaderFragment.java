/*
 * A Fragment that inflates the header layout and keeps its left, center, right and bottom
 * containers, which subclasses fill through the getters. Every getter returns null until
 * onCreateView has run.
 */
package com.nd.up91.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.industry.ui.R;

public class HeaderFragment extends Fragment {

    private ViewGroup mAreaLeft;
    private ViewGroup mAreaCenter;
    private ViewGroup mAreaRight;
    private ViewGroup mAreaBottom;
    private int mLayoutResId = R.layout.fragment_header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent. The view returned is added to the container by
        // the fragment framework.
        final View view = inflater.inflate(mLayoutResId, null);
        mAreaLeft = (ViewGroup) view.findViewById(R.id.area_header_left);
        mAreaCenter = (ViewGroup) view.findViewById(R.id.area_header_center);
        mAreaRight = (ViewGroup) view.findViewById(R.id.area_header_right);
        mAreaBottom = (ViewGroup) view.findViewById(R.id.area_header_bottom);

        return view;
    }

    public ViewGroup getLeftRoot() {
        return mAreaLeft;
    }

    public ViewGroup getCenterRoot() {
        return mAreaCenter;
    }

    public ViewGroup getRightRoot() {
        return mAreaRight;
    }

    public ViewGroup getAreaBottom() {
        return mAreaBottom;
    }

}
