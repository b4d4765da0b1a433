/*
 * Groups several watermark edits into one recorded action. beginChange opens an engine action
 * session. Each add, transform change or delete then calls the engine at once and, when it
 * succeeds, counts the success and refreshes the timeline. endChange either closes the session and
 * returns false when nothing succeeded, or hands this action to XEditActionManager and returns
 * true. Undo and redo only refresh the current frame.
 */
package com.ds.xedit.action;

import android.content.Context;

import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.jni.RotateFactor;
import com.ds.xedit.jni.ScaleFactor;
import com.ds.xedit.jni.TranslateFactor;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditTimeLineView;

import io.reactivex.functions.Consumer;

/**
 * 添加、删除、属性调整水印
 */
public class XEditChangeWatermarksAction extends XEditBaseAction {

    /**
     * 成功次数
     * 水印属性修改不管连续调整多少次都算作一次。
     */
    private int doSuccessCount;

    public XEditChangeWatermarksAction(Context context, XEditTimeLineView timeLineView) {
        super(context, timeLineView, Type.TRACK);
    }


    /**
     * Call this before the edit methods; the session is closed by endChange when nothing
     * succeeded, and otherwise by onDo.
     */
    public void beginChange() {
        XEditEngine.getInstance().beginActionSession();
    }

    /**
     * 添加水印
     */
    public void addLocalWatermark(XEditMedia media) {
        // A null result means the engine added nothing; a toast is shown and the count stays the
        // same.
        XEditWatermarkSource watermarkSource = XEditEngine.getInstance().addLocalWatermark(media);
        if (watermarkSource != null) {
            doSuccessCount++;
            timeLineView.updateWatermarkAddedUI(watermarkSource);
            timeLineView.updateCurrentTimeFrame();
        } else {
            XEditToastHelper.getInstance().showError(context, "添加失败");
        }
    }


    /**
     * 添加水印
     */
    public void addWatermark(XEditWatermarkTemplate template, XEditWatermarkTemplate.Config config) {
        XEditWatermarkSource watermarkSource = XEditEngine.getInstance().addWatermark(template, config);
        if (watermarkSource != null) {
            doSuccessCount++;
            timeLineView.updateWatermarkAddedUI(watermarkSource);
            timeLineView.updateCurrentTimeFrame();
        } else {
            XEditToastHelper.getInstance().showError(context, "添加失败");
        }
    }


    /**
     * 调整水印
     */
    public void change(XEditWatermarkSource lastSource, ScaleFactor scaleFactor, RotateFactor rotateFactor,
            TranslateFactor translateFactor) {
        // Unlike add and delete, a failed transform shows no message; only successful calls add to
        // doSuccessCount.
        if (XEditEngine.getInstance().changeWatermarkTransform(lastSource, scaleFactor, rotateFactor, translateFactor)) {
            doSuccessCount++;
            timeLineView.updateCurrentTimeFrame();
        }
    }


    public void deleteWatermark(XEditWatermarkSource watermarkSource) {
        if (XEditEngine.getInstance().deleteWatermark(watermarkSource)) {
            doSuccessCount++;
            timeLineView.updateWatermarkRemovedUI();
            timeLineView.updateCurrentTimeFrame();
        } else {
            XEditToastHelper.getInstance().showError(context, "删除失败");
        }
    }


    /**
     * 结束水印属性调整
     */
    public boolean endChange() {
        //如果成功次数为0，则结束上下文，不记录
        if (doSuccessCount == 0) {
            // With no successful edits the session is closed here and the action is never given to
            // the action manager.
            XEditEngine.getInstance().endActionSession();
            return false;
        }

        XEditActionManager.getInstance().doAction(this);
        return true;
    }

    @Override
    protected void onUIRedo(Consumer<Boolean> result) {
        // Undo and redo only refresh the frame; the watermark items in the timeline are not
        // rebuilt here.
        timeLineView.updateCurrentTimeFrame();

        resultCall(result, true);
    }

    @Override
    protected void onUIUndo(Consumer<Boolean> result) {
        timeLineView.updateCurrentTimeFrame();

        resultCall(result, true);
    }

    @Override
    protected void onUIDo(Consumer<Boolean> result) {
        resultCall(result, true);
    }

    @Override
    public void onDo(Consumer<Boolean> result) {
        // Closes the session opened by beginChange. The edits were already applied one by one, so
        // success is reported without another engine call.
        XEditEngine.getInstance().endActionSession();
        onUIDo(result);
    }


    @Override
    public String getErrorDescription() {
        return "调整水印失败";
    }

}
