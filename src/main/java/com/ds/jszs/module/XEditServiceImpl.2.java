package com.ds.jszs.module;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.entity.CcwMaterialInfo;
import com.ds.jszs.entity.Column;
import com.ds.jszs.entity.MaterialList;
import com.ds.jszs.entity.PublicMaterialInfo;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.service.XEditService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Fetches CCW and public materials and converts them into XEdit media objects.
public class XEditServiceImpl implements XEditService {

    /**
     * The result can be shorter than mediaIds and need not follow its order. Only VIDEO or AUDIO
     * entries with a non-null version list and an empty-named version, and IMAGE entries, produce
     * a media; NLE and other types are skipped.
     */
    @Override
    public void queryCcwMedias(@NonNull Size canvasSize, @NonNull List<String> mediaIds, boolean fillBlank, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        // An empty ID list succeeds at once with an empty list and sends no request.
        if (mediaIds.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }

        // The token is read on every call, so a token stored later applies to the next request.
        String userToken = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance()
                .getApi().getCcwMaterialsMediaInfo(userToken, mediaIds)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<List<CcwMaterialInfo>, List<XEditMedia>>(callBack, fillBlank, canvasSize) {

                    @Override
                    protected void onSuccess(List<CcwMaterialInfo> ccwMedias, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        List<XEditMedia> results = new ArrayList<>();
                        for (CcwMaterialInfo ccwMedia : ccwMedias) {
                            XEditMedia.Type type = mediaTypeTransform(ccwMedia.getType());
                            XEditMedia media = null;
                            XEditMedia.Version matVersion = null;

                            switch (type) {
                                case VIDEO:
                                case AUDIO:
                                    if (ccwMedia.getVersions() != null) {
                                        // params[1] is read as the canvas size given to the
                                        // observer constructor, after fillBlank at params[0].
                                        Size canvasSize = (Size) params[1];
                                        //无需缩放至过大
                                        float minimalTargetW = 1920;
                                        // Targets never drop below 1920x1080 and grow to the
                                        // canvas's long and short side. For example, a 3840x2160
                                        // canvas gives 3840x2160, and a 1280x720 canvas gives
                                        // 1920x1080.
                                        float maximalTargetW = Math.max(minimalTargetW, Math.max(canvasSize.getWidth(), canvasSize.getHeight()));
                                        float minimalTargetH = 1080;
                                        float maximalTargetH = Math.max(minimalTargetH, Math.min(canvasSize.getWidth(), canvasSize.getHeight()));

                                        // Each version with an empty name is taken as the original
                                        // and builds the media; if several have an empty name, the
                                        // last one wins. A version with a non-empty name becomes
                                        // the single extra version only while none has been picked
                                        // yet, so list order decides which one is used.
                                        for (CcwMaterialInfo.Version version : ccwMedia.getVersions()) {
                                            if (version.getName().equals("")) {
                                                media = XEditMedia.mediaFromCcw(ccwMedia.getId(), ccwMedia.getMobject_id(), ccwMedia.getName(), version.getUrl(), null, type,
                                                        version.getDuration() * 1000L, version.getSize(), 0,
                                                        0, 0, null, null);
                                                media.setWidth(version.getWidth());
                                                media.setHeight(version.getHeight());
                                            } else if (matVersion == null) {
                                                boolean flag;
                                                if (type == XEditMedia.Type.VIDEO) {
                                                    // The longer and shorter sides are compared
                                                    // regardless of orientation, so a 1080x1920 portrait
                                                    // version is judged the same as a 1920x1080 one.
                                                    float w = Math.max(version.getWidth(), version.getHeight());
                                                    float h = Math.min(version.getWidth(), version.getHeight());

                                                    boolean wFlag, hFlag;
                                                    // A version passes when each side is at most 10%
                                                    // above the target. With a 1280x720 canvas the
                                                    // targets stay at 1920x1080, so 2048x1152 passes
                                                    // (about 1.067 on both sides) but 2560x1440 fails
                                                    // (about 1.33).
                                                    wFlag = (w / maximalTargetW) <= 1.1f;
                                                    hFlag = (h / maximalTargetH) <= 1.1f;
                                                    flag = wFlag && hFlag;
                                                } else {
                                                    // Audio has no frame size, so the first named audio
                                                    // version is always accepted.
                                                    flag = true;
                                                }
                                                if (flag) {
                                                    // The canvas size is passed here, not the version's
                                                    // own width and height.
                                                    matVersion = XEditMedia.Version.versionFromCcw(ccwMedia.getMobject_id(),
                                                            version.getUrl(),
                                                            canvasSize,
                                                            version.getSize());
                                                }
                                            }
                                        }
                                        // The extra version is attached only when an original was
                                        // also found. Without an empty-named version, media stays
                                        // null and the entry is left out of the results.
                                        if (media != null && matVersion != null) {
                                            media.getVersions().add(matVersion);
                                        }
                                    }
                                    break;
                                case IMAGE:
                                    // Images use the material's top-level URL, size and
                                    // dimensions, not a version entry, with a fixed duration of
                                    // 5000.
                                    media = XEditMedia.mediaFromCcw(ccwMedia.getId(), ccwMedia.getMobject_id(), ccwMedia.getName(), ccwMedia.getUrl(), null, type,
                                            5000, ccwMedia.getSize(), 0,
                                            0, 0, null, null);
                                    media.setWidth(ccwMedia.getWidth());
                                    media.setHeight(ccwMedia.getHeight());
                                    break;
                                case NLE:
                                default:
                                    break;
                            }
                            if (media != null) {
                                results.add(media);
                            }
                        }
                        callBack.onSuccess(results);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        // params[0] is read as the fillBlank flag given to the observer
                        // constructor.
                        boolean fillBlank = (boolean) params[0];
                        if (fillBlank) {
                            // 错误码1001仍回调失败，其余错误以空列表回调成功
                            if (apiException.getCode() == 1001) {
                                callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                            } else {
                                callBack.onSuccess(new ArrayList<>());
                            }
                        } else {
                            callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                        }
                    }
                });
    }

    @Override
    public void queryCcwMediaDetail(long mediaId, @NonNull XEditBaseApiCallBack<XEditMedia> callBack) {
        // 1. 通过mediaId查询到该ccwMedia的mediaDetail
        String userToken = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance()
                .getApi().getCcwMaterialDetail(userToken, mediaId)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<MaterialList.Material, XEditMedia>(callBack) {
                    /**
                     * 成功回调
                     */
                    @Override
                    protected void onSuccess(MaterialList.Material mediaDetail, @NonNull XEditBaseApiCallBack<XEditMedia> callBack) {
                        XEditMedia.Type type = mediaTypeTransform(mediaDetail.getType());
                        // Images get a fixed 5000. Other types multiply the server duration by
                        // 1000, so 12 becomes 12000.
                        long durationMicroSecond = (type == XEditMedia.Type.IMAGE) ? 5000L : mediaDetail.getDuration() * 1000L;
                        XEditMedia media = XEditMedia.mediaFromCcw(
                                mediaDetail.getId(),
                                mediaDetail.getMobject_id(),
                                mediaDetail.getName(),
                                mediaDetail.getMobject_url(),
                                mediaDetail.getCover_url(),
                                type,
                                durationMicroSecond,
                                mediaDetail.getSize(),
                                mediaDetail.getLast_modification_time() * 1000L,
                                mediaDetail.getColumn_id(), parseFolderId(mediaDetail),
                                mediaDetail.getCreator_nickname(),
                                mediaDetail.getUpdate_device());
                        // Only NLE media get width and height here, and only when file metadata is
                        // present; other types get no size set in this method.
                        if (type == XEditMedia.Type.NLE) {
                            if (mediaDetail.getFile_metadata() != null) {
                                media.setWidth(mediaDetail.getFile_metadata().getNle_width());
                                media.setHeight(mediaDetail.getFile_metadata().getNle_height());
                            }
                        }
                        callBack.onSuccess(media);
                    }

                    /**
                     * 失败回调（统一处理）
                     */
                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<XEditMedia> callBack) {
                        callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void addCcwMediasRefLog(@NonNull String draftName, @NonNull List<String> refMobjectIds, @NonNull List<Long> refIds, @NonNull XEditBaseApiCallBack<Void> callBack) {
        String userToken = SPUtils.get("CCW_USER_TOKEN", "");

        // 1. 没有新的mobject引用，又没有旧的ID引用的情况
        // 这种情况处理为正常调用自动成功
        if (refMobjectIds.size() <= 0 && refIds.size() <= 0) {
            callBack.onSuccess(null);
        }
        // 1. 没有新的mobject引用，有旧的ID引用的情况
        else if (refMobjectIds.size() <= 0) {
            // 1. 将list拼装为string
            StringBuilder refIdsParams = new StringBuilder();
            // This branch is reached only when refIds is non-empty, so the trailing comma removed
            // below always exists. For example, [12, 34] gives "12,34".
            for (Long id : refIds) {
                refIdsParams.append(id.longValue());
                refIdsParams.append(",");
            }
            refIdsParams.deleteCharAt(refIdsParams.length() - 1);
            // 1. 将上传日志数据设置
            Map<String, Object> logSetting = new HashMap<>();
            logSetting.put("source", "融易剪Android端");
            logSetting.put("extension", "");
            logSetting.put("detail", "融易剪Android端[" + draftName + "]引用素材");
            // Type value 0b100 is 4. The same value is sent from the merge branch below.
            logSetting.put("type", 0b100);
            MainApp.getInstance()
                    .getApi().addCcwMaterialsLog(userToken, refIdsParams.toString(), logSetting)
                    .compose(Transformer.switchSchedulers())//线程转换
                    .subscribe(new XEditApiObserver<String, Void>(callBack) {

                        @Override
                        protected void onSuccess(String result, @NonNull XEditBaseApiCallBack<Void> callBack) {
                            callBack.onSuccess(null);
                        }

                        @Override
                        protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<Void> callBack) {
                            callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                        }
                    });
        }
        // 1. 有新的mobject引用的情况
        // 1. 先查询新引用的ID，与旧的ID引用合并后提交
        else {
            MainApp.getInstance()
                    .getApi().getCcwMaterialsMediaInfo(userToken, refMobjectIds)
                    .compose(Transformer.switchSchedulers())//线程转换
                    .subscribe(new XEditApiObserver<List<CcwMaterialInfo>, Void>(callBack, draftName, refIds) {

                        @Override
                        protected void onSuccess(List<CcwMaterialInfo> mediaInfos, @NonNull XEditBaseApiCallBack<Void> callBack) {
                            // params[1] is read as the refIds list given to the observer
                            // constructor, and params[0] as the draft name. IDs from the lookup
                            // are added to this same list object.
                            List<Long> refIdWorkApply = (List<Long>) params[1];
                            for (CcwMaterialInfo info : mediaInfos) {
                                // Skipping IDs already present keeps each ID once. For example,
                                // refIds [5] and looked-up IDs 5 and 7 give "5,7".
                                if (!refIdWorkApply.contains(info.getId())) {
                                    refIdWorkApply.add(info.getId());
                                }
                            }
                            // This can only be true when refIds was empty and the lookup returned
                            // no entries. In that case the call succeeds without sending a log.
                            if (refIdWorkApply.size() <= 0) { // no change, just return Void callBack
                                callBack.onSuccess(null);
                                return;
                            }
                            // 1. 将ids拼装为string
                            StringBuilder refIdsParams = new StringBuilder();
                            for (Long id : refIdWorkApply) {
                                refIdsParams.append(id.longValue());
                                refIdsParams.append(",");
                            }
                            // The list is non-empty at this point, so removing the last character
                            // always drops a trailing comma.
                            refIdsParams.deleteCharAt(refIdsParams.length() - 1);
                            // 2. 将上传日志数据设置（添加引用草稿名称）
                            Map<String, Object> logSetting = new HashMap<>();
                            logSetting.put("source", "融易剪Android端");
                            logSetting.put("extension", "");
                            // The draft name comes from params[0] here rather than from the
                            // enclosing method argument.
                            logSetting.put("detail", "融易剪Android端[" + params[0] + "]引用素材");
                            logSetting.put("type", 0b100);

                            // 3. 发起提交
                            MainApp.getInstance()
                                    .getApi().addCcwMaterialsLog(userToken, refIdsParams.toString(), logSetting)
                                    .compose(Transformer.switchSchedulers())//线程转换
                                    .subscribe(new XEditApiObserver<String, Void>(callBack) {
                                        @Override
                                        protected void onSuccess(String result, @NonNull XEditBaseApiCallBack<Void> callBack) {
                                            callBack.onSuccess(null);
                                        }

                                        @Override
                                        protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<Void> callBack) {
                                            callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                                        }
                                    });
                        }

                        @Override
                        protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<Void> callBack) {
                            callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                        }
                    });
        }
    }

    @Override
    public void queryPublicColumns(@NonNull XEditBaseApiCallBack<List<XEditColumn>> callBack) {
        MainApp.getInstance()
                .getApi().getPublicAllColumns()
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<List<Column>, List<XEditColumn>>(callBack) {
                    @Override
                    protected void onSuccess(List<Column> value, @NonNull XEditBaseApiCallBack<List<XEditColumn>> callBack) {
                        List<XEditColumn> result = new ArrayList<>();
                        for (Column column : value) {
                            // Every column is created with false as its last argument.
                            result.add(new XEditColumn(column.getId(), column.getName(), column.getParent_id(), false));
                        }
                        callBack.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<List<XEditColumn>> callBack) {
                        callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                    }
                });
    }

    /**
     * An empty type list succeeds at once with an empty list and sends no request.
     */
    @Override
    public void queryMyCollectionPublicMedias(int page, int pageSize, @NonNull List<XEditMedia.Type> types, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        if (types.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }
        StringBuffer typeParam = new StringBuffer();
        // Types are sent as their integer codes joined by commas, in the order given. The early
        // return above guarantees at least one comma to remove.
        for (XEditMedia.Type type : types) {
            typeParam.append(materialTypeIntTransform(type));
            typeParam.append(",");
        }
        typeParam.deleteCharAt(typeParam.length() - 1);

        Map<String, Object> resSetting = new HashMap<>();
        resSetting.put("page", page);
        resSetting.put("size", pageSize);
        // The StringBuffer itself is put in the map, not its String value.
        resSetting.put("type", typeParam);
        MainApp.getInstance()
                .getApi().getPublicMyCollection(resSetting)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<MaterialList, List<XEditMedia>>(callBack) {
                    @Override
                    protected void onSuccess(MaterialList value, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        List<XEditMedia> result = new ArrayList<>();
                        // Every material returned by the server yields one media, whatever its
                        // type, unlike the mediaId-based queries that drop some types.
                        for (MaterialList.Material material : value.getData()) {
                            XEditMedia.Type type = mediaTypeTransform(material.getType());
                            long durationMicroSecond = (type == XEditMedia.Type.IMAGE) ? 5000L : material.getDuration() * 1000L;
                            XEditMedia media = XEditMedia.mediaFromPublic(material.getId(),
                                    material.getMobject_id(),
                                    material.getName(),
                                    material.getMobject_url(),
                                    material.getCover_url(),
                                    type,
                                    durationMicroSecond,
                                    material.getSize(),
                                    material.getCreation_time() * 1000L,
                                    material.getColumn_id(),
                                    parseFolderId(material),
                                    material.getCreator_nickname(),
                                    material.getUpdate_device(),
                                    material.isIs_collect());
                            result.add(media);
                        }
                        callBack.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryPublicMedias(int page, int pageSize, @NonNull List<XEditMedia.Type> types, @Nullable String queryName, long columnId, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        // An empty type list succeeds at once with an empty list and sends no request.
        if (types.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }
        StringBuffer typeParam = new StringBuffer();
        for (XEditMedia.Type type : types) {
            typeParam.append(materialTypeIntTransform(type));
            typeParam.append(",");
        }
        typeParam.deleteCharAt(typeParam.length() - 1);

        Map<String, Object> resSetting = new HashMap<>();
        resSetting.put("page", page);
        resSetting.put("size", pageSize);
        resSetting.put("type", typeParam);
        // The name filter is sent only when non-null. The column is always sent, whatever its
        // value.
        if (queryName != null) {
            resSetting.put("name", queryName);
        }
        resSetting.put("column", columnId);
        MainApp.getInstance()
                .getApi().getPublicMaterials(resSetting)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<MaterialList, List<XEditMedia>>(callBack) {
                    @Override
                    protected void onSuccess(MaterialList value, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        List<XEditMedia> result = new ArrayList<>();
                        for (MaterialList.Material material : value.getData()) {
                            XEditMedia.Type type = mediaTypeTransform(material.getType());
                            long durationMicroSecond = (type == XEditMedia.Type.IMAGE) ? 5000L : material.getDuration() * 1000L;
                            XEditMedia media = XEditMedia.mediaFromPublic(material.getId(),
                                    material.getMobject_id(),
                                    material.getName(),
                                    material.getMobject_url(),
                                    material.getCover_url(),
                                    type,
                                    durationMicroSecond,
                                    material.getSize(),
                                    material.getCreation_time() * 1000L,
                                    material.getColumn_id(),
                                    parseFolderId(material),
                                    material.getCreator_nickname(),
                                    material.getUpdate_device(),
                                    material.isIs_collect());
                            result.add(media);
                        }
                        callBack.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                    }
                });
    }

    /**
     * This follows the same selection rules as queryCcwMedias. Entries with a null version list
     * are skipped for every type, and images also come from an empty-named version rather than
     * top-level fields.
     */
    @Override
    public void queryPublicMedias(@NonNull Size canvasSize, @NonNull List<String> mediaIds, boolean fillBlank, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        // An empty ID list succeeds at once with an empty list and sends no request.
        if (mediaIds.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }

        // IDs are joined in the given order. For example, ["a", "b"] gives "a,b". The early return
        // guarantees a trailing comma to remove.
        StringBuilder mediaIdsParam = new StringBuilder();
        for (String mediaId : mediaIds) {
            mediaIdsParam.append(mediaId);
            mediaIdsParam.append(",");
        }
        mediaIdsParam.deleteCharAt(mediaIdsParam.length() - 1);

        MainApp.getInstance()
                .getApi().getPublicMaterialsMediaInfo(mediaIdsParam.toString())
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<List<PublicMaterialInfo>, List<XEditMedia>>(callBack, fillBlank, canvasSize) {

                    @Override
                    protected void onSuccess(List<PublicMaterialInfo> publicMedias, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        List<XEditMedia> results = new ArrayList<>();
                        for (PublicMaterialInfo publicMedia : publicMedias) {
                            List<PublicMaterialInfo.Version> versions;
                            versions = publicMedia.getVersions();
                            // A null version list drops the entry entirely, so no image, audio or
                            // video is built for it.
                            if (versions == null) {
                                continue;
                            }
                            XEditMedia.Type type = mediaTypeTransform(publicMedia.getType());
                            XEditMedia media = null;
                            XEditMedia.Version matVersion = null;
                            switch (type) {
                                case VIDEO:
                                case AUDIO:
                                    // params[1] is read as the canvas size given to the observer
                                    // constructor.
                                    Size canvasSize = (Size) params[1];
                                    //无需缩放至过大
                                    float minimalTargetW = 1920;
                                    // These are the same targets as for CCW media: at least
                                    // 1920x1080, raised to the canvas's long and short side.
                                    float maximalTargetW = Math.max(minimalTargetW, Math.max(canvasSize.getWidth(), canvasSize.getHeight()));
                                    float minimalTargetH = 1080;
                                    float maximalTargetH = Math.max(minimalTargetH, Math.min(canvasSize.getWidth(), canvasSize.getHeight()));

                                    // The last empty-named version builds the media. The first
                                    // named version that fits becomes the extra version, whatever
                                    // its position relative to the original.
                                    for (PublicMaterialInfo.Version version : publicMedia.getVersions()) {
                                        if (version.getName().equals("")) {
                                            // Public media pass 0 as the first ID and the public
                                            // ID in the second slot, the same ID given to
                                            // versionFromPublic below.
                                            media = XEditMedia.mediaFromPublic(0, publicMedia.getId(), publicMedia.getName(), version.getAccess_info().getPath(), null, type,
                                                    version.getMetadata().getDuration() * 1000L, version.getSize(), 0,
                                                    0, 0, null, null, false);
                                            media.setWidth(version.getMetadata().getWidth());
                                            media.setHeight(version.getMetadata().getHeight());
                                        } else if (matVersion == null) {
                                            boolean flag;
                                            if (type == XEditMedia.Type.VIDEO) {
                                                float w = Math.max(version.getMetadata().getWidth(), version.getMetadata().getHeight());
                                                float h = Math.min(version.getMetadata().getWidth(), version.getMetadata().getHeight());

                                                boolean wFlag, hFlag;
                                                // A version passes when each side is at most 10%
                                                // above the target. For example, 2112/1920 is
                                                // exactly 1.1 and passes.
                                                wFlag = (w / maximalTargetW) <= 1.1f;
                                                hFlag = (h / maximalTargetH) <= 1.1f;
                                                flag = wFlag && hFlag;
                                            } else {
                                                flag = true;
                                            }
                                            if (flag) {
                                                matVersion = XEditMedia.Version.versionFromPublic(publicMedia.getId(),
                                                        version.getAccess_info().getPath(),
                                                        canvasSize,
                                                        version.getSize());
                                            }
                                        }
                                    }
                                    // As with CCW media, the extra version is attached only when
                                    // an original exists. An entry without one is left out of the
                                    // results.
                                    if (media != null && matVersion != null) {
                                        media.getVersions().add(matVersion);
                                    }
                                    break;
                                case IMAGE:
                                    // Only the first empty-named version is used. The break leaves
                                    // this inner loop, and the break after it leaves the switch.
                                    for (PublicMaterialInfo.Version version : publicMedia.getVersions()) {
                                        if (version.getName().equals("")) {
                                            media = XEditMedia.mediaFromPublic(0, publicMedia.getId(), publicMedia.getName(), version.getAccess_info().getPath(), null, type,
                                                    5000L, version.getSize(), 0,
                                                    0, 0, null, null, false);
                                            media.setWidth(version.getMetadata().getWidth());
                                            media.setHeight(version.getMetadata().getHeight());
                                            break;
                                        }
                                    }
                                    break;
                                case NLE:
                                default:
                                    break;
                            }
                            if (media != null) {
                                results.add(media);
                            }
                        }
                        callBack.onSuccess(results);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        // params[0] is read as the fillBlank flag given to the observer
                        // constructor.
                        boolean fillBlank = (boolean) params[0];
                        if (fillBlank) {
                            // 错误码1001仍回调失败，其余错误以空列表回调成功
                            if (apiException.getCode() == 1001) {
                                callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                            } else {
                                callBack.onSuccess(new ArrayList<>());
                            }
                        } else {
                            callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                        }
                    }
                });
    }

    @Override
    public void collectPublicMedia(long mediaId, @NonNull XEditBaseApiCallBack<Void> callBack) {
        MainApp.getInstance()
                .getApi().collectPublicMaterial(mediaId, true)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<String, Void>(callBack) {
                    @Override
                    protected void onSuccess(String result, @NonNull XEditBaseApiCallBack<Void> callBack) {
                        callBack.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<Void> callBack) {
                        callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uncollectPublicMedia(long mediaId, @NonNull XEditBaseApiCallBack<Void> callBack) {
        MainApp.getInstance()
                .getApi().collectPublicMaterial(mediaId, false)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<String, Void>(callBack) {
                    @Override
                    protected void onSuccess(String result, @NonNull XEditBaseApiCallBack<Void> callBack) {
                        callBack.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<Void> callBack) {
                        callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void createCcwFolder(long columnId, long folderId, @NonNull String folderName, @NonNull XEditBaseApiCallBack<Long> callBack) {
        String userToken = SPUtils.get("CCW_USER_TOKEN", "");
        // The folder ID is always sent, whatever its value. The callback receives the Long from
        // the server unchanged.
        Map<String, Object> data = new HashMap<>();
        data.put("column_id", columnId);
        data.put("name", folderName);
        data.put("folder_id", folderId);

        MainApp.getInstance()
                .getApi()
                .createCcwFolder(userToken, data)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<Long, Long>(callBack) {
                    @Override
                    protected void onSuccess(Long aLong, @NonNull XEditBaseApiCallBack<Long> callBack) {
                        callBack.onSuccess(aLong);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<Long> callBack) {
                        callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                    }
                });
    }

    /**
     * An empty ID list succeeds at once with an empty list and sends no request.
     */
    @Override
    public void queryCcwMediaExists(@NonNull List<String> ccwMediaIds, @NonNull XEditBaseApiCallBack<List<String>> callBack) {
        if (ccwMediaIds.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }

        String userToken = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance()
                .getApi().getCcwMaterialsMediaInfo(userToken, ccwMediaIds)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<List<CcwMaterialInfo>, List<String>>(callBack) {

                    @Override
                    protected void onSuccess(List<CcwMaterialInfo> ccwMedias, @NonNull XEditBaseApiCallBack<List<String>> callBack) {
                        List<String> results = new ArrayList<>();
                        for (CcwMaterialInfo ccwMedia : ccwMedias) {
                            // Results hold the mobject IDs of the entries the server returned, so
                            // an ID the server leaves out is also absent here.
                            results.add(ccwMedia.getMobject_id());
                        }
                        callBack.onSuccess(results);
                    }

                    @Override
                    protected void onError(ApiException apiException, @NonNull XEditBaseApiCallBack<List<String>> callBack) {
                        callBack.onFailure(new XEditApiError(apiException.getCode(), apiException.getLocalizedMessage()));
                    }
                });
    }

}
