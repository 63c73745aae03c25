/*
 * Jackson wrapper that exposes only the traineeBase object as a User; every other key in the
 * response is ignored.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户中心同步回来的用户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AucSyncEntity {

    @JsonProperty("traineeBase")
    private User traineeBase;

    public User getTraineeBase() {
        return traineeBase;
    }
}
