/*
 * Decodes service responses for Retrofit on top of Jackson. A String return type gets the raw body
 * text. Any other type goes through normal Jackson conversion first. If that fails, the body is
 * rewound and read again as an NdExerciseBaseEntry with untyped data. A null or error envelope
 * rethrows the original failure. Otherwise the data field is cleared and the envelope is converted
 * to the requested type.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.ObjectMapperUtils;
import com.nd.up91.module.exercise.utils.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class NdExerciseConverter extends JacksonConverter {
    NdExerciseConverter(ObjectMapper jsonMapper) {
        super(jsonMapper);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // 判断返回是否为 String
        if(type.equals(String.class)) {
            try {
                // Reads the whole body as text so string endpoints skip JSON parsing entirely.
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }
        // 不是 String 才走下面的流程
        try {
            return super.fromBody(body, type);
        } catch (ConversionException e) {
            e.printStackTrace();

            // 转换过程中遇到异常，可能data与type不符
            // 按照 BaseEntry 获取数据，然后清空 data，直接转换
            ObjectMapper objectMapper = ObjectMapperUtils.getMapperInstance();
            try {
                JavaType javaType = ObjectMapperUtils.constructParametricType(NdExerciseBaseEntry.class, Object.class);
                // The failed first attempt has already consumed the stream, so it is rewound
                // before the second read; this depends on the body stream supporting reset.
                body.in().reset();
                NdExerciseBaseEntry entry = objectMapper.readValue(body.in(), javaType);
                // 服务器返回 error 时说明请求出现错误
                if(null == entry || entry.isError()) throw e;
                // 清空 Data 字段的影响
                entry.setData(null);
                // Round-trips the envelope, now without data, through JSON into the requested
                // type, so the caller still gets the status fields while the mismatched data is
                // left empty.
                return objectMapper.readValue(objectMapper.writeValueAsString(entry), objectMapper.getTypeFactory().constructType(type));
            } catch (IOException e1) {
                throw new ConversionException(e1);
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        return super.toBody(object);
    }
}
