package com.ds.jszs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.ds.http.RxHttpUtils;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.api.Api;
import com.ds.jszs.entity.AppControl;
import com.ds.jszs.entity.SslHttpClient;
import com.ds.jszs.module.ApiObserver;
import com.ds.jszs.module.ApkUpdateCheckerImpl;
import com.ds.jszs.module.XEditServiceImpl;
import com.ds.jszs.util.VersionUtil;
import com.ds.xedit.utils.XEditServiceManager;
import com.loveplusplus.update.UpdateChecker;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The application. It sets the editor's service, the HTTP layer, the downloader and the share
 * SDKs, and builds the backend API for the server address the user saved in ConfigFragment
 * (SPUtils "IP"/"PORT"), or the default address when none is saved.
 */
public class MainApp extends Application {
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String DOUYIN_CLIENT_KEY = "DOUYIN_CLIENT_KEY_PLACEHOLDER";
    private static final String DOUYIN_PACKAGE_NAME = "com.ss.android.ugc.aweme";

    /**
     * Per-call timeout hint in seconds, passed by Api as a query parameter; it is taken off the
     * URL before the request is sent.
     */
    private static final String DYNAMIC_TIME_KEY = "DFSX-DYNAMIC-TIME";
    private static final String TOKEN_HEADER = "X-CSRF-Token";

    private static MainApp instance;

    private Api api;
    private String apiBaseUrl;
    private Cache cache;
    private IWXAPI wxApi;
    private boolean updateChecked;

    public static MainApp getInstance() {
        return instance;
    }

    /**
     * The server address used until the user saves one. It is a setting of the start (system
     * property jszs.default.ip / jszs.default.port), not an address of a particular machine.
     */
    public static String getDefaultIp() {
        return System.getProperty("jszs.default.ip", "localhost");
    }

    public static String getDefaultPort() {
        return System.getProperty("jszs.default.port", "80");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RxHttpUtils.init(this);
        // 编辑器的服务须在其任何类使用之前设置
        XEditServiceManager.getInstance().setService(new XEditServiceImpl());

        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder()
                .setHttpClient(new SslHttpClient())
                .build());

        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);

        DouYinOpenApiFactory.init(new DouYinOpenConfig(DOUYIN_CLIENT_KEY));
    }

    /**
     * The API for the current server address. It is built again when the stored address has
     * changed since the last call.
     */
    public synchronized Api getApi() {
        String ip = SPUtils.get("IP", getDefaultIp());
        String port = SPUtils.get("PORT", getDefaultPort());
        String baseUrl = "http://" + ip + ":" + port + "/api/";
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            if (cache == null) {
                cache = new Cache(new File(getNetworkDataCachePath()), 100L * 1024 * 1024);
            }
            RetrofitUrlManager.getInstance().setGlobalDomain("http://" + ip + ":" + port + "/");
            OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cache(cache)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // 用户token，请求已带（如创作王的token）时不覆盖
                            Request request = chain.request();
                            String token = SPUtils.get("USER_TOKEN", "");
                            if (!TextUtils.isEmpty(token) && request.header(TOKEN_HEADER) == null) {
                                request = request.newBuilder().header(TOKEN_HEADER, token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // 按DFSX-DYNAMIC-TIME设置本次请求的读写超时（秒）
                            Request request = chain.request();
                            String time = request.url().queryParameter(DYNAMIC_TIME_KEY);
                            if (time == null) {
                                return chain.proceed(request);
                            }
                            HttpUrl url = request.url().newBuilder().removeAllQueryParameters(DYNAMIC_TIME_KEY).build();
                            request = request.newBuilder().url(url).build();
                            int seconds = Integer.parseInt(time);
                            return chain.withReadTimeout(seconds, TimeUnit.SECONDS)
                                    .withWriteTimeout(seconds, TimeUnit.SECONDS)
                                    .proceed(request);
                        }
                    });
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    /**
     * Tells the server that the editor is in use; the answer is not needed.
     */
    public void startUse() {
        getApi().startUse("access_token=" + SPUtils.get("USER_TOKEN", ""))
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }

                    @Override
                    protected void onError(ApiException e) {
                    }
                });
    }

    /**
     * Offers a newer apk in UpdateChecker's dialog on the screen the user stays on, once a run:
     * the entry screen when it has no stored session to open the editor with, else the editor's
     * home. The apk fields of AppControl come from the login mode.
     */
    public void checkUpdate(Context context) {
        if (updateChecked) {
            return;
        }
        updateChecked = true;
        UpdateChecker.check(context, new ApkUpdateCheckerImpl(context,
                AppControl.getInstance().getApkVersion(), AppControl.getInstance().getApkMinVersion(),
                AppControl.getInstance().getApkUpdateDescription(), AppControl.getInstance().getApkDownloadUrl()));
    }

    /**
     * Appended to the user agent of the editor's web pages.
     */
    public String getUserAgent() {
        return " app-edit/" + VersionUtil.getAppVersion(this);
    }

    /**
     * Folder of the HTTP cache; the editor's cache screen measures and clears it.
     */
    public String getNetworkDataCachePath() {
        File dir = new File(getCacheDir(), "network");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public boolean isWeiXinInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public boolean isDouYinInstalled() {
        try {
            getPackageManager().getPackageInfo(DOUYIN_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToWeiXin(SendMessageToWX.Req data) {
        wxApi.sendReq(data);
    }
}
