/*
 * Gives Retrofit Gson-backed converters for both request and response bodies, sharing one Gson so
 * its settings apply in both directions. For any declared type, it looks up a TypeAdapter and
 * wraps it in the matching custom converter.
 */
package com.ixrotro.android.tapai.data.network.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义Gson转换工厂
 */
public final class CustomGsonConverterFactory extends Converter.Factory {
    public static CustomGsonConverterFactory createFactory(Gson gson) {
        return new CustomGsonConverterFactory(gson);
    }

    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        // Fails at construction on a null Gson, so the error appears when the client is built
        // instead of on the first call.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                             Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so for every type Retrofit stops at this factory, and converter
        // factories added after it are not asked.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken
                .get(type));
        return new CustomGsonResponseBodyConverter(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                             Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                             Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken
                .get(type));
        return new CustomGsonRequestBodyConverter(gson, adapter);
    }
}
