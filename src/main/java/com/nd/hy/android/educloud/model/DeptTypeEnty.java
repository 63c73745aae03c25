/*
 * Jackson reads the departments array into DeptType objects, each with an ID, a name and a count
 * of children; the nested class is static, so Jackson can create it without an enclosing instance.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部门树的一层
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptTypeEnty implements Serializable {

    /**
     * Declared as ArrayList, so Jackson builds that concrete type and the getter hands it back.
     */
    @JsonProperty("departments")
    private ArrayList<DeptType> departments;

    /**
     * 部门
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DeptType implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("departId")
        private int departId;

        @JsonProperty("name")
        private String name;

        /**
         * Only a count; no child list is held here.
         */
        @JsonProperty("childCount")
        private int childCount;

        public int getDepartId() {
            return departId;
        }

        public String getName() {
            return name;
        }

        public int getChildCount() {
            return childCount;
        }
    }

    public ArrayList<DeptType> getDepartments() {
        return departments;
    }
}
