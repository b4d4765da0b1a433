package com.ds.jszs.module;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.entity.AppControl;
import com.ds.jszs.entity.BaseResponseResult;
import com.ds.jszs.entity.Column;
import com.ds.jszs.entity.LoginMode;
import com.ds.jszs.entity.MaterialList;
import com.ds.jszs.entity.ProjectConfig;
import com.ds.jszs.entity.User;
import com.ds.jszs.ui.activity.MainActivity;
import com.ds.jszs.util.VersionUtil;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.entity.XEditProjectTemplate;
import com.ds.xedit.entity.XEditUser;
import com.ds.xedit.service.XEditService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridges the editor module to this app through XEditService. It maps app entities to XEdit
 * entities and ApiException to XEditApiError, and delivers every network result through the
 * supplied callback after Transformer.switchSchedulers.
 */
public class XEditServiceImpl implements XEditService {
    private static final String KEY_UPLOAD_TAG = "com.ds.jszs.upload.tag";

    @Override
    public Application getApplication() {
        return MainApp.getInstance();
    }

    @Override
    public void applicationNeedReLogin(Context context) {
        // Re-login means returning to MainActivity from the caller's context.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void startUse() {
        MainApp.getInstance().startUse();
    }

    @Override
    public void stopUse() {
        MainApp.getInstance().stopUse();
    }

    @Override
    public String getAppVersion() {
        return VersionUtil.getAppVersion(MainApp.getInstance());
    }

    @Override
    public String getUserAgreementUrl() {
        return AppControl.getInstance().getUserAgreementUrl();
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return AppControl.getInstance().getPrivacyPolicyUrl();
    }

    @Override
    public String getUserAgent() {
        return MainApp.getInstance().getUserAgent();
    }

    @Override
    public String getUserToken() {
        // An empty string means no main session token is stored.
        return SPUtils.get("USER_TOKEN", "");
    }

    @Override
    public String getNetworkCachePath() {
        return MainApp.getInstance().getNetworkDataCachePath();
    }

    @Override
    public String getCurrentLoginSystemIp() {
        // Falls back to the default address when no IP has been saved.
        return SPUtils.get("IP", MainApp.getDefaultIp());
    }

    @Override
    public boolean getCurrentSystemIsPublicMode() {
        // Public mode is read from the stored user mode, not fetched from the server.
        return AppControl.getInstance().getUserMode() == LoginMode.Mode.PUBLIC;
    }

    @Override
    public String getVideoShareWebUrl(@NonNull String materialName, @NonNull String h5Url) {
        // Both values are appended to the query string as given:
        // base?url=<h5Url>&name=<materialName>.
        return AppControl.getInstance().getBaseShareUrl() + "?url=" + h5Url + "&name=" + materialName;
    }

    @Override
    public boolean isAITransitionEnabled() {
        return AppControl.getInstance().isAiEnabled();
    }

    @Override
    public boolean isVoiceTransitionEnabled() {
        return AppControl.getInstance().isVoiceEnabled();
    }

    @Override
    public void shareToWeiXin(SendMessageToWX.Req data) {
        MainApp.getInstance().shareToWeiXin(data);
    }

    @Override
    public XEditUser getCurrentUser() {
        final User user = AppControl.getInstance().getCurrentUser();
        // Returns null when there is no current user or when the user record has no inner user
        // object.
        return user != null && user.getUser() != null ? new XEditUser(
                user.getUser().getId(),
                user.getUser().getUsername(),
                user.getUser().getNickname(),
                user.getUser().getAvatar_url(),
                user.getUser().getDepartment_name(),
                user.getUser().getThird_user_id(),
                user.getUser().getExpire_seconds()) : null;
    }

