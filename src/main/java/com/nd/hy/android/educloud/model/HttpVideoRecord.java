/*
 * Serializable holder for the identifier string of one video record, exposed through a plain
 * getter and setter.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

/**
 * Description :httpVideoRecord
 */
public class HttpVideoRecord implements Serializable{
    private String Record; //记录唯一标识符

    public String getRecord() {
        return Record;
    }

    public void setRecord(String record) {
        Record = record;
    }
}
