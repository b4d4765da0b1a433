/*
 * Drives the upload of an editing project as a shareable template, from a form that collects a
 * title, a description and a category. Confirming the form first builds an upload package on
 * worker threads: the project is preparsed and its resources downloaded, a cover image and a
 * preview video are rendered, and a manifest and the template project XML are written. The whole
 * resources directory is then zipped, and the zip is sent with a progress dialog. The steps chain
 * through callbacks, and the video step continues through the engine's onFinish observer callback.
 * Failures show a retry dialog that repeats the confirm click, and projectPackPath decides whether
 * a retry rebuilds or only re-uploads.
 */
package com.ds.xedit.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.api.XEditIGenerateObserver;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditPreparseProjectInfo;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.jni.IProject;
import com.ds.xedit.jni.ProjectSetting;
import com.ds.xedit.jni.Rational;
import com.ds.xedit.rxevent.XEditCategorySelectEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditBaseUploadDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.utils.CacheUtil;
import com.ds.xedit.utils.FileUtil;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.utils.ZipUtil;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

/**
 * Implements FragmentBackHandler so the hardware back key goes through the close button, and
 * XEditIGenerateObserver so the engine's render of the preview video reports back through
 * onFinish.
 */
public class XEditUploadTemplateProjectFragment extends Fragment implements FragmentBackHandler, XEditIGenerateObserver {
    /**
     * Argument key under which the caller stores the XEditProject as a Serializable; any other
     * value, or none, makes the fragment show an error and close.
     */
    public final static String KEY_UPLOAD_TEMPLATE_PROJECT = "com.ds.xedit.KEY_UPLOAD_TEMPLATE_PROJECT";

    private Context context;

    private View statusBarView;
    private TextView backTextView;
    private TextView sureTextView;

    private EditText titleEditText;
    private TextView titleCountTextView;
    private EditText descriptionEditText;
    private TextView descriptionCountTextView;
    private TextView categoryTextView;

    /**
     * Set only by XEditCategorySelectEvent from the bus; the confirm click refuses to build or
     * upload while it is null, and its id is sent with the upload.
     */
    private XEditCategory category;
    /**
     * Subscription to category selection events, disposed in onDestroyView.
     */
    private Disposable categoryDisposable;

    /**
     * Project taken from the arguments; its id names the resources directory, the preview files
     * and the zip.
     */
    private XEditProject templateProject;
    /**
     * Result of preparsing, cleared at the start of each parse; generateManifest and
     * generateTemplateProject read it, so it must be set before they run.
     */
    private XEditPreparseProjectInfo templateProjectInfo;
    /**
     * Stays null until generatePack has zipped the package; once set, the confirm click skips the
     * whole build and only uploads this file again.
     */
    private String projectPackPath;

    /**
     * True once the server has reported success for the current upload, even if the success dialog
     * is being held back.
     */
    private boolean currentUploadEnded = false;
    /**
     * False while the cancel confirmation is open, so a success that arrives then only records
     * currentUploadEnded and waits for the user's choice.
     */
    private boolean doNextWhenUploadEnded = true;
    /**
     * Shown during upload; hideUploading dismisses it and sets it to null, which also stops
     * progress updates from touching it.
     */
    private XEditBaseUploadDialog uploadDialog;

