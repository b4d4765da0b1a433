// Stand-in for AgentWeb's com.just.agentweb.IWebLayout (not served).
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A layout of one's own that holds the WebView AgentWeb is to use.
 */
public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
