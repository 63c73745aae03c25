/*
 * Abstract bridge to the reader's host: it holds the host through a SoftReference, and subclasses
 * supply full screen, context and fragment-manager access; finish stops the given player.
 */
package com.nd.hy.android.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.lang.ref.SoftReference;

public abstract class AppDelegate<T> {

    protected SoftReference<T> appDelegate;

    public AppDelegate(T appDelegate) {
        this.appDelegate = new SoftReference(appDelegate);
    }

    public abstract void setFullScreen(boolean screen);

    public void finish(ReaderPlayer reader) {
        reader.stop();
    }

    public abstract Context getContext();

    public abstract boolean isFullScreen();

    public abstract FragmentManager getFragmentManager();

}