    /**
     * Loading dialog for the parse and build phases; hideLoading dismisses it and sets it back to
     * null.
     */
    private XEditBaseLoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Context is kept for dialogs and toasts opened later from callbacks.
        this.context = this.getContext();
        // Inflated without a parent, so the root layout's own parameters are not applied from a
        // container.
        @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.xedit_upload_template_project_layout, null);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an XEditProject stored under KEY_UPLOAD_TEMPLATE_PROJECT is accepted; a missing
        // bundle or another type leaves templateProject null.
        if(getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(KEY_UPLOAD_TEMPLATE_PROJECT);
            if(serializable instanceof XEditProject) {
                this.templateProject = (XEditProject) serializable;
            }
        }
        // Without a project the views are never bound and no category subscription is made; the
        // only way on is the error dialog, whose close finishes the activity.
        if(this.templateProject == null) {
            XEditBaseResultDialog.showError(this.context, "无效的工程", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            return;
        }

        initView(view);
        initRegister();
    }

    private void initView(View contentView) {
        this.statusBarView = contentView.findViewById(R.id.xedit_upload_template_project_status_bar_view);
        // The spacer's height is set to the status bar height so the layout starts below it; the
        // cast assumes a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.statusBarView.getLayoutParams();
        layoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(this.context);
        this.statusBarView.setLayoutParams(layoutParams);

        this.backTextView = contentView.findViewById(R.id.xedit_upload_template_project_close_tv);
        // Closing finishes the host activity; cancel actions in the dialogs and onBackPressed
        // reach this same path through callOnClick.
        this.backTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        this.sureTextView = contentView.findViewById(R.id.xedit_upload_template_project_sure_tv);
        this.sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checks run in order title, description, category, and the first failing one
                // shows a toast and stops; empty text counts as missing.
                if(TextUtils.isEmpty(titleEditText.getText())) {
                    XEditToastHelper.getInstance().showText(context, "请输入模板名称");
                    return;
                }
                if(TextUtils.isEmpty(descriptionEditText.getText())) {
                    XEditToastHelper.getInstance().showText(context, "请输入模板描述");
                    return;
                }
                if(category == null) {
                    XEditToastHelper.getInstance().showText(context, "请选择分类");
                    return;
                }

                // A package left from an earlier attempt is uploaded again as is; otherwise the
                // full parse and build chain starts.
                if(projectPackPath != null) {
                    uploadTemplateProject();
                } else {
                    prepaseTemplateProject();
                }
            }
        });

        this.titleEditText = contentView.findViewById(R.id.xedit_upload_template_project_title_et);
        this.titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 20, e.g. typing 7 characters shows "7/20"; this
                // watcher only displays the count and limits nothing.
                titleCountTextView.setText(s.length() + "/" + 20);
            }
        });
        // Bound after the watcher is added; the watcher only runs on later edits, by which time
        // this field is set.
        this.titleCountTextView = contentView.findViewById(R.id.xedit_upload_template_project_title_count_tv);

        this.descriptionEditText = contentView.findViewById(R.id.xedit_upload_template_project_description_et);
        this.descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the description against 30, e.g. 12 characters shows "12/30".
                descriptionCountTextView.setText(s.length() + "/" + 30);
            }
        });
        this.descriptionCountTextView = contentView.findViewById(R.id.xedit_upload_template_project_description_count_tv);

        this.categoryTextView = contentView.findViewById(R.id.xedit_upload_template_project_category_tv);
        this.categoryTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the category picker with the current choice; the pick comes back as an
                // event on the bus, handled in initRegister.
                FragUtil.startUploadCategorySelect(context, category);
            }
        });
    }

    private void initRegister() {
        // Events are observed on the main thread, so the label can be updated directly inside
        // accept.
        categoryDisposable = XEditRxBus.getInstance().toObserverable(XEditCategorySelectEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditCategorySelectEvent>() {
                    @Override
                    public void accept(XEditCategorySelectEvent event) {
                        category = event.getCategory();
                        // The label shows the name between "#" and " >", e.g. a category named
                        // Travel shows "#Travel >".
                        categoryTextView.setText("#" + category.getName() + " >");
                    }
                });
    }

    private void prepaseTemplateProject() {
        // Cleared so a failed parse cannot leave an older result for the manifest and template
        // XML.
        this.templateProjectInfo = null;
        this.loadingDialog = XEditBaseLoadingDialog.showLoading(context,"正在解析工程...");
        // Deleting files and preparsing run on the worker thread rather than the UI thread.
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // Empties the project's upload resources directory first, because generatePack
                // zips everything in it and leftovers from an earlier attempt would be packed too.
                CacheUtil.deleteFiles(new File(XEditPathConstants.getTemplateProjectUploadResourcesDir(templateProject.getId())));
                XEditProjectManager.preparseProject(templateProject, new XEditBaseCallBack<XEditPreparseProjectInfo>() {
                    @Override
                    public void onCallBack(XEditPreparseProjectInfo projectInfo) {
                        // A null result stops the chain; showBuildTemplateError moves to the main
                        // thread, drops the loading dialog and offers a retry.
                        if(projectInfo == null) {
                            showBuildTemplateError("解析工程失败");
                            return;
                        }
                        templateProjectInfo = projectInfo;
                        XEditProjectManager.downloadProjectResourcesIfNeeded(context, projectInfo, new XEditBaseCallBack<Boolean>() {
                            @Override
                            public void onCallBack(Boolean success) {
                                // The parse loading dialog is closed before buildTemplateInfo
                                // opens its own, so only one is ever referenced by loadingDialog.
                                if(success) {
                                    hideLoading();
                                    buildTemplateInfo();
                                } else {
                                    showBuildTemplateError("解析工程失败，网络连接超时，请检查您的网络状态");
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void buildTemplateInfo() {
        this.loadingDialog = XEditBaseLoadingDialog.showLoading(context,"正在构建模板...");
        // The project must be opened in the engine before previews are made, because
        // generateVideoPreview reads the engine's current project.
        XEditProjectManager.openProject(templateProject, new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean success) {
                if(!success) {
                    showBuildTemplateError("打开工程失败");
                    return;
                }
                // The cover comes first; the video is only rendered once the cover image is in
                // place.
                generateThumbPreview(new XEditBaseCallBack<Boolean>() {
                    @Override
                    public void onCallBack(Boolean success) {
                        if(!success) {
                            // The opened project is closed before the error is shown, so a retry
                            // starts from a closed engine state.
                            XEditProjectManager.closeProject(new XEditBaseCallBack<Void>() {
                                @Override
                                public void onCallBack(Void t) {
                                    showBuildTemplateError("构建模板封面失败");
                                }
                            });
                            return;
                        }
                        generateVideoPreview(new XEditBaseCallBack<Boolean>() {
                            @Override
                            public void onCallBack(Boolean success) {
                                // On success nothing more happens here; the build continues in
                                // onFinish, which the engine calls on this fragment as the
                                // observer passed to output.
                                if(!success) {
                                    XEditProjectManager.closeProject(new XEditBaseCallBack<Void>() {
                                        @Override
                                        public void onCallBack(Void t) {
                                            showBuildTemplateError("构建模板预览视频失败");
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void generateThumbPreview(XEditBaseCallBack<Boolean> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
            @Override
            public void run(XEditBaseCallBack<Boolean> callBack) {
                // Cover target inside the resources directory, later packed into the zip.
                final String thumbPreviewPath = XEditPathConstants.getTemplateProjectUploadResourcesDir(templateProject.getId()) + "preview.png";
                // A project cover, if set, is simply copied; only without one is an image asked
                // from the engine.
                if(templateProject.getCoverPath() != null) {
                    callBack.onCallBack(FileUtil.copyFile(templateProject.getCoverPath(), thumbPreviewPath));
                } else {
                    // The outer callback is handed to the anonymous callback's constructor so it
                    // can be read back as params[0] inside onCallBack.
                    XEditEngine.getInstance().saveFrameBuffer(templateProject.getId(), 0, false, new XEditBaseCallBack<String>(callBack) {
                        @Override
                        public void onCallBack(String result) {
                            XEditBaseCallBack<Boolean> callBackNext = (XEditBaseCallBack<Boolean>) params[0];
                            // A null path from the engine means no image was produced, so the step
                            // fails; otherwise success is whatever the copy returns.
                            if(result == null) {
                                callBackNext.onCallBack(false);
                            } else {
                                callBackNext.onCallBack(FileUtil.copyFile(result, thumbPreviewPath));
                            }
                        }
                    });
                }
            }
        });
    }

    private void generateVideoPreview(XEditBaseCallBack<Boolean> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
            @Override
            public void run(XEditBaseCallBack<Boolean> callBack) {
                // Depends on openProject having run; with no current project the step fails at
                // once.
                IProject project = XEditEngine.getCurrentProject();
                if(project == null) {
                    callBack.onCallBack(false);
                } else {
                    ProjectSetting projectSetting = project.getSetting();
                    if(projectSetting == null) {
                        callBack.onCallBack(false);
                        return;
                    }
                    // The project's pixel width and height are turned into a Rational to pick a
                    // preview size.
                    Rational projectRatio = new Rational(projectSetting.getNWidth(), projectSetting.getNHeight());
                    // A null config means the project's shape matches none of the supported
                    // preview sizes, and the build fails.
                    XEditProjectConfig.OutputConfig previewVideoOutputConfig = getPreviewOutputConfig(projectRatio);
                    if(previewVideoOutputConfig == null) {
                        callBack.onCallBack(false);
                    } else {
                        final String previewVideoPath = XEditPathConstants.getTemplateProjectUploadResourcesDir(templateProject.getId()) + "preview.mp4";
                        // Renders the preview video into the resources directory with the user's
                        // GPU encoding setting; this fragment is passed as the observer whose
                        // onFinish carries the build on.
                        XEditEngine.getInstance().output(previewVideoPath, previewVideoOutputConfig.getEncodeParam(-1, -1, XEditSettingParamUtil.getUseGpuEncode(context)), XEditUploadTemplateProjectFragment.this, new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean success) {
                                ((XEditBaseCallBack<Boolean>) params[0]).onCallBack(success);
                            }
                        });
                    }
                }
            }
        });
    }

    private XEditProjectConfig.OutputConfig getPreviewOutputConfig(Rational projectRatio) {
        // Six fixed preview sizes: 640x360, 360x640, 480x360, 360x360, 360x420 and 420x360.
        List<Rational> previewRatios = new ArrayList<>(Arrays.asList(new Rational(640, 360), new Rational(360, 640), new Rational(480, 360), new Rational(360, 360), new Rational(360, 420), new Rational(420, 360)));
        for(Rational previewRatio : previewRatios) {
            // The first candidate for which isEqualTo holds wins; its numerator and denominator
            // are used as the output width and height.
            if(projectRatio.isEqualTo(previewRatio)) {
                // For example a match with 640/360 gives a 640 by 360 output config, with 600000
                // passed as the last argument.
                return XEditProjectConfig.OutputConfig.videoTypeOutputConfig("预览视频", (int) previewRatio.getNNum(), (int) previewRatio.getNDen(), 600000);
            }
        }
        // No match leaves the caller to report failure of the preview video.
        return null;
    }

    private void saveUploadProject() {
        // The template XML is written inside the resources directory, so it ends up in the zip
        // with the previews and manifest.
        final String projectXmlPath = XEditPathConstants.getTemplateProjectUploadResourcesDir(templateProject.getId()) + "project" + XEditProject.XML_PATH_EXTENSION;
        // Uses templateProjectInfo from the parse step; it runs only after onFinish has written
        // the manifest.
        XEditProjectManager.generateTemplateProject(templateProject, projectXmlPath, templateProjectInfo, new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean success) {
                if(!success) {
                    showBuildTemplateError("构建模板工程失败");
                    return;
                }
                // Zipping comes after the XML is written, since the zip is taken from whatever the
                // directory holds at that moment.
                generatePack(new XEditBaseCallBack<Boolean>() {
                    @Override
                    public void onCallBack(Boolean success) {
                        if(!success) {
                            showBuildTemplateError("构建模板包结构失败");
                            return;
                        }
                        // The upload dialog is created on the main thread, because this callback
                        // may run on the worker thread.
                        hideLoading();
                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadTemplateProject();
                            }
                        });
                    }
                });
            }
        });
    }

    private void generateManifest(XEditBaseCallBack<Boolean> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
            @Override
            public void run(XEditBaseCallBack<Boolean> callBack) {
                try {
                    // Manifest path inside the resources directory; the file is rebuilt on each
                    // build.
                    String manifestPath = XEditPathConstants.getTemplateProjectUploadResourcesDir(templateProject.getId()) + "project.manifest";
                    File manifestFile = new File(manifestPath);
                    XmlSerializer xmlSerializer = Xml.newSerializer();
                    FileOutputStream stream = new FileOutputStream(manifestFile);
                    xmlSerializer.setOutput(stream, "UTF-8");
                    xmlSerializer.startDocument("UTF-8", true);
                    xmlSerializer.startTag(null, "manifest");

                    xmlSerializer.startTag(null, "projectId");
                    // A fresh random UUID is written on every build, so two builds of the same
                    // project get different ids.
                    xmlSerializer.text(UUID.randomUUID().toString());
                    xmlSerializer.endTag(null, "projectId");

                    xmlSerializer.startTag(null, "name");
                    // Title and description are taken from the form as they are when the worker
                    // thread gets here.
                    xmlSerializer.text(titleEditText.getText().toString());
                    xmlSerializer.endTag(null, "name");

                    xmlSerializer.startTag(null, "description");
                    xmlSerializer.text(descriptionEditText.getText().toString());
                    xmlSerializer.endTag(null, "description");

                    xmlSerializer.startTag(null, "duration");
                    // Duration, width, height, aspect ratio and frame rate all come from the
                    // preparse result.
                    xmlSerializer.text(String.valueOf(templateProjectInfo.getDuration()));
                    xmlSerializer.endTag(null, "duration");

                    xmlSerializer.startTag(null, "width");
                    xmlSerializer.text(String.valueOf(templateProjectInfo.getWidth()));
                    xmlSerializer.endTag(null, "width");

                    xmlSerializer.startTag(null, "height");
                    xmlSerializer.text(String.valueOf(templateProjectInfo.getHeight()));
                    xmlSerializer.endTag(null, "height");

                    // Ratios are written as separate numerator and denominator elements, not as a
                    // single number.
                    xmlSerializer.startTag(null, "aspectRatio");
                    xmlSerializer.startTag(null, "numerator");
                    xmlSerializer.text(String.valueOf(templateProjectInfo.getRatio().getNNum()));
                    xmlSerializer.endTag(null, "numerator");
                    xmlSerializer.startTag(null, "denominator");
                    xmlSerializer.text(String.valueOf(templateProjectInfo.getRatio().getNDen()));
                    xmlSerializer.endTag(null, "denominator");
                    xmlSerializer.endTag(null, "aspectRatio");

                    xmlSerializer.startTag(null, "framerate");
                    xmlSerializer.startTag(null, "numerator");
                    xmlSerializer.text(String.valueOf(templateProjectInfo.getFrameRate().getNNum()));
                    xmlSerializer.endTag(null, "numerator");
                    xmlSerializer.startTag(null, "denominator");
                    xmlSerializer.text(String.valueOf(templateProjectInfo.getFrameRate().getNDen()));
                    xmlSerializer.endTag(null, "denominator");
                    xmlSerializer.endTag(null, "framerate");

                    xmlSerializer.startTag(null, "fieldOrder");
                    // The enum is written as a number: progressive 1, top field first 2, bottom
                    // field first 3, and any other value 0.
                    int fieldOrder;
                    switch (templateProjectInfo.getFieldOrder()) {
                        case EFieldOrder_Progressive:
                            fieldOrder = 1;
                            break;
                        case EFieldOrder_TopFieldFirst:
                            fieldOrder = 2;
                            break;
                        case EFieldOrder_BottomFieldFirst:
                            fieldOrder = 3;
                            break;
                        default:
                            fieldOrder = 0;
                    }
                    xmlSerializer.text(String.valueOf(fieldOrder));
                    xmlSerializer.endTag(null, "fieldOrder");

                    // One resource element with a type and an id per entry, across ten lists in
                    // fixed order: fx, cgbaseplate, cgstyle, font, cganimator, sticker, music,
                    // background, watermark, speedramping; an empty list adds nothing.
                    xmlSerializer.startTag(null, "refResources");
                    for(String fxId : templateProjectInfo.getFxIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("fx");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(fxId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String cgFloorId : templateProjectInfo.getCgFloorIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("cgbaseplate");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(cgFloorId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String cgFlowerId : templateProjectInfo.getCgFlowerIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("cgstyle");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(cgFlowerId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String font : templateProjectInfo.getCgFontIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("font");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(font);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String cgAnimationId : templateProjectInfo.getCgAnimationIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("cganimator");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(cgAnimationId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String stickerId : templateProjectInfo.getStickerIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("sticker");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(stickerId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String musicId : templateProjectInfo.getMusicIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("music");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(musicId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String backgroundId : templateProjectInfo.getBackgroundIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("background");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(backgroundId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String watermarkId : templateProjectInfo.getWatermarkIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("watermark");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(watermarkId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    for(String speedId : templateProjectInfo.getSpeedIds()) {
                        xmlSerializer.startTag(null, "resource");
                        xmlSerializer.startTag(null, "type");
                        xmlSerializer.text("speedramping");
                        xmlSerializer.endTag(null, "type");
                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(speedId);
                        xmlSerializer.endTag(null, "id");
                        xmlSerializer.endTag(null, "resource");
                    }
                    xmlSerializer.endTag(null, "refResources");

                    // The closing tags must match the open ones in reverse order, or the
                    // serializer throws and the step reports failure.
                    xmlSerializer.endTag(null, "manifest");
                    xmlSerializer.endDocument();
                    xmlSerializer.flush();
                    // The stream is closed only after flush, so all buffered XML reaches the file
                    // before success is reported.
                    stream.close();
                    callBack.onCallBack(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onCallBack(false);
                }
            }
        });
    }

    private void generatePack(XEditBaseCallBack<Boolean> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
            @Override
            public void run(XEditBaseCallBack<Boolean> callBack) {
                // The zip sits beside, not inside, the resources directory, e.g. for id abc it is
                // the upload directory plus "abc.prjpack".
                final String outputZipPath = XEditPathConstants.getTemplateProjectUploadDir() + templateProject.getId() + ".prjpack";
                try {
                    ZipUtil.zipFile(XEditPathConstants.getTemplateProjectUploadResourcesDir(templateProject.getId()), outputZipPath);
                    // Set only after zipping succeeds, so a failed zip leaves the next confirm
                    // running the full build again.
                    projectPackPath = outputZipPath;
                    callBack.onCallBack(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onCallBack(false);
                }
            }
        });
    }

    private void uploadTemplateProject() {
        // Both flags are reset for each upload, whether it follows a build or a retry.
        this.currentUploadEnded = false;
        this.doNextWhenUploadEnded = true;
        this.uploadDialog = new XEditBaseUploadDialog(this.context, 1);
        this.uploadDialog.setOnItemClickListener(new XEditBaseUploadDialog.OnItemClickListener() {
            @Override
            public void onUploadCancelClicked() {
                // Held back while the user decides, so a success arriving now does not close the
                // fragment behind the dialog.
                doNextWhenUploadEnded = false;
                XEditBaseWarningDialog.show(context, "取消上传", "是否取消上传该工程模板？", "继续上传", "确认取消", new XEditBaseWarningDialog.OnItemClickListener() {
                    @Override
                    public void onSureClicked() {
                        // Continue uploading: finish now if the upload already ended, otherwise when it does
                        doNextWhenUploadEnded = true;
                        if(currentUploadEnded) {
                            onpUploadSuccess();
                        }
                    }
                    @Override
                    public void onCancelClicked() {
                        // Cancelling closes the progress dialog, cancels the running upload and
                        // then closes the screen through the back button.
                        hideUploading();
                        XEditServiceManager.getInstance().getService().cancelUpload();
                        backTextView.callOnClick();
                    }
                });
            }
        });
        // The dialog starts at item 0 and 0% before it is shown.
        this.uploadDialog.setCurrentUploadIndex(0);
        this.uploadDialog.setCurrentUploadProgress(0);
        this.uploadDialog.show();

        // Sends the package to the selected category; progress and result arrive through the two
        // listeners.
        XEditServiceManager.getInstance().getService().uploadTemplateProject(category.getId(), projectPackPath, new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                if(uploadDialog != null) {
                    // Percent of bytes sent, clamped to 0..100: 512 of 2048 bytes gives 25; with 0
                    // total bytes, 0 sent gives NaN and rounds to 0, more sent gives infinity and
                    // clamps to 100.
                    int currentProgress = Math.round((float) progress.currentBytes / progress.totalBytes * 100);
                    uploadDialog.setCurrentUploadProgress(Math.min(100, Math.max(0, currentProgress)));
                }
            }
        }, new XEditBaseApiCallBack<Void>() {
            @Override
            public void onSuccess(Void extra) {
                // Recorded first, so that "continue uploading" in the cancel dialog can still show
                // the success later.
                currentUploadEnded = true;
                if(doNextWhenUploadEnded) {
                    onpUploadSuccess();
                }
            }

            @Override
            public void onFailure(XEditApiError error) {
                // A failure is shown whether or not the cancel dialog is open; its retry
                // re-uploads the existing package.
                hideUploading();
                showUploadError("上传失败", error.getDescription());
            }
        });
    }

    private void onpUploadSuccess() {
        // Closes the progress dialog, then shows success; closing that dialog finishes the
        // activity.
        hideUploading();
        XEditBaseResultDialog.showSuccess(this.context, "上传成功", new XEditBaseResultDialog.OnItemClickListener() {
            @Override
            public void onCloseClick() {
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void showBuildTemplateError(String description) {
        // Runs directly when already on the main thread, otherwise posts the same work there,
        // because dialogs must be shown from the UI thread.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Engine observers are released so that this fragment no longer receives render
            // callbacks from the failed build.
            XEditEngine.getInstance().releaseAllObservers();
            hideLoading();
            showUploadError("构建模板失败", description);
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<String>(description) {
                @Override
                public void run(String description) {
                    XEditEngine.getInstance().releaseAllObservers();
                    hideLoading();
                    showUploadError("构建模板失败", description);
                }
            });
        }
    }

    private void showUploadError(String title, String description) {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Retry clicks confirm again, which re-runs validation and then rebuilds or re-uploads
            // depending on projectPackPath; cancel closes the screen.
            XEditBaseWarningDialog.show(this.context, title, description, "再次尝试", "取消", new XEditBaseWarningDialog.OnItemClickListener() {
                @Override
                public void onSureClicked() {
                    sureTextView.callOnClick();
                }
                @Override
                public void onCancelClicked() {
                    backTextView.callOnClick();
                }
            });
        } else {
            // Title and description travel as the runnable's params and are cast back to String in
            // the same order.
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(title, description) {
                @Override
                public void run(Object[] params) {
                    XEditBaseWarningDialog.show(context, (String) params[0], (String) params[1], "再次尝试", "取消", new XEditBaseWarningDialog.OnItemClickListener() {
                        @Override
                        public void onSureClicked() {
                            sureTextView.callOnClick();
                        }
                        @Override
                        public void onCancelClicked() {
                            backTextView.callOnClick();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onGenerateProcess(double progress) {
    }

    @Override
    public void onFinish(int error) {
        // A non-negative error code counts as success; it is passed to the callback's constructor
        // and read back as params[0] after the project is closed.
        XEditProjectManager.closeProject(new XEditBaseCallBack<Void>(error >= 0) {
            @Override
            public void onCallBack(Void t) {
                // The project is closed on both paths, so a failed render does not leave it open
                // in the engine.
                if(!(Boolean)params[0]) {
                    showBuildTemplateError("构建模板预览视频失败");
                    return;
                }
                // The manifest needs the finished preview video, so it is written only here, after
                // the render ends.
                generateManifest(new XEditBaseCallBack<Boolean>() {
                    @Override
                    public void onCallBack(Boolean success) {
                        if(!success) {
                            showBuildTemplateError("构建模板资源信息表失败");
                            return;
                        }
                        // Writes the template XML and the zip, then starts the upload.
                        saveUploadProject();
                    }
                });
            }
        });
    }

    private void hideUploading() {
        // Dismiss and null run on the main thread; calling again finds null and does nothing.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if(uploadDialog != null) {
                uploadDialog.dismiss();
                uploadDialog = null;
            }
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                    }
                }
            });
        }
    }

    private void hideLoading() {
        // Same pattern as hideUploading, for the loading dialog.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs are closed and engine observers released so that no callback reaches a fragment
        // without a view.
        hideLoading();
        hideUploading();
        XEditEngine.getInstance().releaseAllObservers();
        // Null when onViewCreated returned early without a project, so the subscription is only
        // disposed if it exists.
        if(this.categoryDisposable != null) {
            this.categoryDisposable.dispose();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled like the close button and reported as consumed, so the activity does not
        // handle it again.
        backTextView.callOnClick();
        return true;
    }
}
