package com.ds.xedit.jni;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's effects behind xeditJNI, for ShadowXeditJNI under the host:
 * a clip's filters and enter/exit animations with their key frames, transitions between two clips
 * of a track, effect layers with their effects, and the project's watermarks. Each effect keeps
 * its effect id, offset, duration and parameters in the model; nothing is rendered.
 */
@Implements(xeditJNI.class)
class StandInEffects extends StandInTimeline {

    static StandInModel.Fx fx(long h) {
        return StandInEngine.fx(h);
    }

    static StandInModel.Fx newFx(int kind, String fxId, long offset, long duration) {
        StandInModel.Fx f = new StandInModel.Fx();
        f.id = StandInModel.newId();
        f.kind = kind;
        f.fxId = fxId;
        f.offset = offset;
        f.duration = duration;
        StandInModel.TABLE.put(f.id, f);
        return f;
    }

    static long at(List<StandInModel.Fx> list, int i) {
        return i < 0 || i >= list.size() ? 0 : list.get(i).id;
    }

    static long byId(List<StandInModel.Fx> list, long id) {
        for (StandInModel.Fx f : list) {
            if (f.id == id) {
                return id;
            }
        }
        return 0;
    }

    static int removeById(List<StandInModel.Fx> list, long id) {
        return list.removeIf(f -> f.id == id) ? 0 : -1;
    }

    // ---------------------------------------------------------------- common to every effect

    @Implementation
    protected static long IFx_getId(long h, IFx f) {
        StandInModel.Fx x = fx(h);
        return x == null ? 0 : x.id;
    }

    @Implementation
    protected static String IFx_getFxId(long h, IFx f) {
        StandInModel.Fx x = fx(h);
        return x == null ? null : x.fxId;
    }

    static long duration(long h) {
        StandInModel.Fx x = fx(h);
        return x == null ? 0 : x.duration;
    }

    @Implementation
    protected static long IFxFilter_getDuration(long h, IFxFilter f) {
        return duration(h);
    }

    @Implementation
    protected static long IFxAnimation_getDuration(long h, IFxAnimation f) {
        return duration(h);
    }

    @Implementation
    protected static long IFxLayerEffect_getDuration(long h, IFxLayerEffect f) {
        return duration(h);
    }

    @Implementation
    protected static long IFxLayerEffect_getOffsetOnTrack(long h, IFxLayerEffect f) {
        StandInModel.Fx x = fx(h);
        return x == null ? 0 : x.offset;
    }

    @Implementation
    protected static int IFxCommon_getKeyFrameCount(long h, IFxCommon f) {
        StandInModel.Fx x = fx(h);
        return x == null ? 0 : x.keyFrames.size();
    }

    @Implementation
    protected static long IFxCommon_getKeyFrame(long h, IFxCommon f, int i) {
        StandInModel.Fx x = fx(h);
        return x == null || i < 0 || i >= x.keyFrames.size() ? 0 : StandInModel.handleOf(x.keyFrames.get(i));
    }

    // ---------------------------------------------------------------- clip filters and animations

    static long addFilter(long clipId, String name) {
        StandInModel.Clip c = clip(clipId);
        if (c == null || !StandInTemplates.loaded("Fx", name)) {
            return 0;
        }
        StandInModel.Fx f = newFx(StandInModel.Fx.FILTER, name, 0, c.duration);
        c.filters.add(f);
        return f.id;
    }

    @Implementation
    protected static long IClip_addFilter__SWIG_0(long h, IClip c, String name, boolean sprite) {
        return addFilter(h, name);
    }

    @Implementation
    protected static long IClip_addFilter__SWIG_1(long h, IClip c, String name) {
        return addFilter(h, name);
    }

    @Implementation
    protected static int IClip_getFilterCount(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.filters.size();
    }

