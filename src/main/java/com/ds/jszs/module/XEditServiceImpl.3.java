package com.ds.jszs.module;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.downloader.OnProgressListener;
import com.ds.http.RxHttpUtils;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.entity.AppControl;
import com.ds.jszs.entity.CcwMaterialLock;
import com.ds.jszs.entity.CcwTmpMaterialInfo;
import com.ds.jszs.entity.MaterialList;
import com.ds.jszs.entity.MediaSection;
import com.ds.jszs.entity.ProgressRequestBody;
import com.ds.jszs.entity.ThirdPlatformMaterialInfo;
import com.ds.jszs.entity.UploadResult;
import com.ds.jszs.entity.User;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaLock;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.service.XEditService;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Bridges the editor's service calls to the app API. Each call runs through
 * Transformer.switchSchedulers and reports through the given callback. Errors pass on the
 * ApiException code and message unchanged.
 */
public class XEditServiceImpl implements XEditService {

    /**
     * First fetches an uploader address for the chosen library, then hands it to uploadCcwMaterial
     * with the original arguments.
     */
    @Override
    public void uploadCcwMedia(long libraryId, long materialId, @NonNull String url, @NonNull String md5, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<HashMap<Long, String>> back) {
        // The token is read on every call and is an empty string when none is stored. A token
        // saved later is used by the next call.
        String token = SPUtils.get("CCW_USER_TOKEN", "");

        // libraryId 为 0 时是我的素材库，否则是其它素材库
        (libraryId == 0 ? MainApp.getInstance().getApi().getCcwMyMaterialUploaderUrl(token)
                : MainApp.getInstance().getApi().getCcwPublicMaterialUploaderUrl(token, libraryId))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, HashMap<Long, String>>(back, libraryId, materialId, url, md5, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<HashMap<Long, String>> back) {
                        // params holds the extra constructor arguments in the order given, so
                        // index 0 is libraryId through index 4 for listener. Reordering those
                        // arguments shifts every cast here. The longs come back boxed and are
                        // unboxed by the (long) cast.
                        long libraryIdT = (long)params[0];
                        long materialIdT = (long)params[1];
                        String urlT = (String)params[2];
                        String md5T = (String)params[3];
                        OnProgressListener listenerT = (OnProgressListener)params[4];
                        // Every double quote is stripped from the uploader address before it is
                        // used, so "abc" becomes abc.
                        uploadCcwMaterial(libraryIdT, materialIdT, s.replace("\"", ""), urlT, md5T, listenerT, back);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<HashMap<Long, String>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uploadProject(long libraryId, long projectId, @NonNull String url, @NonNull String md5, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Long> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");

        // libraryId 为 0 时是我的素材库，否则是其它素材库
        (libraryId == 0 ? MainApp.getInstance().getApi().getCcwMyMaterialUploaderUrl(token)
                : MainApp.getInstance().getApi().getCcwPublicMaterialUploaderUrl(token, libraryId))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Long>(back, libraryId, projectId, url, md5, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<Long> back) {
                        long libraryIdT = (long)params[0];
                        long projectIdT = (long)params[1];
                        String urlT = (String)params[2];
                        String md5T = (String)params[3];
                        OnProgressListener listenerT = (OnProgressListener)params[4];
                        uploadCcwProject(libraryIdT, projectIdT, s.replace("\"", ""), urlT, md5T, listenerT, back);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void replaceProject(long libraryId, long projectId, @NonNull String url, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Long> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");

        // libraryId 为 0 时是我的素材库，否则是其它素材库
        (libraryId == 0 ? MainApp.getInstance().getApi().getCcwMyMaterialUploaderUrl(token)
                : MainApp.getInstance().getApi().getCcwPublicMaterialUploaderUrl(token, libraryId))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Long>(back, projectId, url, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<Long> back) {
                        // libraryId only picks the uploader endpoint and is not stored in params,
                        // so projectId is at index 0 here.
                        long projectIdT = (long)params[0];
                        String urlT = (String)params[1];
                        OnProgressListener listenerT = (OnProgressListener)params[2];
                        replaceCcwProject(projectIdT, s.replace("\"", ""), urlT, listenerT, back);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uploadCcwMediaCover(long libraryId, long projectId, @NonNull String url, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<String> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");

        // libraryId 为 0 时是我的素材库，否则是其它素材库
        (libraryId == 0 ? MainApp.getInstance().getApi().getCcwMyMaterialUploaderUrl(token)
                : MainApp.getInstance().getApi().getCcwPublicMaterialUploaderUrl(token, libraryId))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, String>(back, projectId, url, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<String> back) {
                        // As in replaceProject, libraryId is not in params; projectId, url and
                        // listener are at 0, 1 and 2.
                        long projectIdT = (long)params[0];
                        String urlT = (String)params[1];
                        OnProgressListener listenerT = (OnProgressListener)params[2];
                        uploadCcwMaterialCover(projectIdT, s.replace("\"", ""), urlT, listenerT, back);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<String> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCcwMediaUrl(String md5, @NonNull XEditBaseApiCallBack<String> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance().getApi().getCcwMaterialTmpMediaInfo(token, md5).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<CcwTmpMaterialInfo, String>(back) {
                    @Override
                    protected void onSuccess(CcwTmpMaterialInfo ccwTmpMaterialInfo, XEditBaseApiCallBack<String> back) {
                        // Only the URL from the temporary media info is passed on.
                        back.onSuccess(ccwTmpMaterialInfo.getUrl());
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<String> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCcwMediaLock(long materialId, @NonNull XEditBaseApiCallBack<XEditMediaLock> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance().getApi().getCcwMaterialLock(token, materialId).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, XEditMediaLock>(back) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<XEditMediaLock> back) {
                        // An empty body is reported as success with a null lock, so callers must
                        // handle null as well as a lock.
                        if (TextUtils.isEmpty(s)) {
                            back.onSuccess(null);
                            return;
                        }

                        try {
                            // Any parse failure is reported as code 1005 instead of being thrown
                            // to the observer.
                            CcwMaterialLock ccwMaterialLock = new Gson().fromJson(s, CcwMaterialLock.class);
                            back.onSuccess(new XEditMediaLock(ccwMaterialLock.getLock_time(), ccwMaterialLock.getCreator_id(), ccwMaterialLock.getCreator_username(), ccwMaterialLock.getCreator_nickname()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            back.onFailure(new XEditApiError(1005, "解析错误"));
                        }
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<XEditMediaLock> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void lockCcwMedia(long materialId, long currentUid, @NonNull XEditBaseApiCallBack<Void> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance().getApi().lockCcwMaterial(token, materialId, currentUid).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<Void> back) {
                        // The response body is ignored; only the absence of an error counts.
                        back.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void unlockCcwMedia(long materialId, @NonNull XEditBaseApiCallBack<Void> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance().getApi().unlockCcwMaterial(token, materialId).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<Void> back) {
                        back.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryThirdPlatformMedias(@NonNull Size projectSize, @NonNull String apiUrl, @NonNull String keyword, @NonNull List<String> ids, boolean failSuccess, @NonNull XEditBaseApiCallBack<List<XEditMedia>> back) {
        // An empty id list returns an empty list right away, with no request.
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }

        // apiUrl is used as the full request address with "#url_ignore" appended. params holds
        // failSuccess, projectSize and keyword at 0, 1 and 2, in constructor order.
        MainApp.getInstance().getApi().getThirdPlatformMaterialsMediaInfo(apiUrl + "#url_ignore", ids).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<ThirdPlatformMaterialInfo>, List<XEditMedia>>(back, failSuccess, projectSize, keyword) {
                    @Override
                    protected void onSuccess(List<ThirdPlatformMaterialInfo> thirdPlatformMaterialInfoList, XEditBaseApiCallBack<List<XEditMedia>> back) {
                        String keywordT = (String)params[2];
                        List<XEditMedia> mediaList = new ArrayList<>();

                        for (ThirdPlatformMaterialInfo thirdPlatformMaterialInfo : thirdPlatformMaterialInfoList) {
                            XEditMedia xEditMedia = null;
                            List<ThirdPlatformMaterialInfo.Version> versions = thirdPlatformMaterialInfo.getVersions();
                            // Items without a version list are skipped, so the result can be
                            // shorter than ids.
                            if (versions == null) {
                                continue;
                            }

                            XEditMedia.Type type = mediaTypeTransform(thirdPlatformMaterialInfo.getType());
                            switch (type) {
                                case VIDEO:
                                case AUDIO:
                                    Size projectSizeT = (Size)params[1];
                                    // Project sides are floored at 1920 and 1080 before the ratio
                                    // test, so small projects still accept full-HD versions. For a
                                    // 1280x720 project the limits are 2112x1188 (1.1 times
                                    // 1920x1080); for 3840x2160 they are 4224x2376. Long and short
                                    // sides are compared, so portrait and landscape are treated
                                    // alike.
                                    float projectLongSideLength = Math.max(1920, Math.max(projectSizeT.getWidth(), projectSizeT.getHeight()));
                                    float projectShortSideLength = Math.max(1080, Math.min(projectSizeT.getWidth(), projectSizeT.getHeight()));
                                    XEditMedia.Version xEditVersion = null;
                                    for (ThirdPlatformMaterialInfo.Version version : thirdPlatformMaterialInfo.getVersions()) {
                                        // An empty name marks the original. If several versions
                                        // have an empty name, the last one overwrites the media
                                        // built from earlier ones.
                                        if (version.getName().equals("")) {
                                            // 名称为空的是原始版本
                                            xEditMedia = XEditMedia.mediaFromThirdPlatform(keywordT,
                                                                                           thirdPlatformMaterialInfo.getId(),
                                                                                           thirdPlatformMaterialInfo.getName(),
                                                                                           version.getUrl(),
                                                                                           thirdPlatformMaterialInfo.getCoverUrl(),
                                                                                           type,
                                                                                           (long)(thirdPlatformMaterialInfo.getDuration() * 1000.0),
                                                                                           version.getSize());
                                            xEditMedia.setWidth(version.getWidth());
                                            xEditMedia.setHeight(version.getHeight());
                                        } else {
                                            // Only the first matching non-original version is
                                            // kept; later matches are ignored, so the server's
                                            // version order decides which one is used.
                                            if (xEditVersion == null) {
                                                boolean versionMatches = true;
                                                if (type == XEditMedia.Type.VIDEO) {
                                                    // 视频版本的长短边都不能超过项目尺寸的 1.1 倍
                                                    float videoLongSideLength = Math.max(version.getWidth(), version.getHeight());
                                                    float videoShortSideLength = Math.min(version.getWidth(), version.getHeight());
                                                    // Both ratios must be at or below 1.1; exactly 1.1
                                                    // still matches. Audio never reaches this test, so
                                                    // the first non-original audio version is always
                                                    // taken.
                                                    if (!(videoLongSideLength / projectLongSideLength <= 1.1f && videoShortSideLength / projectShortSideLength <= 1.1f)) {
                                                        versionMatches = false;
                                                    }
                                                }

                                                if (versionMatches) {
                                                    xEditVersion = XEditMedia.Version.versionFromThirdPlatform(keywordT,
                                                                                                               thirdPlatformMaterialInfo.getId(),
                                                                                                               version.getUrl(),
                                                                                                               projectSizeT,
                                                                                                               version.getSize());
                                                }
                                            }
                                        }
                                    }

                                    // The extra version is attached only when an original was
                                    // found too. With no original, xEditMedia stays null and the
                                    // whole item is dropped, even if it had matching versions.
                                    if (xEditMedia != null && xEditVersion != null) {
                                        List<XEditMedia.Version> videoVersions = xEditMedia.getVersions();
                                        videoVersions.add(xEditVersion);
                                    }
                                    break;
                                case IMAGE:
                                    // Images take the first empty-named version and stop there. No
                                    // size filter is applied and no extra versions are attached.
                                    for (ThirdPlatformMaterialInfo.Version version : thirdPlatformMaterialInfo.getVersions()) {
                                        if (version.getName().equals("")) {
                                            xEditMedia = XEditMedia.mediaFromThirdPlatform(keywordT,
                                                                                           thirdPlatformMaterialInfo.getId(),
                                                                                           thirdPlatformMaterialInfo.getName(),
                                                                                           version.getUrl(),
                                                                                           thirdPlatformMaterialInfo.getCoverUrl(),
                                                                                           type,
                                                                                           (long)(thirdPlatformMaterialInfo.getDuration() * 1000.0),
                                                                                           version.getSize());
                                            xEditMedia.setWidth(version.getWidth());
                                            xEditMedia.setHeight(version.getHeight());
                                            break;
                                        }
                                    }
                                    break;
                                // Any other type leaves xEditMedia null, so the item is left out
                                // of the result.
                                default:
                                    break;
                            }

                            if (xEditMedia != null) {
                                mediaList.add(xEditMedia);
                            }
                        }

                        back.onSuccess(mediaList);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia>> back) {
                        // With failSuccess set, every error except code 1001 is turned into an
                        // empty successful list; code 1001 still fails.
                        if ((boolean)params[0]) {
                            if (e.getCode() == 1001) {
                                back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                            } else {
                                back.onSuccess(new ArrayList<>());
                            }
                        } else {
                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        }
                    }
                });
    }

    @Override
    public boolean canUploadProjectTemplate() {
        // Any missing link in the user, inner user or permission chain gives false; otherwise the
        // result depends only on the "project_template.upload" entry.
        User user = AppControl.getInstance().getCurrentUser();

        if (user != null) {
            if (user.getUser() != null) {
                if (user.getUser().getPermissions() != null) {
                    return user.getUser().getPermissions().contains("project_template.upload");
                }
            }
        }
        return false;
    }

    @Override
    public void uploadTemplateProject(long id, @NonNull String path, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Void> back) {
        MainApp.getInstance().getApi().getTemplateProjectUploaderUrl().compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back, id, path, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<Void> back) {
                        String uploadUrl = s.replace("\"", "");
                        String bucketT = (String)params[1];
                        File file = new File(bucketT);
                        // Upload progress goes to the listener at params[2], which may be null.
                        ProgressRequestBody fileBody = new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), (OnProgressListener)params[2]);
                        MultipartBody.Part part = createFormData(file, fileBody);
                        // When no form part can be built, the call fails with code 0 and no upload
                        // request is made.
                        if (part == null) {
                            back.onFailure(new XEditApiError(0, "创建上传表单数据失败"));
                            return;
                        }

                        MainApp.getInstance().getApi().uploadMaterial(uploadUrl + "#url_ignore", 60, part)
                                .compose(Transformer.switchSchedulers())
                                .subscribe(new XEditApiObserver<UploadResult, Void>(back, params[0]) {
                                    @Override
                                    protected void onSuccess(UploadResult uploadResult, XEditBaseApiCallBack<Void> back) {
                                        // An error value of 0 means the upload worked; any other
                                        // value is passed to the callback with the server's
                                        // message.
                                        if (uploadResult.getError() == 0) { // 上传成功，绑定到分组
                                            long groupIdT = (long)params[0];

                                            Map<String, Object> map =new HashMap<>();
                                            // The bind body is {"mobject_id": uploadedId,
                                            // "groups": [{"id": groupId}]}.
                                            map.put("mobject_id", uploadResult.getId());

                                            List<Map<String, Object>> groupsList = new ArrayList<>();
                                            HashMap<String, Object> group = new HashMap<>();
                                            group.put("id", groupIdT);
                                            groupsList.add(group);

                                            map.put("groups", groupsList);

                                            // The bind result is ignored; its success alone
                                            // completes the whole upload.
                                            MainApp.getInstance().getApi().bindTemplateProject(60, map)
                                                    .compose(Transformer.switchSchedulers())
                                                    .subscribe(new XEditApiObserver<Long, Void>(back) {
                                                        @Override
                                                        protected void onSuccess(Long id, XEditBaseApiCallBack<Void> back) {
                                                            back.onSuccess(null);
                                                        }

                                                        @Override
                                                        protected void onError(ApiException e, XEditBaseApiCallBack<Void> back) {
                                                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                                        }
                                                    });
                                        } else {
                                            // Cancels requests registered under the upload tag
                                            // before reporting failure. The string must match the
                                            // one returned by setTag.
                                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                                            back.onFailure(new XEditApiError(uploadResult.getError(), uploadResult.getMessage()));
                                        }
                                    }

                                    @Override
                                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> back) {
                                        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                    }

                                    // Registers this upload under the tag used by the cancel calls
                                    // above. Change all three strings together.
                                    @Override
                                    protected String setTag() {
                                        return "com.ds.jszs.upload.tag";
                                    }
                                });
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryMaterialMediaSections(@NonNull XEditBaseApiCallBack<List<XEditMediaSection>> back) {
        MainApp.getInstance().getApi().getMaterialMediaSections().compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MediaSection>, List<XEditMediaSection>>(back) {
                    @Override
                    protected void onSuccess(List<MediaSection> mediaSectionList, XEditBaseApiCallBack<List<XEditMediaSection>> back) {
                        List<XEditMediaSection> xEditMediaSectionList = new ArrayList<>();

                        for (MediaSection mediaSection : mediaSectionList) {
                            // app_type 2 marks gif sections and 4 marks upload-guide sections.
                            boolean isGif = mediaSection.getApp_type() == 2;
                            boolean isUploadGuide = mediaSection.getApp_type() == 4;
                            // A section with no app_id is dropped unless it is a gif or
                            // upload-guide section.
                            if (TextUtils.isEmpty(mediaSection.getApp_id()) && !isGif && !isUploadGuide) {
                                continue;
                            }

                            XEditMediaSection xEditMediaSection = XEditMediaSection.mediaSectionFromMaterial(mediaSection.getId(),
                                                                                                             mediaSection.getName(),
                                                                                                             mediaSection.getApp_id(),
                                                                                                             mediaSection.getUrl(),
                                                                                                             mediaSection.getApi_url(),
                                                                                                             isGif,
                                                                                                             isUploadGuide,
                                                                                                             mediaSection.getWeight());
                            xEditMediaSectionList.add(xEditMediaSection);
                        }

                        back.onSuccess(xEditMediaSectionList);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMediaSection>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryProgramMediaSections(@NonNull XEditBaseApiCallBack<List<XEditMediaSection>> back) {
        MainApp.getInstance().getApi().getProgramMediaSections().compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MediaSection>, List<XEditMediaSection>>(back) {
                    @Override
                    protected void onSuccess(List<MediaSection> mediaSectionList, XEditBaseApiCallBack<List<XEditMediaSection>> back) {
                        List<XEditMediaSection> xEditMediaSectionList = new ArrayList<>();
                        for (MediaSection mediaSection : mediaSectionList) {
                            List<XEditMediaSection.Type> typeList = new ArrayList<>();
                            List<Integer> outputTypes = mediaSection.getOutput_types();
                            // A null output type list gives an empty type list, and the section is
                            // still included.
                            if (outputTypes != null) {
                                for (Integer type : outputTypes) {
                                    typeList.add(programTypeTransform(type));
                                }
                            }

                            XEditMediaSection xEditMediaSection = XEditMediaSection.mediaSectionFromProgram(mediaSection.getId(),
                                                                                                            mediaSection.getName(),
                                                                                                            mediaSection.getApp_url(),
                                                                                                            mediaSection.getAvatar_url(),
                                                                                                            typeList,
                                                                                                            mediaSection.getApp_type() == 2,
                                                                                                            mediaSection.getWeight());
                            xEditMediaSectionList.add(xEditMediaSection);
                        }

                        back.onSuccess(xEditMediaSectionList);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMediaSection>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryFilterCategories(@NonNull XEditFilterTemplate.Type type, @NonNull XEditBaseApiCallBack<List<XEditCategory>> back) {
        Map<String, Object> paramMap = new HashMap<>();
        // The filter type is sent as the "category" query value after FilterTypeTransform.
        paramMap.put("category", FilterTypeTransform(type));

        MainApp.getInstance().getApi().getFilterGroups(paramMap).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Group>, List<XEditCategory>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Group> groupList, XEditBaseApiCallBack<List<XEditCategory>> back) {
                        List<XEditCategory> categoryList = new ArrayList<>();
                        for (MaterialList.Group group : groupList) {
                            categoryList.add(new XEditCategory(group.getId(), group.getName(), group.getWeight()));
                        }

                        back.onSuccess(categoryList);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCategory>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryFilters(@NonNull XEditFilterTemplate.Type type, int pageNo, int pageSize, long categoryId, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> back) {
        // Delegates with the caller's category id.
        getFilters(type, pageNo, pageSize, categoryId, back);
    }

    @Override
    public void queryFilters(@NonNull XEditFilterTemplate.Type type, int pageNo, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> back) {
        // This overload passes 0 as the category id.
        getFilters(type, pageNo, pageSize, 0L, back);
    }

}
