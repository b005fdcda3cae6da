/*
 * A response body that tells a DownloadListener how far a resumed download has got: what is read
 * is counted on top of the bytes already on disk (startsPoint) and reported in kilobytes.
 */
package com.sp.common.http;

import com.sp.common.okio.Buffer;
import com.sp.common.okio.BufferedSource;
import com.sp.common.okio.ForwardingSource;
import com.sp.common.okio.Okio;

import java.io.IOException;

public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final long startsPoint;
    private final DownloadListener listener;
    private BufferedSource source;

    public DownloadResponseBody(Response response, long startsPoint, DownloadListener listener) {
        this.body = response.body();
        this.startsPoint = startsPoint;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    if (n != -1) {
                        read += n;
                        listener.loading((int) ((startsPoint + read) / 1024));
                    }
                    return n;
                }
            });
        }
        return source;
    }
}
