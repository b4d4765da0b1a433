/*
 * Declares the Retrofit service interface for the app's back end. Each method maps to one HTTP
 * request, and Retrofit runs it when the returned Observable is subscribed. Relative paths resolve
 * against the Retrofit instance's base URL. The methods fall into a few groups: login and session
 * calls for a public (phone) family and a private (member) family; tool calls for speech,
 * transcription and upload; and, for each material kind, a group list, a paged list, a lookup of
 * several ids at once, a collect toggle and a per-user collection list. The "media/internal" calls
 * also take an X-CSRF-Token header and carry a fixed X-User-Agent header. Every method sends
 * "Cache-Control: no-store", so OkHttp's cache neither answers from nor stores these exchanges.
 */
package com.ds.jszs.api;

import androidx.annotation.Nullable;

import com.ds.jszs.entity.BaseResponseResult;
import com.ds.jszs.entity.CcwMaterialInfo;
import com.ds.jszs.entity.CcwTmpMaterialInfo;
import com.ds.jszs.entity.CcwToken;
import com.ds.jszs.entity.Column;
import com.ds.jszs.entity.LoginMode;
import com.ds.jszs.entity.MaterialList;
import com.ds.jszs.entity.MediaSection;
import com.ds.jszs.entity.MediaTextInfo;
import com.ds.jszs.entity.ProjectConfig;
import com.ds.jszs.entity.PublicMaterialInfo;
import com.ds.jszs.entity.ThirdPlatformMaterialInfo;
import com.ds.jszs.entity.UploadResult;
import com.ds.jszs.entity.User;
import com.ds.jszs.entity.Voice;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * @ClassName Api
 * @Description 后台服务接口
 */
public interface Api {

    @GET("jszs/public/config")
    @Headers({"Cache-Control: no-store"})
    Observable<LoginMode> getLoginMode();

    /**
     * 登录方式查询
     */
    @GET
    @Headers({"Cache-Control: no-store"})
    Observable<LoginMode> getLoginMode(@Url String url);

    /**
     * The private (member) family reads its session as User.Staff from members/current. The public
     * family's check below returns a plain User instead, so callers must pick the variant that
     * matches the login they used.
     */
    @GET("jszs/internal/members/current")
    @Headers({"Cache-Control: no-store"})
    Observable<User.Staff> getPrivateUserValidity();

    /**
     * 请求用户信息
     */
    @GET("jszs/internal/user/verify")
    @Headers({"Cache-Control: no-store"})
    Observable<User> getPublicUserValidity();

    /**
     * 手机号登录
     */
    @Headers({"Cache-Control: no-store"})
    @POST("jszs/public/phone/login")
    Observable<User> publicLogin(@Body HashMap<String, Object> params);

    /**
     * 注册
     */
    @Headers({"Cache-Control: no-store"})
    @POST("jszs/public/phone/register")
    Observable<User> publicRegister(@Body HashMap<String, Object> params);

    /**
     * Unlike publicLogin and publicRegister, this path has no "jszs/" prefix. The HashMap is
     * serialized whole by the configured converter; no keys are fixed here, so the field names
     * come entirely from the caller.
     */
    @Headers({"Cache-Control: no-store"})
    @POST("internal/members/login")
    Observable<User> privateLogin(@Body HashMap<String, Object> body);

    /**
     * Neither logout declares a body. For a POST, Retrofit then sends an empty request body. The
     * public and private logouts differ only in path, mirroring the two login families.
     */
    @Headers({"Cache-Control: no-store"})
    @POST("jszs/internal/user/logout")
    Observable<String> publicLogout();

    /**
     * This is the private-family logout. Like privateLogin, it lives under "internal/members"
     * without the "jszs/" prefix.
     */
    @Headers({"Cache-Control: no-store"})
    @POST("internal/members/current/logout")
    Observable<String> privateLogout();

