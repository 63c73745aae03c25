/*
 * Shows one level of a cascading area picker (levels 1 to 3, read as province, city and district
 * by the comment in selectState) and chains a new instance of itself for each deeper level.
 * Clicking an item queries its children through AreaInfoDao; if the level is below 3 and children
 * exist, this fragment registers LevelEventReceiver under the item's value and opens a child
 * dialog one level deeper, passing that value as the child's event flag. At a leaf, the item gets
 * the full "/"-joined label and id paths and is posted in a list on this dialog's flag. Each
 * parent's receiver then merges that list, reposts it on its own flag, unregisters and dismisses,
 * so the chain of dialogs closes from the leaf upward.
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
import com.nd.hy.android.educloud.dao.AreaInfoDao;
import com.nd.hy.android.educloud.model.AreaInfo;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.view.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县联动
 */
public class ProvinceChoiceDialogFragment extends BaseChoiceDialogFragment {

    /**
     * Current depth: 1 and 2 get arrow icons, 3 never opens a child, and 1 queries cities while
     * any other level queries districts.
     */
    @Restore( value = "key_area_id" )
    private int    mAreaId;

    /**
     * "/"-joined labels of the items picked in the dialogs above this one; blank in the first
     * dialog.
     */
    @Restore( value = "key_province_value" )
    private String mProvinceValue;
    /**
     * "/"-joined id path used only to mark the existing selection per level in selectState; it is
     * passed unchanged to every child.
     */
    @Restore(value = "key_area_all_id")
    private String mAllId;

    /**
     * "/"-joined values of the items picked above, extended by one segment per level, like
     * mProvinceValue.
     */
    @Restore( value = "key_area_select_all_id" )
    private String mSelectAllId;

    /**
     * Event name the current child dialog posts on; it equals the value of the item that opened
     * it.
     */
    private String mReceiveEventName                   = null;
    private EventReceiver<ArrayList<ItemInfo>> mEventReceiver = null;
    private AreaInfoDao                        mAreaInfoDao;

    /**
     * List posted upward: at a leaf it holds the chosen item, and in a parent it takes in the
     * child's list before being reposted.
     */
    private ArrayList<ItemInfo> mLevelChoiceItem = new ArrayList<>();

    /**
     * Delegates to SimpleChoiceDialogFragment, so it yields a plain single-level dialog, not a
     * cascading one.
     */
    public static SimpleChoiceDialogFragment newInstance(String title, ArrayList<ItemInfo> items, String eventBusFlag) {
        return SimpleChoiceDialogFragment.newInstance(title, items, eventBusFlag, null);
    }

