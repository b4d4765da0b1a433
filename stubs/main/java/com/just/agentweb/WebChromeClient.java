// Stand-in for AgentWeb's com.just.agentweb.WebChromeClient (not served): the chrome client type
// AgentWeb takes, an android.webkit.WebChromeClient.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
