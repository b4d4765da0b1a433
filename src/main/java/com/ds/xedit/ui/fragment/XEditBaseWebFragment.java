/*
 * Shows one web page inside the fragment, with a status-bar-high spacer, a close button and a
 * title bar that follows the page title. onViewCreated reads the URL from the arguments, then
 * initView wires the header and hands the container to buildAgentWeb, which builds an AgentWeb
 * instance and starts loading that URL. The two client objects declared as fields filter link
 * navigation and feed the page title back to titleTextView. The fragment's pause, resume and
 * view-destroy callbacks are forwarded to the AgentWeb life cycle, so mAgentWeb must have been
 * built before any of them runs.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.utils.XEditServiceManager;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.Serializable;

public class XEditBaseWebFragment extends Fragment {
    private View statusBarView;

    private ImageView backImageView;
    private TextView titleTextView;

    /**
     * Argument key under which callers put the page address, read back as a Serializable.
     */
    public static final String KEY_WEB_URL = "com.ds.xedit.WEB_URL";
    /**
     * Stays null when the arguments are missing or the value under KEY_WEB_URL is not a String;
     * buildAgentWeb passes it to go() either way.
     */
    private String url;

    private Context context;

    private AgentWeb mAgentWeb;
    private MiddlewareWebChromeBase mMiddleWareWebChrome;
    private MiddlewareWebClientBase mMiddleWareWebClient;
    private AgentWebUIControllerImplBase mAgentWebUIController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached here because initView needs a Context to measure the status bar height.
        context = getContext();
        return inflater.inflate(R.layout.xedit_base_web_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(KEY_WEB_URL);
            // The instanceof check also skips a null entry, so only a real String replaces url.
            if (serializable instanceof String) {
                url = (String) serializable;
            }
        }
        initView(view);
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_base_web_status_bar_view);
        LinearLayout.LayoutParams statusViewLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Resizes the spacer so the header starts below the system status bar; the cast holds only
        // while the spacer's parent in the layout is a LinearLayout.
        statusViewLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusViewLayoutParams);

        backImageView = view.findViewById(R.id.xedit_base_web_close_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // getActivity() is null once the fragment is detached, so a late click does
                // nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        titleTextView = view.findViewById(R.id.xedit_base_web_title_tv);
        buildAgentWeb(view);
    }

    private void buildAgentWeb(View view) {
        // One colour is passed twice to useDefaultIndicator, so both of its colour arguments are
        // the same red.
        int colorId = Color.parseColor("#ED4040");
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(view.findViewById(R.id.xedit_base_web_web_container), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(colorId, colorId)
                .setWebView(null)
                .setWebLayout(null)
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setWebViewClient(mWebViewClient)
                .setPermissionInterceptor(null)
                .setWebChromeClient(mWebChromeClient)
                .interceptUnkownUrl()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(mAgentWebUIController)
                .setMainFrameErrorView(com.just.agentweb.R.layout.agentweb_error_page, 0)
                .useMiddlewareWebChrome(mMiddleWareWebChrome)
                .useMiddlewareWebClient(mMiddleWareWebClient)
                .createAgentWeb()
                .ready();
        // Settings are read from the prepared instance so the user agent can be changed before the
        // first request goes out in go(url).
        IAgentWebSettings<WebSettings> agentWebSettings = preAgentWeb.get().getAgentWebSettings();
        // Appends the service's user agent to the WebView default, so pages see both; for a
        // default ending in "Mobile Safari/537.36" the result is that text followed directly by
        // the service string, with no separator added.
        agentWebSettings.getWebSettings().setUserAgentString(agentWebSettings.getWebSettings().getUserAgentString().concat(XEditServiceManager.getInstance().getService().getUserAgent()));
        mAgentWeb = preAgentWeb.go(url);
    }

    /**
     * Field initializers run when the fragment is constructed, so this client and mWebChromeClient
     * already exist when buildAgentWeb passes them to the builder.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Funnels the request-based callback into the String overload so both paths share one
            // rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 非http开头的地址交给系统中能处理它的应用打开
            if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                // For a URL such as "tel:10086", startsWith("http") is false, so an Intent with
                // that data is started.
                try {
                    final Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true even when no app accepted the Intent and the exception was caught,
                // so the WebView never tries to load the scheme itself.
                return true;
            }
            // Null, empty and any "http"-prefixed URL, including "https", fall through to
            // AgentWeb's default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //开始加载
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * Mirrors every title the page reports into the header text view.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleTextView.setText(title);
        }
    };

    @Override
    public void onPause() {
        // Pausing the WebView first, before the fragment itself pauses.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Tears down the WebView together with the fragment's view; a later onCreateView builds a
        // fresh one.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