    /**
     * 添加节目记录
     */
    @Headers({"Cache-Control: no-store"})
    @POST("jszs/internal/program/records")
    Observable<Long> addProgramRecord(@Body Map<String, Object> body);

    /**
     * 获取节目配置列表
     */
    @GET("jszs/integral/config/program")
    @Headers({"Cache-Control: no-store"})
    Observable<List<ProjectConfig>> getProjectConfigs();

    /**
     * APP相关
     */
    @Headers({"Cache-Control: no-store"})
    @POST("jszs/public/phone/send-code")
    Observable<BaseResponseResult<Boolean>> requestAuthCode(@Body Map<String, Object> params);

    /**
     * The static Content-Type overrides the converter's type to form encoding, but the whole body
     * is the single String passed in. No form field name is added here, so any key=value layout
     * must already be present in the string.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded", "Cache-Control: no-store"})
    @POST("jszs/internal/user/start_use")
    Observable<String> startUse(@Body String accessToken);

    /**
     * This mirrors startUse: the same form-encoded Content-Type header and one raw String body,
     * sent to the stop_use path.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded", "Cache-Control: no-store"})
    @POST("jszs/internal/user/stop_use")
    Observable<String> stopUse(@Body String accessToken);

    /**
     * Like requestAuthCode and sendSuggestion, this result is wrapped in BaseResponseResult. Most
     * other methods here return the payload type directly, so callers unwrap it differently.
     */
    @Headers({"Cache-Control: no-store"})
    @POST("jszs/internal/user/open_app")
    Observable<BaseResponseResult<Long>> openApp(@Body HashMap<String, Object> params);

    /**
     * The int is appended as the query parameter DFSX-DYNAMIC-TIME; for example, time 30 gives
     * ".../voice/synthetic?DFSX-DYNAMIC-TIME=30". The same parameter name appears on six methods
     * here: this one, uploadMaterial, bindTemplateProject, bindCcwMaterials, replaceCcwProject and
     * replaceCcwMaterialCover.
     */
    @Headers({"Cache-Control: no-store"})
    @POST("jszs/internal/tools/voice/synthetic")
    Observable<String> textToAudio(@Query("DFSX-DYNAMIC-TIME") int time, @Body Map<String, Object> params);

    /**
     * Each map entry becomes one query parameter built from the value's toString. An empty map
     * adds none. A null key or value makes Retrofit throw while building the request, before
     * anything is sent.
     */
    @GET("jszs/internal/tools/voices")
    @Headers({"Cache-Control: no-store"})
    Observable<List<Voice>> getVoices(@QueryMap Map<String, Object> params);

    /**
     * This returns the uploader address as a bare String rather than an entity. The other uploader
     * lookups (project template, my CCW materials, CCW column) follow the same String-returning
     * shape.
     */
    @GET("jszs/internal/tools/audio/uploader")
    @Headers({"Cache-Control: no-store"})
    Observable<String> getAudioToTextUploaderUrl();

    /**
     * The id is substituted into one path segment. Because the path is not marked encoded,
     * Retrofit percent-encodes it, so an id like "a/b" becomes "a%2Fb" and cannot split the
     * segment. The query map adds any further parameters.
     */
    @GET("jszs/internal/tools/audio/{mobject-id}/to/text")
    @Headers({"Cache-Control: no-store"})
    Observable<MediaTextInfo> mediaToText(@Path("mobject-id") String mobjectId,
                                          @QueryMap HashMap<String, Object> params);

    /**
     * This has the same shape as mediaToText, with a music id in a different path segment. Both
     * return MediaTextInfo and take their extra parameters from a query map.
     */
    @GET("jszs/internal/tools/music/{music-id}/to/text")
    @Headers({"Cache-Control: no-store"})
    Observable<MediaTextInfo> musicToText(@Path("music-id") String musicId, @QueryMap HashMap<String, Object> params);

