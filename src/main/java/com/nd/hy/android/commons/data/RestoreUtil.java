/*
 * Walks the target's class and each superclass below Object, reading every non-static field marked
 * with Restore by reflection. saveState boxes each field value and hands it to put, which picks
 * the matching typed Bundle call. loadState copies values back only for keys the Bundle contains.
 * Both methods do nothing when bundle or target is null.
 */
package com.nd.hy.android.commons.data;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 按{@link Restore}注解在Bundle和对象字段之间保存、恢复状态（含父类字段）
 */
public final class RestoreUtil {

    private static final String TAG = "RestoreUtil";

    private RestoreUtil() {
    }

    /**
     * 把bundle中有对应键的值写入target的@Restore字段；bundle为null时不做任何事
     */
    public static void loadState(Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = keyOf(restore, field);
                // A missing key leaves the field as it is, so a default set by a constructor
                // survives a load from a Bundle that never saved it.
                if (!bundle.containsKey(key)) {
                    continue;
                }
                Object value = bundle.get(key);
                // Setting null into a primitive field throws, so a null stored for an int or
                // boolean field is skipped and the field keeps its value.
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e(TAG, "cannot restore " + key + " into " + field, e);
                }
            }
        }
    }

    /**
     * 把target的@Restore字段写入bundle
     */
    public static void saveState(Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Field.get boxes primitives, so an int field arrives at put as an Integer and
                    // is stored with putInt.
                    put(bundle, keyOf(restore, field), field.get(target));
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "cannot save " + field, e);
                }
            }
        }
    }

    private static String keyOf(Restore restore, Field field) {
        String key = restore.value();
        return key == null || key.length() == 0 ? field.getName() : key;
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle bundle, String key, Object value) {
        // A null field removes the key rather than leaving an older saved value that loadState
        // would bring back.
        if (value == null) {
            bundle.remove(key);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Parcelable[]) {
            bundle.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof ArrayList && !((ArrayList<?>) value).isEmpty()
                && ((ArrayList<?>) value).get(0) instanceof Parcelable) {
            bundle.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            Log.w(TAG, "type of " + key + " cannot be kept in a Bundle: " + value.getClass());
        }
    }
}
