// Stand-in for AgentWeb's com.just.agentweb.WebLifeCycle (not served).
package com.just.agentweb;

/**
 * The host's lifecycle handed to the WebView.
 */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
