// Stand-in for the update library's com.loveplusplus.update.IApkUpdateChecker (not served).
package com.loveplusplus.update;

/**
 * Decides whether a newer apk is there. {@link UpdateChecker} calls it off the main thread.
 */
public interface IApkUpdateChecker {
    /**
     * @return the result, or null when nothing could be checked
     */
    ApkCheckResult checkUpdate();
}
