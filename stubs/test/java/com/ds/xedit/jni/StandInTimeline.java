/*
 * Answers xeditJNI's timeline, track, clip and media natives by looking up the model object behind
 * each handle through StandInEngine, editing or reading it, and handing back ids, 0 or -1 instead
 * of native results. A getter whose handle names no object answers 0, false, null or a neutral
 * value, and an edit whose clip or track is missing answers -1 or 0. Overloads that differ only in
 * trailing flags pass to shared helpers such as addClip, putClip, previewClip, properties,
 * speedRamping and adjust, and several of those flags are not read. Millisecond arguments go
 * through StandInMediaReader.fromMilSec before any check, while addClip and previewClip pass their
 * track offset on unconverted. Placement, rippling, sessions, undo and playback are left to
 * StandInEngine. Struct arguments are copied into the clip by value, and the struct getters hand
 * back new copies that the proxy owns.
 */
package com.ds.xedit.jni;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's timeline, tracks, clips and media behind xeditJNI, for
 * ShadowXeditJNI under the host: the ITimeLine, ITrack, IClip and IMedia natives, answered from
 * the model StandInEngine keeps (ids are handles; the main track ripples, other tracks place clips
 * where asked). Nothing here renders.
 */
@Implements(xeditJNI.class)
class StandInTimeline extends StandInValues {

    /** The family a text layer gets when nothing names one: the engine's built-in default font. */
    static final String DEFAULT_FONT_FAMILY = "Source Han Sans CN Medium";

    static StandInModel.Track track(long h) {
        return StandInEngine.track(h);
    }

    static StandInModel.Clip clip(long h) {
        return StandInEngine.clip(h);
    }

    static StandInModel.Media media(long h) {
        return StandInEngine.media(h);
    }

    static long id(StandInModel.Clip c) {
        return c == null ? 0 : c.id;
    }

    static int ok(boolean b) {
        return b ? 0 : -1;
    }

    // ---------------------------------------------------------------- timeline: media

    @Implementation
    protected static long ITimeLine_addMedia__SWIG_0(long h, ITimeLine t, String url) {
        return StandInEngine.project == null || url == null ? 0 : StandInEngine.addMedia(url, 0, null).id;
    }

    /**
     * A template media: the url names a loaded template (its file is the template's file) or, for
     * a local file, the file itself. An unknown template is not added.
     */
    private static long addTyped(String url, XEditMediaType type, String kind) {
        if (StandInEngine.project == null || url == null) {
            return 0;
        }
        long d = StandInTemplates.byId(kind, url);
        StandInModel.Struct description = StandInModel.struct(d);
        String path;
        String refId;
        if (description != null) {
            String file = StandInTemplates.text(d, "getFilename");
            path = file == null ? description.str("rootFolder") : new java.io.File(description.str("rootFolder"), file).getPath();
            refId = url;
        } else if (new java.io.File(StandInEngine.convert(url)).exists()) {
            path = url;
            refId = null;
        } else {
            return 0;
        }
        StandInModel.Media m = StandInEngine.addMedia(path, type.swigValue(), refId);
        if (m.cg != null) {
            for (StandInModel.Struct layer : description == null ? new java.util.ArrayList<StandInModel.Struct>() : description.items) {
                m.cg.layers.add(layer.copy());
            }
            if (m.cg.layers.isEmpty()) {
                // a baseplate holds at least one text layer, in the engine's default font
                m.cg.layers.add(new StandInModel.Struct("CGTextLayer").set("text", "").set("fFontSize", 48f)
                        .set("nFillColor", 0xffffffff).set("fLineHeight", 1f).set("fontFamily", DEFAULT_FONT_FAMILY));
            }
        }
        return m.id;
    }

    @Implementation
    protected static long ITimeLine_addCGMedia(long h, ITimeLine t, String url) {
        return addTyped(url, XEditMediaType.EMediaType_CG, "CGBaseplate");
    }

    @Implementation
    protected static long ITimeLine_addStickerMedia(long h, ITimeLine t, String url) {
        return addTyped(url, XEditMediaType.EMediaType_Sticker, "Sticker");
    }

    @Implementation
    protected static long ITimeLine_addMusicMedia(long h, ITimeLine t, String url) {
        return addTyped(url, XEditMediaType.EMediaType_Music, "Music");
    }

    @Implementation
    protected static long ITimeLine_addBackgroundMedia(long h, ITimeLine t, String url) {
        return addTyped(url, XEditMediaType.EMediaType_Background, "Background");
    }

    @Implementation
    protected static long ITimeLine_addWatermarkMedia(long h, ITimeLine t, String url) {
        return addTyped(url, XEditMediaType.EMediaType_Watermark, "Watermark");
    }

    @Implementation
    protected static int ITimeLine_getMediaCount(long h, ITimeLine t) {
        return StandInEngine.c().medias.size();
    }

    @Implementation
    protected static long ITimeLine_getMedia(long h, ITimeLine t, int i) {
        List<StandInModel.Media> list = StandInEngine.c().medias;
        return i < 0 || i >= list.size() ? 0 : list.get(i).id;
    }

