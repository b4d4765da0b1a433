/*
 * Bridges the XEdit side to this app: login state, tokens, sharing, and server data such as
 * project templates, CCW and public media, filters, subtitle assets, stickers, music, backgrounds,
 * watermarks, speeds, voices and speech-to-text. Almost every method follows one shape. It builds
 * a parameter map, calls an Observable from MainApp's API, composes Transformer.switchSchedulers
 * and subscribes an XEditApiObserver, whose onSuccess converts server entities into XEdit entities
 * and whose onError wraps the ApiException in an XEditApiError. Values a callback needs later are
 * passed to the observer constructor and read back from its params array by position, so argument
 * order and casts must stay in step. State is shared through the SPUtils keys USER_TOKEN,
 * CCW_USER_TOKEN and IP and through the AppControl singleton. Uploads run as a chain: uploader
 * URL, multipart upload, then a bind or replace call, each tagged so cancelUpload can stop it.
 */
package com.ds.jszs.module;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.util.Size;
import com.ds.jszs.entity.CcwMaterialInfo;
import com.ds.jszs.entity.PublicMaterialInfo;
import com.downloader.OnProgressListener;
import com.ds.http.RxHttpUtils;
import com.ds.jszs.entity.CcwMaterialLock;
import com.ds.jszs.entity.CcwTmpMaterialInfo;
import com.ds.jszs.entity.MediaSection;
import com.ds.jszs.entity.ProgressRequestBody;
import com.ds.jszs.entity.ThirdPlatformMaterialInfo;
import com.ds.jszs.entity.UploadResult;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMediaLock;
import com.ds.xedit.entity.XEditMediaSection;
import com.google.gson.Gson;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditCGFlowerTemplate;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditCGAnimationTemplate;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditStickerTemplate;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.ds.jszs.entity.Voice;
import com.ds.xedit.entity.XEditSpeedTemplate;
import com.ds.xedit.entity.XEditVoice;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.utils.LogUtil;
import java.util.concurrent.atomic.AtomicInteger;
import com.ds.jszs.entity.MediaTextInfo;
import com.ds.jszs.util.DeviceInfoManager;
import com.ds.xedit.entity.XEditProject;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps no per-instance state. Each CCW call reads CCW_USER_TOKEN from SPUtils at the moment it
 * runs, so a token stored by loginCcw or removed by logout applies to the very next call without
 * rebuilding this object. Results never come back as return values except for the few synchronous
 * getters; everything else is reported only through the callback passed in, by onSuccess or
 * onFailure.
 */
public class XEditServiceImpl implements XEditService {
    /**
     * Holds the same text as the tag that the upload observers return from setTag and that
     * cancelUpload and the upload failure paths pass to RxHttpUtils.cancel. Those places write the
     * text out as a literal rather than using this constant, so changing the tag means changing
     * every one of them together, or cancellation stops reaching the uploads.
     */
    private static final String KEY_UPLOAD_TAG = "com.ds.jszs.upload.tag";

    @Override
    public Application getApplication() {
        return MainApp.getInstance();
    }

    @Override
    public void applicationNeedReLogin(Context context) {
        // Opens MainActivity from the context given, with no intent flags added. Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context, so
        // callers should pass an Activity here. logout uses the same kind of start at the end of
        // every path.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void startUse() {
        // Forwards to MainApp; logout later calls the server's stopUse with the current USER_TOKEN
        // to end what this call starts on the server side.
        MainApp.getInstance().startUse();
    }

    @Override
    public void checkUpdate(Context context) {
        // The context is passed through unchanged so MainApp can show whatever it needs on top of
        // the caller's screen.
        MainApp.getInstance().checkUpdate(context);
    }

    @Override
    public String getAppVersion() {
        // Read through VersionUtil on the app instance; getDeviceInfo sends the same value as its
        // software field, so feedback and program records report the same version string as this
        // getter.
        return VersionUtil.getAppVersion(MainApp.getInstance());
    }

    @Override
    public String getUserAgreementUrl() {
        // Both this URL and the privacy policy URL come from the AppControl singleton, so they
        // reflect whatever configuration AppControl last loaded.
        return AppControl.getInstance().getUserAgreementUrl();
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return AppControl.getInstance().getPrivacyPolicyUrl();
    }

    @Override
    public String getUserAgent() {
        // The user agent is owned by MainApp; this just exposes it to the XEdit side.
        return MainApp.getInstance().getUserAgent();
    }

    @Override
    public String getUserToken() {
        // Falls back to an empty string when nothing is stored under USER_TOKEN. logout removes
        // this key, so after a logout the result is that empty default rather than the old token.
        return SPUtils.get("USER_TOKEN", "");
    }

    @Override
    public String getNetworkCachePath() {
        // Returns the path MainApp uses for cached network data; nothing here creates or clears
        // that folder.
        return MainApp.getInstance().getNetworkDataCachePath();
    }

    @Override
    public String getCurrentLoginSystemIp() {
        // The saved login server address under IP wins; MainApp.getDefaultIp() is used only when
        // that key was never stored or has been removed.
        return SPUtils.get("IP", MainApp.getDefaultIp());
    }

    @Override
    public boolean getCurrentSystemIsPublicMode() {
        // True only when AppControl's user mode is LoginMode.Mode.PUBLIC; every other mode value,
        // PRIVATE included, gives false.
        return AppControl.getInstance().getUserMode() == LoginMode.Mode.PUBLIC;
    }

    @Override
    public String getVideoShareWebUrl(@NonNull String materialName, @NonNull String h5Url) {
        // Both values are encoded and appended to the query string:
        // base?url=<h5Url>&name=<materialName>.
        return AppControl.getInstance().getBaseShareUrl() + "?url=" + Uri.encode(h5Url) + "&name=" + Uri.encode(materialName);
    }

    @Override
    public boolean isAITransitionEnabled() {
        // The AI and voice switches are read from AppControl on each call, so a change there takes
        // effect without caching here.
        return AppControl.getInstance().isAiEnabled();
    }

    @Override
    public boolean isVoiceTransitionEnabled() {
        return AppControl.getInstance().isVoiceEnabled();
    }

    @Override
    public void shareToWeiXin(SendMessageToWX.Req data) {
        // Passes the prepared share request to MainApp unchanged; building the request is the
        // caller's job.
        MainApp.getInstance().shareToWeiXin(data);
    }

