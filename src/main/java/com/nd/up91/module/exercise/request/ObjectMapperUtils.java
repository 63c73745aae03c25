/*
 * Gives the module one shared Jackson mapper, built once at class load with
 * FAIL_ON_UNKNOWN_PROPERTIES off, plus a helper for generic types.
 */
package com.nd.up91.module.exercise.request;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 模块共用的 Jackson ObjectMapper: 忽略未知字段
 */
public final class ObjectMapperUtils {

    /**
     * With unknown properties allowed, extra keys in a server reply are skipped instead of failing
     * the whole parse.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private ObjectMapperUtils() {
    }

    public static ObjectMapper getMapperInstance() {
        return MAPPER;
    }

    /**
     * For example, NdExerciseBaseEntry.class with ExerciseBestEntry.class yields the JavaType of
     * NdExerciseBaseEntry<ExerciseBestEntry>, so Data binds to that class.
     */
    public static JavaType constructParametricType(Class<?> parametrized, Class<?>... parameterClasses) {
        return MAPPER.getTypeFactory().constructParametricType(parametrized, parameterClasses);
    }
}
