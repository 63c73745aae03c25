/*
 * Binds the fragment's view fields from its inflated layout and clears them again. The constructor
 * looks up each id under source and fails when a required view is missing or of the wrong type;
 * unbind nulls every field and may run only once.
 */
package com.nd.hy.android.educloud.view.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class DownloadManagerFragmentMerge_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the bindings are gone.
     */
    private DownloadManagerFragmentMerge target;

    @UiThread
    public DownloadManagerFragmentMerge_ViewBinding(DownloadManagerFragmentMerge target, View source) {
        this.target = target;

        // Throws when the id is absent or the view is not of the given class; the quoted text
        // names the field in the error message.
        target.mFrgSyncHeader = Utils.findRequiredViewAsType(source,
                                            R.id.simple_header,
                                            "field 'mFrgSyncHeader'",
                                            SimpleHeader.class);
        target.mAreaBottomOperation = Utils.findRequiredViewAsType(source,
                                                   R.id.area_operation,
                                                   "field 'mAreaBottomOperation'",
                                                   ViewGroup.class);
        target.txtBottom = Utils.findRequiredViewAsType(source,
                                       R.id.download_bottom_hit,
                                       "field 'txtBottom'",
                                       TextView.class);
        target.mLvContent = Utils.findRequiredViewAsType(source,
                                        R.id.elist_download,
                                        "field 'mLvContent'",
                                        ExpandableListView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source,
                                        R.id.ll_content,
                                        "field 'mLlContent'",
                                        LinearLayout.class);
        target.mFlOffline = Utils.findRequiredViewAsType(source,
                                        R.id.offline_course_player,
                                        "field 'mFlOffline'",
                                        FrameLayout.class);
        target.mBtnDelete = Utils.findRequiredViewAsType(source,
                                        R.id.btn_delete,
                                        "field 'mBtnDelete'",
                                        TextView.class);
        // The empty view only has to exist, so it is bound as a plain View with no type check.
        target.emptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadManagerFragmentMerge target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated call fails the check above.
        this.target = null;

        // Any fragment code that runs after this sees null view fields.
        target.mFrgSyncHeader = null;
        target.mAreaBottomOperation = null;
        target.txtBottom = null;
        target.mLvContent = null;
        target.mLlContent = null;
        target.mFlOffline = null;
        target.mBtnDelete = null;
        target.emptyView = null;
    }
}
