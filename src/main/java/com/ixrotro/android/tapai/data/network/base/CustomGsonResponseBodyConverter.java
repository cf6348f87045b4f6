/*
 * Parses a response body into the target type with a Gson adapter and accepts only one complete,
 * non-null JSON value.
 */
package com.ixrotro.android.tapai.data.network.base;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }


    public T parseBody(ResponseBody valueBuffer) throws IOException {
        JsonReader jsonReader = this.gson.newJsonReader(valueBuffer.charStream());

        Object result;
        try {
            result = this.adapter.read(jsonReader);
            // Content left after the first value, as in {"a":1}{"b":2}, fails with JsonIOException
            // instead of being ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }

            // A body containing the JSON literal null is rejected here; a zero-length body has
            // already been turned into null by EmptyResponseConverterFactory when that factory is
            // registered first.
            if (result == null) {
                throw new JsonIOException("JSON null");
            }
        } finally {
            // Closes the body after success and after any exception, so the connection is released
            // either way.
            valueBuffer.close();
        }

        return (T) result;
    }
}