    /**
     * This is the collect toggle pattern shared by filters, music, stickers, public materials and
     * subtitles. It is a PUT on ".../materials/{id}/collect" with a JSON-labelled Boolean body;
     * for example, id 42 targets ".../template/materials/42/collect". Each "...Multi" lookup below
     * takes all its ids as one String placed in a single encoded path segment.
     */
    @Headers({"Content-Type: application/json", "Cache-Control: no-store"})
    @PUT("jszs/internal/template/materials/{material-id}/collect")
    Observable<String> collectFilterMaterial(@Path("material-id") long materialId, @Body Boolean body);

    /**
     * 获取所有组的列表
     */
    @GET("jszs/internal/template/groups")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Group>> getFilterGroups(@QueryMap Map<String, Object> params);

    /**
     * 获得滤镜的列表
     */
    @GET("jszs/internal/template/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getFilterMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取多个滤镜
     */
    @GET("jszs/internal/templates/{fx-ids}")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Material>> getFilterMaterialsMulti(@Path("fx-ids") String materialId);

    /**
     * 获取变速的列表
     */
    @GET("jszs/internal/speed-ramping/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getSpeedMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取多个变速
     */
    @GET("jszs/internal/speed-ramping/{speed-ids}")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Material>> getSpeedMaterialsMulti(@Path("speed-ids") String materialId);

    /**
     * 获取水印的列表
     */
    @GET("jszs/internal/watermark/materials/full")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getWatermarkMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取多个水印
     */
    @GET("jszs/internal/watermarks/{watermark-ids}")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Material>> getWatermarkMaterialsMulti(@Path("watermark-ids") String materialId);

    /**
     * 获取背景的列表
     */
    @GET("jszs/internal/background/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getBackgroundMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取多个背景(边框/模版/蒙版)
     */
    @GET("jszs/internal/backgrounds/{background-ids}")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Material>> getBackgroundMaterialsMulti(@Path("background-ids") String materialId);

    /**
     * 获取字体的列表
     */
    @GET("jszs/internal/font/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getFontMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取多个字体
     */
    @GET("jszs/internal/fonts/{font-ids}")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Material>> getFontMaterialsMulti(@Path("font-ids") String materialId);

    /**
     * 获取所有物料分组列表
     */
    @GET("jszs/internal/third/repository/material")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MediaSection>> getMaterialMediaSections();

    /**
     * 获取节目分组列表
     */
    @GET("jszs/internal/third/repository/program")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MediaSection>> getProgramMediaSections();

    /**
     * This is the music collect toggle, identical in form to the filter one. Note that
     * getMusicGroups and getStickerGroups take no query map, unlike getFilterGroups.
     */
    @Headers({"Content-Type: application/json", "Cache-Control: no-store"})
    @PUT("jszs/internal/music/materials/{material-id}/collect")
    Observable<String> collectMusicMaterial(@Path("material-id") long materialId, @Body Boolean body);

    /**
     * 获取所有组的列表
     */
    @GET("jszs/internal/music/groups")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Group>> getMusicGroups();

    /**
     * 获得音乐的列表
     */
    @GET("jszs/internal/music/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getMusicMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取多个音乐
     */
    @GET("jszs/internal/musics/{music-ids}")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Material>> getMusicMaterialsMulti(@Path("music-ids") String path);

    /**
     * This is the sticker collect toggle. The user's collected stickers come back from the sticker
     * collections endpoint as a MaterialList.
     */
    @Headers({"Content-Type: application/json", "Cache-Control: no-store"})
    @PUT("jszs/internal/sticker/materials/{material-id}/collect")
    Observable<String> collectStickerMaterial(@Path("material-id") long materialId, @Body Boolean body);

    /**
     * 获取所有组的列表
     */
    @GET("jszs/internal/sticker/groups")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Group>> getStickerGroups();

    /**
     * 获得贴纸的列表
     */
    @GET("jszs/internal/sticker/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getStickerMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取多个贴纸
     */
    @GET("jszs/internal/stickers/{sticker-ids}")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Material>> getStickerMaterialsMulti(@Path("sticker-ids") String path);

    /**
     * Public materials use the "share" path segment for collecting, listing and the user's
     * collections alike. Their media details come from the separate mobjects lookup, which also
     * sends the X-User-Agent header.
     */
    @Headers({"Content-Type: application/json", "Cache-Control: no-store"})
    @PUT("jszs/internal/share/materials/{material-id}/collect")
    Observable<String> collectPublicMaterial(@Path("material-id") long materialId, @Body Boolean body);

    /**
     * 获取所有组的列表
     */
    @GET("jszs/internal/share/columns")
    @Headers({"Cache-Control: no-store"})
    Observable<List<Column>> getPublicAllColumns();

    /**
     * 获得公共素材的列表
     */
    @GET("jszs/internal/share/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getPublicMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取多个媒体对象的媒体信息
     */
    @GET("jszs/internal/mobjects/{mobject-ids}")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<List<PublicMaterialInfo>> getPublicMaterialsMediaInfo(@Path("mobject-ids") String path);

    /**
     * Subtitles have a single collect endpoint, while animations, base plates and styles are
     * listed separately. Each of those three also has its own per-user collection list.
     */
    @Headers({"Content-Type: application/json", "Cache-Control: no-store"})
    @PUT("jszs/internal/subtitle/materials/{material-id}/collect")
    Observable<String> collectSubtitleMaterial(@Path("material-id") long materialId, @Body Boolean body);

    /**
     * 获取字幕动画的列表
     */
    @GET("jszs/internal/subtitle/animation")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getSubtitleAnimations(@QueryMap Map<String, Object> params);

    /**
     * 获取多个字幕
     */
    @GET("jszs/internal/subtitles/{cg-ids}")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Material>> getSubtitleMaterialsMulti(@Path("cg-ids") String path);

    /**
     * 获取所有组的列表
     */
    @GET("jszs/internal/subtitle/baseplate/groups")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Group>> getSubtitleBasePlateGroups();

    /**
     * 获得字幕版式的列表
     */
    @GET("jszs/internal/subtitle/baseplate")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getSubtitleBasePlates(@QueryMap Map<String, Object> params);

    /**
     * 获得字幕样式的列表
     */
    @GET("jszs/internal/subtitle/style")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getSubtitleStyles(@QueryMap Map<String, Object> params);

    /**
     * Every collection list reads "members/current/<kind>/collections" with a query map and
     * returns the same MaterialList type as the browsing lists, so one parser handles both.
     */
    @GET("jszs/internal/members/current/share/collections")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getPublicMyCollection(@QueryMap Map<String, Object> params);

    /**
     * This lists collected filters, which live under the "template" segment, matching
     * collectFilterMaterial's path.
     */
    @GET("jszs/internal/members/current/template/collections")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getMyCollectionFilterMaterials(@QueryMap Map<String, Object> params);

    /**
     * This lists collected music, matching the path segment used by collectMusicMaterial.
     */
    @GET("jszs/internal/members/current/music/collections")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getMyCollectionMusicMaterials(@QueryMap Map<String, Object> params);

    /**
     * This lists collected stickers, matching the path segment used by collectStickerMaterial.
     */
    @GET("jszs/internal/members/current/sticker/collections")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getMyCollectionStickerMaterials(@QueryMap Map<String, Object> params);

    /**
     * Subtitle collections are split by sub-kind, so animations, base plates and styles each need
     * their own request.
     */
    @GET("jszs/internal/members/current/subtitle/animation/collections")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getMyCollectionSubtitleAnimationMaterials(@QueryMap Map<String, Object> params);

    /**
     * This lists collected subtitle base plates and uses the same query map conventions as
     * getSubtitleBasePlates.
     */
    @GET("jszs/internal/members/current/subtitle/baseplate/collections")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getMyCollectionSubtitleBasePlatesMaterials(@QueryMap Map<String, Object> params);

    /**
     * This lists collected subtitle styles, the last of the three subtitle collection lists.
     */
    @GET("jszs/internal/members/current/subtitle/style/collections")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getMyCollectionSubtitleStyleMaterials(@QueryMap Map<String, Object> params);

    /**
     * 上传文件
     *
     * @param url 上传地址
     * @return 上传结果
     */
    @Multipart
    @Headers({"Cache-Control: no-store"})
    @POST
    Observable<UploadResult> uploadMaterial(@Url String url, @Query("DFSX-DYNAMIC-TIME") int timeSecond, @Part MultipartBody.Part file);

    /**
     * 获取草稿(视频工程模版)分组列表
     */
    @GET("jszs/internal/prj-template/groups")
    @Headers({"Cache-Control: no-store"})
    Observable<List<MaterialList.Group>> getProjectGroups();

    /**
     * This GET and bindTemplateProject's POST share the path "prj-template/materials". Only the
     * HTTP method distinguishes listing from binding.
     */
    @GET("jszs/internal/prj-template/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<MaterialList> getProjectMaterials(@QueryMap Map<String, Object> params);

    /**
     * 获取创作王的token
     */
    @GET("jszs/internal/user/ccw/media/token")
    @Headers({"Cache-Control: no-store"})
    Observable<CcwToken> getCcwToken();

    /**
     * 创作王相关
     */
    /**
     * 获取工程模版上传工具链接
     */
    @GET("jszs/internal/prj-template/uploader")
    @Headers({"Cache-Control: no-store"})
    Observable<String> getTemplateProjectUploaderUrl();

    /**
     * 绑定工程模版
     */
    @POST("jszs/internal/prj-template/materials")
    @Headers({"Cache-Control: no-store"})
    Observable<Long> bindTemplateProject(@Query("DFSX-DYNAMIC-TIME") int timeSeconds, @Body Map<String, Object> params);

    /**
     * This checks a CCW session and returns the raw String response. When csrfToken is null,
     * Retrofit leaves the X-CSRF-Token header out instead of sending an empty value; the fixed
     * X-User-Agent header is still sent.
     */
    @GET("media/internal/users/current")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<String> ccwTokenValidity(@Header("X-CSRF-Token") @Nullable String csrfToken);

    /**
     * 获取创作王所有栏目列表
     */
    @GET("media/internal/columns/all")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<List<Column>> getCcwAllColumns(@Header("X-CSRF-Token") @Nullable String csrfToken);

    /**
     * 获取绑定媒体的素材列表(我的素材)
     */
    @GET("media/internal/users/current/media")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<MaterialList> getCcwMyMaterials(@Header("X-CSRF-Token") @Nullable String csrfToken, @QueryMap Map<String, Object> params);

    /**
     * This returns the uploader address for the user's own CCW materials. The per-column variant
     * below needs a column id in addition to the CSRF token.
     */
    @GET("media/internal/users/current/uploader")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<String> getCcwMyMaterialUploaderUrl(@Header("X-CSRF-Token") @Nullable String csrfToken);

    /**
     * 获取创作王相关栏目相关素材列表
     */
    @GET("media/internal/media")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<MaterialList> getCcwPublicMaterials(@Header("X-CSRF-Token") @Nullable String csrfToken, @QueryMap Map<String, Object> params);

    /**
     * The long column id is written into the path as its decimal form; for example, 7 gives
     * "media/internal/uploader/7".
     */
    @GET("media/internal/uploader/{column-id}")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<String> getCcwPublicMaterialUploaderUrl(@Header("X-CSRF-Token") @Nullable String csrfToken, @Path("column-id") long columnId);

    /**
     * 获取创作王媒体素材详情
     */
    @GET("media/internal/media/{media-id}")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<MaterialList.Material> getCcwMaterialDetail(@Header("X-CSRF-Token") @Nullable String csrfToken, @Path("media-id") long materialId);

    /**
     * 查询临时媒体文件信息
     */
    @GET("jszs/internal/tools/tmp_media/{id}")
    @Headers({"Cache-Control: no-store"})
    Observable<CcwTmpMaterialInfo> getCcwMaterialTmpMediaInfo(@Header("X-CSRF-Token") @Nullable String csrfToken, @Path("id") String id);

    /**
     * 通过媒体id查询媒体服务媒体信息
     */
    @POST("media/internal/media/mobjects/with-source")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<List<CcwMaterialInfo>> getCcwMaterialsMediaInfo(@Header("X-CSRF-Token") @Nullable String csrfToken, @Body List<String> mediaIds);

    /**
     * 获取素材锁定状态
     */
    @GET("media/internal/media/{media-id}/lock")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<String> getCcwMaterialLock(@Header("X-CSRF-Token") @Nullable String csrfToken, @Path("media-id") long mediaId);

    /**
     * 解除素材锁定状态
     */
    @POST("media/internal/media/{media-id}/unlock")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<String> unlockCcwMaterial(@Header("X-CSRF-Token") @Nullable String csrfToken, @Path("media-id") long mediaId);

    /**
     * 创建文件夹
     */
    @POST("media/internal/folders")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<Long> createCcwFolder(@Header("X-CSRF-Token") @Nullable String csrfToken, @Body Map<String, Object> params);

    /**
     * 绑定ccw媒体
     * 返回素材列表
     */
    @POST("media/internal/media")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<HashMap<Long, String>> bindCcwMaterials(@Header("X-CSRF-Token") @Nullable String csrfToken, @Query("DFSX-DYNAMIC-TIME") int timeSeconds,
                                                       @Body Map<String, Object> params);

    /**
     * 替换媒体素材
     */
    @POST("media/internal/nle/media/replace")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<String> replaceCcwProject(@Header("X-CSRF-Token") @Nullable String csrfToken, @Query("DFSX-DYNAMIC-TIME") int timeSeconds,
                                         @Body Map<String, Object> params);

    /**
     * 记录ccw素材使用日志
     */
    @POST("media/internal/media/{media-ids}/logs")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<String> addCcwMaterialsLog(@Header("X-CSRF-Token") @Nullable String csrfToken, @Path("media-ids") String mediaIds,
                                          @Body Map<String, Object> params);

    /**
     * 锁定素材
     */
    @POST("media/internal/media/{media-id}/lock")
    @Headers({"X-User-Agent:app-edit", "Content-Type: application/json", "Cache-Control: no-store"})
    Observable<String> lockCcwMaterial(@Header("X-CSRF-Token") @Nullable String csrfToken, @Path("media-id") long mediaId, @Body long time);

    /**
     * 修改素材封面
     */
    @POST("media/internal/media/{material-id}/cover/{cover-id}/replace")
    @Headers({"X-User-Agent:app-edit", "Cache-Control: no-store"})
    Observable<String> replaceCcwMaterialCover(@Header("X-CSRF-Token") @Nullable String csrfToken, @Path("material-id") long materialId,
                                               @Path("cover-id") String serverId, @Query("DFSX-DYNAMIC-TIME") int timeSeconds);

    /**
     * 反馈留言
     */
    @Headers({"Cache-Control: no-store"})
    @POST("jszs/internal/user/suggestions")
    Observable<BaseResponseResult<Boolean>> sendSuggestion(@Body Map<String, Object> params);

    /**
     * 获取第三方平台物料的媒体信息
     */
    @Headers({"Cache-Control: no-store"})
    @POST
    Observable<List<ThirdPlatformMaterialInfo>> getThirdPlatformMaterialsMediaInfo(@Url String url, @Body List<String> mediaIds);

}