    @Override
    public void sendFeedback(@NonNull String content, @NonNull XEditBaseApiCallBack<Void> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // Feedback is always sent as type 1, with device details attached.
        map.put("type", 1);
        map.put("suggestion", content);
        map.put("device", getDeviceInfo());
        MainApp.getInstance().getApi()
                .sendSuggestion(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<BaseResponseResult<Boolean>, Void>(callBack) {
                    @Override
                    protected void onSuccess(BaseResponseResult<Boolean> data, XEditBaseApiCallBack<Void> callBack) {
                        // The Boolean in the response body is not inspected; any successful
                        // response is reported as success.
                        callBack.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> callBack) {
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void logout(Context context, @NonNull XEditBaseApiCallBack<Void> callBack) {
        // needLogoutCcw is true when the CCW token differs from the main token, so it is a
        // separate session that is ended by its own privateLogout call below. When the two tokens
        // are equal, the main logout path removes CCW_USER_TOKEN itself.
        boolean needLogoutCcw = !SPUtils.get("CCW_USER_TOKEN", "")
                .equals(SPUtils.get("USER_TOKEN", ""));
        // Logout never reports failure to the caller. Success, error, and an unrecognised login
        // mode all end the same way: onSuccess(null), then the user and USER_TOKEN are cleared,
        // then MainActivity is started.
        MainApp.getInstance().getApi()
                .getLoginMode()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<LoginMode, Void>(callBack, context) {
                    @Override
                    protected void onSuccess(@NonNull LoginMode data, @NonNull XEditBaseApiCallBack<Void> callBack) {
                        // The context given to the observer constructor is read back from
                        // params[0]. The outer context is shadowed by this local.
                        Context context = (Context) params[0];
                        Observable<String> logoutApi = null;
                        // Only PUBLIC and PRIVATE have a server logout call. Any other mode leaves
                        // logoutApi null and falls through to local cleanup only.
                        switch (data.get()) {
                            case PUBLIC:
                                logoutApi = MainApp.getInstance().getApi().publicLogout();
                                break;
                            case PRIVATE:
                                logoutApi = MainApp.getInstance().getApi().privateLogout();
                                break;
                        }
                        if (logoutApi != null) {
                            logoutApi.compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<String, Void>(callBack, context) {
                                        @Override
                                        protected void onSuccess(String data, XEditBaseApiCallBack<Void> callBack) {
                                            Context context = (Context) params[0];
                                            // The callback runs before the current user and token
                                            // are cleared, so code in onSuccess still sees the
                                            // logged-in state.
                                            callBack.onSuccess(null);
                                            AppControl.getInstance().clearCurrentUser();
                                            SPUtils.remove("USER_TOKEN");
                                            if (!needLogoutCcw) {
                                                SPUtils.remove("CCW_USER_TOKEN");
                                            }
                                            context.startActivity(new Intent(context, MainActivity.class));
                                        }

                                        @Override
                                        protected void onError(ApiException e, XEditBaseApiCallBack<Void> callBack) {
                                            Context context = (Context) params[0];
                                            callBack.onSuccess(null);
                                            AppControl.getInstance().clearCurrentUser();
                                            SPUtils.remove("USER_TOKEN");
                                            if (!needLogoutCcw) {
                                                SPUtils.remove("CCW_USER_TOKEN");
                                            }
                                            context.startActivity(new Intent(context, MainActivity.class));
                                        }
                                    });
                        } else {
                            callBack.onSuccess(null);
                            AppControl.getInstance().clearCurrentUser();
                            SPUtils.remove("USER_TOKEN");
                            if (!needLogoutCcw) {
                                SPUtils.remove("CCW_USER_TOKEN");
                            }
                            context.startActivity(new Intent(context, MainActivity.class));
                        }
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> callBack) {
                        Context context = (Context) params[0];
                        callBack.onSuccess(null);
                        AppControl.getInstance().clearCurrentUser();
                        SPUtils.remove("USER_TOKEN");
                        if (!needLogoutCcw) {
                            SPUtils.remove("CCW_USER_TOKEN");
                        }
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                });

        // This runs alongside the main logout chain, not after it. Both success and error remove
        // CCW_USER_TOKEN, so the stored CCW session is always dropped whatever the server answers.
        if (needLogoutCcw) {
            MainApp.getInstance().getApi()
                    .privateLogout()
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            SPUtils.remove("CCW_USER_TOKEN");
                        }

                        @Override
                        protected void onError(ApiException e) {
                            SPUtils.remove("CCW_USER_TOKEN");
                        }
                    });
        }
    }

