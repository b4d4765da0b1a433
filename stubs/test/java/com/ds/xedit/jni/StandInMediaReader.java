package com.ds.xedit.jni;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.util.Iterator;

/**
 * Stand-in for the native engine's media probing: reads what the engine would report about a
 * media file from its header only (image size, WAV format and duration, MP4 duration and frame
 * size). Durations are in timeline units, frames at 25 a second as the engine counts them.
 */
final class StandInMediaReader {

    static final int UNITS_PER_SECOND = 25;
    /** Length a still image gets on the timeline when nothing else is asked: 3 seconds. */
    static final long IMAGE_DURATION = 3 * UNITS_PER_SECOND;

    /** Timeline units of a time the proxies name in milliseconds (their milSec arguments). */
    static long fromMilSec(long milSec) {
        return Math.round(milSec * UNITS_PER_SECOND / 1000.0);
    }

    private StandInMediaReader() {
    }

    /** Fills the media's kind (when 0), size and duration from its file. */
    static void probe(StandInModel.Media m, String file, int avType, int audioType, int imageType) {
        String ext = ext(file);
        File f = file == null ? null : new File(file);
        boolean exists = f != null && f.isFile();
        if (m.type == 0) {
            if (isImage(ext)) {
                m.type = imageType;
            } else if (isAudio(ext)) {
                m.type = audioType;
            } else {
                m.type = avType;
            }
        }
        if (!exists) {
            if (m.type == imageType) {
                m.duration = IMAGE_DURATION;
            }
            return;
        }
        try {
            if (isImage(ext) || m.type == imageType) {
                int[] size = imageSize(f);
                m.width = size[0];
                m.height = size[1];
                m.duration = IMAGE_DURATION;
            } else if ("wav".equals(ext)) {
                readWav(m, f);
            } else if ("mp3".equals(ext)) {
                readMp3(m, f);
            } else if ("mp4".equals(ext) || "mov".equals(ext) || "m4a".equals(ext) || "3gp".equals(ext)) {
                readMp4(m, f);
            }
        } catch (IOException ignored) {
            // an unreadable header leaves the media without size and duration
        }
    }

