/*
 * Kept at runtime so RestoreUtil can find it by reflection; static fields carrying it are skipped.
 */
package com.nd.hy.android.commons.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注需要保存/恢复的字段，见{@link RestoreUtil}。value为Bundle中的键，缺省时用字段名。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Restore {

    String value() default "";
}
