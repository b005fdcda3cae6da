/*
 * Buffered output contract layered on Sink and WritableByteChannel. It exposes its Buffer, plus
 * writers for raw bytes, ByteStrings, other Sources, strings in UTF-8 or a given Charset, and
 * numbers in fixed-width or text form. The write methods return the sink itself, so calls can be
 * chained.
 */
package com.sp.common.okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    BufferedSink write(ByteString byteString) throws IOException;

    BufferedSink write(byte[] source) throws IOException;

    BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

    BufferedSink write(Source source, long byteCount) throws IOException;

    /**
     * Unlike the other writers, it returns a long instead of the sink, so it cannot be chained.
     */
    long writeAll(Source source) throws IOException;

    BufferedSink writeUtf8(String string) throws IOException;

    /**
     * beginIndex and endIndex select a range of the string rather than the whole.
     */
    BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException;

    BufferedSink writeUtf8CodePoint(int codePoint) throws IOException;

    BufferedSink writeString(String string, Charset charset) throws IOException;

    BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset) throws IOException;

    BufferedSink writeByte(int value) throws IOException;

    BufferedSink writeShort(int value) throws IOException;

    BufferedSink writeShortLe(int value) throws IOException;

    BufferedSink writeInt(int value) throws IOException;

    BufferedSink writeIntLe(int value) throws IOException;

    BufferedSink writeLong(long value) throws IOException;

    BufferedSink writeLongLe(long value) throws IOException;

    BufferedSink writeDecimalLong(long value) throws IOException;

    BufferedSink writeHexadecimalUnsignedLong(long value) throws IOException;

    void flush() throws IOException;

    BufferedSink emit() throws IOException;

    BufferedSink emitCompleteSegments() throws IOException;

    /**
     * Adapter for code that expects a java.io OutputStream.
     */
    OutputStream outputStream();
}