    static String ext(String path) {
        if (path == null) {
            return "";
        }
        String n = new File(path).getName();
        int dot = n.lastIndexOf('.');
        return dot < 0 ? "" : n.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static boolean isImage(String ext) {
        return ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("bmp")
                || ext.equals("gif") || ext.equals("webp");
    }

    static boolean isAudio(String ext) {
        return ext.equals("wav") || ext.equals("mp3") || ext.equals("aac") || ext.equals("m4a")
                || ext.equals("flac") || ext.equals("ogg");
    }

    /** Width and height from the image header: PNG, GIF, BMP and WebP by bytes, others by ImageIO. */
    static int[] imageSize(File f) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] h = new byte[30];
            int n = in.read(h);
            if (n >= 24 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
                return new int[]{be32(h, 16), be32(h, 20)};
            }
            if (n >= 10 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F') {
                return new int[]{le16(h, 6), le16(h, 8)};
            }
            if (n >= 26 && h[0] == 'B' && h[1] == 'M') {
                return new int[]{le32(h, 18), Math.abs(le32(h, 22))};
            }
            if (n >= 30 && h[0] == 'R' && h[8] == 'W' && h[12] == 'V' && h[13] == 'P' && h[14] == '8') {
                if (h[15] == 'X') {
                    return new int[]{1 + le24(h, 24), 1 + le24(h, 27)};
                }
                if (h[15] == 'L') {
                    int b = le32(h, 21);
                    return new int[]{1 + (b & 0x3fff), 1 + ((b >> 14) & 0x3fff)};
                }
                return new int[]{le16(h, 26) & 0x3fff, le16(h, 28) & 0x3fff};
            }
        }
        try (ImageInputStream iis = ImageIO.createImageInputStream(f)) {
            Iterator<ImageReader> readers = iis == null ? null : ImageIO.getImageReaders(iis);
            if (readers != null && readers.hasNext()) {
                ImageReader r = readers.next();
                try {
                    r.setInput(iis);
                    return new int[]{r.getWidth(0), r.getHeight(0)};
                } finally {
                    r.dispose();
                }
            }
        }
        return new int[]{0, 0};
    }

    /** Sample rate, channels, bits and duration from the RIFF chunks. */
    static void readWav(StandInModel.Media m, File f) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] h = new byte[12];
            if (in.read(h) < 12 || h[0] != 'R' || h[8] != 'W') {
                return;
            }
            int byteRate = 0;
            byte[] ch = new byte[8];
            while (in.read(ch) == 8) {
                String id = new String(ch, 0, 4, "US-ASCII");
                long size = le32(ch, 4) & 0xffffffffL;
                long next = in.getFilePointer() + size + (size & 1);
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    m.channels = le16(fmt, 2);
                    m.sampleRate = le32(fmt, 4);
                    byteRate = le32(fmt, 8);
                    m.bitsPerSample = le16(fmt, 14);
                } else if (id.equals("data")) {
                    long bytes = Math.min(size, in.length() - in.getFilePointer());
                    if (byteRate > 0) {
                        m.duration = bytes * UNITS_PER_SECOND / byteRate;
                    }
                    return;
                }
                in.seek(next);
            }
        }
    }

    private static final int[] MP3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MP3_RATES = {44100, 48000, 32000, 0};

    /** Duration of an MP3 from its first frame header, as a constant bit rate: bytes * 8 / bit rate. */
    static void readMp3(StandInModel.Media m, File f) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] h = new byte[10];
            long start = 0;
            if (in.read(h) == 10 && h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
                start = 10 + (((h[6] & 0x7f) << 21) | ((h[7] & 0x7f) << 14) | ((h[8] & 0x7f) << 7) | (h[9] & 0x7f));
            }
            in.seek(start);
            byte[] buf = new byte[4096];
            int n = in.read(buf);
            for (int i = 0; i + 3 < n; i++) {
                if ((buf[i] & 0xff) == 0xff && (buf[i + 1] & 0xe0) == 0xe0) {
                    int kbps = MP3_KBPS[(buf[i + 2] >> 4) & 0x0f];
                    if (kbps > 0) {
                        m.sampleRate = MP3_RATES[(buf[i + 2] >> 2) & 0x03];
                        m.channels = ((buf[i + 3] >> 6) & 0x03) == 3 ? 1 : 2;
                        m.bitsPerSample = 16;
                        m.duration = (in.length() - start - i) * 8 * UNITS_PER_SECOND / (kbps * 1000L);
                        return;
                    }
                }
            }
        }
    }

    /** Duration from the movie header and frame size from the first video track header. */
    static void readMp4(StandInModel.Media m, File f) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            walk(m, in, 0, in.length());
        }
    }

    private static void walk(StandInModel.Media m, RandomAccessFile in, long from, long to) throws IOException {
        long pos = from;
        byte[] hd = new byte[8];
        while (pos + 8 <= to) {
            in.seek(pos);
            in.readFully(hd);
            long size = be32(hd, 0) & 0xffffffffL;
            String type = new String(hd, 4, 4, "US-ASCII");
            long body = pos + 8;
            if (size == 1) {
                size = in.readLong();
                body += 8;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < 8) {
                return;
            }
            if (type.equals("moov") || type.equals("trak")) {
                walk(m, in, body, pos + size);
            } else if (type.equals("mvhd")) {
                int version = in.read();
                in.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                if (timescale > 0) {
                    m.duration = duration * UNITS_PER_SECOND / timescale;
                }
            } else if (type.equals("tkhd") && m.width == 0) {
                int version = in.read();
                in.seek(body + (version == 1 ? 88 : 76));
                int w = in.readInt() >>> 16;
                int h = in.readInt() >>> 16;
                if (w > 0 && h > 0) {
                    m.width = w;
                    m.height = h;
                }
            }
            pos += size;
        }
    }

    private static int be32(byte[] b, int o) {
        return ((b[o] & 0xff) << 24) | ((b[o + 1] & 0xff) << 16) | ((b[o + 2] & 0xff) << 8) | (b[o + 3] & 0xff);
    }

    private static int le16(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8);
    }

    private static int le24(byte[] b, int o) {
        return le16(b, o) | ((b[o + 2] & 0xff) << 16);
    }

    private static int le32(byte[] b, int o) {
        return le24(b, o) | ((b[o + 3] & 0xff) << 24);
    }
}
