/*
 * Logs each request before it is sent and the response with its timing afterward, through a Logger
 * supplied at construction. The request body is copied into a buffer so it can be read. The
 * response body is fully buffered and read from a clone, so the Response returned still has its
 * body unread for later consumers.
 */
package com.ixrotro.android.tapai.data.network.base;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 打印日志拦截器
 */
public class LoggingInterceptor implements Interceptor {
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    private final Logger logger;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody requestBody = request.body();
        String requestText = "";
        if (null != requestBody) {
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);

            // The charset comes from the body's content type and defaults to UTF-8 when there is
            // no content type or it names no charset.
            requestText = requestBuffer.readString(null == requestBody.contentType() ? utf8Charset : requestBody.contentType().charset(utf8Charset));
        }

        // Headers.toString ends each header with a newline, so the format needs no separator
        // before body.
        logger.log(String.format("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s", request.method(), request.url(), request.headers(), requestText));

        long time = System.nanoTime();

        Response response = chain.proceed(request);

        // The elapsed time covers the rest of the chain and the network exchange, and it is
        // converted to milliseconds only for the log line.
        long deltaTime = System.nanoTime() - time;

        ResponseBody responseBody = response.body();
        String responseText = "";
        if (null != responseBody) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes makes the source load the whole body into its
            // buffer.
            source.request(Long.MAX_VALUE);
            Buffer responseBuffer = source.buffer();

            Charset charset = utf8Charset;

            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(utf8Charset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            // Reading from the clone leaves the source buffer intact, so the body can still be
            // consumed after logging.
            responseText = responseBuffer.clone().readString(charset);
        }

        logger.log(String.format("收到响应 %s %s %sms\n请求url：%s\n请求body：%s\n响应body：%s", response.code(), response.message(), TimeUnit.NANOSECONDS.toMillis(deltaTime), response.request().url(), requestText, responseText));

        return response;
    }

    /**
     * 打印日志接口
     */
    public interface Logger {
        void log(String content);
    }
}
