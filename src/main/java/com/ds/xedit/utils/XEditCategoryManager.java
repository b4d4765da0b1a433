/*
 * Holds category lists for projects, three filter types, stickers, music and CG floor templates,
 * each backed by serialized files in its own directory. The single instance is built lazily and
 * fills every list from disk when created, so cached data is there before any request.
 * queryCategories and queryProjectCategories fetch fresh lists from the service; each success
 * rewrites that directory's cache, sorts the list by weight and replaces the held list, while a
 * failure keeps the previous one. Getters hand out the held lists themselves.
 */
package com.ds.xedit.utils;

import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditFilterTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资源分类信息管理工具类，用于资源分类数据的序列化缓存
 */
public class XEditCategoryManager {
    /**
     * Created and filled once, under the lock on object.
     */
    private static XEditCategoryManager instance;
    private static final Object object = new Object();
    private List<XEditCategory> projectCategories;//工程分类数据
    /**
     * Only STYLE, GENERAL and TRANSITION keys are ever filled.
     */
    private HashMap<XEditFilterTemplate.Type, List<XEditCategory>> filterCategories;//滤镜分类数据
    private List<XEditCategory> stickerCategories;//贴图分类数据
    private List<XEditCategory> musicCategories;//音乐分类数据
    private List<XEditCategory> cgFloorCategories;//CG分镜模板分类数据

    private XEditCategoryManager() {
        projectCategories = new ArrayList<>();
        filterCategories = new HashMap<>();
        stickerCategories = new ArrayList<>();
        musicCategories = new ArrayList<>();
        cgFloorCategories = new ArrayList<>();
    }

    /**
     * 获取资源分类信息管理工具实例
     * @return 管理工具实例
     */
    public static XEditCategoryManager getInstance() {
        // The first caller reads all cache directories while holding the lock; later callers get
        // the same instance.
        synchronized (object) {
            if (instance == null) {
                instance = new XEditCategoryManager();
                instance.loadAllCategoryCaches();
            }
        }

        return instance;
    }

    /**
     * 请求所有资源分类数据
     */
    public void queryCategories() {
        // Each filter type is a separate request, and each response writes only its own map entry
        // and directory.
        List<XEditFilterTemplate.Type> types = new ArrayList<>(Arrays.asList(
                XEditFilterTemplate.Type.STYLE,
                XEditFilterTemplate.Type.GENERAL,
                XEditFilterTemplate.Type.TRANSITION
        ));
        for (XEditFilterTemplate.Type type: types) {
            // The type is passed to the callback constructor and read back from params[0] in
            // onSuccess.
            XEditServiceManager.getInstance().getService().queryFilterCategories(type, new XEditBaseApiCallBack<List<XEditCategory>>(type) {
                @Override
                public void onSuccess(List<XEditCategory> result) {
                    XEditFilterTemplate.Type type = (XEditFilterTemplate.Type) params[0];
                    saveCategoryCache(result, XEditPathConstants.getFilterCategoryDir(type));
                    // Saved before sorting; file order does not matter because getCategoryCache
                    // sorts on load.
                    sortCategories(result);

                    filterCategories.put(type, result);
                }

                // Failures are ignored here and in the calls below, leaving the cached or
                // previously fetched list in place.
                @Override
                public void onFailure(XEditApiError error) {

                }
            });
        }

        XEditServiceManager.getInstance().getService().queryStickerCategories(new XEditBaseApiCallBack<List<XEditCategory>>() {
            @Override
            public void onSuccess(List<XEditCategory> result) {
                saveCategoryCache(result, XEditPathConstants.getStickerCategoryDir());
                sortCategories(result);

                // The field is replaced rather than refilled, so a list obtained earlier from the
                // getter keeps its old contents.
                stickerCategories = result;
            }

            @Override
            public void onFailure(XEditApiError error) {

            }
        });

        XEditServiceManager.getInstance().getService().queryMusicCategories(new XEditBaseApiCallBack<List<XEditCategory>>() {
            @Override
            public void onSuccess(List<XEditCategory> result) {
                saveCategoryCache(result, XEditPathConstants.getMusicCategoryDir());
                sortCategories(result);

                musicCategories = result;
            }

            @Override
            public void onFailure(XEditApiError error) {

            }
        });

        XEditServiceManager.getInstance().getService().queryCgFloorCategories(new XEditBaseApiCallBack<List<XEditCategory>>() {
            @Override
            public void onSuccess(List<XEditCategory> result) {
                saveCategoryCache(result, XEditPathConstants.getCgCategoryDir());
                sortCategories(result);

                cgFloorCategories = result;
            }

            @Override
            public void onFailure(XEditApiError error) {

            }
        });
    }