    @Override
    public XEditUser getCurrentUser() {
        // Copies seven profile fields of the nested user record into a new XEditUser. The result
        // is null when AppControl holds no user, or holds a User whose inner record is null, for
        // example after logout has called clearCurrentUser.
        final User user = AppControl.getInstance().getCurrentUser();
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
        // Sends the suggestion with a fixed type of 1 and the device description from
        // getDeviceInfo. The Boolean payload of the response is not looked at: any successful
        // response reports onSuccess(null), and only an ApiException reports failure.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("suggestion", content);
        map.put("device", getDeviceInfo());
        MainApp.getInstance().getApi()
                .sendSuggestion(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<BaseResponseResult<Boolean>, Void>(callBack) {
                    @Override
                    protected void onSuccess(BaseResponseResult<Boolean> data, XEditBaseApiCallBack<Void> callBack) {
                        callBack.onSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> callBack) {
                        // Server failures keep the ApiException's code and localized message; this
                        // is the error shape used by nearly every onError in this class.
                        callBack.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void logout(Context context, @NonNull XEditBaseApiCallBack<Void> callBack) {
        // Decided once, before any request: true when the stored CCW token differs from the main
        // USER_TOKEN, meaning a separate CCW session exists. Example: both empty gives false;
        // USER_TOKEN "a" with CCW_USER_TOKEN "b" gives true, and that CCW session is then ended by
        // its own privateLogout call at the end of this method.
        boolean needLogoutCcw = !SPUtils.get("CCW_USER_TOKEN", "")
                .equals(SPUtils.get("USER_TOKEN", ""));
        // Every outcome of this chain, success or error at any step, ends the same way: the
        // callback gets onSuccess, AppControl's user is cleared, USER_TOKEN is removed and
        // MainActivity is started. So logout reports success on every path shown, and the local
        // session is ended even when the server cannot be reached.
        MainApp.getInstance().getApi()
                .getLoginMode()
                // Stop-use is answered first, while USER_TOKEN and the server session still name
                // the user who logs out; its failure does not hold up the logout.
                .delaySubscription(MainApp.getInstance().getApi()
                        .stopUse("access_token=" + SPUtils.get("USER_TOKEN", "")).onErrorReturnItem(""))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<LoginMode, Void>(callBack, context) {
                    @Override
                    protected void onSuccess(@NonNull LoginMode data, @NonNull XEditBaseApiCallBack<Void> callBack) {
                        // params[0] is the Context handed to the observer constructor; each nested
                        // observer reads it back the same way instead of capturing the method
                        // argument.
                        Context context = (Context) params[0];
                        Observable<String> logoutApi = null;
                        // The server's current login mode picks the logout endpoint: PUBLIC calls
                        // publicLogout and PRIVATE calls privateLogout. Any other mode value
                        // leaves logoutApi null, and only the local cleanup in the else branch
                        // runs, with no logout request at all.
                        switch (data.get()) {
                            case PUBLIC:
                                logoutApi = MainApp.getInstance().getApi().publicLogout();
                                break;
                            case PRIVATE:
                                logoutApi = MainApp.getInstance().getApi().privateLogout();
                                break;
                        }
                        // When an endpoint was chosen, the cleanup waits for its answer; whether
                        // it succeeds or fails, the same cleanup steps follow.
                        if (logoutApi != null) {
                            logoutApi.compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<String, Void>(callBack, context) {
                                        @Override
                                        protected void onSuccess(String data, XEditBaseApiCallBack<Void> callBack) {
                                            Context context = (Context) params[0];
                                            // The caller hears of success before the user and
                                            // tokens are cleared and before the main screen opens,
                                            // so a callback that reads tokens at once still sees
                                            // the old values.
                                            callBack.onSuccess(null);
                                            AppControl.getInstance().clearCurrentUser();
                                            SPUtils.remove("USER_TOKEN");
                                            // CCW_USER_TOKEN is removed here only when it was
                                            // equal to the main token. When it differed, the
                                            // separate CCW logout below owns its removal, so this
                                            // branch leaves it alone.
                                            if (!needLogoutCcw) {
                                                SPUtils.remove("CCW_USER_TOKEN");
                                            }
                                            context.startActivity(new Intent(context, MainActivity.class));
                                        }

                                        @Override
                                        protected void onError(ApiException e, XEditBaseApiCallBack<Void> callBack) {
                                            Context context = (Context) params[0];
                                            // A failed logout request is handled exactly like a
                                            // successful one: the session is cleared locally
                                            // anyway and the callback still gets onSuccess.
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
                            // No endpoint matches this mode, so the session is ended locally
                            // without telling the server.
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
                        // Reached when the login mode query itself fails, after stop-use has
                        // finished or had its error swallowed; cleanup still runs with the same
                        // token rules.
                        callBack.onSuccess(null);
                        AppControl.getInstance().clearCurrentUser();
                        SPUtils.remove("USER_TOKEN");
                        if (!needLogoutCcw) {
                            SPUtils.remove("CCW_USER_TOKEN");
                        }
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                });

        // Subscribed right away, so it does not wait for the main chain above. Both its success
        // and its error remove CCW_USER_TOKEN, so once it finishes the CCW session is gone locally
        // either way.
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
        // Project groups map one to one to XEditCategory with id, name and weight, in the order
        // the server sends them.
        MainApp.getInstance().getApi()
                .getProjectGroups()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Group>, List<XEditCategory>>(callBack) {
                    @Override
                    protected void onSuccess(List<MaterialList.Group> data, XEditBaseApiCallBack<List<XEditCategory>> callBack) {
                        // The list is rebuilt from the response each time; no categories are
                        // cached between calls.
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
        // Asks for one page of project templates in the given group. state 2 and enabled 1 are
        // fixed filter values sent on every call.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", pageSize);
        map.put("group", type);
        map.put("state", 2);
        map.put("enabled", 1);
        MainApp.getInstance().getApi()
                .getProjectMaterials(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditProjectTemplate>>(callBack) {
                    @Override
                    protected void onSuccess(@NonNull MaterialList data, @NonNull XEditBaseApiCallBack<List<XEditProjectTemplate>> callBack) {
                        List<XEditProjectTemplate> list = new ArrayList<>();
                        // Materials the server still marks as disabled are dropped after the fact,
                        // so a page can hold fewer than pageSize entries even when more exist on
                        // later pages.
                        for (MaterialList.Material material : data.getData()) {
                            if(!material.isIs_enabled()) {
                                continue;
                            }
                            // The category id is the id of the first group listed on the material,
                            // or 0 when it lists none; any further groups are ignored. The same
                            // first-group rule recurs in most template queries below.
                            long groupId = 0;
                            if(material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            // prj_type goes through projectTemplateTypeTransform, where "xedit"
                            // becomes APP, any other string PC, and null stays null.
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
                        // The converted list is reported even when every material was disabled and
                        // it is empty.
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
                        // Each server config is turned into one XEditProjectConfig whose output
                        // list holds only the outputs that survive the device and type filters
                        // below.
                        List<XEditProjectConfig> list = new ArrayList<>();
                        for (ProjectConfig t : data) {
                            // A config whose outputs are all filtered out is still added, with an
                            // empty output list.
                            List<XEditProjectConfig.OutputConfig> outputConfigs = new ArrayList<>();
                            for (ProjectConfig.OutputConfig outputConfig : t.getOutput_configs()) {
                                // only output configs for device 2 are kept
                                if (outputConfig.getDevice() != 2) {
                                    continue;
                                }
                                // Type 1 builds a video output and type 2 an audio output; any
                                // other type code is skipped without notice.
                                switch (outputConfig.getType()) {
                                    case 1: //视频
                                        // The server's kbps figure is multiplied by 1000 before it
                                        // is passed on, so 4000 becomes 4,000,000.
                                        outputConfigs.add(XEditProjectConfig.OutputConfig.videoTypeOutputConfig(
                                                outputConfig.getName(),
                                                outputConfig.getWidth(),
                                                outputConfig.getHeight(),
                                                outputConfig.getKbps() * 1000));
                                        break;
                                    case 2: //音频
                                        XEditProjectConfig.OutputConfig.AudioType audioType = null;
                                        // Only the exact strings mp3 and wav map to an AudioType.
                                        // The comparison is case-sensitive, so "MP3", an empty
                                        // value or any other format leaves audioType null and that
                                        // audio output is dropped.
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
                            // Size, font size and picture URL come straight from the server
                            // config; only the output list is filtered.
                            list.add(new XEditProjectConfig(t.getId(),
                                    t.getName(),
                                    t.getWidth(),
                                    t.getHeight(),
                                    t.getFont_size(),
                                    t.getPicture_url(),
                                    outputConfigs));
                        }
                        // The list keeps the server's order of configs.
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
        // The stored token is sent even when it is empty; the server's answer, not a local check,
        // decides the result.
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
                        // An expired token is a normal answer here and is reported as
                        // onSuccess(false). Only other errors become failures, and any successful
                        // response, whatever its text, means logged in.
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
        // remember_login is always true for this login. Account and password are sent as given,
        // without trimming or other local checks.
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
                        // The returned token is stored under CCW_USER_TOKEN, which every CCW
                        // query, upload and lock call reads. USER_TOKEN is left untouched, so the
                        // two can now differ, and logout checks exactly that difference.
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
        String ccwToken = SPUtils.get("CCW_USER_TOKEN", "");
        MainApp.getInstance().getApi()
                .getCcwAllColumns(ccwToken)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<Column>, List<XEditColumn>>(callBack) {
                    @Override
                    protected void onSuccess(List<Column> data, XEditBaseApiCallBack<List<XEditColumn>> callBack) {
                        List<XEditColumn> list = new ArrayList<>();
                        // Columns that are not visible are skipped entirely, children included
                        // when the server marks them hidden too.
                        for (Column t : data) {
                            if (t.isVisible()) {
                                // The upload flag is true only when member_permissions exists and
                                // contains the exact entry upload; a null permission list means no
                                // upload right.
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
        // An empty type list short-circuits to an empty success without calling the server. This
        // also keeps deleteCharAt below from running on an empty buffer, which would throw.
        if(searchMaterialTypes.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }
        // CCW listings use CCW_USER_TOKEN, not USER_TOKEN, so they need a prior loginCcw.
        String ccwToken = SPUtils.get("CCW_USER_TOKEN", "");
        StringBuffer searchMaterialType = new StringBuffer();
        // Types are joined into a comma list of server codes from materialTypeIntTransform.
        // Example: [IMAGE, VIDEO] appends 1 and 2, giving "1,2,", and the trailing comma is then
        // removed to leave "1,2".
        for(XEditMedia.Type type : searchMaterialTypes) {
            searchMaterialType.append(materialTypeIntTransform(type)).append(",");
        }
        searchMaterialType.deleteCharAt(searchMaterialType.length()-1);
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", pageSize);
        map.put("type", searchMaterialType);
        // A null keyword leaves the key out rather than sending an empty search; folder and
        // lightingSearchResult 1 are always sent.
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
                            // Images have no server duration, so a fixed 5000 is used; other types
                            // multiply the server duration by 1000. Example: a video whose
                            // duration is 12 gets 12000.
                            long duration = type == XEditMedia.Type.IMAGE ? 5000L : (t.getDuration() * 1000L);
                            // The modification time is scaled by 1000 the same way, and the folder
                            // id is the last segment of id_path as read by parseFolderId, or 0
                            // when that cannot be read.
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
                            // Only NLE entries get a width and height, taken from file_metadata
                            // when it is present; other types are added without a size.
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
        // Same request as queryCcwMyMedias, but sent to the public materials endpoint and limited
        // to one column as well as a folder, still with the CCW token.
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
        // column and folder are always sent, so a value of 0 reaches the server as 0 rather than
        // being left out.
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
                        // Each entry is converted exactly as in queryCcwMyMedias; a change to that
                        // mapping should be made in both places.
                        for (MaterialList.Material t : data.getData()) {
                            XEditMedia.Type type = mediaTypeTransform(t.getType());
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

    @Override
    public void queryCcwMedias(@NonNull Size canvasSize, @NonNull List<String> mediaIds, boolean emptyOnError, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        // No ids means an empty success without a request.
        if (mediaIds.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }

        // Media info is looked up with the CCW token, and the id list itself is passed to the API
        // call rather than a joined string.
        String userToken = SPUtils.get("CCW_USER_TOKEN", "");
        // The observer gets emptyOnError at params[0] and canvasSize at params[1]; onError and the
        // VIDEO and AUDIO branch read them back by those positions.
        MainApp.getInstance()
                .getApi().getCcwMaterialsMediaInfo(userToken, mediaIds)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<List<CcwMaterialInfo>, List<XEditMedia>>(callBack, emptyOnError, canvasSize) {

                    @Override
                    protected void onSuccess(List<CcwMaterialInfo> ccwMedias, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        // Results keep the server's order; entries that produce no media are
                        // simply left out.
                        List<XEditMedia> results = new ArrayList<>();
                        for (CcwMaterialInfo ccwMedia : ccwMedias) {
                            XEditMedia.Type type = mediaTypeTransform(ccwMedia.getType());
                            XEditMedia media = null;
                            XEditMedia.Version matVersion = null;

                            // Only VIDEO, AUDIO and IMAGE entries produce media; NLE, FOLDER and
                            // UNKNOWN leave media null and are not added.
                            switch (type) {
                                case VIDEO:
                                case AUDIO:
                                    if (ccwMedia.getVersions() != null) {
                                        // params[1] is read as the canvas size given to the
                                        // observer constructor, after emptyOnError at params[0].
                                        Size canvasSize = (Size) params[1];
                                        //无需缩放至过大
                                        float minimalTargetW = 1920;
                                        // Target bounds never drop below 1920 by 1080. Example: a
                                        // 1280x720 canvas gives targets 1920 and 1080, while a
                                        // 3840x2160 canvas gives 3840 and 2160; the long side is
                                        // compared with the first and the short side with the
                                        // second.
                                        float maximalTargetW = Math.max(minimalTargetW, Math.max(canvasSize.getWidth(), canvasSize.getHeight()));
                                        float minimalTargetH = 1080;
                                        float maximalTargetH = Math.max(minimalTargetH, Math.min(canvasSize.getWidth(), canvasSize.getHeight()));

                                        // A VIDEO or AUDIO entry whose versions list is null skips
                                        // this loop, leaves media null and is dropped.
                                        for (CcwMaterialInfo.Version version : ccwMedia.getVersions()) {
                                            // The version with an empty name becomes the media
                                            // itself, with its own url, duration times 1000, size,
                                            // width and height; if several have an empty name, the
                                            // last one wins.
                                            if (version.getName().equals("")) {
                                                media = XEditMedia.mediaFromCcw(ccwMedia.getId(), ccwMedia.getMobject_id(), ccwMedia.getName(), version.getUrl(), null, type,
                                                        version.getDuration() * 1000L, version.getSize(), 0,
                                                        0, 0, null, null);
                                                media.setWidth(version.getWidth());
                                                media.setHeight(version.getHeight());
                                            } else if (matVersion == null) {
                                                boolean versionMatches;
                                                if (type == XEditMedia.Type.VIDEO) {
                                                    float longSide = Math.max(version.getWidth(), version.getHeight());
                                                    float shortSide = Math.min(version.getWidth(), version.getHeight());

                                                    boolean longSideFits, shortSideFits;
                                                    // A video version fits when each side is at most 1.1
                                                    // times its target. Example with targets 1920 and
                                                    // 1080: 2112x1188 gives 1.1 and 1.1 and fits, while
                                                    // 2160x1215 gives 1.125 on the long side and fails.
                                                    // Audio versions always fit, so the first named
                                                    // audio version is taken.
                                                    longSideFits = (longSide / maximalTargetW) <= 1.1f;
                                                    shortSideFits = (shortSide / maximalTargetH) <= 1.1f;
                                                    versionMatches = longSideFits && shortSideFits;
                                                } else {
                                                    versionMatches = true;
                                                }
                                                if (versionMatches) {
                                                    matVersion = XEditMedia.Version.versionFromCcw(ccwMedia.getMobject_id(),
                                                            version.getUrl(),
                                                            canvasSize,
                                                            version.getSize());
                                                }
                                            }
                                        }
                                        // A media is kept even when no version fitted. A fitting
                                        // version with no unnamed version is discarded, since
                                        // there is no media to attach it to.
                                        if (media != null && matVersion != null) {
                                            media.getVersions().add(matVersion);
                                        }
                                    }
                                    break;
                                case IMAGE:
                                    // Images ignore versions and use the top-level url, width and
                                    // height, with a fixed 5000 duration.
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
                        // params[0] is read as the emptyOnError flag given to the observer
                        // constructor.
                        boolean emptyOnError = (boolean) params[0];
                        if (emptyOnError) {
                            // 错误码1001仍回调失败，其余错误以空列表回调成功
                            if (apiException.getCode() == ApiException.ERROR.tokenExpired) {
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
        // Converts a single material the same way the list queries do: images get a duration of
        // 5000, others the server duration times 1000, and only NLE entries get a size.
        MainApp.getInstance()
                .getApi().getCcwMaterialDetail(userToken, mediaId)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<MaterialList.Material, XEditMedia>(callBack) {
                    /**
                     * 成功回调
                     */
                    @Override
                    protected void onSuccess(MaterialList.Material mediaDetail, @NonNull XEditBaseApiCallBack<XEditMedia> callBack) {
                        // The type code decides both the duration rule and whether file_metadata
                        // is read for a size.
                        XEditMedia.Type type = mediaTypeTransform(mediaDetail.getType());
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
                        // NLE size is read only when file_metadata is present; otherwise width and
                        // height stay at whatever mediaFromCcw set.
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
        // Three cases. No references at all succeeds at once. Only known ids sends them straight
        // to the log endpoint. Any mobject ids are first looked up to get their ids, which are
        // merged with the known ones before the single log call.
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
            // Example: refIds [5, 9] builds "5,9," and the trailing comma is cut to leave "5,9".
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
            // 0b100 is the binary literal for 4 and is sent as the type; the detail text wraps the
            // draft name in brackets.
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
            // The lookup reuses the media-info endpoint of queryCcwMedias only to turn mobject ids
            // into ids; no media objects are built.
            MainApp.getInstance()
                    .getApi().getCcwMaterialsMediaInfo(userToken, refMobjectIds)
                    .compose(Transformer.switchSchedulers())//线程转换
                    .subscribe(new XEditApiObserver<List<CcwMaterialInfo>, Void>(callBack, draftName, refIds) {

                        @Override
                        protected void onSuccess(List<CcwMaterialInfo> mediaInfos, @NonNull XEditBaseApiCallBack<Void> callBack) {
                            // params[1] is the refIds list given to the constructor, and looked-up
                            // ids are added to that same list.
                            List<Long> refIdWorkApply = (List<Long>) params[1];
                            // A looked-up id is added only when not already present. Example:
                            // refIds [5] and lookup ids 5 and 7 give [5, 7], and the log call
                            // sends "5,7".
                            for (CcwMaterialInfo info : mediaInfos) {
                                if (!refIdWorkApply.contains(info.getId())) {
                                    refIdWorkApply.add(info.getId());
                                }
                            }
                            // Reached only when the lookup returned nothing and no known ids were
                            // given; the log call is skipped and success is reported.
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
                            refIdsParams.deleteCharAt(refIdsParams.length() - 1);
                            // 2. 将上传日志数据设置（添加引用草稿名称）
                            Map<String, Object> logSetting = new HashMap<>();
                            logSetting.put("source", "融易剪Android端");
                            logSetting.put("extension", "");
                            // params[0] is the draftName from the constructor, placed into the
                            // detail text the same way as in the ids-only branch.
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
        // Public columns need no token; the call uses the main session only.
        MainApp.getInstance()
                .getApi().getPublicAllColumns()
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<List<Column>, List<XEditColumn>>(callBack) {
                    @Override
                    protected void onSuccess(List<Column> value, @NonNull XEditBaseApiCallBack<List<XEditColumn>> callBack) {
                        List<XEditColumn> result = new ArrayList<>();
                        for (Column column : value) {
                            // Public columns never grant upload in this mapping, so the flag is
                            // always false.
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

    @Override
    public void queryMyCollectionPublicMedias(int page, int pageSize, @NonNull List<XEditMedia.Type> types, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        // An empty type list gives an immediate empty success with no request, and also keeps
        // deleteCharAt off an empty buffer.
        if (types.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }
        // Type codes are joined the same way as for the CCW listings: [AUDIO] becomes "3".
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
        MainApp.getInstance()
                .getApi().getPublicMyCollection(resSetting)
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<MaterialList, List<XEditMedia>>(callBack) {
                    @Override
                    protected void onSuccess(MaterialList value, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        List<XEditMedia> result = new ArrayList<>();
                        for (MaterialList.Material material : value.getData()) {
                            XEditMedia.Type type = mediaTypeTransform(material.getType());
                            // Durations follow the same 5000-for-images rule as the CCW queries.
                            long durationMicroSecond = (type == XEditMedia.Type.IMAGE) ? 5000L : material.getDuration() * 1000L;
                            // Public media use creation time rather than modification time and
                            // carry the collect flag from is_collect.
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
        // A null queryName omits the name filter; column is always sent, even when it is 0.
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

    @Override
    public void queryPublicMedias(@NonNull Size canvasSize, @NonNull List<String> mediaIds, boolean emptyOnError, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
        if (mediaIds.size() == 0) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }

        // Public ids go as one comma-joined string, e.g. ["a", "b"] becomes "a,b", while the CCW
        // lookup passes the list itself.
        StringBuilder mediaIdsParam = new StringBuilder();
        for (String mediaId : mediaIds) {
            mediaIdsParam.append(mediaId);
            mediaIdsParam.append(",");
        }
        mediaIdsParam.deleteCharAt(mediaIdsParam.length() - 1);

        MainApp.getInstance()
                .getApi().getPublicMaterialsMediaInfo(mediaIdsParam.toString())
                .compose(Transformer.switchSchedulers())//线程转换
                .subscribe(new XEditApiObserver<List<PublicMaterialInfo>, List<XEditMedia>>(callBack, emptyOnError, canvasSize) {

                    @Override
                    protected void onSuccess(List<PublicMaterialInfo> publicMedias, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callBack) {
                        List<XEditMedia> results = new ArrayList<>();
                        for (PublicMaterialInfo publicMedia : publicMedias) {
                            List<PublicMaterialInfo.Version> versions;
                            versions = publicMedia.getVersions();
                            // Entries without a version list are skipped outright, whatever their
                            // type.
                            if (versions == null) {
                                continue;
                            }
                            // Type codes go through the same mediaTypeTransform as the CCW path,
                            // so the same types are kept or dropped.
                            XEditMedia.Type type = mediaTypeTransform(publicMedia.getType());
                            XEditMedia media = null;
                            XEditMedia.Version matVersion = null;
                            switch (type) {
                                case VIDEO:
                                case AUDIO:
                                    Size canvasSize = (Size) params[1];
                                    //无需缩放至过大
                                    float minimalTargetW = 1920;
                                    float maximalTargetW = Math.max(minimalTargetW, Math.max(canvasSize.getWidth(), canvasSize.getHeight()));
                                    float minimalTargetH = 1080;
                                    float maximalTargetH = Math.max(minimalTargetH, Math.min(canvasSize.getWidth(), canvasSize.getHeight()));

                                    for (PublicMaterialInfo.Version version : publicMedia.getVersions()) {
                                        if (version.getName().equals("")) {
                                            // Public media keep 0 as the first id and pass the
                                            // public id second, taking url, duration and size from
                                            // the version's access info and metadata.
                                            media = XEditMedia.mediaFromPublic(0, publicMedia.getId(), publicMedia.getName(), version.getAccess_info().getPath(), null, type,
                                                    version.getMetadata().getDuration() * 1000L, version.getSize(), 0,
                                                    0, 0, null, null, false);
                                            media.setWidth(version.getMetadata().getWidth());
                                            media.setHeight(version.getMetadata().getHeight());
                                        } else if (matVersion == null) {
                                            boolean versionMatches;
                                            if (type == XEditMedia.Type.VIDEO) {
                                                float longSide = Math.max(version.getMetadata().getWidth(), version.getMetadata().getHeight());
                                                float shortSide = Math.min(version.getMetadata().getWidth(), version.getMetadata().getHeight());

                                                boolean longSideFits, shortSideFits;
                                                // The same 1.1-times fit rule and the same 1920 by
                                                // 1080 minimum targets as in queryCcwMedias decide
                                                // which named version is attached.
                                                longSideFits = (longSide / maximalTargetW) <= 1.1f;
                                                shortSideFits = (shortSide / maximalTargetH) <= 1.1f;
                                                versionMatches = longSideFits && shortSideFits;
                                            } else {
                                                versionMatches = true;
                                            }
                                            if (versionMatches) {
                                                matVersion = XEditMedia.Version.versionFromPublic(publicMedia.getId(),
                                                        version.getAccess_info().getPath(),
                                                        canvasSize,
                                                        version.getSize());
                                            }
                                        }
                                    }
                                    if (media != null && matVersion != null) {
                                        media.getVersions().add(matVersion);
                                    }
                                    break;
                                case IMAGE:
                                    // Images take the first unnamed version and stop looking; an
                                    // image without an unnamed version is dropped.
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
                        // params[0] is read as the emptyOnError flag given to the observer
                        // constructor.
                        boolean emptyOnError = (boolean) params[0];
                        if (emptyOnError) {
                            // 错误码1001仍回调失败，其余错误以空列表回调成功
                            if (apiException.getCode() == ApiException.ERROR.tokenExpired) {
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
        // Collect and uncollect share one endpoint, switched by the boolean argument; the response
        // text is ignored.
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
        // Same endpoint as collectPublicMedia with false, so the two calls differ only in that
        // flag.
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
        // The folder is created under folderId in the given column with the CCW token; the
        // server's returned Long is passed on unchanged.
        Map<String, Object> data = new HashMap<>();
        data.put("column_id", columnId);
        data.put("name", folderName);
        data.put("folder_id", folderId);

        // A failure passes the server's code and message through; nothing is retried.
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

    @Override
    public void queryCcwMediaExists(@NonNull List<String> ccwMediaIds, @NonNull XEditBaseApiCallBack<List<String>> callBack) {
        // Empty input gives an empty success with no request.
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
                            // The result holds the mobject id of each entry in the response, so an
                            // id missing from the response is missing from the result.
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

    @Override
    public void uploadCcwMedia(long libraryId, long folderId, @NonNull String fileName, @NonNull String localPath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<HashMap<Long, String>> back) {
        // Two steps: fetch an upload URL for the target library, then uploadCcwMaterial does the
        // multipart upload and the bind. The five arguments go into params in this order and are
        // cast back in onSuccess.
        String token = SPUtils.get("CCW_USER_TOKEN", "");

        // libraryId 为 0 时是我的素材库，否则是其它素材库
        (libraryId == 0 ? MainApp.getInstance().getApi().getCcwMyMaterialUploaderUrl(token)
                : MainApp.getInstance().getApi().getCcwPublicMaterialUploaderUrl(token, libraryId))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, HashMap<Long, String>>(back, libraryId, folderId, fileName, localPath, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<HashMap<Long, String>> back) {
                        // The casts must match the boxed types given to the constructor: two
                        // Longs, two Strings and a listener that may be null.
                        long libraryIdT = (long)params[0];
                        long folderIdT = (long)params[1];
                        String fileNameT = (String)params[2];
                        String localPathT = (String)params[3];
                        OnProgressListener listenerT = (OnProgressListener)params[4];
                        // Every double-quote character is removed from the returned text before it
                        // is used as the upload URL; the other uploader-URL callers below do the
                        // same.
                        uploadCcwMaterial(libraryIdT, folderIdT, s.replace("\"", ""), fileNameT, localPathT, listenerT, back);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<HashMap<Long, String>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uploadProject(long libraryId, long folderId, @NonNull String fileName, @NonNull String localPath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Long> back) {
        // Same first step as uploadCcwMedia; the second step is uploadCcwProject, which reports a
        // single project id instead of the whole bind map.
        String token = SPUtils.get("CCW_USER_TOKEN", "");

        // libraryId 为 0 时是我的素材库，否则是其它素材库
        (libraryId == 0 ? MainApp.getInstance().getApi().getCcwMyMaterialUploaderUrl(token)
                : MainApp.getInstance().getApi().getCcwPublicMaterialUploaderUrl(token, libraryId))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Long>(back, libraryId, folderId, fileName, localPath, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<Long> back) {
                        long libraryIdT = (long)params[0];
                        long folderIdT = (long)params[1];
                        String fileNameT = (String)params[2];
                        String localPathT = (String)params[3];
                        OnProgressListener listenerT = (OnProgressListener)params[4];
                        // fileName becomes the bound name; generateBindMaterial strips the project
                        // XML extension from it when present.
                        uploadCcwProject(libraryIdT, folderIdT, s.replace("\"", ""), fileNameT, localPathT, listenerT, back);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void replaceProject(long libraryId, long projectId, @NonNull String localPath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Long> back) {
        // libraryId only picks the uploader endpoint and is not passed on; the replace call
        // identifies its target by projectId.
        String token = SPUtils.get("CCW_USER_TOKEN", "");

        // libraryId 为 0 时是我的素材库，否则是其它素材库
        (libraryId == 0 ? MainApp.getInstance().getApi().getCcwMyMaterialUploaderUrl(token)
                : MainApp.getInstance().getApi().getCcwPublicMaterialUploaderUrl(token, libraryId))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Long>(back, projectId, localPath, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<Long> back) {
                        long projectIdT = (long)params[0];
                        String localPathT = (String)params[1];
                        OnProgressListener listenerT = (OnProgressListener)params[2];
                        // The second step uploads the file and then replaces the target project's
                        // content with the upload.
                        replaceCcwProject(projectIdT, s.replace("\"", ""), localPathT, listenerT, back);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void uploadCcwMediaCover(long libraryId, long projectId, @NonNull String localPath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<String> back) {
        // libraryId selects the uploader endpoint; the cover is then uploaded and attached by
        // uploadCcwMaterialCover.
        String token = SPUtils.get("CCW_USER_TOKEN", "");

        // libraryId 为 0 时是我的素材库，否则是其它素材库
        (libraryId == 0 ? MainApp.getInstance().getApi().getCcwMyMaterialUploaderUrl(token)
                : MainApp.getInstance().getApi().getCcwPublicMaterialUploaderUrl(token, libraryId))
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, String>(back, projectId, localPath, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<String> back) {
                        // As in replaceProject, libraryId is not in params; projectId, localPath
                        // and listener are at 0, 1 and 2.
                        long projectIdT = (long)params[0];
                        String localPathT = (String)params[1];
                        OnProgressListener listenerT = (OnProgressListener)params[2];
                        uploadCcwMaterialCover(projectIdT, s.replace("\"", ""), localPathT, listenerT, back);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<String> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCcwMediaUrl(String ccwMediaId, @NonNull XEditBaseApiCallBack<String> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");
        // Reports only the url field of the temporary media info for the given id.
        MainApp.getInstance().getApi().getCcwMaterialTmpMediaInfo(token, ccwMediaId).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<CcwTmpMaterialInfo, String>(back) {
                    @Override
                    protected void onSuccess(CcwTmpMaterialInfo ccwTmpMaterialInfo, XEditBaseApiCallBack<String> back) {
                        // The URL is passed on as returned, with no quote stripping, unlike the
                        // uploader URLs.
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
        // The lock state arrives as raw text and is parsed here rather than by the API layer.
        MainApp.getInstance().getApi().getCcwMaterialLock(token, materialId).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, XEditMediaLock>(back) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<XEditMediaLock> back) {
                        // An empty body means no lock and is reported as onSuccess(null), so
                        // callers must handle a null lock.
                        if (TextUtils.isEmpty(s)) {
                            back.onSuccess(null);
                            return;
                        }

                        try {
                            // The body is parsed with Gson; any parse error is reported as code
                            // 1005 with a fixed message rather than the server's own text.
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
    public void lockCcwMedia(long materialId, long lockTime, @NonNull XEditBaseApiCallBack<Void> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");
        // lockTime is passed through to the server as given; no range check happens here.
        MainApp.getInstance().getApi().lockCcwMaterial(token, materialId, lockTime).compose(Transformer.switchSchedulers())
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
    public void unlockCcwMedia(long materialId, @NonNull XEditBaseApiCallBack<Void> back) {
        String token = SPUtils.get("CCW_USER_TOKEN", "");
        // Unlocking reports success for any successful response, whatever its text.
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
    public void queryThirdPlatformMedias(@NonNull Size projectSize, @NonNull String apiUrl, @NonNull String keyword, @NonNull List<String> ids, boolean emptyOnError, @NonNull XEditBaseApiCallBack<List<XEditMedia>> back) {
        // No ids gives an empty success with no request.
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }

        // apiUrl is used as the full request address with "#url_ignore" appended. params holds
        // emptyOnError, projectSize and keyword at 0, 1 and 2, in constructor order.
        MainApp.getInstance().getApi().getThirdPlatformMaterialsMediaInfo(apiUrl + "#url_ignore", ids).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<ThirdPlatformMaterialInfo>, List<XEditMedia>>(back, emptyOnError, projectSize, keyword) {
                    @Override
                    protected void onSuccess(List<ThirdPlatformMaterialInfo> thirdPlatformMaterialInfoList, XEditBaseApiCallBack<List<XEditMedia>> back) {
                        // keyword is read from params[2] and stored on each media and version
                        // built below.
                        String keywordT = (String)params[2];
                        List<XEditMedia> mediaList = new ArrayList<>();

                        for (ThirdPlatformMaterialInfo thirdPlatformMaterialInfo : thirdPlatformMaterialInfoList) {
                            XEditMedia xEditMedia = null;
                            List<ThirdPlatformMaterialInfo.Version> versions = thirdPlatformMaterialInfo.getVersions();
                            // Entries with no version list are skipped, whatever their type.
                            if (versions == null) {
                                continue;
                            }

                            XEditMedia.Type type = mediaTypeTransform(thirdPlatformMaterialInfo.getType());
                            switch (type) {
                                case VIDEO:
                                case AUDIO:
                                    Size projectSizeT = (Size)params[1];
                                    // Long and short targets use the same 1920 and 1080 minimums
                                    // as the CCW and public paths. Example: a 1080x1920 project
                                    // gives long 1920 and short 1080.
                                    float projectLongSideLength = Math.max(1920, Math.max(projectSizeT.getWidth(), projectSizeT.getHeight()));
                                    float projectShortSideLength = Math.max(1080, Math.min(projectSizeT.getWidth(), projectSizeT.getHeight()));
                                    XEditMedia.Version xEditVersion = null;
                                    for (ThirdPlatformMaterialInfo.Version version : thirdPlatformMaterialInfo.getVersions()) {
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
                                            // Duration comes from the material, not the version,
                                            // converted with (long)(duration * 1000.0), so 2.5
                                            // becomes 2500; the cover URL is kept too.
                                            xEditMedia.setWidth(version.getWidth());
                                            xEditMedia.setHeight(version.getHeight());
                                        } else {
                                            // Only the first fitting named version is kept, as in
                                            // the other media lookups.
                                            if (xEditVersion == null) {
                                                boolean versionMatches = true;
                                                if (type == XEditMedia.Type.VIDEO) {
                                                    // 视频版本的长短边都不能超过项目尺寸的 1.1 倍
                                                    float videoLongSideLength = Math.max(version.getWidth(), version.getHeight());
                                                    float videoShortSideLength = Math.min(version.getWidth(), version.getHeight());
                                                    // Both ratios must be at most 1.1, or the version is
                                                    // skipped and the next named one is tried.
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

                                    // The chosen version is attached only when an unnamed version
                                    // produced the media.
                                    if (xEditMedia != null && xEditVersion != null) {
                                        List<XEditMedia.Version> videoVersions = xEditMedia.getVersions();
                                        videoVersions.add(xEditVersion);
                                    }
                                    break;
                                case IMAGE:
                                    for (ThirdPlatformMaterialInfo.Version version : thirdPlatformMaterialInfo.getVersions()) {
                                        if (version.getName().equals("")) {
                                            // Unlike the CCW and public paths, images here keep
                                            // the material's duration times 1000 instead of a
                                            // fixed 5000.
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
                        // With emptyOnError set, every error except code 1001 is turned into an
                        // empty successful list; code 1001 still fails.
                        if ((boolean)params[0]) {
                            if (e.getCode() == ApiException.ERROR.tokenExpired) {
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
        // True only when a user, its inner record and its permission list all exist and the list
        // contains project_template.upload; any missing link gives false.
        User user = AppControl.getInstance().getCurrentUser();

        if (user != null) {
            if (user.getUser() != null) {
                if (user.getUser().getPermissions() != null) {
                    // The permission is matched as an exact list entry, not as a prefix.
                    return user.getUser().getPermissions().contains("project_template.upload");
                }
            }
        }
        return false;
    }

    @Override
    public void uploadTemplateProject(long id, @NonNull String path, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Void> back) {
        // params holds id, path and listener at 0, 1 and 2. Flow: get a template uploader URL,
        // upload the file, then bind the upload to the group whose id is the given id.
        MainApp.getInstance().getApi().getTemplateProjectUploaderUrl().compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, Void>(back, id, path, listener) {
                    @Override
                    protected void onSuccess(String s, XEditBaseApiCallBack<Void> back) {
                        // Quotes are stripped from the returned URL the same way as for CCW
                        // uploads.
                        String uploadUrl = s.replace("\"", "");
                        String bucketT = (String)params[1];
                        File file = new File(bucketT);
                        // The body is built from the path in params[1], with the progress listener
                        // from params[2], which may be null.
                        ProgressRequestBody fileBody = new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), (OnProgressListener)params[2]);
                        MultipartBody.Part part = createFormData(file, fileBody);
                        // A null part means the path has no extension or the form could not be
                        // built; failure is reported with code 0 and no upload happens.
                        if (part == null) {
                            back.onFailure(new XEditApiError(0, "创建上传表单数据失败"));
                            return;
                        }

                        // Only the id is forwarded, as params[0] of the upload observer; it
                        // becomes the single group in the bind request.
                        MainApp.getInstance().getApi().uploadMaterial(uploadUrl + "#url_ignore", 60, part)
                                .compose(Transformer.switchSchedulers())
                                .subscribe(new XEditApiObserver<UploadResult, Void>(back, params[0]) {
                                    @Override
                                    protected void onSuccess(UploadResult uploadResult, XEditBaseApiCallBack<Void> back) {
                                        if (uploadResult.getError() == 0) { // 上传成功，绑定到分组
                                            long groupIdT = (long)params[0];

                                            Map<String, Object> map =new HashMap<>();
                                            // The bind body is the uploaded mobject_id plus
                                            // groups, a list holding one map whose id is the given
                                            // id.
                                            map.put("mobject_id", uploadResult.getId());

                                            List<Map<String, Object>> groupsList = new ArrayList<>();
                                            HashMap<String, Object> group = new HashMap<>();
                                            // The group id is read back from params[0] and must be
                                            // a Long, matching the boxed long passed in.
                                            group.put("id", groupIdT);
                                            groupsList.add(group);

                                            map.put("groups", groupsList);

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
                                            // On a server-side upload error, requests under the
                                            // upload tag are cancelled before the failure is
                                            // reported.
                                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                                            back.onFailure(new XEditApiError(uploadResult.getError(), uploadResult.getMessage()));
                                        }
                                    }

                                    @Override
                                    protected void onError(ApiException e, XEditBaseApiCallBack<Void> back) {
                                        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                    }

                                    // Tagging this upload lets cancelUpload stop it through
                                    // RxHttpUtils.cancel.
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
                        // Sections keep the server's order; the filter below only drops entries.
                        List<XEditMediaSection> xEditMediaSectionList = new ArrayList<>();

                        for (MediaSection mediaSection : mediaSectionList) {
                            // App type 2 sets the GIF flag and 4 the upload-guide flag; a section
                            // with an empty app_id is kept only when it has one of those two
                            // types.
                            boolean isGif = mediaSection.getApp_type() == 2;
                            boolean isUploadGuide = mediaSection.getApp_type() == 4;
                            if (TextUtils.isEmpty(mediaSection.getApp_id()) && !isGif && !isUploadGuide) {
                                continue;
                            }

                            // Both flags and the weight are stored on the section, so the caller
                            // can sort and special-case it.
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
                            // output_types codes go through programTypeTransform, so 1 gives
                            // VIDEO, 2 AUDIO and any other UNKNOWN; a null list gives an empty
                            // type list.
                            List<Integer> outputTypes = mediaSection.getOutput_types();
                            if (outputTypes != null) {
                                for (Integer type : outputTypes) {
                                    typeList.add(programTypeTransform(type));
                                }
                            }

                            // App type 2 sets the boolean flag for program sections too; no
                            // section is filtered out here.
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
        // category is the lowercase string from FilterTypeTransform, e.g. TRANSITION becomes
        // transition.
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
        // Delegates to getFilters, which sends the category id as the group filter.
        getFilters(type, pageNo, pageSize, categoryId, back);
    }

    @Override
    public void queryFilters(@NonNull XEditFilterTemplate.Type type, int pageNo, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> back) {
        // A group id of 0 makes getFilters leave out the group parameter and take each material's
        // first group instead.
        getFilters(type, pageNo, pageSize, 0L, back);
    }
    @Override
    public void queryMyCollectionFilters(@NonNull XEditFilterTemplate.Type type, int page, int size, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
        // Collections are filtered by category and enabled only; there is no group filter.
        Map<String, Object> map = new HashMap<>();
        map.put("category", FilterTypeTransform(type));
        map.put("page", page);
        map.put("size", size);
        map.put("enabled", 1);
        MainApp.getInstance().getApi().getMyCollectionFilterMaterials(map)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditFilterTemplate>>(cb, type) {
                    @Override
                    protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
                        // The requested type is stamped on every template rather than read from
                        // each material's own category.
                        XEditFilterTemplate.Type type = (XEditFilterTemplate.Type) params[0];
                        List<XEditFilterTemplate> templates = new ArrayList<>();
                        // Disabled materials are dropped after the fact, as in the other paged
                        // listings.
                        for (MaterialList.Material material : response.getData()) {
                            if(!material.isIs_enabled()) {
                                continue;
                            }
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

    @Override
    public void queryFilters(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
        if (ids.size() == 0) {
            cb.onSuccess(new ArrayList<>());
            return;
        }
        // Ids are joined with commas, e.g. ["3", "8"] becomes "3,8".
        StringBuilder param = new StringBuilder();
        for (String id: ids) {
            param.append(id).append(",");
        }
        param.deleteCharAt(param.length() - 1);

        MainApp.getInstance().getApi().getFilterMaterialsMulti(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditFilterTemplate>>(cb) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditFilterTemplate>> cb) {
                        List<XEditFilterTemplate> templates = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            // The type comes from each material's category compared with every
                            // type's toString(); a null or unmatched category leaves STYLE.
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
                        // Lookup by ids does not fail on ordinary errors: only tokenExpired is
                        // reported as failure, anything else becomes an empty success. The id
                        // lookups below use the same policy.
                        if (e.getCode() == ApiException.ERROR.tokenExpired) {
                            cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            cb.onSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    @Override
    public void collectFilter(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        // Collecting and uncollecting filters use one endpoint, switched by the boolean argument.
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

    @Override
    public void uncollectFilter(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        // Same endpoint as collectFilter with false.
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

    @Override
    public void queryCgFloorCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> cb) {
        // Subtitle floor groups map one to one to categories.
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

    @Override
    public void queryCgFloors(int page, int size, long categoryId, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
        // page, size, group and enabled 1 go in one map; the category id is sent as group even
        // when it is 0.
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
                            long categoryId = 0l;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                categoryId = material.getGroups().get(0).getId();
                            }
                            // Font dependencies are the ids of ref_resources whose type is font,
                            // without repeats. Example: [font A, image B, font A] gives [A].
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

    @Override
    public void queryMyCollectionCGFloors(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
        // Collected floors have no group filter, only paging and enabled.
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

    @Override
    public void queryCgFloors(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> cb) {
        if (ids.size() == 0) {
            cb.onSuccess(new ArrayList<>());
            return;
        }
        // Ids are comma-joined the same way as the other id lookups.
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
                        // Same error policy as the other id lookups: only tokenExpired fails.
                        if (e.getCode() == ApiException.ERROR.tokenExpired) {
                            cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            cb.onSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    @Override
    public void collectCGFloor(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        // Floors, flowers and animations are all collected through the same subtitle endpoint.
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


    @Override
    public void queryCgFlowers(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
        // Flowers use the subtitle style endpoint with paging and enabled 1.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        // group is always sent as 0; this listing has no category filter.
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

    @Override
    public void queryMyCollectionCGFlowers(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> cb) {
        // Collected flowers: paging and enabled only.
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
        // Ids are comma-joined and sent to the same multi-material endpoint as floors and
        // animations.
        StringBuilder param = new StringBuilder();
        for (String id: ids) {
            param.append(id).append(",");
        }
        param.deleteCharAt(param.length() - 1);

        // Flower templates carry no font list, unlike floors from the same endpoint.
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
                        if (e.getCode() == ApiException.ERROR.tokenExpired) {
                            cb.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            cb.onSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    @Override
    public void collectCGFlower(long id, @NonNull XEditBaseApiCallBack<Void> cb) {
        // Same subtitle collect endpoint as collectCGFloor.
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

    @Override
    public void queryCGFonts(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditCGFontTemplate>> cb) {
        // Fonts have no group filter; paging and enabled 1 only.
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
                            // Fonts are identified by font_id rather than the material id and
                            // carry no collected flag.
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

    @Override
    public void queryCGFonts(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGFontTemplate>> back) {
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }
        // Ids are joined with commas; the empty case returned early above, so deleteCharAt always
        // has a comma to remove.
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        MainApp.getInstance().getApi()
                .getFontMaterialsMulti(sb.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditCGFontTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> entity, XEditBaseApiCallBack<List<XEditCGFontTemplate>> back) {
                        List<XEditCGFontTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity) {
                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            // Same font mapping as the paged listing, without the enabled filter.
                            result.add(new XEditCGFontTemplate(data.getFont_id(), data.getName(), groupId, data.getCover_url(), data.getMobject_url()));
                        }
                        back.onSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException ex, XEditBaseApiCallBack<List<XEditCGFontTemplate>> back) {
                        // Only tokenExpired fails; other errors give an empty list.
                        if (ex.getCode() == ApiException.ERROR.tokenExpired) {
                            back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                            return;
                        }
                        back.onSuccess(new ArrayList<>());
                    }
                });
    }

    @Override
    public void queryCgAnimations(@NonNull XEditCGAnimationTemplate.Type type, int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
        // getCgAnimations sends the type through cgAnimationTypeTransform.
        getCgAnimations(type, page, pageSize, back);
    }

    @Override
    public void queryMyCollectionCGAnimations(@NonNull XEditCGAnimationTemplate.Type type, int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
        // This map named params is a local parameter map, unrelated to an observer's params array.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        // LOOP is sent as stay via cgAnimationTypeTransform.
        params.put("category", cgAnimationTypeTransform(type));
        params.put("enabled", 1);
        MainApp.getInstance().getApi()
                .getMyCollectionSubtitleAnimationMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditCGAnimationTemplate>>(back, type) {
                    @Override
                    protected void onSuccess(MaterialList entity, XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
                        // The requested type is stamped on every template, read back from
                        // params[0].
                        XEditCGAnimationTemplate.Type type = (XEditCGAnimationTemplate.Type) params[0];
                        List<XEditCGAnimationTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity.getData()) {
                            if (!data.isIs_enabled()) {
                                continue;
                            }
                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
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
                        back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryCgAnimations(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }
        // Ids are joined with commas and sent to the shared subtitle multi endpoint.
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
                        List<XEditCGAnimationTemplate> result = new ArrayList<>();
                        for (MaterialList.Material data : entity) {
                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            // The type defaults to ENTER; only categories equal to EXIT's or
                            // LOOP's toString() change it.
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
                        // Only tokenExpired fails; other errors give an empty list.
                        if (ex.getCode() == ApiException.ERROR.tokenExpired) {
                            back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                            return;
                        }
                        back.onSuccess(new ArrayList<>());
                    }
                });
    }

    @Override
    public void collectCGAnimation(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        // Uses the same subtitle collect endpoint as floors and flowers.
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
        // Sticker groups map one to one to categories.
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
        // group is always sent, so 0 reaches the server as 0.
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
                                if (!data.isIs_enabled()) {
                                    continue;
                                }

                                long groupId = 0;
                                if (data.getGroups() != null && data.getGroups().size() > 0) {
                                    groupId = data.getGroups().get(0).getId();
                                }
                                // Stickers are built from material id and stk_id, with the
                                // first-group rule for their category.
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
        // Collected stickers: paging and enabled only.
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
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }
        // Ids are joined with commas as in the other id lookups.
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
                        // Only tokenExpired fails; other errors give an empty list.
                        if (ex.getCode() == ApiException.ERROR.tokenExpired) {
                            back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                            return;
                        }
                        back.onSuccess(new ArrayList<>());
                    }
                });
    }

    @Override
    public void collectSticker(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        // Collect and uncollect of stickers share one endpoint, switched by the boolean.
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
        // Music groups map one to one to categories.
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
        // No keyword: getMusics gets null, so the name filter is left out.
        getMusics(page, pageSize, categoryId, null, back);
    }

    @Override
    public void queryMyCollectionMusics(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
        // Collected music: paging and enabled only.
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
                            // Music templates carry both the video URL and the mobject URL.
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
        // Category 0 makes getMusics send no group filter and take each template's group from its
        // first material group.
        getMusics(page, pageSize, 0, keyword, back);
    }

    @Override
    public void queryMusics(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<>());
            return;
        }
        // Ids are joined with commas as in the other id lookups.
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
                        if (ex.getCode() == ApiException.ERROR.tokenExpired) {
                            back.onFailure(new XEditApiError(ex.getCode(), ex.getLocalizedMessage()));
                            return;
                        }
                        back.onSuccess(new ArrayList<>());
                    }
                });
    }

    @Override
    public void collectMusic(long colId, @NonNull XEditBaseApiCallBack<Void> back) {
        // Collect and uncollect of music share one endpoint, switched by the boolean.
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
        // Backgrounds have no group filter; paging and enabled 1.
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
                            if (!data.isIs_enabled()) {
                                continue;
                            }

                            long groupId = 0;
                            if (data.getGroups() != null && data.getGroups().size() > 0) {
                                groupId = data.getGroups().get(0).getId();
                            }
                            // Backgrounds use background_id as the template id.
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

    @Override
    public void queryBackgrounds(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<XEditBackgroundTemplate>());
            return;
        }
        // Ids are joined with commas.
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        MainApp.getInstance().getApi().getBackgroundMaterialsMulti(builder.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditBackgroundTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
                        List<XEditBackgroundTemplate> list = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            long groupId = 0;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            list.add(
                                    new XEditBackgroundTemplate(
                                            material.getBackground_id(),
                                            material.getName(),
                                            groupId,
                                            material.getCover_url(),
                                            material.getMobject_url()));
                        }
                        back.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
                        // Only tokenExpired fails; other errors give an empty list.
                        if (e.getCode() == ApiException.ERROR.tokenExpired) {
                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            back.onSuccess(new ArrayList<XEditBackgroundTemplate>());
                        }
                    }
                });
    }

    @Override
    public void queryWatermarks(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
        // Watermarks: paging and enabled 1.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("enabled", 1);
        MainApp.getInstance().getApi().getWatermarkMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditWatermarkTemplate>>(back) {
                               @Override
                               protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
                                   List<XEditWatermarkTemplate> list = new ArrayList<>();
                                   for (MaterialList.Material material : response.getData()) {
                                       if (!material.isIs_enabled()) {
                                           continue;
                                       }
                                       long groupId = 0;
                                       if (material.getGroups() != null && material.getGroups().size() > 0) {
                                           groupId = material.getGroups().get(0).getId();
                                       }
                                       List<XEditWatermarkTemplate.Config> watermarkConfigs = new ArrayList<>();
                                       // Each project config becomes one placement entry. Opacity
                                       // is 100 minus the server's transparency, e.g. 30 gives 70;
                                       // location codes 1 to 4 map to corners and anything else to
                                       // null.
                                       if (material.getProject_configs() != null) {
                                           for (MaterialList.WatermarkConfig config : material.getProject_configs()) {
                                               watermarkConfigs.add(
                                                       new XEditWatermarkTemplate.Config(
                                                               config.getRatio(),
                                                               watermarkLocationTransform(config.getConfig().getLocation()),
                                                               config.getConfig().getWidth(),
                                                               config.getConfig().getHeight(),
                                                               config.getConfig().getOffset_x(),
                                                               config.getConfig().getOffset_y(),
                                                               100f - config.getConfig().getTransparency()
                                                       ));
                                           }
                                       }
                                       list.add(new XEditWatermarkTemplate(material.getWatermark_id(),
                                               material.getName(),
                                               groupId,
                                               material.getCover_url(),
                                               material.getMobject_url(),
                                               watermarkConfigs));
                                   }
                                   back.onSuccess(list);
                               }

                               @Override
                               protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
                                   back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                               }
                           }
                );
    }

    @Override
    public void queryWatermarks(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<XEditWatermarkTemplate>());
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        MainApp.getInstance().getApi().getWatermarkMaterialsMulti(builder.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditWatermarkTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {

                        List<XEditWatermarkTemplate> list = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            long groupId = 0;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            List<XEditWatermarkTemplate.Config> watermarkConfigs = new ArrayList<>();
                            // Same config conversion as the paged watermark listing.
                            if (material.getProject_configs() != null) {
                                for (MaterialList.WatermarkConfig config : material.getProject_configs()) {
                                    watermarkConfigs.add(
                                            new XEditWatermarkTemplate.Config(
                                                    config.getRatio(),
                                                    watermarkLocationTransform(config.getConfig().getLocation()),
                                                    config.getConfig().getWidth(),
                                                    config.getConfig().getHeight(),
                                                    config.getConfig().getOffset_x(),
                                                    config.getConfig().getOffset_y(),
                                                    100f - config.getConfig().getTransparency()
                                            ));
                                }
                            }
                            list.add(new XEditWatermarkTemplate(material.getWatermark_id(),
                                    material.getName(),
                                    groupId,
                                    material.getCover_url(),
                                    material.getMobject_url(),
                                    watermarkConfigs));
                        }
                        back.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
                        if (e.getCode() == ApiException.ERROR.tokenExpired) {
                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            back.onSuccess(new ArrayList<XEditWatermarkTemplate>());
                        }
                    }
                });
    }

    @Override
    public void querySpeeds(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
        // Speeds: paging and enabled 1.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("enabled", 1);
        MainApp.getInstance().getApi().getSpeedMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditSpeedTemplate>>(back) {
                               @Override
                               protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
                                   List<XEditSpeedTemplate> list = new ArrayList<>();
                                   for (MaterialList.Material material : response.getData()) {
                                       if (!material.isIs_enabled()) {
                                           continue;
                                       }
                                       long groupId = 0;
                                       if (material.getGroups() != null && material.getGroups().size() > 0) {
                                           groupId = material.getGroups().get(0).getId();
                                       }
                                       // Speeds use sr_id as the template id.
                                       list.add(new XEditSpeedTemplate(material.getSr_id(),
                                               material.getName(),
                                               groupId,
                                               material.getCover_url(),
                                               material.getMobject_url()));
                                   }
                                   back.onSuccess(list);
                               }

                               @Override
                               protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
                                   back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                               }
                           }
                );
    }

    @Override
    public void querySpeeds(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<XEditSpeedTemplate>());
            return;
        }
        // Ids are joined with commas.
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        MainApp.getInstance().getApi().getSpeedMaterialsMulti(builder.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditSpeedTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
                        List<XEditSpeedTemplate> list = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            // Unlike the other id lookups, this one still drops disabled
                            // materials.
                            if (!material.isIs_enabled()) {
                                continue;
                            }
                            long groupId = 0;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            list.add(new XEditSpeedTemplate(material.getSr_id(),
                                    material.getName(),
                                    groupId,
                                    material.getCover_url(),
                                    material.getMobject_url()));
                        }
                        back.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
                        if (e.getCode() == ApiException.ERROR.tokenExpired) {
                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            back.onSuccess(new ArrayList<XEditSpeedTemplate>());
                        }
                    }
                });
    }

    @Override
    public void downloadFiles(@NonNull List<String> urls, @NonNull List<String> paths, @NonNull XEditBaseApiCallBack<Void> back) {
        // Both lists must be non-empty; otherwise failure is reported before any download starts.
        if (urls.size() == 0 || paths.size() == 0) {
            back.onFailure(new XEditApiError(0, "没有设置下载地址或本地保存路径"));
            return;
        }
        // Each url is paired with the path at the same index, so the two lists must be the same
        // length.
        if (urls.size() != paths.size()) {
            back.onFailure(new XEditApiError(0, "下载地址数量与本地保存路径数量不一致"));
            return;
        }
        int total = urls.size();
        // count is the number of finished downloads and also the index of the next one. The
        // listener starts each next download itself, so files are fetched one at a time in list
        // order.
        AtomicInteger count = new AtomicInteger(0);
        XEditOnDownloadListener<Void> listener = new XEditOnDownloadListener<Void>(back, urls, paths) {
            @Override
            protected void onDownloadComplete(XEditBaseApiCallBack<Void> back) {
                // Example with three urls: index 0 starts below; its completion makes count 1,
                // which is not 3, so index 1 starts with this same listener; after index 2, count
                // reaches 3 and success is reported.
                int currentIndex = count.incrementAndGet();
                if (currentIndex == total) {
                    back.onSuccess(null);
                } else {
                    // start the next download, reusing this listener
                    List<String> urls1 = (List<String>) params[0];
                    List<String> paths1 = (List<String>) params[1];
                    // The next path is split at its last slash into folder and file name for
                    // PRDownloader.
                    String path1 = paths1.get(count.get());
                    String dir = getDir(path1);
                    String filename = getFilename(path1);
                    // Unlike downloadFile, existing files are not deleted first and no progress
                    // listener is set.
                    PRDownloader.download(urls1.get(count.get()), dir, filename).build().start(this);
                }
            }

            @Override
            protected void onError(com.downloader.Error error, XEditBaseApiCallBack<Void> back) {
                // The message is the server's error text or the connection exception's message,
                // and empty for any other error kind. The code is 0, and a failure stops the
                // chain, so later files are not fetched.
                String msg = "";
                if (error.isServerError()) {
                    msg = error.getServerErrorMessage();
                } else if (error.isConnectionError()) {
                    msg = error.getConnectionException().getLocalizedMessage();
                }
                back.onFailure(new XEditApiError(0, msg));
            }
        };
        // Starts index 0 while count is still 0.
        String path0 = paths.get(count.get());
        String dir = getDir(path0);
        String filename = getFilename(path0);
        PRDownloader.download(urls.get(count.get()), dir, filename).build().start(listener);
    }

    @Override
    public void downloadFile(@NonNull String url, @NonNull String path, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Void> back) {

        // Any existing file at the target path is deleted first, before the path is checked.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        // Example: "/x/y/a.mp4" gives folder "/x/y" and name "a.mp4".
        String filename = getFilename(path);
        String dir = getDir(path);
        // A path with no slash makes getDir return null, e.g. "a.mp4", so no request is made.
        if (filename == null || dir == null) {
            back.onFailure(new XEditApiError(0, "本地保存文件夹或文件名为空"));
            return;
        }
        DownloadRequest request = PRDownloader.download(url, dir, filename)
                .build();
        // The progress listener is optional and is attached only when given.
        if (listener != null) {
            request.setOnProgressListener(listener);
        }
        request.start(new XEditOnDownloadListener<Void>(back) {
            @Override
            protected void onDownloadComplete(XEditBaseApiCallBack<Void> back) {
                back.onSuccess(null);
            }

            @Override
            protected void onError(com.downloader.Error error, XEditBaseApiCallBack<Void> back) {
                String msg = "";
                if (error.isServerError()) {
                    msg = error.getServerErrorMessage();
                } else if (error.isConnectionError()) {
                    msg = error.getConnectionException().getLocalizedMessage();
                }
                back.onFailure(new XEditApiError(0, msg));
            }
        });
    }

    @Override
    public void cancelUpload() {
        // Cancels every request tagged with the upload tag, including the upload step of the CCW
        // uploads, uploadTemplateProject and localMediaToText.
        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
    }

    @Override
    public void cancelDownload() {
        // Cancels all PRDownloader downloads, not only those started by this class.
        PRDownloader.cancelAll();
    }

    @Override
    public void localMediaToText(@NonNull String mediaPath, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
        // Each step of recognition writes a line to LogUtil's AI log.
        LogUtil.writeAiLog("开始上传音频");
        MainApp.getInstance().getApi().getAudioToTextUploaderUrl()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, List<XEditMedia.AIText>>(back, mediaPath) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                        // Quotes are stripped from the uploader URL before use.
                        String url = response.replace("\"", "");
                        String mediaPath = (String) params[0];
                        File file = new File(mediaPath);
                        // No progress listener is attached to this upload.
                        ProgressRequestBody requestBody = new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), null);
                        MultipartBody.Part body = createFormData(file, requestBody);
                        if (body == null) {
                            back.onFailure(new XEditApiError(0, "创建上传表单数据失败"));
                            return;
                        }
                        // The upload is tagged below, so cancelUpload can stop it.
                        MainApp.getInstance().getApi().uploadMaterial(url + "#url_ignore", 60, body)
                                .compose(Transformer.switchSchedulers())
                                .subscribe(new XEditApiObserver<UploadResult, List<XEditMedia.AIText>>(back) {
                                    @Override
                                    protected void onSuccess(UploadResult response, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                                        if (response.getError() == 0) {
                                            LogUtil.writeAiLog("上传音频成功");
                                            // The uploaded object id goes to ccwMediaToText with
                                            // start and stop 0, starting the polling recognition
                                            // in transitionText, whose result reaches the same
                                            // callback.
                                            ccwMediaToText(response.getId(), 0, 0, back);
                                        } else {
                                            LogUtil.writeAiLog("上传音频失败，" + response.getMessage());
                                            // A non-zero upload error cancels the upload tag and
                                            // reports the server's code and message.
                                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                                            back.onFailure(new XEditApiError(response.getError(), response.getMessage()));
                                        }
                                    }

                                    @Override
                                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                                        LogUtil.writeAiLog("上传音频失败，" + e.getLocalizedMessage());
                                        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                    }

                                    @Override
                                    protected String setTag() {
                                        return "com.ds.jszs.upload.tag";
                                    }
                                });
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                        // Failing to get the uploader URL is logged and reported; no upload
                        // starts.
                        LogUtil.writeAiLog("上传音频失败，" + e.getLocalizedMessage());
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void ccwMediaToText(@NonNull String mediaId, long startTime, long endTime, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
        // Media and music recognition differ only in which endpoint transitionText polls.
        transitionText(mediaId, TransitionTextType.MEDIA, startTime, endTime, back);
    }

    @Override
    public void musicToText(@NonNull String musicId, long startTime, long endTime, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
        // Same polling as ccwMediaToText, against the music endpoint.
        transitionText(musicId, TransitionTextType.MUSIC, startTime, endTime, back);
    }

    @Override
    public void addProgramRecord(long recordId, @NonNull String title, long duration, long targetId, @Nullable String targetUrl, @NonNull XEditBaseApiCallBack<Long> back) {
        // The record id, title, duration and target id are sent as given.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", recordId);
        params.put("name", title);
        params.put("duration", duration);
        params.put("target_id", targetId);
        // targetUrl may be null, and it is put into the map as null.
        params.put("target_url", targetUrl);
        // The device description is attached to every program record.
        params.put("device", getDeviceInfo());
        MainApp.getInstance().getApi().addProgramRecord(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<Long, Long>(back) {
                    @Override
                    protected void onSuccess(Long response, XEditBaseApiCallBack<Long> back) {
                        back.onSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryVoices(@NonNull XEditBaseApiCallBack<List<XEditVoice>> back) {
        Map<String, Object> params = new HashMap<>();
        // Only voices with state 1 are requested.
        params.put("state", 1);
        MainApp.getInstance().getApi().getVoices(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<Voice>, List<XEditVoice>>(back) {
                    @Override
                    protected void onSuccess(List<Voice> response, XEditBaseApiCallBack<List<XEditVoice>> back) {
                        List<XEditVoice> list = new ArrayList<>();
                        for (Voice voice : response) {
                            // Each voice keeps its id and name only.
                            list.add(new XEditVoice(voice.getVoice_id(), voice.getVoice_name()));
                        }
                        back.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditVoice>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void textToAudio(long voiceId, @NonNull String text, @NonNull XEditBaseApiCallBack<String> back) {
        Map<String, Object> params = new HashMap<>();
        // type 1 is a fixed value sent with every request.
        params.put("voice_id", voiceId);
        params.put("type", 1);
        params.put("content", text);
        // 600 is passed to the endpoint as given.
        MainApp.getInstance().getApi().textToAudio(600, params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, String>(back) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<String> back) {
                        // Double quotes are stripped from the returned text before it is reported.
                        back.onSuccess(response.replace("\"", ""));
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<String> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * Maps the server's prj_type: null gives null, "xedit" gives APP, and every other value, an
     * empty string included, gives PC.
     */
    private static XEditProjectTemplate.Type projectTemplateTypeTransform(String str) {
        if (str == null) {
            return null;
        }
        if (str.equals("xedit")) {
            return XEditProjectTemplate.Type.APP;
        } else {
            return XEditProjectTemplate.Type.PC;
        }
    }

    /**
     * Client media type to server code: IMAGE 1, VIDEO 2, AUDIO 3, FOLDER -1, NLE 5, anything else
     * 0. mediaTypeTransform is the reverse and must stay in step with it.
     */
    private static int materialTypeIntTransform(XEditMedia.Type type) {
        switch (type) {
            case IMAGE:
                return 1;
            case VIDEO:
                return 2;
            case AUDIO:
                return 3;
            case FOLDER:
                return -1;
            case NLE:
                return 5;
            case UNKNOWN:
            default:
                return 0;
        }
    }

    /**
     * Server code to media type, the reverse of materialTypeIntTransform; unmapped codes such as 0
     * or 4 give UNKNOWN.
     */
    private static XEditMedia.Type mediaTypeTransform(int type) {
        switch (type) {
            case 1:
                return XEditMedia.Type.IMAGE;
            case 2:
                return XEditMedia.Type.VIDEO;
            case 3:
                return XEditMedia.Type.AUDIO;
            case -1:
                return XEditMedia.Type.FOLDER;
            case 5:
                return XEditMedia.Type.NLE;
            default:
                return XEditMedia.Type.UNKNOWN;
        }
    }

    /**
     * Selects which recognition endpoint transitionText calls.
     */
    private enum TransitionTextType {
        MEDIA, MUSIC
    }

    /**
     * Program output type codes: 1 VIDEO, 2 AUDIO, any other UNKNOWN.
     */
    private static XEditMediaSection.Type programTypeTransform(int type) {
        switch (type) {
            case 1:
                return XEditMediaSection.Type.VIDEO;
            case 2:
                return XEditMediaSection.Type.AUDIO;
            default:
                return XEditMediaSection.Type.UNKNOWN;
        }
    }

    /**
     * Returns 0 when id_path is null or its last segment is not a number. Example: "12/34/56"
     * gives 56; "12/34/" gives 34 because split drops trailing empty strings; "" gives 0 once the
     * parse error is caught.
     */
    private static long parseFolderId(MaterialList.Material material) {
        long id = 0;
        try {
            if (material.getId_path() != null) {
                // the folder id is the last segment of the id path
                String[] path = material.getId_path().split("/");
                // A path of only slashes splits into an empty array, so this check keeps 0.
                if (path.length > 0) {
                    id = Long.parseLong(path[path.length - 1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Filter type to server category string; a type not listed gives an empty string.
     */
    private static String FilterTypeTransform(XEditFilterTemplate.Type type) {
        switch (type){
            case GENERAL:
                return "general";
            case STYLE:
                return "style";
            case ENTER:
                return "enter";
            case EXIT:
                return "exit";
            case TRANSITION:
                return "transition";
                default:
                    return "";
        }
    }

    /**
     * Uploads a material file, then binds it to the given column and folder.
     */
    private void uploadCcwMaterial(long columnId, long folderId, String uploadUrl, String name, String localPath,
                                   OnProgressListener listener, XEditBaseApiCallBack<HashMap<Long, String>> back) {
        // The original file name is not sent; createFormData picks a random name with the same
        // extension.
        File file = new File(localPath);
        MultipartBody.Part part = createFormData(file,
                new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), listener));
        // A null part means the path has no extension or the form failed; the failure is reported
        // with a fixed message and no request.
        if (part == null) {
            back.onFailure(new XEditApiError(0, "\u521b\u5efa\u4e0a\u4f20\u8868\u5355\u6570\u636e\u5931\u8d25"));
            return;
        }
        // "#url_ignore" is appended to the upload URL and 60 is passed as given; every upload call
        // here does the same.
        MainApp.getInstance().getApi().uploadMaterial(uploadUrl + "#url_ignore", 60, part)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<UploadResult, HashMap<Long, String>>(back, Long.valueOf(columnId),
                        Long.valueOf(folderId), name) {
                    @Override
                    protected void onSuccess(UploadResult result, XEditBaseApiCallBack<HashMap<Long, String>> uploadBack) {
                        // Error 0 means the upload succeeded; the uploaded id is then bound into
                        // the column.
                        if (result.getError() == 0) {
                            long boundColumnId = (Long) params[0];
                            long boundFolderId = (Long) params[1];
                            String materialName = (String) params[2];
                            Map<String, Object> map = new HashMap<>();
                            map.put("column_id", boundColumnId);
                            // source nle is a fixed value on every bind.
                            map.put("source", "nle");
                            List<Map<String, Object>> medias = new ArrayList<>();
                            // One media entry is bound, built by generateBindMaterial from the
                            // upload id, the name and the folder.
                            medias.add(XEditServiceImpl.generateBindMaterial(result.getId(), materialName, boundFolderId));
                            String token = SPUtils.get("CCW_USER_TOKEN", "");
                            map.put("media", medias);
                            MainApp.getInstance().getApi().bindCcwMaterials(token, 60, map)
                                    .compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<HashMap<Long, String>, HashMap<Long, String>>(uploadBack) {
                                        @Override
                                        protected void onSuccess(HashMap<Long, String> hashMap,
                                                                 XEditBaseApiCallBack<HashMap<Long, String>> back) {
                                            // The bind response map is passed on unchanged.
                                            back.onSuccess(hashMap);
                                        }

                                        @Override
                                        protected void onError(ApiException e, XEditBaseApiCallBack<HashMap<Long, String>> back) {
                                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                        }
                                    });
                        } else {
                            // A non-zero upload error cancels the upload tag and reports the
                            // server's code and message.
                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                            uploadBack.onFailure(new XEditApiError(result.getError(), result.getMessage()));
                        }
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<HashMap<Long, String>> back) {
                        // A transport error also cancels the tag before reporting.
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
        // Same upload and bind as uploadCcwMaterial; only the result handling differs.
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
                        // Error 0 is success; the bind request is then identical to
                        // uploadCcwMaterial's.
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
                                            // Only the first key of the bind result is reported;
                                            // an empty map becomes a failure with code 0.
                                            if (hashMap.keySet().size() > 0) {
                                                Iterator<Long> ids = hashMap.keySet().iterator();
                                                if (ids.hasNext()) {
                                                    // A non-empty key set always has a next key, so
                                                    // success is reported in that branch.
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
                            // A non-zero upload error cancels the tag and reports the server's
                            // error.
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
        // Same form building and null check as the other uploads.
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
                            // The target id is read back from params[0] as a Long.
                            long target = (Long) params[0];
                            Map<String, Object> map = new HashMap<>();
                            map.put("target_id", target);
                            // The replace call sends target_id and the uploaded id as source_id.
                            map.put("source_id", result.getId());
                            String token = SPUtils.get("CCW_USER_TOKEN", "");
                            MainApp.getInstance().getApi().replaceCcwProject(token, 60, map)
                                    .compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<String, Long>(uploadBack, Long.valueOf(target)) {
                                        @Override
                                        protected void onSuccess(String response, XEditBaseApiCallBack<Long> back) {
                                            // Success reports the target id, not the new upload's
                                            // id, so callers keep referring to the same project.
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
        // Same form building and null check as the other uploads.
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
                            // The material id is read back from params[0].
                            long material = (Long) params[0];
                            String token = SPUtils.get("CCW_USER_TOKEN", "");
                            // The cover is attached by replaceCcwMaterialCover with the material
                            // id and the uploaded id.
                            MainApp.getInstance().getApi().replaceCcwMaterialCover(token, material, result.getId(), 60)
                                    .compose(Transformer.switchSchedulers())
                                    .subscribe(new XEditApiObserver<String, String>(uploadBack, result.getId()) {
                                        @Override
                                        protected void onSuccess(String response, XEditBaseApiCallBack<String> back) {
                                            // Success reports the uploaded cover's object id, kept
                                            // as params[0].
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
        // A null file or body, or a path without a dot, yields null so callers can report a form
        // failure.
        if (file == null) {
            return null;
        }
        if (body == null) {
            return null;
        }
        // The extension is taken from the absolute path.
        String extension = getPathExtension(file.getAbsolutePath());
        if (extension == null) {
            return null;
        }
        // Example: "clip.mp4" gives a random UUID followed by ".mp4"; the same string is both the
        // form field name and the file name.
        String fileName = UUID.randomUUID().toString() + extension;
        try {
            // Any exception while building the part is printed and turned into null.
            return MultipartBody.Part.createFormData(fileName, fileName, body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void getFilters(XEditFilterTemplate.Type type, int page, int size, long groupId,
                                   XEditBaseApiCallBack<List<XEditFilterTemplate>> back) {
        // category, page, size and enabled are always sent.
        Map<String, Object> map = new HashMap<>();
        map.put("category", FilterTypeTransform(type));
        map.put("page", page);
        map.put("size", size);
        // The group parameter is sent only for a non-zero group id.
        if (groupId != 0L) {
            map.put("group", groupId);
        }
        map.put("enabled", 1);
        // Type and group id go to params[0] and params[1].
        MainApp.getInstance().getApi().getFilterMaterials(map).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditFilterTemplate>>(back, type, Long.valueOf(groupId)) {
                    @Override
                    protected void onSuccess(MaterialList materialList, XEditBaseApiCallBack<List<XEditFilterTemplate>> back) {
                        // Both are read back by position with matching casts.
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

    /**
     * LOOP maps to stay rather than loop; other values give an empty string.
     */
    private static String cgAnimationTypeTransform(XEditCGAnimationTemplate.Type type) {
        switch (type) {
            case ENTER:
                return "enter";
            case EXIT:
                return "exit";
            case LOOP:
                return "stay";
            default:
                return "";
        }
    }

    /**
     * Unlike getFilters, each template always takes its group from the material's first group, or
     * 0.
     */
    private static void getCgAnimations(@NonNull XEditCGAnimationTemplate.Type type, int page, int size,
                                        @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> back) {
        // There is no group filter; category, paging and enabled only.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("category", cgAnimationTypeTransform(type));
        map.put("enabled", 1);
        // The type goes to params[0] and is stamped on every template.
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
                            // The first-group rule gives 0 when a material has no groups.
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

    private static void getMusics(int page, int size, long groupId, String name,
                                  XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
        // page, size and enabled are always sent.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        // group and name are optional filters, each left out when 0 or null.
        if (groupId != 0L) {
            map.put("group", groupId);
        }
        if (name != null) {
            map.put("name", name);
        }
        map.put("enabled", 1);
        // The requested group id goes to params[0] as a Long.
        MainApp.getInstance().getApi().getMusicMaterials(map).compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditMusicTemplate>>(back, Long.valueOf(groupId)) {
                    @Override
                    protected void onSuccess(MaterialList materialList, XEditBaseApiCallBack<List<XEditMusicTemplate>> back) {
                        // A non-zero requested group is used for every template as is.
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
        // A name ending with the project XML extension has that text removed for display; other
        // names are kept as given.
        String displayName = name.endsWith(XEditProject.XML_PATH_EXTENSION)
                ? name.replace(XEditProject.XML_PATH_EXTENSION, "") : name;
        Map<String, Object> map = new HashMap<>();
        map.put("mobject_id", mobjectId);
        // privacy 1, empty key words and an empty description are fixed values.
        map.put("privacy", 1);
        map.put("name", displayName);
        map.put("key_words", "");
        map.put("description", "");
        map.put("folder_id", folderId);
        return map;
    }

    /**
     * Everything before the last slash; null when there is none, because substring(0, -1) throws.
     * Example: "/a/b/c.mp4" gives "/a/b".
     */
    private static String getDir(String path) {
        try {
            return path.substring(0, path.lastIndexOf("/"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Everything after the last slash; a path without a slash is returned whole, since lastIndexOf
     * gives -1 and the substring starts at 0.
     */
    private static String getFilename(String path) {
        try {
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * From the last dot to the end, dot included, e.g. "clip.mp4" gives ".mp4"; null when there is
     * no dot.
     */
    private static String getPathExtension(String path) {
        try {
            int dotIndex = path.lastIndexOf(".");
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
        // start and stop are sent as given; localMediaToText passes 0 for both.
        LogUtil.writeAiLog("\u5f00\u59cb\u8bc6\u522b\u5b57\u5e55");
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("stop", stop);
        Observable<MediaTextInfo> textObservable;
        // The type picks the endpoint; both share the same polling below.
        switch (type) {
            case MEDIA:
                textObservable = MainApp.getInstance().getApi().mediaToText(target, map);
                break;
            case MUSIC:
                textObservable = MainApp.getInstance().getApi().musicToText(target, map);
                break;
            default:
                // Unreachable with the two enum values, but reports failure if a new value is
                // added without an endpoint.
                callBack.onFailure(new XEditApiError(0, "\u672a\u77e5\u7684\u6587\u5b57\u8bc6\u522b\u7c7b\u578b"));
                return;
        }
        // Keeps a new request from starting while the previous one is still pending
        AtomicBoolean canRequest = new AtomicBoolean(true);
        // The same Observable is subscribed again on each tick, sending the request again.
        Observable<MediaTextInfo> request = textObservable;
        // The Timer thread runs the task at once, then every 3000 ms, until a final status or an
        // error cancels it.
        Timer timer = new Timer();
        // Each tick runs on the Timer thread; the request itself goes through switchSchedulers.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While a request is pending, the tick returns at once. Example: a request taking
                // 5 seconds skips the tick at 3 s, and the next request starts at 6 s.
                if (!canRequest.get()) {
                    return;
                }
                // The gate closes before subscribing, so a slow answer cannot overlap the next
                // tick.
                canRequest.set(false);
                request.compose(Transformer.switchSchedulers())
                        .subscribe(new XEditApiObserver<MediaTextInfo, List<XEditMedia.AIText>>(callBack) {
                            @Override
                            protected void onSuccess(MediaTextInfo info, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                                // Status 3: recognition finished, status 4: recognition failed
                                if (info.getStatus() == 3) {
                                    // Status 3 stops polling and converts every text segment.
                                    LogUtil.writeAiLog("\u8bc6\u522b\u5b57\u5e55\u6210\u529f");
                                    timer.cancel();
                                    List<XEditMedia.AIText> texts = new ArrayList<>();
                                    // Each segment keeps its begin time, end time and text.
                                    for (MediaTextInfo.TextInfo textInfo : info.getInfo()) {
                                        texts.add(new XEditMedia.AIText(textInfo.getBegin_time(), textInfo.getEnd_time(),
                                                textInfo.getText()));
                                    }
                                    back.onSuccess(texts);
                                } else if (info.getStatus() == 4) {
                                    // Status 4 stops polling and reports the status with the
                                    // result text.
                                    LogUtil.writeAiLog("\u8bc6\u522b\u5b57\u5e55\u5931\u8d25\uff0c" + info.getResult());
                                    timer.cancel();
                                    back.onFailure(new XEditApiError(info.getStatus(), info.getResult()));
                                } else {
                                    // Any other status reopens the gate, so the next tick asks
                                    // again.
                                    canRequest.set(true);
                                }
                            }

                            @Override
                            protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                                LogUtil.writeAiLog("\u8bc6\u522b\u5b57\u5e55\u5931\u8d25\uff0c" + e.getLocalizedMessage());
                                // A request error stops polling at once; there is no retry.
                                timer.cancel();
                                back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                            }
                        });
            }
        }, new Date(System.currentTimeMillis()), 3000L);
    }

    /**
     * 1 TOP_LEFT, 2 TOP_RIGHT, 3 BOTTOM_LEFT, 4 BOTTOM_RIGHT; any other code gives null.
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

    /**
     * Device description sent with feedback and program records: model, system, app version, CPU,
     * GPU, memory and resolution from DeviceInfoManager.
     */
    private HashMap<String, Object> getDeviceInfo() {
        DeviceInfoManager deviceInfo = DeviceInfoManager.getInstance();
        HashMap<String, Object> map = new HashMap<>();
        map.put("model", deviceInfo.getPhone());
        map.put("system", deviceInfo.getSystem());
        // The software field uses the same version as getAppVersion.
        map.put("software", VersionUtil.getAppVersion(MainApp.getInstance()));
        map.put("cpu", deviceInfo.getCpuName());
        map.put("gpu", deviceInfo.getGpuName());
        map.put("ram", deviceInfo.getMemory());
        map.put("resolution_ratio", deviceInfo.getResolution());
        return map;
    }
}
