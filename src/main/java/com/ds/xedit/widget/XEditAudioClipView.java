/*
 * Draws an audio clip on the timeline as a mirrored, filled waveform, plus beat-mark dots and,
 * inside a track list, the clip's name. setClipSource starts preview generation only when the
 * media path changes. The base class then calls onAudioMediaPreviewReceived, which fetches the
 * gain data and invalidates the view. onDraw rebuilds the waveform path from those gains on every
 * pass. Until that callback has run, waveform is null and only the name and beat marks are drawn.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditAudioWaveform;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditMediaPreviewManager;

public class XEditAudioClipView extends XEditBaseClipView {

    private Paint waveformPaint;
    private Paint nameTextPaint;
    private Paint beatPaint;

    private int beatRadius;
    private int beatBottomMargin;

    /**
     * Path of the last clip that was set; it lets a repeated setClipSource with the same media
     * skip regenerating previews.
     */
    private String mediaPath;

    private XEditAudioWaveform waveform;

    /**
     * Reused across draws; calculateWaveformPath resets it before rebuilding, so it never
     * accumulates old segments.
     */
    private Path waveformPath = new Path();

    public XEditAudioClipView(Context context) {
        super(context, null);
        init();
    }

    public XEditAudioClipView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public XEditAudioClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        waveformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waveformPaint.setStyle(Paint.Style.FILL);

        nameTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nameTextPaint.setStyle(Paint.Style.FILL);
        nameTextPaint.setColor(Color.WHITE);
        nameTextPaint.setTextSize(PixelUtil.sp2px(getContext(), 11));
        nameTextPaint.setTextAlign(Paint.Align.CENTER);

        beatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        beatPaint.setColor(Color.parseColor("#FEE76A"));
        beatPaint.setStyle(Paint.Style.FILL);
        beatRadius = PixelUtil.dp2px(getContext(), 1.5f);
        beatBottomMargin = PixelUtil.dp2px(getContext(), 1);
    }

    @Override
    public void setClipSource(XEditClipSource clip) {
        super.setClipSource(clip);
        // This is compared before mediaPath is overwritten. On the first call mediaPath is null,
        // so any non-null path counts as a change.
        boolean dataSourceChanged = !clip.getPath().equals(mediaPath);
        mediaPath = clip.getPath();
        if (dataSourceChanged) {
            createPreviews(false);
        }
    }

    @Override
    protected void onAudioMediaPreviewReceived() {
        // Clears the old outline so it cannot be drawn with the new waveform before the next
        // rebuild.
        waveformPath.reset();
        waveform = XEditMediaPreviewManager.getInstance().getAudioPreview(clipSource);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every later coordinate is relative to the clip content start, so x = 0 lines up with
        // gain 0 and beat frame 0.
        canvas.translate(leftPadding, 0);

        int drawingHeight = getHeight();

        // The parent type picks the colour: solid blue inside the track list, translucent white
        // elsewhere.
        String hexColor = this.getParent() instanceof XEditTrackRecyclerView ? "#1375CB" : "#80FFFFFF";
        int color = Color.parseColor(hexColor);
        waveformPaint.setColor(color);

        if (waveform != null) {
            calculateWaveformPath(drawingHeight);
            canvas.drawPath(waveformPath, waveformPaint);
        }

        if (this.getParent() instanceof XEditTrackRecyclerView) {
            String clipName = null;
            if (clipSource.getMusicId() != null) {
                clipName = XEditEngine.getMusicName(clipSource.getMusicId());
            } else {
                XEditMedia media = XEditMediaManager.getInstance().search(clipSource.getPath());
                if (media != null) {
                    clipName = media.getName();
                }
            }

            if (clipName != null) {
                // The text is measured with 8dp of padding on each side, giving the box the name
                // is centred in.
                int textWidth = (int)Math.ceil(nameTextPaint.measureText(clipName)) + PixelUtil.dp2px(getContext(), 8) * 2;
                Paint.FontMetrics fm = nameTextPaint.getFontMetrics();
                // Baseline placement that centres the glyphs vertically: half the view height plus
                // half the font box height, minus the descent below the baseline.
                float y = drawingHeight * 0.5f + ((fm.bottom - fm.top)/2 - fm.bottom);
                // This is textWidth/2 − leftPadding in translated space, so the text centre sits
                // textWidth/2 from the view's real left edge, undoing the translate.
                canvas.drawText(clipName, (-leftPadding + textWidth - leftPadding) * 0.5f, y, nameTextPaint);
            }
        }

        long[] beatMarks = clipSource.getBeatMarks();
        if (beatMarks != null) {
            for (long beatMark : beatMarks) {
                // Beat marks are multiplied by the per-frame width, so mark 10 lands 10 frame
                // widths to the right.
                float cx = beatMark * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH;
                // Each dot rests beatBottomMargin above the bottom edge.
                float cy = drawingHeight - beatRadius - beatBottomMargin;
                canvas.drawCircle(cx, cy, beatRadius, beatPaint);
            }
        }
    }

    private void calculateWaveformPath(int drawingHeight) {
        waveformPath.reset();

        if (waveform.getGains()==null) {// no gains to draw
            return;
        }

        int[] gains = waveform.getGains();

        int len = gains.length;

        double gain, maxGain = 1.0;

        // Smooth the gains with a 3-point average
        double[] smoothedGains = new double[gains.length];
        // With three or more gains, each value becomes the mean of itself and its neighbours, and
        // the ends average only two. For example, [10,40,10] becomes [25,20,25].
        if (gains.length==1) {
            smoothedGains[0] = gains[0];
        }
        else if (gains.length==2) {  // Skip smoothing
            smoothedGains[0] = gains[0];
            smoothedGains[1] = gains[1];
        }
        else if (gains.length > 2) {
            smoothedGains[0] = ((double)gains[0] / 2.0) + ((double)gains[1] / 2.0);

            for (int i = 1; i < gains.length - 1; i++) {
                smoothedGains[i] = ((double)gains[i - 1] / 3.0) + ((double)gains[i] / 3.0) + ((double)gains[i + 1] / 3.0);
            }

            smoothedGains[gains.length - 1] = ((double)gains[gains.length - 2] / 2.0) + ((double)gains[gains.length - 1] / 2.0);
        }

        // Make sure the range is no more than 0 - 255
        for (int i = 0; i < gains.length; i++) {
            gain = smoothedGains[i];
            if (gain > maxGain) {
                maxGain = gain;
            }
        }

        double heightScaleFactor = 1.0;
        // For example, a smoothed peak of 510 gives a factor of 0.5, bringing it to 255.
        if (maxGain > 255.0) {
            heightScaleFactor = 255.0 / maxGain;
        }

        // Build histogram of 256 bins and figure out the new scaled max
        maxGain = 0;
        int gainHist[] = new int[256];
        for (int i = 0; i < gains.length; i++) {
            // Values are clamped to 0–255 so each one indexes a valid histogram bin.
            int smoothedGain = (int)(smoothedGains[i] * heightScaleFactor);
            if (smoothedGain < 0) {
                smoothedGain = 0;
            }
            if (smoothedGain > 255) {
                smoothedGain = 255;
            }

            if (smoothedGain > maxGain)
                maxGain = smoothedGain;

            gainHist[smoothedGain]++;
        }

        // Re-calibrate the min to be 5%
        double minGain = 0;
        int sum = 0;
        // This raises the floor until the lowest 5% of samples (len/20, integer division) fall
        // below it. With fewer than 20 gains the threshold is 0 and minGain stays 0.
        while (minGain < 255 && sum < len / 20) {
            sum += gainHist[(int)minGain];
            minGain++;
        }

        // Re-calibrate the max to be 99%
        sum = 0;
        // This lowers the peak past the top 1% of samples, but never below 2. With fewer than 100
        // gains, len/100 is 0 and no trimming happens.
        while (maxGain > 2 && sum < len / 100) {
            sum += gainHist[(int)maxGain];
            maxGain--;
        }

        // Pick the top of the range from the calibrated max
        double rangeMax;
        // Quiet clips get a fixed, generous top (80 or 142), so low audio is not stretched to full
        // height. Loud clips use their calibrated peak plus 10.
        if (maxGain <= 50.0) {
            rangeMax = 80.0;
        }
        else if (maxGain > 50.0 && maxGain < 120) {
            rangeMax = 142.0;
        }
        else {
            rangeMax = maxGain + 10;
        }
        double range = rangeMax - minGain;

        float viewHeight = drawingHeight;
        float viewHeightHalf = viewHeight * 0.5f - 1.0f;

        // maxWidth comes from the base class. Samples are spread evenly across it, one step per
        // gain.
        float barWidth = (float)maxWidth / (float)len;

        for (int i=0; i<len; ++i) {
            double value = smoothedGains[i] * heightScaleFactor;
            // The value is normalised into 0..1 over [minGain, rangeMax]. It is squared below, so
            // 0.5 reaches only a quarter of the half-height.
            double dbValue = Math.min(1.0, Math.max(0, (value - minGain) / range));
            if (i==0) {
                // The top edge is traced left to right above the centre line.
                waveformPath.moveTo( (i) * barWidth, (viewHeightHalf - (float)(dbValue * dbValue * viewHeightHalf)));
            } else {
                waveformPath.lineTo( (i) * barWidth, (viewHeightHalf - (float)(dbValue * dbValue * viewHeightHalf)));
            }
        }

        // The bottom edge is traced right to left as a mirror image, 1px lower, and is closed back
        // at the first point to form a filled shape.
        for (int i=len-1; i>=0; i--) {
            double value = smoothedGains[i] * heightScaleFactor;
            double dbValue = Math.min(1.0, Math.max(0, (value - minGain) / range));
            waveformPath.lineTo( (i) * barWidth, (viewHeightHalf + 1 + (float)(dbValue * dbValue * viewHeightHalf)));
            if (i==0) {
                waveformPath.close();
            }
        }
    }
}
