package com.nd.hy.android.auth.api;

/**
 * Builds the Retrofit client of the auth centre.
 */
public interface ApiProvider {
    HyAuthApi generateApi();
}
