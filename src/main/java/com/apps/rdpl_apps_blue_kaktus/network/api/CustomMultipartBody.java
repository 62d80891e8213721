/*
 * Wraps an OkHttp MultipartBody in a RequestBody of its own type. The nested Builder collects the
 * type and form-data parts on a MultipartBody.Builder, and build() finishes that body and wraps
 * it. contentType, contentLength and writeTo each pass straight to the wrapped body, so the
 * boundary, length and bytes sent are the ones OkHttp produces.
 */
package com.apps.rdpl_apps_blue_kaktus.network.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A multipart request body, written by OkHttp's MultipartBody.
 */
public final class CustomMultipartBody extends RequestBody {

    public static final MediaType FORM = MultipartBody.FORM;

    private final MultipartBody body;

    /**
     * Private, so an instance only comes from Builder.build().
     */
    private CustomMultipartBody(MultipartBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }

    public static final class Builder {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        public Builder setType(MediaType type) {
            builder.setType(type);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            builder.addFormDataPart(name, filename, body);
            return this;
        }

        /**
         * Builds a new MultipartBody from the parts added so far; OkHttp's build throws if no part
         * was added.
         */
        public CustomMultipartBody build() {
            return new CustomMultipartBody(builder.build());
        }
    }
}
