/*
 * Replaces the native value-type calls of xeditJNI under Robolectric with Java code that keeps
 * each value as a StandInModel struct addressed by a long handle. Constructors build structs from
 * their arguments. Rational results are divided by their greatest common divisor, and the sign is
 * moved to the numerator. Float key frames are kept sorted by offset, and a frame with an offset
 * already present replaces the old one. HSL mappings replace any mapping with the same colour. A
 * CG media's edits go to a copy held in PENDING until commitChange copies that copy back and
 * removes it.
 */
package com.ds.xedit.jni;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's value types with behaviour behind xeditJNI, for ShadowXeditJNI
 * under the host: constructors that take values, rational and vector arithmetic, variants and
 * effect parameters, key frame and HSL mapping lists, and the CG settings (opacity, transform and
 * text layers) a CG media carries. Values live in StandInModel.Struct like the plain structs.
 */
@Implements(xeditJNI.class)
class StandInValues extends StandInStructs {

    static StandInModel.Struct make(String type) {
        return StandInStructDefaults.of(type);
    }

    // ---------------------------------------------------------------- constructors with values

    @Implementation
    protected static long new_Rational__SWIG_1(long num, long den) {
        return StandInModel.rational(num, den);
    }

    @Implementation
    protected static long new_GSize__SWIG_1(int w, int h) {
        return StandInModel.newStruct(make("GSize").set("nWidth", w).set("nHeight", h));
    }

    @Implementation
    protected static long new_SFxVectorF__SWIG_1(float x, float y) {
        return vector(x, y);
    }

    static long vector(float x, float y) {
        return StandInModel.newStruct(make("SFxVectorF").set("x", x).set("y", y));
    }

    @Implementation
    protected static long new_SFxRectF__SWIG_1(float l, float t, float r, float b) {
        return rect(l, t, r, b);
    }

    static long rect(float l, float t, float r, float b) {
        return StandInModel.newStruct(make("SFxRectF").set("Left", l).set("Top", t).set("Right", r).set("Bottom", b));
    }

    static long rectangle(float minX, float maxX, float minY, float maxY, long axis, boolean left) {
        StandInModel.Struct s = make("SFxRectangleF").set("MinX", minX).set("MaxX", maxX).set("MinY", minY).set("MaxY", maxY)
                .set("LeftHandedCoordinateEn", left);
        StandInModel.Struct a = StandInModel.struct(axis);
        s.sub("XAxis", "SFxVectorF").copyFrom(a != null ? a : make("SFxVectorF").set("x", 1f).set("y", 0f));
        return StandInModel.newStruct(s);
    }

    @Implementation
    protected static long new_SFxRectangleF__SWIG_2(float minX, float maxX, float minY, float maxY, long axis, SFxVectorF ap, boolean left) {
        return rectangle(minX, maxX, minY, maxY, axis, left);
    }

    @Implementation
    protected static long new_SFxRectangleF__SWIG_3(float minX, float maxX, float minY, float maxY, long axis, SFxVectorF ap) {
        return rectangle(minX, maxX, minY, maxY, axis, false);
    }

    @Implementation
    protected static long new_SFxRectangleF__SWIG_4(float minX, float maxX, float minY, float maxY) {
        return rectangle(minX, maxX, minY, maxY, 0, false);
    }

    @Implementation
    protected static long new_SFxQuadrangle__SWIG_1(long lt, SFxVectorF a, long rt, SFxVectorF b, long rb, SFxVectorF c, long lb, SFxVectorF d) {
        StandInModel.Struct q = make("SFxQuadrangle");
        q.sub("LeftTop", "SFxVectorF").copyFrom(StandInModel.struct(lt));
        q.sub("RightTop", "SFxVectorF").copyFrom(StandInModel.struct(rt));
        q.sub("RightBottom", "SFxVectorF").copyFrom(StandInModel.struct(rb));
        q.sub("LeftBottom", "SFxVectorF").copyFrom(StandInModel.struct(lb));
        return StandInModel.newStruct(q);
    }

