/*
 * Pager adapter that creates one PaperBodyPageFragment per question position, takes its page count
 * from the scene, and keeps a weak reference to each page by position so a live page can be asked
 * to refresh. The no-argument notifyDataSetChanged drops every reference, and since
 * getItemPosition returns POSITION_NONE, the pager rebuilds all pages. The callback must be set
 * before pages are created, because createFragment hands it over only at creation.
 */
package com.nd.up91.module.exercise.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.nd.up91.module.exercise.ExerciseScene;

import java.lang.ref.WeakReference;

public class PaperBodyAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references keep the cache from holding pages alive; a collected page counts as absent
     * and getItem builds a new one.
     */
    private SparseArrayCompat<WeakReference<PaperBodyPageFragment>> fragmentRefs = new SparseArrayCompat<WeakReference<PaperBodyPageFragment>>();
    private ExerciseScene exerciseScene;

    private IViewPagerCallback iViewPagerCallback;

    public PaperBodyAdapter(FragmentManager fm, ExerciseScene mExerciseScene) {
        super(fm);
        exerciseScene = mExerciseScene;
    }

    @Override
    public Fragment getItem(int position) {
        if (!hasFragment(position))
            return createFragment(position);
        return fragmentRefs.get(position).get();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on a full refresh so the cache tracks the pages shown.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before the pager refresh, so later lookups create fresh pages.
        fragmentRefs.clear();
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(int position) {
        PaperBodyPageFragment tempPage = null;
        // A position whose page was never created or has been collected is skipped silently.
        if (hasFragment(position)) {
            tempPage = fragmentRefs.get(position).get();
            tempPage.notifyData();
        }
    }

    @Override
    public int getCount() {
        return exerciseScene.getPaperCount();
    }

    private PaperBodyPageFragment createFragment(int position) {
        PaperBodyPageFragment fragment = PaperBodyPageFragment.newInstance(exerciseScene, exerciseScene.getPaperCount(), position);
        fragment.setiViewPagerCallback(iViewPagerCallback);
        fragmentRefs.put(position, new WeakReference<PaperBodyPageFragment>(fragment));
        return fragment;
    }

    private boolean hasFragment(int position) {
        WeakReference<PaperBodyPageFragment> weakRef = fragmentRefs.get(position);
        if (weakRef != null && weakRef.get() != null) {
            return true;
        }
        return false;
    }

    /**
     * Pages already created keep the callback they were given; only later pages receive the new
     * one.
     */
    public void setiViewPagerCallBack(IViewPagerCallback mIViewPagerCallback) {
        iViewPagerCallback = mIViewPagerCallback;
    }
}
