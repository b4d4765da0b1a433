package com.ds.xedit.jni;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine library behind xeditJNI (the editing engine and renderer, which
 * can't be had), as a Robolectric shadow for runs under the host. It keeps the engine's model
 * (StandInModel: a table from handle to object) and computes each answer from the calls it gets:
 * the engine and its setting, projects saved to and opened from the project file the app names
 * (JSON), the timeline with its tracks, clips, effects, transitions, CG layers, stickers and
 * watermarks, media info read from the media file's header, action sessions with undo and redo,
 * templates loaded from their folders, and the play position and status reported to the
 * observers from the engine's own thread (StandInEngine). It renders nothing: previews and frame
 * buffers are blank frames of the asked size, output writes at the asked path an MP4 or MP3 of
 * headers only, telling its length (no picture or sound; other outputs a plain note), and
 * transcoding a plain file. Plain structs are served by StandInStructs; a native answered by
 * neither returns 0, null or false.
 */
@Implements(xeditJNI.class)
public class ShadowXeditJNI extends StandInFrames {

    private static StandInModel.Project project(long h) {
        StandInModel.Project p = StandInModel.get(h, StandInModel.Project.class);
        return p != null ? p : StandInEngine.project;
    }

    /** Fills an out-parameter proxy the way the native side does: its pointer becomes the handle. */
    static void setPtr(Object proxy, long h) {
        if (proxy == null) {
            return;
        }
        for (Class<?> k = proxy.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField("swigCPtr");
                f.setAccessible(true);
                f.setLong(proxy, h);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- engine

    @Implementation
    protected static long IXEngine_getSharedInstance() {
        StandInEngine.alive = true;
        return StandInEngine.ENGINE;
    }

    @Implementation
    protected static int IXEngine_initialize(long h, IXEngine e, long s, EngineSetting sp) {
        StandInModel.Struct st = StandInModel.struct(s);
        if (st == null) {
            return -1;
        }
        StandInEngine.setting = st.copy();
        StandInEngine.initialized = true;
        return 0;
    }

    @Implementation
    protected static long IXEngine_getEngineSetting(long h, IXEngine e) {
        return StandInModel.handleOf(StandInEngine.setting);
    }

    @Implementation
    protected static void IXEngine_setPathConverter(long h, IXEngine e, long c, IPathConverter cp) {
        StandInEngine.pathConverter = cp;
    }

    @Implementation
    protected static int IXEngine_newProject__SWIG_0(long h, IXEngine e, String name, long s, ProjectSetting sp, float fps) {
        if (!StandInEngine.initialized || StandInModel.struct(s) == null) {
            return -1;
        }
        StandInEngine.open(StandInEngine.newProject(name, StandInModel.struct(s), fps));
        return 0;
    }

    @Implementation
    protected static int IXEngine_newProject__SWIG_1(long h, IXEngine e, String name, long s, ProjectSetting sp) {
        StandInModel.Struct st = StandInModel.struct(s);
        StandInModel.Struct rate = st == null ? null : st.s.get("rFrameRate");
        float fps = rate == null || rate.l("nDen") == 0 ? 25f : rate.f("nNum") / rate.f("nDen");
        return IXEngine_newProject__SWIG_0(h, e, name, s, sp, fps);
    }

    @Implementation
    protected static int IXEngine_openProject__SWIG_0(long h, IXEngine e, long in, IInputStream ip) {
        StandInModel.Project p = StandInEngine.load(st(in).str("path"));
        if (p == null) {
            return -1;
        }
        StandInEngine.open(p);
        return 0;
    }

    @Implementation
    protected static int IXEngine_openProject__SWIG_1(long h, IXEngine e, long p, IProject pp) {
        StandInModel.Project project = StandInModel.get(p, StandInModel.Project.class);
        if (project == null) {
            return -1;
        }
        StandInEngine.open(project);
        return 0;
    }

    @Implementation
    protected static long loadProject(long in, IInputStream ip) {
        StandInModel.Project p = StandInEngine.load(st(in).str("path"));
        return p == null ? 0 : p.id;
    }

    @Implementation
    protected static int IXEngine_saveProject(long h, IXEngine e, long out, IOutputStream op) {
        return StandInEngine.save(StandInEngine.project, st(out).str("path"));
    }

    @Implementation
    protected static int IProject_save(long h, IProject p, long out, IOutputStream op) {
        return StandInEngine.save(project(h), st(out).str("path"));
    }

    @Implementation
    protected static int IXEngine_closeCurrentProject(long h, IXEngine e) {
        StandInEngine.playing = false;
        StandInEngine.project = null;
        return 0;
    }

    @Implementation
    protected static long IXEngine_getCurrentProject(long h, IXEngine e) {
        StandInModel.Project p = StandInEngine.project;
        return p == null ? 0 : p.id;
    }

    @Implementation
    protected static long IXEngine_getTimeLine(long h, IXEngine e) {
        return StandInEngine.initialized ? StandInEngine.TIMELINE : 0;
    }

    @Implementation
    protected static long IXEngine_getTranscoder(long h, IXEngine e) {
        return StandInEngine.initialized ? StandInEngine.TRANSCODER : 0;
    }

    @Implementation
    protected static int IXEngine_getAVMediaInfo(long h, IXEngine e, String path, long info, SAVMediaInfo ip) {
        StandInModel.Media m = new StandInModel.Media();
        String file = StandInEngine.convert(path);
        if (file == null || !new File(file).isFile()) {
            return -1;
        }
        StandInMediaReader.probe(m, file, XEditMediaType.EMediaType_AV.swigValue(),
                XEditMediaType.EMediaType_Audio.swigValue(), XEditMediaType.EMediaType_Image.swigValue());
        fillAVInfo(st(info), m);
        return 0;
    }

    static void fillAVInfo(StandInModel.Struct s, StandInModel.Media m) {
        s.set("nDuration", m.duration).set("nWidth", m.width).set("nHeight", m.height)
                .set("nAudioChannelCount", m.channels).set("nAudioSampleRate", m.sampleRate)
                .set("nAudioBitsPerSample", m.bitsPerSample).set("eMediaType", m.type);
        s.sub("rFramerate", "Rational").set("nNum", 25L).set("nDen", 1L);
    }

    // ---------------------------------------------------------------- streams (the project file)

    @Implementation
    protected static int CInputStream_open(long h, CInputStream s, String path) {
        st(h).set("path", path);
        return ok(path != null && new File(path).isFile());
    }

    @Implementation
    protected static int CInputStream_close(long h, CInputStream s) {
        return 0;
    }

    @Implementation
    protected static int COutputFileStream_open(long h, COutputFileStream s, String path) {
        st(h).set("path", path);
        File parent = path == null ? null : new File(path).getAbsoluteFile().getParentFile();
        return ok(parent != null && (parent.isDirectory() || parent.mkdirs()));
    }

    @Implementation
    protected static int COutputFileStream_close(long h, COutputFileStream s) {
        return 0;
    }

    @Implementation
    protected static int COutputFileStream_flush(long h, COutputFileStream s) {
        return 0;
    }

    // ---------------------------------------------------------------- project

    @Implementation
    protected static long IProject_getId(long h, IProject p) {
        StandInModel.Project pr = project(h);
        return pr == null ? 0 : pr.id;
    }

    @Implementation
    protected static String IProject_getName(long h, IProject p) {
        StandInModel.Project pr = project(h);
        return pr == null ? null : pr.c.name;
    }

    @Implementation
    protected static long IProject_getSetting(long h, IProject p) {
        StandInModel.Project pr = project(h);
        return pr == null ? 0 : StandInModel.handleOf(pr.c.setting);
    }

    @Implementation
    protected static int IProject_getMediaCount(long h, IProject p) {
        StandInModel.Project pr = project(h);
        return pr == null ? 0 : pr.c.medias.size();
    }

    @Implementation
    protected static long IProject_getMedia(long h, IProject p, int i) {
        StandInModel.Project pr = project(h);
        return pr == null || i < 0 || i >= pr.c.medias.size() ? 0 : pr.c.medias.get(i).id;
    }

    @Implementation
    protected static long IProject_getMediaById(long h, IProject p, long id) {
        return media(id) == null ? 0 : id;
    }

    @Implementation
    protected static long IProject_addMedia(long h, IProject p, String path, int type) {
        StandInModel.Project pr = project(h);
        if (pr == null) {
            return 0;
        }
        StandInModel.Project current = StandInEngine.project;
        StandInEngine.project = pr;
        try {
            return StandInEngine.addMedia(path, type, null).id;
        } finally {
            StandInEngine.project = current;
        }
    }

    @Implementation
    protected static void IProject_removeMedia(long h, IProject p, long id) {
        StandInModel.Project pr = project(h);
        if (pr != null) {
            pr.c.medias.removeIf(m -> m.id == id);
        }
    }

    @Implementation
    protected static int IProject_updateMediaPath(long h, IProject p, long id, String path) {
        StandInModel.Media m = media(id);
        if (m == null) {
            return -1;
        }
        m.path = path;
        return 0;
    }

    @Implementation
    protected static int IProject_updateClipRefMediaId(long h, IProject p, long trackId, long clipId, long mediaId) {
        StandInModel.Clip c = clip(clipId);
        if (c == null || media(mediaId) == null) {
            return -1;
        }
        c.mediaId = mediaId;
        return 0;
    }

    @Implementation
    protected static int IProject_updateClipType(long h, IProject p, long trackId, long clipId, int type) {
        StandInModel.Clip c = clip(clipId);
        if (c == null) {
            return -1;
        }
        c.type = type;
        return 0;
    }

    private static List<StandInModel.Track> projectTracks(long h, int type) {
        List<StandInModel.Track> list = new ArrayList<>();
        StandInModel.Project pr = project(h);
        if (pr != null) {
            for (StandInModel.Track t : pr.c.tracks) {
                if (t.type == type && !t.helper) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    @Implementation
    protected static int IProject_getTrackCount(long h, IProject p, int type) {
        return projectTracks(h, type).size();
    }

    @Implementation
    protected static long IProject_getTrack(long h, IProject p, int type, int i) {
        List<StandInModel.Track> list = projectTracks(h, type);
        return i < 0 || i >= list.size() ? 0 : list.get(i).id;
    }

    @Implementation
    protected static int IProject_getWatermarkCount(long h, IProject p) {
        StandInModel.Project pr = project(h);
        return pr == null ? 0 : pr.c.watermarks.size();
    }

    @Implementation
    protected static long IProject_getWatermark(long h, IProject p, int i) {
        StandInModel.Project pr = project(h);
        return pr == null || i < 0 || i >= pr.c.watermarks.size() ? 0 : pr.c.watermarks.get(i).id;
    }

    @Implementation
    protected static long IProject_getWatermarkById(long h, IProject p, long id) {
        return StandInModel.get(id, StandInModel.Watermark.class) == null ? 0 : id;
    }

    // ---------------------------------------------------------------- preparsing a project file

    @Implementation
    protected static int IXEngine_preparseProject(long h, IXEngine e, long in, IInputStream ip) {
        StandInModel.Project p = StandInEngine.load(st(in).str("path"));
        if (p == null) {
            return -1;
        }
        StandInEngine.preparsed = p.c;
        return 0;
    }

    /** What a preparsed project refers to: media paths, sticker, CG and effect ids, font families. */
    @Implementation
    protected static long IXEngine_getPreparseProjectInfo(long h, IXEngine e) {
        StandInModel.Struct info = new StandInModel.Struct("PreparseProjectInfo");
        List<String> paths = new ArrayList<>();
        List<String> stickers = new ArrayList<>();
        List<String> cgs = new ArrayList<>();
        List<String> fxs = new ArrayList<>();
        List<String> fonts = new ArrayList<>();
        StandInModel.Content c = StandInEngine.preparsed;
        if (c != null) {
            for (StandInModel.Media m : c.medias) {
                if (m.type == XEditMediaType.EMediaType_Sticker.swigValue()) {
                    once(stickers, m.refId);
                } else if (m.type == XEditMediaType.EMediaType_CG.swigValue()) {
                    once(cgs, m.refId);
                    for (int i = 0; m.cg != null && i < m.cg.layers.size(); i++) {
                        once(fonts, m.cg.layers.get(i).str("fontFamily"));
                    }
                } else {
                    once(paths, m.path);
                }
            }
            for (StandInModel.Track t : c.tracks) {
                for (StandInModel.Clip cl : t.clips) {
                    for (StandInModel.Fx f : cl.filters) {
                        once(fxs, f.fxId);
                    }
                    for (StandInModel.Fx f : cl.animations) {
                        once(fxs, f.fxId);
                    }
                }
                for (StandInModel.Fx f : t.transitions) {
                    once(fxs, f.fxId);
                }
                for (StandInModel.Layer l : t.layers) {
                    for (StandInModel.Fx f : l.effects) {
                        once(fxs, f.fxId);
                    }
                }
            }
            once(fonts, null);
        }
        info.set("paths", paths).set("nPathCount", paths.size()).set("stickerIds", stickers).set("nStickerIdCount", stickers.size())
                .set("cgIds", cgs).set("nCgIdCount", cgs.size()).set("fxIds", fxs).set("nFxIdCount", fxs.size())
                .set("fontFamilies", fonts).set("nFontFamilyCount", fonts.size());
        return StandInModel.newStruct(info);
    }

    private static void once(List<String> list, String value) {
        if (value != null && !value.isEmpty() && !list.contains(value)) {
            list.add(value);
        }
    }

    private static String item(long h, String list, long i) {
        Object v = st(h).v.get(list);
        return v instanceof List && i >= 0 && i < ((List<?>) v).size() ? String.valueOf(((List<?>) v).get((int) i)) : null;
    }

    @Implementation
    protected static String PreparseProjectInfo_getPath(long h, PreparseProjectInfo p, long i) {
        return item(h, "paths", i);
    }

    @Implementation
    protected static String PreparseProjectInfo_getStickerId(long h, PreparseProjectInfo p, long i) {
        return item(h, "stickerIds", i);
    }

    @Implementation
    protected static String PreparseProjectInfo_getFxId(long h, PreparseProjectInfo p, long i) {
        return item(h, "fxIds", i);
    }

    @Implementation
    protected static String PreparseProjectInfo_getFontFamily(long h, PreparseProjectInfo p, long i) {
        return item(h, "fontFamilies", i);
    }

    // ---------------------------------------------------------------- time mapper of a speed curve

    @Implementation
    protected static long ITimeLine_createTimeMapper(long h, ITimeLine t) {
        return StandInModel.newStruct(new StandInModel.Struct("ITimeMapper"));
    }

    @Implementation
    protected static int ITimeMapper_setCurveData(long h, ITimeMapper m, int type, String data, double bound) {
        if (StandInEngine.curve(data, bound) == null) {
            return -1;
        }
        st(h).set("type", type).set("data", data).set("bound", bound);
        return 0;
    }

    @Implementation
    protected static int ITimeMapper_setRefDuration(long h, ITimeMapper m, double duration) {
        if (duration < 0) {
            return -1;
        }
        st(h).set("ref", duration);
        return 0;
    }

    @Implementation
    protected static double ITimeMapper_getMappedTime(long h, ITimeMapper m, double scaleTime) {
        return StandInEngine.mappedTime(StandInEngine.curve(st(h).str("data"), st(h).d("bound")), st(h).d("ref"), scaleTime);
    }

    @Implementation
    protected static double ITimeMapper_getScaleTime(long h, ITimeMapper m, double mediaTime) {
        return StandInEngine.scaleTime(StandInEngine.curve(st(h).str("data"), st(h).d("bound")), st(h).d("ref"), mediaTime);
    }

    // ---------------------------------------------------------------- the rest of the timeline

    @Implementation
    protected static long GCD(long a, long b) {
        return b == 0 ? a : GCD(b, a % b);
    }

    @Implementation
    protected static int ITimeLine_addMedia__SWIG_1(long h, ITimeLine t, String url, IMedia media) {
        long id = ITimeLine_addMedia__SWIG_0(h, t, url);
        if (id == 0) {
            return -1;
        }
        setPtr(media, id);
        return 0;
    }

    @Implementation
    protected static int ITimeLine_addFont(long h, ITimeLine t, String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        List<String> fonts = StandInEngine.c().fonts;
        if (!fonts.contains(path)) {
            fonts.add(path);
        }
        return 0;
    }

    @Implementation
    protected static String ITimeLine_getFontFamily(long h, ITimeLine t, int i) {
        List<String> fonts = StandInEngine.c().fonts;
        return i < 0 || i >= fonts.size() ? null : StandInModel.baseName(fonts.get(i));
    }

    @Implementation
    protected static void ITimeLine_clear(long h, ITimeLine t) {
        StandInModel.Content c = StandInEngine.c();
        c.tracks.clear();
        c.watermarks.clear();
        StandInEngine.pos = 0;
    }

    /** Removes the preview clips the app put on the tracks (drag, crop, area and mosaic previews). */
    @Implementation
    protected static void ITimeLine_clearPreviews(long h, ITimeLine t) {
        for (StandInModel.Track tr : StandInEngine.c().tracks) {
            tr.clips.removeIf(cl -> cl.preview);
        }
    }

    @Implementation
    protected static void ITimeLine_destroyDisplayWindow(long h, ITimeLine t) {
        StandInEngine.pause();
    }

    @Implementation
    protected static void ITimeLine_setVolume(long h, ITimeLine t, float volume) {
        StandInEngine.setting.set("volume", volume);
    }

    @Implementation
    protected static int IVideoBuffer_getLocation(long h, IVideoBuffer b) {
        return EBufferLocation.values().length == 0 ? 0 : EBufferLocation.values()[0].swigValue();
    }

    @Implementation
    protected static long IPreview_getPreviewFrame__SWIG_0(long h, IPreview p, int index) {
        return IPreview_getPreviewFrame__SWIG_1(h, p, StandInModel.rational(index, 25), null);
    }

    static void fillVisualInfo(long h, long info) {
        StandInModel.Media m = media(h);
        if (m == null) {
            return;
        }
        boolean image = StandInMediaReader.isImage(StandInMediaReader.ext(m.path));
        StandInModel.Struct s = st(info).set("eMediaType", m.type)
                .set("type", (image ? EMediaSubType.EMediaSubType_Image : EMediaSubType.EMediaSubType_AV).swigValue());
        s.sub("ImageMediaInfo", "SImageMediaInfo").set("nWidth", m.width).set("nHeight", m.height).set("eMediaType", m.type);
        fillAVInfo(s.sub("AVMediaInfo", "SAVMediaInfo"), m);
    }

    @Implementation
    protected static void IStickerMedia_getMediaInfo(long h, IStickerMedia m, long info, SStickerMediaInfo ip) {
        fillVisualInfo(h, info);
    }

    @Implementation
    protected static void IWatermarkMedia_getMediaInfo(long h, IWatermarkMedia m, long info, SWatermarkMediaInfo ip) {
        fillVisualInfo(h, info);
    }

    @Implementation
    protected static void IBackgroundMedia_getMediaInfo(long h, IBackgroundMedia m, long info, SBackgroundMediaInfo ip) {
        fillVisualInfo(h, info);
    }

    @Implementation
    protected static void IFootageMedia_getMediaInfo(long h, IFootageMedia m, long info, SFootageMediaInfo ip) {
        fillVisualInfo(h, info);
    }
}