    @Implementation
    protected static long ITimeLine_getMediaById(long h, ITimeLine t, long id) {
        return media(id) == null ? 0 : id;
    }

    @Implementation
    protected static int ITimeLine_changeMediaBeatMarks(long h, ITimeLine t, long mediaId, long[] marks, int type) {
        StandInModel.Media m = media(mediaId);
        if (m == null) {
            return -1;
        }
        m.beatMarks.clear();
        for (int i = 0; marks != null && i < marks.length; i++) {
            m.beatMarks.add(marks[i]);
        }
        return 0;
    }

    // ---------------------------------------------------------------- timeline: tracks

    @Implementation
    protected static int ITimeLine_getTrackCount(long h, ITimeLine t, int type) {
        return StandInEngine.tracks(type, false).size();
    }

    @Implementation
    protected static long ITimeLine_getTrack__SWIG_0(long h, ITimeLine t, int type, int i) {
        return StandInEngine.trackAt(type, i);
    }

    @Implementation
    protected static long ITimeLine_getTrack__SWIG_1(long h, ITimeLine t, long id) {
        // a track an undo or abort took away is not found by its id
        return StandInEngine.c().tracks.contains(track(id)) ? id : 0;
    }

    @Implementation
    protected static long ITimeLine_newTrack__SWIG_0(long h, ITimeLine t, int type, long priority) {
        if (StandInEngine.project == null) {
            return 0;
        }
        StandInModel.Track tr = new StandInModel.Track();
        tr.id = StandInModel.newId();
        tr.type = type;
        tr.priority = priority;
        StandInEngine.c().tracks.add(tr);
        StandInModel.TABLE.put(tr.id, tr);
        // track events come on the calling thread, before newTrack returns
        for (ITimeLineObserver o : StandInEngine.observers) {
            xeditJNI.SwigDirector_ITimeLineObserver_onTrackCreated(o, tr.id);
        }
        return tr.id;
    }

    @Implementation
    protected static long ITimeLine_newTrack__SWIG_1(long h, ITimeLine t, int type) {
        return ITimeLine_newTrack__SWIG_0(h, t, type, StandInEngine.c().tracks.size());
    }

    @Implementation
    protected static long ITimeLine_getHelperTrack(long h, ITimeLine t, int type) {
        List<StandInModel.Track> list = StandInEngine.tracks(type, true);
        if (!list.isEmpty()) {
            return list.get(0).id;
        }
        if (StandInEngine.project == null) {
            return 0;
        }
        StandInModel.Track tr = new StandInModel.Track();
        tr.id = StandInModel.newId();
        tr.type = type;
        tr.helper = true;
        StandInEngine.c().tracks.add(tr);
        StandInModel.TABLE.put(tr.id, tr);
        return tr.id;
    }

    @Implementation
    protected static int ITimeLine_changeClipTrack(long h, ITimeLine t, long clipId, long from, long to) {
        StandInModel.Clip c = clip(clipId);
        return c == null ? -1 : StandInEngine.moveToTrack(clipId, track(from), track(to), c.offsetOnTrack);
    }

    @Implementation
    protected static long ITimeLine_getDuration(long h, ITimeLine t) {
        return StandInEngine.duration();
    }

    // ---------------------------------------------------------------- timeline: sessions, undo, redo

    @Implementation
    protected static void ITimeLine_beginActionSession(long h, ITimeLine t) {
        StandInEngine.begin();
    }

    @Implementation
    protected static void ITimeLine_endActionSession(long h, ITimeLine t) {
        StandInEngine.end();
    }

    @Implementation
    protected static void ITimeLine_abortActionSession(long h, ITimeLine t) {
        StandInEngine.abort();
    }

    @Implementation
    protected static boolean ITimeLine_isActionSessionBegan(long h, ITimeLine t) {
        StandInModel.Project p = StandInEngine.project;
        return p != null && p.session != null;
    }

    @Implementation
    protected static long ITimeLine_undo(long h, ITimeLine t) {
        return StandInEngine.undo();
    }

    @Implementation
    protected static long ITimeLine_redo(long h, ITimeLine t) {
        return StandInEngine.redo();
    }

    @Implementation
    protected static boolean ITimeLine_canUndo(long h, ITimeLine t) {
        StandInModel.Project p = StandInEngine.project;
        return p != null && !p.undo.isEmpty();
    }

    @Implementation
    protected static boolean ITimeLine_canRedo(long h, ITimeLine t) {
        StandInModel.Project p = StandInEngine.project;
        return p != null && !p.redo.isEmpty();
    }

    @Implementation
    protected static void ITimeLine_clearActions(long h, ITimeLine t) {
        StandInModel.Project p = StandInEngine.project;
        if (p != null) {
            p.undo.clear();
            p.redo.clear();
        }
    }

    // ---------------------------------------------------------------- timeline: play and position

    @Implementation
    protected static void ITimeLine_addObserver(long h, ITimeLine t, long o, ITimeLineObserver op) {
        if (op != null && !StandInEngine.observers.contains(op)) {
            StandInEngine.observers.add(op);
        }
    }

    @Implementation
    protected static void ITimeLine_removeObserver(long h, ITimeLine t, long o, ITimeLineObserver op) {
        StandInEngine.observers.remove(op);
    }

