/*
 * Shows a full-screen dialog after a video program or audio record has been produced. It offers a
 * thumbnail sized to the project's aspect ratio, a play button that opens the file in an outside
 * player, and a grid of share targets. onStart reads the output item from the arguments once, then
 * initView wires the views and fills the target list, and initRegister subscribes to
 * program-update events that can add the WeChat target once the program has a share URL. A tap on
 * a target dispatches by item type and section id: Douyin and WeChat go through their SDKs, other
 * targets through FragUtil upload flows. The subscription is disposed on dismiss and on destroy.
 */
package com.ds.xedit.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.api.XEditIOutputItem;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.rxevent.XEditProgramUpdateEvent;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditProgramSectionSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditMediaSectionManager;
import com.ds.xedit.utils.XEditProgramManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作品输出页
 */
public class XEditOutputSuccessFragment extends XEditBaseFullDialogFragment {
    /**
     * Argument key under which the caller puts a Serializable XEditIOutputItem; onStart reads it
     * back.
     */
    public static final String KEY_OUTPUT_SUCCESS_ITEM = "com.ds.xedit.OUTPUT_SUCCESS_ITEM";
    private ImageView closeImageView;
    private TextView titleTextView;
    private RelativeLayout centerContainer;
    private AspectRatioFrameLayout thumbContainer;
    private ImageView thumbImageView;
    private RecyclerView programRecyclerView;
    private XEditProgramSectionSelectAdapter programAdapter;

    private OnOutputSuccessListener onOutputSuccessListener;
    /**
     * Makes onStart run its setup once even though onStart is called on every return to the
     * foreground; it stays false when the item is missing, so the error dialog can show again on a
     * later start.
     */
    private boolean dataInitialized = false;

    /**
     * Handled below as either XEditProgram or XEditAudioRecord; replaced by the refreshed program
     * whenever an update event arrives.
     */
    private XEditIOutputItem outputItem;
    /**
     * Subscription created in initRegister and disposed in both dismiss and onDestroy.
     */
    private Disposable programDisposable;

    /**
     * Backing list for programAdapter; initView fills it and the update handler may append the
     * WeChat section, so duplicates are checked against this list.
     */
    private List<XEditMediaSection> mediaSections = new ArrayList<>();
    /**
     * 32 * 1024 = 32768 bytes, the largest JPEG thumbnail attached to a WeChat message; a larger
     * result is left out rather than attached.
     */
    private static final int WEIXIN_SHARE_THUMB_MAX_SIZE = 32 * 1024;

    /**
     * Optional; when it is null the close button still dismisses the dialog.
     */
    public void setOnOutputSuccessListener(OnOutputSuccessListener onOutputSuccessListener) {
        this.onOutputSuccessListener = onOutputSuccessListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_output_success_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // A dimAmount of 1f darkens the content behind the dialog fully; FLAG_DIM_BEHIND is
            // what makes the dim amount apply.
            params.dimAmount = 1f;
            getDialog().getWindow().setAttributes(params);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setup already ran on an earlier start, so views, list entries and the subscription are
        // not created a second time.
        if (dataInitialized) {
            return;
        }
        if (getArguments() != null) {
            Serializable object = getArguments().getSerializable(KEY_OUTPUT_SUCCESS_ITEM);
            // The instanceof test rejects both an absent argument (null) and a value of another
            // type, leaving outputItem null in either case.
            if (object instanceof XEditIOutputItem) {
                outputItem = (XEditIOutputItem) object;
            }
        }
        if (outputItem == null) {
            // With no usable item, only an error dialog is shown, whose close dismisses this
            // fragment; no views are wired and no subscription is made.
            XEditBaseResultDialog.showError(context,
                    "无效的作品", new XEditBaseResultDialog.OnItemClickListener() {
                        @Override
                        public void onCloseClick() {
                            dismiss();
                        }
                    });
            return;
        }
        View parentView = getView();
        initView(parentView);
        // Runs after initView because the event handler uses programAdapter and mediaSections,
        // which initView sets up.
        initRegister();
        dataInitialized = true;
    }

