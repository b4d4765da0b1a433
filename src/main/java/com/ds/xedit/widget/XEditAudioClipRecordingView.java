/*
 * A card with rounded corners for one audio recording on the timeline. setUp binds an
 * XEditAudioRecordingSource and sizes the card from its duration. addAFrameWidth adds one to that
 * duration and resizes the card. onDraw writes the recording's name near the left edge. setUp must
 * be called before the first draw, because onDraw reads the bound source.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.ds.xedit.entity.XEditAudioRecordingSource;
import com.ds.xedit.utils.PixelUtil;

import static com.ds.xedit.widget.XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH;

public class XEditAudioClipRecordingView extends CardView {
    private Context context;
    private XEditAudioRecordingSource recordingSource;
    private Paint nameTextPaint;
    /**
     * Exact measured width; it is 0 before setUp.
     */
    private int width;

    public XEditAudioClipRecordingView(Context context) {
        this(context, null);
    }

    public XEditAudioClipRecordingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditAudioClipRecordingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setRadius(PixelUtil.dp2px(context, 6));
        nameTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nameTextPaint.setStyle(Paint.Style.FILL);
        nameTextPaint.setColor(Color.WHITE);
        nameTextPaint.setTextSize(PixelUtil.sp2px(context, 11));
        nameTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUp(XEditAudioRecordingSource recordingSource) {
        this.recordingSource = recordingSource;
        this.width = Math.round(recordingSource.getDuration() * TIMELINE_PER_FRAME_WIDTH);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Uses a fixed label when the source has no name.
        String audioName = !TextUtils.isEmpty(recordingSource.getAudioName()) ? recordingSource.getAudioName() : "录音";
        // Text width plus 8 dp padding on each side; the text is centred in that span, so it
        // starts 8 dp from the left edge whatever the card's width.
        int audioNameWidth = (int) Math.ceil(nameTextPaint.measureText(audioName)) + PixelUtil.dp2px(context, 8) * 2;

        Paint.FontMetrics fontMetrics = nameTextPaint.getFontMetrics();
        // Centres the text vertically. For example, with height 40, top -12 and bottom 3: 20 + 7.5
        // - 3 = 24.5.
        float baseLine = height * 0.5f + (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;


        canvas.drawText(audioName, audioNameWidth * 0.5f, baseLine, nameTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is fixed to the recording's scaled duration, and height follows the parent.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void addAFrameWidth() {
        // Keeps the offset and adds one to the duration, so each call widens the card by one
        // per-frame width.
        recordingSource.reset(recordingSource.getOffsetOnTrack(), recordingSource.getDuration() + 1);
        this.width = Math.round(recordingSource.getDuration() * TIMELINE_PER_FRAME_WIDTH);
        requestLayout();
    }
}
