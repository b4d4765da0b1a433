/*
 * Keeps the engine state in static fields, so one project is current at a time, and lookups such
 * as trackOf, tracks and duration read the current project's Content through c(), which yields an
 * empty Content when no project is open. Edits change that Content in place. begin stores its
 * JSON, and end records an undo action only when the JSON has changed, clearing redo. undo, redo
 * and abort rebuild the Content from stored JSON and pass it to StandInModel.register. play,
 * generate and transcode each start a daemon thread and return at once. Play positions and status
 * reach observers through the single-thread CALLBACKS executor, while generate and transcode call
 * their observers straight from their worker threads.
 */
package com.ds.xedit.jni;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.ds.jszs.server.XEditStandInFiles;

/**
 * Stand-in for the native engine's state, used by ShadowXeditJNI under the host: the shared
 * engine and its setting, the current project and its timeline (tracks, clips, ripple on the main
 * track, split, move, trim, speed), action sessions with undo and redo (snapshots of the project
 * content), play position and status, and the callbacks the engine makes from its own thread.
 * Time is in frames, 25 a second (StandInMediaReader.UNITS_PER_SECOND). Nothing here renders.
 */
final class StandInEngine {

    static final long ENGINE = 1;
    static final long TIMELINE = 2;
    static final long TRANSCODER = 3;
    static final long PATH_CONVERTER = 4;
    /** Tick of the stand-in player in milliseconds: one frame at 25 frames per second. */
    static final long TICK = 1000 / StandInMediaReader.UNITS_PER_SECOND;

