// Stand-in for AgentWeb's com.just.agentweb.PermissionInterceptor (not served).
package com.just.agentweb;

/**
 * Asked before a page gets a permission.
 */
public interface PermissionInterceptor {
    /**
     * @return true to refuse the page the permissions
     */
    boolean intercept(String url, String[] permissions, String action);
}
