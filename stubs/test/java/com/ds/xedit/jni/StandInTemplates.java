/*
 * Reads template description JSON files into per-kind lists of StandInModel structs, and answers
 * the native getter calls from those structs through Robolectric shadow methods. load parses a
 * file and converts it with fromJson, where nested objects become embedded structs, array elements
 * become a string list, and object elements become items. It then records the folder, uses the
 * folder name when no id is given, and replaces any earlier entry from the same folder. The lists
 * live in the shared LOADED map, and at and byId turn entries into handles through
 * StandInModel.handleOf while holding the class lock. Getters resolve through field, which drops a
 * get prefix, matches names ignoring case, and falls back to id, file or title. text, number,
 * decimal and flag then convert the value, and part hands out an embedded struct retyped to the
 * requested type.
 */
package com.ds.xedit.jni;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's template descriptions behind xeditJNI, for ShadowXeditJNI
 * under the host: a template (effect, CG baseplate, style and animator, font, sticker, footage,
 * music, background, watermark, speed curve) is loaded from the description file in its folder;
 * its id is the folder name (or the file's own id), and the description's getters read the file's
 * fields. Folders whose file is not a JSON object are not loaded, as the engine rejects them.
 */
@Implements(xeditJNI.class)
class StandInTemplates extends StandInEffects {

    static final Map<String, List<StandInModel.Struct>> LOADED = new LinkedHashMap<>();

    static synchronized List<StandInModel.Struct> kind(String kind) {
        List<StandInModel.Struct> list = LOADED.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            LOADED.put(kind, list);
        }
        return list;
    }

    /** Loads the description file of one template folder; a template loaded again replaces the old one. */
    static synchronized void load(String kind, String jsonPath) {
        if (jsonPath == null) {
            return;
        }
        File file = new File(jsonPath);
        JsonObject json;
        try {
            JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (!e.isJsonObject()) {
                return;
            }
            json = e.getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        File folder = file.getAbsoluteFile().getParentFile();
        StandInModel.Struct d = fromJson("I" + kind + "Description", json);
        d.set("folder", folder.getName());
        d.set("rootFolder", folder.getPath());
        if (d.str("id") == null) {
            d.set("id", folder.getName());
        }
        List<StandInModel.Struct> list = kind(kind);
        list.removeIf(o -> folder.getName().equals(o.str("folder")));
        list.add(d);
    }

    /** A struct holding the object's plain fields; its objects become embedded structs, its arrays items. */
    static StandInModel.Struct fromJson(String type, JsonObject json) {
        StandInModel.Struct s = new StandInModel.Struct(type);
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                s.s.put(e.getKey(), fromJson(e.getKey(), v.getAsJsonObject()));
            } else if (v.isJsonArray()) {
                List<String> values = new ArrayList<>();
                for (JsonElement item : (JsonArray) v) {
                    if (item.isJsonPrimitive()) {
                        values.add(item.getAsString());
                    } else if (item.isJsonObject()) {
                        // listed parts (a baseplate's text layers, an effect's effects) become items
                        s.items.add(fromJson("CGTextLayer", item.getAsJsonObject()));
                    }
                }
                s.set(e.getKey(), values);
            } else if (v.isJsonPrimitive()) {
                s.set(e.getKey(), v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsDouble()
                        : v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString());
            }
        }
        return s;
    }

    static synchronized long at(String kind, int i) {
        List<StandInModel.Struct> list = kind(kind);
        return i < 0 || i >= list.size() ? 0 : StandInModel.handleOf(list.get(i));
    }

    static synchronized long byId(String kind, String id) {
        for (StandInModel.Struct d : kind(kind)) {
            if (id != null && (id.equals(d.str("folder")) || id.equals(d.str("id")))) {
                return StandInModel.handleOf(d);
            }
        }
        return 0;
    }

    /** Whether a template of the kind was loaded: effects are applied by the id of a loaded template only. */
    static boolean loaded(String kind, String id) {
        return id != null && byId(kind, id) != 0;
    }

    static synchronized int count(String kind) {
        return kind(kind).size();
    }

    static synchronized void clear(String kind) {
        kind(kind).clear();
    }

    /** The field a getter reads: its name (case aside), "id" for the ids, "filename" or "file" for the file. */
    static Object field(StandInModel.Struct d, String getter) {
        String name = getter.startsWith("get") ? getter.substring(3) : getter;
        if (name.endsWith("Id") && !name.equals("Id")) {
            Object own = find(d, name);
            return own != null ? own : d.v.get("id");
        }
        Object v = find(d, name);
        if (v == null && name.equals("Filename")) {
            v = find(d, "file");
        }
        if (v == null && name.equals("Name")) {
            v = find(d, "title");
            if (v == null) {
                v = d.v.get("id");
            }
        }
        if (v instanceof List && !((List<?>) v).isEmpty()) {
            v = ((List<?>) v).get(0);
        }
        return v;
    }

    static Object find(StandInModel.Struct d, String name) {
        for (Map.Entry<String, Object> e : d.v.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    static String text(long h, String getter) {
        StandInModel.Struct d = StandInModel.struct(h);
        Object v = d == null ? null : field(d, getter);
        return v == null ? null : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }

    /** A number field; colours written as "#RRGGBB" or "#AARRGGBB" read as their ARGB value. */
    static long number(long h, String getter) {
        StandInModel.Struct d = StandInModel.struct(h);
        Object v = d == null ? null : field(d, getter);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            try {
                if (s.startsWith("#")) {
                    long c = Long.parseLong(s.substring(1), 16);
                    return s.length() == 7 ? (0xff000000L | c) : c;
                }
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static float decimal(long h, String getter) {
        StandInModel.Struct d = StandInModel.struct(h);
        Object v = d == null ? null : field(d, getter);
        return v instanceof Number ? ((Number) v).floatValue() : number(h, getter);
    }

    static boolean flag(long h, String getter) {
        StandInModel.Struct d = StandInModel.struct(h);
        Object v = d == null ? null : field(d, getter);
        return v instanceof Boolean ? (Boolean) v : v != null && number(h, getter) != 0;
    }

    // ---------------------------------------------------------------- parts of a description

    static long part(long h, String name, String type) {
        StandInModel.Struct d = StandInModel.struct(h);
        if (d == null) {
            return 0;
        }
        for (Map.Entry<String, StandInModel.Struct> e : d.s.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                e.getValue().type = type;
                return StandInModel.handleOf(e.getValue());
            }
        }
        return 0;
    }

    @Implementation
    protected static long ICGStyleDescription_getStyle(long h, ICGStyleDescription d) {
        long style = part(h, "style", "ICGStyle");
        return style != 0 ? style : h;
    }

    @Implementation
    protected static long ICGStyle_getDropShadow(long h, ICGStyle s) {
        long shadow = part(h, "dropShadow", "DropShadow");
        if (shadow == 0) {
            return 0;
        }
        StandInModel.Struct d = StandInModel.struct(shadow);
        for (String f : new String[]{"nColor", "fAngle", "fDistance", "fSize", "isDisabled"}) {
            if (!d.v.containsKey(f)) {
                Object v = find(d, f.substring(f.startsWith("is") ? 2 : 1));
                if (v != null) {
                    d.set(f, f.equals("nColor") ? (Object) number(shadow, f.substring(1)) : v);
                }
            }
        }
        return shadow;
    }

    @Implementation
    protected static long ISpeedRampingDescription_getCurve(long h, ISpeedRampingDescription d) {
        long curve = part(h, "curve", "ISpeedRampingCurve");
        return curve != 0 ? curve : h;
    }

    @Implementation
    protected static String ISpeedRampingCurve_getData(long h, ISpeedRampingCurve c) {
        String data = text(h, "data");
        return data != null ? data : text(h, "curveData");
    }

    @Implementation
    protected static int ISpeedRampingCurve_getType(long h, ISpeedRampingCurve c) {
        StandInModel.Struct d = StandInModel.struct(h);
        Object v = d == null ? null : (find(d, "type") != null ? find(d, "type") : find(d, "curveType"));
        if (v instanceof String) {
            for (ESpeedRampingCurveType t : ESpeedRampingCurveType.values()) {
                if (t.name().toLowerCase(Locale.ROOT).endsWith(((String) v).toLowerCase(Locale.ROOT))) {
                    return t.swigValue();
                }
            }
        }
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    @Implementation
    protected static int IFontDescription_getFilenameCount(long h, IFontDescription d) {
        StandInModel.Struct s = StandInModel.struct(h);
        Object v = s == null ? null : (find(s, "filenames") != null ? find(s, "filenames") : find(s, "filename"));
        return v instanceof List ? ((List<?>) v).size() : v == null ? 0 : 1;
    }

    @Implementation
    protected static String IFontDescription_getFilename(long h, IFontDescription d, int i) {
        StandInModel.Struct s = StandInModel.struct(h);
        Object v = s == null ? null : (find(s, "filenames") != null ? find(s, "filenames") : find(s, "filename"));
        if (v instanceof List) {
            List<?> list = (List<?>) v;
            return i < 0 || i >= list.size() ? null : String.valueOf(list.get(i));
        }
        return i == 0 && v != null ? String.valueOf(v) : null;
    }

    static long castFx(long h, String kind) {
        StandInModel.Struct d = StandInModel.struct(h);
        Object v = d == null ? null : find(d, "kind");
        return v == null || kind.equalsIgnoreCase(String.valueOf(v)) ? h : 0;
    }

    @Implementation
    protected static long IStaticFxDescription_dynamic_cast(long h, IFxDescription d) {
        return castFx(h, "static");
    }

    @Implementation
    protected static long IDynamicFxDescription_dynamic_cast(long h, IFxDescription d) {
        return castFx(h, "dynamic");
    }

    @Implementation
    protected static long IBasicFxDescription_dynamic_cast(long h, IFxDescription d) {
        return castFx(h, "basic");
    }

    @Implementation
    protected static int IStaticFxDescription_getEffectCount(long h, IStaticFxDescription d) {
        StandInModel.Struct s = StandInModel.struct(h);
        return s == null ? 0 : s.items.size();
    }
}
