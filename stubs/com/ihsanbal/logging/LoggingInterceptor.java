/*
 * Stand-in for com.ihsanbal.logging.LoggingInterceptor (not served by any registry): an OkHttp
 * interceptor that, when loggable, writes each request and its response to the Android log at the
 * chosen priority, under the request and response tags, with as much detail as the Level says.
 */
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and response as one plain text block through Log.println, while the library's
 * interceptor prints boxed, line-split output with JSON bodies pretty-printed, and its builder can
 * also add headers and query parameters to each request, which this builder cannot.
 */
public class LoggingInterceptor implements Interceptor {

    /** Largest response body part that is logged. */
    private static final long MAX_BODY_BYTES = 256 * 1024;

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ')
                .append(request.url());
        if (builder.level != Level.BASIC) {
            appendHeaders(out, request.headers());
        }
        RequestBody body = request.body();
        if (builder.level == Level.BODY && body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            out.append('\n').append(buffer.readString(charset(body.contentType())));
        }
        Log.println(builder.priority, builder.requestTag, out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.println(builder.priority, builder.responseTag, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        out = new StringBuilder("<-- ").append(response.code()).append(' ')
                .append(response.message()).append(' ').append(response.request().url())
                .append(" (").append(tookMs).append("ms)");
        if (builder.level != Level.BASIC) {
            appendHeaders(out, response.headers());
        }
        if (builder.level == Level.BODY && response.body() != null) {
            out.append('\n').append(response.peekBody(MAX_BODY_BYTES).string());
        }
        Log.println(builder.priority, builder.responseTag, out.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder out, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            out.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static Charset charset(MediaType type) {
        Charset charset = type == null ? null : type.charset();
        return charset != null ? charset : Charset.forName("UTF-8");
    }

    public static class Builder {

        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        /** Whether anything is logged. */
        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** Log priority, as android.util.Log's constants (4 = INFO). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        /** Tag of request lines. */
        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        /** Tag of response lines. */
        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
