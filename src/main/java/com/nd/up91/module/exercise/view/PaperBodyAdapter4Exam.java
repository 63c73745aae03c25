/*
 * Keeps one exam-page fragment for each paper in the current ExerciseScene and hands them to a
 * ViewPager, with the page count taken from the scene. Fragments are cached by position through
 * weak references, so a page that is still alive is reused and one that has been collected is
 * built again. A full refresh drops the cache and reports every item as moved, so every page is
 * rebuilt. A single-page refresh only asks that page's fragment to reload. The callback should be
 * set before pages are created, because it is handed over only when a fragment is built.
 */
package com.nd.up91.module.exercise.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.nd.up91.module.exercise.ExerciseScene;

import java.lang.ref.WeakReference;

public class PaperBodyAdapter4Exam extends FragmentStatePagerAdapter{

    /**
     * Weak references keyed by page position, so the cache never keeps a fragment alive after the
     * pager has released it.
     */
    private SparseArrayCompat<WeakReference<PaperBodyPageFragment4Exam>> fragmentRefs;
    private ExerciseScene exerciseScene;
    private IViewPagerCallback iViewPagerCallback;

    public PaperBodyAdapter4Exam(FragmentManager fm,ExerciseScene exerciseScene) {
        super(fm);
        this.fragmentRefs = new SparseArrayCompat<WeakReference<PaperBodyPageFragment4Exam>>();
        this.exerciseScene = exerciseScene;
    }

    @Override
    public Fragment getItem(int position) {
        // Reuses the cached fragment only while its reference still resolves; otherwise a new one
        // is built and cached in its place.
        return hasFragment(position) ? fragmentRefs.get(position).get() : createFragment(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs before the pager is notified; dropping the cache makes every page get rebuilt from
        // the scene.
        fragmentRefs.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every item is reported as moved, so each notifyDataSetChanged() makes the pager discard
        // its pages and call getItem() again.
        return POSITION_NONE;
    }

    /**
     * @param position index of current paper
     */
    public void notifyDataSetChanged(int position) {
        // Does nothing when the page at this position was never built or has been collected; the
        // page then picks up fresh data when it is next created.
        if (hasFragment(position)) {
            fragmentRefs.get(position).get().notifyData();
        }
    }

    @Override
    public int getCount() {
        return exerciseScene.getPaperCount();
    }

    private PaperBodyPageFragment4Exam createFragment(int position) {
        // Each fragment is given the scene, the current paper count and its own position, which it
        // uses for its index label.
        PaperBodyPageFragment4Exam fragment = PaperBodyPageFragment4Exam.newInstance(exerciseScene, exerciseScene.getPaperCount(), position);
        // The callback in effect at creation time is passed on; setting it later does not reach
        // fragments that already exist.
        fragment.setiViewPagerCallback(iViewPagerCallback);
        fragmentRefs.put(position, new WeakReference<PaperBodyPageFragment4Exam>(fragment));
        return fragment;
    }

    private boolean hasFragment(int position) {
        final WeakReference<PaperBodyPageFragment4Exam> weakReference = fragmentRefs.get(position);
        return weakReference != null && weakReference.get() != null;
    }

    public void setiViewPagerCallBack(IViewPagerCallback iViewPagerCallBack) {
        iViewPagerCallback = iViewPagerCallBack;
    }
}
