package com.ds.xedit.jni;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native engine's object model, used by ShadowXeditJNI under the host: the table
 * from native handle to object, plain structs (one map of field values per handle) and the
 * engine's projects, tracks, clips, media, effects and watermarks. Project content is saved as
 * JSON and the same JSON serves as the undo/redo snapshot. Nothing here renders.
 */
final class StandInModel {

    private StandInModel() {
    }

    // ---------------------------------------------------------------- handle table

    static final Map<Long, Object> TABLE = new ConcurrentHashMap<>();
    private static long nextId = 1000;

    static synchronized long newId() {
        return nextId++;
    }

    static synchronized void seenId(long id) {
        if (id >= nextId) {
            nextId = id + 1;
        }
    }

    static long put(Object o) {
        long h = newId();
        TABLE.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long h, Class<T> type) {
        Object o = TABLE.get(h);
        return type.isInstance(o) ? (T) o : null;
    }

    static void remove(long h) {
        TABLE.remove(h);
    }

    // ---------------------------------------------------------------- plain structs

    /** A native struct: its field values, its embedded structs and, for array types, its items. */
    static final class Struct {
        String type;
        Map<String, Object> v = new LinkedHashMap<>();
        Map<String, Struct> s = new LinkedHashMap<>();
        List<Struct> items = new ArrayList<>();
        transient long h;
        /** Held by the engine (reached through a getter): a proxy's delete does not free it. */
        transient boolean held;

        Struct(String type) {
            this.type = type;
        }

        Struct copy() {
            Struct c = new Struct(type);
            c.copyFrom(this);
            return c;
        }

        /** Value assignment, as the native operator= does: fields, embedded structs and items. */
        void copyFrom(Struct o) {
            if (o == null || o == this) {
                return;
            }
            v = new LinkedHashMap<>(o.v);
            Map<String, Struct> ns = new LinkedHashMap<>();
            for (Map.Entry<String, Struct> e : o.s.entrySet()) {
                Struct mine = s.get(e.getKey());
                if (mine == null) {
                    mine = new Struct(e.getValue().type);
                }
                mine.copyFrom(e.getValue());
                ns.put(e.getKey(), mine);
            }
            s = ns;
            items = new ArrayList<>();
            for (Struct i : o.items) {
                items.add(i.copy());
            }
        }

        /** The embedded struct named f, created empty the first time it is asked for. */
        Struct sub(String f, String subType) {
            Struct c = s.get(f);
            if (c == null) {
                c = StandInStructDefaults.of(subType);
                s.put(f, c);
            }
            return c;
        }

