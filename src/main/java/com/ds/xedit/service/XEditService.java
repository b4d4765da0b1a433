/*
 * Declares everything the editor needs from its host application: host and session facts, and
 * network calls for template catalogs, favourites, media libraries, speech and text conversion,
 * uploads and downloads. The getters answer synchronously. Nearly every other method returns void
 * and hands its outcome to an XEditBaseApiCallBack typed with the result, so callers must act
 * inside the callback rather than on a return value. Most catalogs come as a pair of overloads:
 * one paged by page and pageSize, sometimes narrowed by a category id, and one that looks items up
 * by a list of String ids.
 */
package com.ds.xedit.service;

import android.app.Application;
import android.content.Context;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.downloader.OnProgressListener;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCGAnimationTemplate;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditCGFlowerTemplate;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaLock;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.entity.XEditProjectTemplate;
import com.ds.xedit.entity.XEditSpeedTemplate;
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.entity.XEditUser;
import com.ds.xedit.entity.XEditVoice;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.HashMap;
import java.util.List;

/**
 * The interface declares no default methods, so an implementation must supply every member.
 */
public interface XEditService {

    boolean isWeiXinInstalled();

    boolean isDouYinInstalled();

    /**
     * Gives an application-wide Context that does not depend on any screen, whereas
     * applicationNeedReLogin, logout and checkUpdate take a Context from the caller.
     */
    Application getApplication();

    /**
     * The token and the other String getters below carry no nullness annotation, so callers cannot
     * assume a non-null value.
     */
    String getUserToken();

    XEditUser getCurrentUser();

    String getAppVersion();

    String getUserAgent();

    String getUserAgreementUrl();

    String getPrivacyPolicyUrl();

    String getNetworkCachePath();

    /**
     * Each of these switches is asked again on every call, and the interface offers no way to be
     * told when an answer changes.
     */
    boolean canUploadProjectTemplate();

    boolean isAITransitionEnabled();

    boolean isVoiceTransitionEnabled();

    boolean getCurrentSystemIsPublicMode();

    String getCurrentLoginSystemIp();

    /**
     * Returns nothing and has no callback, so the editor learns nothing back from this call.
     */
    void applicationNeedReLogin(Context context);

    /**
     * Unlike applicationNeedReLogin, this reports completion through a Void callback that the
     * caller can wait on.
     */
    void logout(Context context, @NonNull XEditBaseApiCallBack<Void> callback);

    void startUse();

    /**
     * Offers a newer version of the app on the given screen (the editor's home) unless the host
     * has offered it already in this run.
     */
    void checkUpdate(Context context);

    /**
     * Both cancel methods take no argument, so they cannot name a single transfer; which transfers
     * they affect is left to the implementation.
     */
    void cancelDownload();

    void cancelUpload();

    /**
     * Takes a request the caller has already built and returns nothing, so success or failure is
     * not reported back through this interface.
     */
    void shareToWeiXin(SendMessageToWX.Req request);

    /**
     * Paged form, in which page and pageSize choose the slice; the overload below takes String ids
     * instead, the same pattern most catalogs here follow.
     */
    void querySpeeds(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditSpeedTemplate>> callback);

    void querySpeeds(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditSpeedTemplate>> callback);

