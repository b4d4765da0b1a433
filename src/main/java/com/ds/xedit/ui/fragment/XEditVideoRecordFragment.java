/*
 * Runs a full-screen Camera2 screen that shows a live preview on a TextureView and either records
 * an MP4 clip through MediaRecorder or captures a still into an ImageReader, then passes the
 * resulting XEditMedia on through XEditRxBus. openPreview opens the camera that matches
 * cameraFacing and builds a session with the preview surface and the JPEG reader surface.
 * startRecord replaces that session with one that also feeds the recorder surface, and stopRecord
 * tears it down and reopens the preview. Fields such as mCameraDevice, mCaptureSession,
 * mPreviewRequestBuilder, currentMedia and isRecording are written both from camera callbacks on
 * the worker handler and from the main thread. recordType decides how the screen exits: CREATE
 * asks for project settings and posts a project-creation event, while ADD posts the media straight
 * back and finishes the activity.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.rxevent.XEditProjectCreateEvent;
import com.ds.xedit.rxevent.XEditVideoRecordAddEvent;
import com.ds.xedit.rxevent.XEditVideoRecordCompleteEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditProjectCreateDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditMediaCutInfoManager;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditToastHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频录制
 */
@SuppressLint({"ValidFragment"})
public class XEditVideoRecordFragment extends Fragment implements FragmentBackHandler {

    // Maps the device's quarter-turn index to the orientation hint for the recorded video when the
    // sensor is mounted at 90 degrees; INVERSE_ORIENTATIONS does the same for a sensor at 270. The
    // keys are Surface.ROTATION_0 to ROTATION_270, which are 0 to 3, the same values
    // orientationRecord holds. For example, orientationRecord 1 with a 90-degree sensor gives a
    // hint of 180.
    private static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();
    private static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();
    // Only these two sensor orientations select a table in startRecord; a camera that reports any
    // other value records with no orientation hint set.
    private static final int SENSOR_ORIENTATION_DEFAULT_DEGREES = 90;
    private static final int SENSOR_ORIENTATION_INVERSE_DEGREES = 270;

