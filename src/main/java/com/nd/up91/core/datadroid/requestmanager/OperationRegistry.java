/*
 * Keeps a process-wide, one-to-one mapping between integer operation types and Operation classes,
 * looked up in both directions.
 */
package com.nd.up91.core.datadroid.requestmanager;

import android.util.SparseArray;

import com.nd.up91.core.datadroid.base.Operation;

/*
 * Maintains the registry of operation types and the corresponding operation classes.
 */
public final class OperationRegistry {
    private static final int DEFAULT_SIZE = 30;

    private static final SparseArray<Class<? extends Operation>> operations = new SparseArray<Class<? extends Operation>>(DEFAULT_SIZE);

    // register一些不同的请求任务类
    public static void registerOperation(int type, Class<? extends Operation> clazz) {
        // Both the class and the type must be new; registering either a second time throws, which
        // keeps the reverse lookup unambiguous.
        if (operations.indexOfValue(clazz) >= 0) {
            throw new IllegalArgumentException("register has the class" + clazz.toString());
        }
        if (operations.get(type) != null) {
            throw new IllegalArgumentException("register has the key" + type);
        }
        operations.put(type, clazz);
    }

    public static int getTypeByClass(Class<? extends Operation> clazz) {
        int index = operations.indexOfValue(clazz);
        // An unregistered class gives index -1 and hence a type of -1, so the check throws; it
        // also throws when the class was registered under a negative type.
        int type = index < 0 ? -1 : operations.keyAt(index);
        if (type < 0) {
            throw new IllegalArgumentException("no register operation - " + clazz);
        }
        return type;
    }

    public static Class<? extends Operation> getOperationClass(int type) {
        if (type < 0) {
            return null;
        } else {
            return operations.get(type);
        }
    }
}
