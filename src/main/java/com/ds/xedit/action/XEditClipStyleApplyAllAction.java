/*
 * Copies the selected clip's picture style to every clip. The engine applies it in onDo, and only
 * on success does onUIDo set the same style ids on each clip item in the adapter the timeline
 * returns for the source clip. The constructor takes the selected track item as the source clip
 * and catches and prints any cast or lookup failure.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.ui.adapter.XEditTrackAdapter;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 画面风格应用到全部片段
 */
public class XEditClipStyleApplyAllAction extends XEditBaseAction {

    /**
     * 提供画面风格数据的选中片段
     */
    private XEditClipSource changeClipSource;

    public XEditClipStyleApplyAllAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);

        try {
            changeClipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
            trackId = changeClipSource.getTrackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        //更新视图画面风格数据
        XEditTrackAdapter adapter = timeLineView.getTrackAdapter(changeClipSource);
        // With no adapter there is no view data to update, and the action still reports true.
        if (adapter != null) {
            List<XEditITrackItem> items = adapter.getData();
            for (XEditITrackItem iTrackItem : items) {
                // Items that are not XEditClipSource are passed over.
                if (iTrackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) iTrackItem;
                    clipSource.setStyleIds(changeClipSource.getStyleIds());
                }
            }
        }

        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        boolean isComplete = XEditEngine.getInstance().allClipApplySameStyles(changeClipSource);
        if (isComplete) {
            onUIDo(result);
        } else {
            // A failed engine call reports false and leaves the adapter's clips unchanged.
            resultCall(result, false);
        }
    }


    @Override
    public String getErrorDescription() {
        return "应用到全部片段失败";
    }

}
