// Stand-in for the update library's com.loveplusplus.update.ApkCheckResult (not served).
package com.loveplusplus.update;

/**
 * What a check found: whether there is a newer apk, whether it must be installed, where to get it.
 */
public class ApkCheckResult {
    private final boolean hasUpdate;
    private final boolean forceUpdate;
    private final String apkUrl;
    private final String description;
    private final String version;

    public ApkCheckResult(boolean hasUpdate, boolean forceUpdate, String apkUrl, String description, String version) {
        this.hasUpdate = hasUpdate;
        this.forceUpdate = forceUpdate;
        this.apkUrl = apkUrl;
        this.description = description;
        this.version = version;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }
}
