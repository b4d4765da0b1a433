// Stand-in for AgentWeb's com.just.agentweb.DefaultWebClient (not served): the WebViewClient AgentWeb
// puts on its WebView, first in the chain before the middlewares and the client given to the builder.
package com.just.agentweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

public class DefaultWebClient extends MiddlewareWebClientBase {

    /**
     * What to do with a link to another app (a URL no web page answers): open it, ask first, or
     * refuse.
     */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final AgentWeb agentWeb;

    DefaultWebClient(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (getDelegate() == null) {
            // the framework's default hands this on to the String overload below
            return super.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request) || handleOtherApp(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url) || handleOtherApp(view, url);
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

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.onMainFrameError();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        agentWeb.onMainFrameError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Web URLs load in the WebView. A link another app can open goes by the OpenOtherPageWays; one
     * that no app opens is kept from the WebView when interceptUnkownUrl was set.
     */
    private boolean handleOtherApp(final WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        final Intent intent;
        try {
            intent = url.startsWith("intent://") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return agentWeb.isInterceptUnkownUrl();
        }
        if (view.getContext().getPackageManager().resolveActivity(intent, 0) == null) {
            return agentWeb.isInterceptUnkownUrl();
        }
        switch (agentWeb.getOpenOtherPageWays()) {
            case DERECT:
                startActivity(view, intent);
                break;
            case ASK:
                agentWeb.getUIController().onOpenPagePrompt(view, url, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == 1) {
                            startActivity(view, intent);
                        }
                        return true;
                    }
                });
                break;
            default:
                break;
        }
        return true;
    }

    private static void startActivity(WebView view, Intent intent) {
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
