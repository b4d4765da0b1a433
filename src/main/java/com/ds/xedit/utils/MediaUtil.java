/*
 * Reads facts from local media files (duration, video and image dimensions, EXIF rotation), cuts
 * names and extensions out of path strings, registers finished image, video and audio files with
 * the system media store, and wraps raw PCM audio in a WAV file. Most methods catch every
 * exception, print it and return a fallback such as 0, null or a zero size, so callers must check
 * results rather than expect a throw. WAV output takes three steps: writeHeader emits a 44-byte
 * header with zero size fields, pcm2wav copies the PCM bytes after it while counting them, then
 * writeDataSize reopens the file and patches both sizes with that count.
 */
package com.ds.xedit.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MediaUtil {

    /**
     * Returns the container's duration metadata, which MediaMetadataRetriever reports in
     * milliseconds; a missing key makes parseLong throw on null, so unreadable files and files
     * without a duration both yield 0.
     */
    public static long getLocalMediaDuration(String path) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(extractMetadata);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return duration;
    }

    /**
     * Width and height come straight from the stored metadata and are not swapped for any rotation
     * tag. Returns null when the file can't be opened or either key is missing.
     */
    public static Size getLocalVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int width =  Integer.parseInt(videoWidth);
            int height =  Integer.parseInt(videoHeight);
            return new Size(width, height);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return null;
    }

    public static Size getLocalImageSize(String path) {
        Size size = new Size(0, 0);
        try {
            BitmapFactory.Options options=new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile read only the header and fill outWidth and
            // outHeight without allocating pixels, so its bitmap result is ignored. EXIF rotation
            // is not applied; pair this with getLocalImageRotation to get the displayed size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int height = options.outHeight;
            int width = options.outWidth;
            size = new Size(width, height);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static int getLocalImageRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // -1 is the fallback when the tag is absent; it and every mirrored or transposed
            // orientation fall to default and give 0, so only the three pure rotations give a
            // non-zero result in clockwise degrees.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Takes the text after the last '/' and, unless withExtension is set, stops it before the last
     * '.'; "/a/clip.mp4" gives "clip.mp4" or "clip". Returns null for a null path, a path with no
     * '/', or, when the extension is dropped, no '.'; a last dot before the last slash, as in
     * "/a.b/clip", makes substring throw and the catch returns null.
     */
    public static String getFilename(String uriPath, boolean withExtension) {
        if (uriPath == null) return null;
        try {
            int separatorIndex = uriPath.lastIndexOf("/");
            if (separatorIndex == -1) return null;
            int dotEndIndex = -1;
            if (withExtension) {
                dotEndIndex = uriPath.length();
            } else {
                dotEndIndex = uriPath.lastIndexOf(".");
            }
            if (dotEndIndex == -1) return null;
            return uriPath.substring(separatorIndex + 1, dotEndIndex);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "/a/clip.mp4" gives ".mp4" with the dot or "mp4" without it. Returns null when the file name
     * has no dot.
     */
    public static String getPathExtension(String uriPath, boolean withDot) {
        if (uriPath == null) return null;
        try {
            int dotIndex = uriPath.lastIndexOf(".");
            // The second test rejects a dot that belongs to a directory name, so "/a.b/clip" has
            // no extension.
            if (dotIndex == -1 || dotIndex < uriPath.lastIndexOf("/")) return null;
            return uriPath.substring(dotIndex + (withDot ? 0 : 1));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts a MediaStore row whose DATA column points at the file's absolute path, then asks the
     * media scanner to index the same path. The MIME type is always image/png and orientation
     * always 0, whatever the file holds; errors are only printed.
     */
    public static void saveImageFileToSystemPhotos(Context context, File imageFile) {
        try {
            long current = System.currentTimeMillis();
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.TITLE, imageFile.getName());
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFile.getName());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, current);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, current);
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.SIZE, imageFile.length());
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/png"}, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the image variant with MIME type video/mp4; durtion fills the DURATION column,
     * which MediaStore keeps in milliseconds, the unit getLocalMediaDuration returns.
     */
    public static void saveVideoFileToSystemPhotos(Context context, File videoFile, long durtion) {
        try {
            long current = System.currentTimeMillis();
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.VideoColumns.TITLE, videoFile.getName());
            values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoFile.getName());
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, current);
            values.put(MediaStore.Video.VideoColumns.DATE_ADDED, current);
            values.put(MediaStore.Video.VideoColumns.DATA, videoFile.getAbsolutePath());
            values.put(MediaStore.Video.VideoColumns.SIZE, videoFile.length());
            values.put(MediaStore.Video.VideoColumns.DURATION, durtion);
            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            MediaScannerConnection.scanFile(context, new String[]{videoFile.getAbsolutePath()}, new String[]{"video/mp4"}, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps again for audio, always labelled audio/wav, the format pcm2wav writes.
     */
    public static void saveAudioFileToSystemPhotos(Context context, File audioFile, long durtion) {
        try {
            long current = System.currentTimeMillis();
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.AudioColumns.TITLE, audioFile.getName());
            values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, audioFile.getName());
            values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/wav");
            values.put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, current);
            values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, current);
            values.put(MediaStore.Audio.AudioColumns.DATA, audioFile.getAbsolutePath());
            values.put(MediaStore.Audio.AudioColumns.SIZE, audioFile.length());
            values.put(MediaStore.Audio.AudioColumns.DURATION, durtion);
            contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            MediaScannerConnection.scanFile(context, new String[]{audioFile.getAbsolutePath()}, new String[]{"audio/wav"}, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sampleRate, channelCount and bitsPerSample only fill the header and must describe the PCM
     * data, since its bytes are copied unchanged; dataLength only sizes the copy buffer, with 0
     * meaning 1024 bytes. Returns true only when the copy, the size patch and the final close all
     * succeed.
     */
    public static boolean pcm2wav(int sampleRate, int channelCount, int bitsPerSample, int dataLength, String pcmFilePath, String wavFilePath){
        DataOutputStream outputStream = null;
        long totalDataLen = 0;
        boolean ret = false;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(pcmFilePath);
            outputStream = new DataOutputStream(new FileOutputStream(wavFilePath));
            writeHeader(outputStream, sampleRate, channelCount, bitsPerSample);
            byte[] buf = new byte[dataLength == 0 ? 1024 : dataLength];
            int bytesRead;
            while ((bytesRead = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, bytesRead);
                totalDataLen += bytesRead;
            }
            inputStream.close();

            ret = true;
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(inputStream != null){
                try{
                    inputStream.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
            if(outputStream != null){
                // Runs even after a failed copy so the header matches whatever bytes reached the
                // file, while "&& ret" keeps an earlier failure. DataOutputStream over
                // FileOutputStream holds no buffer, so every written byte is already in the file
                // when the second handle patches it.
                ret = writeDataSize(outputStream, wavFilePath, totalDataLen) && ret;
                try{
                    outputStream.close();
                }catch(IOException e){
                    e.printStackTrace();
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Writes the header fields in RIFF order: ASCII tags through writeBytes and numbers as
     * little-endian 4- or 2-byte values. An I/O error is rethrown unchecked, which pcm2wav's catch
     * turns into a false result.
     */
    private static void writeHeader(DataOutputStream dataOutputStream, int sampleRate, int channels, int bitsPerSample) {
        if (dataOutputStream == null) return;
        MediaUtil.WavFileHeader wavFileHeader = new MediaUtil.WavFileHeader(sampleRate, channels, bitsPerSample);
        try {
            dataOutputStream.writeBytes(wavFileHeader.mChunkID);
            dataOutputStream.write(intToByteArray(wavFileHeader.mChunkSize), 0, 4);
            dataOutputStream.writeBytes(wavFileHeader.mFormat);
            dataOutputStream.writeBytes(wavFileHeader.mSubChunk1ID);
            dataOutputStream.write(intToByteArray(wavFileHeader.mSubChunk1Size), 0, 4);
            dataOutputStream.write(shortToByteArray(wavFileHeader.mAudioFormat), 0, 2);
            dataOutputStream.write(shortToByteArray(wavFileHeader.mNumChannel), 0, 2);
            dataOutputStream.write(intToByteArray(wavFileHeader.mSampleRate), 0, 4);
            dataOutputStream.write(intToByteArray(wavFileHeader.mByteRate), 0, 4);
            dataOutputStream.write(shortToByteArray(wavFileHeader.mBlockAlign), 0, 2);
            dataOutputStream.write(shortToByteArray(wavFileHeader.mBitsPerSample), 0, 2);
            dataOutputStream.writeBytes(wavFileHeader.mSubChunk2ID);
            dataOutputStream.write(intToByteArray(wavFileHeader.mSubChunk2Size), 0, 4);
        } catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Seeks to offset 4 to write the RIFF chunk size, 36 plus the data length, then to offset 40
     * to write the data length itself; 1000 PCM bytes give 1036 and 1000 in a 1044-byte file.
     * Lengths are cast to int, so counts past Integer.MAX_VALUE wrap.
     */
    private static boolean writeDataSize(DataOutputStream dataOutputStream, String wavFilePath, long totalDataLen) {
        if (dataOutputStream == null) return false;
        try {
            RandomAccessFile raf = new RandomAccessFile(wavFilePath,"rw");
            raf.seek(MediaUtil.WavFileHeader.WAV_CHUNKSIZE_OFFSET);
            raf.write(MediaUtil.intToByteArray((int)(MediaUtil.WavFileHeader.WAV_CHUNKSIZE_EXCLUDE_DATA + totalDataLen)), 0, 4);
            raf.seek(MediaUtil.WavFileHeader.WAV_SUB_CHUNKSIZE2_OFFSET);
            raf.write(MediaUtil.intToByteArray((int)totalDataLen), 0, 4);
            raf.close();
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * RIFF stores integers little-endian; 16 becomes bytes 10 00 00 00.
     */
    private static byte[] intToByteArray(int i) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array();
    }

    private static byte[] shortToByteArray(short data) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(data).array();
    }

    private static class WavFileHeader {
        /**
         * Header bytes after the RIFF size field up to the PCM data: 44 minus 8.
         */
        static final int WAV_CHUNKSIZE_EXCLUDE_DATA = 36;
        static final int WAV_CHUNKSIZE_OFFSET = 4;
        static final int WAV_SUB_CHUNKSIZE2_OFFSET = 40;
        String mChunkID = "RIFF";
        int mChunkSize = 0;
        String mFormat = "WAVE";
        String mSubChunk1ID = "fmt ";
        /**
         * 16 is the fmt chunk body size for plain PCM, and audio format 1 on the next line means
         * uncompressed PCM.
         */
        int mSubChunk1Size = 16;
        short mAudioFormat = 1;
        short mNumChannel;
        int mSampleRate;
        int mByteRate;
        short mBlockAlign;
        short mBitsPerSample;
        String mSubChunk2ID = "data";
        int mSubChunk2Size = 0;

        WavFileHeader(int sampleRate, int channels, int bitsPerSample) {
            this.mSampleRate = sampleRate;
            this.mBitsPerSample = (short)bitsPerSample;
            this.mNumChannel = (short)channels;
            // Bytes per second and bytes per sample frame; 44100 Hz stereo 16-bit gives
            // 44100*2*16/8 = 176400 and 2*16/8 = 4.
            this.mByteRate = this.mSampleRate * this.mNumChannel * this.mBitsPerSample / 8;
            this.mBlockAlign = (short)(this.mNumChannel * this.mBitsPerSample / 8);
        }
    }
}
