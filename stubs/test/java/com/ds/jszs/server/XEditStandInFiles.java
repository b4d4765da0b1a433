package com.ds.jszs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in helper of XEditBackendStandIn (the backend server behind com.ds.jszs.api.Api): makes the
 * files that server hands out (plain one-colour PNG pictures, sine-tone WAV sounds, MP4 headers,
 * zip packages) and reads the multipart uploads it is sent. Nothing here is rendered: a picture is
 * one colour, a sound is one tone, a video a movie header without frames.
 */
public final class XEditStandInFiles {

    private XEditStandInFiles() {
    }

    /**
     * A one-colour RGB PNG of the given size; color is "rrggbb".
     */
    static byte[] png(int width, int height, String color) throws IOException {
        int rgb = Integer.parseInt(color == null ? "808080" : color, 16);
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(Deflater.BEST_SPEED))) {
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(width);
        d.writeInt(height);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /**
     * An MP4 of a movie header only: ftyp, then moov holding mvhd (its duration in milliseconds)
     * and one track's tkhd (its frame size); no samples.
     */
    public static byte[] mp4(int width, int height, double seconds) throws IOException {
        int duration = (int) Math.round(seconds * 1000);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.write(new byte[12]); // version 0, flags, creation and modification times
        m.writeInt(1000);
        m.writeInt(duration);
        m.writeInt(0x10000); // rate 1.0
        m.writeShort(0x100); // volume 1.0
        m.write(new byte[10]);
        for (int v : matrix) {
            m.writeInt(v);
        }
        m.write(new byte[24]);
        m.writeInt(2); // next track id
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        t.writeInt(3); // version 0, flags enabled and in movie
        t.write(new byte[8]);
        t.writeInt(1); // track id
        t.writeInt(0);
        t.writeInt(duration);
        t.write(new byte[16]); // reserved, layer, alternate group, volume, reserved
        for (int v : matrix) {
            t.writeInt(v);
        }
        t.writeInt(width << 16);
        t.writeInt(height << 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd.toByteArray());
        ByteArrayOutputStream trak = new ByteArrayOutputStream();
        box(trak, "tkhd", tkhd.toByteArray());
        box(moov, "trak", trak.toByteArray());
        box(out, "moov", moov.toByteArray());
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(8 + data.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(data);
    }

    /**
     * Width and height from a PNG header, or null when the bytes are no PNG.
     */
    static int[] pngSize(byte[] b) {
        if (b.length < 24 || b[1] != 'P' || b[2] != 'N' || b[3] != 'G') {
            return null;
        }
        return new int[]{readInt(b, 16, false), readInt(b, 20, false)};
    }

    /**
     * A 16 kHz, 16-bit mono WAV holding a sine tone.
     */
    static byte[] wav(double seconds, int toneHz) {
        int rate = 16000;
        int samples = (int) (seconds * rate);
        byte[] b = new byte[44 + samples * 2];
        wavHeader(b, rate, samples * 2);
        for (int i = 0; i < samples; i++) {
            short s = (short) (Math.sin(2 * Math.PI * toneHz * i / rate) * 8000);
            b[44 + i * 2] = (byte) s;
            b[45 + i * 2] = (byte) (s >> 8);
        }
        return b;
    }

    private static void wavHeader(byte[] b, int rate, int dataBytes) {
        put(b, 0, "RIFF");
        writeInt(b, 4, 36 + dataBytes);
        put(b, 8, "WAVEfmt ");
        writeInt(b, 16, 16);
        b[20] = 1;
        b[22] = 1;
        writeInt(b, 24, rate);
        writeInt(b, 28, rate * 2);
        b[32] = 2;
        b[34] = 16;
        put(b, 36, "data");
        writeInt(b, 40, dataBytes);
    }

    /**
     * Length in seconds of a PCM WAV, or -1 when the bytes are no WAV.
     */
    static double wavSeconds(byte[] b) {
        if (b.length < 44 || b[0] != 'R' || b[8] != 'W') {
            return -1;
        }
        int byteRate = readInt(b, 28, true);
        // the data chunk is not always the first one after "fmt "
        int pos = 12;
        while (pos + 8 <= b.length) {
            int len = readInt(b, pos + 4, true);
            if (b[pos] == 'd' && b[pos + 1] == 'a' && b[pos + 2] == 't' && b[pos + 3] == 'a') {
                return byteRate > 0 ? Math.min(len, b.length - pos - 8) / (double) byteRate : -1;
            }
            pos += 8 + len;
        }
        return -1;
    }

    private static void put(byte[] b, int at, String s) {
        byte[] t = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, b, at, t.length);
    }

    private static void writeInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static int readInt(byte[] b, int at, boolean littleEndian) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            int by = b[at + (littleEndian ? 3 - i : i)] & 0xff;
            v = (v << 8) | by;
        }
        return v;
    }

    /**
     * A zip of the given entries, in order.
     */
    static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * One part of a multipart/form-data body.
     */
    static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    /**
     * Splits a multipart/form-data body by the boundary named in its content type.
     */
    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (bi < 0) {
            return parts;
        }
        String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String h : headers.split("\r\n")) {
                if (h.toLowerCase().startsWith("content-disposition")) {
                    part.name = attribute(h, "name");
                    part.filename = attribute(h, "filename");
                }
            }
            int dataEnd = next - 2; // CRLF before the next boundary
            part.data = new byte[Math.max(0, dataEnd - headerEnd - 4)];
            System.arraycopy(body, headerEnd + 4, part.data, 0, part.data.length);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        for (String item : header.split(";")) {
            String t = item.trim();
            if (t.startsWith(key + "=")) {
                return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
