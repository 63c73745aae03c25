/*
 * Dialog that lists every page of a document, highlights the current one, broadcasts the picked
 * page through the host's PluginManager and then closes. newInstance stores the document and the
 * 1-based current page in the arguments Bundle, and onCreated reads them back. onCreated then
 * fills the list through PageAdapter, scrolls near the current page and pins the window to the
 * top-left corner. onAttach finds the PluginManager that onItemClick needs, and show builds the
 * fragment through ViewUtil under TAG.
 */
package com.nd.hy.screen.doc.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.car.framework.core.IPluginApp;
import com.nd.hy.car.framework.core.PluginManager;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.car.framework.core.widget.base.BaseDialogFragment;
import com.nd.hy.screen.R;
import com.nd.hy.screen.biz.model.BaseHolder;
import com.nd.hy.screen.doc.base.Document;
import com.nd.hy.screen.doc.base.Page;
import com.nd.hy.screen.util.ViewUtil;
import com.nd.hy.screen.view.ScreenSizeConfig;

import java.util.List;

public class PageDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "com.nd.hy.screen.doc.dialog.PageDialogFragment";
    public static final String KEY_DATA = "PageDialogFragment.key.data";
    public static final String KEY_PAGE_INDEX = "PageDialogFragment.key.page.index";
    private int mPageIndex;
    private Document mDocument;
    private PageAdapter mAdapter;
    private ListView mLvPage;
    private PluginManager mPluginManager;

    public static PageDialogFragment newInstance(Document doc, int pageIndex) {
        final PageDialogFragment fragment = new PageDialogFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments rather than in fields, so recoverData gets them back when the
        // system recreates the fragment.
        bundle.putSerializable(KEY_DATA, doc);
        bundle.putInt(KEY_PAGE_INDEX, pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonDialogStyle);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dlg_page_list, null);
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        recoverData();
        mLvPage = (ListView) getView().findViewById(R.id.lv_page);
        mAdapter = new PageAdapter();
        mLvPage.setAdapter(mAdapter);
        mLvPage.setOnItemClickListener(this);
        // 让对话框列表显示当前页
        if (mPageIndex - 3 >= 0) {
            mLvPage.setSelection(mPageIndex - 3);
        } else {
            mLvPage.setSelection(mPageIndex - 1);
        }
        resizeDialog();
    }

    private void recoverData() {
        mDocument = (Document) getArguments().getSerializable(KEY_DATA);
        mPageIndex = getArguments().getInt(KEY_PAGE_INDEX);
    }

    private void resizeDialog() {
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        lp.x = 0;
        lp.y = 0;
        // Width is the two-screen video width from ScreenSizeConfig and height is the full display
        // height, so with x and y at 0 the dialog is a full-height strip at the left edge.
        lp.width = ScreenSizeConfig.sVideoWidthInTwoScreen;
        lp.height = ViewUtil.getDisplayMetrics(getActivity()).heightPixels;
        mWindow.setAttributes(lp);
    }

    class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null document gives an empty list; the other adapter methods are only called for
            // positions below this count, so they read mDocument directly.
            return mDocument == null ? 0 : mDocument.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return mDocument.getPage(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the page's own index, not the list position.
            return mDocument.getPage(position).getPageIndex();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder in its tag. Setting the tag on every call
            // is needed for new rows and harmless for reused ones.
            if (convertView != null) holder = (ViewHolder) convertView.getTag();
            else holder = new ViewHolder(getActivity());
            holder.getContentView().setTag(holder);
            return holder.populateView(mDocument.getPage(position), position);
        }

        class ViewHolder extends BaseHolder<Page> {

            private TextView tvPage;

            public ViewHolder(Context context) {
                super(context);
                setContentView(R.layout.item_page);
            }

            @Override
            public View populateView(Page data, int position) {
                super.setData(data);
                // page_at is a format with one number, so position 0 is shown as page 1.
                String text = PageDialogFragment.this.getResources().getString(R.string.page_at);
                text = String.format(text, position+1);
                tvPage.setText(text);
                // Highlights only the row whose 1-based number equals the page index passed to
                // newInstance.
                if (mPageIndex == position + 1) {
                    tvPage.setSelected(true);
                } else {
                    tvPage.setSelected(false);
                }
                return getContentView();
            }
            
            @Override
            protected void bindView(View view) {
                tvPage = (TextView) findViewById(R.id.tv_page);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the 0-based list position, unlike the 1-based mPageIndex: picking page 1
        // broadcasts 0 under "document_open_page".
        PluginMessage msg = new PluginMessage(position);
        // 使用PluginManager发送当前页码
        mPluginManager.sendBroadcast("document_open_page", msg);
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is asked first. Otherwise each attached fragment is scanned and
            // the last one that implements IPluginApp supplies the manager; if none does,
            // mPluginManager stays null.
            if (activity instanceof IPluginApp) {
                mPluginManager = ((IPluginApp) activity).getPluginManager();
            } else {
                List<Fragment> list = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : list) {
                    if (fragment instanceof IPluginApp) {
                        mPluginManager = ((IPluginApp) fragment).getPluginManager();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Widget", " Not have plugin app ");
        }
    }
    
    public static void show(FragmentManager fragmentManager, final Document document, final int pageIndex) {
    	// The builder defers newInstance to ViewUtil, which also receives TAG.
    	ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder<PageDialogFragment>() {

			@Override
			public PageDialogFragment build() {
				return newInstance(document, pageIndex);
			}

		}, TAG);
    }
}