    @Implementation
    protected static long IClip_getFilter(long h, IClip c, int i) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : at(cl.filters, i);
    }

    @Implementation
    protected static int IClip_removeFilterById__SWIG_0(long h, IClip c, long id, boolean sprite) {
        return IClip_removeFilterById__SWIG_1(h, c, id);
    }

    @Implementation
    protected static int IClip_removeFilterById__SWIG_1(long h, IClip c, long id) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? -1 : removeById(cl.filters, id);
    }

    static long addAnimation(long clipId, String name) {
        StandInModel.Clip c = clip(clipId);
        if (c == null || !StandInTemplates.loaded("Fx", name)) {
            return 0;
        }
        StandInModel.Fx f = newFx(StandInModel.Fx.ANIMATION, name, 0, Math.min(c.duration, StandInMediaReader.UNITS_PER_SECOND / 2));
        c.animations.add(f);
        return f.id;
    }

    @Implementation
    protected static long IClip_addAnimation__SWIG_0(long h, IClip c, String name, boolean sprite) {
        return addAnimation(h, name);
    }

    @Implementation
    protected static long IClip_addAnimation__SWIG_1(long h, IClip c, String name) {
        return addAnimation(h, name);
    }

    @Implementation
    protected static int IClip_getAnimationCount(long h, IClip c) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : cl.animations.size();
    }

    @Implementation
    protected static long IClip_getAnimation(long h, IClip c, int i) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? 0 : at(cl.animations, i);
    }

    @Implementation
    protected static int IClip_removeAnimationById__SWIG_0(long h, IClip c, long id, boolean sprite) {
        return IClip_removeAnimationById__SWIG_1(h, c, id);
    }

    @Implementation
    protected static int IClip_removeAnimationById__SWIG_1(long h, IClip c, long id) {
        StandInModel.Clip cl = clip(h);
        return cl == null ? -1 : removeById(cl.animations, id);
    }

    static int animationDuration(long clipId, long id, long duration) {
        StandInModel.Clip c = clip(clipId);
        StandInModel.Fx f = fx(id);
        if (c == null || f == null || byId(c.animations, id) == 0 || duration < 0 || duration > c.duration) {
            return -1;
        }
        f.duration = duration;
        return 0;
    }

    @Implementation
    protected static int IClip_changeAnimationDuration__SWIG_0(long h, IClip c, long id, long duration, boolean b) {
        return animationDuration(h, id, duration);
    }

    @Implementation
    protected static int IClip_changeAnimationDuration__SWIG_1(long h, IClip c, long id, long duration) {
        return animationDuration(h, id, duration);
    }

    // ---------------------------------------------------------------- transitions between clips

    /** The proxy names the transition's length in milliseconds (milSecDuration). */
    static long addTransition(long h, String name, long fore, long back, long milSecDuration) {
        long duration = StandInMediaReader.fromMilSec(milSecDuration);
        StandInModel.Track t = track(h);
        StandInModel.Clip a = clip(fore);
        StandInModel.Clip b = clip(back);
        if (t == null || a == null || b == null || !StandInTemplates.loaded("Fx", name) || !t.clips.contains(a) || !t.clips.contains(b)
                || duration <= 0 || duration > Math.min(a.duration, b.duration)) {
            return 0;
        }
        t.transitions.removeIf(f -> f.refFore == fore);
        StandInModel.Fx f = newFx(StandInModel.Fx.TRANSITION, name, a.end() - duration, duration);
        f.refFore = fore;
        f.refBack = back;
        durationParam(f);
        t.transitions.add(f);
        return f.id;
    }

    /** A transition shows its duration as its "duration" parameter too. */
    static void durationParam(StandInModel.Fx f) {
        StandInModel.Struct p = make("CFxParam").set("key", "duration");
        p.sub("value", "CVariant").set("type", 2).set("value", (int) f.duration);
        f.params.put("duration", p);
    }

    @Implementation
    protected static long ITrack_addClipTransition__SWIG_0(long h, ITrack t, String name, long fore, long back, long duration, boolean b) {
        return addTransition(h, name, fore, back, duration);
    }

    @Implementation
    protected static long ITrack_addClipTransition__SWIG_1(long h, ITrack t, String name, long fore, long back, long duration) {
        return addTransition(h, name, fore, back, duration);
    }

    @Implementation
    protected static int ITrack_getClipTransitionCount(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        return tr == null ? 0 : tr.transitions.size();
    }

    @Implementation
    protected static long ITrack_getClipTransition(long h, ITrack t, int i) {
        StandInModel.Track tr = track(h);
        return tr == null ? 0 : at(tr.transitions, i);
    }

    @Implementation
    protected static long ITrack_getClipTransitionByRefForeClipId(long h, ITrack t, long clipId) {
        StandInModel.Track tr = track(h);
        if (tr != null) {
            for (StandInModel.Fx f : tr.transitions) {
                if (f.refFore == clipId) {
                    return f.id;
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static int ITrack_removeClipTransitionById__SWIG_0(long h, ITrack t, long id, boolean thin) {
        return ITrack_removeClipTransitionById__SWIG_1(h, t, id);
    }

    @Implementation
    protected static int ITrack_removeClipTransitionById__SWIG_1(long h, ITrack t, long id) {
        StandInModel.Track tr = track(h);
        return tr == null ? -1 : removeById(tr.transitions, id);
    }

    /** The proxy names the transition's length in milliseconds (milSecDurationChangeTo). */
    static int transitionDuration(long id, long milSecDurationChangeTo) {
        long duration = StandInMediaReader.fromMilSec(milSecDurationChangeTo);
        StandInModel.Fx f = fx(id);
        StandInModel.Clip a = f == null ? null : clip(f.refFore);
        StandInModel.Clip b = f == null ? null : clip(f.refBack);
        if (a == null || b == null || duration <= 0 || duration > Math.min(a.duration, b.duration)) {
            return -1;
        }
        f.duration = duration;
        f.offset = a.end() - duration;
        durationParam(f);
        return 0;
    }

    @Implementation
    protected static int ITrack_changeClipTransitionDuration__SWIG_0(long h, ITrack t, long id, long duration, boolean b) {
        return transitionDuration(id, duration);
    }

    @Implementation
    protected static int ITrack_changeClipTransitionDuration__SWIG_1(long h, ITrack t, long id, long duration) {
        return transitionDuration(id, duration);
    }

    @Implementation
    protected static long IFxClipTransition_getParamByKey(long h, IFxClipTransition f, String key) {
        StandInModel.Fx x = fx(h);
        return x == null ? 0 : StandInModel.handleOf(x.params.get(key));
    }

    // ---------------------------------------------------------------- effect layers

    static StandInModel.Layer layer(long h) {
        return StandInModel.get(h, StandInModel.Layer.class);
    }

    static long addLayer(long h) {
        StandInModel.Track t = track(h);
        if (t == null) {
            return 0;
        }
        StandInModel.Layer l = new StandInModel.Layer();
        l.id = StandInModel.newId();
        t.layers.add(l);
        StandInModel.TABLE.put(l.id, l);
        return l.id;
    }

    @Implementation
    protected static long ITrack_addEffectLayer__SWIG_0(long h, ITrack t, boolean b) {
        return addLayer(h);
    }

    @Implementation
    protected static long ITrack_addEffectLayer__SWIG_1(long h, ITrack t) {
        return addLayer(h);
    }

    @Implementation
    protected static int ITrack_getEffectLayerCount(long h, ITrack t) {
        StandInModel.Track tr = track(h);
        return tr == null ? 0 : tr.layers.size();
    }

    @Implementation
    protected static long ITrack_getEffectLayer(long h, ITrack t, int i) {
        StandInModel.Track tr = track(h);
        return tr == null || i < 0 || i >= tr.layers.size() ? 0 : tr.layers.get(i).id;
    }

    @Implementation
    protected static long ITrack_getEffectLayerById(long h, ITrack t, long id) {
        StandInModel.Track tr = track(h);
        return tr != null && tr.layers.contains(layer(id)) ? id : 0;
    }

    @Implementation
    protected static long IFxEffectLayer_getId(long h, IFxEffectLayer l) {
        StandInModel.Layer x = layer(h);
        return x == null ? 0 : x.id;
    }

    @Implementation
    protected static void IFxEffectLayer_disable(long h, IFxEffectLayer l) {
        StandInModel.Layer x = layer(h);
        if (x != null) {
            x.disabled = true;
        }
    }

    @Implementation
    protected static void IFxEffectLayer_enable(long h, IFxEffectLayer l) {
        StandInModel.Layer x = layer(h);
        if (x != null) {
            x.disabled = false;
        }
    }

    @Implementation
    protected static void IFxEffectLayer_hide(long h, IFxEffectLayer l) {
        StandInModel.Layer x = layer(h);
        if (x != null) {
            x.hidden = true;
        }
    }

    @Implementation
    protected static boolean IFxEffectLayer_isHidden(long h, IFxEffectLayer l) {
        StandInModel.Layer x = layer(h);
        return x != null && x.hidden;
    }

    /** Whether [offset, offset + duration) is free on the layer, but for the effect skip. */
    static boolean free(StandInModel.Layer l, long offset, long duration, long skip) {
        for (StandInModel.Fx f : l.effects) {
            if (f.id != skip && offset < f.offset + f.duration && f.offset < offset + duration) {
                return false;
            }
        }
        return true;
    }

    @Implementation
    protected static long IFxEffectLayer_addEffect__SWIG_0(long h, IFxEffectLayer l, String name, long offset, long duration) {
        StandInModel.Layer x = layer(h);
        if (x == null || !StandInTemplates.loaded("Fx", name) || offset < 0 || duration <= 0 || !free(x, offset, duration, 0)) {
            return 0;
        }
        StandInModel.Fx f = newFx(StandInModel.Fx.LAYER_EFFECT, name, offset, duration);
        x.effects.add(f);
        return f.id;
    }

    @Implementation
    protected static int IFxEffectLayer_addEffect__SWIG_1(long h, IFxEffectLayer l, long e, IFxLayerEffect ep, long offset) {
        StandInModel.Layer x = layer(h);
        StandInModel.Fx f = fx(e);
        if (x == null || f == null || offset < 0 || !free(x, offset, f.duration, f.id)) {
            return -1;
        }
        f.offset = offset;
        if (!x.effects.contains(f)) {
            x.effects.add(f);
        }
        return 0;
    }

    @Implementation
    protected static long IFxEffectLayer_popEffect(long h, IFxEffectLayer l, long id) {
        StandInModel.Layer x = layer(h);
        return x != null && removeById(x.effects, id) == 0 ? id : 0;
    }

    @Implementation
    protected static int IFxEffectLayer_removeEffectById(long h, IFxEffectLayer l, long id) {
        StandInModel.Layer x = layer(h);
        return x == null ? -1 : removeById(x.effects, id);
    }

    @Implementation
    protected static int IFxEffectLayer_getEffectCount(long h, IFxEffectLayer l) {
        StandInModel.Layer x = layer(h);
        return x == null ? 0 : x.effects.size();
    }

    @Implementation
    protected static long IFxEffectLayer_getEffect(long h, IFxEffectLayer l, int i) {
        StandInModel.Layer x = layer(h);
        return x == null ? 0 : at(x.effects, i);
    }

    @Implementation
    protected static long IFxEffectLayer_getEffectById(long h, IFxEffectLayer l, long id) {
        StandInModel.Layer x = layer(h);
        return x == null ? 0 : byId(x.effects, id);
    }

    @Implementation
    protected static int IFxEffectLayer_changeEffectProperties(long h, IFxEffectLayer l, long id, long offset, long duration) {
        StandInModel.Layer x = layer(h);
        StandInModel.Fx f = fx(id);
        if (x == null || f == null || byId(x.effects, id) == 0 || offset < 0 || duration <= 0 || !free(x, offset, duration, id)) {
            return -1;
        }
        f.offset = offset;
        f.duration = duration;
        return 0;
    }

    // ---------------------------------------------------------------- watermarks

    static StandInModel.Watermark watermark(long h) {
        return StandInModel.get(h, StandInModel.Watermark.class);
    }

    @Implementation
    protected static long ITimeLine_addWatermark(long h, ITimeLine t, long mediaId) {
        if (StandInEngine.project == null || media(mediaId) == null) {
            return 0;
        }
        StandInModel.Watermark w = new StandInModel.Watermark();
        w.id = StandInModel.newId();
        w.mediaId = mediaId;
        StandInEngine.c().watermarks.add(w);
        StandInModel.TABLE.put(w.id, w);
        return w.id;
    }

    @Implementation
    protected static int ITimeLine_getWatermarkCount(long h, ITimeLine t) {
        return StandInEngine.c().watermarks.size();
    }

    @Implementation
    protected static long ITimeLine_getWatermark(long h, ITimeLine t, int i) {
        List<StandInModel.Watermark> list = StandInEngine.c().watermarks;
        return i < 0 || i >= list.size() ? 0 : list.get(i).id;
    }

    @Implementation
    protected static long ITimeLine_getWatermarkById(long h, ITimeLine t, long id) {
        return StandInEngine.c().watermarks.contains(watermark(id)) ? id : 0;
    }

    @Implementation
    protected static int ITimeLine_removeWatermarkById(long h, ITimeLine t, long id) {
        return StandInEngine.c().watermarks.remove(watermark(id)) ? 0 : -1;
    }

    @Implementation
    protected static int ITimeLine_transformWatermark(long h, ITimeLine t, long id, long f, TransformFactor fp) {
        StandInModel.Watermark w = watermark(id);
        if (w == null || StandInModel.struct(f) == null) {
            return -1;
        }
        w.transform.copyFrom(StandInModel.struct(f));
        return 0;
    }

    @Implementation
    protected static int ITimeLine_changeWatermarkOpacity(long h, ITimeLine t, long id, long o, Opacity op) {
        StandInModel.Watermark w = watermark(id);
        if (w == null || StandInModel.struct(o) == null) {
            return -1;
        }
        w.opacity.copyFrom(StandInModel.struct(o));
        return 0;
    }

    @Implementation
    protected static long IWatermark_getId(long h, IWatermark w) {
        StandInModel.Watermark x = watermark(h);
        return x == null ? 0 : x.id;
    }

    @Implementation
    protected static long IWatermark_getRefMediaId(long h, IWatermark w) {
        StandInModel.Watermark x = watermark(h);
        return x == null ? 0 : x.mediaId;
    }

    @Implementation
    protected static long IWatermark_getTransformFactor(long h, IWatermark w) {
        StandInModel.Watermark x = watermark(h);
        return x == null ? 0 : StandInModel.handleOf(x.transform);
    }

    @Implementation
    protected static long IWatermark_getOpacity(long h, IWatermark w) {
        StandInModel.Watermark x = watermark(h);
        return x == null ? 0 : StandInModel.handleOf(x.opacity);
    }
}