    static boolean alive;
    static boolean initialized;
    static StandInModel.Struct setting = new StandInModel.Struct("EngineSetting");
    static IPathConverter pathConverter;
    static volatile StandInModel.Project project;
    static StandInModel.Content preparsed;
    static final List<ITimeLineObserver> observers = new CopyOnWriteArrayList<>();
    static final List<ITranscodeObserver> transcodeObservers = new CopyOnWriteArrayList<>();
    static volatile long pos;
    static long inPoint;
    static long outPoint;
    static volatile long playEnd;
    static volatile boolean playing;
    static volatile boolean loop;
    static volatile boolean cancelGenerate;
    static volatile boolean cancelTranscode;
    static int lastError;
    /** The engine's own thread: callbacks reach the app from here, in order. */
    static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "xedit-standin");
        t.setDaemon(true);
        return t;
    });

    private StandInEngine() {
    }

    static StandInModel.Content c() {
        StandInModel.Project p = project;
        return p == null ? new StandInModel.Content() : p.c;
    }

    // ---------------------------------------------------------------- lookups

    static StandInModel.Track track(long h) {
        return StandInModel.get(h, StandInModel.Track.class);
    }

    static StandInModel.Clip clip(long h) {
        return StandInModel.get(h, StandInModel.Clip.class);
    }

    static StandInModel.Media media(long h) {
        return StandInModel.get(h, StandInModel.Media.class);
    }

    static StandInModel.Fx fx(long h) {
        return StandInModel.get(h, StandInModel.Fx.class);
    }

    static StandInModel.Track trackOf(long clipId) {
        for (StandInModel.Track t : c().tracks) {
            for (StandInModel.Clip cl : t.clips) {
                if (cl.id == clipId) {
                    return t;
                }
            }
        }
        return null;
    }

    static List<StandInModel.Track> tracks(int type, boolean helper) {
        List<StandInModel.Track> list = new ArrayList<>();
        for (StandInModel.Track t : c().tracks) {
            if (t.type == type && t.helper == helper) {
                list.add(t);
            }
        }
        return list;
    }

    static long trackAt(int type, int index) {
        List<StandInModel.Track> list = tracks(type, false);
        return index >= 0 && index < list.size() ? list.get(index).id : 0;
    }

    /** The main track is the first video track: clips on it follow each other without gaps. */
    static boolean isMain(StandInModel.Track t) {
        List<StandInModel.Track> av = tracks(ETrackType.ETrackType_AV.swigValue(), false);
        return !av.isEmpty() && av.get(0) == t;
    }

    static long duration() {
        long d = 0;
        for (StandInModel.Track t : c().tracks) {
            if (!t.helper) {
                d = Math.max(d, t.duration());
            }
        }
        return d;
    }

    // ---------------------------------------------------------------- project

    static StandInModel.Project newProject(String name, StandInModel.Struct projectSetting, float frameRate) {
        StandInModel.Project p = new StandInModel.Project();
        p.id = StandInModel.newId();
        p.c.name = name;
        p.c.setting = projectSetting == null ? new StandInModel.Struct("ProjectSetting") : projectSetting.copy();
        p.c.frameRate = frameRate > 0 ? frameRate : 25f;
        StandInModel.TABLE.put(p.id, p);
        return p;
    }

    static void open(StandInModel.Project p) {
        StandInModel.register(p.c);
        project = p;
        pos = 0;
    }

    static StandInModel.Project load(String path) {
        try {
            String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            StandInModel.Project p = new StandInModel.Project();
            p.id = StandInModel.newId();
            p.path = path;
            p.c = StandInModel.fromJson(json);
            StandInModel.register(p.c);
            StandInModel.TABLE.put(p.id, p);
            if (project != null) {
                // the open project keeps its handles when the same file is read again
                StandInModel.register(project.c);
            }
            return p;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static int save(StandInModel.Project p, String path) {
        if (p == null || path == null) {
            return -1;
        }
        try {
            Files.write(new File(path).toPath(), StandInModel.toJson(p.c).getBytes(StandardCharsets.UTF_8));
            p.path = path;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- action sessions, undo, redo

    static void begin() {
        StandInModel.Project p = project;
        if (p != null && p.session == null) {
            p.session = StandInModel.toJson(p.c);
        }
    }

    static void end() {
        StandInModel.Project p = project;
        if (p == null || p.session == null) {
            return;
        }
        String after = StandInModel.toJson(p.c);
        if (!after.equals(p.session)) {
            StandInModel.Action a = new StandInModel.Action();
            a.id = StandInModel.newId();
            a.name = "action" + (p.undo.size() + 1);
            a.before = p.session;
            a.after = after;
            p.undo.add(a);
            p.redo.clear();
            StandInModel.TABLE.put(a.id, a);
        }
        p.session = null;
    }

    static void abort() {
        StandInModel.Project p = project;
        if (p != null && p.session != null) {
            restore(p, p.session);
            p.session = null;
        }
    }

    static long undo() {
        StandInModel.Project p = project;
        if (p == null || p.undo.isEmpty()) {
            return 0;
        }
        StandInModel.Action a = p.undo.remove(p.undo.size() - 1);
        restore(p, a.before);
        p.redo.add(a);
        return a.id;
    }

    static long redo() {
        StandInModel.Project p = project;
        if (p == null || p.redo.isEmpty()) {
            return 0;
        }
        StandInModel.Action a = p.redo.remove(p.redo.size() - 1);
        restore(p, a.after);
        p.undo.add(a);
        return a.id;
    }

    private static void restore(StandInModel.Project p, String json) {
        p.c = StandInModel.fromJson(json);
        StandInModel.register(p.c);
    }

    // ---------------------------------------------------------------- media

    static StandInModel.Media addMedia(String path, int mediaType, String refId) {
        StandInModel.Media m = new StandInModel.Media();
        m.id = StandInModel.newId();
        m.path = path;
        m.type = mediaType;
        m.refId = refId;
        StandInMediaReader.probe(m, convert(path), XEditMediaType.EMediaType_AV.swigValue(),
                XEditMediaType.EMediaType_Audio.swigValue(), XEditMediaType.EMediaType_Image.swigValue());
        if (m.duration == 0 && m.type != XEditMediaType.EMediaType_AV.swigValue()
                && m.type != XEditMediaType.EMediaType_Audio.swigValue()) {
            m.duration = StandInMediaReader.IMAGE_DURATION;
        }
        if (m.type == XEditMediaType.EMediaType_CG.swigValue()) {
            m.cg = new StandInModel.CGSettings();
            m.cg.id = StandInModel.newId();
            StandInModel.TABLE.put(m.cg.id, m.cg);
        }
        c().medias.add(m);
        StandInModel.TABLE.put(m.id, m);
        return m;
    }

    /** A path as the engine reads it: through the app's path converter when one is set. */
    static String convert(String path) {
        IPathConverter conv = pathConverter;
        if (conv == null || path == null || new File(path).exists()) {
            return path;
        }
        String converted = xeditJNI.SwigDirector_IPathConverter_convert(conv, path);
        return converted == null || converted.isEmpty() ? path : converted;
    }

    static int clipTypeFor(StandInModel.Track t, StandInModel.Media m) {
        if (t.type == ETrackType.ETrackType_Audio.swigValue()) {
            return EClipType.EClipType_Audio.swigValue();
        }
        String type = XEditMediaType.swigToEnum(m.type).name();
        switch (type) {
            case "EMediaType_Audio":
            case "EMediaType_Music":
                return EClipType.EClipType_Audio.swigValue();
            case "EMediaType_Image":
                // a picture on a caption/sticker track is a sticker there
                return t.type == ETrackType.ETrackType_CG.swigValue()
                        ? EClipType.EClipType_Sticker.swigValue() : EClipType.EClipType_Image.swigValue();
            case "EMediaType_Background":
            case "EMediaType_Watermark":
                return EClipType.EClipType_Image.swigValue();
            case "EMediaType_CG":
                return EClipType.EClipType_CG.swigValue();
            case "EMediaType_Sticker":
                return EClipType.EClipType_Sticker.swigValue();
            default:
                return EClipType.EClipType_AV.swigValue();
        }
    }

    // ---------------------------------------------------------------- clips on a track

    static StandInModel.Clip newClip(StandInModel.Track t, StandInModel.Media m, long offset, long inMedia, long dur) {
        StandInModel.Clip cl = new StandInModel.Clip();
        cl.id = StandInModel.newId();
        cl.type = clipTypeFor(t, m);
        cl.mediaId = m.id;
        cl.offsetOnTrack = Math.max(0, offset);
        cl.offsetInMedia = Math.max(0, inMedia);
        cl.duration = dur > 0 ? dur : Math.max(1, m.duration - cl.offsetInMedia);
        cl.durationInMedia = cl.duration;
        StandInModel.TABLE.put(cl.id, cl);
        return cl;
    }

    /** Puts a clip on the track; on the main track the clips from its offset on make room. */
    static void insert(StandInModel.Track t, StandInModel.Clip cl) {
        if (isMain(t) && !cl.preview) {
            for (StandInModel.Clip o : t.clips) {
                if (o.offsetOnTrack < cl.offsetOnTrack && o.end() > cl.offsetOnTrack) {
                    cl.offsetOnTrack = o.end();
                }
            }
            shift(t, cl.offsetOnTrack, cl.duration, null);
        }
        t.clips.add(cl);
        t.sort();
    }

    static void shift(StandInModel.Track t, long from, long delta, StandInModel.Clip except) {
        for (StandInModel.Clip o : t.clips) {
            if (o != except && o.offsetOnTrack >= from) {
                o.offsetOnTrack = Math.max(0, o.offsetOnTrack + delta);
            }
        }
        for (StandInModel.Fx f : t.transitions) {
            StandInModel.Clip fore = clip(f.refFore);
            if (fore != null) {
                f.offset = fore.end() - f.duration;
            }
        }
    }

    /** Closes the gaps of the main track after a removal or a shorter clip. */
    static void compact(StandInModel.Track t) {
        if (!isMain(t)) {
            return;
        }
        t.sort();
        long at = 0;
        for (StandInModel.Clip o : t.clips) {
            if (!o.preview) {
                o.offsetOnTrack = at;
                at = o.end();
            }
        }
    }

    /** Takes the clip off the track; unless isolated, the main track closes the gap it leaves. */
    static int remove(StandInModel.Track t, long clipId, boolean isolate) {
        StandInModel.Clip cl = clip(clipId);
        if (t == null || cl == null || !t.clips.remove(cl)) {
            return -1;
        }
        t.transitions.removeIf(f -> f.refFore == clipId || f.refBack == clipId);
        if (!isolate && !cl.preview) {
            compact(t);
        }
        return 0;
    }

    /** A clip of a video or audio file may not reach past the file's end, as the engine refuses it. */
    static boolean fitsMedia(StandInModel.Clip cl, long offsetInMedia, long duration) {
        StandInModel.Media m = media(cl.mediaId);
        if (m == null || m.duration <= 0 || (m.type != XEditMediaType.EMediaType_AV.swigValue()
                && m.type != XEditMediaType.EMediaType_Audio.swigValue())) {
            return true;
        }
        return offsetInMedia + Math.round(duration * (double) cl.speed) <= m.duration;
    }

    static int changeDuration(StandInModel.Track t, long clipId, long duration) {
        StandInModel.Clip cl = clip(clipId);
        if (t == null || cl == null || duration <= 0 || !fitsMedia(cl, cl.offsetInMedia, duration)) {
            return -1;
        }
        long delta = duration - cl.duration;
        long oldEnd = cl.end();
        cl.duration = duration;
        cl.durationInMedia = Math.round(duration * (double) cl.speed);
        if (isMain(t)) {
            shift(t, oldEnd, delta, cl);
        }
        return 0;
    }

    static int changeOffsetInMedia(long clipId, long offsetInMedia) {
        StandInModel.Clip cl = clip(clipId);
        if (cl == null || offsetInMedia < 0) {
            return -1;
        }
        cl.offsetInMedia = offsetInMedia;
        return 0;
    }

    static int changeSpeed(StandInModel.Track t, long clipId, float speed) {
        StandInModel.Clip cl = clip(clipId);
        if (t == null || cl == null || speed <= 0) {
            return -1;
        }
        cl.speed = speed;
        return changeDuration(t, clipId, Math.max(1, Math.round(cl.durationInMedia / (double) speed)));
    }

    /** Cuts the clip at a timeline offset: the left part keeps the id, the right part is new. */
    static StandInModel.Clip split(StandInModel.Track t, long clipId, long at) {
        StandInModel.Clip cl = clip(clipId);
        if (t == null || cl == null || at <= cl.offsetOnTrack || at >= cl.end()) {
            return null;
        }
        String json = StandInModel.GSON.toJson(cl);
        StandInModel.Clip right = StandInModel.GSON.fromJson(json, StandInModel.Clip.class);
        right.id = StandInModel.newId();
        long left = at - cl.offsetOnTrack;
        right.offsetOnTrack = at;
        right.duration = cl.duration - left;
        right.offsetInMedia = cl.offsetInMedia + Math.round(left * (double) cl.speed);
        right.durationInMedia = Math.round(right.duration * (double) cl.speed);
        right.fadeIn = 0;
        cl.duration = left;
        cl.durationInMedia = Math.round(left * (double) cl.speed);
        cl.fadeOut = 0;
        right.filters = new ArrayList<>();
        for (StandInModel.Fx f : cl.filters) {
            StandInModel.Fx copy = StandInModel.GSON.fromJson(StandInModel.GSON.toJson(f), StandInModel.Fx.class);
            copy.id = StandInModel.newId();
            right.filters.add(copy);
        }
        right.animations = new ArrayList<>();
        t.clips.add(right);
        t.sort();
        StandInModel.register(c());
        return right;
    }

    /** Moves the clip to a new offset; on the main track it is put back in the row at that offset. */
    static int rearrange(StandInModel.Track t, long clipId, long offset) {
        StandInModel.Clip cl = clip(clipId);
        if (t == null || cl == null) {
            return -1;
        }
        if (isMain(t)) {
            t.clips.remove(cl);
            int index = 0;
            for (StandInModel.Clip o : t.clips) {
                if (o.offsetOnTrack + o.duration / 2 < offset) {
                    index++;
                }
            }
            t.clips.add(index, cl);
            long at = 0;
            for (StandInModel.Clip o : t.clips) {
                o.offsetOnTrack = at;
                at = o.end();
            }
        } else {
            cl.offsetOnTrack = Math.max(0, offset);
            t.sort();
        }
        return 0;
    }

    static int moveToTrack(long clipId, StandInModel.Track from, StandInModel.Track to, long offset) {
        StandInModel.Clip cl = clip(clipId);
        if (cl == null || from == null || to == null || remove(from, clipId, false) != 0) {
            return -1;
        }
        cl.offsetOnTrack = offset;
        insert(to, cl);
        return 0;
    }

    static StandInModel.Clip clipAt(StandInModel.Track t, long offset) {
        for (StandInModel.Clip o : t.clips) {
            if (!o.preview && o.offsetOnTrack <= offset && offset < o.end()) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- speed curves

    /** Speed at a relative media time u (0..1) of a curve's points (see curve), linear between points. */
    static double speedAt(double[] points, double u) {
        if (points == null || points.length < 2) {
            return 1;
        }
        double speed = points[1];
        for (int i = 0; i + 3 < points.length; i += 2) {
            if (u >= points[i] && u <= points[i + 2]) {
                double span = points[i + 2] - points[i];
                speed = span <= 0 ? points[i + 3] : points[i + 1] + (points[i + 3] - points[i + 1]) * (u - points[i]) / span;
                break;
            }
            if (u > points[i + 2]) {
                speed = points[i + 3];
            }
        }
        return Math.max(0.05, speed);
    }

    /** The points of a curve "x0,y0,x1,y1,...": each y is stored as speed ÷ bound, so it is read back times the bound. */
    static double[] curve(String data, double bound) {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        String[] parts = data.replace(" ", "").split(",");
        if (parts.length % 2 != 0) {
            return null;
        }
        double[] points = new double[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                points[i] = Double.parseDouble(parts[i]) * (i % 2 == 1 ? bound : 1);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return points;
    }

    /** Timeline time at which a media time (0..ref) of a curved clip plays: the integral of 1 / speed. */
    static double scaleTime(double[] points, double ref, double mediaTime) {
        if (ref <= 0) {
            return mediaTime;
        }
        int steps = 1000;
        double dt = ref / steps;
        double t = 0;
        for (int i = 0; i < steps && i * dt < mediaTime; i++) {
            double part = Math.min(dt, mediaTime - i * dt);
            t += part / speedAt(points, (i * dt + part / 2) / ref);
        }
        return t;
    }

    /** Media time played at a timeline time of a curved clip: the inverse of scaleTime. */
    static double mappedTime(double[] points, double ref, double scaleTime) {
        double lo = 0;
        double hi = ref;
        for (int i = 0; i < 50; i++) {
            double mid = (lo + hi) / 2;
            if (scaleTime(points, ref, mid) < scaleTime) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) / 2;
    }

    // ---------------------------------------------------------------- play, position, status

    static void notifyPos(final long p) {
        CALLBACKS.execute(() -> {
            for (ITimeLineObserver o : observers) {
                xeditJNI.SwigDirector_ITimeLineObserver_onPosDidChanged(o, p);
            }
        });
    }

    static void notifyStatus(final ETimeLineStatus status) {
        CALLBACKS.execute(() -> {
            for (ITimeLineObserver o : observers) {
                xeditJNI.SwigDirector_ITimeLineObserver_onTimeLineStatusChanged(o, status.swigValue());
            }
        });
    }

    static int seek(long to) {
        pos = Math.max(0, Math.min(to, Math.max(0, duration())));
        notifyPos(pos);
        return 0;
    }

    /** Plays from the position to the end, one tick a frame, on a thread of its own. */
    static synchronized void play(long from, long to, boolean repeat) {
        playing = false;
        final long end = to > 0 ? Math.min(to, duration()) : duration();
        pos = Math.max(0, Math.min(from, end));
        playEnd = end;
        loop = repeat;
        playing = true;
        notifyStatus(ETimeLineStatus.ETimeLineStatus_Playing);
        final long start = pos;
        Thread player = new Thread(() -> {
            while (playing) {
                try {
                    Thread.sleep(TICK);
                } catch (InterruptedException e) {
                    return;
                }
                if (!playing) {
                    return;
                }
                long next = pos + 1;
                if (next >= playEnd) {
                    if (loop) {
                        next = start;
                    } else {
                        // the playhead stops on the range's last unit, still inside it
                        pos = Math.max(start, playEnd - 1);
                        playing = false;
                        notifyPos(pos);
                        notifyStatus(ETimeLineStatus.ETimeLineStatus_PlayEnd);
                        return;
                    }
                }
                pos = next;
                notifyPos(next);
            }
        }, "xedit-standin-player");
        player.setDaemon(true);
        player.start();
    }

    static void pause() {
        if (playing) {
            playing = false;
            notifyStatus(ETimeLineStatus.ETimeLineStatus_Pause);
        }
    }

    // ---------------------------------------------------------------- output and transcoding

    /**
     * Writes the output file, nothing rendered: an .mp3 a constant-bit-rate frame header and a body
     * of its length, an .mp4 a movie header of its length and frame size, others a plain note; and
     * reports progress (a step each 20 ms), then the finish, from the engine's thread.
     */
    static int generate(final long settingHandle, final IGenerateObserver observer) {
        StandInModel.Struct s = StandInModel.struct(settingHandle);
        if (s == null || project == null) {
            return -1;
        }
        final String dir = s.str("strDestDir");
        final String name = s.str("strDestName");
        final long total = s.l("nDuration") > 0 ? s.l("nDuration") : Math.max(1, duration());
        final String projectName = c().name;
        final long length = duration();
        final StandInModel.Struct video = s.sub("encodeParam", "EncodeParam").sub("videoParam", "VideoCodecParam");
        // progress is the time reached, in frames of the project's frame rate (frames / rate)
        StandInModel.Struct rate = c().setting.s.get("rFrameRate");
        final long rateNum = rate == null || rate.l("nNum") <= 0 ? 25 : rate.l("nNum");
        final long rateDen = rate == null || rate.l("nDen") <= 0 ? 1 : rate.l("nDen");
        cancelGenerate = false;
        Thread worker = new Thread(() -> {
            int result = 0;
            long step = Math.max(1, total / 10);
            for (long done = 0; done < total; done += step) {
                if (cancelGenerate) {
                    result = -1;
                    break;
                }
                if (observer != null) {
                    xeditJNI.SwigDirector_IGenerateObserver_onUpdateProcess(observer, settingHandle, StandInModel.rational(done * rateDen, rateNum));
                }
                // encoding takes time, as the engine's does, so a cancel can arrive meanwhile
                try {
                    Thread.sleep(TICK / 2);
                } catch (InterruptedException e) {
                    result = -1;
                    break;
                }
            }
            if (result == 0) {
                File out = new File(dir == null ? "" : dir, name == null ? "output" : name);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                String text = "xedit stand-in output (nothing rendered)\nproject=" + projectName + "\nduration=" + length + "\nframes=" + total + "\n";
                String ext = StandInMediaReader.ext(out.getName());
                try {
                    Files.write(out.toPath(), ext.equals("mp3") ? mp3(total) : ext.equals("mp4")
                            ? XEditStandInFiles.mp4(video.i("nWidth"), video.i("nHeight"), total / (double) StandInMediaReader.UNITS_PER_SECOND)
                            : text.getBytes(StandardCharsets.UTF_8));
                    if (observer != null) {
                        xeditJNI.SwigDirector_IGenerateObserver_onUpdateProcess(observer, settingHandle, StandInModel.rational(total * rateDen, rateNum));
                    }
                } catch (IOException e) {
                    result = -1;
                }
            }
            if (observer != null) {
                xeditJNI.SwigDirector_IGenerateObserver_onFinish(observer, settingHandle, result);
            }
        }, "xedit-standin-generate");
        worker.setDaemon(true);
        worker.start();
        return 0;
    }

    /** An MP3 of frames units long at 128 kbit/s: one MPEG-1 layer III frame header (44.1 kHz, stereo), then silence. */
    private static byte[] mp3(long frames) {
        byte[] b = new byte[(int) (frames * 128000 / 8 / StandInMediaReader.UNITS_PER_SECOND)];
        b[0] = (byte) 0xff;
        b[1] = (byte) 0xfb;
        b[2] = (byte) 0x90;
        return b;
    }

    /** Copies the source to the asked path (nothing is re-encoded) and reports as the engine would. */
    static int transcode(final long settingHandle) {
        StandInModel.Struct s = StandInModel.struct(settingHandle);
        if (s == null || s.str("strDestPath") == null) {
            return -1;
        }
        final String src = convert(s.str("strSrcPath"));
        final String dest = s.str("strDestPath");
        cancelTranscode = false;
        Thread worker = new Thread(() -> {
            int result = 0;
            for (long done = 0; done < 10; done++) {
                if (cancelTranscode) {
                    result = -1;
                    break;
                }
                for (ITranscodeObserver o : transcodeObservers) {
                    xeditJNI.SwigDirector_ITranscodeObserver_onUpdateProcess(o, settingHandle, StandInModel.rational(done, 10));
                }
            }
            if (result == 0) {
                try {
                    File out = new File(dest);
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    if (src != null && new File(src).isFile()) {
                        Files.copy(new File(src).toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        Files.write(out.toPath(), ("xedit stand-in transcode of " + src + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                    for (ITranscodeObserver o : transcodeObservers) {
                        xeditJNI.SwigDirector_ITranscodeObserver_onUpdateProcess(o, settingHandle, StandInModel.rational(10, 10));
                    }
                } catch (IOException e) {
                    result = -1;
                }
            }
            for (ITranscodeObserver o : transcodeObservers) {
                xeditJNI.SwigDirector_ITranscodeObserver_onFinish(o, settingHandle, result);
            }
        }, "xedit-standin-transcode");
        worker.setDaemon(true);
        worker.start();
        return 0;
    }
}
