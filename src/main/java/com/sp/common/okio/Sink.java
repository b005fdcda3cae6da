/*
 * Byte destination: write takes byteCount bytes from a Buffer, alongside flush, close and a
 * Timeout.
 */
package com.sp.common.okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    void write(Buffer source, long byteCount) throws IOException;

    void flush() throws IOException;

    Timeout timeout();

    void close() throws IOException;
}
