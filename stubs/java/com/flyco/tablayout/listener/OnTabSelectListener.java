// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (no registry serves
// a support-library build of FlycoTabLayout).
package com.flyco.tablayout.listener;

/** Told which tab the user picked. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
