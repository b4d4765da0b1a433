// Stand-in for AgentWeb's com.just.agentweb.PermissionInterceptor (not served): only the type of
// AgentBuilder.setPermissionInterceptor, to which the callers pass null.
package com.just.agentweb;

public interface PermissionInterceptor {
}
