/*
 * Lays out positions as the headers, then the intermediary's rows, then the footers. With 2
 * headers, 5 rows and 1 footer, positions 0-1 are headers, 2-6 are rows and 7 is the footer. Each
 * header and footer gets its own view type, so onCreateViewHolder knows which view to wrap, and
 * their holders are never bound. The intermediary's own view types must stay outside the two
 * reserved ranges near Integer.MIN_VALUE. Headers and footers can only be added, each notified as
 * one inserted item.
 */
package com.nd.hy.android.educloud.view.adapter.intermediary;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that puts fixed header views before and footer views after the rows of
 * an intermediary, which makes and fills the rows. The intermediary's populateViewHolder gets the
 * row's index in its own data; its getItemViewType gets the adapter position (headers included).
 * In a grid, headers and footers take the whole width.
 */
public class RecyclerViewHeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Makes and fills the rows between the headers and the footers. */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {
        int getItemCount();

        Object getItem(int position);

        /**
         * Called for every view type outside the header and footer ranges.
         */
        VH getViewHolder(ViewGroup parent, int viewType);

        int getItemViewType(int position);

        void populateViewHolder(VH holder, int position);
    }

    // View types of the headers and footers, far from the small ones the intermediaries use.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * This equals -1073741824. Header types run up from Integer.MIN_VALUE and footer types up from
     * here, leaving room for 2^30 headers before the ranges meet.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    /**
     * The views are kept for the adapter's lifetime and reused whenever a new holder is made for
     * them.
     */
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final IRecyclerViewIntermediary<VH> mIntermediary;

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager manager, IRecyclerViewIntermediary<VH> intermediary) {
        mIntermediary = intermediary;
        // For a grid, this replaces any span lookup already set, so the manager passed in should
        // be the one the RecyclerView uses.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, each header and footer takes 3 spans and each row
                    // takes 1.
                    return isHeader(position) || isFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeader(View header) {
        // View equality is identity, so adding the same view twice does nothing.
        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
            // The new header sits at the last header position and pushes the rows down by one.
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void addFooter(View footer) {
        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
            // After the add, getItemCount() - 1 is the new footer: with 1 header, 5 rows and no
            // footers, it notifies position 6.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    public int getIntermediaryItemCount() {
        return mIntermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getIntermediaryItemCount() + getFooterCount();
    }

    private boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooter(int position) {
        // There is no upper bound: every position after the intermediary's rows counts as a
        // footer.
        return position >= getHeaderCount() + getIntermediaryItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Header i gets MIN_VALUE + i, and footer j gets TYPE_FOOTER + j. With 2 headers and 5
            // rows, the first footer sits at position 7 with type TYPE_FOOTER.
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER + position - getHeaderCount() - getIntermediaryItemCount();
        }
        return mIntermediary.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: the offset from the base type indexes the header or footer
        // list. Anything outside both ranges belongs to the intermediary.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            return new FixedViewHolder(parent, mHeaders.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            return new FixedViewHolder(parent, mFooters.get(viewType - TYPE_FOOTER));
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer content is set by whoever made the views, so there is nothing to bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Every other holder came from the intermediary's getViewHolder, which is what makes this
        // cast hold.
        mIntermediary.populateViewHolder((VH) holder, position - getHeaderCount());
    }

    /** Holds a header or footer view, in a frame so it can be shown again after recycling. */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(ViewGroup parent, View view) {
            super(wrap(parent, view));
        }

        private static View wrap(ViewGroup parent, View view) {
            // A view can have only one parent. When a holder is made again, the view is moved out
            // of its old frame first, because addView would throw otherwise.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout frame = new FrameLayout(parent.getContext());
            // The frame fills the list's width and wraps its content's height.
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The view keeps its own height unless it has no layout params or asks for
            // MATCH_PARENT; both become WRAP_CONTENT. Its width always matches the frame. For
            // example, a 120px header stays 120px.
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null && lp.height != ViewGroup.LayoutParams.MATCH_PARENT ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            return frame;
        }
    }
}
