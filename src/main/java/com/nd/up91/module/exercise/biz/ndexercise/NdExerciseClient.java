/*
 * Holds one shared Retrofit client for the exercise service: initClient stores the host and
 * session id and builds a NdExerciseProtocol proxy whose requests all carry an accessToken query
 * parameter taken from the session id. Responses are decoded by NdExerciseConverter using the
 * shared Jackson mapper. Request and response traffic is logged in full, with the token value
 * masked. getProtocol returns null until initClient has run, so callers must initialise the client
 * first.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.nd.up91.module.exercise.request.ObjectMapperUtils;
import com.nd.up91.module.exercise.request.ReqestLog;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class NdExerciseClient {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but its fields stay
     * empty until initClient is called.
     */
    private static NdExerciseClient instance = new NdExerciseClient();
    private String hostUrl;
    private String sessionId;
    private NdExerciseProtocol protocol;


    private NdExerciseClient() {
    }

    public static NdExerciseClient getInstance() {
        return instance;
    }

    /**
     * Each call builds a new adapter and replaces protocol; a proxy fetched earlier through
     * getProtocol keeps the host and token it was built with.
     */
    public void initClient(String hostUrl, final String sessionId) {
        this.hostUrl = hostUrl;
        this.sessionId = sessionId;

        // 添加公共参数
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Uses the captured sessionId parameter rather than the field, so the token is
                // fixed for the adapter built in this call.
                request.addQueryParam("accessToken", sessionId);
            }
        };

        new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtils()).setDateFormat(DateFormat.LONG).create();
        // FULL logging sends request lines, headers and bodies to ReqestLog, with the value of the
        // accessToken query parameter masked.
        final RestAdapter.Log reqestLog = new ReqestLog("NdExerciseClient");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(this.hostUrl)
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new NdExerciseConverter(ObjectMapperUtils.getMapperInstance()))
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        // For example, "GET /q?accessToken=abc123&page=2" is logged as "GET
                        // /q?accessToken=***&page=2"; the match stops at the next '&' or
                        // whitespace.
                        reqestLog.log(message.replaceAll("accessToken=[^&\\s]*", "accessToken=***"));
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        protocol = restAdapter.create(NdExerciseProtocol.class);
    }
    public String getHostUrl() {
        return hostUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public NdExerciseProtocol getProtocol() {
        return protocol;
    }

    /**
     * Writes a Date as its epoch milliseconds, a JSON number.
     */
    public class DateSerializerUtils implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTime());
        }
    }

    /**
     * Reads a JSON number back as epoch milliseconds; Gson throws if the element is not a
     * primitive.
     */
    public class DateDeserializerUtils implements JsonDeserializer<Date> {

        @Override
        public Date deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }

    }
}
