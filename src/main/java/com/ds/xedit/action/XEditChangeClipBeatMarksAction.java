/*
 * Applies a new set of beat marks to the clip selected on the timeline. The constructor captures
 * the selected clip and its track, and setParams must supply the marks before onDo runs. onDo asks
 * the engine first, copies the marks onto the clip object and refreshes the beat-mark UI only when
 * the engine accepts them, and otherwise reports false.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditChangeClipBeatMarksAction extends XEditBaseAction {
    private long[] beatMarks;
    private XEditClipSource changeClipSource;

    public XEditChangeClipBeatMarksAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, XEditBaseAction.Type.TRACK);
        try {
            this.changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = this.changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getErrorDescription() {
        return "调整卡点失败";
    }

    /**
     * Keeps the array reference as given, so later changes the caller makes to the same array show
     * up here.
     */
    public void setParams(long[] beatMarks) {
        this.beatMarks = beatMarks;
    }

    @Override
    public void onDo(Consumer<Boolean> resultCall) {
        if (XEditEngine.getInstance().changeClipBeatMarks(this.changeClipSource, this.beatMarks)) {
            this.changeClipSource.setBeatMarks(this.beatMarks);
            onUIDo(resultCall);
            return;
        }
        resultCall(resultCall, false);
    }

    @Override
    protected void onUIDo(Consumer<Boolean> resultCall) {
        this.timeLineView.updateClipBeatMarkUI();
        resultCall(resultCall, true);
    }
}
