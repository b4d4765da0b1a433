/*
 * Tests three entity classes, with a small HTTP server for the download client. LoginMode is read
 * from JSON with Gson. ProgressRequestBody wraps an okhttp RequestBody and reports progress on the
 * main looper. SslHttpClient is the PRDownloader client. A new server on a free loopback port is
 * created before each test and stopped after it, and url() builds addresses from that server's
 * port, so it only works between startServer and stopServer.
 */
package com.ds.jszs.entity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the app shell's entities: the login mode read from the backend's JSON, the upload
 * progress body, and the download client PRDownloader uses (against a loopback HTTP server).
 */
@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {
    /**
     * JUnit deletes this folder after each test; the download requests only need a directory path
     * for the builder, and none of these tests reads a file from it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so runs do not clash over a fixed number; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // echo what the client asked for, so the test can read it back
                ex.getResponseHeaders().add("X-Range", String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                // String.valueOf turns an absent header into the text "null" instead of failing
                // the handler.
                ex.getResponseHeaders().add("X-Agent", String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")));
                // get() returns the whole value list, so a header sent twice is echoed as its list
                // form, for example "[t1, t2]".
                ex.getResponseHeaders().add("X-Token", String.valueOf(ex.getRequestHeaders().get("X-Token")));
                // Sends 206 with a declared length of 10 bytes, which the resume test checks
                // through getContentLength.
                reply(ex, 206, "0123456789", true);
            }
        });
        // Replies without a declared length, to reach the client's unknown-length case.
        server.createContext("/chunked", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, 200, "abc", false);
            }
        });
        // A 404 with a body, so the client's error stream has something to read.
        server.createContext("/missing", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, 404, "gone", true);
            }
        });
        server.start();
    }

    private static void reply(HttpExchange ex, int code, String body, boolean withLength) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Under the JDK server, a length of 0 means a chunked body of unknown size, so the client
        // sees no Content-Length header when withLength is false.
        ex.sendResponseHeaders(code, withLength ? bytes.length : 0);
        // Closing the response body ends the exchange; without it the client would wait for more
        // data.
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Reads to end of stream in 256-byte steps, closes the stream and decodes as UTF-8, so callers
     * need not close it themselves.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** user_mode 1 is public login, 2 private; 0, a missing field or any other value is unknown. */
    @Test
    public void loginModeFromBackendJson() {
        Gson gson = new Gson();
        // Each case parses a fresh object; the empty object "{}" checks the result when user_mode
        // never arrives.
        assertEquals(LoginMode.Mode.PUBLIC, gson.fromJson("{\"user_mode\":1}", LoginMode.class).get());
        assertEquals(LoginMode.Mode.PRIVATE, gson.fromJson("{\"user_mode\":2}", LoginMode.class).get());
        assertEquals(LoginMode.Mode.UNKNOWN, gson.fromJson("{\"user_mode\":0}", LoginMode.class).get());
        assertEquals(LoginMode.Mode.UNKNOWN, gson.fromJson("{}", LoginMode.class).get());
        assertEquals(LoginMode.Mode.UNKNOWN, gson.fromJson("{\"user_mode\":3}", LoginMode.class).get());
        assertEquals(LoginMode.Mode.UNKNOWN, gson.fromJson("{\"user_mode\":-1}", LoginMode.class).get());
    }

    /**
     * Every byte is passed on and counted; progress reaches the full length on the main thread.
     * A body whose length fails still uploads, only its progress updates are dropped.
     */
    @Test
    public void progressBodyCountsAllBytesAndSurvivesALengthError() throws IOException {
        byte[] bytes = new byte[20000];
        // Multiplying by 7 before the byte cast gives a varied pattern, so a lost or reordered
        // chunk would fail assertArrayEquals.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        final List<Progress> seen = new ArrayList<>();
        OnProgressListener listener = new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                seen.add(progress);
            }
        };
        MediaType type = MediaType.parse("application/octet-stream");
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(type, bytes), listener);

        Buffer sink = new Buffer();
        body.writeTo(sink);
        // Progress is delivered through the main looper, so idle() must run those tasks before the
        // listener's list is read.
        shadowOf(getMainLooper()).idle();

        assertArrayEquals(bytes, sink.readByteArray());
        assertEquals(type, body.contentType());
        assertEquals(20000, body.contentLength());
        assertTrue(seen.size() > 0);
        // Only the last update is checked: it must show 20000 of 20000, whatever updates came
        // before it.
        Progress last = seen.get(seen.size() - 1);
        assertEquals(20000, last.currentBytes);
        assertEquals(20000, last.totalBytes);

        // Cleared so the second body's updates are counted alone.
        seen.clear();
        RequestBody noLength = new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public long contentLength() throws IOException {
                // A length that throws makes the wrapper unable to compute a fraction; the test
                // expects the write to go on anyway.
                throw new IOException("length unknown");
            }

            @Override
            public void writeTo(BufferedSink s) throws IOException {
                s.writeUtf8("payload");
            }
        };
        Buffer sink2 = new Buffer();
        new ProgressRequestBody(noLength, listener).writeTo(sink2);
        shadowOf(getMainLooper()).idle();
        assertEquals("payload", sink2.readUtf8());
        // Zero updates: with no length, no progress is reported at all.
        assertEquals(0, seen.size());
    }

    /**
     * A download asks to resume from the bytes it has, as PRDownloader, with the request's extra
     * headers; the length comes from Content-Length, or -1 without one.
     */
    @Test
    public void downloadClientResumesAndReadsLength() throws IOException {
        DownloadRequest request = new DownloadRequestBuilder(url("/file"), tmp.getRoot().getPath(), "f.bin").build();
        // Pretends 1024 bytes already exist locally, so the client must ask for "bytes=1024-".
        ReflectionHelpers.setField(request, "downloadedBytes", 1024L);
        request.getHeaders().put("X-Token", Arrays.asList("t1", "t2"));
        // A header with a null value list; the test only needs connect not to throw on it.
        request.getHeaders().put("X-None", null);

        // The client is taken through clone(), and the cast checks that the copy is still an
        // SslHttpClient that can connect.
        SslHttpClient client = (SslHttpClient) new SslHttpClient().clone();
        client.connect(request);
        assertEquals(206, client.getResponseCode());
        assertEquals("bytes=1024-", client.getResponseHeader("X-Range"));
        assertEquals(request.getUserAgent(), client.getResponseHeader("X-Agent"));
        assertEquals("[t1, t2]", client.getResponseHeader("X-Token"));
        // Matches the 10 bytes declared by the /file handler.
        assertEquals(10, client.getContentLength());
        assertEquals("0123456789", readAll(client.getInputStream()));

        SslHttpClient chunked = new SslHttpClient();
        chunked.connect(new DownloadRequestBuilder(url("/chunked"), tmp.getRoot().getPath(), "c.bin").build());
        assertEquals(200, chunked.getResponseCode());
        // The chunked reply has no Content-Length, so the client reports -1.
        assertEquals(-1, chunked.getContentLength());
        assertEquals("abc", readAll(chunked.getInputStream()));
    }

    /** A failed download reports the server's code and its error body. */
    @Test
    public void downloadClientReportsErrorBody() throws IOException {
        SslHttpClient client = new SslHttpClient();
        client.connect(new DownloadRequestBuilder(url("/missing"), tmp.getRoot().getPath(), "m.bin").build());
        assertEquals(404, client.getResponseCode());
        // For a 404 the body is read from getErrorStream, not getInputStream.
        assertEquals("gone", readAll(client.getErrorStream()));
    }
}
