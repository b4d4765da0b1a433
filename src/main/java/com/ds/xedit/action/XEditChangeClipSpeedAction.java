/*
 * Changes the playback speed or speed-ramp curve of the selected timeline clip as one undoable
 * step. beginChange opens an engine action session. Each changeSpeed or changeSpeedRamping call
 * edits the clip inside that session and redraws the affected tracks. endChange either closes an
 * untouched session or passes the action to XEditActionManager, and onDo then closes the session.
 * Successful edits are counted, and every track the clip occupies is gathered so undo and redo can
 * redraw them; because the engine may place the clip on another track after its length changes,
 * trackId is moved to follow the clip.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.SpeedRamping;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XEditChangeClipSpeedAction extends XEditBaseAction {

    /**
     * Number of engine edits that succeeded in this session; zero means endChange has nothing to
     * record.
     */
    private int doSuccessCount;
    /**
     * Every track id the clip has occupied during the session, starting with its original track;
     * undo and redo redraw each one when the clip is off the main track.
     */
    private Set<Long> trackIds;

    private XEditClipSource changeClipSource;
    /**
     * Main-track edits shift other content, so the success paths also redraw every other track and
     * all layers.
     */
    private boolean clipIsInMainTrack;

    public XEditChangeClipSpeedAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);

        this.doSuccessCount = 0;
        this.trackIds = new HashSet<>();

        // If the selection is missing or is not an XEditClipSource, the call or cast throws, the
        // trace is printed and the fields keep their defaults.
        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            this.trackId = changeClipSource.getTrackId();
            this.clipIsInMainTrack = (trackId == XEditEngine.getInstance().getMainTrackId());
            this.trackIds.add(trackId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    public void changeSpeed(float speed) {
        // Measured without the current speed or ramp, so dividing by the new speed gives the
        // resulting length. Example: original 10 at speed 8 floors to 1, which is below the
        // minimum of 2, so speed becomes 10 / 2 = 5 and the clip ends exactly 2 long.
        float originClipDuration = XEditEngine.getInstance().getClipDurationWithoutSpeedRateAndSpeedRamping(changeClipSource);
        long newClipDuration = (long) Math.floor(originClipDuration / speed);
        if (newClipDuration < 2) {
            XEditToastHelper.getInstance().showError(context, "当前片段不可调整");
            speed = originClipDuration / 2.0f;
        }

        // The engine returns -1 on failure, otherwise the id of the track that now holds the clip.
        long success = XEditEngine.getInstance().changeClipSpeedRate(changeClipSource, speed, clipIsInMainTrack);
        if (success != -1) {
            doSuccessCount++;
            trackIds.add(success);

            if (clipIsInMainTrack) {
                updateAllTrackExcept(trackId, false);
                updateAllLayer(false);
            }

            // Same track: redraw it in place. Different track: redraw the old track without the
            // clip, draw the new one, then retarget trackId so later edits and redraws follow the
            // clip.
            if (success == trackId) {
                timeLineView.updateClipSpeedUI(trackId, getClipItems(trackId), changeClipSource, false);
            } else {
                timeLineView.updateTrackUI(trackId, getClipItems(trackId), false);
                timeLineView.updateClipSpeedUI(success, getClipItems(success), changeClipSource, false);
                trackId = success;
            }

            // Read after getClipItems has swapped in the engine's current clip instance, so offset
            // and duration reflect the new speed.
            long startTime = changeClipSource.getOffsetOnTrack();
            long endTime = startTime + changeClipSource.getDuration();
            timeLineView.autoPlay(startTime, endTime, false);
        }
        else {
            // On failure the track is redrawn from engine state with the last flag set, then an
            // error is shown.
            timeLineView.updateClipSpeedUI(trackId, getClipItems(trackId), changeClipSource, true);
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
        }
    }

    public void changeSpeedRamping(SpeedRamping speedRamping) {
        // Same flow as changeSpeed, but with no minimum-length clamp beforehand; a very short
        // result is only reported after the edit has been applied.
        long success = XEditEngine.getInstance().changeClipSpeedRamping(changeClipSource, speedRamping, clipIsInMainTrack);
        if (success != -1) {
            doSuccessCount++;
            trackIds.add(success);

            if (clipIsInMainTrack) {
                updateAllTrackExcept(trackId, false);
                updateAllLayer(false);
            }

            if (success == trackId) {
                timeLineView.updateClipSpeedUI(success, getClipItems(success), changeClipSource, false);
            } else {
                timeLineView.updateTrackUI(trackId, getClipItems(trackId), false);
                timeLineView.updateClipSpeedUI(success, getClipItems(success), changeClipSource, false);
                trackId = success;
            }

            long startTime = changeClipSource.getOffsetOnTrack();
            long endTime = startTime + changeClipSource.getDuration();
            timeLineView.autoPlay(startTime, endTime, false);

            if (changeClipSource.getDuration() <= 2) {        //0.1s
                XEditToastHelper.getInstance().showText(context, "变速后时长小于等于0.1s，效果有差异");
            }
        } else {
            timeLineView.updateClipSpeedUI(trackId, getClipItems(trackId), changeClipSource, true);
            XEditToastHelper.getInstance().showError(context, getErrorDescription());
        }
    }

    public void endChange() {
        // With no successful edit the session is closed directly and nothing is handed to the
        // action manager.
        if (doSuccessCount == 0) {
            XEditEngine.getInstance().endActionSession();
        } else {
            XEditActionManager.getInstance().doAction(this);
        }
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> result) {
        // Main-track changes can move content on every track, so everything is redrawn; otherwise
        // only the tracks listed in trackIds are.
        if (clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(result, true);
        } else {
            for (long trackId : trackIds) {
                timeLineView.updateTrackUI(trackId, getClipItems(trackId), true);
            }

            resultCall(result, true);
        }
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> result) {
        if (clipIsInMainTrack) {
            updateAllTrack();
            updateAllLayer();
            resultCall(result, true);
        } else {
            for (long trackId : trackIds) {
                timeLineView.updateTrackUI(trackId, getClipItems(trackId), true);
            }

            resultCall(result, true);
        }
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        // Closes the session opened in beginChange; the result callback only fires when at least
        // one edit succeeded.
        XEditEngine.getInstance().endActionSession();

        if (doSuccessCount != 0) {
            resultCall(result, true);
        }
    }

    /**
     * Builds the display list for a track by putting an empty gap item before each clip. The first
     * gap runs from 0 to the first clip; each later gap runs from the previous clip's end to this
     * clip's start. Example: clips at 0 (length 10) and 15 (length 5) give gap(0,0), clip,
     * gap(10,5), clip. A null or empty track yields an empty list.
     */
    private List<XEditITrackItem> getClipItems(long trackId) {
        List<XEditClipSource> clipSources = XEditEngine.getInstance().getTrackClips(trackId);
        if (clipSources == null) clipSources = new ArrayList<>();

        List<XEditITrackItem> trackItems = new ArrayList<>();
        for (int i = 0; i < clipSources.size(); i++) {
            XEditClipSource currentClipSource = clipSources.get(i);
            // Replaces the stored clip with the engine's current instance, so offset and duration
            // read afterwards are up to date.
            if (currentClipSource.getClipId() == changeClipSource.getClipId()) {
                changeClipSource = currentClipSource;
            }

            XEditEmptySource emptySource;
            if (i == 0) {
                emptySource = new XEditEmptySource(0, currentClipSource.getOffsetOnTrack());
            } else {
                XEditITrackItem lastTrackItem = trackItems.get(trackItems.size() - 1);
                long offsetOnTrack = lastTrackItem.getOffsetOnTrack() + lastTrackItem.getDuration();
                long duration = currentClipSource.getOffsetOnTrack() - lastTrackItem.getOffsetOnTrack() - lastTrackItem.getDuration();
                emptySource = new XEditEmptySource(offsetOnTrack, duration);
            }

            trackItems.add(emptySource);
            trackItems.add(currentClipSource);
        }

        return trackItems;
    }

    @Override
    public String getErrorDescription() {
        return "调整变速失败";
    }
}
