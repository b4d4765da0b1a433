package com.ds.xedit.device;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the device's microphone behind android.media.AudioRecord, as a Robolectric shadow
 * for runs under the host (registered in robolectric.properties). The minimum buffer is a tenth of
 * a second of whole frames, as a device answers; reads come at the pace of a real microphone (a
 * read of n frames returns once n frames of time have passed since startRecording) and hold a
 * steady 440 Hz tone in 16-bit PCM on every channel; other encodings read zeros.
 */
@Implements(AudioRecord.class)
public class ShadowMicrophone {

    private static final int TONE_HZ = 440;
    private static final double AMPLITUDE = 8000;

    @RealObject
    private AudioRecord audioRecord;
    private long startedAt;
    private long framesRead;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        int bytesPerSample = bytesPerSample(audioFormat);
        if (bytesPerSample <= 0 || sampleRateInHz <= 0 || channelCount <= 0) {
            return AudioRecord.ERROR_BAD_VALUE;
        }
        return sampleRateInHz / 10 * channelCount * bytesPerSample;
    }

    private static int bytesPerSample(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            default:
                return 0;
        }
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        startedAt = System.currentTimeMillis();
        framesRead = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        int channels = audioRecord.getChannelCount();
        int frameSize = channels * bytesPerSample(audioRecord.getAudioFormat());
        int frames = sizeInBytes / frameSize;
        int rate = audioRecord.getSampleRate();
        long due = startedAt + (framesRead + frames) * 1000L / rate;
        long wait = due - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        boolean pcm16 = audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT;
        for (int f = 0; f < frames; f++) {
            short sample = pcm16 ? (short) (AMPLITUDE * Math.sin(2 * Math.PI * TONE_HZ * (framesRead + f) / rate)) : 0;
            for (int c = 0; c < channels; c++) {
                int at = offsetInBytes + f * frameSize + c * frameSize / channels;
                for (int b = 0; b < frameSize / channels; b++) {
                    audioData[at + b] = pcm16 ? (byte) (sample >> (8 * b)) : 0;
                }
            }
        }
        framesRead += frames;
        return frames * frameSize;
    }
}
