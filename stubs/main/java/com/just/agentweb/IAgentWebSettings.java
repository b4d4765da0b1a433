// Stand-in for AgentWeb's com.just.agentweb.IAgentWebSettings (not served).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up a WebView's settings and keeps them.
 */
public interface IAgentWebSettings<T extends WebSettings> {
    void toSetting(WebView webView);

    T getWebSettings();
}
