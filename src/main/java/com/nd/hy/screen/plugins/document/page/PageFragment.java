/*
 * Shows one document page in a zoomable PhotoView and reacts to taps and zoom changes. newInstance
 * packs the page index and document into the fragment arguments. onAttach finds the PluginManager,
 * and createView builds the view and a PageLoadingListener around it. onCreated then reads the
 * arguments and asks the document to load the page into the view. Taps broadcast the state of the
 * title and control bars, onMatrixChanged reads the show mode stored through ShowModeRef to hold
 * the zoom fixed in mixed mode, and onDestroy cancels any pending load for the view.
 */
package com.nd.hy.screen.plugins.document.page;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.car.framework.core.IPluginApp;
import com.nd.hy.car.framework.core.PluginManager;
import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.car.framework.core.widget.base.BaseFragment;
import com.nd.hy.screen.R;
import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.doc.base.Document;
import com.nd.hy.screen.view.ScreenSizeConfig;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 描述：页面显示Fragment
 *
 */
public class PageFragment extends BaseFragment implements PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnMatrixChangedListener {
    public static final String KEY_DOCUMENT = "key_document";
    public static final String KEY_PAGE_INDEX = "key_page_index";
    public static PageFragment newInstance(int pageIndex, Document document) {
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_INDEX, pageIndex);
        // The document travels as a Serializable, so its type must be serializable for the
        // arguments to hold it.
        args.putSerializable(KEY_DOCUMENT, document);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private PluginManager pluginManager;

    private int pageIndex;
    private Document document;
    private PageLoadingListener onPageLoadingListener;
    private PhotoView pvPage;

    /**
     * Scale cached on the first matrix change in mixed mode; zero means it has not been computed
     * yet.
     */
    private float mixUpScale = 0f;
    private float docScale = 0f;
    /**
     * Last show mode seen by onMatrixChanged; because it starts at VIDEO, the first change seen in
     * DOCUMENT mode counts as a switch.
     */
    private ShowMode preShowMode = ShowMode.VIDEO;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plugin_page, null);
        pvPage = (PhotoView) view.findViewById(R.id.pv_page);
        pvPage.setOnViewTapListener(this);
        pvPage.setOnMatrixChangeListener(this);
        pvPage.setMaximumScale(20f);
        // pluginManager must already be set by onAttach at this point, because the listener keeps
        // the reference it receives now.
        onPageLoadingListener = new PageLoadingListener(pluginManager);
        onPageLoadingListener.initView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button retries the same page into the same view with the same
                // listener.
                document.loadPage(pageIndex, pvPage, onPageLoadingListener);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps outside the photo take the same path as a photo tap, and the coordinates
                // are not used.
                onViewTap(v, 0, 0);
            }
        });
        return view;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        this.pageIndex = getArguments().getInt(KEY_PAGE_INDEX);
        this.document = (Document) getArguments().getSerializable(KEY_DOCUMENT);
        // Relies on createView having already set pvPage and onPageLoadingListener, since both are
        // passed on here.
        document.loadPage(pageIndex, pvPage, onPageLoadingListener);

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        boolean visible = isCtrlBarVisible();
        // Broadcasts the result to plugins listening for the single-tap action.
        pluginManager.sendBroadcast("pluginActionOnSingleTap", new PluginMessage(visible));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from cancelling is swallowed so that teardown still finishes.
            document.cancel(pvPage);
        } catch (Exception e) {
        }
    }

    private boolean isCtrlBarVisible() {
        IPlugin titleBar = pluginManager.getPlugin("plugin_title_bar");
        IPlugin ctrlBar = pluginManager.getPlugin("plugin_ctrl_bar");
        boolean isTitleBarVisible = titleBar.isVisible();
        boolean isCtrlBarVisible = ctrlBar.isVisible();
        // True when either the title bar or the control bar is hidden; false only when both are
        // visible.
        return !isTitleBarVisible || !isCtrlBarVisible;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            if (activity instanceof IPluginApp) {
                pluginManager = ((IPluginApp) activity).getPluginManager();
            } else {
                List<Fragment> list = getActivity().getSupportFragmentManager().getFragments();
                // If several fragments qualify, the last one in the list supplies the manager.
                for (Fragment fragment : list) {
                    if (fragment instanceof IPluginApp) {
                        pluginManager = ((IPluginApp) fragment).getPluginManager();
                    }
                }
            }
        } catch (Exception e) {
            // When no plugin app is found, pluginManager stays null.
            Log.e("Widget", " Not have plugin app ");
        }
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        try {
            //先获取当前的ShowMode
            ShowMode showMode = ShowModeRef.getShowMode(getActivity());
            if (showMode == ShowMode.DOCUMENT) {

                // The full-width scale comes from the first rect seen in document mode and is kept
                // after that.
                if (docScale == 0) {
                    docScale = calcFullScale(rect);
                }

                //文档视图模式
                float preScale = docScale;
                if (preShowMode != showMode) {
                    preShowMode = showMode;
                    float scale = pvPage.getScale();
                    if (scale > preScale) {
                    } else if (scale == preScale) {
                    } else {
                        //不做处理
                    }
                }
            } else if (showMode == ShowMode.MIXUP) {
                //画廊视图模式
                if (mixUpScale == 0) {
                    // Example: with sDocWidthInTwoScreen at 960 and a first rect 480 wide, the
                    // fixed scale is 2.
                    mixUpScale = calcFixedScale(rect);
                }
                float preScale = mixUpScale;
                float scale = pvPage.getScale();
                // Any zoom the user makes in mixed mode is undone back to the cached scale. If
                // setScale fires this callback again, the scales then match and nothing more is
                // set.
                if (scale != preScale) {
                    pvPage.setScale(preScale);
                }
                preShowMode = showMode;
            }
        } catch (Exception e) {
            Log.e(Exception.class.getName(), "onMatrixChanged :" + e.getMessage());
        }

    }

    private float calcFixedScale(RectF rect) {
        // Ratio of the target width to the page's current drawn width.
        return ScreenSizeConfig.sDocWidthInTwoScreen / rect.width();
    }

    private float calcFullScale(RectF rect) {
        return ScreenSizeConfig.sFullWidth / rect.width();
    }
}
