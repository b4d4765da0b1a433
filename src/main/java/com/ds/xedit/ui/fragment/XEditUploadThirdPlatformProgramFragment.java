/*
 * Hosts a third-party platform's upload page in an AgentWeb WebView, and lets that page read the
 * current user, the program and its default file, pick files, and report the finished upload. The
 * media section and the program arrive as fragment arguments. The section supplies the page URL,
 * the title and the section id. The program supplies the file, cover and name handed to the page.
 * Page scripts call back through the DfsxNativeJszs bridge: selectFileType decides what the next
 * file chooser returns, and completed stores the share result, saves the program and records it on
 * the server. Fragment lifecycle calls are forwarded to AgentWeb so the page pauses, resumes and
 * is torn down with the view.
 */
package com.ds.xedit.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.entity.XEditUser;
import com.ds.xedit.rxevent.XEditProgramUpdateEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.XEditProgramManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XEditUploadThirdPlatformProgramFragment extends Fragment {
    /**
     * Argument key for the XEditMediaSection that gives the page URL, the title and the section
     * id.
     */
    public static final String KEY_UPLOAD_MEDIA_SECTION = "com.ds.xedit.KEY_UPLOAD_MEDIA_SECTION";
    /**
     * Argument key for the XEditProgram being uploaded; a missing or wrongly typed value shows an
     * error dialog and the page is not loaded.
     */
    public static final String KEY_UPLOAD_PROGRAM = "com.ds.xedit.KEY_UPLOAD_PROGRAM";
    /**
     * TYPE_DEFAULT answers the file chooser with the program's own resource file, while TYPE_USER
     * opens the system picker.
     */
    private enum ChooseFileType {
        TYPE_DEFAULT,
        TYPE_USER
    }

    private Context context;
    private View statusBarView;
    private ImageView backImageView;
    private TextView titleTextView;
    private XEditMediaSection mediaSection;
    private XEditProgram program;
    private AgentWeb mAgentWeb;
    private AgentWebUIControllerImplBase mAgentWebUIController;
    private MiddlewareWebChromeBase mMiddleWareWebChrome;
    private MiddlewareWebClientBase mMiddleWareWebClient;
    /**
     * Written by the bridge's selectFileType and read by onShowFileChooser. It is never reset
     * after use, so one selectFileType call governs every later chooser on the page.
     */
    private ChooseFileType chooseFileType;
    /**
     * Pending chooser callback, held between onShowFileChooser and onActivityResult and cleared
     * once it is answered with a file or a cancel.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Set in onPageStarted on the main thread and read by getUserInfo on the bridge's thread,
     * hence volatile; it decides whether the user token is given to the page.
     */
    private volatile String currentPageUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_upload_third_platform_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Serializable arg = getArguments().getSerializable(KEY_UPLOAD_MEDIA_SECTION);
            if (arg instanceof XEditMediaSection) {
                mediaSection = (XEditMediaSection) arg;
            }
            // A missing or wrongly typed section shows an error dialog whose close button finishes
            // the activity. The return keeps initView from building the page without a URL.
            if (mediaSection == null) {
                XEditBaseResultDialog.showError(context, "无效的上传类型或上传渠道", new XEditBaseResultDialog.OnItemClickListener() {
                    @Override
                    public void onCloseClick() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                return;
            }
            arg = getArguments().getSerializable(KEY_UPLOAD_PROGRAM);
            if (arg instanceof XEditProgram) {
                program = (XEditProgram) arg;
            }
            // The bridge methods and the chooser all read the program, so the return keeps the
            // page from loading without one.
            if (program == null) {
                XEditBaseResultDialog.showError(context, "无效的作品", new XEditBaseResultDialog.OnItemClickListener() {
                    @Override
                    public void onCloseClick() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                return;
            }
        }
        initView(view);
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_upload_third_platform_status_bar_view);
        // The cast assumes the spacer sits in a LinearLayout; its height is set to the system
        // status bar height.
        LinearLayout.LayoutParams statusBarLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        statusBarLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusBarLayoutParams);
        backImageView = (ImageView) view.findViewById(R.id.xedit_upload_third_platform_close_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        titleTextView = (TextView) view.findViewById(R.id.xedit_upload_third_platform_title_tv);
        buildAgentWeb(view);
    }

    private void buildAgentWeb(View view) {
        titleTextView.setText(mediaSection.getName());
        int mainColor = Color.parseColor("#ED4040");
        // Builds AgentWeb inside the container view with the custom web and chrome clients below,
        // which see every navigation and file chooser request. The bridge object is exposed to
        // page scripts under the name DfsxNativeJszs.
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view.findViewById(R.id.xedit_upload_third_platform_web_container), new ViewGroup.LayoutParams(-1, -1))//传入AgentWeb 的父控件 。
                .useDefaultIndicator(mainColor, mainColor)// 进度条颜色
                .setWebView(null)
                .setWebLayout(null)
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())//AgentWebSettings
                .setWebViewClient(mWebViewClient)//WebViewClient ， 与 WebView 使用一致 ，但是请勿获取WebView调用setWebViewClient(xx)方法了,会覆盖AgentWeb DefaultWebClient,导致 相关的网页声明周期失效。
                .setPermissionInterceptor(null)//权限拦截
                .setWebChromeClient(mWebChromeClient)
                .interceptUnkownUrl()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(mAgentWebUIController)// UIController
                .setMainFrameErrorView(com.just.agentweb.R.layout.agentweb_error_page, 0)
                .useMiddlewareWebChrome(mMiddleWareWebChrome)
                .useMiddlewareWebClient(mMiddleWareWebClient)
                .addJavascriptInterface("DfsxNativeJszs", new JavaScriptInterface())
                .createAgentWeb()
                .ready();
        // Appends the service's user agent to the WebView's default one with no separator between
        // them; this must happen before go() loads the URL.
        preAgentWeb.get().getAgentWebSettings().getWebSettings().setUserAgentString(
                preAgentWeb.get().getAgentWebSettings().getWebSettings().getUserAgentString()
                        .concat(XEditServiceManager.getInstance().getService().getUserAgent()));
        // mAgentWeb stays null until this point, which is why the lifecycle overrides check it
        // before use.
        mAgentWeb = preAgentWeb.go(mediaSection.getUrl());
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded as each page starts, so getUserInfo checks the origin of the page currently
            // shown.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Routes the request-based overload into the string overload so both overloads apply
            // the same scheme rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-http schemes are handed to other apps
            if (TextUtils.isEmpty(url) || url.startsWith("http")) {
                // Empty URLs, and any URL starting with "http" (which covers https), get
                // AgentWeb's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
            // The intent carries only the URI, so the system picks an app by its scheme. If no app
            // matches, the exception is printed and true is still returned, so the WebView does
            // not load the URL itself.
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);

        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] params;
            String type;
            // An unset type falls back to TYPE_USER. Returning true tells the WebView that the
            // callback is answered here.
            switch (chooseFileType == null ? ChooseFileType.TYPE_USER : chooseFileType) {
                case TYPE_DEFAULT:
                    // Answers at once with the program's resource file; no picker is shown and no
                    // callback is stored.
                    filePathCallback.onReceiveValue(new Uri[] {Uri.fromFile(new File(program.getResourcePath()))});
                    break;
                case TYPE_USER:
                    if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null) {
                        type = "*/*";
                    } else {
                        params = fileChooserParams.getAcceptTypes();
                        if (params.length <= 0) {
                            type = "*/*";
                        } else {
                            type = "";
                            for (int i = 0; i < params.length; i++) {
                                type += params[i];
                                if (i != params.length - 1) {
                                    type += ",";
                                }
                            }
                        }
                    }
                    // Stored on the fragment rather than the client so that onActivityResult can
                    // answer it when the picker returns.
                    XEditUploadThirdPlatformProgramFragment.this.filePathCallback = filePathCallback;
                    openPicker(type);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private void openPicker(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (type.contains(",")) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, type.split(","));
        } else {
            intent.setType(TextUtils.isEmpty(type) ? "*/*" : type);
        }
        startActivityForResult(Intent.createChooser(intent, null), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (null == filePathCallback) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // Only the single URI from getData is passed on; a result with no data sends a
                // one-element array holding null.
                Uri uri = data == null ? null : data.getData();
                filePathCallback.onReceiveValue(new Uri[] {uri});
                filePathCallback = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling answers with null, which tells the WebView that no file was chosen.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the page along with the fragment; mAgentWeb is null when the argument checks
        // stopped setup.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Tears the WebView down together with the fragment's view.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * Methods marked JavascriptInterface are called from page scripts on a WebView background
     * thread, not the main thread. The getters return JSON strings for the page to parse.
     */
    private class JavaScriptInterface {

        @JavascriptInterface
        public String getUserInfo() {
            // Null user fields become empty strings, and with no signed-in user all three stay
            // empty.
            String username = "";
            String nickname = "";
            String thirdUserId = "";
            XEditUser currentUser = XEditServiceManager.getInstance().getService().getCurrentUser();
            if (currentUser != null) {
                if (currentUser.getUsername() != null) {
                    username = currentUser.getUsername();
                }
                if (currentUser.getNickname() != null) {
                    nickname = currentUser.getNickname();
                }
                if (currentUser.getThirdPlatformUserId() != null) {
                    thirdUserId = currentUser.getThirdPlatformUserId();
                }
            }
            Map<String, Object> json = new HashMap<>();
            // The user token is sent only when isSectionOrigin accepts the page last started for
            // this section; any other page gets an empty token.
            if (XEditThirdPlatformMediaSelectFragment.isSectionOrigin(currentPageUrl, mediaSection)) {
                json.put("token", XEditServiceManager.getInstance().getService().getUserToken());
            } else {
                json.put("token", "");
            }
            json.put("username", username);
            json.put("nickname", nickname);
            json.put("third_user_id", thirdUserId);
            json.put("is_verified", XEditServiceManager.getInstance().getService().getCurrentSystemIsPublicMode());
            return new JSONObject(json).toString();
        }

        @JavascriptInterface
        public String getProjectInfo() {
            Map<String, Object> json = new HashMap<>();
            json.put("name", program.getName());
            return new JSONObject(json).toString();
        }

        @JavascriptInterface
        public String getDefaultFileList() {
            String cover = "";
            if (program.getCoverPath() != null) {
                // The cover is decoded, halved in both dimensions (a 1280x720 cover becomes
                // 640x360) and sent as Base64 PNG with no line breaks. A missing path, an
                // undecodable file or a failed compress leaves cover empty.
                Bitmap bitmap = BitmapFactory.decodeFile(program.getCoverPath());
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f, 0.5f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)) {
                        cover = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                    }
                }
            }
            long fileSize = 0L;
            if (program.getResourcePath() != null) {
                // File.length returns 0 for a missing file, so size is 0 in that case and also
                // when no path is set.
                fileSize = new File(program.getResourcePath()).length();
            }
            // The page receives a one-element list such as [{"id":..., "name":..., "type":"video",
            // "size":1048576, "cover":"..."}], and type is always video.
            Map<String, Object> item = new HashMap<>();
            item.put("id", program.getId());
            item.put("name", MediaUtil.getFilename(program.getResourcePath(), true));
            item.put("type", "video");
            item.put("size", fileSize);
            item.put("cover", cover);
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(item);
            Gson gson = new Gson();
            return gson.toJson(list);
        }

        @JavascriptInterface
        public void selectFileType(String resultType) {
            // Accepts only the exact names TYPE_DEFAULT and TYPE_USER. Any other string, or null,
            // makes valueOf throw and leaves the previous choice in place.
            chooseFileType = ChooseFileType.valueOf(resultType);
        }

        @JavascriptInterface
        public void completed(String resultJson) {
            String url;
            String title;
            String desc;
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                // The page must send a JSON object. A non-string url, title or desc makes a cast
                // throw, and any exception here is printed and ends the call before the success
                // dialog.
                Map<String, Object> resultMap = gson.fromJson(resultJson, type);
                url = (String) resultMap.get("url");
                program.setShareUrl(url);
                // Stores this section's id on the program alongside the share URL.
                program.addUploadSectionId(mediaSection.getId());
                if (resultMap.containsKey("title")) {
                    title = (String) resultMap.get("title");
                    program.setShareTitle(title);
                }
                if (resultMap.containsKey("desc")) {
                    desc = (String) resultMap.get("desc");
                    program.setShareDescription(desc);
                }
                // The program is saved and XEditProgramUpdateEvent is posted before the server
                // call, so the share URL is kept locally even if recording fails.
                XEditProgramManager.saveProgram(program);
                XEditRxBus.getInstance().post(new XEditProgramUpdateEvent());
                // Sends the program's existing record id with the share data. On success the
                // returned id is stored and the program is saved a second time; on failure the
                // program keeps its earlier id.
                XEditServiceManager.getInstance().getService().addProgramRecord(program.getRecordId(), program.getName(), program.getDuration(), mediaSection.getId(), program.getShareUrl(), new XEditBaseApiCallBack<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        program.setRecordId(id);
                        XEditProgramManager.saveProgram(program);
                    }

                    @Override
                    public void onFailure(XEditApiError error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The dialog appears without waiting for addProgramRecord, and closing it finishes the
            // activity.
            XEditBaseResultDialog.showSuccess(context, mediaSection.getName() + "成功", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }
}
