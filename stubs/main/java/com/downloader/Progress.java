// Stand-in for PRDownloader's com.downloader.Progress (not served).
package com.downloader;

/**
 * Bytes done so far and in all; totalBytes is -1 when the server did not say.
 */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
