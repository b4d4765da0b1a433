// Stand-in for PRDownloader's com.downloader.PRDownloaderConfig (not served), reduced to the client.
package com.downloader;

import com.downloader.httpclient.HttpClient;

public class PRDownloaderConfig {
    /**
     * This field stays null unless setHttpClient is called, whereas PRDownloader's config builder
     * defaults to its own DefaultHttpClient.
     */
    HttpClient httpClient;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setHttpClient(HttpClient httpClient) {
            config.httpClient = httpClient;
            return this;
        }

        public PRDownloaderConfig build() {
            return config;
        }
    }
}
