// Stand-in for TedPermission 2.x's com.gun0912.tedpermission.TedPermission.with(Context): the served
// tedpermission 3.3.0 (io.github.ParkSangGwon:tedpermission) no longer has it. This hands on to that
// library's PermissionBuilder, which does the request through its TedPermissionActivity.
package com.gun0912.tedpermission;

import android.content.Context;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

public class TedPermission {

    /**
     * 3.x takes its context from TedPermissionProvider, which the library's manifest starts; the
     * given context's application is put there on every call, since that provider need not have run
     * for the application now in use (under the host each run has its own application).
     */
    public static Builder with(Context context) {
        TedPermissionProvider.context = context.getApplicationContext();
        return new Builder();
    }

    public static class Builder extends PermissionBuilder<Builder> {

        public void check() {
            checkPermissions();
        }
    }
}
