// Stand-in for AgentWeb's com.just.agentweb.DefaultWebClient (not served): the WebViewClient AgentWeb
// puts on its WebView, before the client given to the builder; it drives the error page.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class DefaultWebClient extends MiddlewareWebClientBase {

    /**
     * What to do with a link to another app; ASK is the one the callers name.
     */
    public enum OpenOtherPageWays {
        ASK
    }

    private final AgentWeb agentWeb;

    DefaultWebClient(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.onPageStarted();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.onPageFinished();
        super.onPageFinished(view, url);
    }

    /**
     * Called for the main frame only; from API 23 the framework's request overload calls it.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        agentWeb.onMainFrameError();
    }
}