    @Implementation
    protected static void ITimeLine_removeAllObservers(long h, ITimeLine t) {
        StandInEngine.observers.clear();
    }

    @Implementation
    protected static int ITimeLine_createDisplayWindow(long h, ITimeLine t, android.view.Surface surface) {
        return ok(surface != null);
    }

    @Implementation
    protected static int ITimeLine_seek(long h, ITimeLine t, long pos, boolean autoPlay) {
        StandInEngine.playing = false;
        int r = StandInEngine.seek(pos);
        if (autoPlay) {
            StandInEngine.play(StandInEngine.pos, 0, false);
        }
        return r;
    }

    @Implementation
    protected static long ITimeLine_getCurrentPos(long h, ITimeLine t) {
        return StandInEngine.pos;
    }

    @Implementation
    protected static void ITimeLine_play__SWIG_0(long h, ITimeLine t) {
        long from = StandInEngine.pos >= StandInEngine.duration() ? 0 : StandInEngine.pos;
        StandInEngine.play(from, 0, false);
    }

    @Implementation
    protected static void ITimeLine_play__SWIG_1(long h, ITimeLine t, long begin, long end, boolean loop) {
        StandInEngine.play(begin, end, loop);
    }

    @Implementation
    protected static void ITimeLine_play__SWIG_2(long h, ITimeLine t, long begin, long end) {
        StandInEngine.play(begin, end, false);
    }

    @Implementation
    protected static void ITimeLine_pause(long h, ITimeLine t) {
        StandInEngine.pause();
    }

    @Implementation
    protected static void ITimeLine_stop(long h, ITimeLine t) {
        StandInEngine.pause();
    }

    // ---------------------------------------------------------------- timeline: output, transcoding

    @Implementation
    protected static int ITimeLine_generate__SWIG_0(long h, ITimeLine t, long s, GenerateSetting sp, long o, IGenerateObserver op, boolean b) {
        return StandInEngine.generate(s, op);
    }

    @Implementation
    protected static int ITimeLine_generate__SWIG_1(long h, ITimeLine t, long s, GenerateSetting sp, long o, IGenerateObserver op) {
        return StandInEngine.generate(s, op);
    }

    @Implementation
    protected static int ITimeLine_generate__SWIG_2(long h, ITimeLine t, long s, GenerateSetting sp) {
        return StandInEngine.generate(s, null);
    }

    @Implementation
    protected static void ITimeLine_cancelGenerate(long h, ITimeLine t) {
        StandInEngine.cancelGenerate = true;
    }

    @Implementation
    protected static void ITranscoder_addObserver(long h, ITranscoder t, long o, ITranscodeObserver op) {
        if (op != null && !StandInEngine.transcodeObservers.contains(op)) {
            StandInEngine.transcodeObservers.add(op);
        }
    }

    @Implementation
    protected static void ITranscoder_removeObserver(long h, ITranscoder t, long o, ITranscodeObserver op) {
        StandInEngine.transcodeObservers.remove(op);
    }

    @Implementation
    protected static void ITranscoder_removeAllObservers(long h, ITranscoder t) {
        StandInEngine.transcodeObservers.clear();
    }

    @Implementation
    protected static int ITranscoder_transcode(long h, ITranscoder t, long s, TranscodeSetting sp) {
        return StandInEngine.transcode(s);
    }

    @Implementation
    protected static void ITranscoder_cancel(long h, ITranscoder t) {
        StandInEngine.cancelTranscode = true;
    }

    // ---------------------------------------------------------------- track

    @Implementation
    protected static long ITrack_getId(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        return tr == null ? 0 : tr.id;
    }

    @Implementation
    protected static int ITrack_getTrackType(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        return tr == null ? 0 : tr.type;
    }

    @Implementation
    protected static int ITrack_getClipCount(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        return tr == null ? 0 : tr.clips.size();
    }

    @Implementation
    protected static long ITrack_getClip(long h, ITrack t, int i) {
        StandInModel.Track tr = track(h);
        return tr == null || i < 0 || i >= tr.clips.size() ? 0 : tr.clips.get(i).id;
    }

    @Implementation
    protected static long ITrack_getClipById(long h, ITrack t, long id) {
        StandInModel.Track tr = track(h);
        return tr != null && tr.clips.contains(clip(id)) ? id : 0;
    }

    @Implementation
    protected static int ITrack_getClipIndexById(long h, ITrack t, long id) {
        StandInModel.Track tr = track(h);
        return tr == null ? -1 : tr.clips.indexOf(clip(id));
    }

    @Implementation
    protected static long ITrack_getClipByOffset(long h, ITrack t, long offset) {
        StandInModel.Track tr = track(h);
        return tr == null ? 0 : id(StandInEngine.clipAt(tr, offset));
    }

    @Implementation
    protected static long ITrack_getDuration(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        return tr == null ? 0 : tr.duration();
    }

    @Implementation
    protected static boolean ITrack_isMute(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        return tr != null && tr.mute;
    }

    @Implementation
    protected static void ITrack_mute(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        if (tr != null) {
            tr.mute = true;
        }
    }