    static {
        // Index 0 gets 90, and each further quarter turn adds 90 modulo 360, so index 3 wraps
        // around to 0.
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 0);
    }

    static {
        // Runs the other way from the default table: each quarter turn takes 90 off, starting at
        // 270 for index 0, so index 2 gives 90 and index 3 gives 0.
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0);
    }

    /**
     * 录制类型
     */
    private enum RecordMode {
        /**
         * VIDEO is chosen by the 15 s, 60 s and unlimited selectors and makes the record button
         * start or stop MediaRecorder. PHOTO is chosen by the take-image selector and makes the
         * button capture a still, or confirm one already taken.
         */
        VIDEO,
        PHOTO,
    }

    /**
     * 录制参数<br/>
     * 创建模式 添加模式
     */
    public static final String KEY_RECORD_MEDIA_TYPE = "com.ds.xedit.KEY_RECORD_MEDIA_TYPE";
    // Read in onViewCreated from the fragment arguments as a Serializable under
    // KEY_RECORD_MEDIA_TYPE; a missing or non-RecordType value leaves CREATE. CREATE also opens
    // the media preview project at start-up and ends by asking for project settings, while ADD
    // posts the chosen media back and finishes.
    public enum RecordType {
        CREATE,
        ADD,
    }

    // Taken in onCreateView and used for dialogs, toasts, the camera service and the gallery
    // saves, including from background tasks.
    private Context context;
    private RecordType recordType = RecordType.CREATE;
    // Formats the capture time to the second as a 14-digit stamp, which is prefixed with Image_ or
    // Video_ to form the output file names.
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    private ImageButton closeImageButton;                   // 关闭
    private TextureView previewView;                        // 预览
    private ImageButton recordImageButton;                  // 录制
    private TextView overturnTextView;                      // 翻转
    private TextView speedTextView;                         // 变速
    private TextView musicTextView;                         // 音乐
    private TextView countdownTextView;                     // 倒计时
    private TextView filterTextView;                        // 特效滤镜
    private ProgressBar progressBar;                        // 视频录制进度
    private RelativeLayout bottomTypeContainer;             // 底部容器
    private TextView record15sTextView;                     // 15秒
    private TextView record60sTextView;                     // 60秒
    private TextView recordUnlimitedTextView;               // 无限制
    private TextView takeImageTextView;                     // 拍照

    private String mCameraId;
    // Compared directly with CameraCharacteristics.LENS_FACING, where 0 is LENS_FACING_FRONT and 1
    // is LENS_FACING_BACK. The overturn button flips it and reopens the camera, and a value of 0
    // also makes saved stills mirrored horizontally.
    private int cameraFacing = 0;                           // 0->前摄    1->后摄
    // Picked in openPreview by getOptimalSize. The same size sets the texture buffer, the
    // ImageReader, the video size and the width and height stored on currentMedia.
    private Size mPreviewSize;
    // Rebuilt from the TextureView's texture on each session setup; takePhoto also targets it, so
    // the still capture appears on screen.
    private Surface mPreviewSurface;

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    // Holds the request that updatePreview repeats. After openPreview it is a TEMPLATE_PREVIEW
    // request on the preview surface; startRecord replaces it with a TEMPLATE_RECORD request that
    // also targets the recorder surface.
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private MediaRecorder videoRecorder;
    // Set when a photo arrives or a recording starts. It is cleared on failure, on discard, or
    // after a recording has been handed to the review dialog. In PHOTO mode a non-null value means
    // a still is waiting to be confirmed or discarded.
    private XEditMedia currentMedia;                        // 当前录制的媒体
    private ImageReader mImageReader;                       // 拍照时保存图片 支撑

    // Read from SENSOR_ORIENTATION in openPreview; startRecord uses it only to choose between the
    // two orientation tables.
    private int mSensorOrientation;
    private RecordMode recordMode = RecordMode.VIDEO;
    // Changes only while isRecording is false, and only when the listener's angle falls inside one
    // of the bands, so a capture uses the state the device settled in before the capture began.
    private int orientationRecord = 0;                      // 0：0度  1：90度  2：180度  3：270度
    // Running total, in degrees, of the rotation applied to the rotated controls. It is not folded
    // back into 0 to 359, so each animation starts from the angle the views already show. For
    // example, the sequence 0 → 1 → 2 → 3 → 0 takes it through -90, -180, -270 and -360.
    private int rotationFlag = 0;
    private OrientationEventListener orientationEventListener;

    // A value of 0 means no time limit: no progress timer is started, and MediaRecorder gets a
    // maximum duration of 0, which it treats as unlimited. Only the bottom selectors set this
    // value.
    private int recordDuration = 60;                        // 单位：秒
    private Timer recordTimer;
    // takePhoto also sets this to true until the image or a capture failure arrives. That freezes
    // orientation tracking and blocks the back key during a still capture as well as during
    // recording.
    private boolean isRecording;                            // 是否正在录制

    // 加载框
    private XEditBaseLoadingDialog loadingDialog;

    // Set from the callback of openMediaPreviewProject in CREATE mode;
    // closeMediaPreviewProjectIfNeeded closes the project only when this reports that it opened.
    private boolean isOpenedMediaPreviewProject = false;    // 是否打开[媒体预览工程]

    // Inflates without a parent, so layout params from the container are not applied to the root
    // view; context is stored first because initView and the permission check read it.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.xedit_video_record_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Object object = getArguments().getSerializable(KEY_RECORD_MEDIA_TYPE);
            if (object instanceof RecordType) {
                this.recordType = (RecordType) object;
            }
        }

        // Views and listeners must exist before the permission result arrives, since openPreview
        // reads previewView and a denial shows a dialog.
        initView(view);

        // Camera, microphone and storage access are requested together. The preview opens only
        // once all four are granted; any denial shows an error dialog whose close releases the
        // media preview project and finishes the host activity.
        TedPermission.with(context)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        openPreview();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        XEditBaseResultDialog.showError(getContext(), "没有相机、麦克风等访问权限" ,
                                new XEditBaseResultDialog.OnItemClickListener() {
                                    @Override
                                    public void onCloseClick() {
                                        closeMediaPreviewProjectIfNeeded();
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                });
                    }
                })
                .setDeniedMessage(context.getResources().getString(R.string.denied_message))
                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * 初始化
     */
    private void initView(View view) {
        // Looks up every view, wires its click handler and builds the orientation listener; in
        // CREATE mode it also starts opening the media preview project.
        previewView = (TextureView) view.findViewById(R.id.xedit_video_record_preview_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.xedit_video_record_pb);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // The top margin is 16 dp plus the status bar height, so the progress bar sits below the
        // status bar.
        layoutParams.topMargin = (PixelUtil.dp2px(context, 16f) + XEditBaseFragmentActivity.getStatusBarHeight(context));
        progressBar.setLayoutParams(layoutParams);
        closeImageButton = (ImageButton) view.findViewById(R.id.xedit_video_record_close_ib);
        closeImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // In PHOTO mode with a still pending, close means retake: the repeating preview
                // request that takePhoto stopped is restarted, the pending media is dropped and
                // the controls come back. Otherwise the camera is released, the CREATE-mode
                // project is closed and the screen finishes.
                if (recordMode == RecordMode.PHOTO && XEditVideoRecordFragment.this.currentMedia != null) {
                    updatePreview();
                    XEditVideoRecordFragment.this.currentMedia = null;

                    resetButtons();
                }
                else {
                    stopPreview();
                    closeMediaPreviewProjectIfNeeded();

                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        overturnTextView = (TextView) view.findViewById(R.id.xedit_video_record_overturn_tv);
        overturnTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggles between the two LENS_FACING values and reopens the camera; openPreview
                // closes the current session, device and reader first.
                if (cameraFacing == 1) {
                    cameraFacing = 0;
                }
                else if (cameraFacing == 0) {
                    cameraFacing = 1;
                }
                openPreview();
            }
        });
        speedTextView = (TextView) view.findViewById(R.id.xedit_video_record_speed_tv);
        speedTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        musicTextView = (TextView) view.findViewById(R.id.xedit_video_record_music_tv);
        musicTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Music selection is started through FragUtil; no result from it is handled in
                // this fragment.
                FragUtil.startMusicSelect(getContext());
            }
        });
        countdownTextView = (TextView) view.findViewById(R.id.xedit_video_record_countdown_tv);
        countdownTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        recordImageButton = (ImageButton) view.findViewById(R.id.xedit_video_record_start_ib);
        recordImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // One button drives four actions. In PHOTO mode it confirms a pending still
                // (according to recordType) or takes a new one. In VIDEO mode it stops a running
                // recording or starts a new one; stopRecord(true) goes on to show the recorded
                // clip for review.
                if (recordMode == RecordMode.PHOTO) {
                    if (currentMedia != null) {
                        switch (recordType) {
                            case CREATE: {
                                showCreateProjectConfigDialog();
                                break;
                            }
                            case ADD: {
                                stopPreview();
                                // In ADD mode the still is posted back without creating a project,
                                // and the camera is released before the activity finishes.
                                XEditRxBus.getInstance().post(new XEditVideoRecordAddEvent(currentMedia));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                break;
                            }
                        }
                    }
                    else {
                        takePhoto();
                    }
                }
                else {
                    if (isRecording) {
                        stopRecord(true);
                    }
                    else {
                        startRecord();
                    }
                }
            }
        });
        filterTextView = (TextView) view.findViewById(R.id.xedit_video_record_filter_tv);
        filterTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        bottomTypeContainer = (RelativeLayout) view.findViewById(R.id.xedit_video_record_bottom_container_rl);
        record15sTextView = (TextView) view.findViewById(R.id.xedit_video_record_bottom_15s_tv);
        record15sTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The chosen option is drawn at full opacity and the three others in the same
                // color with an 80 alpha prefix. The same pattern repeats in all four selectors.
                record15sTextView.setTextColor(Color.parseColor("#FFFEFE"));
                record60sTextView.setTextColor(Color.parseColor("#80FFFEFE"));
                recordUnlimitedTextView.setTextColor(Color.parseColor("#80FFFEFE"));
                takeImageTextView.setTextColor(Color.parseColor("#80FFFEFE"));

                recordMode = RecordMode.VIDEO;
                // Sets a 15-second limit. The progress bar's maximum matches it, so one timer tick
                // per second fills the bar as MediaRecorder reaches its maximum duration.
                recordDuration = 15;
                progressBar.setMax(15);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        record60sTextView = (TextView) view.findViewById(R.id.xedit_video_record_bottom_60s_tv);
        record60sTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                record60sTextView.setTextColor(Color.parseColor("#FFFEFE"));
                record15sTextView.setTextColor(Color.parseColor("#80FFFEFE"));
                recordUnlimitedTextView.setTextColor(Color.parseColor("#80FFFEFE"));
                takeImageTextView.setTextColor(Color.parseColor("#80FFFEFE"));

                recordMode = RecordMode.VIDEO;
                // The 60-second selector repeats this setup with a limit and bar maximum of 60.
                recordDuration = 60;
                progressBar.setMax(60);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        recordUnlimitedTextView = (TextView) view.findViewById(R.id.xedit_video_record_bottom_unlimited_tv);
        recordUnlimitedTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                recordUnlimitedTextView.setTextColor(Color.parseColor("#FFFEFE"));
                record15sTextView.setTextColor(Color.parseColor("#80FFFEFE"));
                record60sTextView.setTextColor(Color.parseColor("#80FFFEFE"));
                takeImageTextView.setTextColor(Color.parseColor("#80FFFEFE"));

                recordMode = RecordMode.VIDEO;
                // Unlimited recording hides the progress bar, and with a duration of 0 no timer
                // runs.
                recordDuration = 0;
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        takeImageTextView = (TextView) view.findViewById(R.id.xedit_video_record_bottom_take_image_tv);
        takeImageTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                takeImageTextView.setTextColor(Color.parseColor("#FFFEFE"));
                record15sTextView.setTextColor(Color.parseColor("#80FFFEFE"));
                record60sTextView.setTextColor(Color.parseColor("#80FFFEFE"));
                recordUnlimitedTextView.setTextColor(Color.parseColor("#80FFFEFE"));

                // Switches the record button to still capture; the progress bar is hidden because
                // a still has no duration.
                recordMode = RecordMode.PHOTO;
                recordDuration = 0;
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        // Maps the raw angle to one of four quarter-turn states using bands around 0, 90, 180 and
        // 270: within 25 degrees of 0, or 65–115, 155–205 and 245–295. Angles in the gaps between
        // bands leave the state unchanged, which keeps it from flickering near a boundary. On each
        // change the six controls are animated by a quarter or half turn. For example, in state 0
        // an angle of 100 gives state 1 and animates rotationFlag from 0 to -90.
        orientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_GAME) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }

                // Ignored while recording or capturing, so the orientation used for the video hint
                // or the photo rotation cannot change mid-capture.
                if (!isRecording) {
                    // Angles within 25 degrees of 0 on either side fall to the else branch, which
                    // returns the state to 0.
                    if ((degrees > 25 && degrees < 335)) {
                        if (degrees <= 115 && degrees >= 65) {
                            if (orientationRecord == 0) {
                                rotationAnimation(rotationFlag, rotationFlag - 90);
                                orientationRecord = 1;
                                rotationFlag = rotationFlag - 90;
                            } else if (orientationRecord == 2) {
                                rotationAnimation(rotationFlag, rotationFlag + 90);
                                orientationRecord = 1;
                                rotationFlag = rotationFlag + 90;
                            } else if (orientationRecord == 3) {
                                rotationAnimation(rotationFlag, rotationFlag + 180);
                                orientationRecord = 1;
                                rotationFlag = rotationFlag + 180;
                            }
                        } else if (degrees <= 205 && degrees >= 155) {
                            if (orientationRecord == 1) {
                                rotationAnimation(rotationFlag, rotationFlag - 90);
                                orientationRecord = 2;
                                rotationFlag = rotationFlag - 90;
                            } else if (orientationRecord == 3) {
                                rotationAnimation(rotationFlag, rotationFlag + 90);
                                orientationRecord = 2;
                                rotationFlag = rotationFlag + 90;
                            } else if (orientationRecord == 0) {
                                rotationAnimation(rotationFlag, rotationFlag + 180);
                                orientationRecord = 2;
                                rotationFlag = rotationFlag + 180;
                            }
                        } else if (degrees <= 295 && degrees >= 245) {
                            if (orientationRecord == 0) {
                                rotationAnimation(rotationFlag, rotationFlag + 90);
                                orientationRecord = 3;
                                rotationFlag = rotationFlag + 90;
                            } else if (orientationRecord == 2) {
                                rotationAnimation(rotationFlag, rotationFlag - 90);
                                orientationRecord = 3;
                                rotationFlag = rotationFlag - 90;
                            } else if (orientationRecord == 1) {
                                rotationAnimation(rotationFlag, rotationFlag - 180);
                                orientationRecord = 3;
                                rotationFlag = rotationFlag - 180;
                            }
                        }
                    } else {
                        if (orientationRecord == 1) {
                            rotationAnimation(rotationFlag, rotationFlag + 90);
                            orientationRecord = 0;
                            rotationFlag = rotationFlag + 90;
                        } else if (orientationRecord == 3) {
                            rotationAnimation(rotationFlag, rotationFlag - 90);
                            orientationRecord = 0;
                            rotationFlag = rotationFlag - 90;
                        } else if (orientationRecord == 2) {
                            rotationAnimation(rotationFlag, rotationFlag - 180);
                            orientationRecord = 0;
                            rotationFlag = rotationFlag - 180;
                        }
                    }
                }
            }
        };

        // 创建时，打开[媒体预览工程]
        if (recordType == RecordType.CREATE) {
            // Clears the state left in XEditMediaCutInfoManager by an earlier use, then opens the
            // project. The result arrives asynchronously, so isOpenedMediaPreviewProject stays
            // false until the callback runs.
            XEditMediaCutInfoManager.getInstance().clear();
            XEditProjectManager.openMediaPreviewProject(new XEditBaseCallBack<Boolean>() {
                @Override
                public void onCallBack(Boolean param) {
                    isOpenedMediaPreviewProject = param;
                }
            });
        }
    }

    /**
     * 显示[创建工程]对话框
     */
    private void showCreateProjectConfigDialog() {
        // Both buttons stay unclickable while the dialog is open and while the project is being
        // created. They are re-enabled only on cancel or failure, because success finishes the
        // activity. onBackPressed checks closeImageButton's clickability, so the back key does
        // nothing in this window.
        closeImageButton.setClickable(false);
        recordImageButton.setClickable(false);
        XEditProjectCreateDialog dialog = new XEditProjectCreateDialog(getActivity());
        dialog.setOnEventListener(new XEditProjectCreateDialog.OnEventListener() {
            @Override
            public void onCreateClick(String projectName, int projectWidth , int projectHeight) {
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "创建工程中...");
                // createProject reports null on failure. On success the preview is stopped and the
                // new project is posted with a one-item list holding currentMedia, which must
                // still be set at this point. For recorded clips, the review callback in
                // stopRecord sets it again from the chosen media before calling here.
                XEditProjectManager.createProject(projectName, new Size(projectWidth, projectHeight),
                        new XEditBaseCallBack<XEditProject>() {
                            @Override
                            public void onCallBack(XEditProject project) {
                                // The loading dialog is dismissed before either branch runs, so a
                                // failure leaves the user back on the record screen with a toast.
                                hideLoading();
                                if (project != null) {
                                    stopPreview();

                                    List<XEditMedia> mediaList = new ArrayList<>();
                                    mediaList.add(currentMedia);
                                    XEditRxBus.getInstance().post(new XEditProjectCreateEvent(project, mediaList));
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                                else {
                                    XEditToastHelper.getInstance().showError(context, "创建工程失败");

                                    closeImageButton.setClickable(true);
                                    recordImageButton.setClickable(true);
                                }
                            }
                        });
            }

            @Override
            public void onCancelClick() {
                closeImageButton.setClickable(true);
                recordImageButton.setClickable(true);
            }
        });
        dialog.show();
    }

    /**
     * 打开预览
     */
    @SuppressLint("MissingPermission")
    private void openPreview() {
        // Each open starts from a clean state by closing any session, device and reader, so this
        // method also serves as the reopen step after recording, after a recording failure and
        // after a camera switch.
        stopPreview();
        // Before the TextureView has a surface, the method registers a listener and returns;
        // onSurfaceTextureAvailable calls it again. This lets the permission callback call it
        // before layout has finished.
        if (!previewView.isAvailable()) {
            previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    openPreview();
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // it is destroyed.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                }
            });
            return;
        }
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager == null) {
                return;
            }
            String[] cameraIds = cameraManager.getCameraIdList();
            // Takes the first camera whose LENS_FACING equals cameraFacing, and reads its stream
            // map, sensor orientation and preview size before stopping the search.
            for (String cameraId : cameraIds) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) != cameraFacing) {
                    continue;
                }
                // 获取StreamConfigurationMap，它是管理摄像头支持的所有输出格式和尺寸
                StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // 获取相机方向
                mSensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // 选取接近1280x720的预览尺寸
                mPreviewSize = getOptimalSize(map.getOutputSizes(SurfaceTexture.class), 1280, 720);
                mCameraId = cameraId;
                break;
            }
            // Returns without opening the camera when the camera permission is not held, so
            // openCamera is reached only with that grant in place.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A null handler delivers the device callbacks on the calling thread's looper, which
            // here is the main thread.
            cameraManager.openCamera(mCameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    // The ImageReader must be created before the session, because its surface is
                    // one of the session's two outputs and takePhoto later targets it.
                    mCameraDevice = camera;
                    // 创建ImageReader
                    setupImageReader();
                    // 创建预览会话
                    SurfaceTexture surfaceTexture = previewView.getSurfaceTexture();
                    // Sizing the texture buffer to mPreviewSize makes the camera stream exactly
                    // that size into the TextureView.
                    surfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
                    mPreviewSurface = new Surface(surfaceTexture);
                    try {
                        mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        mPreviewRequestBuilder.addTarget(mPreviewSurface);
                        // Auto control mode, continuous-picture autofocus and auto-flash exposure
                        // are set here; startRecord and takePhoto repeat the same three settings
                        // on their own requests.
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        // Session callbacks run on the XEditBaseThread worker handler.
                        // onConfigured stores the session and starts the repeating preview there,
                        // while the failure path posts its dialog to the main thread.
                        mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onConfigured(@NonNull CameraCaptureSession session) {
                                mCaptureSession = session;
                                updatePreview();
                            }

                            @Override
                            public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showOpenCameraError();
                                    }
                                });
                            }
                        }, XEditBaseThread.getInstance().getWorkHandler());
                    } catch (Exception e) {
                        // Any failure while building the request or the session shows the same
                        // error dialog as a failure to open the camera.
                        e.printStackTrace();
                        showOpenCameraError();
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {

                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    // Any device error, whatever its code, ends in the same error dialog.
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showOpenCameraError();
                        }
                    });
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            showOpenCameraError();
        }
    }

    /** The camera could not be opened: the dialog's close ends the screen. */
    private void showOpenCameraError() {
        // Closing the dialog releases the camera and the CREATE-mode project before the activity
        // finishes.
        XEditBaseResultDialog.showError(getContext(), "打开摄像头失败",
                new XEditBaseResultDialog.OnItemClickListener() {
                    @Override
                    public void onCloseClick() {
                        stopPreview();
                        closeMediaPreviewProjectIfNeeded();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /** A recording that failed to start gives up its recorder, and the camera preview is opened again. */
    private void releaseRecorderAndReopenPreview() {
        // Called from the failure paths of startRecord on the main thread. openPreview closes the
        // device and opens it again, so the preview returns with a fresh TEMPLATE_PREVIEW request
        // and a new ImageReader.
        if (videoRecorder != null) {
            videoRecorder.release();
            videoRecorder = null;
        }
        openPreview();
    }

    /**
     * 旋转动画
     */
    private void rotationAnimation(int startFrame,int EndFrame) {
        // Animates from startFrame to EndFrame in whole degrees over ValueAnimator's default
        // duration, applying each value to the six controls below. The record button and the
        // bottom selectors are not rotated.
        ValueAnimator ani = ValueAnimator.ofInt(startFrame, EndFrame);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                closeImageButton.setRotation(value);
                overturnTextView.setRotation(value);
                speedTextView.setRotation(value);
                musicTextView.setRotation(value);
                countdownTextView.setRotation(value);
                filterTextView.setRotation(value);
            }
        });
        ani.start();
    }

    // Restarts the repeating request held in mPreviewRequestBuilder on the current session. It is
    // used to start the preview, to resume it after a still capture and to drive both surfaces
    // during recording. It needs mCaptureSession to be set, and capture results are not observed.
    private void updatePreview() {
        try {
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    // Returns an exact match for the target size if one exists. Otherwise it returns the
    // smallest-area size that is strictly larger than the target in both dimensions, or the first
    // listed size if none qualifies. For example, with target 1280x720 and sizes 1920x1080,
    // 1440x1080 and 1280x960: there is no exact match, 1280x960 fails the strict width test, and
    // 1440x1080 wins on area (1,555,200 against 2,073,600).
    private Size getOptimalSize(Size[] sizes, int maxWidth, int maxHeight) {
        List<Size> bigEnough = new ArrayList<>();
        for (Size option : sizes) {
            if (option.getWidth() == maxWidth && option.getHeight() == maxHeight) {
                return option;
            }
            if (maxWidth > maxHeight) {
                if (option.getWidth() > maxWidth && option.getHeight() > maxHeight) {
                    bigEnough.add(option);
                }
            }
            else {
                // A target given taller than wide is compared rotated: with a 720x1280 target, an
                // option needs width above 1280 and height above 720.
                if (option.getWidth() > maxHeight && option.getHeight() > maxWidth) {
                    bigEnough.add(option);
                }
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    // Long.signum reduces the area difference to -1, 0 or 1 for the comparator.
                    return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
                }
            });
        }
        else {
            return sizes[0];
        }
    }

    // Creates a JPEG reader at the preview size that holds one image, so each capture must be
    // closed before the next can be acquired. The listener turns each capture into a rotated PNG
    // file and a pending IMAGE media. With a null handler it runs on the main looper, since this
    // method is called from onOpened.
    private void setupImageReader() {
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.JPEG, 1);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onImageAvailable(ImageReader reader) {
                // The orientation is copied before isRecording is cleared, because clearing it
                // lets the orientation listener change orientationRecord again.
                final int currentOrientation = orientationRecord;
                XEditVideoRecordFragment.this.isRecording = false;

                Image image = reader.acquireLatestImage();
                // The name ends in .png because the JPEG bytes are decoded and re-encoded as PNG
                // below.
                String imageName = "Image_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".png";
                String localUrl = XEditPathConstants.getOutputDir() + imageName;
                int width = 0, height = 0;
                // Width and height are swapped for states 0 and 2 and kept for 1 and 3, which
                // matches the rotation applied below (90 and 270 swap, 180 and 360 do not). For
                // example, a 1280x720 preview gives a 720x1280 image in state 0.
                switch (orientationRecord) {
                    case 0: {
                        width = mPreviewSize.getHeight();
                        height = mPreviewSize.getWidth();
                        break;
                    }
                    case 1: {
                        width = mPreviewSize.getWidth();
                        height = mPreviewSize.getHeight();
                        break;
                    }
                    case 2: {
                        width = mPreviewSize.getHeight();
                        height = mPreviewSize.getWidth();
                        break;
                    }
                    case 3: {
                        width = mPreviewSize.getWidth();
                        height = mPreviewSize.getHeight();
                        break;
                    }
                }
                // currentMedia is set before the file exists because the background task reads its
                // URL; the loading dialog covers the gap.
                XEditVideoRecordFragment.this.currentMedia = XEditMedia.mediaFromLocal(imageName, localUrl, localUrl, XEditMedia.Type.IMAGE, width, height, 0, 5000);

                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理...");
                // The Image and the orientation are passed as task parameters, so the worker uses
                // the values captured here rather than the live fields.
                XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(image, currentOrientation) {
                    @Override
                    public void run(Object[] params) {
                        Image image = (Image) params[0];
                        int currentOrientation = (int) params[1];
                        boolean isSuccess = false;
                        try {
                            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                            byte[] bytes = new byte[buffer.remaining()];
                            buffer.get(bytes);
                            // The Image is closed as soon as its bytes are copied, which frees the
                            // reader's single slot.
                            image.close();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            File file = new File(XEditVideoRecordFragment.this.currentMedia.getUrl());
                            // Any file already at this path is removed before the new one is
                            // written.
                            file.delete();

                            // Stills from facing 0 are flipped horizontally with a -1 x scale
                            // before the rotation is applied.
                            if (XEditVideoRecordFragment.this.cameraFacing  == 0) {
                                Matrix matrix = new Matrix();
                                matrix.postScale(-1f, 1f);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }

                            // The angle is 90 degrees more than the state's quarter turn: state 0
                            // gives 90, 1 gives 180, 2 gives 270 and 3 gives 360, which leaves the
                            // bitmap as it is.
                            int angle = 90;
                            if (currentOrientation == 1) {
                                angle = 180;
                            }
                            else if (currentOrientation == 2) {
                                angle = 270;
                            }
                            else if (currentOrientation == 3) {
                                angle = 360;
                            }
                            Matrix matrix = new Matrix();
                            matrix.postRotate(angle);
                            Bitmap targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            FileOutputStream fos = new FileOutputStream(file);
                            // PNG is lossless, so the quality value of 100 has no effect. The
                            // written file is then added to the system gallery through MediaUtil.
                            targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                            MediaUtil.saveImageFileToSystemPhotos(context, file);

                            isSuccess = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs on both success and failure and posts the
                            // result to the main thread. Success announces the still, shows the
                            // close button and marks the record button selected, a mark that
                            // resetButtons clears in PHOTO mode. Failure resumes the preview and
                            // resets the controls, as after a failed capture.
                            final boolean finalIsSuccess = isSuccess;
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Boolean>(isSuccess) {
                                @Override
                                public void run(Boolean param) {
                                    hideLoading();
                                    if (finalIsSuccess) {
                                        XEditRxBus.getInstance().post(new XEditVideoRecordCompleteEvent(XEditVideoRecordFragment.this.currentMedia));

                                        closeImageButton.setVisibility(View.VISIBLE);
                                        recordImageButton.setSelected(true);
                                        recordImageButton.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        updatePreview();
                                        XEditVideoRecordFragment.this.currentMedia = null;

                                        resetButtons();
                                        XEditToastHelper.getInstance().showError(context, "拍照失败");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * 停止预览
     */
    private void stopPreview() {
        // Closes the session, then the device, then the reader, nulling each, so a second call
        // does nothing. It does not touch MediaRecorder or the progress timer.
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    /**
     * @Description 开始录制
     */
    private void startRecord() {
        try {
            // The controls hide at once; the record button reappears only after the recorder has
            // started, so it cannot be tapped to stop before then.
            hideButtons();

            // The preview session is closed because a camera device runs one session at a time,
            // and recording needs a new session that includes the recorder surface.
            // mCaptureSession must already hold the session that openPreview configured.
            mCaptureSession.close();
            mCaptureSession = null;
            videoRecorder = new MediaRecorder();
            // MediaRecorder needs this order: sources, then output format, then encoders and their
            // settings, then the output file, then prepare. getSurface is valid only after
            // prepare.
            videoRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            videoRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            videoRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            videoRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            videoRecorder.setAudioChannels(2);
            videoRecorder.setAudioEncodingBitRate(192000);
            videoRecorder.setAudioSamplingRate(48000);
            videoRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Video is H.264 at 8 * 1024 * 1024 = 8,388,608 bits per second and 30 frames per
            // second; audio is stereo AAC at 192,000 bits per second and 48 kHz.
            videoRecorder.setVideoEncodingBitRate(8 * 1024 * 1024);
            videoRecorder.setVideoFrameRate(30);
            videoRecorder.setVideoSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());

            String videoName = "Video_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".mp4";
            String localUrl = XEditPathConstants.getOutputDir() + videoName;
            // currentMedia takes the output path now, so stopRecord can later read, delete or
            // publish the file.
            currentMedia = XEditMedia.mediaFromLocal(videoName, localUrl, localUrl, XEditMedia.Type.VIDEO, mPreviewSize.getWidth(), mPreviewSize.getHeight(), 0, 0);
            videoRecorder.setOutputFile(localUrl);
            // For example, a 90-degree sensor in state 0 gets a hint of 90, and a 270-degree
            // sensor in state 1 gets 180.
            if (mSensorOrientation == SENSOR_ORIENTATION_DEFAULT_DEGREES) {
                videoRecorder.setOrientationHint(DEFAULT_ORIENTATIONS.get(orientationRecord));
            }
            else if (mSensorOrientation == SENSOR_ORIENTATION_INVERSE_DEGREES) {
                videoRecorder.setOrientationHint(INVERSE_ORIENTATIONS.get(orientationRecord));
            }
            // A 15-second limit becomes 15000 ms; a limit of 0 leaves the recording unlimited.
            videoRecorder.setMaxDuration(recordDuration * 1000);
            videoRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // 800 is MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED. When the
                    // limit is hit, the recording stops as if the user had pressed the button,
                    // including the clip review.
                    if (what == 800) {
                        stopRecord(true);
                    }
                }
            });
            videoRecorder.prepare();

            SurfaceTexture texture = previewView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mPreviewSurface = new Surface(texture);
            // The builder is replaced with a TEMPLATE_RECORD request on both the preview and
            // recorder surfaces, so the updatePreview call in onConfigured feeds frames to the
            // screen and the encoder together.
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            mPreviewRequestBuilder.addTarget(mPreviewSurface);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            Surface recorderSurface = videoRecorder.getSurface();
            mPreviewRequestBuilder.addTarget(recorderSurface);
            // onConfigured runs on the worker handler. The recorder is started on the main thread
            // after the repeating request has been issued, and only then are isRecording and the
            // stop button set.
            mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, recorderSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    mCaptureSession = session;
                    updatePreview();
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            videoRecorder.start();
                            isRecording = true;
                            recordImageButton.setVisibility(View.VISIBLE);
                            if (recordDuration != 0) {
                                // The timer's first tick runs immediately and then once per
                                // second, each tick posting a +1 to the progress bar on the main
                                // thread. For example, with a 15 s limit the bar reaches its
                                // maximum of 15 about when MediaRecorder stops.
                                recordTimer = new Timer();
                                recordTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(progressBar.getProgress() + 1);
                                            }
                                        });
                                    }
                                }, new Date(System.currentTimeMillis()), 1000);
                            }
                        }
                    });
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // Runs on the worker thread. currentMedia is cleared here, and the recorder
                    // release, preview reopen and toast are posted to the main thread.
                    XEditVideoRecordFragment.this.currentMedia = null;

                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            releaseRecorderAndReopenPreview();
                            resetButtons();
                            XEditToastHelper.getInstance().showError(context, "录制失败");
                        }
                    });
                }
            }, XEditBaseThread.getInstance().getWorkHandler());
        } catch (Exception e) {
            // Any exception during setup, including a prepare failure, releases the recorder,
            // reopens the preview and restores the controls, without a toast.
            e.printStackTrace();
            releaseRecorderAndReopenPreview();
            resetButtons();
        }
    }

    /**
     * @Description 结束录制
     */
    private void stopRecord(final boolean needPreview) {
        // Does nothing when no recorder exists. MediaRecorder.stop throws a RuntimeException when
        // no valid data was recorded, as after a very short press. In that case the partial file
        // is deleted and currentMedia is cleared, which skips the save step below.
        if (videoRecorder != null) {
            try {
                videoRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                XEditToastHelper.getInstance().showError(context, "录制时长过短");

                if (XEditVideoRecordFragment.this.currentMedia != null) {
                    new File(XEditVideoRecordFragment.this.currentMedia.getUrl()).delete();
                    XEditVideoRecordFragment.this.currentMedia = null;
                }

            }

            // The recorder is reset and then released. The timer is cancelled in between, so no
            // further progress ticks are posted.
            videoRecorder.reset();
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }

            videoRecorder.release();
            videoRecorder = null;

            isRecording = false;
            // openPreview closes and reopens the camera, so the preview returns with a
            // TEMPLATE_PREVIEW request and a new ImageReader; resetButtons sets the progress back
            // to 0.
            openPreview();

            resetButtons();

            // For a kept clip, a worker thread reads the duration from the file, stores it on
            // currentMedia and then adds the clip to the gallery. The loading dialog stays up
            // until the result is posted back.
            if (currentMedia != null) {
                loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理...");
                XEditBaseThread.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSave = false;
                        try {
                            File file = new File(currentMedia.getUrl());
                            long mediaDuration = MediaUtil.getLocalMediaDuration(currentMedia.getUrl());
                            currentMedia.setDuration(mediaDuration);
                            MediaUtil.saveVideoFileToSystemPhotos(context, file, mediaDuration);
                            isSave = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            final boolean isFinalSave = isSave;
                            // On the main thread, success posts the completion event and, when
                            // needPreview is true, shows XEditVideoPreviewFragment for the clip;
                            // failure shows a toast. In both cases currentMedia is cleared
                            // afterwards, and the use callback sets it again from the reviewed
                            // media before the CREATE dialog reads it.
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Boolean>(isFinalSave) {
                                @Override
                                public void run(Boolean param) {
                                    hideLoading();
                                    if (isFinalSave) {
                                        XEditRxBus.getInstance().post(new XEditVideoRecordCompleteEvent(currentMedia));

                                        if (needPreview) {
                                            Bundle bundle = new Bundle();
                                            // The review dialog receives the clip with cutting
                                            // enabled, single choice and a black background, under
                                            // these string keys.
                                            bundle.putSerializable("com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED", true);
                                            bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE", XEditVideoPreviewFragment.ChooseType.SINGLE);
                                            bundle.putSerializable("com.ds.xedit.VIDEO_PREVIEW_MEDIA", currentMedia);
                                            bundle.putInt("com.ds.xedit.VIDEO_PREVIEW_BACKGROUND", Color.BLACK);
                                            XEditVideoPreviewFragment fragment = new XEditVideoPreviewFragment();
                                            fragment.setArguments(bundle);
                                            fragment.setOnVideoPreviewListener(new XEditVideoPreviewFragment.OnVideoPreviewListener() {
                                                @Override
                                                public void onVideoSelectClick(XEditMedia media) {

                                                }

                                                @Override
                                                public void onVideoUncollectClick(XEditMedia media, XEditVideoPreviewFragment fragment) {

                                                }

                                                @Override
                                                public void onVideoCancelSelectClick(XEditMedia media) {

                                                }

                                                @Override
                                                public void onVideoCollectClick(XEditMedia media, XEditVideoPreviewFragment fragment) {

                                                }

                                                @Override
                                                public void onVideoUseClick(XEditMedia media) {
                                                    // Using the reviewed clip follows the same split as
                                                    // confirming a still: CREATE stores the returned
                                                    // media and asks for project settings, while ADD
                                                    // releases the camera, posts the media and finishes.
                                                    switch (recordType) {
                                                        case CREATE: {
                                                            currentMedia = media;

                                                            showCreateProjectConfigDialog();
                                                            break;
                                                        }
                                                        case ADD: {
                                                            stopPreview();
                                                            XEditRxBus.getInstance().post(new XEditVideoRecordAddEvent(media));
                                                            if (getActivity() != null) {
                                                                getActivity().finish();
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            });
                                            // When getFragmentManager returns null, the review is
                                            // not shown, and the clip remains only in the gallery
                                            // and in the completion event.
                                            if (getFragmentManager() != null) {
                                                fragment.show(getFragmentManager(), "XEditVideoPreviewFragment");
                                            }
                                        }
                                    }
                                    else {
                                        XEditToastHelper.getInstance().showError(context, "录制失败");
                                    }
                                    XEditVideoRecordFragment.this.currentMedia = null;
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * @Description 拍照
     */
    private void takePhoto() {
        // A still goes through a single TEMPLATE_STILL_CAPTURE request on the preview surface and
        // the ImageReader. The image itself is handled by the reader listener from
        // setupImageReader, not by this callback.
        try {
            hideButtons();

            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mPreviewSurface);
            builder.addTarget(mImageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);

            // Stopping the repeating request first leaves the preview showing the captured frame
            // until updatePreview restarts it on retake or on failure.
            mCaptureSession.stopRepeating();
            // isRecording is held for the length of the capture to freeze orientation tracking and
            // block the back key; the image listener or the failure callback clears it.
            XEditVideoRecordFragment.this.isRecording = true;
            mCaptureSession.capture(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
                    XEditVideoRecordFragment.this.isRecording = false;
                    updatePreview();
                    XEditVideoRecordFragment.this.currentMedia = null;

                    resetButtons();
                    XEditToastHelper.getInstance().showError(context, "拍照失败");
                }

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {

                }
            }, null);
        } catch (Exception e) {
            // If building or sending the request throws, the controls are brought back.
            e.printStackTrace();
            resetButtons();
        }
    }

    /**
     * 隐藏按钮
     */
    private void hideButtons() {
        // Hides the record, close and camera-switch controls and the bottom mode selectors during
        // recording and capture; the speed, music, countdown and filter controls stay visible.
        recordImageButton.setVisibility(View.INVISIBLE);
        closeImageButton.setVisibility(View.INVISIBLE);
        overturnTextView.setVisibility(View.INVISIBLE);
        bottomTypeContainer.setVisibility(View.INVISIBLE);
    }

    // Undoes hideButtons and zeroes the progress bar. The record button's selected mark, set when
    // a still is ready, is cleared only in PHOTO mode.
    private void resetButtons() {
        progressBar.setProgress(0);
        if (recordMode == RecordMode.PHOTO) {
            recordImageButton.setSelected(false);
        }
        recordImageButton.setVisibility(View.VISIBLE);
        closeImageButton.setVisibility(View.VISIBLE);
        overturnTextView.setVisibility(View.VISIBLE);
        bottomTypeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载框
     */
    private void hideLoading() {
        // The dialog is dismissed on the main thread; a call from any other thread posts the
        // dismissal there instead.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    /**
     * 如打开[媒体预览工程]，则关闭之
     */
    private void closeMediaPreviewProjectIfNeeded() {
        // The close result is not checked, and the flag keeps its value after closing.
        if (isOpenedMediaPreviewProject) {
            XEditProjectManager.closeProject(new XEditBaseCallBack<Void>() {
                @Override
                public void onCallBack(Void param) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener runs only between onResume and onPause; on devices that cannot detect
        // orientation it stays off, and orientationRecord remains 0.
        if (orientationEventListener.canDetectOrientation()){
            orientationEventListener.enable();
        }
        else{
            orientationEventListener.disable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        orientationEventListener.disable();
    }

    @Override
    public void onDestroyView() {
        // Releases whatever the screen may still hold when its view is destroyed: the loading
        // dialog, a running recorder, the progress timer and the camera. The recorder's stop may
        // throw on an empty recording, which is caught. On this path the recorded file is not
        // added to the gallery and no event is posted.
        super.onDestroyView();

        hideLoading();

        if (videoRecorder != null) {
            try {
                videoRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            videoRecorder.release();
            videoRecorder = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        isRecording = false;
        stopPreview();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed on every path. During a recording or capture, and while a still waits
        // for confirmation, it does nothing. Otherwise it acts as the close button, unless that
        // button is unclickable because the create-project dialog is up.
        if (isRecording) {
            return true;
        }

        if (recordMode == RecordMode.PHOTO && currentMedia != null) {
            return true;
        }

        if (closeImageButton != null && closeImageButton.isClickable()) {
            closeImageButton.callOnClick();
        }

        return true;
    }

}