    private void initView(View parentView) {
        closeImageView = parentView.findViewById(R.id.xedit_output_success_close_tv);
        closeImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onOutputSuccessListener != null) {
                    onOutputSuccessListener.onCloseClicked();
                }
                dismiss();
            }
        });
        titleTextView = parentView.findViewById(R.id.xedit_output_success_title_tv);
        // The title depends on the item type; any other type keeps the layout's own text.
        if (outputItem instanceof XEditProgram) {
            titleTextView.setText("生成成功，已保存至相册");
        } else if (outputItem instanceof XEditAudioRecord) {
            titleTextView.setText("生成成功，已保存在音频素材库");
        }
        centerContainer = parentView.findViewById(R.id.xedit_output_success_center_container);
        thumbContainer = parentView.findViewById(R.id.xedit_output_success_thumb_container);
        thumbImageView = parentView.findViewById(R.id.xedit_output_success_thumb_iv);
        parentView.findViewById(R.id.xedit_output_success_play_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    // The MIME type comes from the item type; for any other type the tap does
                    // nothing.
                    String type = null;
                    if (outputItem instanceof XEditProgram) {
                        type = "video/*";
                    } else if (outputItem instanceof XEditAudioRecord) {
                        type = "audio/*";
                    }
                    if (type == null) return;
                    File file = new File(outputItem.getResourcePath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // AUDIO的'audio/*'，VIDEO的'video/*'
                    // 由于Android 7.0使用隐式Intent访问应用自己提供的文件时，会出现FileUriExposedException异常
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //安卓7.0 的版本下更改uri的传达方式
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
                        intent.setDataAndType(uri, type);
                    }else{
                        intent.setDataAndType(Uri.fromFile(file), type);
                    }
                    // resolveActivity returns null when no installed app handles the data and
                    // type; the tap then does nothing instead of throwing
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });

        programRecyclerView = parentView.findViewById(R.id.xedit_output_success_program_section_rv);
        // Share targets are laid out in a vertical grid of four columns.
        programRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        programRecyclerView.setClipToPadding(true);
        // 10dp is converted to pixels for the screen density before being passed to the offset
        // decoration.
        int itemOffset = PixelUtil.dp2px(context, 10);
        programRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(itemOffset, 0, itemOffset, itemOffset));
        programAdapter = new XEditProgramSectionSelectAdapter(context);
        programAdapter.setOnItemClickListener(new XEditProgramSectionSelectAdapter.OnItemClickListener() {
            @Override
            public void onMediaSectionClicked(XEditMediaSection mediaSection) {
                // Programs are dispatched by section id (Douyin, WeChat, then upload sections);
                // audio records are dispatched only by whether the section is ccw.
                if (outputItem instanceof XEditProgram) {
                    XEditProgram program = (XEditProgram) outputItem;
                    if (mediaSection.getId() == XEditMediaSection.DOUYIN_MEDIA_SECTION_ID) {
                        //抖音分享
                        if (getActivity() != null) {
                            DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(getActivity());
                            // The Douyin share request carries a single video, the program's
                            // resource file path.
                            Share.Request request = new Share.Request();
                            ArrayList<String> videoList = new ArrayList<>();
                            videoList.add(program.getResourcePath());
                            VideoObject videoObject = new VideoObject();
                            videoObject.mVideoPaths = videoList;
                            MediaContent mediaContent = new MediaContent();
                            mediaContent.mMediaObject = videoObject;
                            request.mMediaContent = mediaContent;
                            douYinOpenApi.share(request);
                            //这里若能够真实的检测是否分享成功，则可在上传成功后添加进组内
                            program.addUploadSectionId(-1L);
                            XEditProgramManager.saveProgram(program);
                            //添加至服务器
                            XEditServiceManager.getInstance().getService().addProgramRecord(program.getRecordId(),
                                    program.getName(), program.getDuration(), -1L,
                                    program.getShareUrl(), new XEditBaseApiCallBack<Long>(program) {
                                        @Override
                                        public void onSuccess(Long result) {
                                            // params[0] is the program given to the callback's
                                            // constructor; the id returned by the server becomes
                                            // its record id and the program is saved again. A
                                            // failure is ignored, so the local marker stays
                                            // without a server record.
                                            XEditProgram program = (XEditProgram) params[0];
                                            program.setRecordId(result);
                                            XEditProgramManager.saveProgram(program);
                                        }

                                        @Override
                                        public void onFailure(XEditApiError error) {

                                        }
                                    });
                        } else {
                            XEditToastHelper.getInstance().showError(context, "无法分享，Activity为空");
                        }
                    } else if (mediaSection.getId() == XEditMediaSection.WEIXIN_MEDIA_SECTION_ID) {
                        //微信分享
                        if (getActivity() != null) {
                            WXWebpageObject wxWebpageObject = new WXWebpageObject();
                            String programName;
                            // The share title falls back to the program name when it is null or
                            // empty.
                            if (TextUtils.isEmpty(program.getShareTitle())) {
                                programName = program.getName();
                            } else {
                                programName = program.getShareTitle();
                            }
                            // The page URL is built by the service from the title and the
                            // program's share URL; this target is only added after the share URL
                            // becomes non-empty in initRegister.
                            wxWebpageObject.webpageUrl = XEditServiceManager.getInstance().getService()
                                    .getVideoShareWebUrl(programName, program.getShareUrl());
                            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                            wxMediaMessage.title = programName;
                            wxMediaMessage.description = program.getShareDescription();
                            try {
                                File coverFile = new File(program.getCoverPath());
                                if (coverFile.exists()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
                                    Matrix matrix = new Matrix();
                                    // The cover is scaled to a tenth on each side, e.g. 1280x720
                                    // becomes 128x72, before it is compressed as JPEG at quality
                                    // 100.
                                    matrix.setScale(0.1f, 0.1f);
                                    Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    //缩略图最大只能到32KB.
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    int options = 100;
                                    // Each pass recompresses at the current quality and then
                                    // lowers it by 10, so the qualities tried are 100 (twice),
                                    // then 90 down to 20; the loop ends once the size fits or
                                    // after the pass at 20, when options reaches 10.
                                    while (baos.toByteArray().length > WEIXIN_SHARE_THUMB_MAX_SIZE && options != 10) {
                                        baos.reset();
                                        resultBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                                        options -= 10;
                                    }
                                    // If the result is still over 32768 bytes after quality 20,
                                    // the message is sent without thumbData.
                                    if (baos.toByteArray().length <= WEIXIN_SHARE_THUMB_MAX_SIZE) {
                                        wxMediaMessage.thumbData = baos.toByteArray();
                                    }
                                    baos.close();
                                }
                            } catch (Exception exception) {
                                // A failed decode (decodeFile returns null, so getWidth throws)
                                // lands here; the share still goes ahead, only without a
                                // thumbnail.
                                exception.printStackTrace();
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds serves as the transaction
                            // identifier for this request.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = wxMediaMessage;
                            //SendMessageToWX.Req.WXSceneTimeline 表示发送到微信朋友圈
                            //SendMessageToWX.Req.WXSceneSession 表示发送到微信好友列表
                            //SendMessageToWX.Req.WXSceneFavorite 表示发送到微信收藏
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            XEditServiceManager.getInstance().getService().shareToWeiXin(req);
                            //这里若能够真实的检测是否分享成功，则可在上传成功后添加进组内
                            program.addUploadSectionId(-2L);
                            XEditProgramManager.saveProgram(program);
                            //添加至服务器
                            XEditServiceManager.getInstance().getService().addProgramRecord(program.getRecordId(),
                                    program.getName(), program.getDuration(), -2L,
                                    program.getShareUrl(), new XEditBaseApiCallBack<Long>(program) {
                                        @Override
                                        public void onSuccess(Long result) {
                                            XEditProgram program = (XEditProgram) params[0];
                                            program.setRecordId(result);
                                            XEditProgramManager.saveProgram(program);
                                        }

                                        @Override
                                        public void onFailure(XEditApiError error) {

                                        }
                                    });
                        } else {
                            XEditToastHelper.getInstance().showError(context, "无法分享，Activity为空");
                        }
                    } else {
                        // ccw sections go to the program upload flow; every other section goes to
                        // the third-party upload with the chosen section.
                        if (mediaSection.isCcw()) {
                            FragUtil.startUploadProgram(context, program);
                        } else {
                            //第三方平台分享
                            FragUtil.startUploadThirdPlatform(context, mediaSection, program);
                        }
                    }

                } else if (outputItem instanceof XEditAudioRecord) {
                    //音频分享
                    ArrayList<XEditAudioRecord> audioRecordList = new ArrayList<>();
                    // The single record is wrapped in a list because both upload calls take a list
                    // of audio records.
                    audioRecordList.add((XEditAudioRecord) outputItem);
                    if (mediaSection.isCcw()) {
                        FragUtil.startUploadAudioRecords(context, audioRecordList);
                    } else {
                        //第三方平台分享
                        FragUtil.startUploadThirdPlatform(context, mediaSection, audioRecordList);
                    }
                }

            }
        });
        programRecyclerView.setAdapter(programAdapter);
        //用于获取当前的视频比例与剪切尺寸
        centerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so sizing and image loading happen once, at
                // the first layout, when centerContainer has real dimensions.
                centerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Size clipSize = XEditEngine.getInstance().getCurrentProjectSize();
                int videoWidth;
                int videoHeight;
                if (clipSize != null) {
                    videoWidth = clipSize.getWidth();
                    videoHeight = clipSize.getHeight();
                } else {
                    // Falls back to 1280x720 (landscape 16:9) when the engine has no current
                    // project size.
                    videoWidth = 1280;
                    videoHeight = 720;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbContainer.getLayoutParams();
                float videoAspectValue = (float) videoWidth / (float) videoHeight;
                // Landscape example: with 16:9 (about 1.778) in a 1000x500 container, 1000 / 1.778
                // = 562 > 500, so the width would overflow the height and the thumbnail is fitted
                // by height (width 0, height MATCH_PARENT, mode 2); otherwise it is fitted by
                // width (mode 1).
                if (videoAspectValue >= 1.0f) {
                    if ((int) ((float) centerContainer.getWidth() / videoAspectValue) > centerContainer.getHeight()) {
                        layoutParams.width = 0;
                        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        thumbContainer.setLayoutParams(layoutParams);
                        thumbContainer.setAspectRatio(videoAspectValue);
                        //按高收缩
                        thumbContainer.setResizeMode(2);
                    } else {
                        //按宽收缩
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = 0;
                        thumbContainer.setLayoutParams(layoutParams);
                        thumbContainer.setAspectRatio(videoAspectValue);
                        //按宽收缩
                        thumbContainer.setResizeMode(1);
                    }
                } else {
                    // Portrait example: with 9:16 (0.5625) in a 1000x1500 container, 1500 * 0.5625
                    // = 843 ≤ 1000, so it is fitted by height; only when the height-based width
                    // exceeds the container width is it fitted by width.
                    if ((int) ((float) centerContainer.getHeight() * videoAspectValue) > centerContainer.getWidth()) {
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = 0;
                        thumbContainer.setLayoutParams(layoutParams);
                        thumbContainer.setAspectRatio(videoAspectValue);
                        //按宽收缩
                        thumbContainer.setResizeMode(1);
                    } else {
                        //按高收缩
                        layoutParams.width = 0;
                        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        thumbContainer.setLayoutParams(layoutParams);
                        thumbContainer.setAspectRatio(videoAspectValue);
                        //按高收缩
                        thumbContainer.setResizeMode(2);
                    }
                }
                // Only programs show a cover image; audio records leave the thumbnail view empty.
                if (outputItem instanceof XEditProgram) {
                    File coverFile = new File(((XEditProgram) outputItem).getCoverPath());
                    // The signature is keyed on the file's last-modified time, so Glide's cached
                    // image is replaced when the cover is rewritten at the same path.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .signature(new ObjectKey(coverFile.lastModified()));
                    Glide.with(context).load(coverFile).apply(options).into(thumbImageView);
                }
            }
        });
        //填充平台列表
        if (outputItem instanceof XEditProgram) {
            // Video targets get Douyin added only when it is installed; WeChat is not added here
            // but only by the update handler once a share URL exists.
            mediaSections.addAll(XEditMediaSectionManager.getInstance().getProgramMediaSections(XEditMediaSection.Type.VIDEO));
            if (XEditServiceManager.getInstance().getService().isDouYinInstalled()) {
                mediaSections.add(XEditMediaSection.getDouYinMediaSection());
            }
        } else if (outputItem instanceof XEditAudioRecord) {
            mediaSections.addAll(XEditMediaSectionManager.getInstance().getProgramMediaSections(XEditMediaSection.Type.AUDIO));
        }
        programAdapter.update(mediaSections, false);
    }

    private void initRegister() {
        // Events are observed on the main thread because the handler updates the adapter.
        programDisposable = XEditRxBus.getInstance().toObserverable(XEditProgramUpdateEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<XEditProgramUpdateEvent>() {
            @Override
            public void accept(XEditProgramUpdateEvent programUpdateEvent) {
                if (outputItem instanceof XEditProgram) {
                    // The refreshed program replaces outputItem, so later share taps use its
                    // current share URL and record id.
                    XEditProgram program = XEditProgramManager.refreshProgram((XEditProgram) outputItem);
                    outputItem = program;
                    if (!TextUtils.isEmpty(program.getShareUrl())) {
                        //添加微信分享
                        if (XEditServiceManager.getInstance().getService().isWeiXinInstalled()) {
                            // Scans for an existing WeChat entry so that repeated update events
                            // add the section only once.
                            boolean hasAdded = false;
                            for (XEditMediaSection mediaSection : mediaSections) {
                                if (mediaSection.getId() == XEditMediaSection.WEIXIN_MEDIA_SECTION_ID) {
                                    hasAdded = true;
                                    break;
                                }
                            }
                            if (!hasAdded) {
                                mediaSections.add(XEditMediaSection.getWeiXinMediaSection());
                                programAdapter.update(mediaSections, false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Disposing here and in onDestroy covers both a close through dismiss and destruction
        // without it.
        if (programDisposable != null) {
            programDisposable.dispose();
        }
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        if (programDisposable != null) {
            programDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean onBackPressed() {
        // Back is routed through the close button so the listener is notified exactly as on a tap;
        // returning true consumes the event.
        closeImageView.callOnClick();
        return true;
    }

    /**
     * Lets the host react when the user closes the dialog with the close button or the back key.
     */
    public interface OnOutputSuccessListener {
        void onCloseClicked();
    }
}