    @Implementation
    protected static void ITrack_unmute(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        if (tr != null) {
            tr.mute = false;
        }
    }

    @Implementation
    protected static int ITrack_switchMute(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        if (tr == null) {
            return -1;
        }
        tr.mute = !tr.mute;
        return 0;
    }

    @Implementation
    protected static boolean ITrack_isHidden(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        return tr != null && tr.hidden;
    }

    @Implementation
    protected static void ITrack_hide(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        if (tr != null) {
            tr.hidden = true;
        }
    }

    @Implementation
    protected static void ITrack_disable(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        if (tr != null) {
            tr.disabled = true;
        }
    }

    @Implementation
    protected static void ITrack_enable(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        if (tr != null) {
            tr.disabled = false;
        }
    }

    // ---------------------------------------------------------------- track: clip edits

    static long addClip(long h, long mediaId, long offset, boolean mute, boolean preview) {
        StandInModel.Track tr = track(h);
        StandInModel.Media m = media(mediaId);
        if (tr == null || m == null) {
            return 0;
        }
        StandInModel.Clip c = StandInEngine.newClip(tr, m, offset, 0, 0);
        c.mute = mute;
        c.preview = preview;
        StandInEngine.insert(tr, c);
        return c.id;
    }

    @Implementation
    protected static long ITrack_addClip__SWIG_0(long h, ITrack t, long mediaId, long offset, boolean mute, boolean disable, boolean preview) {
        return addClip(h, mediaId, offset, mute, preview);
    }

    @Implementation
    protected static long ITrack_addClip__SWIG_1(long h, ITrack t, long mediaId, long offset, boolean mute, boolean disable) {
        return addClip(h, mediaId, offset, mute, false);
    }

    @Implementation
    protected static long ITrack_addClip__SWIG_2(long h, ITrack t, long mediaId, long offset, boolean mute) {
        return addClip(h, mediaId, offset, mute, false);
    }

    @Implementation
    protected static long ITrack_addClip__SWIG_3(long h, ITrack t, long mediaId, long offset) {
        return addClip(h, mediaId, offset, false, false);
    }

    /** Puts a clip back on a track at a time the proxy names in milliseconds (milTrackOffTime). */
    static int putClip(long h, long clipId, long milTrackOffTime) {
        StandInModel.Track tr = track(h);
        StandInModel.Clip c = clip(clipId);
        if (tr == null || c == null || tr.clips.contains(c)) {
            return -1;
        }
        c.offsetOnTrack = StandInMediaReader.fromMilSec(milTrackOffTime);
        StandInEngine.insert(tr, c);
        return 0;
    }

    @Implementation
    protected static int ITrack_addClip__SWIG_4(long h, ITrack t, long c, IClip cp, long offset, boolean a, boolean b) {
        return putClip(h, c, offset);
    }

    @Implementation
    protected static int ITrack_addClip__SWIG_5(long h, ITrack t, long c, IClip cp, long offset, boolean a) {
        return putClip(h, c, offset);
    }

    @Implementation
    protected static int ITrack_addClip__SWIG_6(long h, ITrack t, long c, IClip cp, long offset) {
        return putClip(h, c, offset);
    }

    /** The offset is in frames; the part of the media is named in milliseconds (milSecOffInMedia, milSecDuration). */
    static long previewClip(long h, long mediaId, long offset, long milSecOffInMedia, long milSecDuration, boolean mute,
                            long back, long adj, boolean frozen, boolean preview) {
        StandInModel.Track tr = track(h);
        StandInModel.Media m = media(mediaId);
        if (tr == null || m == null) {
            return 0;
        }
        StandInModel.Clip c = StandInEngine.newClip(tr, m, offset, StandInMediaReader.fromMilSec(milSecOffInMedia),
                StandInMediaReader.fromMilSec(milSecDuration));
        c.mute = mute;
        c.frozen = frozen;
        c.preview = preview;
        c.background.copyFrom(StandInModel.struct(back));
        c.adjustment.copyFrom(StandInModel.struct(adj));
        StandInEngine.insert(tr, c);
        return c.id;
    }

    @Implementation
    protected static long ITrack_addPreviewClip__SWIG_0(long h, ITrack t, long mediaId, long offset, long inMedia, long duration, boolean mute,
                                                      long back, BackgroundFactor bp, long adj, AdjustmentFactor ap, boolean frozen, boolean disable,
                                                      boolean preview, boolean isolate, boolean accurate) {
        return previewClip(h, mediaId, offset, inMedia, duration, mute, back, adj, frozen, preview);
    }

    @Implementation
    protected static long ITrack_addPreviewClip__SWIG_1(long h, ITrack t, long mediaId, long offset, long inMedia, long duration, boolean mute,
                                                      long back, BackgroundFactor bp, long adj, AdjustmentFactor ap, boolean frozen, boolean disable,
                                                      boolean preview, boolean isolate) {
        return previewClip(h, mediaId, offset, inMedia, duration, mute, back, adj, frozen, preview);
    }

    @Implementation
    protected static int ITrack_removeClipById__SWIG_0(long h, ITrack t, long id, boolean isolate, boolean b) {
        return StandInEngine.remove(track(h), id, isolate);
    }

