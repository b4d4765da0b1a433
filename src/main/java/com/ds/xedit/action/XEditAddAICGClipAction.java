/*
 * Asks the engine to add subtitle clips built from a source clip, a list of texts and a floor
 * template. It then refreshes the timeline track the clips landed on and reports success or
 * failure through the consumer. setParams must supply the inputs before onDo runs.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class XEditAddAICGClipAction extends XEditBaseAction {

    private XEditClipSource clipSource;
    private List<XEditMedia.AIText> texts;
    private XEditCGFloorTemplate cgFloorTemplate;

    public XEditAddAICGClipAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }

    public void setParams(XEditClipSource clipSource, List<XEditMedia.AIText> texts, XEditCGFloorTemplate cgFloorTemplate) {
        this.clipSource = clipSource;
        this.texts = texts;
        this.cgFloorTemplate = cgFloorTemplate;
    }

    @Override
    protected void onUIDo(final Consumer<Boolean> consumer) {
        // Relies on trackId having been set by onDo beforehand.
        updateTrack();
        resultCall(consumer, true);
    }

    @Override
    public void onDo(final Consumer<Boolean> consumer) {
        // A null or empty result is reported as false. Otherwise trackId is taken from the first
        // returned clip before the UI refresh, so the refresh targets that clip's track.
        List<XEditClipSource> clipSources = XEditEngine.getInstance().addAICGClips(clipSource, texts, cgFloorTemplate);
        if (clipSources != null && !clipSources.isEmpty()) {
            if (clipSources.size() > 0) {
                trackId = clipSources.get(0).getTrackId();
                onUIDo(consumer);
            }
        } else {
            resultCall(consumer, false);
        }
    }

    @Override
    public String getErrorDescription() {
        return "添加字幕失败";
    }
}
