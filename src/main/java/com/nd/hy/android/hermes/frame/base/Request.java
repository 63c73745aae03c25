/*
 * Holds an operation class name, a Bundle of typed parameters and a memory-cache flag, and travels
 * to the request service as a Parcelable. Typed put methods fill the Bundle and return the request
 * for chaining. The get methods read values back with lenient conversion and defaults. equals and
 * hashCode, which RequestManager relies on for its map and cache keys, ignore the cache flag.
 */
package com.nd.hy.android.hermes.frame.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * 一次请求：执行它的{@link Operation}类和参数。两个请求的Operation和参数都相同时视为同一请求。
 */
public final class Request implements Parcelable {

    /**
     * Kept as a name so it can be written to a Parcel; getOperationClass resolves it with
     * Class.forName, which throws if the class cannot be loaded.
     */
    private final String mOperationClassName;
    private final Bundle mParams;
    /**
     * Left out of equals and hashCode; only the parcel carries it.
     */
    private boolean mMemoryCacheEnabled;

    /**
     * A new request has no parameters and caching off.
     */
    public Request(Class<? extends Operation> operationClass) {
        this(operationClass.getName(), new Bundle(), false);
    }

    private Request(String operationClassName, Bundle params, boolean memoryCacheEnabled) {
        mOperationClassName = operationClassName;
        mParams = params;
        mMemoryCacheEnabled = memoryCacheEnabled;
    }

    @SuppressWarnings("unchecked")
    public Class<? extends Operation> getOperationClass() throws ClassNotFoundException {
        return (Class<? extends Operation>) Class.forName(mOperationClassName);
    }

    /**
     * @param enabled 为true时请求管理器保留结果，页面恢复时可取回在暂停期间完成的结果
     */
    public void setMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
    }

    public boolean isMemoryCacheEnabled() {
        return mMemoryCacheEnabled;
    }

    public boolean contains(String name) {
        return mParams.containsKey(name);
    }

    /**
     * A put under an existing name replaces the old value, whatever its type.
     */
    public Request put(String name, int value) {
        mParams.putInt(name, value);
        return this;
    }

    public Request put(String name, long value) {
        mParams.putLong(name, value);
        return this;
    }

    public Request put(String name, boolean value) {
        mParams.putBoolean(name, value);
        return this;
    }

    public Request put(String name, byte value) {
        mParams.putByte(name, value);
        return this;
    }

    public Request put(String name, char value) {
        mParams.putChar(name, value);
        return this;
    }

    public Request put(String name, short value) {
        mParams.putShort(name, value);
        return this;
    }

    public Request put(String name, float value) {
        mParams.putFloat(name, value);
        return this;
    }

    public Request put(String name, double value) {
        mParams.putDouble(name, value);
        return this;
    }

    public Request put(String name, String value) {
        mParams.putString(name, value);
        return this;
    }

    public Request put(String name, Serializable value) {
        mParams.putSerializable(name, value);
        return this;
    }

    public int getInt(String name) {
        // Any Number is converted, so a long stored under the name is narrowed: 5000000000L reads
        // as 705032704. A missing name or a non-number gives 0, so absent and zero look alike.
        Object value = mParams.get(name);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String name) {
        Object value = mParams.get(name);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public short getShort(String name) {
        Object value = mParams.get(name);
        return value instanceof Number ? ((Number) value).shortValue() : 0;
    }

    public byte getByte(String name) {
        Object value = mParams.get(name);
        return value instanceof Number ? ((Number) value).byteValue() : 0;
    }

    public float getFloat(String name) {
        Object value = mParams.get(name);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public double getDouble(String name) {
        Object value = mParams.get(name);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public boolean getBoolean(String name) {
        Object value = mParams.get(name);
        // False for a missing name or a value that is not a Boolean.
        return value instanceof Boolean && (Boolean) value;
    }

    public char getChar(String name) {
        Object value = mParams.get(name);
        // Only a stored Character is returned; numbers and strings give 0.
        return value instanceof Character ? (Character) value : 0;
    }

    public String getString(String name) {
        Object value = mParams.get(name);
        // Any value is turned into text, so an int 7 reads as "7"; only a missing name or a null
        // value gives null.
        return value == null ? null : value.toString();
    }

    public Serializable getSerializable(String name) {
        Object value = mParams.get(name);
        return value instanceof Serializable ? (Serializable) value : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        if (!mOperationClassName.equals(other.mOperationClassName)
                || !mParams.keySet().equals(other.mParams.keySet())) {
            return false;
        }
        for (String key : mParams.keySet()) {
            // Each value is wrapped in a one-element array so that Arrays.deepEquals handles nulls
            // and compares array values, such as an int[], by content rather than identity.
            if (!Arrays.deepEquals(new Object[]{mParams.get(key)}, new Object[]{other.mParams.get(key)})) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only the operation name and the key names are hashed, never the values. Requests that
        // differ only in values share a hash and are told apart by equals. Equal requests always
        // hash alike because they have the same keys.
        Set<String> keys = new TreeSet<String>(mParams.keySet());
        return 31 * mOperationClassName.hashCode() + keys.hashCode();
    }

    @Override
    public String toString() {
        return "Request{" + mOperationClassName + ", " + mParams + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel: name, flag as 1 or
        // 0, then parameters.
        dest.writeString(mOperationClassName);
        dest.writeInt(mMemoryCacheEnabled ? 1 : 0);
        dest.writeBundle(mParams);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            String operation = source.readString();
            boolean memoryCacheEnabled = source.readInt() == 1;
            // Reads with this class's loader so that Serializable values of app classes can be
            // rebuilt.
            Bundle params = source.readBundle(Request.class.getClassLoader());
            return new Request(operation, params, memoryCacheEnabled);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
