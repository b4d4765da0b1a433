// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager.RetrofitUrlManager, not served): an
// OkHttp 3 interceptor that sends each request to the global domain set at run time.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites the scheme, host and port of every request to the global domain, and puts the domain's
 * path in front of the request's path. A URL that carries {@link #IDENTIFICATION_IGNORE} keeps its
 * own address (the marker is taken off). Before setGlobalDomain, requests pass unchanged.
 */
public class RetrofitUrlManager {
    public static final String IDENTIFICATION_IGNORE = "#url_ignore";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile HttpUrl globalDomain;

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the interceptor to the builder and returns the builder.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /**
     * @throws IllegalArgumentException when the url is not an http or https URL
     */
    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = HttpUrl.get(globalDomain);
    }

    public Request processRequest(Request request) {
        String url = request.url().toString();
        if (url.contains(IDENTIFICATION_IGNORE)) {
            return request.newBuilder().url(url.replace(IDENTIFICATION_IGNORE, "")).build();
        }
        HttpUrl domain = globalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl old = request.url();
        HttpUrl.Builder builder = old.newBuilder();
        for (int i = 0; i < old.pathSize(); i++) {
            builder.removePathSegment(0);
        }
        List<String> segments = new ArrayList<>(domain.encodedPathSegments());
        segments.addAll(old.encodedPathSegments());
        for (String segment : segments) {
            builder.addEncodedPathSegment(segment);
        }
        HttpUrl newUrl = builder.scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
        return request.newBuilder().url(newUrl).build();
    }
}
