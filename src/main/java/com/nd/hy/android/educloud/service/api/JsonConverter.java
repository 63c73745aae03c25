/*
 * Retrofit converter that returns the raw response text when the target type is String, and lets
 * Jackson decode every other type with the given mapper.
 */
package com.nd.hy.android.educloud.service.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * Jackson 转换器；String 类型的结果按原文返回
 */
class JsonConverter extends JacksonConverter {

    JsonConverter(ObjectMapper objectMapper) {
        super(objectMapper);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Only the exact String type takes this path; a parameterized type such as
        // BaseEntry<String> or List<String> still goes to Jackson.
        if (String.class.equals(type)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                // A read failure surfaces as ConversionException, the checked type that fromBody
                // is allowed to throw.
                throw new ConversionException(e);
            }
        }
        return super.fromBody(body, type);
    }
}
