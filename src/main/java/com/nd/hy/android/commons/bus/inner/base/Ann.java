/*
 * At construction, tries to take the element map held by the annotation's reflective proxy
 * handler, so subclasses can read values through getElement. The map is kept only when it holds
 * every element the annotation type declares. Otherwise, or on any reflection failure, it is
 * dropped and hackSuccess reports false.
 */
package com.nd.hy.android.commons.bus.inner.base;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 注解读取基类：尽量直接读取注解代理内部的元素表（比逐个调用注解方法快），读取不到时
 * {@link #hackSuccess()}返回false，子类改用注解自身的方法。
 *
 * @param <T> 注解类型
 */
public abstract class Ann<T extends Annotation> {

    private Map<String, Object> elements;

    @SuppressWarnings("unchecked")
    protected Ann(T annReal) {
        try {
            InvocationHandler handler = Proxy.getInvocationHandler(annReal);
            // Takes the first Map-typed field found, searching the handler's class first and then
            // its superclasses until one turns up.
            for (Class<?> c = handler.getClass(); c != null && elements == null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Map.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        elements = (Map<String, Object>) field.get(handler);
                        break;
                    }
                }
            }
            if (elements != null) {
                for (java.lang.reflect.Method m : annReal.annotationType().getDeclaredMethods()) {
                    if (!elements.containsKey(m.getName())) {
                        // defaults are not in the table: read through the annotation's methods
                        elements = null;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // the annotation is not a readable proxy (or access is refused): use its methods
            elements = null;
        }
    }

    protected final boolean hackSuccess() {
        return elements != null;
    }

    /**
     * Only valid while hackSuccess is true; after cleanup or a failed lookup, elements is null and
     * this throws NullPointerException.
     */
    protected final Object getElement(String name) {
        return elements.get(name);
    }

    /** 释放对元素表的引用 */
    protected final void cleanup() {
        elements = null;
    }
}
