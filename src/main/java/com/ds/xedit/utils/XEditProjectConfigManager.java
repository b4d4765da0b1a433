/*
 * Keeps the project configs in a lazily created singleton. Each config carries a width, height,
 * output configs and font size. The first getInstance loads them from serialized cache files.
 * queryProjectConfigs fetches fresh configs from the service, writes them to the cache and then
 * replaces the in-memory list. Lookups match a project size by exact width and height.
 */
package com.ds.xedit.utils;

import android.util.Size;

import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.service.XEditService;

import java.util.ArrayList;
import java.util.List;

public class XEditProjectConfigManager {
    private static XEditProjectConfigManager instance;
    /**
     * Lock used only to create the singleton once. The list itself is read and replaced without
     * locking.
     */
    private static final Object object = new Object();
    /**
     * Replaced as a whole when a query succeeds. getProjectConfigs returns this live reference,
     * not a copy.
     */
    private List<XEditProjectConfig> projectConfigs = new ArrayList<>();

    public static XEditProjectConfigManager getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new XEditProjectConfigManager();
                // The cache is read inside the lock, on the thread of whichever caller arrives
                // first.
                instance.loadCache();
            }
        }
        return instance;
    }

    public void queryProjectConfigs() {
        XEditService service = XEditServiceManager.getInstance().getService();
        service.queryProjectConfigs(new XEditBaseApiCallBack<List<XEditProjectConfig>>() {
            @Override
            public void onSuccess(List<XEditProjectConfig> data) {
                // Cache files are written before the in-memory list is swapped. Each file is named
                // by config id, so a config with the same id overwrites its earlier file.
                saveProjectConfigCache(data, XEditPathConstants.getProjectConfigDir());
                projectConfigs = data;
            }

            @Override
            public void onFailure(XEditApiError error) {

            }
        });
    }

    public List<XEditProjectConfig> getProjectConfigs() {
        return projectConfigs;
    }

    /**
     * The first config whose width and height match exactly wins. The method returns null when
     * nothing matches, so callers must handle null.
     */
    public List<XEditProjectConfig.OutputConfig> getProjectOutputTypes(Size projectSize) {
        for (XEditProjectConfig config : projectConfigs) {
            if (config.getWidth() == projectSize.getWidth() && config.getHeight() == projectSize.getHeight()) {
                return config.getOutputConfigs();
            }
        }
        return null;
    }

    /**
     * Returns 64 when the size is null, when no config matches, or when every matching config has
     * a font size of 0 or less. For example, a first match with font size 0 is skipped, and a
     * later match with 48 returns 48.
     */
    public int getDefaultFontSize(Size projectSize) {
        if (projectSize == null) {
            return 64;
        }
        for (XEditProjectConfig config : projectConfigs) {
            if (config.getWidth() == projectSize.getWidth() && config.getHeight() == projectSize.getHeight()) {
                if (config.getFontSize() > 0) {
                    return config.getFontSize();
                }
            }
        }
        return 64;
    }

    private void loadCache() {
        projectConfigs = getProjectConfigCache(XEditPathConstants.getProjectConfigDir());
    }

    private List<XEditProjectConfig> getProjectConfigCache(String projectConfigDir) {
        ArrayList<XEditProjectConfig> configs = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(projectConfigDir);
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditProjectConfig) {
                    configs.add((XEditProjectConfig) object);
                }
            }
        }
        return configs;
    }

    private void saveProjectConfigCache(List<XEditProjectConfig> configs, String projectConfigDir) {
        for (XEditProjectConfig config : configs) {
            // Files are named id + ".xeprojconf". The boolean result of each save is not checked.
            SerializableUtil.saveObject(config, projectConfigDir + config.getId() + ".xeprojconf");
        }
    }

}
