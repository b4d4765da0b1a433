/*
 * Draws time labels and dots over the timeline strip after its items are drawn, laying them out
 * across the second attached child from that child's left edge. The spacing between marks comes
 * from the timeline view's static frame width, default frame width and frames per second, so it
 * follows the current zoom. Even marks get text, either minutes and seconds on whole seconds or
 * the fraction of a second times 100 followed by f, and odd marks get a small dot on the list's
 * vertical middle.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.widget.XEditTimeLineView;

public class XEditTimeLineTimeScaleDecoration extends RecyclerView.ItemDecoration {
    private Paint textPaint;
    private int radius;

    public XEditTimeLineTimeScaleDecoration(Context context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#A8A8A8"));
        textPaint.setTextSize(PixelUtil.sp2px(context, 9));
        textPaint.setTextAlign(Paint.Align.CENTER);

        radius = PixelUtil.dp2px(context, 1);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // getChildAt counts attached views, not adapter positions, so this is the second child
        // currently laid out; with no second child nothing is drawn.
        View itemView = parent.getChildAt(1);
        if (itemView != null) {
            float top = parent.getHeight() * 0.5F;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Places the baseline so the text is centred vertically on the list's middle line, the
            // same height as the dots.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + top;
            // frames between two scale marks, depending on the current zoom
            float scaleFrames;
            // At or below the default width each mark spans whole seconds: a frame width half the
            // default gives ratio 2 and a mark every two seconds; the int cast truncates, so a
            // ratio of 2.5 also gives 2.
            if (XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH <= XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH) {
                scaleFrames = XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND * ((int) (XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH / XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH));
            } else {
                // Zoomed in, a second is split into an even number of parts: a width three times
                // the default gives ceil 3, raised to 4, so marks fall every quarter second. An
                // even count puts the one-second mark at index scaleInum, an even index that gets
                // a label.
                int scaleInum = (int) Math.ceil(XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH / XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH);
                scaleInum = scaleInum % 2 == 0 ? scaleInum : scaleInum + 1;
                scaleFrames = (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND / scaleInum;
            }
            // Number of marks across the child's width, rounded up so a last partial span still
            // gets a mark.
            int num = (int) Math.ceil(itemView.getWidth() / (XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH * scaleFrames));
            for (int i = 0; i < num; i++) {
                float scaleLeft = itemView.getLeft() + XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH * i * scaleFrames;
                if (i % 2 == 0) {
                    float frame = i * scaleFrames;
                    // With marks every quarter second, i equal to 2 gives half a second and the
                    // label 50f, while i equal to 4 gives a whole second, 0, and a
                    // minutes-and-seconds label.
                    int frameNum = Math.round(frame % XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND / XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND * 100);
                    // A fraction that rounds to 100 is also labelled as whole seconds.
                    if ((frameNum % 100 == 0) || (frame == 0)) {
                        int frames = Math.round(frame);
                        c.drawText(StringUtil.parseMMSSFromFrames(frames), scaleLeft, baseline, textPaint);
                    } else {
                        c.drawText(frameNum + "f", scaleLeft, baseline, textPaint);
                    }
                } else {
                    c.drawCircle(scaleLeft, top, radius, textPaint);
                }
            }
        }
    }
}