    void queryStickerCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> callback);

    /**
     * Adds a long typeId to the paging arguments, and queryStickerCategories is the listing call
     * for this catalog.
     */
    void queryStickers(int page, int pageSize, long typeId, @NonNull XEditBaseApiCallBack<List<XEditStickerTemplate>> callback);

    void queryStickers(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditStickerTemplate>> callback);

    void queryWatermarks(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditWatermarkTemplate>> callback);

    void queryWatermarks(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditWatermarkTemplate>> callback);

    void queryMusicCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> callback);

    /**
     * Three overloads exist. The typeId and keyword forms differ only in their third parameter, a
     * long or a String. A literal null can only be a String, so queryMusics(1, 20, null, cb)
     * resolves to the keyword form.
     */
    void queryMusics(int page, int pageSize, long typeId, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> callback);

    void queryMusics(int page, int pageSize, @Nullable String keyword, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> callback);

    void queryMusics(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> callback);

    /**
     * Filter categories and filter pages are both fetched per Type. The ids overload takes no
     * Type, so its ids alone pick the filters.
     */
    void queryFilterCategories(@NonNull XEditFilterTemplate.Type type, @NonNull XEditBaseApiCallBack<List<XEditCategory>> callback);

    void queryFilters(@NonNull XEditFilterTemplate.Type type, int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> callback);

    void queryFilters(@NonNull XEditFilterTemplate.Type type, int page, int pageSize, long typeId, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> callback);

    void queryFilters(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> callback);

    void queryBackgrounds(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditBackgroundTemplate>> callback);

    void queryBackgrounds(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditBackgroundTemplate>> callback);

    /**
     * Animations are paged per Type like filters, but unlike filters there is no category
     * overload.
     */
    void queryCgAnimations(@NonNull XEditCGAnimationTemplate.Type type, int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> callback);

    void queryCgAnimations(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> callback);

    void queryCGFonts(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGFontTemplate>> callback);

    void queryCGFonts(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGFontTemplate>> callback);

    /**
     * Floors follow the sticker pattern, with a long typeId for paging and a separate category
     * query at queryCgFloorCategories.
     */
    void queryCgFloors(int page, int pageSize, long typeId, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> callback);

    void queryCgFloors(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> callback);

    void queryCgFloorCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> callback);

    void queryCgFlowers(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> callback);

    void queryCgFlowers(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> callback);

    /**
     * Takes no paging arguments, so the whole list arrives in one callback.
     */
    void queryVoices(@NonNull XEditBaseApiCallBack<List<XEditVoice>> callback);

    /**
     * Each collect and uncollect pair keys an item by a long id, while the ids overloads of the
     * queries take String ids, so the two id forms are not interchangeable in these signatures.
     */
    void collectSticker(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void uncollectSticker(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void collectMusic(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void uncollectMusic(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void collectFilter(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void uncollectFilter(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void collectCGFloor(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void uncollectCGFloor(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void collectCGFlower(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void uncollectCGFlower(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void collectCGAnimation(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void uncollectCGAnimation(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void collectPublicMedia(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    void uncollectPublicMedia(long id, @NonNull XEditBaseApiCallBack<Void> callback);

    /**
     * The favourite queries use the same page and pageSize arguments as the catalogs, and the
     * animation and filter forms keep their Type parameter.
     */
    void queryMyCollectionCGAnimations(@NonNull XEditCGAnimationTemplate.Type type, int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGAnimationTemplate>> callback);

    void queryMyCollectionCGFloors(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGFloorTemplate>> callback);

    void queryMyCollectionCGFlowers(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditCGFlowerTemplate>> callback);

    void queryMyCollectionFilters(@NonNull XEditFilterTemplate.Type type, int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditFilterTemplate>> callback);

    void queryMyCollectionMusics(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditMusicTemplate>> callback);

    void queryMyCollectionStickers(int page, int pageSize, @NonNull XEditBaseApiCallBack<List<XEditStickerTemplate>> callback);

    /**
     * Neither section query takes paging arguments, so each returns its full list in one callback.
     */
    void queryMaterialMediaSections(@NonNull XEditBaseApiCallBack<List<XEditMediaSection>> callback);

    void queryProgramMediaSections(@NonNull XEditBaseApiCallBack<List<XEditMediaSection>> callback);

    /**
     * queryName is one nullable String; a null name is left out of the request, while the
     * columnId is always sent.
     */
    void queryPublicMedias(int page, int pageSize, @NonNull List<XEditMedia.Type> types, @Nullable String queryName, long columnId, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callback);

    /**
     * Takes a Size, media ids and an emptyOnError flag instead of paging, so results are looked
     * up per media id rather than per page.
     */
    void queryPublicMedias(@NonNull Size size, @NonNull List<String> mediaIds, boolean emptyOnError, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callback);

    /**
     * Takes types but neither a name nor a columnId, unlike the paged queryPublicMedias.
     */
    void queryMyCollectionPublicMedias(int page, int pageSize, @NonNull List<XEditMedia.Type> types, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callback);

    void queryProjectCategories(@NonNull XEditBaseApiCallBack<List<XEditCategory>> callback);

    /**
     * Projects are narrowed by categoryId, the name used here in place of the typeId used by the
     * other catalogs.
     */
    void queryProjects(int page, int pageSize, long categoryId, @NonNull XEditBaseApiCallBack<List<XEditProjectTemplate>> callback);

    void queryProjectConfigs(@NonNull XEditBaseApiCallBack<List<XEditProjectConfig>> callback);

    /**
     * The caller supplies apiUrl, so the endpoint is chosen on each call. keyword and ids are both
     * non-null, so a lookup by ids alone still has to pass some keyword.
     */
    void queryThirdPlatformMedias(@NonNull Size size, @NonNull String apiUrl, @NonNull String keyword, @NonNull List<String> ids, boolean emptyOnError, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callback);

    /**
     * Sends a local file path. musicToText and ccwMediaToText instead name media by id and bound
     * the span with startTime and endTime, whose unit the signatures do not fix.
     */
    void localMediaToText(@NonNull String path, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> callback);

    void musicToText(@NonNull String musicId, long startTime, long endTime, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> callback);

    /**
     * The callback carries a String, and the signature does not say whether it is a path, a URL or
     * something else.
     */
    void textToAudio(long voiceId, @NonNull String text, @NonNull XEditBaseApiCallBack<String> callback);

    /**
     * The listener may be null, and completion still comes through the Void callback.
     */
    void downloadFile(@NonNull String url, @NonNull String path, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Void> callback);

    /**
     * urls and paths are two separate lists with no progress listener. Nothing in the signature
     * ties their lengths together, so callers keep them aligned.
     */
    void downloadFiles(@NonNull List<String> urls, @NonNull List<String> paths, @NonNull XEditBaseApiCallBack<Void> callback);

    void sendFeedback(@NonNull String content, @NonNull XEditBaseApiCallBack<Void> callback);

    /**
     * Delivers a Long, the same result type as addProgramRecord, replaceProject and
     * createCcwFolder.
     */
    void uploadProject(long libraryId, long folderId, @NonNull String fileName, @NonNull String localPath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Long> callback);

    /**
     * Returns its String directly, one of the few members here that is not a callback call.
     */
    String getVideoShareWebUrl(@NonNull String materialName, @NonNull String h5Url);

    /**
     * Names its target by a single id, where uploadProject takes libraryId, folderId and fileName.
     */
    void uploadTemplateProject(long id, @NonNull String filePath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Void> callback);

    /**
     * targetUrl is optional here and is sent as null when absent.
     */
    void addProgramRecord(long recordId, @NonNull String title, long duration, long targetId, @Nullable String targetUrl, @NonNull XEditBaseApiCallBack<Long> callback);

    /**
     * Takes projectId in place of uploadProject's folderId and fileName, but keeps the same Long
     * callback.
     */
    void replaceProject(long libraryId, long projectId, @NonNull String localPath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Long> callback);

    /**
     * Both column queries take only a callback, so each list arrives whole.
     */
    void queryCcwColumns(@NonNull XEditBaseApiCallBack<List<XEditColumn>> callback);

    void queryPublicColumns(@NonNull XEditBaseApiCallBack<List<XEditColumn>> callback);

    /**
     * Takes both a columnId and a folderId, where queryPublicMedias takes only a columnId.
     */
    void queryCcwPublicMedias(int page, int pageSize, @NonNull List<XEditMedia.Type> types, @Nullable String keyword, long columnId, long folderId, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callback);

    void ccwMediaToText(@NonNull String mediaId, long startTime, long endTime, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> callback);

    /**
     * Credentials go in as plain Strings and the result is Void, so isCcwLogged is the call that
     * reports login state.
     */
    void loginCcw(@NonNull String account, @NonNull String password, @NonNull XEditBaseApiCallBack<Void> callback);

    /**
     * Answers with a List of String ids that the caller can compare with the ids it sent.
     */
    void queryCcwMediaExists(@NonNull List<String> ccwMediaIds, @NonNull XEditBaseApiCallBack<List<String>> callback);

    void queryCcwMediaDetail(long id, @NonNull XEditBaseApiCallBack<XEditMedia> callback);

    void queryCcwMedias(@NonNull Size size, @NonNull List<String> mediaIds, boolean emptyOnError, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callback);

    void queryCcwMyMedias(int page, int pageSize, @NonNull List<XEditMedia.Type> types, @Nullable String keyword, long folderId, @NonNull XEditBaseApiCallBack<List<XEditMedia>> callback);

    /**
     * refMobjectIds are Strings and refIds are Longs, passed as two independent lists.
     */
    void addCcwMediasRefLog(@NonNull String draftName, @NonNull List<String> refMobjectIds, @NonNull List<Long> refIds, @NonNull XEditBaseApiCallBack<Void> callback);

    void isCcwLogged(@NonNull XEditBaseApiCallBack<Boolean> callback);

    /**
     * Delivers a single String, while uploadCcwMedia delivers a map.
     */
    void uploadCcwMediaCover(long libraryId, long projectId, @NonNull String localPath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<String> callback);

    /**
     * lockTime is a raw long whose unit the signature does not state.
     */
    void lockCcwMedia(long mediaId, long lockTime, @NonNull XEditBaseApiCallBack<Void> callback);

    /**
     * Unlocks by mediaId alone, while lockCcwMedia also takes a lockTime.
     */
    void unlockCcwMedia(long mediaId, @NonNull XEditBaseApiCallBack<Void> callback);

    void queryCcwMediaLock(long id, @NonNull XEditBaseApiCallBack<XEditMediaLock> callback);

    /**
     * The callback carries a HashMap from Long to String rather than one id.
     */
    void uploadCcwMedia(long libraryId, long folderId, @NonNull String fileName, @NonNull String localPath, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<HashMap<Long, String>> callback);

    /**
     * ccwMediaId is a String with no nullness annotation, unlike the long ids used by the other
     * Ccw media calls.
     */
    void queryCcwMediaUrl(String ccwMediaId, @NonNull XEditBaseApiCallBack<String> callback);

    /**
     * Takes both a columnId and a parent folderId, plus the new folder's name, and delivers a
     * Long.
     */
    void createCcwFolder(long columnId, long folderId, @NonNull String folderName, @NonNull XEditBaseApiCallBack<Long> callback);

}
