/*
 * Holds the single XEditService that other utilities fetch through getInstance().getService(),
 * including XEditPathConstants and XEditProjectConfigManager. setService must run before they use
 * it, or they receive null.
 */
package com.ds.xedit.utils;

import com.ds.xedit.service.XEditService;

public class XEditServiceManager {
    private static XEditServiceManager instance;
    private static final Object object = new Object();
    private XEditService service;

    public static XEditServiceManager getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new XEditServiceManager();
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so the synchronized getInstance is the only way to reach the
     * shared instance.
     */
    private XEditServiceManager() {
    }

    /**
     * Replaces the held service. The directory paths in XEditPathConstants are captured once at
     * that class's first load, so a later setService does not change them.
     */
    public void setService(XEditService s) {
        service = s;
    }

    public XEditService getService() {
        return service;
    }
}