    @Implementation
    protected static long new_SFxQuadrangle__SWIG_2(long r, SFxRectF rp) {
        StandInModel.Struct s = st(r);
        StandInModel.Struct q = make("SFxQuadrangle");
        q.sub("LeftTop", "SFxVectorF").set("x", s.f("Left")).set("y", s.f("Top"));
        q.sub("RightTop", "SFxVectorF").set("x", s.f("Right")).set("y", s.f("Top"));
        q.sub("RightBottom", "SFxVectorF").set("x", s.f("Right")).set("y", s.f("Bottom"));
        q.sub("LeftBottom", "SFxVectorF").set("x", s.f("Left")).set("y", s.f("Bottom"));
        return StandInModel.newStruct(q);
    }

    @Implementation
    protected static long new_SMediaInfo__SWIG_1(int type) {
        return StandInModel.newStruct(make("SMediaInfo").set("eMediaType", type));
    }

    @Implementation
    protected static long new_Buffer__SWIG_1(int size) {
        return StandInModel.newStruct(make("Buffer").set("ui32Size", size));
    }

    // ---------------------------------------------------------------- rational

    static double value(long h) {
        StandInModel.Struct s = st(h);
        return s.l("nDen") == 0 ? 0 : s.l("nNum") / (double) s.l("nDen");
    }

    static long reduced(long num, long den) {
        if (den < 0) {
            num = -num;
            den = -den;
        }
        long g = gcd(Math.abs(num), Math.abs(den));
        return g > 1 ? StandInModel.rational(num / g, den / g) : StandInModel.rational(num, den);
    }

