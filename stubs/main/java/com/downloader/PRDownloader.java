// Stand-in for PRDownloader (com.downloader.PRDownloader, not served): downloads a URL to dir/name on
// worker threads, through the HttpClient set in initialize, and reports on the main thread.
package com.downloader;

import android.content.Context;

import com.downloader.httpclient.HttpClient;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PRDownloader {
    private static volatile PRDownloaderConfig config;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PRDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final List<DownloadRequest> RUNNING = new ArrayList<>();

    private PRDownloader() {
    }

    /**
     * Must run before the first download: config names the HttpClient every download clones.
     */
    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.config = config;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /**
     * Stops every queued and running download and removes its partial file; their listeners are
     * not called.
     */
    public static void cancelAll() {
        List<DownloadRequest> requests;
        synchronized (RUNNING) {
            requests = new ArrayList<>(RUNNING);
            RUNNING.clear();
        }
        for (DownloadRequest request : requests) {
            request.cancel();
        }
    }

    public static HttpClient newHttpClient() {
        return config.httpClient.clone();
    }

    public static void enqueue(DownloadRequest request) {
        synchronized (RUNNING) {
            RUNNING.add(request);
        }
        request.setFuture(EXECUTOR.submit(request));
    }

    public static void finish(DownloadRequest request) {
        synchronized (RUNNING) {
            RUNNING.remove(request);
        }
    }
}
