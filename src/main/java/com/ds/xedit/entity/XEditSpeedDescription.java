/*
 * Holds one speed-ramping effect: its id, name, curve type and curve data string. All four are set
 * in the constructor and are read only through getters.
 */
package com.ds.xedit.entity;

import com.ds.xedit.jni.ESpeedRampingCurveType;

public class XEditSpeedDescription {
    private String speedId;
    private String name;
    private ESpeedRampingCurveType curveType;
    private String curveData;

    public XEditSpeedDescription(String speedId, String name, ESpeedRampingCurveType curveType, String curveData) {
        this.speedId = speedId;
        this.name = name;
        this.curveType = curveType;
        this.curveData = curveData;
    }

    public String getSpeedId() {
        return speedId;
    }

    public String getName() {
        return name;
    }

    public ESpeedRampingCurveType getCurveType() {
        return curveType;
    }

    public String getCurveData() {
        return curveData;
    }
}
