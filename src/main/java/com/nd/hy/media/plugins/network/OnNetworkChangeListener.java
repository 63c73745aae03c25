/*
 * Called with the new NetworkType whenever a connection change is reported.
 */
package com.nd.hy.media.plugins.network;

public interface OnNetworkChangeListener {

    void onChange(NetworkType type);
}
