// Stand-in for FragmentBackHandler's com.github.ikidou.fragmentBackHandler.FragmentBackHandler (not served).
package com.github.ikidou.fragmentBackHandler;

/**
 * A fragment that may consume the activity's back press.
 */
public interface FragmentBackHandler {
    /**
     * @return true when the back press was consumed
     */
    boolean onBackPressed();
}
