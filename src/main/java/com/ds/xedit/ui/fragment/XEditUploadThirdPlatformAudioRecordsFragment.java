/*
 * Hosts a web upload page for one media section inside AgentWeb and passes the locally recorded
 * audio files to that page. The arguments must carry an XEditMediaSection and a non-empty list of
 * XEditAudioRecord; if either is missing, an error dialog closes the activity and the web view is
 * never built. The page talks to the app through a JavaScript bridge. It can read user info, get a
 * description of the recordings, choose how the next file-chooser request is answered, and report
 * completion. When completion is reported, every record is tagged with the section id and saved,
 * and after the success dialog closes an XEditUploadAudioRecordCompleteEvent is posted.
 * currentPageUrl, chooseFileType and filePathCallback are shared between the web clients, the
 * bridge and onActivityResult.
 */
package com.ds.xedit.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditUser;
import com.ds.xedit.rxevent.XEditUploadAudioRecordCompleteEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.XEditAudioRecordManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class XEditUploadThirdPlatformAudioRecordsFragment extends Fragment {
    private Context context;
    /**
     * Supplies the title, the start URL, the origin used to decide whether the user token is
     * shared, and the id recorded on each record after upload.
     */
    private XEditMediaSection mediaSection;
    /**
     * The recordings offered to the page; checked to be non-empty before the web view is built.
     */
    private ArrayList<XEditAudioRecord> audioRecords;

    private View statusBarView;
    private ImageView backImageView;

    private TextView titleTextView;

    private AgentWeb mAgentWeb;
    private AgentWebUIControllerImplBase mAgentWebUIController;
    private MiddlewareWebChromeBase mMiddleWareWebChrome;
    private MiddlewareWebClientBase mMiddleWareWebClient;

    /**
     * The pending file-chooser callback, held from openPicker until onActivityResult delivers a
     * result and clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Set by the page through selectFileType; null is treated as TYPE_USER.
     */
    private ChooseFileType chooseFileType;
    /**
     * Written on the UI thread in onPageStarted and read in getUserInfo, which WebView calls on
     * its own background thread; volatile makes the latest URL visible there.
     */
    private volatile String currentPageUrl;

    /**
     * selectFileType maps the page's string with valueOf, so the page must send exactly
     * "TYPE_DEFAULT" or "TYPE_USER". Any other string throws IllegalArgumentException.
     */
    private enum ChooseFileType {
        TYPE_DEFAULT, TYPE_USER
    }

    public static final String KEY_UPLOAD_MEDIA_SECTION = "com.ds.xedit.KEY_UPLOAD_MEDIA_SECTION";
    public static final String KEY_UPLOAD_AUDIO_RECORDS = "com.ds.xedit.KEY_UPLOAD_AUDIO_RECORDS";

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
            Object object = getArguments().getSerializable(KEY_UPLOAD_MEDIA_SECTION);
            if (object instanceof XEditMediaSection)
                mediaSection = (XEditMediaSection) object;
            // A missing or wrongly typed section stops setup here; the dialog's close button
            // finishes the host activity.
            if (mediaSection == null) {
                XEditBaseResultDialog.showError(context, "无效的上传类型或上传渠道", new XEditBaseResultDialog.OnItemClickListener() {
                    @Override
                    public void onCloseClick() {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
                return;
            }

            object = getArguments().getSerializable(KEY_UPLOAD_AUDIO_RECORDS);
            // Only the container type is checked; the elements are assumed to be XEditAudioRecord.
            if (object instanceof ArrayList)
                audioRecords = (ArrayList<XEditAudioRecord>) object;
            if (audioRecords == null || audioRecords.size() <= 0) {
                XEditBaseResultDialog.showError(context, "无效的录音", new XEditBaseResultDialog.OnItemClickListener() {
                    @Override
                    public void onCloseClick() {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
                return;
            }
        }

        // Reached with both arguments validated whenever arguments were supplied.
        initView(view);
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.xedit_upload_third_platform_status_bar_view);
        // The cast requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        viewLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(viewLayoutParams);

        backImageView = view.findViewById(R.id.xedit_upload_third_platform_close_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });

        titleTextView = view.findViewById(R.id.xedit_upload_third_platform_title_tv);

        buildAgentWeb(view);
    }

    private void buildAgentWeb(View view) {
        titleTextView.setText(mediaSection.getName());

        int color = Color.parseColor("#ED4040");
        // The web view fills the container, shows a progress indicator, asks before opening other
        // pages, runs strict security checks, and exposes JavaScriptInterface to the page as
        // DfsxNativeJszs.
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view.findViewById(R.id.xedit_upload_third_platform_web_container), new ViewGroup.LayoutParams(-1, -1))
                .useDefaultIndicator(color, color)
                .setWebView(null)
                .setWebLayout(null)
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setWebViewClient(mWebViewClient)
                .setPermissionInterceptor(null)
                .setWebChromeClient(mWebChromeClient)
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

        WebSettings webSettings = preAgentWeb.get().getAgentWebSettings().getWebSettings();
        // The service's user agent fragment is appended directly, with no separator, so the page
        // can recognise the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString().concat(XEditServiceManager.getInstance().getService().getUserAgent()));

        // mAgentWeb becomes non-null only here, which is why the lifecycle methods below check it.
        mAgentWeb = preAgentWeb.go(mediaSection.getUrl());
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the page loads, so getUserInfo checks the origin of the page that is
            // actually showing.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload delegates to the string overload, so both WebView API
            // paths follow the same scheme rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any non-empty URL that does not start with "http" (this also covers "https"), for
            // example "tel:123", is handed to the system as an intent carrying only data. It
            // returns true even when no activity can handle it, so the WebView never tries to load
            // such a URL.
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

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // Unless the page has chosen TYPE_DEFAULT, every chooser request opens the system
            // picker.
            switch (chooseFileType == null ? ChooseFileType.TYPE_USER : chooseFileType) {
                case TYPE_DEFAULT:
                    // TYPE_DEFAULT answers at once with one file URI per recording, built from its
                    // resource path; no picker is shown.
                    Uri[] uris = new Uri[audioRecords.size()];
                    for (int i = 0; i < audioRecords.size(); ++i) {
                        uris[i] = Uri.fromFile(new File(audioRecords.get(i).getResourcePath()));
                    }

                    callback.onReceiveValue(uris);

                    break;
                case TYPE_USER:
                    String fileType;
                    if (params != null && params.getAcceptTypes() != null && params.getAcceptTypes().length > 0) {
                        fileType = "";
                        for (int i = 0; i < params.getAcceptTypes().length; ++i) {
                            fileType = fileType.concat(params.getAcceptTypes()[i]);
                            if (i != params.getAcceptTypes().length - 1) {
                                fileType = fileType.concat(",");
                            }
                        }
                    } else {
                        fileType = "*/*";
                    }

                    // The callback is stored until onActivityResult can complete it with the
                    // picked file.
                    filePathCallback = callback;
                    openPicker(fileType);

                    break;
            }

            // Returning true tells the WebView the app owns this request and will call the
            // callback itself.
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
        // Request code 0 is the code onActivityResult matches.
        startActivityForResult(Intent.createChooser(intent, null), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (filePathCallback == null)
                return;

            if (resultCode == Activity.RESULT_OK) {
                // Only the single data URI is used; a null intent produces an array holding one
                // null element.
                Uri result = data == null ? null : data.getData();

                filePathCallback.onReceiveValue(new Uri[]{result});

                filePathCallback = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A null value tells the WebView the choice was cancelled. Clearing the field
                // afterwards keeps a later result from completing the same callback twice.
                filePathCallback.onReceiveValue(null);

                filePathCallback = null;
            }
        }
    }

    private class JavaScriptInterface {
        @JavascriptInterface
        public String getUserInfo() {
            String username = "";
            String nickname = "";
            String openId = "";

            // Without a current user, every identity field stays an empty string rather than null.
            XEditUser user = XEditServiceManager.getInstance().getService().getCurrentUser();
            if (user != null) {
                username = user.getUsername() == null ? "" : user.getUsername();
                nickname = user.getNickname() == null ? "" : user.getNickname();
                openId = user.getThirdPlatformUserId() == null ? "" : user.getThirdPlatformUserId();
            }

            HashMap<String, Object> params = new HashMap<>();
            // The user token is sent only while the current page is on the section's own origin;
            // any other page receives an empty token.
            if (XEditThirdPlatformMediaSelectFragment.isSectionOrigin(currentPageUrl, mediaSection)) {
                params.put("token", XEditServiceManager.getInstance().getService().getUserToken());
            } else {
                params.put("token", "");
            }
            params.put("username", username);
            params.put("nickname", nickname);
            params.put("third_user_id", openId);
            // is_verified carries the service's public-mode flag as a JSON boolean.
            params.put("is_verified", XEditServiceManager.getInstance().getService().getCurrentSystemIsPublicMode());

            return new JSONObject(params).toString();
        }

        /**
         * [
         * {
         * id: 5,
         * name: "xxxxx.mp4",
         * type: "audio",
         * size: 1234,
         * cover: ""
         * },
         * ...
         * ]
         */
        @JavascriptInterface
        public String getDefaultFileList() {
            // Each recording becomes a map in the shape shown above, serialised by Gson. size
            // stays 0 when the path is null, and File.length also returns 0 for a missing file.
            List<Object> fileList = new ArrayList<>();
            for (XEditAudioRecord audioRecord : audioRecords) {
                long size = 0;
                if (audioRecord.getResourcePath() != null) {
                    size = new File(audioRecord.getResourcePath()).length();
                }

                HashMap<String, Object> objectMap = new HashMap<>();
                objectMap.put("id", audioRecord.getId());
                // The name is taken from the resource path's file name.
                objectMap.put("name", MediaUtil.getFilename(audioRecord.getResourcePath(), true));
                objectMap.put("type", "audio");
                objectMap.put("size", size);
                objectMap.put("cover", "");

                fileList.add(objectMap);
            }

            return new Gson().toJson(fileList);
        }

        @JavascriptInterface
        public void selectFileType(String type) {
            // The choice persists and applies to every later chooser request until the page
            // changes it.
            chooseFileType = ChooseFileType.valueOf(type);
        }

        @JavascriptInterface
        public void completed(String json) {
            // Every recording gets this section's id added and is saved, so it is marked as
            // uploaded to this section.
            for (XEditAudioRecord audioRecord : audioRecords) {
                audioRecord.addUploadSectionId(mediaSection.getId());
                XEditAudioRecordManager.saveAudioRecord(audioRecord);
            }

            // The success message is the section name followed by a fixed suffix. Closing the
            // dialog finishes the activity first and then posts the completion event.
            XEditBaseResultDialog.showSuccess(context, mediaSection.getName() + "成功", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    if (getActivity() != null)
                        getActivity().finish();
                    XEditRxBus.getInstance().post(new XEditUploadAudioRecordCompleteEvent());
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The web view is not built when the arguments were invalid
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The web view exists only when the arguments were valid and buildAgentWeb ran.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Destroying the web lifecycle before the view is torn down releases the WebView with the
        // fragment's view.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
