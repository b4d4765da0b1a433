/*
 * Implements the downloader library's HttpClient on URLConnection, so a download can resume where
 * it stopped. connect opens the request's URL, sets timeouts, a Range header starting at the bytes
 * already downloaded, the user agent and the request's extra headers, and then connects. Every
 * other method reads the one connection field, so connect must run first; before that, the field
 * is null. For HTTPS, the default socket factory and hostname verifier are set on the connection
 * before it connects.
 */
package com.ds.jszs.entity;

import com.downloader.httpclient.HttpClient;
import com.downloader.request.DownloadRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslHttpClient implements HttpClient {
    /**
     * Set by connect and read by all the other methods, so each instance serves one request at a
     * time.
     */
    private URLConnection connection;

    @Override
    public HttpClient clone() {
        // Returns a new, unconnected client rather than copying this one's connection.
        return new SslHttpClient();
    }

    @Override
    public void connect(DownloadRequest request) throws IOException {
        URL url = new URL(request.getUrl());
        connection = url.openConnection();

        connection.setReadTimeout(request.getReadTimeout());
        connection.setConnectTimeout(request.getConnectTimeout());
        // Open-ended range from the count already downloaded: 0 gives "bytes=0-" and 1048576 gives
        // "bytes=1048576-". Locale.ENGLISH keeps the digits ASCII.
        String range = String.format(Locale.ENGLISH, "bytes=%d-", request.getDownloadedBytes());
        connection.addRequestProperty("Range", range);
        connection.addRequestProperty("User-Agent", request.getUserAgent());

        // Only HTTPS connections get these settings; a plain http URL skips the step.
        if(connection instanceof HttpsURLConnection){
            setHttpsParameters((HttpsURLConnection) connection);
        }

        // Extra headers go on after Range and User-Agent. addRequestProperty appends rather than
        // replaces, so a name given again adds another value.
        addHeaders(request);

        // Every request property must be set before this call, because URLConnection refuses them
        // once it is connected.
        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        // A connection that is not HTTP has no status line, so 0 is returned.
        if(connection instanceof HttpURLConnection)
            return ((HttpURLConnection)connection).getResponseCode();
        else
            return 0;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public String getResponseHeader(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public InputStream getErrorStream() {
        if(connection instanceof HttpURLConnection)
            return ((HttpURLConnection) connection).getErrorStream();
        else
            return null;
    }

    @Override
    public void close() {

    }

    @Override
    public long getContentLength() {
        // A missing header gives null, which parseLong rejects like any non-number, so the result
        // stays -1; a header of "2048" gives 2048.
        String contentLengthStr = connection.getHeaderField("Content-Length");
        long contentLength = -1;
        try{
            contentLength = Long.parseLong(contentLengthStr);
        }catch (NumberFormatException ignore) {}

        return contentLength;
    }

    /**
     * Any exception here is only printed, and connect then goes on with whatever settings the
     * connection already has.
     */
    private void setHttpsParameters(HttpsURLConnection connection) {
        try {
            SSLSocketFactory socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            connection.setSSLSocketFactory(socketFactory);

            //设置证书与主机名校验，用的时候一定要在连接之前调用，否则不产生作用
            HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            connection.setHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each header name may carry several values, and each is added in turn; for example, {"X-A":
     * ["1","2"]} sends X-A twice. A null map or a null value list is skipped.
     */
    private void addHeaders(DownloadRequest request) {
        HashMap<String, List<String>> headerMap = request.getHeaders();
        if(headerMap != null){
            for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                if(values != null) {
                    for(String value : values) {
                        connection.addRequestProperty(key, value);
                    }
                }
            }
        }
    }
}
