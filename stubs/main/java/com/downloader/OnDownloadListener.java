// Stand-in for PRDownloader's com.downloader.OnDownloadListener (not served).
package com.downloader;

/**
 * Both are called on the main thread.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
