/*
 * Kept at runtime so EventBus can find marked methods by reflection; name lists the events each
 * method is registered under.
 */
package com.nd.hy.android.commons.bus.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注接收事件的方法，宿主经{@link com.nd.hy.android.commons.bus.EventBus#registerAnnotatedReceiver(Object)}注册。
 * 方法可无参数，或只收事件数据，或依次收事件名和事件数据。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReceiveEvents {

    String[] name() default "";
}
