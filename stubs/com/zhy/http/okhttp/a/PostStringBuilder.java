package com.zhy.http.okhttp.a;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputils' PostStringBuilder: a POST request whose body is the given text, plain
 * text unless another media type is set. Shrunk names: {@code b(String)} content,
 * {@code a(MediaType)} mediaType, {@code a()} build.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content = "";
    private MediaType mediaType = MediaType.get("text/plain;charset=utf-8");

    public PostStringBuilder b(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder a(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall a() {
        return new RequestCall(new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(mediaType, content)).build());
    }
}
