/*
 * Adjusts the selected clip's volume, fade-in and fade-out inside one engine action session that
 * becomes a single undoable step. beginChange opens the session. Each setter edits the engine,
 * copies the new value onto the local clip and previews the affected span. endChange closes an
 * unused session or hands the action to XEditActionManager, and onDo then closes it.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

public class XEditChangeClipVolumeAction extends XEditBaseAction {
    /**
     * Counts successful engine edits; zero makes endChange close the session without recording.
     */
    private int doSuccessCount = 0;
    private XEditClipSource changeClipSource;

    public XEditChangeClipVolumeAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);

        // If the selection is missing or is not an XEditClipSource, the call or cast throws, the
        // trace is printed and the fields keep their defaults.
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void change(float newVolume) {
        boolean ok = XEditEngine.getInstance().changeClipVolume(changeClipSource, newVolume);
        if (ok) {
            // The local clip is only updated after the engine accepts the value, so both agree.
            changeClipSource.setVolume(newVolume);
            doSuccessCount++;

            long startTime = changeClipSource.getOffsetOnTrack();
            long endTime = startTime + changeClipSource.getDuration();
            // A volume change affects the whole clip, so the whole clip is previewed.
            timeLineView.autoPlay(startTime, endTime, false);
        } else {
            // On failure the volume panel is redrawn from the unchanged local clip and an error is
            // shown.
            timeLineView.updateClipVolumeUI();
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
        }
    }

    public void changeFadeIn(long duration) {
        boolean ok = XEditEngine.getInstance().changeClipVolumeFadeIn(changeClipSource, duration);
        if (ok) {
            changeClipSource.setFadeIn(duration);
            doSuccessCount++;

            long startTime = changeClipSource.getOffsetOnTrack();
            // Previews only the fade-in span at the clip start. Example: offset 100 with fade 20
            // plays 100 to 120.
            long endTime = startTime + duration;
            timeLineView.autoPlay(startTime, endTime, false);
        } else {
            timeLineView.updateClipVolumeUI();
            XEditToastHelper.getInstance().showError(context, "调整音量淡入时长失败");
        }
    }

    public void changeFadeOut(long duration) {
        boolean ok = XEditEngine.getInstance().changeClipVolumeFadeOut(changeClipSource, duration);
        if (ok) {
            changeClipSource.setFadeOut(duration);
            doSuccessCount++;

            long endTime = changeClipSource.getOffsetOnTrack() + changeClipSource.getDuration();
            // Previews only the fade-out span at the clip end. Example: offset 100, duration 50,
            // fade 20 plays 130 to 150.
            long startTime = endTime - duration;
            timeLineView.autoPlay(startTime, endTime, false);
        } else {
            timeLineView.updateClipVolumeUI();
            XEditToastHelper.getInstance().showError(context, "调整音量淡出时长失败");
        }
    }

    public void endChange() {
        // With no successful edit the session is closed directly and nothing is recorded.
        if (doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        // Closes the session opened in beginChange; the result callback only fires when an edit
        // succeeded.
        XEditEngine.getInstance().endActionSession();
        if (doSuccessCount != 0) {
            resultCall(result, true);
        }
    }

    @Override
    public String getErrorDescription() {
        return "调整音量失败";
    }
}
