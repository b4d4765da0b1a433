// Stand-in for AgentWeb (com.just.agentweb.AgentWeb, not served): an android.webkit.WebView in the
// parent the builder is given, with a progress line, an error page, the clients (behind AgentWeb's
// own and the middlewares), the JavaScript interfaces, JavaScript calls and the lifecycle calls.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AgentWeb {

    /**
     * STRICT_CHECK refuses a JavaScript interface object that has no @JavascriptInterface method.
     */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final AgentBuilder builder;
    private final FrameLayout frameLayout;
    private final WebView webView;
    private final ProgressBar indicator;
    private final AgentWebUIControllerImplBase uiController;
    private IAgentWebSettings<WebSettings> agentWebSettings;
    private View errorView;
    private boolean mainFrameError;

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    private AgentWeb(AgentBuilder builder) {
        this.activity = builder.activity;
        this.builder = builder;
        this.uiController = builder.uiController != null ? builder.uiController : AgentWebUIControllerImplBase.build();
        this.agentWebSettings = builder.agentWebSettings != null ? builder.agentWebSettings : AgentWebSettingsImpl.getInstance();
        if (builder.webLayout != null) {
            webView = builder.webLayout.getWebView();
        } else if (builder.webView != null) {
            webView = builder.webView;
        } else {
            webView = new WebView(activity);
        }
        frameLayout = new FrameLayout(activity);
        View content = builder.webLayout != null ? builder.webLayout.getLayout() : webView;
        frameLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.useIndicator) {
            float density = activity.getResources().getDisplayMetrics().density;
            int height = (int) ((builder.indicatorHeightDp > 0 ? builder.indicatorHeightDp : 3) * density + 0.5f);
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            indicator.setVisibility(View.GONE);
            frameLayout.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        builder.parent.addView(frameLayout, builder.layoutParams);
    }

    /**
     * Settings, clients and JavaScript interfaces onto the WebView.
     */
    private void ready() {
        agentWebSettings.toSetting(webView);

        DefaultWebClient defaultWebClient = new DefaultWebClient(this);
        android.webkit.WebViewClient nextClient = builder.webViewClient;
        for (int i = builder.clientMiddlewares.size() - 1; i >= 0; i--) {
            builder.clientMiddlewares.get(i).setDelegate(nextClient);
            nextClient = builder.clientMiddlewares.get(i);
        }
        defaultWebClient.setDelegate(nextClient);
        webView.setWebViewClient(defaultWebClient);

        DefaultChromeClient defaultChromeClient = new DefaultChromeClient();
        android.webkit.WebChromeClient nextChrome = builder.webChromeClient;
        for (int i = builder.chromeMiddlewares.size() - 1; i >= 0; i--) {
            builder.chromeMiddlewares.get(i).setDelegate(nextChrome);
            nextChrome = builder.chromeMiddlewares.get(i);
        }
        defaultChromeClient.setDelegate(nextChrome);
        webView.setWebChromeClient(defaultChromeClient);

        for (Map.Entry<String, Object> entry : builder.javaObjects.entrySet()) {
            if (builder.securityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(entry.getValue())) {
                throw new IllegalArgumentException("The object " + entry.getKey() + " has no method with the @JavascriptInterface annotation");
            }
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public IAgentWebSettings<WebSettings> getAgentWebSettings() {
        return agentWebSettings;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace() {
            @Override
            public void quickCallJs(String method, String... params) {
                StringBuilder js = new StringBuilder("javascript:").append(method).append("(");
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) {
                        js.append(",");
                    }
                    js.append("'").append(params[i]).append("'");
                }
                js.append(")");
                final String script = js.toString();
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    webView.evaluateJavascript(script, null);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(script, null);
                        }
                    });
                }
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        };
    }

    AgentWebUIControllerImplBase getUIController() {
        return uiController;
    }

    DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return builder.openOtherPageWays;
    }

    boolean isInterceptUnkownUrl() {
        return builder.interceptUnkownUrl;
    }

    void onPageStarted() {
        mainFrameError = false;
    }

    void onPageFinished() {
        if (!mainFrameError && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Covers the page with the error layout; a click on it (or on its reload view) loads the page
     * again.
     */
    void onMainFrameError() {
        mainFrameError = true;
        if (builder.errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, frameLayout, false);
            View clickView = builder.errorClickViewId != 0 ? errorView.findViewById(builder.errorClickViewId) : errorView;
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                }
            });
            frameLayout.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private class DefaultChromeClient extends MiddlewareWebChromeBase {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (builder.permissionInterceptor != null && builder.permissionInterceptor.intercept(webView.getUrl(),
                    new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, "location")) {
                callback.invoke(origin, false, false);
                return;
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean isReady;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            if (!isReady) {
                agentWeb.ready();
                isReady = true;
            }
            return this;
        }

        public AgentWeb get() {
            ready();
            return agentWeb;
        }

        public AgentWeb go(String url) {
            ready();
            return agentWeb.go(url);
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor;
        private int indicatorHeightDp;
        private WebView webView;
        private IWebLayout webLayout;
        private IAgentWebSettings<WebSettings> agentWebSettings;
        private WebViewClient webViewClient;
        private PermissionInterceptor permissionInterceptor;
        private WebChromeClient webChromeClient;
        private boolean interceptUnkownUrl;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private AgentWebUIControllerImplBase uiController;
        private int errorLayout;
        private int errorClickViewId;
        private final List<MiddlewareWebChromeBase> chromeMiddlewares = new ArrayList<>();
        private final List<MiddlewareWebClientBase> clientMiddlewares = new ArrayList<>();
        private final Map<String, Object> javaObjects = new LinkedHashMap<>();

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * A progress line of the colour over the page; heightDp of 0 or less gives 3dp.
         */
        public AgentBuilder useDefaultIndicator(@ColorInt int color, int heightDp) {
            this.useIndicator = true;
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        /**
         * null: AgentWeb makes its own WebView.
         */
        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings<WebSettings> agentWebSettings) {
            this.agentWebSettings = agentWebSettings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        /**
         * Links no app can open are kept from the WebView.
         */
        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnkownUrl = true;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        /**
         * null: the default dialogs.
         */
        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase uiController) {
            this.uiController = uiController;
            return this;
        }

        /**
         * @param clickViewId the view in the layout that reloads; 0 for the whole layout
         */
        public AgentBuilder setMainFrameErrorView(@LayoutRes int layout, @IdRes int clickViewId) {
            this.errorLayout = layout;
            this.errorClickViewId = clickViewId;
            return this;
        }

        /**
         * Middlewares get each call before the chrome client, in the order added; null is ignored.
         */
        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            if (middleware != null) {
                chromeMiddlewares.add(middleware);
            }
            return this;
        }

        /**
         * Middlewares get each call before the WebViewClient, in the order added; null is ignored.
         */
        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            if (middleware != null) {
                clientMiddlewares.add(middleware);
            }
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            javaObjects.put(name, object);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