    @Override
    public void queryProjectCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> callBack) {
        MainApp.getInstance().getApi()
                .getProjectGroups()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Group>, List<XEditCategory>>(callBack) {
                    @Override
                    protected void onSuccess(List<MaterialList.Group> data, XEditBaseApiCallBack<List<XEditCategory>> callBack) {
                        List<XEditCategory> list = new ArrayList<>();
                        for (MaterialList.Group t : data) {
                            list.add(new XEditCategory(t.getId(), t.getName(), t.getWeight()));
                        }
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditCategory>> callBack) {
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryProjects(int page, int pageSize, long type, @NonNull XEditBaseApiCallBack<List<XEditProjectTemplate>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", pageSize);
        map.put("group", type);
        // state 2 and enabled 1 are fixed filters. Only the page, size and group come from the
        // caller.
        map.put("state", 2);
        map.put("enabled", 1);
        MainApp.getInstance().getApi()
                .getProjectMaterials(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditProjectTemplate>>(callBack) {
                    @Override
                    protected void onSuccess(@NonNull MaterialList data, @NonNull XEditBaseApiCallBack<List<XEditProjectTemplate>> callBack) {
                        List<XEditProjectTemplate> list = new ArrayList<>();
                        for (MaterialList.Material material : data.getData()) {
                            // The request already asks for enabled=1, and disabled materials are
                            // skipped here as well. Only enabled items reach the caller.
                            if(!material.isIs_enabled()) {
                                continue;
                            }
                            // Only the first group is used. A material with no groups, or a null
                            // group list, gets group 0.
                            long groupId = 0;
                            if(material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            list.add(new XEditProjectTemplate(
                                    material.getId(),
                                    material.getName(),
                                    projectTemplateTypeTransform(material.getPrj_type()),
                                    material.getRatio(),
                                    material.getDescription(),
                                    material.getDuration(),
                                    groupId,
                                    material.getCover_url(),
                                    material.getVideo_url(),
                                    material.getMobject_url()));
                        }
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditProjectTemplate>> callBack) {
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryProjectConfigs(@NonNull XEditBaseApiCallBack<List<XEditProjectConfig>> callBack) {
        MainApp.getInstance().getApi()
                .getProjectConfigs()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<ProjectConfig>, List<XEditProjectConfig>>(callBack) {
                    @Override
                    protected void onSuccess(List<ProjectConfig> data, XEditBaseApiCallBack<List<XEditProjectConfig>> callBack) {
                        List<XEditProjectConfig> list = new ArrayList<>();
                        for (ProjectConfig t : data) {
                            List<XEditProjectConfig.OutputConfig> outputConfigs = new ArrayList<>();
                            for (ProjectConfig.OutputConfig outputConfig : t.getOutput_configs()) {
                                // only output configs for device 2 are kept
                                if (outputConfig.getDevice() != 2) {
                                    continue;
                                }
                                switch (outputConfig.getType()) {
                                    case 1: //视频
                                        outputConfigs.add(XEditProjectConfig.OutputConfig.videoTypeOutputConfig(
                                                outputConfig.getName(),
                                                outputConfig.getWidth(),
                                                outputConfig.getHeight(),
                                                outputConfig.getKbps() * 1000));
                                        break;
                                    case 2: //音频
                                        XEditProjectConfig.OutputConfig.AudioType audioType = null;
                                        // Only "mp3" and "wav" are accepted, compared
                                        // case-sensitively. An empty, null, or other format drops
                                        // this output config, and types other than 1 and 2 are
                                        // dropped too.
                                        if (!TextUtils.isEmpty(outputConfig.getAudio_format())) {
                                            if (outputConfig.getAudio_format().equals("mp3")) {
                                                audioType = XEditProjectConfig.OutputConfig.AudioType.MP3;
                                            } else if (outputConfig.getAudio_format().equals("wav")) {
                                                audioType = XEditProjectConfig.OutputConfig.AudioType.WAV;
                                            }
                                        }
                                        if (audioType != null) {
                                            outputConfigs.add(XEditProjectConfig.OutputConfig.audioTypeOutputConfig(
                                                    outputConfig.getName(),
                                                    audioType,
                                                    outputConfig.getChannels(),
                                                    outputConfig.getBit_depth(),
                                                    outputConfig.getSample_rate()));
                                        }
                                        break;
                                }
                            }
                            // A project config is added even when none of its output configs
                            // survive the filtering, in which case it carries an empty list.
                            list.add(new XEditProjectConfig(t.getId(),
                                    t.getName(),
                                    t.getWidth(),
                                    t.getHeight(),
                                    t.getFont_size(),
                                    t.getPicture_url(),
                                    outputConfigs));
                        }
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditProjectConfig>> callBack) {
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public boolean isWeiXinInstalled() {
        return MainApp.getInstance().isWeiXinInstalled();
    }

    @Override
    public boolean isDouYinInstalled() {
        return MainApp.getInstance().isDouYinInstalled();
    }

    @Override
    public void isCcwLogged(@NonNull XEditBaseApiCallBack<Boolean> callBack) {
        String ccwToken = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance().getApi()
                .ccwTokenValidity(ccwToken)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Boolean>(callBack) {
                    @Override
                    protected void onSuccess(String data, XEditBaseApiCallBack<Boolean> callBack) {
                        callBack.onSuccess(true);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Boolean> callBack) {
                        // An expired token is a normal answer here and reports false rather than
                        // an error. Every other error code goes to onFailure. An empty stored
                        // token is still sent for the server to judge.
                        if (e.getCode() == ApiException.ERROR.tokenExpired) {
                            callBack.onSuccess(false);
                        } else {
                            callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        }
                    }
                });
    }

    @Override
    public void loginCcw(@NonNull String account,
                         @NonNull String password,
                         @NonNull XEditBaseApiCallBack<Void> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", account);
        map.put("password", password);
        map.put("remember_login", true);
        MainApp.getInstance().getApi()
                .privateLogin(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<User, Void>(callBack) {
                    @Override
                    protected void onSuccess(User data, XEditBaseApiCallBack<Void> callBack) {
                        // The CCW token is stored apart from USER_TOKEN, so the main session is
                        // not replaced by this login.
                        SPUtils.put("CCW_USER_TOKEN", data.getToken());
                        callBack.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> callBack) {
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCcwColumns(@NonNull XEditBaseApiCallBack<List<XEditColumn>> callBack) {
        // CCW endpoints take the CCW token explicitly rather than the main USER_TOKEN.
        String ccwToken = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance().getApi()
                .getCcwAllColumns(ccwToken)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<Column>, List<XEditColumn>>(callBack) {
                    @Override
                    protected void onSuccess(List<Column> data, XEditBaseApiCallBack<List<XEditColumn>> callBack) {
                        List<XEditColumn> list = new ArrayList<>();
                        for (Column t : data) {
                            // Hidden columns are omitted. Upload is allowed only when
                            // member_permissions lists "upload"; a null permission list means no
                            // upload.
                            if (t.isVisible()) {
                                list.add(new XEditColumn(t.getId(),
                                        t.getName(),
                                        t.getParent_id(),
                                        t.getMember_permissions() != null && t.getMember_permissions().contains("upload")));
                            }
                        }
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditColumn>> callBack) {
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCcwMyMedias(int page, int pageSize,
                                 @NonNull List<XEditMedia.Type> searchMaterialTypes, @Nullable String keyword, long folderId,
                                 @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        // An empty type list returns an empty page without a network call. This also keeps the
        // trailing-comma trim below from running on an empty buffer.
        if(searchMaterialTypes.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }
        String ccwToken = SPUtils.get("CCW_USER_TOKEN", "");
        StringBuffer searchMaterialType = new StringBuffer();
        for(XEditMedia.Type type : searchMaterialTypes) {
            searchMaterialType.append(materialTypeIntTransform(type)).append(",");
        }
        // This drops the trailing comma: codes a and b build "a,b," and send "a,b". It needs at
        // least one type, because on an empty buffer length()-1 is -1 and deleteCharAt throws.
        searchMaterialType.deleteCharAt(searchMaterialType.length()-1);
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", pageSize);
        map.put("type", searchMaterialType);
        // A null keyword is left out of the query entirely, while an empty string is still sent.
        if(keyword != null) {
            map.put("keyword", keyword);
        }
        map.put("folder", folderId);
        map.put("lightingSearchResult", 1);
        MainApp.getInstance().getApi()
                .getCcwMyMaterials(ccwToken, map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditMedia>>(callBack) {
                    @Override
                    protected void onSuccess(MaterialList data, XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        List<XEditMedia> list = new ArrayList<>();
                        for (MaterialList.Material t : data.getData()) {
                            XEditMedia.Type type = mediaTypeTransform(t.getType());
                            // Images have no duration of their own and get a fixed 5000 ms. Other
                            // types convert seconds to milliseconds: 12 s gives 12000. The L
                            // suffix keeps the product in long arithmetic.
                            long duration = type == XEditMedia.Type.IMAGE ? 5000L : (t.getDuration() * 1000L);
                            XEditMedia media = XEditMedia.mediaFromCcw(t.getId(),
                                    t.getMobject_id(),
                                    t.getName(),
                                    t.getMobject_url(),
                                    t.getCover_url(),
                                    type,
                                    duration,
                                    t.getSize(),
                                    t.getLast_modification_time() * 1000L,
                                    t.getColumn_id(),
                                    parseFolderId(t),
                                    t.getCreator_nickname(),
                                    t.getUpdate_device());
                            // Width and height are set only for NLE items that carry file
                            // metadata. Other items keep whatever mediaFromCcw gave them.
                            if(type == XEditMedia.Type.NLE) {
                                if(t.getFile_metadata() != null) {
                                    media.setWidth(t.getFile_metadata().getNle_width());
                                    media.setHeight(t.getFile_metadata().getNle_height());
                                }
                            }
                            list.add(media);
                        }
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCcwPublicMedias(int page, int pageSize,
                                     @NonNull List<XEditMedia.Type> searchMaterialTypes, @Nullable String keyword,
                                     long columnId, long folderId,
                                     @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        if(searchMaterialTypes.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }
        String ccwToken = SPUtils.get("CCW_USER_TOKEN", "");
        StringBuffer searchMaterialType = new StringBuffer();
        for(XEditMedia.Type type : searchMaterialTypes) {
            searchMaterialType.append(materialTypeIntTransform(type)).append(",");
        }
        searchMaterialType.deleteCharAt(searchMaterialType.length()-1);
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", pageSize);
        map.put("type", searchMaterialType);
        if(keyword != null) {
            map.put("keyword", keyword);
        }
        // The only query difference from queryCcwMyMedias is that the column id is sent.
        map.put("column", columnId);
        map.put("folder", folderId);
        map.put("lightingSearchResult", 1);
        MainApp.getInstance().getApi()
                .getCcwPublicMaterials(ccwToken, map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditMedia>>(callBack) {
                    @Override
                    protected void onSuccess(MaterialList data, XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        List<XEditMedia> list = new ArrayList<>();
                        for (MaterialList.Material t : data.getData()) {
                            XEditMedia.Type type = mediaTypeTransform(t.getType());
                            // Same conversion as the personal media query: a fixed 5000 ms for
                            // images, otherwise seconds × 1000.
                            long duration = type == XEditMedia.Type.IMAGE ? 5000L : (t.getDuration() * 1000L);
                            XEditMedia media = XEditMedia.mediaFromCcw(t.getId(),
                                    t.getMobject_id(),
                                    t.getName(),
                                    t.getMobject_url(),
                                    t.getCover_url(),
                                    type,
                                    duration,
                                    t.getSize(),
                                    t.getLast_modification_time() * 1000L,
                                    t.getColumn_id(),
                                    parseFolderId(t),
                                    t.getCreator_nickname(),
                                    t.getUpdate_device());
                            if(type == XEditMedia.Type.NLE) {
                                if(t.getFile_metadata() != null) {
                                    media.setWidth(t.getFile_metadata().getNle_width());
                                    media.setHeight(t.getFile_metadata().getNle_height());
                                }
                            }
                            list.add(media);
                        }
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

}
