/*
 * Records stereo 16-bit microphone audio into a temporary PCM file, converts it to WAV, and lets
 * the user play back, reset or publish the take. A background task reads from AudioRecord while
 * the volatile recordStatus is RUNNING, appending each chunk to the PCM file and to the waveform
 * view. Pausing sets the status to END, which ends that loop and converts everything captured so
 * far. Resuming reuses the same recorder, stream and record entity, so successive takes build up
 * in one file until reset discards them. Confirming switches to MediaPlayer playback tracked by a
 * 50 ms timer, and publishing saves the record and opens an upload dialog. An upload-complete bus
 * event or the back button releases resources and closes the activity, except while recording.
 */
package com.ds.xedit.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.rxevent.XEditUploadAudioRecordCompleteEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditAudioRecordsEditDialog;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditAudioRecordManager;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditAudioRecordSurfaceView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class XEditAudioRecordFragment extends Fragment implements FragmentBackHandler {
    /**
     * Capture settings shared by the AudioRecord constructor, getMinBufferSize and the channel and
     * bit-depth values derived in pcm2wav, so changing one here changes all three together.
     */
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO; // 立体声
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT; // 量化位数
    private Context context;
    private View statusBarView;
    private ImageView backImageView;
    private TextView currentDurationTextView;
    private TextView totalDurationTextView;
    private TextView uploadTextView;
    private Disposable uploadDisposable;
    private XEditAudioRecordSurfaceView surfaceView;
    private TextView resetTextView;
    private TextView sureTextView;
    private ImageButton playImageButton;
    private ImageButton recordImageButton;
    /**
     * RUNNING means the background read loop should keep going; END covers both never started and
     * paused, and recording can resume from END.
     */
    enum RecordStatus {
        RUNNING, END // 进行中、结束
    }
    /**
     * Volatile because the main thread writes it (pause, reset, destroy) while the background read
     * loop polls it; the loop must see END to stop reading.
     */
    private volatile RecordStatus recordStatus = RecordStatus.END;
    private Timer recordingTimer;
    /**
     * Whole seconds shown while recording, incremented by the recording timer; a pause does not
     * reset it, so it keeps counting across resumed takes until reset sets it to 0.
     */
    private int recordingTime = 0;
    private AudioRecord audioRecord;
    /**
     * Used as the AudioRecord buffer, as the size of each read chunk and as the buffer argument to
     * the WAV conversion; set back to 0 when setup fails.
     */
    private int bufferSizeInBytes = 0; // 缓冲区大小
    private File pcmFile;
    /**
     * Stays open for the whole recording session, so resumed takes append through the same stream;
     * only release and stopRecord close it.
     */
    private FileOutputStream fos;
    /**
     * Entity for the current recording, created on the first start and carrying the WAV path and
     * measured duration; only deleteRecord sets it back to null.
     */
    private XEditAudioRecord record;
    private XEditBaseLoadingDialog loadingDialog;
    private MediaPlayer player;
    /**
     * Tracks playback state itself instead of querying the player; pause, stop and the completion
     * listener all clear it.
     */
    private boolean isPlaying;
    private Timer playTimer;
    /**
     * Gives the timestamp used both in the PCM file name and for the record created at the same
     * moment.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for the dialogs, toasts and permission checks made later from listeners.
        context = getContext();
        return inflater.inflate(R.layout.xedit_audio_record_fragment_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the subscription starts, because the bus handler calls release,
        // and release reaches playImageButton through stop.
        initView(view);
        initRegister();
    }

    private void initView(View view) {
        // 1、状态栏占位
        statusBarView = view.findViewById(R.id.xedit_audio_record_status_view);
        LinearLayout.LayoutParams statusBarViewLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        statusBarViewLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(statusBarViewLayoutParams);

        // 返回
        backImageView = view.findViewById(R.id.xedit_audio_record_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(recordStatus == RecordStatus.RUNNING) { // 若正在录音，返回按钮直接屏蔽
                    return;
                }
                // 若没有录音，将之前保存过的录音进行Index更替
                if(record != null) {
                    record.updateTitleIndex();
                }
                // Stops capture and playback and deletes the PCM file; the WAV and database record
                // kept by earlier conversions are left in place.
                release();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // 当前播放时长
        currentDurationTextView = view.findViewById(R.id.xedit_audio_record_current_duration_tv);
        // 总时长
        totalDurationTextView = view.findViewById(R.id.xedit_audio_record_total_duration_tv);
        // 发布
        uploadTextView = view.findViewById(R.id.xedit_audio_record_upload_tv);
        uploadTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pause();
                if(record != null) {
                    // 保存到手机文件夹
                    MediaUtil.saveAudioFileToSystemPhotos(context, new File(record.getResourcePath()), record.getDuration());
                    // 数据库更新Index
                    record.updateTitleIndex();
                    XEditAudioRecordManager.saveAudioRecord(record);

                    // The dialog takes a list, so the single record is wrapped in a one-element
                    // list; the casts below need the list handed back to be an ArrayList, or a
                    // ClassCastException is thrown.
                    List<XEditAudioRecord> audioRecords = new ArrayList<>();
                    audioRecords.add(record);
                    XEditAudioRecordsEditDialog recordsEditDialog = new XEditAudioRecordsEditDialog(context, audioRecords);
                    recordsEditDialog.setOnEventListener(new XEditAudioRecordsEditDialog.OnEventListener() {
                        @Override
                        public void onUploadClick(List<XEditAudioRecord> audioRecords, XEditMediaSection targetMediaSection) {
                            // With isCcw the records go to startUploadAudioRecords; otherwise the
                            // target section is passed along to the third-party upload.
                            if(targetMediaSection.isCcw()) { // 目标平台为CCW
                                FragUtil.startUploadAudioRecords(context, (ArrayList<XEditAudioRecord>) audioRecords);
                            } else {
                                FragUtil.startUploadThirdPlatform(context, targetMediaSection, (ArrayList<XEditAudioRecord>) audioRecords);
                            }
                        }
                    });
                    recordsEditDialog.show();
                }
            }
        });

        surfaceView = view.findViewById(R.id.xedit_audio_record_surface_view);
        // Two channels to match the stereo capture; scrolling stays off until a take is confirmed.
        surfaceView.setChannels(2);
        surfaceView.setCanScroll(false);
        surfaceView.setOnAudioRecordSurfaceViewListener(new XEditAudioRecordSurfaceView.OnAudioRecordSurfaceViewListener() {
            @Override
            public void onAudioRecordSurfaceViewShouldStop() {
                if(isPlaying) {
                    pause();
                }
            }

            @Override
            public void onAudioRecordSurfaceViewScrollToPercent(float percent) {
                // Percent maps linearly onto the player duration: 0.25 of a 6000 ms file seeks to
                // 1500 ms, and the label shows the same position.
                int currentPlaybackTime = Math.round(percent * player.getDuration());
                currentDurationTextView.setText(StringUtil.parseHHMMSSFromMilliseconds(currentPlaybackTime));
                player.seekTo(currentPlaybackTime);
            }
        });

        // 复位
        resetTextView = view.findViewById(R.id.xedit_audio_record_reset_tv);
        resetTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放音频
                stop();
                // 停止录音并删除录音文件
                stopRecord();
                // Once the recording is discarded, counters, labels and buttons return to the
                // initial state: only the record button is visible, and reset and confirm are
                // disabled in grey.
                recordingTime = 0;
                currentDurationTextView.setText("00:00:00");
                totalDurationTextView.setText("00:00:00");
                totalDurationTextView.setVisibility(View.GONE);
                uploadTextView.setVisibility(View.GONE);
                surfaceView.clear();
                surfaceView.setCanScroll(false);
                resetTextView.setEnabled(false);
                resetTextView.setTextColor(Color.parseColor("#6D6D6D"));
                sureTextView.setEnabled(false);
                sureTextView.setTextColor(Color.parseColor("#6D6D6D"));
                playImageButton.setVisibility(View.GONE);
                playImageButton.setSelected(false);
                recordImageButton.setBackgroundResource(R.mipmap.xedit_icon_audio_record_begin);
                recordImageButton.setVisibility(View.VISIBLE);
                recordImageButton.setSelected(false);
            }
        });

        // 确定
        sureTextView = view.findViewById(R.id.xedit_audio_record_sure_tv);
        sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Confirm disables itself and shows the measured WAV duration, so it needs record
                // to hold a converted take.
                sureTextView.setEnabled(false);
                sureTextView.setTextColor(Color.parseColor("#6D6D6D"));
                totalDurationTextView.setText(StringUtil.parseHHMMSSFromMilliseconds(record.getDuration()));
                totalDurationTextView.setVisibility(View.VISIBLE);
                surfaceView.updateTotalDuration(record.getDuration());
                currentDurationTextView.setText("00:00:00");
                uploadTextView.setVisibility(View.VISIBLE);
                // Hiding the record button ends recording for this take; only reset shows it
                // again.
                recordImageButton.setVisibility(View.GONE);
                surfaceView.setCanScroll(true);
                // 准备播放
                preparePlay();
            }
        });

        playImageButton = view.findViewById(R.id.xedit_audio_record_play_ib);
        playImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // player is null until preparePlay succeeds, and again after stop.
                if(player == null) {
                    return;
                }
                if(isPlaying) {
                    pause();
                } else {
                    resume();
                }
            }
        });

        recordImageButton = view.findViewById(R.id.xedit_audio_record_recording_ib);
        recordImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // One button toggles: while RUNNING it pauses, which ends the read loop and starts
                // conversion; at END it starts or resumes capture.
                switch (recordStatus) {
                    case RUNNING:
                        pauseRecord();
                        break;
                    case END:
                        startRecord();
                        break;
                }
            }
        });
    }

    /**
     * Tears down in order: the timer first so no tick posts afterwards, then the recorder, the PCM
     * stream, the player and finally the PCM file. It does not change recordStatus; onDestroyView
     * sets END before calling it.
     */
    private void release() {
        if(recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        if(fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stop();
        deletePcmFile();
    }

    /**
     * The subscription delivers on the main thread and is disposed in onDestroyView; while
     * recording the event is ignored and the screen stays open.
     */
    private void initRegister() {
        // 上传完成事件
        uploadDisposable = XEditRxBus.getInstance().toObserverable(XEditUploadAudioRecordCompleteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<XEditUploadAudioRecordCompleteEvent>() {
            @Override
            public void accept(XEditUploadAudioRecordCompleteEvent event) {
                if(recordStatus == RecordStatus.RUNNING) { // 若正在录音，不执行任何事件
                    return;
                }
                release();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Without RECORD_AUDIO the permission prompt is shown and the method returns; the granted
     * callback does nothing, so the user has to tap record again. Setup of recorder, PCM file and
     * record runs only when audioRecord is null, which is the first take after opening or
     * resetting; a resume after pauseRecord skips it and appends to the same file.
     */
    private void startRecord() {
        // 没有录音权限，不执行录音
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {}

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    showError("没有麦克风访问权限");
                }
            };

            TedPermission.with(context)
                    .setPermissionListener(permissionListener)
                    .setDeniedMessage(context.getResources().getString(R.string.denied_message))
                    .setPermissions(Manifest.permission.RECORD_AUDIO)
                    .check();
            return;
        }
        // 获取最小缓冲区大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        // 初始化 AudioRecord
        if (audioRecord == null) { // 不存在
            audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
            // The constructor reports failure through its state rather than by throwing, so this
            // check is what detects a recorder that could not be set up.
            if(audioRecord.getState() != AudioRecord.STATE_INITIALIZED) { // 初始化失败
                audioRecord = null;
                bufferSizeInBytes = 0;
                showError("麦克风初始化失败");
                return;
            }

            Date timeDate = new Date(System.currentTimeMillis());
            // 创建pcm文件
            pcmFile = new File(XEditPathConstants.getTranscodeTemporaryDir() + "Audio_" + dateFormat.format(timeDate) + ".pcm");
            try {
                // 创建FileOutputStream，并启动线程写入文件中
                fos = new FileOutputStream(pcmFile);
            } catch (Exception e) {
                e.printStackTrace();
                // On stream failure the recorder is released and every session field cleared, so
                // the next tap retries setup from scratch.
                audioRecord.release();
                audioRecord = null;
                bufferSizeInBytes = 0;
                pcmFile = null;
                fos = null;
                showError("创建文件流失败");
                return;
            }

            // Created with the same timestamp as the PCM file name; the WAV it points to is
            // written later by pcm2wav.
            record = XEditAudioRecord.audioRecordFromRecord(timeDate);
        }

        // 开始录音
        audioRecord.startRecording();
        // Set before the background task starts so the loop condition is already true when it
        // runs.
        recordStatus = RecordStatus.RUNNING;

        // The read loop runs off the main thread because read blocks until data arrives; UI
        // changes are posted back to the main thread.
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                byte[] pcmBytes = new byte[bufferSizeInBytes]; // 缓冲区大小
                boolean isSuccess = false;
                try {
                    // 若开启录音，则每次读取数据写出到pcmFile中
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            backImageView.setVisibility(View.GONE);
                            resetTextView.setEnabled(false);
                            resetTextView.setTextColor(Color.parseColor("#6D6D6D"));
                            sureTextView.setEnabled(false);
                            sureTextView.setTextColor(Color.parseColor("#6D6D6D"));
                            recordImageButton.setBackgroundResource(R.drawable.xedit_audio_record_recording_button_selector);
                            recordImageButton.setSelected(true);
                            startRecordingTimer();
                        }
                    });
                    // Exits once pauseRecord, stopRecord or onDestroyView sets END.
                    while (recordStatus == RecordStatus.RUNNING) {
                        int audioRecordReadSize = audioRecord.read(pcmBytes, 0, bufferSizeInBytes);
                        // Reads that return no data or an error code are skipped. Writes also stop
                        // once fos is null.
                        if (audioRecordReadSize > 0 && fos != null) {
                            fos.write(pcmBytes, 0, audioRecordReadSize);
                            surfaceView.pushWaveformBytes(pcmBytes);  // 同时处理波形
                        }
                    }
                    // Reaching here means the loop ended without an exception, so the captured PCM
                    // gets converted.
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a read or write exception the recorder is paused on the main thread so
                    // the record button returns to its idle look.
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            pauseRecord();
                        }
                    });
                }
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Boolean>(isSuccess) {
                    @Override
                    public void run(Boolean isSuccess) {
                        if(getView() == null) { // 界面已销毁，录音已在onDestroyView中释放
                            return;
                        }
                        if(isSuccess) { // 录音成功，转码并写入数据库
                            pcm2wav();
                        } else {
                            showError("录音失败，请稍后重试");
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops capture without releasing the recorder or closing the stream, so startRecord can
     * resume into the same PCM file. Setting END makes the background loop exit, which then
     * triggers pcm2wav. With no recorder only the timer is cancelled.
     */
    private void pauseRecord() {
        if(recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        if (audioRecord != null) {
            recordStatus = RecordStatus.END;
            audioRecord.stop();
            recordImageButton.setSelected(false);
        }
    }

    /**
     * Discards the whole session: recorder released, stream closed, PCM file deleted and the
     * record removed through the manager. The record and play buttons are swapped only when a
     * recorder existed; the reset handler then sets their visibility itself.
     */
    private void stopRecord() {
        if(recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        if (audioRecord != null) {
            recordStatus = RecordStatus.END;
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            recordImageButton.setVisibility(View.GONE);
            playImageButton.setVisibility(View.VISIBLE);
        }
        if(fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        deletePcmFile();
        pcmFile = null;
        // 删除可能已经存在的record
        deleteRecord();
    }

    /**
     * Converts the whole PCM file, resumed takes included, into the WAV at the record's resource
     * path on a worker thread behind a loading dialog. A result under 1000 ms deletes the WAV and
     * returns early; otherwise the duration is stored, the file exported and the record saved
     * before the UI is updated. A failed conversion saves nothing and shows an error.
     */
    private void pcm2wav() {
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在处理...");
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // Channel count and bit depth are derived from the capture constants. At 44100 Hz,
                // 16 bit and 2 channels, one second of PCM is 176400 bytes.
                boolean converted = MediaUtil.pcm2wav(AUDIO_SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_STEREO == AUDIO_CHANNEL ? 2 : 1,
                        AudioFormat.ENCODING_PCM_16BIT == AUDIO_ENCODING ? 16 : 8,
                        bufferSizeInBytes,
                        pcmFile.getAbsolutePath(),
                        record.getResourcePath());
                if (converted) {
                    // Duration is measured from the written WAV, not from the seconds counter; a
                    // take measured at 3400 ms stores 3400, which startRecordingTimer uses to
                    // align ticks on resume.
                    long duration = MediaUtil.getLocalMediaDuration(record.getResourcePath());
                    // The PCM file is not deleted here, so a resumed take is converted together
                    // with the audio already captured.
                    if (duration < 1000) {
                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                deleteWavFile();
                                showError("请至少录制1秒以上");
                            }
                        });
                        // Returning skips the success runnable, so back, reset and confirm stay as
                        // the recording start left them.
                        return;
                    }
                    record.setDuration(duration);
                    MediaUtil.saveAudioFileToSystemPhotos(context, new File(record.getResourcePath()), record.getDuration());
                    // 录音文件写入本地，且录音时长>1秒，写入数据库
                    XEditAudioRecordManager.saveAudioRecord(record);
                }
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Boolean>(converted) {
                    @Override
                    public void run(Boolean isSuccess) {
                        hideLoading();
                        if (isSuccess) {
                            // Back, reset and confirm come back only after a successful conversion
                            // of at least one second.
                            backImageView.setVisibility(View.VISIBLE);
                            recordImageButton.setSelected(false);
                            resetTextView.setEnabled(true);
                            resetTextView.setTextColor(Color.WHITE);
                            sureTextView.setEnabled(true);
                            sureTextView.setTextColor(Color.WHITE);
                        } else {
                            showError("录音写入本地失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * pcmFile keeps its reference; stopRecord clears it afterwards.
     */
    private void deletePcmFile() {
        if (pcmFile != null && pcmFile.exists()) {
            pcmFile.delete();
        }
    }

    /**
     * Removes the converted WAV of the current record; used when a take is shorter than a second.
     */
    private void deleteWavFile() {
        if(record != null) {
            File wavFile = new File(record.getResourcePath());
            if(wavFile.exists()) {
                wavFile.delete();
            }
        }
    }

    /**
     * Removes the current record through the manager and drops the reference, so a new record is
     * created on the next first start.
     */
    private void deleteRecord() {
        if(record != null) {
            List<XEditAudioRecord> audioRecords = new ArrayList<>();
            audioRecords.add(record);
            XEditAudioRecordManager.deleteAudioRecords(audioRecords);
            record = null;
        }
    }

    /**
     * java.util.Timer runs ticks on its own thread, so each tick posts the label update to the
     * main thread.
     */
    private void startRecordingTimer() {
        recordingTimer = new Timer();
        long currentTimeMillis = System.currentTimeMillis();
        long nextMillis;
        // The first tick is aligned to the rest of the current second of the saved duration. With
        // 3400 ms saved, the first tick comes 600 ms after resuming, then every 1000 ms. A first take
        // (duration 0) ticks after a full second.
        if(record.getDuration() == 0) {
            nextMillis = currentTimeMillis + 1000;
        } else {
            nextMillis = currentTimeMillis + 1000 - record.getDuration() % 1000;
        }
        recordingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // recordingTime counts seconds; multiplying by 1000 gives the milliseconds the
                // formatter takes, so 3 ticks show 3000 ms.
                recordingTime++;
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        currentDurationTextView.setText(StringUtil.parseHHMMSSFromMilliseconds(recordingTime * 1000));
                    }
                });
            }
        }, new Date(nextMillis), 1000);
    }

    /**
     * Builds a player for the confirmed WAV and prepares it synchronously. Any failure releases
     * the partial player through stop, leaving player null so the play button does nothing.
     */
    private void preparePlay() {
        try{
            player = new MediaPlayer();
            // 将刚刚录音的wav文件路径设置给MediaPlayer
            FileInputStream fis = new FileInputStream(new File(record.getResourcePath()));
            try {
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playImageButton.setVisibility(View.VISIBLE);
                }
            });
            // On completion the progress timer is cancelled and the button returns to play; the
            // player is not released, so pressing play calls start again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(playTimer != null) {
                        playTimer.cancel();
                        playTimer = null;
                    }
                    isPlaying = false;
                    playImageButton.setSelected(false);
                }
            });
            // 准备播放音乐
            player.prepare();
        }catch(Exception e){
            e.printStackTrace();
            stop();
        }
    }

    /**
     * Keeps the player so resume continues from the same position; the flag and button are reset
     * even if nothing was playing.
     */
    private void pause() {
        if (player != null && isPlaying) {
            player.pause();
        }
        if(playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        isPlaying = false;
        playImageButton.setSelected(false);
    }

    /**
     * Starts or continues playback and a 50 ms timer that posts position updates to the main
     * thread.
     */
    private void resume() {
        if(player == null) {
            return;
        }
        player.start();
        isPlaying = true;
        playImageButton.setSelected(true);
        playTimer = new Timer();
        playTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread because pause or stop may run between
                        // scheduling and execution. Position over duration gives the waveform
                        // percent, e.g. 1500 / 6000 = 0.25.
                        if(player != null && isPlaying) {
                            currentDurationTextView.setText(StringUtil.parseHHMMSSFromMilliseconds(player.getCurrentPosition()));
                            surfaceView.scrollToPercent(((float) player.getCurrentPosition() / player.getDuration()));
                        }
                    }
                });
            }
        }, new Date(System.currentTimeMillis()), 50);
    }

    /**
     * Unlike pause, releases the player, so preparePlay must run again before any playback.
     */
    private void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if(playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        isPlaying = false;
        playImageButton.setSelected(false);
    }

    private void showError(String message) {
        XEditToastHelper.getInstance().showError(context, message);
    }

    /**
     * The dialog is dismissed on the main thread; a call from a worker thread posts the dismissal
     * there.
     */
    private void hideLoading() {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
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
     * Sets END before release so the background read loop exits, and disposes the bus subscription
     * so no event closes the activity after the view is gone; a pending loop result checks getView
     * and returns.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        if(uploadDisposable != null) { // 关闭事件监听
            uploadDisposable.dispose();
        }
        recordStatus = RecordStatus.END;
        release();
        if(surfaceView != null) {
            surfaceView.release();
        }
    }

    /**
     * Always consumes the back press and routes it through the back button handler, which ignores
     * it while recording and otherwise releases and finishes.
     */
    @Override
    public boolean onBackPressed() {
        backImageView.callOnClick();
        return true;
    }
}
