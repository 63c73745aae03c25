/*
 * Handles confirmed single taps for a SwipeExpandableListView: the tap goes to the child click
 * listener only when the row set through setClickView and setChildPosition is not open, and then
 * any opened items are closed. The caller must store the tapped view and position, and share the
 * open-state list through setOpened, before the gesture detector reports the tap.
 */
package com.nd.component.swipelist;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.nd.component.swipelist.expandable.SwipeExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class SwipeListViewGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    private SwipeExpandableListView listview;
    private ExpandableListView.OnChildClickListener childClickListener = null;
    private View clickView = null;
    private int childPosition = -1;
    private List<Boolean> isOpened = new ArrayList<>();

    public SwipeListViewGestureDetectorListener(SwipeExpandableListView listview, ExpandableListView.OnChildClickListener childClickListener) {
        this.listview = listview;
        if (childClickListener != null) {
            this.childClickListener = childClickListener;
        }
    }

    public void setOpened(List<Boolean> isOpened) {
        this.isOpened = isOpened;
    }

    public void setClickView(View view) {
        this.clickView = view;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        // childPosition indexes isOpened, so it must be below that list's size; the group position
        // and id are passed as 0.
        if (this.childClickListener != null && this.clickView != null && this.childPosition >= 0 && !this.isOpened.get(this.childPosition).booleanValue()) {
            this.childClickListener.onChildClick(this.listview, this.clickView, 0, this.childPosition, 0L);
        }
        // Runs on every confirmed tap, whether or not a click was forwarded.
        this.listview.closeOpenedItems();
        return super.onSingleTapConfirmed(ev);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }
}
