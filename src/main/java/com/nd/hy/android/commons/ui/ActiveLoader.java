/*
 * Swaps a target view for a loading placeholder inflated from widget_active_loader, and back
 * again. preLoad inserts the placeholder once into the target's parent, at the target's index and
 * with its layout params. loading posts a runnable that hides the target and shows the placeholder
 * with a message. recovery cancels that runnable and reverses the swap.
 */
package com.nd.hy.android.commons.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActiveLoader {

    private final View target;
    private View       loader;
    private LoaderHolder holder;

    /**
     * Set only once the placeholder is added; stays false while the target has no ViewGroup
     * parent, which makes loading and recovery no-ops.
     */
    boolean hasInit = false;

    private Runnable loadingRunnable;

    public ActiveLoader(View view) {
        this.target = view;
    }

    private void preLoad() {
        if (hasInit) {
            return;
        }
        final ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) parent;
            loader = LayoutInflater.from(target.getContext()).inflate(R.layout.widget_active_loader, null);
            holder = new LoaderHolder(loader);
            final ViewGroup.LayoutParams oldLayoutParams = target.getLayoutParams();
            // Inserting at the target's index places the placeholder just before it, so it takes
            // the same spot when the target is GONE.
            viewGroup.addView(loader, viewGroup.indexOfChild(target), oldLayoutParams);//用原有布局参数填充新的View
            hasInit = true;
        }
    }

    public void loading() {
        loading("加载中，请稍候");
    }

    public void loading(final CharSequence message) {
        preLoad();
        if (!hasInit) {
            return;
        }
        loadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Posted via the target, so this runs later than the call to loading; the minimum
                // height keeps the placeholder as tall as the content it replaces.
                loader.setMinimumHeight(target.getHeight());
                target.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                holder.message.setText(message);
            }
        };
        target.post(loadingRunnable);
    }

    public void recovery() {
        preLoad();
        if (!hasInit) {
            return;
        }
        // Removing the pending runnable stops a loading() posted just before from hiding the
        // target again after recovery.
        target.removeCallbacks(loadingRunnable);
        loader.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
    }

    private static class LoaderHolder {

        private ProgressBar progressBar;
        private TextView    message;

        public LoaderHolder(View view) {
            message = (TextView) view.findViewById(R.id.tv_loader_message);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_loader_progress);
        }
    }

}