    /**
     * 请求工程分类数据
     * @param back 分类数据回调接口
     */
    public void queryProjectCategories(XEditBaseApiCallBack<List<XEditCategory>> back) {
        // The caller's callback travels in params[0] and hears of success only after the cache and
        // projectCategories are updated.
        XEditServiceManager.getInstance().getService().queryProjectCategories(new XEditBaseApiCallBack<List<XEditCategory>>(back) {
            @Override
            public void onSuccess(List<XEditCategory> result) {
                XEditBaseApiCallBack<List<XEditCategory>> back = (XEditBaseApiCallBack<List<XEditCategory>>) params[0];
                saveCategoryCache(result, XEditPathConstants.getProjectCategoryDir());
                sortCategories(result);

                projectCategories = result;

                // Receives the same list object that projectCategories now holds.
                back.onSuccess(result);
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseApiCallBack<List<XEditCategory>> back = (XEditBaseApiCallBack<List<XEditCategory>>) params[0];
                back.onFailure(error);
            }
        });
    }

    /**
     * 获取所有工程分类数据
     * @return 工程分类数据
     */
    public List<XEditCategory> getProjectCategories() {
        return projectCategories;
    }

    /**
     * 获取所有滤镜/特效分类数据
     * @param type 滤镜/特效类型
     * @return 分类数据
     */
    public List<XEditCategory> getFilterCategories(XEditFilterTemplate.Type type) {
        // Returns null for any type other than the three that are loaded and fetched.
        return filterCategories.get(type);
    }

    /**
     * 获取所有贴图分类数据
     * @return 分类数据
     */
    public List<XEditCategory> getStickerCategories() {
        return stickerCategories;
    }

    /**
     * 获取所有音乐分类数据
     * @return 分类数据
     */
    public List<XEditCategory> getMusicCategories() {
        return musicCategories;
    }

    /**
     * 获取所有CG分镜模板分类
     * @return CG分镜模板分类数据
     */
    public List<XEditCategory> getCgFloorCategories() {
        return cgFloorCategories;
    }

    /**
     * 读取缓存分类数据
     */
    private void loadAllCategoryCaches() {
        // Runs from getInstance inside the lock, replacing the empty lists the constructor set up.
        projectCategories = getCategoryCache(XEditPathConstants.getProjectCategoryDir());

        List<XEditFilterTemplate.Type> types = new ArrayList<>(Arrays.asList(
                XEditFilterTemplate.Type.STYLE,
                XEditFilterTemplate.Type.GENERAL,
                XEditFilterTemplate.Type.TRANSITION
        ));
        for (XEditFilterTemplate.Type type: types) {
            filterCategories.put(type, getCategoryCache(XEditPathConstants.getFilterCategoryDir(type)));
        }

        stickerCategories = getCategoryCache(XEditPathConstants.getStickerCategoryDir());
        musicCategories = getCategoryCache(XEditPathConstants.getMusicCategoryDir());
        cgFloorCategories = getCategoryCache(XEditPathConstants.getCgCategoryDir());
    }

    /**
     * 读取本地缓存分类数据
     * @param dir 缓存资源目录
     * @return 分类数据
     */
    private List<XEditCategory> getCategoryCache(String dir) {
        ArrayList<XEditCategory> categories = new ArrayList<>();

        // A null loader result gives an empty list, and objects that are not XEditCategory are
        // skipped.
        List<Object> objects = SerializableUtil.getObjects(dir);
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditCategory) {
                    categories.add((XEditCategory) object);
                }
            }
        }

        sortCategories(categories);

        return categories;
    }

    /**
     * 缓存分类数据
     * @param categories 分类数据列表
     * @param dir 缓存目录
     */
    private void saveCategoryCache(List<XEditCategory> categories, String dir) {
        // Collects the file names written in this pass so the cleanup after the loop knows which
        // files to keep.
        Set<String> names = new HashSet<>();
        for (XEditCategory category : categories) {
            names.add(category.getId() + ".xecategory");
            // The file name is dir + id + ".xecategory", so dir must end with a separator. The
            // same id overwrites its file.
            SerializableUtil.saveObject(category, dir + category.getId() + ".xecategory");
        }
        // Categories the server no longer lists are removed, so they do not come back at startup.
        FileUtil.deleteFilesExcept(dir, ".xecategory", names);
    }

    /**
     * 排序分类数据
     * @param categories 待排序的资源分类数据列表
     */
    private void sortCategories(List<XEditCategory> categories) {
        Collections.sort(categories, new Comparator<XEditCategory>() {
            @Override
            public int compare(XEditCategory o1, XEditCategory o2) {
                // Arguments are reversed to sort by weight, highest first: weights 1, 9, 5 become
                // 9, 5, 1; equal weights keep their order since Collections.sort is stable.
                return Integer.compare(o2.getWeight(), o1.getWeight());
            }
        });
    }
}
