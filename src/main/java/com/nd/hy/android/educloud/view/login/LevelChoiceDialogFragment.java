/*
 * Shows area items in a choice dialog and lets the user drill down level by level. Picking an item
 * with children opens a nested instance of this dialog for those children, while picking a leaf
 * records a slash-separated ID path on it, posts the item list on the EventBus and closes. Each
 * parent listens on an event name equal to the clicked item's value, which it passes to the child
 * as its event flag. When the child posts, the parent forwards the list under its own flag and
 * dismisses, so the result travels up the chain. Rows are marked when their value appears in the
 * allId path.
 */
package com.nd.hy.android.educloud.view.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.ArrayList;

/**
 * @title 地区 选择对话框
 */
public class LevelChoiceDialogFragment extends BaseChoiceDialogFragment {

    /**
     * Set to the clicked item's value just before a child dialog is opened; the child posts its
     * result under this name.
     */
    private String mReceiveEventName = null;
    private EventReceiver<ArrayList<ItemInfo>> mEventReceiver = null;
    /**
     * The list posted upward: a leaf adds the picked item, and each parent adds what its child
     * posted.
     */
    private ArrayList<ItemInfo> mLevelChoiceItem = new ArrayList<>();
    /**
     * Matches the argument key that newInstance stores allId under.
     */
    @Restore("key_area_all_id")
    private String mAllId;
    @Restore("key_area_select_all_id")
    private String mSelectAllId;

    /**
     * 创建组件实例
     */
    public static SimpleChoiceDialogFragment newInstance(final String initValue,
                                                         final ArrayList<ItemInfo> items,
                                                         String title) {
        // Returns the simpler dialog type, not this class, and passes no event flag.
        return SimpleChoiceDialogFragment.newInstance(initValue, items, title, null);
    }

    /**
     * @param initValue    设置的初始值
     * @param title        弹出框标题和点击返回的标签值
     * @param items        地区集合
     * @param eventBusFlag 事件通知标识
     * @param remarkInitId 选中项的标识
     * @param allId        传过来的需要选中的地区的ID,选择后，需要重新将此值传给下一个页面；
     * @param selectAllId  已选择的各级地区ID路径
     */
    public static LevelChoiceDialogFragment newInstance(final String initValue, final String title,
                                                        final ArrayList<ItemInfo> items, final String eventBusFlag, String remarkInitId,
                                                        String allId, String selectAllId) {
        LevelChoiceDialogFragment choiceDialogFragment = new LevelChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putString("key_selected_index_id", initValue);
        args.putString("key_selected_index", remarkInitId);
        args.putString("key_title", title);
        args.putString("key_choice_event_bus", eventBusFlag);
        args.putSerializable("key_value", items);
        args.putString("key_area_all_id", allId);
        args.putString("key_area_select_all_id", selectAllId);
        choiceDialogFragment.setArguments(args);
        return choiceDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here but registered only when an item with children is clicked.
        mEventReceiver = new LevelEventReceiver();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops a destroyed dialog from receiving a late child result.
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroy();
    }


    @Override
    protected ArrayAdapter getAdapter() {
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.dialog_choice_fragment_item,
                R.id.choice_dialog_fragment_item_txt_label) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                itemView.findViewById(R.id.choice_dialog_fragment_item_txt_label);
                ImageView selectedImage = (ImageView) itemView.findViewById(R.id.choice_dialog_fragment_item_img_selected);

                String value = getItems().get(position).getValue();

                // Image level 2 marks items with children; leaves are hidden at level 1; level 3
                // below marks a selected row and overrides both.
                selectedImage.setVisibility(View.VISIBLE);
                //是否还有下级地区
                if (getItems().get(position).getmChildCount() > 0) {
                    selectedImage.setImageLevel(2);
                } else if (getItems().get(position).getmChildCount() == 0) {
                    selectedImage.setImageLevel(1);
                    selectedImage.setVisibility(View.GONE);
                }

                //是否有被选中项(根据传过来的allId设置checked状态)
                if (selectState(value, mAllId)) {
                    selectedImage.setVisibility(View.VISIBLE);
                    selectedImage.setImageLevel(3);
                }
                return itemView;
            }
        };
        return adapter;
    }

    public boolean selectState(String value, String allId) {
        // A null or blank allId never marks a row. Otherwise a row is marked when its value
        // equals one of the IDs in the allId path.
        if (StringUtil.isNotBlank(allId)) {
            for (String id : allId.split("/")) {
                if (id.equals(value)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final ItemInfo currentItem = getItems().get(position);

        // Records the clicked value and redraws the list.
        mSelectedValue = currentItem.getValue();
        getDataAdapter().notifyDataSetChanged();

        //若已经选择到最后级别地区，直接选择返回和dismiss；
        if (currentItem.getmChildCount() == 0) {
            if (getEventBusFlag() != null) {
                //若选择到的是最后一级地区，还需要保存每级地区的ID到selectAllId;
                if (StringUtil.isBlank(mSelectAllId)) {
                    currentItem.setmAllId(currentItem.getValue());
                } else {
                    currentItem.setmAllId(mSelectAllId + "/" + currentItem.getValue());
                }
                mLevelChoiceItem.add(currentItem);
                EventBus.postEvent(getEventBusFlag(), mLevelChoiceItem);
            }
            // The dialog closes even when there is no flag to post under.
            dismiss();
        } else {
            //若还有下级地区待选择，则弹出下级；
            mReceiveEventName = currentItem.getValue();
            // Unregistering first means repeated clicks on items with children leave the receiver
            // bound to only the latest name.
            EventBus.unregisterReceiver(mEventReceiver);
            EventBus.registerReceiver(mEventReceiver, mReceiveEventName);
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<BaseChoiceDialogFragment>() {

                @Override
                public BaseChoiceDialogFragment build() {

                    // Built by the same rule as the leaf path, so each level passes down one more
                    // segment.
                    String childSelectAllId = StringUtil.isBlank(mSelectAllId) ? currentItem.getValue() : mSelectAllId + "/" + currentItem.getValue();

                    // The child gets mReceiveEventName as its event flag, so its post reaches this
                    // dialog's receiver; mAllId is passed on unchanged so selection marks persist
                    // at every level.
                    LevelChoiceDialogFragment fragment = LevelChoiceDialogFragment.newInstance(currentItem.getValue(),
                            currentItem.getLabel(), currentItem.getChildItems(), mReceiveEventName, currentItem.getValue(),
                            mAllId, childSelectAllId);
                    fragment.setGetDate(mGetDate);
                    return fragment;
                }
            }, currentItem.getValue());
        }

    }

    private class LevelEventReceiver implements EventReceiver<ArrayList<ItemInfo>> {


        @Override
        public void onEvent(String s, ArrayList<ItemInfo> itemInfos) {
            // Appends the child's result, forwards it under this dialog's own flag, then
            // unregisters and dismisses, so the dialogs close from the leaf upward.
            mLevelChoiceItem.addAll(itemInfos);
            EventBus.postEvent(getEventBusFlag(), mLevelChoiceItem);
            EventBus.unregisterReceiver(this);
            dismiss();
        }
    }

}
