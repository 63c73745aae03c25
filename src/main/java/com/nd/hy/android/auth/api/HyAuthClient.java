/*
 * Builds the Retrofit HyAuthApi for either a release or a test server. The two constants differ
 * only in their built-in default endpoint, and in both the hy.auth.endpoint system property
 * overrides it. Both adapters share one request interceptor and use a Jackson converter that
 * passes String responses through as raw text.
 */
package com.nd.hy.android.auth.api;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public enum HyAuthClient implements ApiProvider {

    RELEASE {
        @Override
        public HyAuthApi generateApi() {
            // A fresh RestAdapter and API proxy are built on every call; HyAuthModule keeps the
            // one from its latest init.
            return new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("hy.auth.endpoint", "https://auth-api.example"))
                    .setLog(new Logger())
                    .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setRequestInterceptor(interceptor)
                    .build()
                    .create(HyAuthApi.class);
        }
    },
    TEST {
        @Override
        public HyAuthApi generateApi() {
            return new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("hy.auth.endpoint", "https://auth-api-staging.example"))
                    .setLog(new Logger())
                    .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setRequestInterceptor(interceptor)
                    .build()
                    .create(HyAuthApi.class);
        }
    },;

    private static RequestInterceptor interceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
        }
    };

    /**
     * Returns plain String bodies as-is, everything else via Jackson.
     */
    private static class JsonConverter extends JacksonConverter {
        private JsonConverter(ObjectMapper objectMapper) {
            super(objectMapper);
        }


        @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // For a String return type, the whole body is read as text instead of being parsed as
            // JSON, so endpoints declared as String get the raw response.
            if(type.equals(String.class)){
                try {
                    return IOUtils.readToString(body.in());
                } catch (IOException e) {
                    // Wrapped so that a read failure reaches Retrofit as a conversion error.
                    throw new ConversionException(e);
                }
            }
            return super.fromBody(body, type);
        }
    }

    /**
     * With the log level set to NONE the adapter emits no request logs, so this logger only
     * receives output if the level is raised.
     */
    private static class Logger implements RestAdapter.Log {
        @Override public void log(String msg) {
            Log.d("WeatherClient", msg);
        }
    }
}
