/*
 * Input kind of an editable field, keyed by the server's int code. convert tests the code against
 * each constant in turn and returns NONE for 0 or any unknown code, e.g. 9.
 */
package com.nd.hy.android.educloud.model;

/**
 * 功能描述:enum与服务器的类型对应
 */
public enum TextType {
    NONE(0),
    INPUT(1),
    DATESELECT(2),
    PULLSELECT(3),
    ORGANIZATIONSELECT(4);
    private int typeCode = 0;

    private TextType(int code) {
        this.typeCode = code;
    }

    public int getValue() {
        return this.typeCode;
    }

    public static TextType convert(int pivot) {
        if (pivot == INPUT.getValue()) {
            return INPUT;
        }
        if (pivot == DATESELECT.getValue()) {
            return DATESELECT;
        }
        if (pivot == PULLSELECT.getValue()) {
            return PULLSELECT;
        }
        if (pivot == ORGANIZATIONSELECT.getValue()) {
            return ORGANIZATIONSELECT;
        }
        return NONE;
    }
}
