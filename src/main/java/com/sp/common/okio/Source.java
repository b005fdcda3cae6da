/*
 * Counterpart of Sink: read takes a destination Buffer and a byte limit and returns a long.
 */
package com.sp.common.okio;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();

    void close() throws IOException;
}