    @Implementation
    protected static int ITrack_removeClipById__SWIG_1(long h, ITrack t, long id, boolean isolate) {
        return StandInEngine.remove(track(h), id, isolate);
    }

    @Implementation
    protected static int ITrack_removeClipById__SWIG_2(long h, ITrack t, long id) {
        return StandInEngine.remove(track(h), id, false);
    }

    @Implementation
    protected static long ITrack_clone(long h, ITrack t, long id) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return 0;
        }
        StandInModel.Clip copy = StandInModel.GSON.fromJson(StandInModel.GSON.toJson(c), StandInModel.Clip.class);
        copy.id = StandInModel.newId();
        for (StandInModel.Fx f : copy.filters) {
            f.id = StandInModel.newId();
        }
        for (StandInModel.Fx f : copy.animations) {
            f.id = StandInModel.newId();
        }
        StandInModel.TABLE.put(copy.id, copy);
        for (StandInModel.Fx f : copy.filters) {
            StandInModel.TABLE.put(f.id, f);
        }
        for (StandInModel.Fx f : copy.animations) {
            StandInModel.TABLE.put(f.id, f);
        }
        return copy.id;
    }

    @Implementation
    protected static int ITrack_splitClip(long h, ITrack t, long id, long at, IClip left, IClip right) {
        StandInModel.Clip r = StandInEngine.split(track(h), id, at);
        if (r == null) {
            return -1;
        }
        ShadowXeditJNI.setPtr(left, id);
        ShadowXeditJNI.setPtr(right, r.id);
        return 0;
    }

    @Implementation
    protected static int ITrack_rearrangeClip(long h, ITrack t, long id, long milSecOffsetMoveTo) {
        return StandInEngine.rearrange(track(h), id, StandInMediaReader.fromMilSec(milSecOffsetMoveTo));
    }

    @Implementation
    protected static int ITrack_changeClipDuration__SWIG_0(long h, ITrack t, long id, long milSecDurationChangeTo, boolean uiScale) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return -1;
        }
        long duration = StandInMediaReader.fromMilSec(milSecDurationChangeTo);
        return StandInEngine.changeDuration(track(h), id, uiScale ? duration : Math.round(duration / (double) c.speed));
    }

    @Implementation
    protected static int ITrack_changeClipDuration__SWIG_1(long h, ITrack t, long id, long milSecDurationChangeTo) {
        return StandInEngine.changeDuration(track(h), id, StandInMediaReader.fromMilSec(milSecDurationChangeTo));
    }

    @Implementation
    protected static int ITrack_changeClipOffsetInMedia__SWIG_0(long h, ITrack t, long id, long milSecInOffChangeTo, boolean uiScale) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return -1;
        }
        long offset = StandInMediaReader.fromMilSec(milSecInOffChangeTo);
        return StandInEngine.changeOffsetInMedia(id, uiScale ? Math.round(offset * (double) c.speed) : offset);
    }

    @Implementation
    protected static int ITrack_changeClipOffsetInMedia__SWIG_1(long h, ITrack t, long id, long milSecInOffChangeTo) {
        return StandInEngine.changeOffsetInMedia(id, StandInMediaReader.fromMilSec(milSecInOffChangeTo));
    }

    /** Duration and offset in the media as the proxy names them, in milliseconds. */
    static int properties(long h, long id, long milSecDuration, long milSecInOff, long mediaId) {
        long duration = StandInMediaReader.fromMilSec(milSecDuration);
        long inMedia = StandInMediaReader.fromMilSec(milSecInOff);
        StandInModel.Clip c = clip(id);
        if (c == null || !StandInEngine.fitsMedia(c, inMedia, duration)) {
            return -1;
        }
        if (mediaId > 0 && media(mediaId) != null) {
            c.mediaId = mediaId;
        }
        StandInEngine.changeOffsetInMedia(id, inMedia);
        return StandInEngine.changeDuration(track(h), id, duration);
    }

    @Implementation
    protected static int ITrack_changeClipProperties__SWIG_0(long h, ITrack t, long id, long duration, long inMedia, long mediaId, boolean uiScale) {
        return properties(h, id, duration, inMedia, mediaId);
    }

    @Implementation
    protected static int ITrack_changeClipProperties__SWIG_1(long h, ITrack t, long id, long duration, long inMedia, long mediaId) {
        return properties(h, id, duration, inMedia, mediaId);
    }

    @Implementation
    protected static int ITrack_changeClipSpeedRate__SWIG_0(long h, ITrack t, long id, float speed, boolean a, boolean b) {
        return StandInEngine.changeSpeed(track(h), id, speed);
    }

    @Implementation
    protected static int ITrack_changeClipSpeedRate__SWIG_1(long h, ITrack t, long id, float speed, boolean a) {
        return StandInEngine.changeSpeed(track(h), id, speed);
    }

    @Implementation
    protected static int ITrack_changeClipSpeedRate__SWIG_2(long h, ITrack t, long id, float speed) {
        return StandInEngine.changeSpeed(track(h), id, speed);
    }

    /** A speed curve on a clip: its length on the timeline follows the curve over the clip's media. */
    static int speedRamping(long h, long id, long ramping) {
        StandInModel.Clip c = clip(id);
        StandInModel.Track t = track(h);
        StandInModel.Struct r = StandInModel.struct(ramping);
        if (c == null || t == null || r == null) {
            return -1;
        }
        c.adjustment.sub("speedRamping", "SpeedRamping").copyFrom(r);
        double[] points = StandInEngine.curve(r.str("curveData"), r.d("fSpeedBound"));
        if (points == null) {
            return StandInEngine.changeSpeed(t, id, 1f);
        }
        long duration = Math.max(1, Math.round(StandInEngine.scaleTime(points, c.durationInMedia, c.durationInMedia)));
        long inMedia = c.durationInMedia;
        // the mean speed first, so a slowing curve may lengthen the clip over the same media
        c.speed = inMedia / (float) duration;
        int result = StandInEngine.changeDuration(t, id, duration);
        c.durationInMedia = inMedia;
        return result;
    }

    @Implementation
    protected static int ITrack_changeClipSpeedRamping__SWIG_0(long h, ITrack t, long id, long r, SpeedRamping rp, boolean a, boolean b) {
        return speedRamping(h, id, r);
    }

    @Implementation
    protected static int ITrack_changeClipSpeedRamping__SWIG_1(long h, ITrack t, long id, long r, SpeedRamping rp, boolean a) {
        return speedRamping(h, id, r);
    }

    @Implementation
    protected static int ITrack_changeClipSpeedRamping__SWIG_2(long h, ITrack t, long id, long r, SpeedRamping rp) {
        return speedRamping(h, id, r);
    }

    @Implementation
    protected static int ITrack_changeClipVolume(long h, ITrack t, long id, float volume) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return -1;
        }
        c.volume = volume;
        return 0;
    }

    @Implementation
    protected static int ITrack_changeClipFadeInOut(long h, ITrack t, long id, long fadeInMsc, long fadeOutMsc) {
        long in = StandInMediaReader.fromMilSec(fadeInMsc);
        long out = StandInMediaReader.fromMilSec(fadeOutMsc);
        StandInModel.Clip c = clip(id);
        if (c == null || in + out > c.duration) {
            return -1;
        }
        c.fadeIn = in;
        c.fadeOut = out;
        return 0;
    }

    @Implementation
    protected static int ITrack_changeClipSplittedStatus(long h, ITrack t, long id, boolean splitted) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return -1;
        }
        c.splitted = splitted;
        return 0;
    }

    @Implementation
    protected static int ITrack_changeClipCompositionMode(long h, ITrack t, long id, int mode) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return -1;
        }
        c.compositionMode = mode;
        return 0;
    }

    @Implementation
    protected static int ITrack_changeClipMedia(long h, ITrack t, long id, long mediaId) {
        StandInModel.Clip c = clip(id);
        StandInModel.Media m = media(mediaId);
        if (c == null || m == null) {
            return -1;
        }
        c.mediaId = mediaId;
        return 0;
    }

    @Implementation
    protected static int ITrack_reverseClip(long h, ITrack t, long id) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return -1;
        }
        c.reversed = !c.reversed;
        return 0;
    }

    /** Freezes the clip's first frame: a still of the freeze length (3 s) at most. */
    @Implementation
    protected static int ITrack_frozenClip(long h, ITrack t, long id) {
        StandInModel.Clip c = clip(id);
        if (c == null || track(h) == null) {
            return -1;
        }
        c.frozen = true;
        return StandInEngine.changeDuration(track(h), id, Math.min(c.duration, StandInMediaReader.IMAGE_DURATION));
    }

    /** Sets one factor of the clip's adjustment (transform, crop, mosaic, quality, border, chroma). */
    static int adjust(long id, String field, String type, long value) {
        StandInModel.Clip c = clip(id);
        if (c == null || StandInModel.struct(value) == null) {
            return -1;
        }
        c.adjustment.sub(field, type).copyFrom(StandInModel.struct(value));
        return 0;
    }

    @Implementation
    protected static int ITrack_transformClip(long h, ITrack t, long id, long offset, TransformFactor f) {
        return adjust(id, "transformFactor", "TransformFactor", TransformFactor.getCPtr(f));
    }

    @Implementation
    protected static int ITrack_cropClip(long h, ITrack t, long id, long f, ClippingFactor fp) {
        return adjust(id, "clippingFactor", "ClippingFactor", f);
    }

    @Implementation
    protected static int ITrack_mosaicClip__SWIG_0(long h, ITrack t, long id, long f, MosaicFactor fp, boolean b) {
        return adjust(id, "mosaicFactor", "MosaicFactor", f);
    }

    @Implementation
    protected static int ITrack_mosaicClip__SWIG_1(long h, ITrack t, long id, long f, MosaicFactor fp) {
        return adjust(id, "mosaicFactor", "MosaicFactor", f);
    }

    @Implementation
    protected static int ITrack_changeClipImageQuality__SWIG_0(long h, ITrack t, long id, long f, ImageQuality fp, boolean b) {
        return adjust(id, "imageQuality", "ImageQuality", f);
    }

    @Implementation
    protected static int ITrack_changeClipImageQuality__SWIG_1(long h, ITrack t, long id, long f, ImageQuality fp) {
        return adjust(id, "imageQuality", "ImageQuality", f);
    }

    @Implementation
    protected static int ITrack_changeClipBorder(long h, ITrack t, long id, long f, Border fp) {
        return adjust(id, "border", "Border", f);
    }

    @Implementation
    protected static int ITrack_changeClipOpacity(long h, ITrack t, long id, long f, Opacity fp) {
        StandInModel.Clip c = clip(id);
        if (c == null || StandInModel.struct(f) == null) {
            return -1;
        }
        c.opacity.copyFrom(StandInModel.struct(f));
        return 0;
    }

    @Implementation
    protected static int ITrack_changeClipBackground(long h, ITrack t, long id, long f, BackgroundFactor fp) {
        StandInModel.Clip c = clip(id);
        if (c == null || StandInModel.struct(f) == null) {
            return -1;
        }
        c.background.copyFrom(StandInModel.struct(f));
        return 0;
    }

    @Implementation
    protected static int ITrack_rotateClip(long h, ITrack t, long id) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return -1;
        }
        StandInModel.Struct r = c.adjustment.sub("transformFactor", "TransformFactor").sub("rotateFactor", "RotateFactor");
        r.set("fAngle", (r.f("fAngle") + 90f) % 360f);
        return 0;
    }

    @Implementation
    protected static int ITrack_flipClip(long h, ITrack t, long id, int direction) {
        StandInModel.Clip c = clip(id);
        if (c == null) {
            return -1;
        }
        StandInModel.Struct s = c.adjustment.sub("transformFactor", "TransformFactor").sub("scaleFactor", "ScaleFactor");
        String f = direction == EFlipDirection.values()[0].swigValue() ? "fX" : "fY";
        s.set(f, -s.f(f));
        return 0;
    }

    // ---------------------------------------------------------------- clip getters

    @Implementation
    protected static long IClip_getId(long h, IClip c) {
        return id(clip(h));
    }

    @Implementation
    protected static int IClip_getType(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.type;
    }

    @Implementation
    protected static long IClip_getRefMediaId(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.mediaId;
    }

    @Implementation
    protected static long IClip_getOffsetOnTrack(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.offsetOnTrack;
    }

    @Implementation
    protected static long IClip_getDuration(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.duration;
    }

    @Implementation
    protected static long IClip_getOffsetInMedia(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.offsetInMedia;
    }

    @Implementation
    protected static long IClip_getDurationInMedia(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.durationInMedia;
    }

    @Implementation
    protected static float IClip_getSpeedRate(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 1f : cl.speed;
    }

    @Implementation
    protected static float IClip_getRealSpeedRate(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null || cl.duration == 0 ? 1f : cl.durationInMedia / (float) cl.duration;
    }

    @Implementation
    protected static float IClip_getVolume(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0f : cl.volume;
    }

    @Implementation
    protected static long IClip_getFadeIn(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.fadeIn;
    }

    @Implementation
    protected static long IClip_getFadeOut(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.fadeOut;
    }

    @Implementation
    protected static boolean IClip_getIsReversed(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl != null && cl.reversed;
    }

    @Implementation
    protected static boolean IClip_getIsFrozen(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl != null && cl.frozen;
    }

    @Implementation
    protected static boolean IClip_getIsSplitted(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl != null && cl.splitted;
    }

    @Implementation
    protected static int IClip_getCompositionMode(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.compositionMode;
    }

    /** The binding takes these three as owned copies (its proxy deletes them): the clip's values are copied. */
    @Implementation
    protected static long IClip_getOpacity(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : StandInModel.newStruct(cl.opacity.copy());
    }

    @Implementation
    protected static long IClip_getBackgroundFactor(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : StandInModel.newStruct(cl.background.copy());
    }

    @Implementation
    protected static long IClip_getAdjustmentFactor(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : StandInModel.newStruct(cl.adjustment.copy());
    }

    static long castClip(long h, EClipType type) {
        StandInModel.Clip cl = clip(h);
        return cl != null && cl.type == type.swigValue() ? h : 0;
    }

    @Implementation
    protected static long IAVClip_dynamic_cast(long h, IClip c) {
        return castClip(h, EClipType.EClipType_AV);
    }

    @Implementation
    protected static long IAudioClip_dynamic_cast(long h, IClip c) {
        return castClip(h, EClipType.EClipType_Audio);
    }

    @Implementation
    protected static long IImageClip_dynamic_cast(long h, IClip c) {
        return castClip(h, EClipType.EClipType_Image);
    }

    @Implementation
    protected static long ICGClip_dynamic_cast(long h, IClip c) {
        return castClip(h, EClipType.EClipType_CG);
    }

    @Implementation
    protected static long IStickerClip_dynamic_cast(long h, IClip c) {
        return castClip(h, EClipType.EClipType_Sticker);
    }

    // ---------------------------------------------------------------- media

    @Implementation
    protected static long IMedia_getId(long h, IMedia m) {
        StandInModel.Media md = media(h);
        return md == null ? 0 : md.id;
    }

    @Implementation
    protected static int IMedia_getMediaType(long h, IMedia m) {
        StandInModel.Media md = media(h);
        return md == null ? 0 : md.type;
    }

    @Implementation
    protected static long IMedia_getDuration(long h, IMedia m) {
        StandInModel.Media md = media(h);
        return md == null ? 0 : md.duration;
    }

    @Implementation
    protected static String IMedia_getRollbackPath(long h, IMedia m) {
        StandInModel.Media md = media(h);
        return md == null ? null : md.rollbackPath;
    }

    static long castMedia(long h, XEditMediaType... types) {
        StandInModel.Media md = media(h);
        if (md != null) {
            for (XEditMediaType t : types) {
                if (md.type == t.swigValue()) {
                    return h;
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static long IAVMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_AV);
    }

    @Implementation
    protected static long IAudioMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_Audio);
    }

    @Implementation
    protected static long IImageMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_Image);
    }

    @Implementation
    protected static long ICGMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_CG);
    }

    @Implementation
    protected static long IStickerMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_Sticker);
    }

    @Implementation
    protected static long IMusicMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_Music);
    }

    @Implementation
    protected static long IFootageMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_Footage);
    }

    @Implementation
    protected static long IBackgroundMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_Background);
    }

    @Implementation
    protected static long IWatermarkMedia_dynamic_cast(long h, IMedia m) {
        return castMedia(h, XEditMediaType.EMediaType_Watermark);
    }

    static String path(long h) {
        StandInModel.Media md = media(h);
        return md == null ? null : md.path;
    }

    static String refId(long h) {
        StandInModel.Media md = media(h);
        return md == null ? null : md.refId;
    }

    @Implementation
    protected static String IAVMedia_getPath(long h, IAVMedia m) {
        return path(h);
    }

    @Implementation
    protected static String IAudioMedia_getPath(long h, IAudioMedia m) {
        return path(h);
    }

    @Implementation
    protected static String IImageMedia_getPath(long h, IImageMedia m) {
        return path(h);
    }

    @Implementation
    protected static String IMusicMedia_getMusicId(long h, IMusicMedia m) {
        return refId(h);
    }

    @Implementation
    protected static String IStickerMedia_getStickerId(long h, IStickerMedia m) {
        return refId(h);
    }

    @Implementation
    protected static String ICGMedia_getCGBaseplateId(long h, ICGMedia m) {
        return refId(h);
    }

    @Implementation
    protected static String IBackgroundMedia_getBackgroundId(long h, IBackgroundMedia m) {
        return refId(h);
    }

    @Implementation
    protected static String IWatermarkMedia_getWatermarkId(long h, IWatermarkMedia m) {
        return refId(h);
    }

    static long[] beatMarks(long h) {
        StandInModel.Media md = media(h);
        if (md == null) {
            return new long[0];
        }
        long[] marks = new long[md.beatMarks.size()];
        for (int i = 0; i < marks.length; i++) {
            marks[i] = ((Number) md.beatMarks.get(i)).longValue();
        }
        return marks;
    }

    @Implementation
    protected static long[] IAVMedia_getBeatMarks(long h, IAVMedia m) {
        return beatMarks(h);
    }

    @Implementation
    protected static long[] IAudioMedia_getBeatMarks(long h, IAudioMedia m) {
        return beatMarks(h);
    }

    @Implementation
    protected static long[] IMusicMedia_getBeatMarks(long h, IMusicMedia m) {
        return beatMarks(h);
    }

    @Implementation
    protected static void IAVMedia_getMediaInfo(long h, IAVMedia m, long info, SAVMediaInfo ip) {
        StandInModel.Media md = media(h);
        if (md != null) {
            ShadowXeditJNI.fillAVInfo(st(info), md);
        }
    }

    static void fillAudioInfo(long h, long info) {
        StandInModel.Media md = media(h);
        if (md != null) {
            st(info).set("nDuration", md.duration).set("nSampleRate", md.sampleRate).set("nChannelCount", md.channels)
                    .set("nBitsPerSample", md.bitsPerSample).set("eMediaType", md.type);
        }
    }

    @Implementation
    protected static void IAudioMedia_getMediaInfo(long h, IAudioMedia m, long info, SAudioMediaInfo ip) {
        fillAudioInfo(h, info);
    }

    @Implementation
    protected static void IMusicMedia_getMediaInfo(long h, IMusicMedia m, long info, SMusicMediaInfo ip) {
        fillAudioInfo(h, info);
        st(info).set("musicId", refId(h));
    }

    @Implementation
    protected static void IImageMedia_getMediaInfo(long h, IImageMedia m, long info, SImageMediaInfo ip) {
        StandInModel.Media md = media(h);
        if (md != null) {
            st(info).set("nWidth", md.width).set("nHeight", md.height).set("eMediaType", md.type);
        }
    }

    @Implementation
    protected static long ICGMedia_getCGSettings(long h, ICGMedia m) {
        StandInModel.Media md = media(h);
        return md == null || md.cg == null ? 0 : md.cg.id;
    }
}
