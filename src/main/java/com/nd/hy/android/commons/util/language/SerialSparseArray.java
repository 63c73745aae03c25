/*
 * Serializable int-keyed map kept in a TreeMap, so keys stay ascending and the index accessors
 * follow that order.
 */
package com.nd.hy.android.commons.util.language;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 可序列化的int键映射（键有序），用法同SparseArray
 */
public class SerialSparseArray<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TreeMap<Integer, E> mMap = new TreeMap<Integer, E>();

    public E get(int key) {
        return mMap.get(key);
    }

    public E get(int key, E valueIfKeyNotFound) {
        E value = mMap.get(key);
        // A key mapped to null also yields the default.
        return value == null ? valueIfKeyNotFound : value;
    }

    public void put(int key, E value) {
        mMap.put(key, value);
    }

    public void remove(int key) {
        mMap.remove(key);
    }

    public int size() {
        return mMap.size();
    }

    public int keyAt(int index) {
        // Copies every key into an array on each call, so cost grows with size; an out-of-range
        // index throws ArrayIndexOutOfBoundsException.
        return (Integer) mMap.keySet().toArray()[index];
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        return (E) mMap.values().toArray()[index];
    }

    public void clear() {
        mMap.clear();
    }
}
