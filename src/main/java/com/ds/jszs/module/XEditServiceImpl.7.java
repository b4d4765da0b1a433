package com.ds.jszs.module;

import androidx.annotation.NonNull;

import com.downloader.OnProgressListener;
import com.ds.http.RxHttpUtils;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.entity.MaterialList;
import com.ds.jszs.entity.MediaTextInfo;
import com.ds.jszs.entity.ProgressRequestBody;
import com.ds.jszs.entity.UploadResult;
import com.ds.jszs.util.DeviceInfoManager;
import com.ds.jszs.util.VersionUtil;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCGAnimationTemplate;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.service.XEditService;
import com.ds.xedit.utils.LogUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class XEditServiceImpl implements XEditService {

    /**
     * Selects which recognition endpoint a request goes to.
     */
    private enum TransitionTextType {
        MEDIA, MUSIC
    }

    /**
     * Uploads a material file, then binds it to the given column and folder.
     */
    private void uploadCcwMaterial(long columnId, long folderId, String uploadUrl, String name, String localPath,
                                   OnProgressListener listener, XEditBaseApiCallBack<HashMap<Long, String>> back) {
        // The file is not checked for existence here. The request body reads it only when the
        // upload is written out.
        File file = new File(localPath);
        MultipartBody.Part part = createFormData(file,
                new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), listener));
        // The part is null when the path has no dot or the form data cannot be built. The callback
        // then gets a failure with code 0, and no request is sent.
        if (part == null) {
            back.onFailure(new XEditApiError(0, "\u521b\u5efa\u4e0a\u4f20\u8868\u5355\u6570\u636e\u5931\u8d25"));
            return;
        }
        // Every upload path appends the same suffix to the upload URL and passes the same value
        // 60.
        MainApp.getInstance().getApi().uploadMaterial(uploadUrl + "#url_ignore", 60, part)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<UploadResult, HashMap<Long, String>>(back, Long.valueOf(columnId),
                        Long.valueOf(folderId), name) {
                    @Override
                    protected void onSuccess(UploadResult result, XEditBaseApiCallBack<HashMap<Long, String>> uploadBack) {
                        if (result.getError() == 0) {
                            // The params entries follow the constructor arguments after the
                            // callback: column id, folder id, name. Reordering the constructor
                            // arguments means changing these indices and casts. The ids are boxed
                            // with Long.valueOf so the casts to Long succeed.
                            long boundColumnId = (Long) params[0];
                            long boundFolderId = (Long) params[1];
                            String materialName = (String) params[2];
                            Map<String, Object> map = new HashMap<>();
                            map.put("column_id", boundColumnId);
                            map.put("source", "nle");
                            List<Map<String, Object>> medias = new ArrayList<>();
                            medias.add(XEditServiceImpl.generateBindMaterial(result.getId(), materialName, boundFolderId));
                            // The token is read when the upload succeeds, not when the method is
                            // called. A missing token is sent as an empty string.
                            String token = SPUtils.get("CCW_USER_TOKEN", "");
                            map.put("media", medias);
                            MainApp.getInstance().getApi().bindCcwMaterials(token, 60, map)
                                    .compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<HashMap<Long, String>, HashMap<Long, String>>(uploadBack) {
                                        @Override
                                        protected void onSuccess(HashMap<Long, String> hashMap,
                                                                 XEditBaseApiCallBack<HashMap<Long, String>> back) {
                                            // The bind reply map is handed to the caller
                                            // unchanged.
                                            back.onSuccess(hashMap);
                                        }

                                        @Override
                                        protected void onError(ApiException e, XEditBaseApiCallBack<HashMap<Long, String>> back) {
                                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                        }
                                    });
                        } else {
                            // The tag passed here must match the one returned by setTag, so the
                            // cancel targets requests registered under this upload tag.
                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                            uploadBack.onFailure(new XEditApiError(result.getError(), result.getMessage()));
                        }
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<HashMap<Long, String>> back) {
                        // The same tag as in setTag, so a failed upload cancels requests
                        // registered under it before the caller is told.
                        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }

                    @Override
                    protected String setTag() {
                        return "com.ds.jszs.upload.tag";
                    }
                });
    }

    /**
     * Uploads a project file, binds it and reports the id of the bound project.
     */
    private void uploadCcwProject(long columnId, long folderId, String uploadUrl, String name, String localPath,
                                  OnProgressListener listener, XEditBaseApiCallBack<Long> back) {
        File file = new File(localPath);
        MultipartBody.Part part = createFormData(file,
                new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), listener));
        if (part == null) {
            back.onFailure(new XEditApiError(0, "\u521b\u5efa\u4e0a\u4f20\u8868\u5355\u6570\u636e\u5931\u8d25"));
            return;
        }
        MainApp.getInstance().getApi().uploadMaterial(uploadUrl + "#url_ignore", 60, part)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<UploadResult, Long>(back, Long.valueOf(columnId), Long.valueOf(folderId), name) {
                    @Override
                    protected void onSuccess(UploadResult result, XEditBaseApiCallBack<Long> uploadBack) {
                        if (result.getError() == 0) {
                            long boundColumnId = (Long) params[0];
                            long boundFolderId = (Long) params[1];
                            String projectName = (String) params[2];
                            Map<String, Object> map = new HashMap<>();
                            map.put("column_id", boundColumnId);
                            map.put("source", "nle");
                            List<Map<String, Object>> medias = new ArrayList<>();
                            medias.add(XEditServiceImpl.generateBindMaterial(result.getId(), projectName, boundFolderId));
                            String token = SPUtils.get("CCW_USER_TOKEN", "");
                            map.put("media", medias);
                            MainApp.getInstance().getApi().bindCcwMaterials(token, 60, map)
                                    .compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<HashMap<Long, String>, Long>(uploadBack) {
                                        @Override
                                        protected void onSuccess(HashMap<Long, String> hashMap, XEditBaseApiCallBack<Long> back) {
                                            // Only one media entry is sent for binding, so the
                                            // first key of the reply is taken as the new project's
                                            // id. An empty reply is reported as a failure instead
                                            // of a success.
                                            if (hashMap.keySet().size() > 0) {
                                                Iterator<Long> ids = hashMap.keySet().iterator();
                                                if (ids.hasNext()) {
                                                    back.onSuccess(ids.next().longValue());
                                                }
                                            } else {
                                                back.onFailure(new XEditApiError(0,
                                                        "\u6ca1\u6709\u83b7\u53d6\u5230\u5de5\u7a0b\u4e0a\u4f20\u540e\u7684ID"));
                                            }
                                        }

                                        @Override
                                        protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                        }
                                    });
                        } else {
                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                            uploadBack.onFailure(new XEditApiError(result.getError(), result.getMessage()));
                        }
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }

                    @Override
                    protected String setTag() {
                        return "com.ds.jszs.upload.tag";
                    }
                });
    }

    /**
     * Uploads a project file and replaces the content of the target project with it.
     */
    private void replaceCcwProject(long targetId, String uploadUrl, String localPath, OnProgressListener listener,
                                   XEditBaseApiCallBack<Long> back) {
        File file = new File(localPath);
        MultipartBody.Part part = createFormData(file,
                new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), listener));
        if (part == null) {
            back.onFailure(new XEditApiError(0, "\u521b\u5efa\u4e0a\u4f20\u8868\u5355\u6570\u636e\u5931\u8d25"));
            return;
        }
        MainApp.getInstance().getApi().uploadMaterial(uploadUrl + "#url_ignore", 60, part)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<UploadResult, Long>(back, Long.valueOf(targetId)) {
                    @Override
                    protected void onSuccess(UploadResult result, XEditBaseApiCallBack<Long> uploadBack) {
                        if (result.getError() == 0) {
                            // Here params[0] is the boxed target id passed to the constructor.
                            long target = (Long) params[0];
                            Map<String, Object> map = new HashMap<>();
                            map.put("target_id", target);
                            map.put("source_id", result.getId());
                            String token = SPUtils.get("CCW_USER_TOKEN", "");
                            MainApp.getInstance().getApi().replaceCcwProject(token, 60, map)
                                    .compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<String, Long>(uploadBack, Long.valueOf(target)) {
                                        @Override
                                        protected void onSuccess(String response, XEditBaseApiCallBack<Long> back) {
                                            back.onSuccess(((Long) params[0]).longValue());
                                        }

                                        @Override
                                        protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                        }
                                    });
                        } else {
                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                            uploadBack.onFailure(new XEditApiError(result.getError(), result.getMessage()));
                        }
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }

                    @Override
                    protected String setTag() {
                        return "com.ds.jszs.upload.tag";
                    }
                });
    }

    /**
     * Uploads a cover image and sets it as the cover of the given material.
     */
    private void uploadCcwMaterialCover(long materialId, String uploadUrl, String localPath, OnProgressListener listener,
                                        XEditBaseApiCallBack<String> back) {
        File file = new File(localPath);
        MultipartBody.Part part = createFormData(file,
                new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), listener));
        if (part == null) {
            back.onFailure(new XEditApiError(0, "\u521b\u5efa\u4e0a\u4f20\u8868\u5355\u6570\u636e\u5931\u8d25"));
            return;
        }
        MainApp.getInstance().getApi().uploadMaterial(uploadUrl + "#url_ignore", 60, part)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<UploadResult, String>(back, Long.valueOf(materialId)) {
                    @Override
                    protected void onSuccess(UploadResult result, XEditBaseApiCallBack<String> uploadBack) {
                        if (result.getError() == 0) {
                            // Here params[0] is the boxed material id passed to the constructor.
                            long material = (Long) params[0];
                            String token = SPUtils.get("CCW_USER_TOKEN", "");
                            MainApp.getInstance().getApi().replaceCcwMaterialCover(token, material, result.getId(), 60)
                                    .compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<String, String>(uploadBack, result.getId()) {
                                        @Override
                                        protected void onSuccess(String response, XEditBaseApiCallBack<String> back) {
                                            back.onSuccess((String) params[0]);
                                        }

                                        @Override
                                        protected void onError(ApiException e, XEditBaseApiCallBack<String> back) {
                                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                        }
                                    });
                        } else {
                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                            uploadBack.onFailure(new XEditApiError(result.getError(), result.getMessage()));
                        }
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<String> back) {
                        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }

                    @Override
                    protected String setTag() {
                        return "com.ds.jszs.upload.tag";
                    }
                });
    }

    /**
     * Builds the multipart part under a random name that keeps the file's extension.
     */
    private MultipartBody.Part createFormData(File file, ProgressRequestBody body) {
        if (file == null) {
            return null;
        }
        if (body == null) {
            return null;
        }
        // The extension keeps its dot and is taken from the last dot anywhere in the absolute
        // path. For example, "/sdcard/a/clip.mp4" gives ".mp4" and a name like "<uuid>.mp4". A
        // path with no dot yields null, which aborts the upload.
        String extension = getPathExtension(file.getAbsolutePath());
        if (extension == null) {
            return null;
        }
        // A fresh UUID per call means two uploads of the same file never share a name.
        String fileName = UUID.randomUUID().toString() + extension;
        try {
            // The random name is used both as the form field name and as the file name.
            return MultipartBody.Part.createFormData(fileName, fileName, body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches one page of filter materials of the given type and turns the enabled ones into
     * templates.
     */
    private static void getFilters(XEditFilterTemplate.Type type, int page, int size, long groupId,
                                   XEditBaseApiCallBack<List<XEditFilterTemplate>> back) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", FilterTypeTransform(type));
        map.put("page", page);
        map.put("size", size);
        // A group id of 0 means no group filter, so the key is left out of the query.
        if (groupId != 0L) {
            map.put("group", groupId);
        }
        // Enabled materials are requested, yet disabled ones are still skipped below. Both filters
        // must agree for a material to appear.
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getFilterMaterials(map).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditFilterTemplate>>(back, type, Long.valueOf(groupId)) {
                    @Override
                    protected void onSuccess(MaterialList materialList, XEditBaseApiCallBack<List<XEditFilterTemplate>> back) {
                        // params[0] is the requested type and params[1] the boxed group id, in the
                        // order given to the constructor.
                        XEditFilterTemplate.Type filterType = (XEditFilterTemplate.Type) params[0];
                        long requestGroupId = (Long) params[1];
                        List<XEditFilterTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : materialList.getData()) {
                            if (!material.isIs_enabled()) {
                                continue;
                            }
                            // Without a requested group, the material's first group is used
                            long materialGroupId = requestGroupId == 0L && material.getGroups() != null && material.getGroups().size() > 0
                                    ? material.getGroups().get(0).getId() : requestGroupId;
                            XEditFilterTemplate template = new XEditFilterTemplate(material.getId(),
                                    material.getFx_id(), material.getName(), materialGroupId, filterType, material.getCover_url(),
                                    material.getMobject_url());
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        back.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditFilterTemplate>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    private static String cgAnimationTypeTransform(XEditCGAnimationTemplate.Type type) {
        switch (type) {
            case ENTER:
                return "enter";
            case EXIT:
                return "exit";
            case LOOP:
                // LOOP maps to "stay", not "loop". Any other value sends an empty category.
                return "stay";
            default:
                return "";
        }
    }

    /**
     * Fetches one page of caption animations of the given type and turns the enabled ones into
     * templates.
     */
    private static void getCgAnimations(@NonNull XEditCGAnimationTemplate.Type type, int page, int size,
                                        @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("category", cgAnimationTypeTransform(type));
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getSubtitleAnimations(map).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditCGAnimationTemplate>>(back, type) {
                    @Override
                    protected void onSuccess(MaterialList materialList, XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
                        XEditCGAnimationTemplate.Type animationType = (XEditCGAnimationTemplate.Type) params[0];
                        List<XEditCGAnimationTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : materialList.getData()) {
                            if (!material.isIs_enabled()) {
                                continue;
                            }
                            // Animations carry no requested group, so each one takes its first
                            // group, or 0 when it has none.
                            long groupId = 0L;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            XEditCGAnimationTemplate template = new XEditCGAnimationTemplate(material.getId(),
                                    material.getCg_id(), material.getName(), groupId, animationType, material.getCover_url(),
                                    material.getMobject_url());
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        back.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Fetches one page of music materials, optionally limited to a group and a name.
     */
    private static void getMusics(int page, int size, long groupId, String name,
                                  XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        if (groupId != 0L) {
            map.put("group", groupId);
        }
        // A null name leaves the name filter out, while an empty string is still sent.
        if (name != null) {
            map.put("name", name);
        }
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getMusicMaterials(map).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditMusicTemplate>>(back, Long.valueOf(groupId)) {
                    @Override
                    protected void onSuccess(MaterialList materialList, XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
                        // Here params[0] is the only extra argument, the boxed group id.
                        long requestGroupId = (Long) params[0];
                        List<XEditMusicTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : materialList.getData()) {
                            if (!material.isIs_enabled()) {
                                continue;
                            }
                            // Without a requested group, the material's first group is used
                            long materialGroupId = requestGroupId == 0L && material.getGroups() != null && material.getGroups().size() > 0
                                    ? material.getGroups().get(0).getId() : requestGroupId;
                            XEditMusicTemplate template = new XEditMusicTemplate(material.getId(), material.getMusic_id(),
                                    material.getName(), materialGroupId, material.getCover_url(), material.getVideo_url(),
                                    material.getMobject_url());
                            template.setCollected(material.isIs_collect());
                            templates.add(template);
                        }
                        back.onSuccess(templates);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Builds the media entry used to bind an uploaded object to a folder.
     */
    private static Map<String, Object> generateBindMaterial(String mobjectId, String name, long folderId) {
        // String.replace removes every occurrence of the extension, not only the trailing one. A
        // name without it is kept as is.
        String displayName = name.endsWith(XEditProject.XML_PATH_EXTENSION)
                ? name.replace(XEditProject.XML_PATH_EXTENSION, "") : name;
        Map<String, Object> map = new HashMap<>();
        map.put("mobject_id", mobjectId);
        // These fixed values are sent for every bound object, so only the object id, name and
        // folder vary.
        map.put("privacy", 1);
        map.put("name", displayName);
        map.put("key_words", "");
        map.put("description", "");
        map.put("folder_id", folderId);
        return map;
    }

    private static String getDir(String path) {
        try {
            // With no "/", lastIndexOf gives -1 and substring(0, -1) throws, so null is returned.
            // For example, "a/b.mp4" gives "a".
            return path.substring(0, path.lastIndexOf("/"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getFilename(String path) {
        try {
            // With no "/", lastIndexOf gives -1, so the whole path is returned. For example,
            // "a/b.mp4" gives "b.mp4".
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getPathExtension(String path) {
        try {
            int dotIndex = path.lastIndexOf(".");
            // For example, "clip.mp4" gives ".mp4", while "clip" gives null.
            if (dotIndex == -1) {
                return null;
            }
            return path.substring(dotIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requests speech recognition and polls its state every 3 seconds until it finishes or fails.
     */
    private void transitionText(String target, TransitionTextType type, long start, long stop,
                                @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> callBack) {
        LogUtil.writeAiLog("\u5f00\u59cb\u8bc6\u522b\u5b57\u5e55");
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("stop", stop);
        Observable<MediaTextInfo> textObservable;
        switch (type) {
            case MEDIA:
                textObservable = MainApp.getInstance().getApi().mediaToText(target, map);
                break;
            case MUSIC:
                textObservable = MainApp.getInstance().getApi().musicToText(target, map);
                break;
            default:
                // Only reached for a type with no endpoint above; the caller is told and no timer
                // is started.
                callBack.onFailure(new XEditApiError(0, "\u672a\u77e5\u7684\u6587\u5b57\u8bc6\u522b\u7c7b\u578b"));
                return;
        }
        // Keeps a new request from starting while the previous one is still pending
        AtomicBoolean canRequest = new AtomicBoolean(true);
        Observable<MediaTextInfo> request = textObservable;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!canRequest.get()) {
                    return;
                }
                canRequest.set(false);
                request.compose(Transformer.switchSchedulers())
                        .subscribe(new XEditApiObserver<MediaTextInfo, List<XEditMedia.AIText>>(callBack) {
                            @Override
                            protected void onSuccess(MediaTextInfo info, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                                // Status 3: recognition finished, status 4: recognition failed
                                if (info.getStatus() == 3) {
                                    LogUtil.writeAiLog("\u8bc6\u522b\u5b57\u5e55\u6210\u529f");
                                    // Cancelling stops further ticks; the flag stays cleared, so
                                    // no tick already queued sends another request.
                                    timer.cancel();
                                    List<XEditMedia.AIText> texts = new ArrayList<>();
                                    for (MediaTextInfo.TextInfo textInfo : info.getInfo()) {
                                        texts.add(new XEditMedia.AIText(textInfo.getBegin_time(), textInfo.getEnd_time(),
                                                textInfo.getText()));
                                    }
                                    back.onSuccess(texts);
                                } else if (info.getStatus() == 4) {
                                    LogUtil.writeAiLog("\u8bc6\u522b\u5b57\u5e55\u5931\u8d25\uff0c" + info.getResult());
                                    timer.cancel();
                                    back.onFailure(new XEditApiError(info.getStatus(), info.getResult()));
                                } else {
                                    // Any status other than 3 or 4 lets the next tick poll again.
                                    // The timer keeps running until a final status or an error
                                    // arrives.
                                    canRequest.set(true);
                                }
                            }

                            @Override
                            protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                                LogUtil.writeAiLog("\u8bc6\u522b\u5b57\u5e55\u5931\u8d25\uff0c" + e.getLocalizedMessage());
                                // A transport or API error stops polling for good; there is no
                                // retry on the next tick.
                                timer.cancel();
                                back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                            }
                        });
            }
        }, new Date(System.currentTimeMillis()), 3000L);
    }

    /**
     * Codes 1 to 4 map to top left, top right, bottom left and bottom right. Any other code gives
     * null, which callers must handle.
     */
    private XEditWatermarkTemplate.Config.Location watermarkLocationTransform(int location) {
        if (location != 1) {
            if (location != 2) {
                if (location != 3) {
                    if (location != 4) {
                        return null;
                    }
                    return XEditWatermarkTemplate.Config.Location.BOTTOM_RIGHT;
                }
                return XEditWatermarkTemplate.Config.Location.BOTTOM_LEFT;
            }
            return XEditWatermarkTemplate.Config.Location.TOP_RIGHT;
        }
        return XEditWatermarkTemplate.Config.Location.TOP_LEFT;
    }

    private HashMap<String, Object> getDeviceInfo() {
        DeviceInfoManager deviceInfo = DeviceInfoManager.getInstance();
        // The keys are the field names the server expects, so renaming one changes the request.
        HashMap<String, Object> map = new HashMap<>();
        map.put("model", deviceInfo.getPhone());
        map.put("system", deviceInfo.getSystem());
        map.put("software", VersionUtil.getAppVersion(MainApp.getInstance()));
        map.put("cpu", deviceInfo.getCpuName());
        map.put("gpu", deviceInfo.getGpuName());
        map.put("ram", deviceInfo.getMemory());
        map.put("resolution_ratio", deviceInfo.getResolution());
        return map;
    }

}
