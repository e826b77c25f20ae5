/*
 * Wraps an OkHttp ResponseBody and passes content type and length through unchanged. Its source is
 * wrapped so that each read reports the content length, the cumulative bytes read and whether the
 * end was reached to a DownLoadProgressListener.
 */
package com.eldatix.app.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 读取时把下载进度告诉 DownLoadProgressListener 的 ResponseBody
 */
public class DownLoadResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private DownLoadProgressListener progressListener;
    /**
     * Created on first use and then reused, so all callers share one stream and one byte counter.
     */
    private BufferedSource bufferedSource;

    public DownLoadResponseBody(ResponseBody responseBody, DownLoadProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Counter for this wrapper only; it starts at 0 and grows with each successful read.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A result of -1 marks end of stream and is not added to the total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Called on every read, including the final -1 read with done set to true.
                // contentLength() may be -1 when the length is unknown, and it is passed on as is.
                // Example: a 1000-byte body read in chunks of 600 and 400 reports (1000, 600,
                // false), (1000, 1000, false), (1000, 1000, true).
                progressListener.onProgressChanged(contentLength(), totalBytesRead, bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
