/*
 * Base for list-choice dialogs that show a title and the labels of ItemInfo entries. A tap records
 * the chosen value, posts the chosen item on the EventBus under the flag from the arguments, and
 * closes. Items come from the arguments; if they are absent or empty, they are fetched
 * asynchronously through getDataInterface with the selected id, and the dialog closes when no
 * provider is set, the fetch throws or it returns nothing. Subclasses supply the ArrayAdapter, and
 * afterCreate sizes the window, reads the arguments and then binds the views, in that order.
 */
package com.nd.hy.android.educloud.view.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.commons.util.SafeAsyncTask;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 说明:选课选专业公共页面(全国省份城市区县Dialog)
 */
public abstract class BaseChoiceDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.choice_dialog_fragment_btn_cancel)
    ImageButton mBtnClose;// 关闭
    @BindView(R.id.choice_dialog_fragment_txt_title)
    TextView mTxtTitle;// title
    @BindView(R.id.choice_dialog_fragment_listview_data)
    ListView mListContent;// 省份ListView
    /**
     * Value of the chosen item, first read from the arguments and then replaced on each tap;
     * protected so subclass adapters can read it.
     */
    protected String mSelectedValue = null;
    private ArrayAdapter mDataAdapter;
    /**
     * Labels are added to the adapter in list order, so an adapter position indexes straight into
     * this list.
     */
    public ArrayList<ItemInfo> mItems;
    protected String mSelectedId;
    private String mTitle;
    private String mEventBusFlag;
    /**
     * Must be set through setGetDate before afterCreate runs whenever the arguments carry no
     * items; otherwise the dialog dismisses itself at once.
     */
    public getDataInterface mGetDate;

    public void setGetDate(getDataInterface getDate) {
        mGetDate = getDate;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // recoverData runs before bindView so items passed in the arguments already exist when the
        // adapter is filled.
        setAttributes();
        recoverData();
        bindView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    private void recoverData() {
        Bundle args = getArguments();
        // Argument keys read here: selected id, selected value, title, event bus flag and the
        // serialized item list.
        mSelectedId = args.getString("key_selected_index_id");
        mSelectedValue = args.getString("key_selected_index");
        mTitle = args.getString("key_title");
        mEventBusFlag = args.getString("key_choice_event_bus");
        mItems = (ArrayList<ItemInfo>) args.getSerializable("key_value");
        if (mItems == null || mItems.isEmpty()) {
            if (mGetDate == null) {
                dismiss();
                return;
            }
            // The fetch uses mSelectedId; meanwhile bindView shows an empty list, which onSuccess
            // fills in.
            new getmItemsDateAsync().execute();
        }
    }

    public void setAttributes() {
        // Without an attached activity, the window keeps its default size.
        if(getActivity()==null){
            return;
        }
        Window dialogWindow = getDialog().getWindow();//此处获取dialog所在的window
        WindowManager.LayoutParams params = dialogWindow.getAttributes();//获取Dialog的surface的wmParams
        View contentView = getActivity().findViewById(android.R.id.content);

        params.width=getActivity().getResources().getDisplayMetrics().widthPixels;
        // The dialog takes the full screen width and the current height of the activity's content
        // view.
        params.height = contentView.getHeight();
        dialogWindow.setAttributes(params);
    }

    public ArrayList<ItemInfo> getItems() {
        return mItems;
    }

    public ArrayAdapter getDataAdapter() {
        return mDataAdapter;
    }


    public String getEventBusFlag() {
        return mEventBusFlag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectedValue = mItems.get(position).getValue();
        mDataAdapter.notifyDataSetChanged();
        // With no flag in the arguments, no event is posted, but the value is still recorded and
        // the dialog closes.
        if (mEventBusFlag != null) {
            EventBus.postEvent(mEventBusFlag, mItems.get(position));
        }
        dismiss();
    }

    protected void bindView() {
        // 显示title
        mTxtTitle.setText(mTitle);

        // 获取界面值
        mDataAdapter = getAdapter();
        // mItems is null here when items are still being fetched; onSuccess adds the labels later.
        if(mItems != null) {
            for (ItemInfo item : mItems) {
                mDataAdapter.add(item.getLabel());
            }
        }
        mListContent.setAdapter(mDataAdapter);

        // 添加点击监听
        mListContent.setOnItemClickListener(this);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called once from bindView; the returned adapter receives one label per item.
     */
    protected abstract ArrayAdapter getAdapter();

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choice_fragment;
    }

    /**
     * Serializable value and label pair with an optional child list for nested choices; the
     * constructors differ only in also setting a child count or a value id.
     */
    public static class ItemInfo implements Serializable {
        private String mValue;
        private String mLabel;
        /**
         * Starts as an empty list, so getChildItems returns a list even for items without
         * children.
         */
        private ArrayList<ItemInfo> mChildItems = new ArrayList<ItemInfo>();
        private int mChildCount;
        private int mInfoId;
        private String mAllId;
        private String mValueId;

        public void setmAllId(String mAllId) {
            this.mAllId = mAllId;
        }


        public ItemInfo(String value, String label) {
            mValue = value;
            mLabel = label;
        }

        public ItemInfo(String value, String label,int childCount) {
            mValue = value;
            mLabel = label;
            mChildCount = childCount;
        }
        public ItemInfo(String value, String label,String valueId) {
            mValue = value;
            mLabel = label;
            mValueId = valueId;
        }

        public String getmValueId() {
            return mValueId;
        }

        public void setmValueId(String mValueId) {
            this.mValueId = mValueId;
        }

        public String getmAllId() {
            return mAllId;
        }

        public int getmInfoId() {
            return mInfoId;
        }

        public void setmInfoId(int mInfoId) {
            this.mInfoId = mInfoId;
        }

        public int getmChildCount() {
            return mChildCount;
        }

        public void setmChildCount(int mChildCount) {
            this.mChildCount = mChildCount;
        }

        public void setmValue(String mValue) {
            this.mValue = mValue;
        }

        //添加子条目
        public void addChild(ItemInfo item) {
            mChildItems.add(item);
        }

        public void setmLabel(String mLabel) {
            this.mLabel = mLabel;
        }

        /**
         * 获取Info对象的标签
         *
         * @return 标签
         */
        public String getLabel() {
            return mLabel;
        }

        /**
         * 获取Info对象的值
         *
         * @return 值
         */
        public String getValue() {
            return mValue;
        }

        /**
         * 获取Info对象的所有子条目
         *
         * @return 子条目的列表
         */
        public ArrayList<ItemInfo> getChildItems() {
            return mChildItems;
        }
    }

    /**
     * 自定义数据接口
     */
    public interface getDataInterface {
        /**
         * Called from the async task with the selected id; a null or empty result closes the
         * dialog.
         */
        ArrayList<ItemInfo> getmItemsDate(String id);
    }

    /**
     * 异步拼接 筛选条件
     */
    private class getmItemsDateAsync extends SafeAsyncTask<Void> {

        @Override
        public Void call() throws Exception {
            // Writes the shared mItems field that onItemClick and the adapter refresh read.
            mItems = mGetDate.getmItemsDate(mSelectedId);
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            if (mItems == null || mItems.isEmpty()) {
                dismiss();
                return;
            }
            // The adapter is cleared before adding, so labels never appear twice in the list.
            mDataAdapter.clear();
            if(mItems != null) {
                for (ItemInfo item : mItems) {
                    mDataAdapter.add(item.getLabel());
                }
            }
            mDataAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // Any exception from the data provider closes the dialog after the base handling.
            dismiss();
        }
    }
}
