/*
 * Single-method callback receiving one value of type T; the page delegates use it with a Bundle.
 */
package com.nd.hy.android.hermes.frame.view;

public interface ICallback<T> {

    void callback(T data);
}
