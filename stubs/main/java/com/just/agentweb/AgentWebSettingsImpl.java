// Stand-in for AgentWeb's com.just.agentweb.AgentWebSettingsImpl (not served): the WebView settings
// the callers' pages need.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AgentWebSettingsImpl implements IAgentWebSettings<WebSettings> {
    private WebSettings webSettings;

    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    /**
     * JavaScript on (the pages and the app call each other through it) and the pages' DOM storage.
     */
    @Override
    public void toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }
}
