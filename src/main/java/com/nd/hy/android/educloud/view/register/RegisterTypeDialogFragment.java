/*
 * Offers the register types a project allows as a single-choice list and posts the picked
 * RegisterType on the event bus. getInstance turns the comma-separated codes into items keyed by
 * code. onItemClick maps the picked item's value back to a type before posting it.
 */
package com.nd.hy.android.educloud.view.register;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.view.login.SimpleChoiceDialogFragment;

import java.util.ArrayList;

/**
 * 选择注册方式：列出项目允许的类型（逗号分隔的类型值），选中后发出 "choseRegisterType" 事件
 */
public class RegisterTypeDialogFragment extends SimpleChoiceDialogFragment {

    public static final String EVENT_CHOSE_REGISTER_TYPE = "choseRegisterType";

    public static RegisterTypeDialogFragment getInstance(RegisterType current, String regAccountTypes) {
        ArrayList<ItemInfo> items = new ArrayList<>();
        if (regAccountTypes != null) {
            // For "mobile,email,foo" the list gets the mobile and email items; unknown codes are
            // dropped, and repeated codes are not merged.
            for (String code : regAccountTypes.split(",")) {
                RegisterType type = RegisterType.fromTypeCode(code);
                if (type != null) {
                    items.add(new ItemInfo(type.getTypeCode(), type.getTypeName()));
                }
            }
        }
        RegisterTypeDialogFragment dialog = new RegisterTypeDialogFragment();
        Bundle args = new Bundle();
        // The current type is marked by its code, not by a position.
        args.putString("key_selected_index", current == null ? null : current.getTypeCode());
        args.putString("key_title", "选择注册方式");
        args.putSerializable("key_value", items);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RegisterType type = RegisterType.fromTypeCode(getItems().get(position).getValue());
        if (type != null) {
            EventBus.postEvent(EVENT_CHOSE_REGISTER_TYPE, type);
        }
        // The dialog closes whether or not a type was found.
        dismiss();
    }
}
