// Stand-in for PRDownloader's com.downloader.request.DownloadRequest (not served): one download, run
// on PRDownloader's threads. The file is written to name.temp in the folder and renamed when done.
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
    private static final int MAX_REDIRECTIONS = 10;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private final String dirPath;
    private final String fileName;
    private final int readTimeout = 20_000;
    private final int connectTimeout = 20_000;
    private final String userAgent = "PRDownloader";
    private final HashMap<String, List<String>> headers = new HashMap<>();
    private long downloadedBytes;
    private long totalBytes = -1;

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

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getDownloadId() {
        return (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Queues the download; listener hears of its end on the main thread.
     *
     * @return the download id
     */
    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        PRDownloader.enqueue(this);
        return getDownloadId();
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
        new File(dirPath, fileName + ".temp").delete();
    }

    @Override
    public void run() {
        File tempFile = new File(dirPath, fileName + ".temp");
        HttpClient httpClient = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            httpClient = PRDownloader.newHttpClient();
            httpClient.connect(this);
            int responseCode = httpClient.getResponseCode();
            for (int i = 0; i < MAX_REDIRECTIONS && responseCode >= 300 && responseCode < 400; i++) {
                String location = httpClient.getResponseHeader("Location");
                httpClient.close();
                url = location;
                httpClient = PRDownloader.newHttpClient();
                httpClient.connect(this);
                responseCode = httpClient.getResponseCode();
            }
            if (cancelled) {
                return;
            }
            if (responseCode < 200 || responseCode >= 300) {
                Error error = new Error();
                error.setServerError(true);
                error.setResponseCode(responseCode);
                error.setServerErrorMessage(readAll(httpClient.getErrorStream()));
                deliverError(error);
                return;
            }
            totalBytes = httpClient.getContentLength();
            new File(dirPath).mkdirs();
            in = httpClient.getInputStream();
            out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (cancelled) {
                    return;
                }
                out.write(buffer, 0, count);
                downloadedBytes += count;
                deliverProgress(new Progress(downloadedBytes, totalBytes));
            }
            out.close();
            out = null;
            if (cancelled) {
                return;
            }
            File file = new File(dirPath, fileName);
            file.delete();
            if (!tempFile.renameTo(file)) {
                throw new IOException("cannot move " + tempFile + " to " + file);
            }
            deliverComplete();
        } catch (Exception e) {
            if (!cancelled) {
                Error error = new Error();
                error.setConnectionError(true);
                error.setConnectionException(e);
                deliverError(error);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (httpClient != null) {
                httpClient.close();
            }
            if (cancelled) {
                tempFile.delete();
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
                if (!cancelled && onProgressListener != null) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    private void deliverComplete() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            }
        });
    }

    private void deliverError(final Error error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && onDownloadListener != null) {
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
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            stream.close();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
