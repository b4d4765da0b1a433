/*
 * Decodes the first audio track of a local file or http URL to PCM with MediaCodec and reduces it
 * to one amplitude per block of 1024 sample frames. decode does all of this on the calling thread
 * and blocks until it ends; another thread may call stop to make it return early. getGains stays
 * null until the reduction step starts, and isFinished reports whether the decoder reached end of
 * stream.
 */
package com.ds.xedit.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 音频波形数据还原，将音频数据转化为波形数据
 * 不依赖于音频编辑的其他组件，可独立使用
 */
public class XEditAudioWaveform implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Microseconds, so each dequeue waits at most 0.2 s.
     */
    private static final int TIMEOUT_US = 200000; //读取超时时间
    private String path; //音频/视频资源路径
    private boolean isFinished = false; //资源数据是否已完全读取
    /**
     * Volatile so a stop() call from another thread is seen by the decoding and reduction loops.
     */
    private volatile boolean isStop = false; //是否已停止波形数据还原
    private int[] gains; //波形数据（振幅）

    public XEditAudioWaveform(String path) {
        this.path = path;
    }

    /**
     * 解码音频资源数据
     */
    public void decode() {
        // A null or empty path does nothing and leaves gains null.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        try {
            // A missing local file or running out of memory while growing the buffer arrives here
            // as an IOException and is only printed; gains then stays null.
            read(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取音频资源波形数据
     * @return 波形数据
     */
    public int[] getGains() {
        return gains;
    }

    /**
     * 停止音频资源数据解码
     */
    public void stop() {
        isStop = true;
    }

    /**
     * 返回是否已完成波形数据还原
     * @return true：已完成，false：未完成
     */
    public boolean isFinished() {
        return isFinished;
    }

    /**
     * 读取音频/视频资源数据
     * @param path 资源地址
     * @throws IOException
     */
    private void read(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        int channels;
        ByteBuffer allBytes;
        try {
            // Any path starting with "http" goes to the extractor as a URL; anything else must be
            // an existing local file.
            if (path.startsWith("http")) {
                extractor.setDataSource(path);
            } else {
                File videoFile = new File(path);
                if (!videoFile.exists()) {
                    throw new FileNotFoundException(path);
                }

                extractor.setDataSource(videoFile.getPath());
            }

            int trackCount = extractor.getTrackCount();
            MediaFormat format = null;
            String mime = null;
            // Only the first track whose MIME type starts with "audio/" is selected; all other
            // tracks are ignored.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String trackMime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (trackMime.startsWith("audio/")) {
                    format = trackFormat;
                    mime = trackMime;
                    extractor.selectTrack(i);
                    break;
                }
            }

            // With no audio track it returns here; the finally block still releases the extractor,
            // and gains stays null.
            if (format == null) return;

            channels =  format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Starts at 1 MiB and is enlarged below as decoded output arrives.
            allBytes = ByteBuffer.allocate(1024*1024);
            boolean inputDone = false;

            while (!isFinished && !isStop) {
                // Once end of stream has been queued, no more input buffers are requested and the
                // loop only drains output.
                int inputIndex = inputDone ? -1 : codec.dequeueInputBuffer(TIMEOUT_US);
                ByteBuffer inputBuffer = inputIndex < 0 ? null : codec.getInputBuffer(inputIndex);

                if (inputBuffer != null) {
                    int sampleSize = extractor.readSampleData(inputBuffer, 0);
                    // A negative size means the extractor has no more samples, so an empty buffer
                    // flagged END_OF_STREAM lets the decoder flush.
                    if (sampleSize < 0) {
                        codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }

                int outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // These status codes carry no data and just lead to the next round; any other
                // value is an output buffer index.
                switch (outputIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        break;
                    default:
                        ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                        if (outputBuffer == null) continue;

                        byte[] outData = new byte[info.size];
                        outputBuffer.get(outData);
                        outputBuffer.clear();
                        int totalBytesYet = allBytes.remaining();
                        // Grows to data so far plus the chunk plus 5 MiB, keeping the write
                        // position: 1,046,000 bytes written and a 4,096-byte chunk give 6,292,976
                        // bytes.
                        if (totalBytesYet < info.size) {
                            int position = allBytes.position();
                            int newTotalBytes = position + info.size + 5*1024*1024;
                            try {
                                ByteBuffer newAllBytes = ByteBuffer.allocate(newTotalBytes);
                                allBytes.rewind();
                                newAllBytes.put(allBytes);
                                newAllBytes.position(position);
                                allBytes = newAllBytes;
                            } catch (OutOfMemoryError oome) {
                                // The output buffer goes back to the codec before the error leaves
                                // the loop.
                                codec.releaseOutputBuffer(outputIndex, false);
                                throw new IOException(oome);
                            }
                        }
                        allBytes.put(outData, 0, info.size);
                        codec.releaseOutputBuffer(outputIndex, false);
                        break;
                }

                // The decoder marks its last output with END_OF_STREAM, which ends decoding and
                // sets isFinished.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    isFinished = true;
                    break;
                }
            }

            codec.stop();
        } finally {
            extractor.release();
            if (codec != null) {
                codec.release();
            }
        }

        if (isStop) {
            return;
        }

        // Counts bytes as 16-bit samples interleaved per channel: 4,096,000 bytes of stereo give
        // 1,024,000 frames.
        int totalSamples = allBytes.position() / (channels * 2);
        allBytes.rewind();
        allBytes.order(ByteOrder.LITTLE_ENDIAN);

        ShortBuffer samples = allBytes.asShortBuffer();

        // Rounds up so a partial last block still gets an entry: 1,024,000 frames give 1000
        // blocks, 1,024,001 give 1001.
        int gainIndex = totalSamples / getSamplesPerFrame();
        if (totalSamples % getSamplesPerFrame() != 0) {
            gainIndex++;
        }

        gains = new int[gainIndex];

        for (int i = 0; i < gainIndex; i++) {
            if (isStop) {
                return;
            }

            int gain = -1;
            for (int j = 0; j < getSamplesPerFrame(); j++) {
                if (isStop) {
                    return;
                }

                int value = 0;
                for (int k = 0; k < channels; k++) {
                    if (isStop) {
                        return;
                    }

                    // The last block may run past the data; missing samples count as 0.
                    if (samples.remaining() > 0) {
                        value += Math.abs(samples.get());
                    }
                }
                // A frame's value is the mean absolute sample over its channels, and each block
                // keeps its largest frame value.
                value /= channels;
                if (gain < value) {
                    gain = value;
                }
            }
            // The square root compresses the range: a peak of 10,000 becomes 100, and the 16-bit
            // extreme 32,768 becomes 181.
            gains[i] = (int) Math.sqrt(gain);
        }

        samples.rewind();
    }

    private int getSamplesPerFrame() {
        return 1024;
    }
}