    /**
     * @param areaId        地区层级
     * @param title         显示标题
     * @param items         显示的列表数据
     * @param eventBusFlag  eventbus flag
     * @param selectedValue 当前选中的item value值
     * @param provinceValue 选中的路径
     */
    public static ProvinceChoiceDialogFragment newInstance(int areaId, String provinceValue, String title, ArrayList<ItemInfo> items, String eventBusFlag, String selectedValue, String allId, String selectAllId) {
        ProvinceChoiceDialogFragment dialog = new ProvinceChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putInt("key_area_id", areaId);
        args.putString("key_selected_index", selectedValue);
        args.putString("key_title", title);
        args.putString("key_choice_event_bus", eventBusFlag);
        args.putSerializable("key_value", items);
        // These last keys must match the @Restore names on the fields above, or the fields come
        // back empty.
        args.putString("key_province_value", provinceValue);
        args.putString("key_area_all_id", allId);
        args.putString("key_area_select_all_id", selectAllId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAreaInfoDao = AreaInfoDao.getInstance();
        // The receiver is created here but only registered when a click opens a child; onDestroy
        // unregisters it either way.
        mEventReceiver = new LevelEventReceiver();

    }

    @Override
    public void onDestroy() {
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroy();
    }

    @Override
    protected ArrayAdapter getAdapter() {

        return new ArrayAdapter<String>(getActivity(), R.layout.dialog_choice_fragment_item, R.id.choice_dialog_fragment_item_txt_label) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View convertView1 = super.getView(position, convertView, parent);
                convertView1.findViewById(R.id.choice_dialog_fragment_item_txt_label);
                ImageView view = (ImageView) convertView1.findViewById(R.id.choice_dialog_fragment_item_img_selected);
                // Level 0 clears any icon left on a recycled row; 2 adds the arrow; 3 marks the
                // current selection and overrides the arrow.
                view.setImageLevel(0);
                String value = getItems().get(position).getValue();
                //省级、市级列表的每一项都带右箭头
                if (getItems().get(position).getmChildCount() > 0 ||
                        mAreaId == 1 ||
                        mAreaId == 2) {
                    view.setImageLevel(2);
                }
                if (selectState(value, mAllId, mAreaId)) {
                    view.setImageLevel(3);
                }
                return convertView1;
            }
        };
    }

    /**
     * Whether value is the selected id at the given level of the "/"-separated path allId.
     */
    public boolean selectState(String value, String allId, int level) {
        // Example: allId "1/5/9", level 2, value "5" splits to ["1","5","9"], and allIds[1] is
        // "5", so true; level 4 exceeds the length and returns false.
        if (StringUtil.isNotBlank(allId)) {
            String[] allIds = allId.split("/");
            //1=省 2=市 3=区县
            if (allIds == null || allIds.length <= 0 || level < 1 || level > allIds.length) {
                return false;
            }
            if (allIds[level - 1].equals(value)) {
                return true;
            }
            return false;
        }
        return false;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ItemInfo item = getItems().get(position);
        getDataAdapter().notifyDataSetChanged();
        List<AreaInfo> areas = new ArrayList<>();
        final ArrayList<ItemInfo> dataAreaList;
        // Level 1 loads cities for the clicked id; levels 2 and 3 load districts, and at level 3
        // the result is not used.
        if (mAreaId == 1) {
            areas = mAreaInfoDao.queryCityList(item.getmValueId());
            dataAreaList = convert2DataList(areas);
        } else {
            areas = mAreaInfoDao.queryDistList(item.getmValueId());
            dataAreaList = convert2DataList(areas);
        }
        //如果是第三级区县列表 直接返回数据
        if (mAreaId != 3 && !dataAreaList.isEmpty()) {
            if (dataAreaList.size() >= 1) {
                // Unregistering first keeps the receiver bound only to the latest clicked item's
                // name, so a repeat click cannot register it twice.
                EventBus.unregisterReceiver(mEventReceiver);
                mReceiveEventName = item.getValue();
                EventBus.registerReceiver(mEventReceiver, mReceiveEventName);
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<BaseChoiceDialogFragment>() {
                    @Override
                    public BaseChoiceDialogFragment build() {
                        // Example: mProvinceValue "A", mSelectAllId "1", clicked label "B" and
                        // value "2" give a path of "A/B" and an id path of "1/2" for the child.
                        int mNextlayer = mAreaId + 1;
                        String provinceValue;
                        String selectAllId;
                        if (StringUtil.isBlank(mProvinceValue)) {
                            provinceValue = item.getLabel();
                            selectAllId = item.getValue();

                        } else {
                            provinceValue = mProvinceValue + "/" + item.getLabel();
                            selectAllId = mSelectAllId + "/" + item.getValue();
                        }
                        return ProvinceChoiceDialogFragment.newInstance(mNextlayer, provinceValue, (item.getLabel()), dataAreaList, mReceiveEventName, (item.getValue()), mAllId, selectAllId);
                    }
                }, item.getValue());


            } else {
                dismiss();
            }
        } else {
            // Leaf pick: the item's label and id are replaced with the full paths before it is
            // posted, so the receiver gets the whole route in one item.
            if (getEventBusFlag() != null) {
                if (StringUtil.isBlank(mProvinceValue)) {
                    item.setmLabel(item.getLabel());
                    item.setmAllId(item.getValue());
                } else {
                    item.setmLabel(mProvinceValue + "/" + item.getLabel());
                    item.setmAllId(mSelectAllId + "/" + item.getValue());
                }
                mLevelChoiceItem.add(item);
                EventBus.postEvent(getEventBusFlag(), mLevelChoiceItem);
            }
            // Dismisses even when no flag is set and nothing is posted.
            dismiss();
        }
    }

    private ArrayList<ItemInfo> convert2DataList(List<AreaInfo> areaInfos) {
        ArrayList<ItemInfo> toInfos = new ArrayList<>();
        for (AreaInfo areaInfo : areaInfos) {
            // The area name fills both the first and second ItemInfo arguments, and the area id
            // the third.
            toInfos.add(new ItemInfo(areaInfo.getAreaName(), areaInfo.getAreaName(), areaInfo.getId()));
        }
        return toInfos;
    }

    private class LevelEventReceiver implements EventReceiver<ArrayList<ItemInfo>> {

        @Override
        public void onEvent(String s, ArrayList<ItemInfo> areaInfo) {
            // Runs in the parent when its child posts; it adds the child's items to its own list,
            // reposts on its own flag, and closes itself.
            mLevelChoiceItem.addAll(areaInfo);
            EventBus.postEvent(getEventBusFlag(), mLevelChoiceItem);
            EventBus.unregisterReceiver(this);
            dismiss();
        }
    }
}
