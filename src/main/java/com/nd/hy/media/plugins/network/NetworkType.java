/*
 * Kind of connection reported to listeners: wifi, mobile data, or none.
 */
package com.nd.hy.media.plugins.network;

public enum NetworkType {
    TypeWifi,
    TypeMobile,
    TypeNotConnect
}
