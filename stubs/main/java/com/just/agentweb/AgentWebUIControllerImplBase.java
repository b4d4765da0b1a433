// Stand-in for AgentWeb's com.just.agentweb.AgentWebUIControllerImplBase (not served): only the type
// of the callers' controller field, which stays null (AgentWeb's own dialogs).
package com.just.agentweb;

public class AgentWebUIControllerImplBase {
}
