package com.ds.xedit.jni;

/**
 * Stand-in for the native structs' constructors, used by StandInStructs under the host: the few
 * fields whose native default is not zero (full opacity, unit scale, unit denominator, normal
 * speed). Every other field starts at 0, false or null, as the engine's structs do.
 */
final class StandInStructDefaults {

    private StandInStructDefaults() {
    }

    static StandInModel.Struct of(String type) {
        StandInModel.Struct s = new StandInModel.Struct(type);
        switch (type) {
            case "Opacity":
                s.set("fOpacity", 1f);
                break;
            case "ScaleFactor":
                s.set("fX", 1f).set("fY", 1f);
                break;
            case "Rational":
                s.set("nDen", 1L);
                break;
            case "SpeedRamping":
                s.set("fSpeedBound", 1f);
                break;
            default:
                break;
        }
        return s;
    }
}
