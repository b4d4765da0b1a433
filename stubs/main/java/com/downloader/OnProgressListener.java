// Stand-in for PRDownloader's com.downloader.OnProgressListener (not served).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
