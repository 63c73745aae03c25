/*
 * Shows a single-level list dialog in which one item is marked as selected, by comparing each
 * item's value with the selected value passed as "key_selected_index". A click records the new
 * value, refreshes the rows so the mark moves, posts the clicked ItemInfo itself, not a list, on
 * the dialog's event flag when one is set, and dismisses. The bundle keys in newInstance are the
 * same as the ones the cascading area dialog writes.
 */
package com.nd.hy.android.educloud.view.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;

import java.util.ArrayList;

public class SimpleChoiceDialogFragment extends BaseChoiceDialogFragment implements AdapterView.OnItemClickListener {


    public static SimpleChoiceDialogFragment newInstance(String title, ArrayList<ItemInfo> items, String eventBusFlag) {
        // A null selected value means no row is marked, since equals against null is false for
        // every item.
        return newInstance(title, items, eventBusFlag, null);
    }

    /**
     * @param title         显示标题
     * @param items         显示的列表数据
     * @param eventBusFlag  eventbus flag
     * @param selectedValue 当前选中的item value 值
     */
    public static SimpleChoiceDialogFragment newInstance(String title, ArrayList<ItemInfo> items, String eventBusFlag, String selectedValue) {
        SimpleChoiceDialogFragment dialog = new SimpleChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putString("key_selected_index", selectedValue);
        args.putString("key_title", title);
        args.putString("key_choice_event_bus", eventBusFlag);
        args.putSerializable("key_value", items);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected ArrayAdapter getAdapter() {
        return new ArrayAdapter<String>(getActivity(), R.layout.dialog_choice_fragment_item, R.id.choice_dialog_fragment_item_txt_label) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View convertView1 = super.getView(position, convertView, parent);
                convertView1.findViewById(R.id.choice_dialog_fragment_item_txt_label);
                ImageView view = (ImageView) convertView1.findViewById(R.id.choice_dialog_fragment_item_img_selected);
                // Level 3 marks the selected row and level 1 is set on every other row, so a
                // recycled row never keeps a stale mark.
                view.setImageLevel(getItems().get(position).getValue().equals(mSelectedValue) ? 3 : 1);
                return convertView1;
            }
        };
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectedValue = getItems().get(position).getValue();
        // Refreshing after storing the value redraws the check mark on the new row before the
        // dialog closes.
        getDataAdapter().notifyDataSetChanged();
        if (getEventBusFlag() != null) {
            EventBus.postEvent(getEventBusFlag(), getItems().get(position));
        }
        dismiss();
    }
}
