/*
 * Hosts a third-party media section's web page inside an AgentWeb view and connects the page's
 * script to native selection callbacks. onViewCreated reads the select mode, the section and the
 * allowed media types from the arguments. buildAgentWeb then adds those types as a mediaType query
 * parameter, registers the DfsxNativeJszs bridge and loads the page. Page script calls
 * selectMedia, unselectMedia and previewMedia on a WebView bridge thread, and each posts its
 * listener work to the main thread. Choices made in native preview dialogs go back to the page
 * through DfsxWebJszs.selectMedia and DfsxWebJszs.unselectMedia. currentPageUrl is updated by the
 * web client and decides whether getUserInfo hands the user token to the page.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditUser;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebViewClient;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XEditThirdPlatformMediaSelectFragment extends Fragment {

    /**
     * Argument keys read in onViewCreated: this one carries an XEditMediaSection, the next an
     * XEditMediaSelectMode, and each is read back with getSerializable.
     */
    public static final String KEY_THIRD_PLATFORM_MEDIA_SECTION = "com.ds.xedit.THIRD_PLATFORM_AUDIO_MEDIA_SECTION";
    public static final String KEY_THIRD_PLATFORM_MEDIA_SELECT_MODE = "com.ds.xedit.THIRD_PLATFORM_AUDIO_SELECT_MODE";

    /**
     * Carries a List of XEditMedia.Type, stored as a Serializable, which limits the types the page
     * may offer and the bridge accepts.
     */
    public static final String KEY_THIRD_PLATFORM_MEDIA_TYPES = "com.ds.xedit.THIRD_PLATFORM_MEDIA_TYPES";

    /**
     * Callback contract for the host. The bridge methods post onMediaSelectClick and
     * onMediaCancelSelectClick to the main thread. onGetSelectedMediaIds is asked for its list
     * when a preview dialog is built, to seed that dialog's selected state.
     */
    public interface OnThirdPlatformMediaSelectListener {
        /**
         * 点击选择具体素材
         */
        void onMediaSelectClick(XEditMedia media);

        /**
         * 点击取消选择具体素材
         */
        void onMediaCancelSelectClick(XEditMedia media);

        /**
         * 获取之前选择过的素材ID
         */
        ArrayList<String> onGetSelectedMediaIds();
    }
    /**
     * Optional: every use checks it for null, so without a listener the page still gets its
     * answers but selection events are dropped.
     */
    private OnThirdPlatformMediaSelectListener onThirdPlatformMediaSelectListener;

    /**
     * Debounce window in milliseconds for previewMedia, checked inclusively. Example: after an
     * accepted call at t=1000, a call at 1500 is ignored (1500-1000 <= 500) and a call at 1501 is
     * accepted.
     */
    private static int MIN_PREVIEW_CLICK_DELAY_TIME = 500;
    /**
     * Time of the last accepted preview from System.currentTimeMillis; starting at 0 lets the
     * first preview through.
     */
    private long lastPreviewClickTime = 0;

    private Context context;
    /**
     * Supplies the page URL and the scheme that prefixes media IDs. buildAgentWeb,
     * cancelSelectMedia and the bridge all dereference it, so it must arrive in the arguments.
     */
    private XEditMediaSection mediaSection; //三方平台section
    /**
     * Allowed types: sent to the page as numeric codes, and used by the bridge to reject payloads
     * whose type is not in this list.
     */
    private List<XEditMedia.Type> mediaTypes;
    /**
     * Stays ADD unless the arguments carry another mode. REPLACE makes selectMedia return false
     * and switches previews to single choice with cutting disabled.
     */
    private XEditMediaSelectMode selectMode = XEditMediaSelectMode.ADD; //选择方式

    private AgentWeb mAgentWeb;
    private AgentWebUIControllerImplBase mAgentWebUIController;
    private MiddlewareWebChromeBase mMiddleWareWebChrome;
    private MiddlewareWebClientBase mMiddleWareWebClient;

    /**
     * Written by onPageStarted and read by getUserInfo on the bridge thread, hence volatile. It is
     * null until the first page starts, so isSectionOrigin returns false before then.
     */
    private volatile String currentPageUrl;

    public void setOnThirdPlatformMediaSelectListener(OnThirdPlatformMediaSelectListener onThirdPlatformMediaSelectListener) {
        this.onThirdPlatformMediaSelectListener = onThirdPlatformMediaSelectListener;
    }

    /**
     * Tells the page to deselect a media. The page knows IDs without the section scheme, so for
     * scheme "abc:" the ID "abc:42" is sent as "42". Before buildAgentWeb has assigned mAgentWeb
     * this does nothing.
     */
    public void cancelSelectMedia(XEditMedia media) {
        if (mAgentWeb == null) {
            return;
        }

        String mediaId = media.getId();
        //去掉scheme前缀
        if (mediaId.startsWith(mediaSection.getScheme())) {
            mediaId = mediaId.replace(mediaSection.getScheme(), "");
        }
        // quickCallJs passes the stripped ID as the argument of the page's
        // DfsxWebJszs.unselectMedia function.
        mAgentWeb.getJsAccessEntrace().quickCallJs("DfsxWebJszs.unselectMedia", mediaId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Cached for showError toasts; it stays null until the view is created.
        context = getContext();
        View view = inflater.inflate(R.layout.xedit_third_platform_media_select_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //读取传递的参数
        if (getArguments() != null) {
            Serializable selectMode = getArguments().getSerializable(KEY_THIRD_PLATFORM_MEDIA_SELECT_MODE);
            if (selectMode instanceof XEditMediaSelectMode) {
                this.selectMode = (XEditMediaSelectMode) selectMode;
            }

            Serializable mediaSection = getArguments().getSerializable(KEY_THIRD_PLATFORM_MEDIA_SECTION);
            if (mediaSection instanceof XEditMediaSection) {
                this.mediaSection = (XEditMediaSection) mediaSection;
            }

            Serializable mediaTypes = getArguments().getSerializable(KEY_THIRD_PLATFORM_MEDIA_TYPES);
            // Only the container is type-checked; the cast of its elements to XEditMedia.Type is
            // unchecked.
            if (mediaTypes instanceof List) {
                this.mediaTypes = (List<XEditMedia.Type>)mediaTypes;
            }
        }

        buildAgentWeb(view);
    }

    /**
     * Builds the section URL, configures AgentWeb with strict security checks, the custom web
     * client and the DfsxNativeJszs bridge, extends the user agent and loads the page. mAgentWeb
     * is assigned only by go at the end, so JS calls from cancelSelectMedia are skipped until
     * then.
     */
    private void buildAgentWeb(View view) {
        int themeColor = Color.parseColor("#ED4040");

        Uri webUrl = Uri.parse(mediaSection.getUrl());
        // Joins the type codes with commas: for example [IMAGE, VIDEO] gives "1,2", which is
        // appended as the mediaType query parameter.
        StringBuilder buffer = new StringBuilder();
        for (XEditMedia.Type type : mediaTypes) {
            buffer.append(materialTypeIntTransform(type));
            buffer.append(",");
        }
        // Drops the trailing comma. An empty type list adds no parameter, so the section URL loads
        // unchanged.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
            Uri.Builder builder = webUrl.buildUpon();
            builder.appendQueryParameter("mediaType", buffer.toString());
            webUrl = builder.build();
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The bridge object is exposed to page script under the name DfsxNativeJszs, and
        // mWebViewClient receives the navigation callbacks below.
        AgentWeb.PreAgentWeb build = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view.findViewById(R.id.xedit_third_platform_media_select_container), lp)
                .useDefaultIndicator(themeColor, themeColor)
                .setWebView(null)
                .setWebLayout(null)
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setWebViewClient(mWebViewClient)
                .setPermissionInterceptor(null)
                .setWebChromeClient(null)
                .interceptUnkownUrl()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(mAgentWebUIController)
                .setMainFrameErrorView(com.just.agentweb.R.layout.agentweb_error_page, 0)
                .useMiddlewareWebChrome(mMiddleWareWebChrome)
                .useMiddlewareWebClient(mMiddleWareWebClient)
                .addJavascriptInterface("DfsxNativeJszs", new JavaScriptInterface())
                .createAgentWeb()
                .ready();

        // Appends the service's user agent text to the default one after ready() and before go(),
        // so the first page request already carries it.
        AgentWeb agentWeb = build.get();
        agentWeb.getAgentWebSettings().getWebSettings()
                .setUserAgentString(agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString()
                        .concat(XEditServiceManager.getInstance().getService().getUserAgent()));

        // go starts the load and returns the instance kept for lifecycle forwarding and JS calls.
        mAgentWeb = build.go(webUrl.toString());
    }

    /**
     * Records each page's start URL for the token origin check, and hands URLs that do not begin
     * with "http" to other apps instead of the WebView.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // The request-based overload delegates to the string overload so both callback variants
        // take the same path.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    static boolean isSectionOrigin(String url, XEditMediaSection mediaSection) {
        if (TextUtils.isEmpty(url) || mediaSection == null || TextUtils.isEmpty(mediaSection.getUrl())) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri section = Uri.parse(mediaSection.getUrl());
        return section.getHost() != null
                && section.getHost().equalsIgnoreCase(page.getHost())
                && section.getScheme() != null
                && section.getScheme().equalsIgnoreCase(page.getScheme())
                && section.getPort() == page.getPort();
    }

    /**
     * Maps a type code from a page payload to the enum: 3 becomes AUDIO, while an unlisted code
     * such as 7 becomes UNKNOWN.
     */
    private static XEditMedia.Type mediaTypeTransform(int type) {
        switch (type) {
            case -1:
                return XEditMedia.Type.FOLDER;
            case 1:
                return XEditMedia.Type.IMAGE;
            case 2:
                return XEditMedia.Type.VIDEO;
            case 3:
                return XEditMedia.Type.AUDIO;
            default:
                return XEditMedia.Type.UNKNOWN;
        }
    }
    /**
     * Reverse of mediaTypeTransform for the mediaType query parameter. Any type not listed here,
     * such as UNKNOWN, becomes 0, which mediaTypeTransform in turn maps to UNKNOWN.
     */
    private static int materialTypeIntTransform(XEditMedia.Type type) {
        switch (type) {
            case FOLDER:
                return -1;
            case IMAGE:
                return 1;
            case VIDEO:
                return 2;
            case AUDIO:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Bridge methods run off the main thread, so the toast is shown directly only when already on
     * the main looper's thread and otherwise posted through XEditBaseThread.
     */
    private void showError(String error) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            XEditToastHelper.getInstance().showError(XEditThirdPlatformMediaSelectFragment.this.context, error);
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<String>(error) {
                @Override
                public void run(String param) {
                    XEditToastHelper.getInstance().showError(XEditThirdPlatformMediaSelectFragment.this.context, param);
                }
            });
        }
    }

    private class JavaScriptInterface {
        @JavascriptInterface
        public String getUserInfo() {
            XEditUser user = XEditServiceManager.getInstance().getService().getCurrentUser();
            String username = "";
            String nickname = "";
            String thirdPlatformId = "";
            if (user != null) {
                username = user.getUsername() != null ? user.getUsername() : "";
                nickname = user.getNickname() != null ? user.getNickname() : "";
                thirdPlatformId = user.getThirdPlatformUserId() != null ? user.getThirdPlatformUserId() : "";
            }
            Map<String,Object> userInfo = new HashMap<>();
            // The token is given only while the current page shares the section URL's origin.
            // After the page moves to another origin, currentPageUrl changes and the token is "".
            if (isSectionOrigin(currentPageUrl, mediaSection)) {
                userInfo.put("token", XEditServiceManager.getInstance().getService().getUserToken());
            } else {
                userInfo.put("token", "");
            }
            userInfo.put("username", username);
            userInfo.put("nickname", nickname);
            userInfo.put("third_user_id", thirdPlatformId);
            userInfo.put("is_verified", XEditServiceManager.getInstance().getService().getCurrentSystemIsPublicMode());

            JSONObject jsonObject = new JSONObject(userInfo);
            return jsonObject.toString();
        }

        @JavascriptInterface
        public boolean selectMedia(String mediaInfo) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                // With a Map of Object as the target, Gson reads every JSON number as a Double,
                // which is why type, duration and size are cast through double. A missing numeric
                // field fails to unbox, and that exception is caught below.
                Map<String,Object> map = gson.fromJson(mediaInfo, type);

                // A non-string id throws ClassCastException, which is also reported through the
                // catch below.
                String mediaId = (String) map.get("id");
                if (TextUtils.isEmpty(mediaId)) {
                    showError("素材ID为空");
                    return false;
                }

                double typeDouble = (double) map.get("type");
                // Example: type 2.0 becomes 2 and then VIDEO, and is rejected unless VIDEO is in
                // mediaTypes.
                XEditMedia.Type mediaType = mediaTypeTransform((int) typeDouble);
                if (!XEditThirdPlatformMediaSelectFragment.this.mediaTypes.contains(mediaType)) {
                    showError("不支持的素材类型");
                    return false;
                }

                String name = (String) map.get("name");
                String playUrl = (String) map.get("url");
                String coverUrl = (String) map.get("coverUrl"); 
                // Images get a fixed 5000 ms. Other types convert seconds to milliseconds with
                // truncation, so 2.5 becomes 2500, and a missing duration is a parse error.
                long duration = mediaType == XEditMedia.Type.IMAGE ? 5 * 1000 : (long)((double) map.get("duration") * 1000);
                // The fractional part of size is dropped by the cast to long.
                long size = (long)(double) map.get("size");

                // The section scheme is passed with the page's raw ID. cancelSelectMedia and the
                // preview callbacks strip that scheme from getId() before sending an ID back to
                // the page.
                XEditMedia media = XEditMedia.mediaFromThirdPlatform(mediaSection.getScheme(), mediaId,
                        name, playUrl, coverUrl, mediaType, duration, size);

                // The listener runs later on the main thread, so this method returns before the
                // host has seen the media.
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<XEditMedia>(media) {
                    @Override
                    public void run(XEditMedia param) {
                        if (onThirdPlatformMediaSelectListener != null) {
                            onThirdPlatformMediaSelectListener.onMediaSelectClick(param);
                        }
                    }
                });

                // In REPLACE mode the listener is still notified, but the page is told false.
                if (selectMode == XEditMediaSelectMode.REPLACE) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                showError("解析素材信息错误");
                return false;
            }
        }

        @JavascriptInterface
        public boolean unselectMedia(String mediaId) {
            mediaId = mediaId.replace("\"", "");

            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<String>(mediaId) {
                @Override
                public void run(String param) {
                    if (onThirdPlatformMediaSelectListener != null) {
                        // Only the ID matters to the cancel callback: the media is a placeholder
                        // with UNKNOWN type, empty strings and zero duration and size, and it is
                        // built only when a listener exists.
                        XEditMedia media = XEditMedia.mediaFromThirdPlatform(mediaSection.getScheme(), param,
                                "", "", "",
                                XEditMedia.Type.UNKNOWN, 0, 0);
                        onThirdPlatformMediaSelectListener.onMediaCancelSelectClick(media);
                    }
                }
            });
            return true;
        }

        @JavascriptInterface
        public boolean previewMedia(String mediaInfo) {
            long now = System.currentTimeMillis();
            if (now - lastPreviewClickTime <= MIN_PREVIEW_CLICK_DELAY_TIME) {
                return true;
            }
            // The time is stored before parsing, so a preview that fails validation still starts a
            // new debounce window.
            lastPreviewClickTime = now;

            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                Map<String,Object> map = gson.fromJson(mediaInfo, type);

                String mediaId = (String) map.get("id");
                if (TextUtils.isEmpty(mediaId)) {
                    showError("素材ID为空");
                    return true;
                }

                double typeDouble = (double) map.get("type");
                XEditMedia.Type mediaType = mediaTypeTransform((int) typeDouble);
                if (!XEditThirdPlatformMediaSelectFragment.this.mediaTypes.contains(mediaType)) {
                    showError("不支持的素材类型");
                    return true;
                }

                String name = (String) map.get("name");
                String playUrl = (String) map.get("url");
                String coverUrl = (String) map.get("coverUrl");
                long duration = mediaType == XEditMedia.Type.IMAGE ? 5 * 1000 : (long)((double) map.get("duration") * 1000);
                long size = (long)(double) map.get("size");

                XEditMedia media = XEditMedia.mediaFromThirdPlatform(mediaSection.getScheme(), mediaId,
                        name, playUrl, coverUrl, mediaType, duration, size);

                // The dialog is built and shown inside the posted task because fragments must be
                // shown on the main thread.
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<XEditMedia>(media) {
                    @Override
                    public void run(XEditMedia param) {
                        switch (param.getType()) {
                            case VIDEO:
                                Bundle bundle = new Bundle();
                                //当前选择方式是替换时，不支持预览裁剪
                                bundle.putSerializable("com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED", selectMode == XEditMediaSelectMode.REPLACE ? false : true);
                                // REPLACE limits the preview to a single choice; any other mode
                                // allows several.
                                bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE", selectMode == XEditMediaSelectMode.REPLACE ? XEditVideoPreviewFragment.ChooseType.SINGLE : XEditVideoPreviewFragment.ChooseType.MULTI);
                                bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_MEDIA", param);
                                bundle.putInt("com.ds.xedit.VIDEO_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));

                                ArrayList<String> selectedMediaIds = new ArrayList<>();
                                // Seeds the dialog with the host's current selection, or with an
                                // empty list when no listener is set.
                                bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_SELECTED_MEDIAS_ID", onThirdPlatformMediaSelectListener != null ? onThirdPlatformMediaSelectListener.onGetSelectedMediaIds() : selectedMediaIds);

                                XEditVideoPreviewFragment videoPreviewFragment = new XEditVideoPreviewFragment();
                                videoPreviewFragment.setArguments(bundle);
                                // Select and use push the ID to the page and then notify the
                                // listener. Cancel goes through cancelSelectMedia and then
                                // notifies the listener. Collect and uncollect do nothing here.
                                videoPreviewFragment.setOnVideoPreviewListener(new XEditVideoPreviewFragment.OnVideoPreviewListener() {
                                    @Override
                                    public void onVideoSelectClick(XEditMedia media) {
                                        //同步到JS
                                        if (mAgentWeb != null) {
                                            String jsValue = media.getId();
                                            //去掉scheme前缀
                                            if (jsValue.startsWith(mediaSection.getScheme())) {
                                                jsValue = jsValue.replace(mediaSection.getScheme(), "");
                                            }

                                            // Keeps the page's selection state in step with a
                                            // choice made in the native dialog.
                                            mAgentWeb.getJsAccessEntrace().quickCallJs("DfsxWebJszs.selectMedia", jsValue);
                                        }

                                        if (onThirdPlatformMediaSelectListener != null) {
                                            onThirdPlatformMediaSelectListener.onMediaSelectClick(media);
                                        }
                                    }

                                    @Override
                                    public void onVideoCollectClick(XEditMedia media, XEditVideoPreviewFragment dialogFragment) {
                                    }

                                    @Override
                                    public void onVideoUncollectClick(XEditMedia media, XEditVideoPreviewFragment dialogFragment) {
                                    }

                                    @Override
                                    public void onVideoUseClick(XEditMedia media) {
                                        //当前选择方式是替换时
                                        if (selectMode == XEditMediaSelectMode.REPLACE) {
                                            // In REPLACE mode only the listener hears about the
                                            // choice; the page's selection is left untouched.
                                            if (onThirdPlatformMediaSelectListener != null) {
                                                onThirdPlatformMediaSelectListener.onMediaSelectClick(media);
                                            }
                                            return;
                                        }

                                        //同步到JS
                                        if (mAgentWeb != null) {
                                            String jsValue = media.getId();
                                            //去掉scheme前缀
                                            if (jsValue.startsWith(mediaSection.getScheme())) {
                                                jsValue = jsValue.replace(mediaSection.getScheme(), "");
                                            }

                                            mAgentWeb.getJsAccessEntrace().quickCallJs("DfsxWebJszs.selectMedia", jsValue);
                                        }

                                        if (onThirdPlatformMediaSelectListener != null) {
                                            onThirdPlatformMediaSelectListener.onMediaSelectClick(media);
                                        }
                                    }

                                    @Override
                                    public void onVideoCancelSelectClick(XEditMedia media) {
                                        // The page is updated first through cancelSelectMedia,
                                        // then the host is told.
                                        cancelSelectMedia(media);
                                        if (onThirdPlatformMediaSelectListener != null) {
                                            onThirdPlatformMediaSelectListener.onMediaCancelSelectClick(media);
                                        }
                                    }
                                });

                                // If the fragment is no longer attached, getFragmentManager
                                // returns null and no dialog is shown.
                                if (getFragmentManager() != null) {
                                    videoPreviewFragment.show(getFragmentManager(), "XEditVideoPreviewFragment");
                                }
                                break;
                            // Same flow as the video branch, but the image preview gets no
                            // cut-enabled flag.
                            case IMAGE:
                                Bundle imagePreviewFragmentBundle = new Bundle();
                                imagePreviewFragmentBundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_CHOOSE_TYPE", selectMode == XEditMediaSelectMode.REPLACE ? XEditImagePreviewFragment.ChooseType.SINGLE : XEditImagePreviewFragment.ChooseType.MULTI);
                                imagePreviewFragmentBundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_MEDIA", param);
                                imagePreviewFragmentBundle.putInt("com.ds.xedit.IMAGE_PREVIEW_BACKGROUND", Color.parseColor("#17171A"));

                                ArrayList<String> selectedMediaIds2 = new ArrayList<>();
                                // Same seeding rule as the video preview: the host's list, or an
                                // empty list without a listener.
                                imagePreviewFragmentBundle.putSerializable("com.ds.xedit.IMAGE_PREVIEW_SELECTED_MEDIAS_ID", onThirdPlatformMediaSelectListener != null ? onThirdPlatformMediaSelectListener.onGetSelectedMediaIds() : selectedMediaIds2);

                                XEditImagePreviewFragment imagePreviewFragment = new XEditImagePreviewFragment();
                                imagePreviewFragment.setArguments(imagePreviewFragmentBundle);
                                // Same callback rules as the video preview: select and use sync
                                // the page, REPLACE use only notifies, and cancel resets the page.
                                imagePreviewFragment.setOnImagePreviewListener(new XEditImagePreviewFragment.OnImagePreviewListener() {
                                    @Override
                                    public void onImageSelectClick(XEditMedia media) {
                                        //同步到JS
                                        if (mAgentWeb != null) {
                                            String jsValue = media.getId();
                                            //去掉scheme前缀
                                            if (jsValue.startsWith(mediaSection.getScheme())) {
                                                jsValue = jsValue.replace(mediaSection.getScheme(), "");
                                            }

                                            mAgentWeb.getJsAccessEntrace().quickCallJs("DfsxWebJszs.selectMedia", jsValue);
                                        }

                                        if (onThirdPlatformMediaSelectListener != null) {
                                            onThirdPlatformMediaSelectListener.onMediaSelectClick(media);
                                        }
                                    }

                                    @Override
                                    public void onImageCollectClick(XEditMedia media, XEditImagePreviewFragment dialogFragment) {
                                    }

                                    @Override
                                    public void onImageUncollectClick(XEditMedia media, XEditImagePreviewFragment dialogFragment) {
                                    }

                                    @Override
                                    public void onImageUseClick(XEditMedia media) {
                                        //当前选择方式是替换时
                                        if (selectMode == XEditMediaSelectMode.REPLACE) {
                                            if (onThirdPlatformMediaSelectListener != null) {
                                                onThirdPlatformMediaSelectListener.onMediaSelectClick(media);
                                            }
                                            return;
                                        }

                                        //同步到JS
                                        if (mAgentWeb != null) {
                                            String jsValue = media.getId();
                                            //去掉scheme前缀
                                            if (jsValue.startsWith(mediaSection.getScheme())) {
                                                jsValue = jsValue.replace(mediaSection.getScheme(), "");
                                            }

                                            mAgentWeb.getJsAccessEntrace().quickCallJs("DfsxWebJszs.selectMedia", jsValue);
                                        }

                                        if (onThirdPlatformMediaSelectListener != null) {
                                            onThirdPlatformMediaSelectListener.onMediaSelectClick(media);
                                        }
                                    }

                                    @Override
                                    public void onImageCancelSelectClick(XEditMedia media) {
                                        cancelSelectMedia(media);
                                        if (onThirdPlatformMediaSelectListener != null) {
                                            onThirdPlatformMediaSelectListener.onMediaCancelSelectClick(media);
                                        }
                                    }
                                });

                                if (getFragmentManager() != null) {
                                    imagePreviewFragment.show(getFragmentManager(), "XEditImagePreviewFragment");
                                }
                                break;
                            // AUDIO, FOLDER or UNKNOWN, when allowed by mediaTypes, pass
                            // validation but open no preview.
                            default:
                                break;
                        }
                    }
                });
                // True is returned once the preview task is queued, before the dialog exists.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                showError("解析素材信息错误");
                return true;
            }
        }
    }

    /**
     * Forwards the fragment lifecycle to the WebView; mAgentWeb is set by onViewCreated before
     * these callbacks run.
     */
    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    /**
     * The WebView is destroyed with the fragment's view, so a recreated view builds a new AgentWeb
     * in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
