/*
 * A press-and-hold microphone recorder that saves each take as a WAV file. Touch down arms a 500
 * ms timer, and startRecord then opens an AudioRecord and hands capture to a background task that
 * streams raw PCM to a temporary file. Touch up or cancel calls stopRecord, which sets END so the
 * capture loop exits. The loop then reports back on the main thread, and pcm2wav converts the file
 * on a background thread, rejects takes under one second, registers the audio and notifies the
 * listener. recordStatus, audioRecord, pcmPath, record and bufferSizeInBytes are shared between
 * the main thread and these background tasks.
 */
package com.ds.xedit.widget;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.VibratorUtil;
import com.ds.xedit.utils.XEditAudioRecordManager;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditToastHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音view
 */
public class XEditAudioRecordView extends RelativeLayout {
    private ImageButton recordButton;
    private TextView recordingTimeTextView;//录制时间

    /**
     * Volatile because it is written on the main thread by startRecord and stopRecord but read on
     * every pass of the background capture loop, which stops once it sees END.
     */
    private volatile RecordStatus recordStatus = RecordStatus.END;//录制状态

    private AnimatorSet animatorSet;
    /**
     * Incremented on the recordingTimer thread and reset to 0 by stopRecord on the main thread.
     */
    private int recordingTime;//录制时间
    private Context context;

    /**
     * One-shot 500 ms delay between press and capture start; stopRecord cancels it, so a tap
     * shorter than the delay never opens the microphone.
     */
    private Timer timer;//定时器
    private Timer recordingTimer;//录音计时器

    private TextView statusTextView;

    /**
     * onAudioRecordBegin fires once capture is confirmed, onAudioRecordEnd when the capture loop
     * exits, onAudioRecordSuccess after the WAV is saved, and onAudioRecordCompleted only from the
     * confirm button.
     */
    public interface AudioRecordViewListener {
        void onAudioRecordCompleted();

        void onAudioRecordBegin(String title);

        void onAudioRecordEnd();

        void onAudioRecordSuccess(XEditAudioRecord record);
    }

    enum RecordStatus {
        RUNNING,
        END
    }

    /**
     * Gives the temporary PCM name one-second precision with a fixed pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);// 时间格式
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;// 音频输入-麦克风
    /**
     * These three settings must agree with the 16 bits and 2 channels passed to MediaUtil.pcm2wav;
     * together they give 44100 × 2 × 2 = 176400 bytes of PCM per second.
     */
    private static final int AUDIO_SAMPLE_RATE = 44100;// 采样率 范围：4000~48000Hz;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;// 录制方式:左右双声道 单声道：CHANNEL_IN_MONO
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;// 音频数据格式:PCM 16位，每个样本保证能在设备上支持
    private AudioRecord audioRecord;// 录音对象
    /**
     * Set from getMinBufferSize in startRecord, used as the read chunk size and the pcm2wav
     * buffer, and reset to 0 when microphone setup fails.
     */
    private int bufferSizeInBytes = 0;// 缓冲区大小

    private AudioRecordViewListener listener;
    /**
     * Temporary raw capture in the transcode directory, removed after conversion or on failure.
     */
    private String pcmPath;// 裸音频数据文件地址

    /**
     * Created per take in startRecord; its resource path is the WAV destination used by pcm2wav
     * and the listener.
     */
    private XEditAudioRecord record;

    protected XEditBaseLoadingDialog loadingDialog;

    /**
     * Opened by the capture task and closed in its finally block.
     */
    FileOutputStream fos;//文件输出流

    public void setListener(AudioRecordViewListener listener) {
        this.listener = listener;
    }

