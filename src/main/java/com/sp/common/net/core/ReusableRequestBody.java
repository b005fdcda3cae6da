/*
 * Makes a RequestBody that can be written more than once. The constructor drains the original body
 * into a ByteString a single time, and every writeTo afterwards copies from that cached value.
 * rebuildRequest puts such a body into a copy of a Request and keeps its method, so the copy can
 * be sent again.
 */
package com.sp.common.net.core;

import com.sp.common.http.MediaType;
import com.sp.common.http.Request;
import com.sp.common.http.RequestBody;
import com.sp.common.okio.Buffer;
import com.sp.common.okio.BufferedSink;
import com.sp.common.okio.ByteString;

import java.io.IOException;

/**
 * 可重复使用的RequestBody：将原始Body缓存为字节数组，支持多次写入
 */
public class ReusableRequestBody extends RequestBody {
    private final MediaType mediaType; // 保存原始Body的MediaType（如application/json）
    private final ByteString content; // 原始Body的字节内容（核心：ByteString天然支持多次读取）

    /**
     * 构造方法：接收原始Request.Body，缓存内容
     * @param originalBody 原始RequestBody（不可重用）
     */
    public ReusableRequestBody(RequestBody originalBody) throws IOException {
        // 记录原始Body的媒体类型（必须，否则服务器无法识别请求格式）
        this.mediaType = originalBody.contentType();
        // 读取原始Body的字节内容（仅执行一次，后续直接复用）
        this.content = readBodyToByteString(originalBody);
    }

    /**
     * 工具方法：将RequestBody转换为ByteString（底层是字节数组，只读）
     */
    private ByteString readBodyToByteString(RequestBody body) throws IOException {
        // 用Buffer作为临时容器，写入body内容后转为ByteString
        Buffer buffer = new Buffer();
        // The only time the original body is written; an IOException here propagates out of the
        // constructor.
        body.writeTo(buffer);
        // readByteString empties the buffer, but the returned ByteString keeps the bytes for every
        // later write.
        return buffer.readByteString(); // ByteString支持多次遍历字节，无消耗
    }

    @Override
    public MediaType contentType() {
        return mediaType; // 返回原始媒体类型，保证请求格式一致
    }

    @Override
    public long contentLength() {
        // Always the exact cached byte count; a 42-byte JSON body, for example, reports 42.
        return content.size(); // 内容长度，用于HTTP头部Content-Length
    }

    /**
     * Each call writes the same cached bytes, so a retry sends exactly what the first attempt
     * sent.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // 核心：每次写入时，直接复用已缓存的字节内容（ByteString支持多次写入）
        sink.write(content);
    }

    /**
     * 工具方法：将原始Request的Body替换为可重复使用的Body
     * @param originalRequest 原始请求对象
     * @return 新的可重复使用的请求对象
     * @throws IOException 读取原始Body失败时抛出
     */
    public static Request rebuildRequest(Request originalRequest) throws IOException {
        RequestBody originalBody = originalRequest.body();
        // Requests without a body come back as the very same object; nothing is copied or read.
        if (originalBody == null) {
            return originalRequest; // 无请求体（如GET请求），直接返回原始请求
        }

        // 用ReusableRequestBody替换原始Body，生成新的Request
        return originalRequest.newBuilder()
                .method(originalRequest.method(), new ReusableRequestBody(originalBody))
                .build();
    }
}