    static long gcd(long a, long b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    static long n(long h) {
        return st(h).l("nNum");
    }

    static long d(long h) {
        return st(h).l("nDen");
    }

    @Implementation
    protected static long Rational_add(long h, Rational r, long o, Rational op) {
        return reduced(n(h) * d(o) + n(o) * d(h), d(h) * d(o));
    }

    @Implementation
    protected static long Rational_divide__SWIG_0(long h, Rational r, long o, Rational op) {
        return reduced(n(h) * d(o), d(h) * n(o));
    }

    @Implementation
    protected static long Rational_divide__SWIG_1(long h, Rational r, long k) {
        return reduced(n(h), d(h) * k);
    }

    @Implementation
    protected static double Rational_doubleValue(long h, Rational r) {
        return value(h);
    }

    @Implementation
    protected static boolean Rational_isEqualTo(long h, Rational r, long o, Rational op) {
        return n(h) * d(o) == n(o) * d(h);
    }

    // ---------------------------------------------------------------- vectors and rectangles

    @Implementation
    protected static long SFxVectorF_add(long h, SFxVectorF v, long o, SFxVectorF op) {
        return vector(st(h).f("x") + st(o).f("x"), st(h).f("y") + st(o).f("y"));
    }

    @Implementation
    protected static long SFxVectorF_divide(long h, SFxVectorF v, float k) {
        return vector(st(h).f("x") / k, st(h).f("y") / k);
    }

    @Implementation
    protected static boolean SFxVectorF_isEqualTo(long h, SFxVectorF v, long o, SFxVectorF op) {
        return st(h).sameAs(st(o));
    }

    @Implementation
    protected static long SFxRectF_add(long h, SFxRectF r, long o, SFxVectorF op) {
        StandInModel.Struct s = st(h);
        float x = st(o).f("x");
        float y = st(o).f("y");
        return rect(s.f("Left") + x, s.f("Top") + y, s.f("Right") + x, s.f("Bottom") + y);
    }

    @Implementation
    protected static long SFxRectF_divide(long h, SFxRectF r, float k) {
        StandInModel.Struct s = st(h);
        return rect(s.f("Left") / k, s.f("Top") / k, s.f("Right") / k, s.f("Bottom") / k);
    }

    @Implementation
    protected static boolean SFxRectF_isEqualTo(long h, SFxRectF r, long o, SFxRectF op) {
        return st(h).sameAs(st(o));
    }

    @Implementation
    protected static long SFxQuadrangle_add(long h, SFxQuadrangle q, long o, SFxVectorF op) {
        StandInModel.Struct c = st(h).copy();
        float x = st(o).f("x");
        float y = st(o).f("y");
        for (String corner : new String[]{"LeftTop", "RightTop", "RightBottom", "LeftBottom"}) {
            StandInModel.Struct p = c.sub(corner, "SFxVectorF");
            p.set("x", p.f("x") + x).set("y", p.f("y") + y);
        }
        return StandInModel.newStruct(c);
    }

    // ---------------------------------------------------------------- variants and effect parameters

    @Implementation
    protected static long new_CVariant__SWIG_1(boolean b) {
        return StandInModel.newStruct(make("CVariant").set("type", 1).set("value", b));
    }

    @Implementation
    protected static long new_CVariant__SWIG_2(int i) {
        return StandInModel.newStruct(make("CVariant").set("type", 2).set("value", i));
    }

    @Implementation
    protected static long new_CVariant__SWIG_3(double d) {
        return StandInModel.newStruct(make("CVariant").set("type", 3).set("value", d));
    }

    @Implementation
    protected static long new_CVariant__SWIG_4(String s) {
        return StandInModel.newStruct(make("CVariant").set("type", 4).set("value", s));
    }

    @Implementation
    protected static long new_CVariant__SWIG_5(String s, int length) {
        String v = s == null ? null : s.substring(0, Math.max(0, Math.min(length, s.length())));
        return StandInModel.newStruct(make("CVariant").set("type", 4).set("value", v));
    }

    @Implementation
    protected static int CVariant_getType(long h, CVariant v) {
        return st(h).i("type");
    }

    @Implementation
    protected static int CVariant_getInteger(long h, CVariant v) {
        return st(h).i("value");
    }

    @Implementation
    protected static String CVariant_getString(long h, CVariant v) {
        Object o = st(h).v.get("value");
        return o instanceof String ? (String) o : null;
    }

    @Implementation
    protected static String CVariant_toString(long h, CVariant v) {
        Object o = st(h).v.get("value");
        if (o instanceof Double && st(h).i("type") == 2) {
            return String.valueOf(((Double) o).intValue());
        }
        return o == null ? "" : String.valueOf(o);
    }

    @Implementation
    protected static long new_CFxParam__SWIG_1(String key, long value, CVariant vp) {
        StandInModel.Struct p = make("CFxParam").set("key", key);
        p.sub("value", "CVariant").copyFrom(StandInModel.struct(value));
        return StandInModel.newStruct(p);
    }

    @Implementation
    protected static String CFxParam_getKey(long h, CFxParam p) {
        return st(h).str("key");
    }

    @Implementation
    protected static void CFxParam_setValue(long h, CFxParam p, long value, CVariant vp) {
        st(h).sub("value", "CVariant").copyFrom(StandInModel.struct(value));
    }

    @Implementation
    protected static long CFxParam_getValue(long h, CFxParam p) {
        return sub(h, "value", "CVariant");
    }

    // ---------------------------------------------------------------- key frames of an effect

    static StandInModel.Struct param(StandInModel.Struct frame, String key) {
        for (StandInModel.Struct p : frame.items) {
            if (key != null && key.equals(p.str("key"))) {
                return p;
            }
        }
        return null;
    }

    @Implementation
    protected static long CFxKeyFrame_getParamByKey(long h, CFxKeyFrame k, String key) {
        return StandInModel.handleOf(param(st(h), key));
    }

    @Implementation
    protected static void CFxKeyFrame_copyTo(long h, CFxKeyFrame k, long o, CFxKeyFrame op) {
        assignAll(o, h);
    }

    @Implementation
    protected static void CFxParam_copyTo(long h, CFxParam p, long o, CFxParam op) {
        assignAll(o, h);
    }

    // ---------------------------------------------------------------- float key frames (transform, opacity)

    static int indexOfOffset(List<StandInModel.Struct> items, long offset) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).l("frameOffset") == offset) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected static void FloatKeyFrames_addKeyFrame(long h, FloatKeyFrames k, long f, FloatKeyFrame fp) {
        StandInModel.Struct frame = StandInModel.struct(f);
        if (frame == null) {
            return;
        }
        List<StandInModel.Struct> items = st(h).items;
        int old = indexOfOffset(items, frame.l("frameOffset"));
        if (old >= 0) {
            items.remove(old);
        }
        items.add(frame.copy());
        items.sort((a, b) -> Long.compare(a.l("frameOffset"), b.l("frameOffset")));
    }

    @Implementation
    protected static void FloatKeyFrames_removeKeyFrameByOffset(long h, FloatKeyFrames k, long offset) {
        List<StandInModel.Struct> items = st(h).items;
        int i = indexOfOffset(items, offset);
        if (i >= 0) {
            items.remove(i);
        }
    }

    @Implementation
    protected static void FloatKeyFrames_clear(long h, FloatKeyFrames k) {
        st(h).items.clear();
    }

    @Implementation
    protected static int FloatKeyFrames_getKeyFrameCount(long h, FloatKeyFrames k) {
        return st(h).items.size();
    }

    @Implementation
    protected static long FloatKeyFrames_getKeyFrame(long h, FloatKeyFrames k, int i) {
        List<StandInModel.Struct> items = st(h).items;
        return i < 0 || i >= items.size() ? 0 : StandInModel.handleOf(items.get(i));
    }

    // ---------------------------------------------------------------- HSL mappings (image quality)

    static int indexOfColor(List<StandInModel.Struct> items, int color) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).i("nColor") == color) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected static void HslMappings_addMapping(long h, HslMappings m, long o, HslMapping op) {
        StandInModel.Struct mapping = StandInModel.struct(o);
        if (mapping == null) {
            return;
        }
        List<StandInModel.Struct> items = st(h).items;
        int old = indexOfColor(items, mapping.i("nColor"));
        if (old >= 0) {
            items.set(old, mapping.copy());
        } else {
            items.add(mapping.copy());
        }
    }

    @Implementation
    protected static void HslMappings_removeMappingByColor(long h, HslMappings m, int color) {
        List<StandInModel.Struct> items = st(h).items;
        int i = indexOfColor(items, color);
        if (i >= 0) {
            items.remove(i);
        }
    }

    @Implementation
    protected static int HslMappings_getMappingCount(long h, HslMappings m) {
        return st(h).items.size();
    }

    @Implementation
    protected static long HslMappings_getMapping(long h, HslMappings m, int i) {
        List<StandInModel.Struct> items = st(h).items;
        return i < 0 || i >= items.size() ? 0 : StandInModel.handleOf(items.get(i));
    }

    // ---------------------------------------------------------------- CG settings

    static StandInModel.CGSettings cg(long h) {
        return StandInModel.get(h, StandInModel.CGSettings.class);
    }

    @Implementation
    protected static long createCGSettings() {
        StandInModel.CGSettings s = new StandInModel.CGSettings();
        s.id = StandInModel.newId();
        StandInModel.TABLE.put(s.id, s);
        return s.id;
    }

    @Implementation
    protected static void destroyCGSettings(long h, ICGSettings s) {
        StandInModel.remove(h);
    }

    @Implementation
    protected static long ICGSettings_getOpacity(long h, ICGSettings s) {
        StandInModel.CGSettings c = cg(h);
        return c == null ? 0 : StandInModel.handleOf(c.opacity);
    }

    @Implementation
    protected static long ICGSettings_getTransformFactor(long h, ICGSettings s) {
        StandInModel.CGSettings c = cg(h);
        return c == null ? 0 : StandInModel.handleOf(c.transform);
    }

    @Implementation
    protected static void ICGSettings_setTransformFactor(long h, ICGSettings s, long o, TransformFactor op) {
        StandInModel.CGSettings c = cg(h);
        if (c != null) {
            c.transform.copyFrom(StandInModel.struct(o));
        }
    }

    @Implementation
    protected static int ICGSettings_getCGTextLayerCount(long h, ICGSettings s) {
        StandInModel.CGSettings c = cg(h);
        return c == null ? 0 : c.layers.size();
    }

    @Implementation
    protected static long ICGSettings_getCGTextLayer(long h, ICGSettings s, int i) {
        StandInModel.CGSettings c = cg(h);
        return c == null || i < 0 || i >= c.layers.size() ? 0 : StandInModel.handleOf(c.layers.get(i));
    }

    @Implementation
    protected static void ICGSettings_setCGTextLayer(long h, ICGSettings s, int i, long l, CGTextLayer lp) {
        StandInModel.CGSettings c = cg(h);
        if (c != null && i >= 0 && i < c.layers.size() && StandInModel.struct(l) != null) {
            c.layers.get(i).copyFrom(StandInModel.struct(l));
        }
    }

    @Implementation
    protected static void ICGSettings_copyTo(long h, ICGSettings s, long o, ICGSettings op) {
        StandInModel.CGSettings from = cg(h);
        StandInModel.CGSettings to = cg(o);
        if (from == null || to == null || from == to) {
            return;
        }
        to.opacity.copyFrom(from.opacity);
        to.transform.copyFrom(from.transform);
        to.layers.clear();
        for (StandInModel.Struct l : from.layers) {
            to.layers.add(l.copy());
        }
        to.autoGeneration = from.autoGeneration;
    }

    @Implementation
    protected static boolean ICGSettings_getAutoGeneration(long h, ICGSettings s) {
        StandInModel.CGSettings c = cg(h);
        return c != null && c.autoGeneration;
    }

    @Implementation
    protected static void ICGSettings_setAutoGeneration(long h, ICGSettings s, boolean b) {
        StandInModel.CGSettings c = cg(h);
        if (c != null) {
            c.autoGeneration = b;
        }
    }

    /** The settings each CG media is edited with between openEditSession and commitChange. */
    static final Map<Long, StandInModel.CGSettings> PENDING = new ConcurrentHashMap<>();

    static StandInModel.CGSettings pending(StandInModel.Media m) {
        return m == null ? null : PENDING.get(m.id);
    }

    @Implementation
    protected static int ICGMedia_openEditSession(long h, ICGMedia m) {
        StandInModel.Media md = StandInEngine.media(h);
        if (md == null || md.cg == null) {
            return -1;
        }
        StandInModel.CGSettings copy = cg(createCGSettings());
        ICGSettings_copyTo(md.cg.id, null, copy.id, null);
        PENDING.put(md.id, copy);
        return 0;
    }

    @Implementation
    protected static boolean ICGMedia_isEditSessionOpened(long h, ICGMedia m) {
        return pending(StandInEngine.media(h)) != null;
    }

    @Implementation
    protected static void ICGMedia_setCGSettings(long h, ICGMedia m, long s, ICGSettings sp) {
        StandInModel.Media md = StandInEngine.media(h);
        StandInModel.CGSettings target = pending(md);
        if (target == null && md != null) {
            target = md.cg;
        }
        if (target != null) {
            ICGSettings_copyTo(s, null, target.id, null);
        }
    }

    @Implementation
    protected static int ICGMedia_commitChange(long h, ICGMedia m) {
        StandInModel.Media md = StandInEngine.media(h);
        StandInModel.CGSettings p = pending(md);
        if (p == null) {
            return -1;
        }
        ICGSettings_copyTo(p.id, null, md.cg.id, null);
        PENDING.remove(md.id);
        return 0;
    }

    @Implementation
    protected static void ICGMedia_getMediaInfo(long h, ICGMedia m, long info, SCGMediaInfo ip) {
        StandInModel.Media md = StandInEngine.media(h);
        if (md != null) {
            StandInModel.Project p = StandInEngine.project;
            st(info).set("eMediaType", md.type).set("nDuration", md.duration)
                    .set("nWidth", p == null ? 0 : p.c.setting.i("nWidth")).set("nHeight", p == null ? 0 : p.c.setting.i("nHeight"));
        }
    }

    @Implementation
    protected static int ICGMedia_getBounds(long h, ICGMedia m, long time, Rational tp, long rect, Rect rp) {
        StandInModel.Media md = StandInEngine.media(h);
        StandInModel.Project p = StandInEngine.project;
        if (md == null || p == null) {
            return -1;
        }
        int w = p.c.setting.i("nWidth");
        int hgt = p.c.setting.i("nHeight");
        st(rect).set("nLeft", 0).set("nTop", 0).set("nRight", w).set("nBottom", hgt);
        return 0;
    }
}
