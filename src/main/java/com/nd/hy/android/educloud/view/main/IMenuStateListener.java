package com.nd.hy.android.educloud.view.main;

/**
 * Implemented by a host activity whose menu switches between sub screens.
 */
public interface IMenuStateListener {
    void selectSubFragment(int subFragmentIndex);
}
