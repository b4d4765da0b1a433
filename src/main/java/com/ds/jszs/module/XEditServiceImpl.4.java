package com.ds.jszs.module;

import androidx.annotation.NonNull;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.jszs.MainApp;
import com.ds.jszs.entity.MaterialList;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditCGFlowerTemplate;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.service.XEditService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves XEditService by calling MainApp's API and turning MaterialList materials into editor
 * templates. Every call answers through the given callback. Failures arrive as XEditApiError
 * carrying the ApiException code and localized message.
 */
public class XEditServiceImpl implements XEditService {
    /**
     * Fetches one page of the user's collected filters of one type. The type is converted by
     * FilterTypeTransform for the request and is also set on every returned template, whatever
     * category the material carries.
     */
    @Override
    public void queryMyCollectionFilters(@NonNull XEditFilterTemplate.Type type, int page, int size, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", FilterTypeTransform(type));
        map.put("page", page);
        map.put("size", size);
        // enabled=1 is sent to the server, yet each returned material is still checked with
        // isIs_enabled below and skipped when false.
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getMyCollectionFilterMaterials(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditFilterTemplate>>(cb, type) {
                    @Override
                    protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
                        // The observer was built with (cb, type), and this cast reads that type
                        // back as its first extra argument. Passing anything other than an
                        // XEditFilterTemplate.Type there would fail here with a
                        // ClassCastException.
                        XEditFilterTemplate.Type type = (XEditFilterTemplate.Type) params[0];
                        List<XEditFilterTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response.getData()) {
                            if(!material.isIs_enabled()) {
                                continue;
                            }
                            // Only the first group counts. A material with null or empty groups
                            // gets category 0.
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }

                            XEditFilterTemplate filterTemplate = new XEditFilterTemplate(material.getId(),
                                    material.getFx_id(),
                                    material.getName(),
                                    categoryId,
                                    type,
                                    material.getCover_url(),
                                    material.getMobject_url());
                            // The collected state comes from the server's is_collect, so a later
                            // collect or uncollect is not reflected until the list is fetched
                            // again.
                            filterTemplate.setCollected(material.isIs_collect());
                            templates.add(filterTemplate);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Looks up filters by id. The type of each template comes from the material's own category
     * here, not from a caller argument.
     */
    @Override
    public void queryFilters(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
        // An empty id list answers at once with an empty list and sends no request. It also keeps
        // deleteCharAt below from running on an empty builder, where index -1 would throw
        // StringIndexOutOfBoundsException.
        if (ids.size() == 0) {
            cb.onSuccess(new ArrayList<>());
            return;
        }
        StringBuilder param = new StringBuilder();
        for (String id: ids) {
            param.append(id).append(",");
        }
        // Drops the trailing comma, so ["12", "34"] is sent as "12,34". Ids are passed as given,
        // with no trimming or deduplication.
        param.deleteCharAt(param.length() - 1);

        MainApp.getInstance().getApi().getFilterMaterialsMulti(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditFilterTemplate>>(cb) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
                        List<XEditFilterTemplate> templates = new ArrayList<>();
                        // Unlike the paged queries, materials fetched by id are not dropped when
                        // is_enabled is false.
                        for (MaterialList.Material material : response) {
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            // A null category, or one that equals none of GENERAL, ENTER, EXIT or
                            // TRANSITION by toString(), falls back to STYLE.
                            XEditFilterTemplate.Type type = XEditFilterTemplate.Type.STYLE;
                            if (material.getCategory() != null) {
                                if (material.getCategory().equals(XEditFilterTemplate.Type.GENERAL.toString())) {
                                    type = XEditFilterTemplate.Type.GENERAL;
                                }else if (material.getCategory().equals(XEditFilterTemplate.Type.ENTER.toString())) {
                                    type = XEditFilterTemplate.Type.ENTER;
                                }else if (material.getCategory().equals(XEditFilterTemplate.Type.EXIT.toString())) {
                                    type = XEditFilterTemplate.Type.EXIT;
                                }else if (material.getCategory().equals(XEditFilterTemplate.Type.TRANSITION.toString())) {
                                    type = XEditFilterTemplate.Type.TRANSITION;
                                }
                            }
                            XEditFilterTemplate filterTemplate = new XEditFilterTemplate(material.getId(),
                                    material.getFx_id(),
                                    material.getName(),
                                    categoryId,
                                    type,
                                    material.getCover_url(),
                                    material.getMobject_url());
                            filterTemplate.setCollected(material.isIs_collect());
                            templates.add(filterTemplate);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
                        // Only error code 1001 reaches the caller as a failure. Every other error
                        // is reported as success with an empty list, so the caller sees the same
                        // result as for ids that matched nothing.
                        if (e.getCode() == 1001) {
                            cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            cb.onSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * Collect and uncollect share one endpoint and differ only in the boolean. The response text
     * is ignored and the callback gets null.
     */
    @Override
    public void collectFilter(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        MainApp.getInstance().getApi().collectFilterMaterial(id, true)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(cb) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<Void> cb) {
                        cb.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Same call as collectFilter with false.
     */
    @Override
    public void uncollectFilter(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        MainApp.getInstance().getApi().collectFilterMaterial(id, false)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(cb) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<Void> cb) {
                        cb.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Loads the floor categories. Each group becomes a category with its id, name and weight, in
     * the order the server returns them.
     */
    @Override
    public void queryCgFloorCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> cb) {
        MainApp.getInstance().getApi().getSubtitleBasePlateGroups()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Group>, List<XEditCategory>>(cb) {
                    @Override
                    protected void onSuccess(List<MaterialList.Group> response, XEditBaseApiCallBack<List<XEditCategory>> cb) {
                        List<XEditCategory> categories = new ArrayList<>();
                        for (MaterialList.Group group : response) {
                            XEditCategory category = new XEditCategory(group.getId(), group.getName(), group.getWeight());
                            categories.add(category);
                        }
                        cb.onSuccess(categories);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCategory>> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Fetches one page of floor templates in the given category. Each template carries the font
     * ids its material refers to.
     */
    @Override
    public void queryCgFloors(int page, int size, long categoryId, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("group", categoryId);
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getSubtitleBasePlates(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditCGFloorTemplate>>(cb) {
                    @Override
                    protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
                        List<XEditCGFloorTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response.getData()) {
                            if(!material.isIs_enabled()) {
                                continue;
                            }
                            // This shadows the categoryId parameter. The template gets the
                            // material's first group id, not the id that was queried.
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            // Collects font ids in first-seen order without repeats. For refs
                            // (font a, image x, font b, font a) this gives [a, b]. Only resources
                            // whose type is exactly "font" count.
                            List<String> fontIds = new ArrayList<>();
                            if (material.getRef_resources() != null) {
                                for (MaterialList.Resource resource : material.getRef_resources()) {
                                    if (resource.getType().equals("font") && !fontIds.contains(resource.getId())) {
                                        fontIds.add(resource.getId());
                                    }
                                }
                            }
                            XEditCGFloorTemplate template = new XEditCGFloorTemplate(material.getId(),
                                    material.getCg_id(),
                                    material.getName(),
                                    categoryId,
                                    material.getCover_url(),
                                    material.getMobject_url(),
                                    fontIds);
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Same mapping as queryCgFloors, over the user's collected floors. No group filter is sent.
     */
    @Override
    public void queryMyCollectionCGFloors(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getMyCollectionSubtitleBasePlatesMaterials(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditCGFloorTemplate>>(cb) {
                    @Override
                    protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
                        List<XEditCGFloorTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response.getData()) {
                            if(!material.isIs_enabled()) {
                                continue;
                            }
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            List<String> fontIds = new ArrayList<>();
                            if (material.getRef_resources() != null) {
                                for (MaterialList.Resource resource : material.getRef_resources()) {
                                    if (resource.getType().equals("font") && !fontIds.contains(resource.getId())) {
                                        fontIds.add(resource.getId());
                                    }
                                }
                            }
                            XEditCGFloorTemplate template = new XEditCGFloorTemplate(material.getId(),
                                    material.getCg_id(),
                                    material.getName(),
                                    categoryId,
                                    material.getCover_url(),
                                    material.getMobject_url(),
                                    fontIds);
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Looks up floors by id. The join and error rules are the same as queryFilters, and disabled
     * materials are kept.
     */
    @Override
    public void queryCgFloors(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
        if (ids.size() == 0) {
            cb.onSuccess(new ArrayList<>());
            return;
        }
        StringBuilder param = new StringBuilder();
        for (String id: ids) {
            param.append(id).append(",");
        }
        param.deleteCharAt(param.length() - 1);

        MainApp.getInstance().getApi().getSubtitleMaterialsMulti(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditCGFloorTemplate>>(cb) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
                        List<XEditCGFloorTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            List<String> fontIds = new ArrayList<>();
                            if (material.getRef_resources() != null) {
                                for (MaterialList.Resource resource : material.getRef_resources()) {
                                    if (resource.getType().equals("font") && !fontIds.contains(resource.getId())) {
                                        fontIds.add(resource.getId());
                                    }
                                }
                            }
                            XEditCGFloorTemplate template = new XEditCGFloorTemplate(material.getId(),
                                    material.getCg_id(),
                                    material.getName(),
                                    categoryId,
                                    material.getCover_url(),
                                    material.getMobject_url(),
                                    fontIds);
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
                        // As in queryFilters, only code 1001 is a failure. Any other error returns
                        // an empty list through onSuccess.
                        if (e.getCode() == 1001) {
                            cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            cb.onSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * Floors and flowers both go through collectSubtitleMaterial. Only the boolean separates
     * collect from uncollect.
     */
    @Override
    public void collectCGFloor(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        MainApp.getInstance().getApi().collectSubtitleMaterial(id, true)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(cb) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<Void> cb) {
                        cb.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uncollectCGFloor(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        MainApp.getInstance().getApi().collectSubtitleMaterial(id, false)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(cb) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<Void> cb) {
                        cb.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }


    /**
     * Fetches one page of flower templates. Unlike floors, no font ids are gathered.
     */
    @Override
    public void queryCgFlowers(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        // Group is always sent as 0 here, while queryCgFloors sends the caller's categoryId.
        map.put("group", 0);
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getSubtitleStyles(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditCGFlowerTemplate>>(cb) {
                    @Override
                    protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
                        List<XEditCGFlowerTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response.getData()) {
                            if(!material.isIs_enabled()) {
                                continue;
                            }
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            XEditCGFlowerTemplate template = new XEditCGFlowerTemplate(material.getId(),
                                    material.getCg_id(),
                                    material.getName(),
                                    categoryId,
                                    material.getCover_url(),
                                    material.getMobject_url());
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Same mapping as queryCgFlowers, over the user's collected flowers.
     */
    @Override
    public void queryMyCollectionCGFlowers(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getMyCollectionSubtitleStyleMaterials(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditCGFlowerTemplate>>(cb) {
                    @Override
                    protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
                        List<XEditCGFlowerTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response.getData()) {
                            if(!material.isIs_enabled()) {
                                continue;
                            }
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            XEditCGFlowerTemplate template = new XEditCGFlowerTemplate(material.getId(),
                                    material.getCg_id(),
                                    material.getName(),
                                    categoryId,
                                    material.getCover_url(),
                                    material.getMobject_url());
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCgFlowers(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
        if (ids.size() == 0) {
            cb.onSuccess(new ArrayList<>());
            return;
        }
        StringBuilder param = new StringBuilder();
        for (String id: ids) {
            param.append(id).append(",");
        }
        param.deleteCharAt(param.length() - 1);

        // Uses the same getSubtitleMaterialsMulti call as queryCgFloors(List), but maps the result
        // into flower templates without font ids.
        MainApp.getInstance().getApi().getSubtitleMaterialsMulti(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditCGFlowerTemplate>>(cb) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
                        List<XEditCGFlowerTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            XEditCGFlowerTemplate template = new XEditCGFlowerTemplate(material.getId(),
                                    material.getCg_id(),
                                    material.getName(),
                                    categoryId,
                                    material.getCover_url(),
                                    material.getMobject_url());
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
                        // Only code 1001 is a failure here. Any other error is turned into an
                        // empty successful list.
                        if (e.getCode() == 1001) {
                            cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            cb.onSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    @Override
    public void collectCGFlower(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        MainApp.getInstance().getApi().collectSubtitleMaterial(id, true)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(cb) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<Void> cb) {
                        cb.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uncollectCGFlower(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        MainApp.getInstance().getApi().collectSubtitleMaterial(id, false)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(cb) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<Void> cb) {
                        cb.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Fetches one page of fonts. There are no group or collection parameters, and disabled
     * materials are skipped.
     */
    @Override
    public void queryCGFonts(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditCGFontTemplate>> cb) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getFontMaterials(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditCGFontTemplate>>(cb) {
                    @Override
                    protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditCGFontTemplate>> cb) {
                        List<XEditCGFontTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response.getData()) {
                            if(!material.isIs_enabled()) {
                                continue;
                            }
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            // Font templates are keyed by font_id rather than the material id the
                            // other templates use. No collected flag is set on them.
                            XEditCGFontTemplate template = new XEditCGFontTemplate(material.getFont_id(),
                                    material.getName(),
                                    categoryId,
                                    material.getCover_url(),
                                    material.getMobject_url());
                            templates.add(template);
                        }
                        cb.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCGFontTemplate>> cb) {
                        cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

}
