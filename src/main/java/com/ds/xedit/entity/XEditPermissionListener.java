/*
 * Carries a data value given at construction into TedPermission's callbacks. The granted and
 * denied callbacks forward to abstract versions that also receive that value, so subclasses can
 * act on it.
 */
package com.ds.xedit.entity;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

public abstract class XEditPermissionListener<T> implements PermissionListener {

    protected XEditPermissionListener(T data) {
        this.data = data;
    }

    @Override
    public void onPermissionGranted() {
        onPermissionGranted(data);
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        onPermissionDenied(deniedPermissions, data);
    }

    public abstract void onPermissionDenied(List<String> deniedPermissions, T data);

    public abstract void onPermissionGranted(T data);

    protected T data;
}
