// Stand-in for PRDownloader's com.downloader.PRDownloaderConfig (not served), reduced to the client.
package com.downloader;

import com.downloader.httpclient.HttpClient;

public class PRDownloaderConfig {
    private final HttpClient httpClient;

    private PRDownloaderConfig(Builder builder) {
        this.httpClient = builder.httpClient;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private HttpClient httpClient;

        public Builder setHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
