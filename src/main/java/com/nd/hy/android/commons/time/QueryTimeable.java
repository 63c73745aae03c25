package com.nd.hy.android.commons.time;

/**
 * 服务器时间获取器，见{@link ServerTimeUtils}
 */
public interface QueryTimeable {

    /**
     * @return 服务器当前时间（毫秒），在后台线程调用
     */
    Long queryTime();
}
