package com.ds.xedit.jni;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's frame grabbing behind xeditJNI, for ShadowXeditJNI under the
 * host: grabbers and previews of a media file, preview frames and the timeline's frame buffer.
 * Nothing is decoded or rendered: every preview frame is a blank PNG of the engine's preview
 * size written to the cache folder, and a frame buffer is a blank RGBA frame of the project size.
 */
@Implements(xeditJNI.class)
class StandInFrames extends StandInTemplates {

    static int previewWidth() {
        StandInModel.Struct size = StandInEngine.setting.s.get("previewFrameSize");
        return size == null || size.i("nWidth") <= 0 ? 160 : size.i("nWidth");
    }

    static int previewHeight() {
        StandInModel.Struct size = StandInEngine.setting.s.get("previewFrameSize");
        return size == null || size.i("nHeight") <= 0 ? 90 : size.i("nHeight");
    }

    /** Writes a blank (black, opaque) PNG of the given size. */
    static boolean writeBlankPng(File file, int w, int h) {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void int32(OutputStream o, int v) throws IOException {
        o.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }

    private static void chunk(OutputStream o, String type, byte[] data) throws IOException {
        int32(o, data.length);
        byte[] t = type.getBytes("US-ASCII");
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(o, (int) crc.getValue());
    }

    // ---------------------------------------------------------------- grabbers and previews

    @Implementation
    protected static long ITimeLine_getGrabber(long h, ITimeLine t, String url, int type) {
        if (url == null || !StandInEngine.initialized) {
            return 0;
        }
        return StandInModel.newStruct(new StandInModel.Struct("IGrabber").set("url", url).set("type", type));
    }

    /** Where the preview frame of a media at a time is kept: the cache folder, by media path and time. */
    static String framePath(long grabber, long time) {
        String url = st(grabber).str("url");
        String cache = StandInEngine.setting.str("cacheDir");
        File dir = new File(cache == null ? System.getProperty("java.io.tmpdir") : cache, "preview");
        double seconds = value(time);
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode()) + "_"
                + Math.round(seconds * 1000) + "_" + previewWidth() + "x" + previewHeight() + ".png").getPath();
    }

    @Implementation
    protected static String IGrabber_getPreviewFramePath(long h, IGrabber g, long time, Rational tp) {
        return framePath(h, time);
    }

    @Implementation
    protected static String IGrabber_openPreviewSession(long h, IGrabber g) {
        String url = StandInEngine.convert(st(h).str("url"));
        if (url == null || !new File(url).exists()) {
            return null;
        }
        String session = "session" + StandInModel.newId();
        st(h).set("session", session);
        return session;
    }

    @Implementation
    protected static boolean IGrabber_isPreviewSessionOpened(long h, IGrabber g, String session) {
        return session != null && session.equals(st(h).str("session"));
    }

    @Implementation
    protected static void IGrabber_closePreviewSession(long h, IGrabber g, String session) {
        if (session != null && session.equals(st(h).str("session"))) {
            st(h).v.remove("session");
        }
    }

    static int createFrame(long grabber, long time, long frame) {
        String path = framePath(grabber, time);
        if (!writeBlankPng(new File(path), previewWidth(), previewHeight())) {
            return -1;
        }
        StandInModel.Struct f = st(frame).set("path", path);
        f.sub("rTimeOffset", "Rational").copyFrom(StandInModel.struct(time));
        return 0;
    }

    @Implementation
    protected static int IGrabber_createPreviewFrame(long h, IGrabber g, String session, long time, Rational tp, long frame, PreviewFrame fp) {
        if (!IGrabber_isPreviewSessionOpened(h, g, session)) {
            return -1;
        }
        return createFrame(h, time, frame);
    }

    @Implementation
    protected static long IGrabber_getPreview(long h, IGrabber g) {
        String url = StandInEngine.convert(st(h).str("url"));
        if (url == null || !new File(url).exists()) {
            return 0;
        }
        return h;
    }

    @Implementation
    protected static long IPreview_getPreviewFrame__SWIG_1(long h, IPreview p, long time, Rational tp) {
        long frame = StandInModel.newStruct(new StandInModel.Struct("PreviewFrame"));
        return createFrame(h, time, frame) == 0 ? frame : 0;
    }

    @Implementation
    protected static void ITimeLine_destroyGrabbers(long h, ITimeLine t) {
        StandInModel.TABLE.values().removeIf(o -> o instanceof StandInModel.Struct && "IGrabber".equals(((StandInModel.Struct) o).type));
        MEDIA_GRABBERS.clear();
    }

    /** The grabber a media previews itself with, one per media. */
    static final Map<Long, Long> MEDIA_GRABBERS = new ConcurrentHashMap<>();

    static long mediaGrabber(long mediaId) {
        StandInModel.Media m = media(mediaId);
        if (m == null) {
            return 0;
        }
        Long g = MEDIA_GRABBERS.get(mediaId);
        if (g == null || StandInModel.struct(g) == null) {
            g = StandInModel.newStruct(new StandInModel.Struct("IGrabber").set("url", m.path).set("type", m.type));
            MEDIA_GRABBERS.put(mediaId, g);
        }
        return g;
    }

    @Implementation
    protected static String IAVMedia_openPreviewSession(long h, IAVMedia m) {
        return IGrabber_openPreviewSession(mediaGrabber(h), null);
    }

    @Implementation
    protected static boolean IAVMedia_isPreviewSessionOpened(long h, IAVMedia m, String session) {
        return IGrabber_isPreviewSessionOpened(mediaGrabber(h), null, session);
    }

    @Implementation
    protected static void IAVMedia_closePreviewSession(long h, IAVMedia m, String session) {
        IGrabber_closePreviewSession(mediaGrabber(h), null, session);
    }

    @Implementation
    protected static int IAVMedia_createPreviewFrame(long h, IAVMedia m, String session, long time, Rational tp, long frame, PreviewFrame fp) {
        return IGrabber_createPreviewFrame(mediaGrabber(h), null, session, time, tp, frame, fp);
    }

    @Implementation
    protected static long IAVMedia_getPreview(long h, IAVMedia m) {
        return IGrabber_getPreview(mediaGrabber(h), null);
    }

    @Implementation
    protected static long IImageMedia_getPreview(long h, IImageMedia m) {
        return IGrabber_getPreview(mediaGrabber(h), null);
    }

    @Implementation
    protected static String IFootageMedia_openPreviewSession(long h, IFootageMedia m) {
        return IGrabber_openPreviewSession(mediaGrabber(h), null);
    }

    @Implementation
    protected static boolean IFootageMedia_isPreviewSessionOpened(long h, IFootageMedia m, String session) {
        return IGrabber_isPreviewSessionOpened(mediaGrabber(h), null, session);
    }

    @Implementation
    protected static void IFootageMedia_closePreviewSession(long h, IFootageMedia m, String session) {
        IGrabber_closePreviewSession(mediaGrabber(h), null, session);
    }

    @Implementation
    protected static int IFootageMedia_createPreviewFrame(long h, IFootageMedia m, String session, long time, Rational tp, long frame, PreviewFrame fp) {
        return IGrabber_createPreviewFrame(mediaGrabber(h), null, session, time, tp, frame, fp);
    }

    @Implementation
    protected static long IFootageMedia_getPreview(long h, IFootageMedia m) {
        return IGrabber_getPreview(mediaGrabber(h), null);
    }

    // ---------------------------------------------------------------- the timeline's frame buffer

    @Implementation
    protected static long ITimeLine_getVideoFrameBuffer(long h, ITimeLine t, long pos) {
        StandInModel.Project p = StandInEngine.project;
        if (p == null || pos < 0 || pos > StandInEngine.duration()) {
            return 0;
        }
        int w = p.c.setting.i("nWidth");
        int hgt = p.c.setting.i("nHeight");
        if (w <= 0 || hgt <= 0) {
            return 0;
        }
        return StandInModel.newStruct(new StandInModel.Struct("IVideoBuffer").set("nWidth", w).set("nHeight", hgt).set("pos", pos));
    }

    @Implementation
    protected static int IVideoBuffer_getSize(long h, IVideoBuffer b, int plane) {
        return plane == 0 ? st(h).i("nWidth") * st(h).i("nHeight") * 4 : 0;
    }

}
