/*
 * Shows a document as pages in a ViewPager and keeps the page in step with video playback time.
 * Video time callbacks map the time to a page, while a drag or an "document_open_page" request
 * sets fromUser, which stops that mapping until "document_page_sync_to_position" clears it. Each
 * selected page is broadcast as "document_page_changed" with the zero-based index, and a page
 * reached while fromUser is set also broadcasts "document_page_change_from_user", which SyncPlugin
 * listens for. onAttach must store the fragment before "open_document" arrives, since the adapter
 * uses its child fragment manager.
 */
package com.nd.hy.screen.plugins.document;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.screen.R;
import com.nd.hy.screen.biz.model.DocumentInfo;
import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.doc.ImageDocument;
import com.nd.hy.screen.doc.base.Document;
import com.nd.hy.screen.plugins.document.page.PageAdapter;
import com.nd.hy.screen.plugins.document.page.ShowModeRef;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 文档插件
 * <p/> 
 * 文档翻页，同步视频播放
 */

public class DocPlugin extends MediaPlugin {

    private ViewPager vpDocument;
    private Document document;
    /**
     * Starts at -1 so the first sync always differs from it and moves the pager.
     */
    private int curPageIndex = -1;
    private MediaListener mediaListener;
    private PageAdapter pageAdapter;
    /**
     * True while the user controls the page; while true, gotoPageWithVideoPositionChanged does
     * nothing.
     */
    private boolean fromUser = false;

    private DocumentInfo documentInfo;
    private Fragment fragment;


    public DocPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onLoad() {
        mediaListener = new MediaListener();
        getMediaPlayer().addVideoListener(mediaListener);

        // Starts in video mode; later "desktop_mode_changed" messages overwrite it.
        ShowModeRef.setShowMode(getContext(), ShowMode.VIDEO);

        initImageLoader(getContext());
    }


    @Override
    public void onUnLoad() {
        getMediaPlayer().removeVideoListener(mediaListener);
    }

    @Override
    public void onCreated() {
        vpDocument = (ViewPager) findViewById(R.id.vp_document);
        vpDocument.setOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onReceived(String action, PluginMessage message) {
        if (action.equals("open_document")) {

            documentInfo = (DocumentInfo) message.object;

            document = new ImageDocument();
            document.open(documentInfo);

                pageAdapter = new PageAdapter(fragment.getChildFragmentManager());
                pageAdapter.setDocument(document);
                vpDocument.setAdapter(pageAdapter);
                pageAdapter.notifyDataSetChanged();
                // Reads back the pager's position after the new adapter is set, so the sync below
                // compares against it.
                curPageIndex = vpDocument.getCurrentItem();

            gotoPageWithVideoPositionChanged(getMediaPlayer().getTime());
            // Broadcasts the page even when the sync did not move the pager, so page-number
            // plugins learn the new document.
            onPageChanged(curPageIndex);
        } else if (action.equals("document_open_page")) {
            fromUser = true;
            int pageNum = (int) message.object;
            // Changing the item fires onPageSelected, which sees fromUser already true and
            // broadcasts the user-change message.
            vpDocument.setCurrentItem(pageNum);
        } else if (action.equals("document_page_sync_to_position")) {
            fromUser = false;
            gotoPageWithVideoPositionChanged(getMediaPlayer().getTime());
        }

        if (action.equals("desktop_mode_changed")) {
            ShowMode showMode = (ShowMode) message.object;
            ShowModeRef.setShowMode(getContext(), showMode);
        }
    }

    @Override
    public void onAttach(Fragment fragment) {
        this.fragment = fragment;
    }

    private void onPageChanged(int index){
        curPageIndex = index;

        PluginMessage pm = new PluginMessage(document);
        pm.object1 = index;
        getPluginContext().sendBroadcast("document_page_changed", pm);
    }

    private void gotoPageWithVideoPositionChanged(long position) {

        if (document == null) return;
        if (fromUser) return;

        // The time is divided by 1000 before lookup, e.g. 65000 becomes 65.
        int pageIndex = document.getPageIndex(position / 1000);

        if (pageIndex < 0) pageIndex = 0;

        if (curPageIndex != pageIndex) {
            //make sure the pageIndex is valid
            if (pageIndex >= 0 && pageIndex < document.getPageCount()) {
                curPageIndex = pageIndex;
                // setCurrentItem fires onPageSelected, which broadcasts the new page.
                vpDocument.setCurrentItem(pageIndex);
                Log.v(DocPlugin.class.getName(), " goto page : " + pageIndex);
            }

        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
            if (fromUser) {
                getPluginContext().sendBroadcast("document_page_change_from_user", null);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag marks navigation as user-driven and stops video sync.
            if (state == ViewPager.SCROLL_STATE_DRAGGING && !fromUser) {
                fromUser = true;
            }
        }


    };

    class MediaListener extends BaseMediaListener {
        @Override
        public void onVideoPlayingChanged(long time) {
            gotoPageWithVideoPositionChanged(time);
        }

        @Override
        public void onVideoAfterSeek(long time) {
            gotoPageWithVideoPositionChanged(time);
        }
    }

    /**
     * Initializes the shared ImageLoader singleton with default settings built from the context.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