        /** Value equality with another struct; fields and embedded structs not set count as their zero. */
        boolean sameAs(Struct o) {
            java.util.Set<String> keys = new java.util.HashSet<>(v.keySet());
            keys.addAll(o.v.keySet());
            for (String k : keys) {
                Object a = v.get(k);
                Object b = o.v.get(k);
                if (a instanceof Number || b instanceof Number || a instanceof Boolean || b instanceof Boolean) {
                    if (num(k).doubleValue() != o.num(k).doubleValue()) {
                        return false;
                    }
                } else if (a == null ? b != null && !"".equals(b) : !a.equals(b) && !("".equals(a) && b == null)) {
                    return false;
                }
            }
            java.util.Set<String> subs = new java.util.HashSet<>(s.keySet());
            subs.addAll(o.s.keySet());
            for (String k : subs) {
                Struct a = s.get(k);
                Struct b = o.s.get(k);
                String t = a != null ? a.type : b.type;
                if (!(a == null ? StandInStructDefaults.of(t) : a).sameAs(b == null ? StandInStructDefaults.of(t) : b)) {
                    return false;
                }
            }
            if (items.size() != o.items.size()) {
                return false;
            }
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).sameAs(o.items.get(i))) {
                    return false;
                }
            }
            return true;
        }

        Number num(String f) {
            Object o = v.get(f);
            if (o instanceof Boolean) {
                return ((Boolean) o) ? 1 : 0;
            }
            return o instanceof Number ? (Number) o : 0;
        }

        int i(String f) {
            return num(f).intValue();
        }

        long l(String f) {
            return num(f).longValue();
        }

        float f(String f) {
            return num(f).floatValue();
        }

        double d(String f) {
            return num(f).doubleValue();
        }

        boolean b(String f) {
            Object o = v.get(f);
            return o instanceof Boolean ? (Boolean) o : (o instanceof Number && ((Number) o).intValue() != 0);
        }

        String str(String f) {
            Object o = v.get(f);
            return o == null ? null : String.valueOf(o);
        }

        Struct set(String f, Object value) {
            v.put(f, value);
            return this;
        }
    }

    /** The handle through which an embedded or engine-held struct is reached, made on first use. */
    static synchronized long handleOf(Struct st) {
        if (st == null) {
            return 0;
        }
        if (st.h == 0 || TABLE.get(st.h) != st) {
            st.h = newId();
            TABLE.put(st.h, st);
        }
        st.held = true;
        return st.h;
    }

    /** A new struct owned by the Java side (the proxy deletes it). */
    static long newStruct(Struct st) {
        st.h = newId();
        TABLE.put(st.h, st);
        return st.h;
    }

    static Struct struct(long h) {
        return get(h, Struct.class);
    }

    static Struct copyOf(long h, String type) {
        Struct st = struct(h);
        return st == null ? new Struct(type) : st.copy();
    }

    static long rational(long num, long den) {
        return newStruct(new Struct("Rational").set("nNum", num).set("nDen", den));
    }

    // ---------------------------------------------------------------- engine objects

    /** A media the timeline refers to: its file and what was read from its header. */
    static final class Media {
        long id;
        int type;
        String path;
        String templateId;
        long duration;
        int width;
        int height;
        int sampleRate;
        int channels;
        int bitsPerSample;
        /** The template the media stands for (music, sticker, CG, background, watermark, footage). */
        String refId;
        String rollbackPath;
        List<Long> beatMarks = new ArrayList<>();
        CGSettings cg;
    }

    /** A filter, animation, transition or layer effect. */
    static final class Fx {
        static final int FILTER = 1;
        static final int ANIMATION = 2;
        static final int TRANSITION = 3;
        static final int LAYER_EFFECT = 4;
        long id;
        int kind;
        String fxId;
        long offset;
        long duration;
        long refFore;
        long refBack;
        boolean hidden;
        boolean disabled;
        Map<String, Struct> params = new LinkedHashMap<>();
        List<Struct> keyFrames = new ArrayList<>();
    }

    static final class Clip {
        long id;
        int type;
        long mediaId;
        long offsetOnTrack;
        long offsetInMedia;
        long duration;
        long durationInMedia;
        float speed = 1f;
        float volume = 1f;
        long fadeIn;
        long fadeOut;
        boolean reversed;
        boolean frozen;
        boolean splitted;
        boolean preview;
        boolean mute;
        boolean disabled;
        int compositionMode;
        Struct opacity = new Struct("Opacity").set("fOpacity", 1f);
        Struct adjustment = new Struct("AdjustmentFactor");
        Struct background = new Struct("BackgroundFactor");
        List<Fx> filters = new ArrayList<>();
        List<Fx> animations = new ArrayList<>();

        long end() {
            return offsetOnTrack + duration;
        }
    }

    static final class Layer {
        long id;
        boolean hidden;
        boolean disabled;
        List<Fx> effects = new ArrayList<>();
    }

    static final class Track {
        long id;
        int type;
        long priority;
        boolean mute;
        boolean hidden;
        boolean disabled;
        boolean helper;
        long headClipId;
        long tailClipId;
        List<Clip> clips = new ArrayList<>();
        List<Fx> transitions = new ArrayList<>();
        List<Layer> layers = new ArrayList<>();

        void sort() {
            clips.sort((a, b) -> Long.compare(a.offsetOnTrack, b.offsetOnTrack));
        }

        long duration() {
            long d = 0;
            for (Clip c : clips) {
                if (!c.preview) {
                    d = Math.max(d, c.end());
                }
            }
            return d;
        }
    }

    static final class Watermark {
        long id;
        long mediaId;
        Struct transform = new Struct("TransformFactor");
        Struct opacity = new Struct("Opacity").set("fOpacity", 1f);
    }

    /** What a project file holds. */
    static final class Content {
        String name;
        float frameRate = 25f;
        Struct setting = new Struct("ProjectSetting");
        List<Media> medias = new ArrayList<>();
        List<Track> tracks = new ArrayList<>();
        List<Watermark> watermarks = new ArrayList<>();
        List<String> fonts = new ArrayList<>();
    }

    static final class Project {
        long id;
        String path;
        Content c = new Content();
        List<Action> undo = new ArrayList<>();
        List<Action> redo = new ArrayList<>();
        /** The snapshot taken when the open action session began, or null. */
        String session;
    }

    static final class CGSettings {
        long id;
        Struct opacity = new Struct("Opacity").set("fOpacity", 1f);
        Struct transform = new Struct("TransformFactor");
        List<Struct> layers = new ArrayList<>();
        boolean autoGeneration;
    }

    /** One undoable step: the timeline before and after an action session. */
    static final class Action {
        long id;
        String name;
        String before;
        String after;
    }

    // ---------------------------------------------------------------- JSON

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The app saves on its worker thread while the main thread may still edit; the engine would
     * hold its own lock, the stand-in takes the content again when an edit came in between.
     */
    static String toJson(Content c) {
        for (int attempt = 1; ; attempt++) {
            try {
                return GSON.toJson(c);
            } catch (ConcurrentModificationException e) {
                if (attempt == 5) {
                    throw e;
                }
            }
        }
    }

    static Content fromJson(String json) {
        Content c = GSON.fromJson(json, Content.class);
        return c == null ? new Content() : c;
    }

    /** Makes every object of the content reachable by its id, as the engine's pointers are. */
    static void register(Content c) {
        for (Media m : c.medias) {
            reg(m.id, m);
            if (m.cg != null) {
                reg(m.cg.id, m.cg);
            }
        }
        for (Track t : c.tracks) {
            reg(t.id, t);
            for (Clip cl : t.clips) {
                reg(cl.id, cl);
                for (Fx f : cl.filters) {
                    reg(f.id, f);
                }
                for (Fx f : cl.animations) {
                    reg(f.id, f);
                }
            }
            for (Fx f : t.transitions) {
                reg(f.id, f);
            }
            for (Layer l : t.layers) {
                reg(l.id, l);
                for (Fx f : l.effects) {
                    reg(f.id, f);
                }
            }
        }
        for (Watermark w : c.watermarks) {
            reg(w.id, w);
        }
    }

    private static void reg(long id, Object o) {
        seenId(id);
        TABLE.put(id, o);
    }

    static String baseName(String path) {
        if (path == null) {
            return "";
        }
        String n = new File(path).getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }
}
