// Stand-in for AgentWeb's com.just.agentweb.IWebLayout (not served): only the type of
// AgentBuilder.setWebLayout, to which the callers pass null (AgentWeb's own layout).
package com.just.agentweb;

public interface IWebLayout {
}
