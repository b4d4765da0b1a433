package com.ds.jszs.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.jszs.MainApp;
import com.ds.jszs.entity.MaterialList;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCGAnimationTemplate;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.service.XEditService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements XEditService over the app API from MainApp. Each call switches schedulers with
 * Transformer.switchSchedulers(), maps MaterialList entries into XEdit templates and answers
 * through the callback it is given. Paged and collection calls report every ApiException as a
 * failure. The lookups by id report only code 1001 as a failure, and any other error as a
 * successful empty list.
 */
public class XEditServiceImpl implements XEditService {

    @Override
    public void queryCGFonts(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGFontTemplate>> back) {
        // An empty id list gets an empty success at once, with no request. This also keeps
        // deleteCharAt below from running on an empty builder, which would throw.
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }
        // Joins the ids with commas, e.g. ["3", "7", "9"] gives "3,7,9".
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append(",");
        }
        // Drops the trailing comma left by the loop. This is safe only because the list is known
        // to be non-empty here.
        sb.deleteCharAt(sb.length() - 1);

        MainApp.getInstance().getApi()
                .getFontMaterialsMulti(sb.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditCGFontTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> entity, XEditBaseApiCallBack<List<XEditCGFontTemplate>> back) {
                        List<XEditCGFontTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity) {
                            // A material with no groups gets group id 0. When there are several,
                            // only the first group's id is kept.
                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            // Fonts are keyed by getFont_id alone. Unlike the other templates,
                            // there is no separate record id and no collected flag.
                            result.add(new XEditCGFontTemplate(data.getFont_id(), data.getName(), groupId, data.getCover_url(), data.getMobject_url()));
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditCGFontTemplate>> back) {
                        // Only code 1001 reaches the caller as a failure. Every other error is
                        // turned into an empty success, so the caller cannot tell it from "nothing
                        // found".
                        if (ex.getCode() == 1001) {
                            back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                            return;
                        }
                        back.onSuccess(new ArrayList<>());
                    }
                });
    }

    @Override
    public void queryCgAnimations(@NonNull XEditCGAnimationTemplate.Type type, int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
        // Delegates unchanged to getCgAnimations.
        getCgAnimations(type, page, pageSize, back);
    }

    @Override
    public void queryMyCollectionCGAnimations(@NonNull XEditCGAnimationTemplate.Type type, int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
        // Server paging parameters. "enabled" = 1 asks for enabled items, but the response is
        // still filtered below.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        // The type is sent in the form cgAnimationTypeTransform produces, not as the enum itself.
        params.put("category", cgAnimationTypeTransform(type));
        params.put("enabled", 1);
        MainApp.getInstance().getApi()
                .getMyCollectionSubtitleAnimationMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditCGAnimationTemplate>>(back, type) {
                    @Override
                    protected void onSuccess(MaterialList entity, XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
                        // Here "params" is the observer's own field holding the extra constructor
                        // arguments, not the request map above, which it shadows. Index 0 is the
                        // type passed at construction, so the cast fails if that argument order
                        // changes.
                        XEditCGAnimationTemplate.Type type = (XEditCGAnimationTemplate.Type) params[0];
                        List<XEditCGAnimationTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity.getData()) {
                            // Items the server marks as disabled are dropped even though the
                            // request already asked for enabled ones.
                            if (!data.isIs_enabled()) {
                                continue;
                            }
                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            XEditCGAnimationTemplate template = new XEditCGAnimationTemplate(data.getId(), data.getCg_id(), data.getName(),
                                    groupId, type, data.getCover_url(), data.getMobject_url());
                            // Carries the server's collected state into the template.
                            template.setCollected(data.isIs_collect());
                            result.add(template);
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
                        // Every error is reported as a failure, unlike the lookups by id.
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCgAnimations(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
        // Same empty-list shortcut and comma joining as queryCGFonts.
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        MainApp.getInstance().getApi()
                .getSubtitleMaterialsMulti(sb.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditCGAnimationTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> entity, XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
                        // Unlike the paged lists, lookups by id keep disabled items.
                        List<XEditCGAnimationTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity) {
                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            // Type comes from the material's category string. When the category is
                            // null or matches neither EXIT nor LOOP by toString(), the type is
                            // ENTER.
                            XEditCGAnimationTemplate.Type type = XEditCGAnimationTemplate.Type.ENTER;
                            if (data.getCategory() != null) {
                                if (data.getCategory().equals(XEditCGAnimationTemplate.Type.EXIT.toString())) { // 出场
                                    type = XEditCGAnimationTemplate.Type.EXIT;
                                } else if (data.getCategory().equals(XEditCGAnimationTemplate.Type.LOOP.toString())) { // 循环
                                    type = XEditCGAnimationTemplate.Type.LOOP;
                                }
                            }
                            XEditCGAnimationTemplate template = new XEditCGAnimationTemplate(data.getId(), data.getCg_id(), data.getName(),
                                    groupId, type, data.getCover_url(), data.getMobject_url());
                            template.setCollected(data.isIs_collect());
                            result.add(template);
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
                        // Same rule as the font lookup: only 1001 fails, and other errors give an
                        // empty success.
                        if (ex.getCode() == 1001) {
                            back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                            return;
                        }
                        back.onSuccess(new ArrayList<>());
                    }
                });
    }

    /**
     * Collect and uncollect share one endpoint, told apart by the boolean flag. The response body
     * is ignored and success is reported with null.
     */
    @Override
    public void collectCGAnimation(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        MainApp.getInstance().getApi()
                .collectSubtitleMaterial(colId, true)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back) {
                    @Override
                    protected void onSuccess(String entity, XEditBaseApiCallBack<Void> back) {
                        back.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uncollectCGAnimation(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        // Same endpoint as collectCGAnimation, with the flag false.
        MainApp.getInstance().getApi()
                .collectSubtitleMaterial(colId, false)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back) {
                    @Override
                    protected void onSuccess(String entity, XEditBaseApiCallBack<Void> back) {
                        back.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryStickerCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> back) {
        // Categories keep the server's order. The weight is passed through unchanged, with no
        // sorting here.
        MainApp.getInstance().getApi()
                .getStickerGroups()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Group>, List<XEditCategory>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Group> entity, XEditBaseApiCallBack<List<XEditCategory>> back) {
                        List<XEditCategory> result = new ArrayList<>();
                        for (MaterialList.Group data : entity) {
                            result.add(new XEditCategory(data.getId(), data.getName(), data.getWeight()));
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditCategory>> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryStickers(int page, int pageSize, long categoryId, @NonNull XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
        // Stickers are paged within one group, given by categoryId.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("group", categoryId);
        params.put("enabled", 1);
        MainApp.getInstance().getApi()
                .getStickerMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditStickerTemplate>>(back) {
                    @Override
                    protected void onSuccess(MaterialList entity, XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
                            List<XEditStickerTemplate> result = new ArrayList<>();
                            for (MaterialList.Material data : entity.getData()) {
                                // Disabled stickers are skipped client-side as well.
                                if (!data.isIs_enabled()) {
                                    continue;
                                }

                                long groupId = 0;
                                if (data.getGroups() != null && data.getGroups().size() > 0) {
                                    groupId = data.getGroups().get(0).getId();
                                }
                                // A sticker keeps two ids: the record id from getId and the
                                // sticker id from getStk_id.
                                XEditStickerTemplate template = new XEditStickerTemplate(data.getId(), data.getStk_id(), data.getName(),
                                        groupId, data.getCover_url(), data.getMobject_url());
                                template.setCollected(data.isIs_collect());
                                result.add(template);
                            }
                            back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryMyCollectionStickers(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
        // Collected stickers are paged with no group filter.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("enabled", 1);
        MainApp.getInstance().getApi()
                .getMyCollectionStickerMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditStickerTemplate>>(back) {
                    @Override
                    protected void onSuccess(MaterialList entity, XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
                        List<XEditStickerTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity.getData()) {
                            if (!data.isIs_enabled()) {
                                continue;
                            }

                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            XEditStickerTemplate template = new XEditStickerTemplate(data.getId(), data.getStk_id(), data.getName(),
                                    groupId, data.getCover_url(), data.getMobject_url());
                            template.setCollected(data.isIs_collect());
                            result.add(template);
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryStickers(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
        // Same empty-list shortcut and comma joining as the other lookups by id.
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        MainApp.getInstance().getApi()
                .getStickerMaterialsMulti(sb.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditStickerTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> entity, XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
                        // Disabled stickers are not filtered in the lookup by id.
                        List<XEditStickerTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity) {
                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            XEditStickerTemplate template = new XEditStickerTemplate(data.getId(), data.getStk_id(), data.getName(),
                                    groupId, data.getCover_url(), data.getMobject_url());
                            template.setCollected(data.isIs_collect());
                            result.add(template);
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditStickerTemplate>> back) {
                        // Only 1001 fails, and other errors give an empty success.
                        if (ex.getCode() == 1001) {
                            back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                            return;
                        }
                        back.onSuccess(new ArrayList<>());
                    }
                });
    }

    @Override
    public void collectSticker(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        // Shares one endpoint with uncollectSticker, told apart by the boolean flag.
        MainApp.getInstance().getApi()
                .collectStickerMaterial(colId, true)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back) {
                    @Override
                    protected void onSuccess(String entity, XEditBaseApiCallBack<Void> back) {
                        back.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uncollectSticker(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        // Same endpoint as collectSticker, with the flag false.
        MainApp.getInstance().getApi()
                .collectStickerMaterial(colId, false)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back) {
                    @Override
                    protected void onSuccess(String entity, XEditBaseApiCallBack<Void> back) {
                        back.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryMusicCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> back) {
        // Same mapping as queryStickerCategories, against the music groups.
        MainApp.getInstance().getApi()
                .getMusicGroups()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Group>, List<XEditCategory>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Group> entity, XEditBaseApiCallBack<List<XEditCategory>> back) {
                        List<XEditCategory> result = new ArrayList<>();
                        for (MaterialList.Group data : entity) {
                            result.add(new XEditCategory(data.getId(), data.getName(), data.getWeight()));
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditCategory>> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryMusics(int page, int pageSize, long categoryId, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
        // Delegates with a null keyword, so only the category applies.
        getMusics(page, pageSize, categoryId, null, back);
    }

    @Override
    public void queryMyCollectionMusics(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
        // Collected music is paged with no category filter.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("enabled", 1);
        MainApp.getInstance().getApi()
                .getMyCollectionMusicMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditMusicTemplate>>(back) {
                    @Override
                    protected void onSuccess(MaterialList entity, XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
                        List<XEditMusicTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity.getData()) {
                            if (!data.isIs_enabled()) {
                                continue;
                            }

                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            // A music template keeps both getId and getMusic_id, plus a video URL
                            // alongside the cover and object URLs.
                            XEditMusicTemplate m = new XEditMusicTemplate(data.getId(), data.getMusic_id(), data.getName(),
                                    groupId, data.getCover_url(), data.getVideo_url(), data.getMobject_url());
                            m.setCollected(data.isIs_collect());
                            result.add(m);
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryMusics(int page, int pageSize, @Nullable String keyword, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
        // Delegates with category 0 and the given keyword, which may be null.
        getMusics(page, pageSize, 0, keyword, back);
    }

    @Override
    public void queryMusics(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
        // Same empty-list shortcut and comma joining as the other lookups by id.
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        MainApp.getInstance().getApi()
                .getMusicMaterialsMulti(sb.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditMusicTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> entity, XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
                        // Disabled music is not filtered in the lookup by id.
                        List<XEditMusicTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity) {
                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            XEditMusicTemplate m = new XEditMusicTemplate(data.getId(), data.getMusic_id(), data.getName(),
                                    groupId, data.getCover_url(), data.getVideo_url(), data.getMobject_url());
                            m.setCollected(data.isIs_collect());
                            result.add(m);
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
                        // Only 1001 fails, and other errors give an empty success.
                        if (ex.getCode() == 1001) {
                            back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                            return;
                        }
                        back.onSuccess(new ArrayList<>());
                    }
                });
    }

    @Override
    public void collectMusic(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        // Shares one endpoint with uncollectMusic, told apart by the boolean flag.
        MainApp.getInstance().getApi()
                .collectMusicMaterial(colId, true)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back) {
                    @Override
                    protected void onSuccess(String entity, XEditBaseApiCallBack<Void> back) {
                        back.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uncollectMusic(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        // Same endpoint as collectMusic, with the flag false.
        MainApp.getInstance().getApi()
                .collectMusicMaterial(colId, false)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back) {
                    @Override
                    protected void onSuccess(String entity, XEditBaseApiCallBack<Void> back) {
                        back.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryBackgrounds(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
        // Backgrounds are paged with no category.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("enabled", 1);
        MainApp.getInstance().getApi()
                .getBackgroundMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditBackgroundTemplate>>(back) {
                    @Override
                    protected void onSuccess(MaterialList entity, XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
                        List<XEditBackgroundTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity.getData()) {
                            // Disabled backgrounds are skipped client-side as well.
                            if (!data.isIs_enabled()) {
                                continue;
                            }

                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            // Backgrounds are keyed by getBackground_id alone and carry no
                            // collected flag.
                            result.add(new XEditBackgroundTemplate(data.getBackground_id(), data.getName(), groupId,
                                    data.getCover_url(), data.getMobject_url()));
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }
}
