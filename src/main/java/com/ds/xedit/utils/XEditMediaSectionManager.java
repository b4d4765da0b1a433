/*
 * Keeps two in-memory lists of media sections, one for material and one for program. Both lists
 * are filled from serialized files on disk when the singleton is first created. Each successful
 * server query rewrites that category's cache directory, sorts the new list by weight and then
 * replaces the old list. A failed query leaves the current list and files as they were. Program
 * sections can also be read filtered by type.
 */
package com.ds.xedit.utils;

import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditMediaSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditMediaSectionManager {

    /**
     * Lock for the lazy creation in getInstance.
     */
    private static final Object object = new Object();
    private static XEditMediaSectionManager instance;

    /**
     * The first caller creates the instance and loads the disk cache while holding the lock, so no
     * caller can get an instance whose lists are still unloaded.
     */
    public static XEditMediaSectionManager getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new XEditMediaSectionManager();
                instance.loadCache();
            }
        }
        return instance;
    }

    private List<XEditMediaSection> materialMediaSections = new ArrayList<>();

    private List<XEditMediaSection> programMediaSections = new ArrayList<>();

    public void queryMaterialMediaSections() {
        XEditServiceManager.getInstance().getService().queryMaterialMediaSections(new XEditBaseApiCallBack<List<XEditMediaSection>>() {
            @Override
            public void onSuccess(List<XEditMediaSection> mediaSections) {
                // Files are named by id alone, so writing them before the sort gives the same
                // files as writing after it.
                saveMediaSectionCache(mediaSections, XEditPathConstants.getMaterialMediaSectionDir());
                sortMediaSections(mediaSections);
                // The whole list reference is swapped, so callers that hold the previous list keep
                // seeing its old contents.
                materialMediaSections = mediaSections;
            }

            // On failure nothing changes, so the cached or earlier fetched list stays in use.
            @Override
            public void onFailure(XEditApiError error) {
            }
        });
    }

    public void queryProgramMediaSections() {
        XEditServiceManager.getInstance().getService().queryProgramMediaSections(new XEditBaseApiCallBack<List<XEditMediaSection>>() {
            @Override
            public void onSuccess(List<XEditMediaSection> mediaSections) {
                saveMediaSectionCache(mediaSections, XEditPathConstants.getProgramMediaSectionDir());
                sortMediaSections(mediaSections);
                programMediaSections = mediaSections;
            }

            @Override
            public void onFailure(XEditApiError error) {
            }
        });
    }

    public List<XEditMediaSection> getMaterialMediaSections() {
        return materialMediaSections;
    }

    /**
     * ALL returns the live internal list itself. Any other type builds a new list in weight order,
     * and sections with null types are skipped.
     */
    public List<XEditMediaSection> getProgramMediaSections(XEditMediaSection.Type type) {
        if (type == XEditMediaSection.Type.ALL) {
            return programMediaSections;
        }
        List<XEditMediaSection> mediaSections = new ArrayList<>();
        for (XEditMediaSection section : programMediaSections) {
            List<XEditMediaSection.Type> types = section.getTypes();
            if (types != null && types.contains(type)) {
                mediaSections.add(section);
            }
        }
        return mediaSections;
    }

    private void loadCache() {
        materialMediaSections = getMediaSectionCache(XEditPathConstants.getMaterialMediaSectionDir());
        programMediaSections = getMediaSectionCache(XEditPathConstants.getProgramMediaSectionDir());
    }

    /**
     * A null result from SerializableUtil and any entry that is not an XEditMediaSection are
     * skipped, so this returns an empty, never null, list.
     */
    private List<XEditMediaSection> getMediaSectionCache(String dir) {
        List<XEditMediaSection> mediaSections = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(dir);
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditMediaSection)
                    mediaSections.add((XEditMediaSection) object);
            }
        }
        sortMediaSections(mediaSections);
        return mediaSections;
    }

    /**
     * Paths are formed by plain concatenation, e.g. dir plus id 42 gives dir +
     * "42.xemediasection", so dir must end with a separator. Duplicate ids overwrite the same
     * file. The set of written names is then passed to FileUtil.deleteFilesExcept for this
     * directory and suffix.
     */
    private void saveMediaSectionCache(List<XEditMediaSection> mediaSections, String dir) {
        Set<String> names = new HashSet<>();
        for (XEditMediaSection section : mediaSections) {
            names.add(section.getId() + ".xemediasection");
            SerializableUtil.saveObject(section, dir + section.getId() + ".xemediasection");
        }
        FileUtil.deleteFilesExcept(dir, ".xemediasection", names);
    }

    // Sorts by weight, highest first
    private void sortMediaSections(List<XEditMediaSection> mediaSections) {
        Collections.sort(mediaSections, new Comparator<XEditMediaSection>() {
            @Override
            public int compare(XEditMediaSection mediaSection, XEditMediaSection t1) {
                // Arguments are compared in reverse order, so weights [2, 9, 5] become [9, 5, 2].
                // Collections.sort is stable, so equal weights keep their order, and
                // Integer.compare cannot overflow the way a subtraction could.
                return Integer.compare(t1.getWeight(), mediaSection.getWeight());
            }
        });
    }

}
