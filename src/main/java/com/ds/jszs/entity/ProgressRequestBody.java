/*
 * Wraps an OkHttp RequestBody so that upload progress reaches an OnProgressListener on the main
 * thread. Content type and length come straight from the wrapped body. writeTo passes the wrapped
 * body's bytes through a ForwardingSink that adds each chunk's byteCount to currentLength. It then
 * posts a Progress of currentLength over contentLength to the main Looper before passing the chunk
 * on.
 */
package com.ds.jszs.entity;

import android.os.Handler;
import android.os.Looper;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private OnProgressListener onProgressListener;
    /**
     * Running total of bytes passed to the sink; it starts at 0 and is only ever increased by
     * write.
     */
    private long currentLength;

    /**
     * Bound to the main Looper, so every progress callback runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(RequestBody requestBody, OnProgressListener onProgressListener){
        this.requestBody = requestBody;
        this.onProgressListener = onProgressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ForwardingSink forwardingSink = new ForwardingSink(sink) {

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                currentLength += byteCount;
                // The Runnable reads currentLength when it runs, which may be after later writes.
                // A callback can therefore report more bytes than had been written when it was
                // posted.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(onProgressListener != null){
                                // contentLength() may throw IOException, hence the try. For
                                // example, 512 of 2048 bytes gives Progress(512, 2048).
                                Progress progress = new Progress(currentLength, contentLength());
                                onProgressListener.onProgress(progress);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // The chunk is forwarded after the post, so the callback is queued before the
                // bytes reach the real sink.
                super.write(source, byteCount);
            }
        };
        // The buffer sits on top of the forwarding sink, so counting happens as buffered data is
        // emitted into it, not once per write made by the wrapped body.
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the bytes still in the buffer through the forwarding sink, so the last
        // chunk is counted and sent.
        bufferedSink.flush();
    }
}
