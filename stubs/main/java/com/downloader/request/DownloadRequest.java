// Stand-in for PRDownloader's com.downloader.request.DownloadRequest (not served): one download, run
// on PRDownloader's threads. The file is written to name.part in the folder and renamed when done.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.httpclient.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class DownloadRequest implements Runnable {
    private static final int MAX_REDIRECTS = 5;
    /**
     * A single fixed timeout serves both read and connect here; PRDownloader takes these timeouts
     * from its config or from the request builder.
     */
    private static final int TIMEOUT_MILLIS = 30_000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private final String dirPath;
    private final String fileName;
    private final HashMap<String, List<String>> headers = new HashMap<>();
    private long downloadedBytes;

    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private volatile boolean cancelled;
    private Future<?> future;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public int getReadTimeout() {
        return TIMEOUT_MILLIS;
    }

    public int getConnectTimeout() {
        return TIMEOUT_MILLIS;
    }

    public String getUserAgent() {
        return "com.downloader";
    }

    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Queues the download; listener hears of its end on the main thread.
     */
    public void start(OnDownloadListener onDownloadListener) {
        // The start method returns nothing here, whereas PRDownloader's start returns the new
        // download's id.
        this.onDownloadListener = onDownloadListener;
        PRDownloader.enqueue(this);
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public void run() {
        File partFile = new File(dirPath, fileName + ".part");
        HttpClient httpClient = null;
        try {
            httpClient = PRDownloader.newHttpClient();
            httpClient.connect(this);
            int responseCode = httpClient.getResponseCode();
            for (int i = 0; i < MAX_REDIRECTS && responseCode >= 300 && responseCode < 400; i++) {
                url = httpClient.getResponseHeader("Location");
                httpClient.close();
                httpClient = PRDownloader.newHttpClient();
                httpClient.connect(this);
                responseCode = httpClient.getResponseCode();
            }
            if (responseCode < 200 || responseCode >= 300) {
                deliverEnd(new Error(readAll(httpClient.getErrorStream()), null));
                return;
            }
            long totalBytes = httpClient.getContentLength();
            new File(dirPath).mkdirs();
            // Each run starts from byte zero and overwrites the part file, since FileOutputStream
            // is opened without append; PRDownloader can resume a partial download instead.
            try (InputStream in = httpClient.getInputStream(); OutputStream out = new FileOutputStream(partFile)) {
                byte[] buffer = new byte[8192];
                int count;
                while (!cancelled && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    downloadedBytes += count;
                    deliverProgress(new Progress(downloadedBytes, totalBytes));
                }
            }
            if (cancelled) {
                return;
            }
            File file = new File(dirPath, fileName);
            file.delete();
            if (!partFile.renameTo(file)) {
                throw new IOException("cannot move " + partFile + " to " + file);
            }
            deliverEnd(null);
        } catch (Exception e) {
            deliverEnd(new Error(null, e));
        } finally {
            if (httpClient != null) {
                httpClient.close();
            }
            if (cancelled) {
                partFile.delete();
            }
            PRDownloader.finish(this);
        }
    }

    private void deliverProgress(final Progress progress) {
        if (onProgressListener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    /**
     * error null: the download is complete.
     */
    private void deliverEnd(final Error error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (error == null) {
                    onDownloadListener.onDownloadComplete();
                } else {
                    onDownloadListener.onError(error);
                }
            }
        });
    }

    private static String readAll(InputStream stream) throws IOException {
        if (stream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            stream.close();
        }
    }
}
