/*
 * Adds a fragment by tag without a container view, committing even after state is saved, so the
 * add can be lost on restore.
 */
package com.nd.hy.android.commons.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {

    public static void showFragment(FragmentManager fm, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