    /**
     * Each constructor stores the context before init, which needs it to inflate the layout.
     */
    public XEditAudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public XEditAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditAudioRecordView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context)
                .inflate(R.layout.xedit_audio_record_layout, this);

        recordButton = findViewById(R.id.xedit_audio_record_ib);

        recordButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with ACTION_MASK drops pointer-index bits so multi-touch variants still
                // match; returning true consumes ACTION_DOWN so ACTION_UP and ACTION_CANCEL reach
                // this listener.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        prepareRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord();
                        break;
                }
                return true;
            }
        });
        // The confirm button only notifies the listener and leaves recording state untouched.
        findViewById(R.id.xedit_audio_record_sure_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (XEditAudioRecordView.this.listener != null) {
                    XEditAudioRecordView.this.listener.onAudioRecordCompleted();
                }
            }
        });

        recordingTimeTextView = findViewById(R.id.xedit_audio_record_recording_time_tv);
        statusTextView = findViewById(R.id.xedit_audio_record_status_tv);
    }

    /**
     * 录制前准备
     */
    private void prepareRecord() {
        // Cancelling any pending timer first keeps repeated presses from scheduling two starts.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the start is posted to the main
                // thread. Example: press at 0 ms and release at 300 ms, and stopRecord cancels
                // this timer before it fires; audioRecord is still null, so the UI is not reset.
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        stopTimer();
                        startRecord();
                    }
                });
            }
        }, new Date(
                System.currentTimeMillis() + 500
        ));
    }

    /**
     * 开始录制
     */
    @SuppressLint("MissingPermission")
    private void startRecord() {
        // Without permission the request is launched and this press ends; the granted callback is
        // empty, so recording begins only on a later press.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            TedPermission.with(context)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {

                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            showError("没有麦克风访问权限");
                        }

                    })
                    .setDeniedMessage(context.getResources().getString(R.string.denied_message)).setPermissions(Manifest.permission.RECORD_AUDIO)
                    .check();
            return;
        }

        // The minimum buffer for 44100 Hz stereo 16-bit is also the size of each read in the
        // capture loop.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
        // A failed init drops the object and leaves recordStatus at END, so no capture task is
        // queued.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord = null;
            bufferSizeInBytes = 0;
            showError("麦克风初始化失败");
            return;
        }

        Date date = new Date(System.currentTimeMillis());

        // Two takes started within the same second map to the same PCM name; the capture task
        // deletes any existing file before writing.
        pcmPath = XEditPathConstants.getTranscodeTemporaryDir() + "Audio_" + dateFormat.format(date) + ".pcm";

        record = XEditAudioRecord.audioRecordFromRecord(date);

        // RUNNING is set before the capture task is queued so its loop does not exit on its first
        // check.
        audioRecord.startRecording();
        this.recordStatus = RecordStatus.RUNNING;

        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                writePCMDataToFile();
            }
        });
    }

    /**
     * 录音文件写入到pcmPath中，录制结束时会转换为wav音频并且删除pcmPath中的文件
     */
    private void writePCMDataToFile() {
        // Each read fills at most bufferSizeInBytes bytes of this array.
        byte[] audioData = new byte[bufferSizeInBytes];

        // 新建一个文件，file为文件名的绝对路径
        File file = new File(pcmPath);
        // Removing an existing file makes the output start empty instead of appending to an old
        // take.
        if (file.exists()) {
            //删除已存在的文件
            file.delete();
        }

        // Stays false if opening, reading or writing throws, which sends the flow to PCM deletion
        // instead of conversion.
        boolean success = false;
        try {
            fos = new FileOutputStream(file);
            // RUNNING is set by startRecord before this task is queued. stopRecord sets END on the
            // main thread, and that ends the loop below.
            AudioRecord recorder = audioRecord;

            // The UI start is posted from the background thread; the RUNNING check skips
            // vibration, animation and the seconds timer when the user let go before this ran.
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (recordStatus != RecordStatus.RUNNING) {
                        return;
                    }
                    VibratorUtil.vibrationFeedback(XEditAudioRecordView.this);
                    doAnimation();
                    recordButton.setBackgroundResource(R.drawable.xedit_audio_record_recording_background_shape);
                    recordingTimeTextView.setText("0秒");
                    startRecordingTimer();
                    statusTextView.setText("录音中...");
                    if (XEditAudioRecordView.this.listener != null) {
                        XEditAudioRecordView.this.listener.onAudioRecordBegin(MediaUtil.getFilename(record.getResourcePath(), true));
                    }
                }
            });
            // 循环读取录音数据并写入文件
            while (this.recordStatus == RecordStatus.RUNNING && recorder != null) {
                //这个int代表的是从录音器缓冲区中读取到的数据大小，但是可能在录音结束时还有一部分数据没有读完，则丢弃掉。同样的，播放pcm文件的时候也可能发生这种情况。
                int read = recorder.read(audioData, 0, bufferSizeInBytes);
                // AudioRecord.read returns negative error codes or 0 when nothing was read, and
                // only positive counts are written.
                if (read > 0 && null != fos) {
                    // 将 buffer 内容写入文件
                    fos.write(audioData, 0, read);
                }
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, stopRecord is posted to the main thread to release the recorder and
            // reset the button and labels.
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    stopRecord();
                }
            });
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The outcome is carried into the main-thread runnable; onAudioRecordEnd fires in both
        // cases, before conversion or cleanup.
        XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Boolean>(success) {
            @Override
            public void run(Boolean param) {
                if (XEditAudioRecordView.this.listener != null) {
                    XEditAudioRecordView.this.listener.onAudioRecordEnd();
                }
                if (param) {
                    pcm2wav();
                } else {
                    //删除pcm
                    deletePcmFile();
                    showError("录音失败，请稍后重试");
                }
            }
        });

    }

    /**
     * With no active recorder this only cancels the timers, so a tap shorter than the start delay
     * changes nothing else.
     */
    public void stopRecord() {
        stopTimer();
        stopRecordingTimer();
        if (audioRecord != null) {
            cancelAnimation();
            // END is set before stop and release so the capture loop exits rather than keep
            // reading.
            this.recordStatus = RecordStatus.END;
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            recordButton.setBackgroundResource(R.drawable.xedit_audio_record_normal_background_shape);
            recordingTimeTextView.setText("");
            recordingTime = 0;
            statusTextView.setText("按住录音");
        }
    }

    /**
     * 将pcm转成wav
     */
    private void pcm2wav() {
        // Shown on the main thread before the background work; every exit path below calls
        // hideLoading.
        loadingDialog = XEditBaseLoadingDialog.showLoading(getContext(), "正在处理...");
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // The WAV destination is cleared first so a stale file cannot be mistaken for this
                // take.
                File file = new File(record.getResourcePath());

                if (file.exists()) {
                    //删除已存在的文件
                    file.delete();
                }

                // The 16 bits and 2 channels mirror AUDIO_ENCODING and AUDIO_CHANNEL; the PCM file
                // is deleted whatever the result.
                boolean success = MediaUtil.pcm2wav(
                        AUDIO_SAMPLE_RATE,
                        16,
                        2,
                        bufferSizeInBytes,
                        pcmPath,
                        record.getResourcePath()
                );
                //删除pcm
                deletePcmFile();

                if (success) {
                    long duration = MediaUtil.getLocalMediaDuration(record.getResourcePath());
                    // Duration is in milliseconds, so an 800 ms take fails this check: its record
                    // is deleted and the user is told to record at least one second.
                    if (duration < 1000) {
                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                deleteRecord();
                                showError("请至少录制1秒以上");
                            }
                        });
                        return;
                    }

                    // Only a take that converted and passed the length check is added to system
                    // media and the media manager and saved with its duration.
                    MediaUtil.saveAudioFileToSystemPhotos(context, file, duration);

                    XEditMedia media = XEditMedia.mediaFromLocal(
                            MediaUtil.getFilename(record.getResourcePath(), true),
                            record.getResourcePath(),
                            null,
                            XEditMedia.Type.AUDIO,
                            0,
                            0,
                            0,
                            duration
                    );
                    XEditMediaManager.getInstance().addOrUpdate(media);

                    record.setDuration(duration);
                    record.updateTitleIndex();

                    XEditAudioRecordManager.saveAudioRecord(record);
                }

                // The result returns on the main thread; failure deletes the record and shows a
                // write error.
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Boolean>(success) {
                    @Override
                    public void run(Boolean param) {
                        hideLoading();
                        if (param) {
                            if (XEditAudioRecordView.this.listener != null) {
                                XEditAudioRecordView.this.listener.onAudioRecordSuccess(record);
                            }
                        } else {
                            deleteRecord();
                            showError("录音写入本地失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除pcm文件
     */
    private void deletePcmFile() {
        // pcmPath is empty before any recording has started, so there is nothing to delete.
        if (!TextUtils.isEmpty(pcmPath)) {
            File pcmFile = new File(pcmPath);
            if (pcmFile.exists()) {
                pcmFile.delete();
            }
        }
    }

    /**
     * 删除录音文件
     */
    private void deleteRecord() {
        // The manager deletes in bulk, so the single record is wrapped in a list.
        if (record != null) {
            List<XEditAudioRecord> records = new ArrayList<>();
            records.add(record);
            XEditAudioRecordManager.deleteAudioRecords(records);
        }
    }

    /**
     * 启动录音计时器
     */
    private void startRecordingTimer() {
        // Cancelling any earlier timer keeps two counters from both incrementing recordingTime.
        stopRecordingTimer();

        recordingTimer = new Timer();
        recordingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first tick comes one second after start, so the label moves from "0秒" to
                // "1秒" after one second and gains one each second after that.
                recordingTime++;
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        recordingTimeTextView.setText(recordingTime + "秒");
                    }
                });
            }
        }, new Date(
                System.currentTimeMillis() + 1000
        ), 1000);
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        // Timer.cancel discards the Timer, so the field is cleared and a fresh Timer is built on
        // the next use.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 停止录音计时器
     */
    private void stopRecordingTimer() {
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
    }

    /**
     * 提示错误信息
     *
     * @param error 错误信息
     */
    private void showError(String error) {
        XEditToastHelper.getInstance().showError(getContext(), error);
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        // Dismisses directly on the main thread and otherwise posts the same dismissal there, so
        // callers on either thread can use it.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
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
     * 设置录制动画，暂时设置为录制按钮循环缩放
     */
    private void doAnimation() {
        // Clearing the previous set keeps two pulse animations from driving the button at once.
        cancelAnimation();

        animatorSet = new AnimatorSet();
        // Each axis goes 1 → 1.1 → 1 over 1000 ms and repeats until cancelAnimation.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(recordButton, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(recordButton, "scaleY", 1f, 1.1f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            // end() jumps both animators to their final value 1f, so the button returns to normal
            // size before the set is cancelled.
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
