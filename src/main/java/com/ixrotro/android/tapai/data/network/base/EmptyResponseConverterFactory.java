/*
 * Wraps the next response converter in Retrofit's list, returning null for a body whose declared
 * length is zero and passing every other body on unchanged.
 */
package com.ixrotro.android.tapai.data.network.base;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EmptyResponseConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter() {
            @Override
            public Object convert(Object value) throws IOException {
                return readBody((ResponseBody) value);
            }

            public Object readBody(ResponseBody body) throws IOException {

                // contentLength is -1 when the length is unknown, so only an explicit zero skips
                // the delegate; an empty body of unknown length still reaches it.
                if (body.contentLength() == 0) return null;
                return delegate.convert(body);
            }
        };
    }
}
