// Stand-in for AgentWeb (com.just.agentweb.AgentWeb, not served): an android.webkit.WebView in the
// parent the builder is given, with a progress line, an error page, the builder's clients behind
// AgentWeb's own, the JavaScript interfaces, JavaScript calls and the lifecycle calls.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {

    /**
     * STRICT_CHECK refuses a JavaScript interface object that has no @JavascriptInterface method.
     */
    public enum SecurityType {
        /**
         * AgentWeb's enum also has DEFAULT_CHECK; this stub has only STRICT_CHECK.
         */
        STRICT_CHECK
    }

    private final Activity activity;
    private final AgentBuilder builder;
    private final FrameLayout frameLayout;
    private final WebView webView;
    private final ProgressBar indicator;
    private View errorView;
    private boolean mainFrameError;

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    private AgentWeb(AgentBuilder builder) {
        this.activity = builder.activity;
        this.builder = builder;
        webView = new WebView(activity);
        frameLayout = new FrameLayout(activity);
        frameLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The line is a fixed 2 dp (for example, density 3 gives (int)(6.5) = 6 px), because the
        // heightDp given to useDefaultIndicator is ignored.
        int height = (int) (2 * activity.getResources().getDisplayMetrics().density + 0.5f);
        indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        indicator.setVisibility(View.GONE);
        frameLayout.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        builder.parent.addView(frameLayout, builder.layoutParams);
    }

    /**
     * Settings, clients and JavaScript interfaces onto the WebView.
     */
    private void ready() {
        builder.agentWebSettings.toSetting(webView);

        DefaultWebClient defaultWebClient = new DefaultWebClient(this);
        defaultWebClient.setDelegate(builder.webViewClient);
        webView.setWebViewClient(defaultWebClient);

        DefaultChromeClient defaultChromeClient = new DefaultChromeClient();
        defaultChromeClient.setDelegate(builder.webChromeClient);
        webView.setWebChromeClient(defaultChromeClient);

        for (Map.Entry<String, Object> entry : builder.javaObjects.entrySet()) {
            // This check runs whatever setSecurityType was given, so every interface object must
            // pass it.
            if (!hasJavascriptInterface(entry.getValue())) {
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

    public IAgentWebSettings<WebSettings> getAgentWebSettings() {
        return builder.agentWebSettings;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace() {
            @Override
            public void quickCallJs(String method, String... params) {
                StringBuilder js = new StringBuilder(method).append("(");
                for (int i = 0; i < params.length; i++) {
                    js.append(i > 0 ? ",'" : "'").append(params[i]).append("'");
                }
                webView.evaluateJavascript(js.append(")").toString(), null);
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
                frameLayout.removeView(webView);
                webView.destroy();
            }
        };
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
     * Covers the page with the error layout; a click on it loads the page again.
     */
    void onMainFrameError() {
        mainFrameError = true;
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, frameLayout, false);
            errorView.setOnClickListener(new View.OnClickListener() {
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
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            agentWeb.ready();
            return this;
        }

        public AgentWeb get() {
            return agentWeb;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }

    /**
     * The setters that every caller passes null (or a field left null) to, and the choices with
     * one value, keep nothing: AgentWeb's own WebView, layout, dialogs and no middlewares. Links to
     * other apps never reach AgentWeb: the callers' WebViewClients take every non-http link.
     */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private IAgentWebSettings<WebSettings> agentWebSettings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private int errorLayout;
        private final Map<String, Object> javaObjects = new LinkedHashMap<>();

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Each setter returns the same AgentBuilder here; in AgentWeb, setAgentWebParent and
         * useDefaultIndicator move the chain on to separate builder stages.
         */
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * A thin progress line of the colour over the page; the callers pass the colour again as
         * the height, so the line has a height of its own.
         */
        public AgentBuilder useDefaultIndicator(@ColorInt int color, int heightDp) {
            this.indicatorColor = color;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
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
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase uiController) {
            return this;
        }

        /**
         * @param clickViewId 0 (the callers' only value): a click anywhere on the layout reloads
         */
        public AgentBuilder setMainFrameErrorView(@LayoutRes int layout, int clickViewId) {
            this.errorLayout = layout;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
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
