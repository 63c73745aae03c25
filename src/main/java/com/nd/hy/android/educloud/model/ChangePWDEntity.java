package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 修改密码的结果（调用方只看请求是否成功）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePWDEntity implements Serializable {
}
