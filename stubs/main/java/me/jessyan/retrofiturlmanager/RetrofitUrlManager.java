// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager.RetrofitUrlManager, not served): an
// OkHttp 3 interceptor that sends each request to the global domain set at run time.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the global domain's scheme, host and port in every request's URL. A URL that carries the
 * callers' marker "#url_ignore" keeps its own address (the marker is taken off). Before
 * setGlobalDomain, requests pass unchanged.
 */
public class RetrofitUrlManager {
    private static final String IGNORE = "#url_ignore";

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

    private Request processRequest(Request request) {
        String url = request.url().toString();
        if (url.contains(IGNORE)) {
            return request.newBuilder().url(url.replace(IGNORE, "")).build();
        }
        HttpUrl domain = globalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl newUrl = request.url().newBuilder().scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
        return request.newBuilder().url(newUrl).build();
    }
}
