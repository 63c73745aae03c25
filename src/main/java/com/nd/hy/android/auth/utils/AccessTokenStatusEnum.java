package com.nd.hy.android.auth.utils;

/**
 * State of a stored access token: none stored, expired, in its last quarter of life (refresh it),
 * or fresh.
 */
public enum AccessTokenStatusEnum {
    NO_EXIST_TOKEN,
    INVALID_TOKEN,
    NEED_REFRESH_TOKEN,
    NO_NEED_REFRESH_TOKEN
}
