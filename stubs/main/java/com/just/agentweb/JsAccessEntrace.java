// Stand-in for AgentWeb's com.just.agentweb.JsAccessEntrace (not served).
package com.just.agentweb;

/**
 * Calls JavaScript functions of the page.
 */
public interface JsAccessEntrace {
    /**
     * Calls method('param1','param2',...) in the page; on the main thread.
     */
    void quickCallJs(String method, String... params);
}
