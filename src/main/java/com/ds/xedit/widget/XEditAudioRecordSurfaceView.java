/*
 * Draws a scrolling waveform of 16-bit little-endian PCM audio on a SurfaceView, with a time ruler
 * strip along the bottom. Incoming byte chunks are posted to a private HandlerThread, reduced to
 * one gain per 1024-frame block and appended to a shared gain list. Each draw locks the surface
 * canvas, smooths the visible gains into a filled, mirrored path and paints second marks under it.
 * The surface holder object is the lock that guards the gain list and path between the worker
 * thread and the caller's thread. Drawing only takes effect between surfaceCreated and
 * surfaceDestroyed, and release nulls the handler, so clear and pushWaveformBytes cannot be used
 * after it.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class XEditAudioRecordSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    public XEditAudioRecordSurfaceView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    public XEditAudioRecordSurfaceView(Context context){
        this(context, null);
    }

    public XEditAudioRecordSurfaceView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * When false, onTouchEvent declines every event, so the waveform cannot be dragged.
     */
    private boolean canScroll = false;

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    /**
     * Number of interleaved channels in each PCM chunk; it is used as a divisor, so it must be
     * nonzero.
     */
    private int channels = 2;

    public void setChannels(int channels){
        this.channels = channels;
    }

    private OnAudioRecordSurfaceViewListener onAudioRecordSurfaceViewListener;

    public void setOnAudioRecordSurfaceViewListener(OnAudioRecordSurfaceViewListener onAudioRecordSurfaceViewListener){
        this.onAudioRecordSurfaceViewListener = onAudioRecordSurfaceViewListener;
    }

    private HandlerThread waveformHandlerThread;
    private Handler waveformHandler;
    private boolean canDraw = false;
    private List<Integer> waveformGains = new ArrayList<>();
    private Path waveformPath = new Path();
    private Paint waveformPaint;
    private Paint waveformBackgroundPaint;
    private int widthPerWaveformPoint;
    private Paint durationBackgroundPaint;
    private Paint durationTextPaint;
    private int durationRadius;
    private int durationHeight;
    private long totalDuration = 0;
    /**
     * X pixel at which gain index 0 is drawn. Dragging keeps it between HALF_SCREEN_WIDTH minus
     * the full waveform width and HALF_SCREEN_WIDTH, so the screen centre always falls on the
     * waveform.
     */
    private int drawOffset = XEditTimeLineView.HALF_SCREEN_WIDTH;
    private int lastTouch;

    /**
     * Puts the given fraction of the waveform at screen centre; for example, 200 gains at 3 px
     * each and percent 0.5 give drawOffset = HALF_SCREEN_WIDTH - 300. It draws on the caller's
     * thread rather than the worker.
     */
    public void scrollToPercent(float percent){
        percent = Math.min(1, Math.max(0, percent));
        this.drawOffset = XEditTimeLineView.HALF_SCREEN_WIDTH - Math.round(percent * waveformGains.size() * widthPerWaveformPoint);
        draw();
    }

    public void clear(){
        // Posted to the worker, so any chunks already queued are added before the reset and do not
        // reappear afterwards.
        waveformHandler.post(new Runnable(){
            @Override
            public void run(){
                synchronized(getHolder()){
                    waveformGains.clear();
                    waveformPath.reset();
                }
                drawOffset = XEditTimeLineView.HALF_SCREEN_WIDTH;
                totalDuration = 0;
                clearDraw();
            }
        });
    }

    public void pushWaveformBytes(byte[] bytes){
        waveformHandler.post(new XEditBaseParamRunnable<byte[]>(bytes){
            @Override
            public void run(byte[] bytes){
                // After the put, position equals bytes.length. For example, 8192 stereo bytes give
                // 2048 samples per channel, which is two gain blocks.
                ByteBuffer byteBuffer = ByteBuffer.allocate(bytes.length);
                byteBuffer.put(bytes, 0, bytes.length);
                int length = byteBuffer.position();
                // 16-bit PCM: two bytes per sample per channel
                int samplePerChannel = length / (channels * 2);
                byteBuffer.rewind();
                // The order is set before asShortBuffer because the short view takes its byte
                // order from the buffer at the moment the view is created.
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
                synchronized(getHolder()){
                    addWaveformGains(samplePerChannel, shortBuffer);
                }
                // Follows the newest data by placing the end of the waveform at screen centre.
                drawOffset = XEditTimeLineView.HALF_SCREEN_WIDTH - (waveformGains.size() * widthPerWaveformPoint);
                draw();
            }
        });
    }

    /**
     * Ruler marks are drawn only while this value is positive.
     */
    public void updateTotalDuration(long totalDuration){
        this.totalDuration = totalDuration;
        draw();
    }

    public void release(){
        try{
            // Stops the worker looper and drops any queued chunks; exceptions are only printed.
            waveformHandlerThread.quitSafely();
            waveformHandlerThread = null;
            waveformHandler.removeCallbacksAndMessages(null);
            waveformHandler = null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void init(){
        getHolder().addCallback(this);
        waveformHandlerThread = new HandlerThread("xedit_audio_waveform");
        waveformHandlerThread.start();
        waveformHandler = new Handler(waveformHandlerThread.getLooper());
        waveformBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waveformBackgroundPaint.setColor(Color.parseColor("#161B1B"));
        waveformBackgroundPaint.setStyle(Paint.Style.FILL);
        waveformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waveformPaint.setColor(Color.WHITE);
        waveformPaint.setStyle(Paint.Style.FILL);
        // Each gain occupies 1 dp horizontally; all offset and percent maths scales by this width.
        widthPerWaveformPoint = PixelUtil.dp2px(getContext(), 1);
        durationBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        durationBackgroundPaint.setColor(Color.BLACK);
        durationBackgroundPaint.setStyle(Paint.Style.FILL);
        durationTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        durationTextPaint.setStyle(Paint.Style.FILL);
        durationTextPaint.setColor(Color.parseColor("#A8A8A8"));
        durationTextPaint.setTextSize(PixelUtil.sp2px(getContext(), 9));
        durationTextPaint.setTextAlign(Paint.Align.CENTER);
        durationRadius = PixelUtil.dp2px(getContext(), 1);
        // A bottom strip of this height is reserved for the ruler, and the waveform uses the
        // height above it.
        durationHeight = PixelUtil.dp2px(getContext(), 25);
    }

    /**
     * Chunks pushed before the surface existed were not drawn, so the current state is painted as
     * soon as drawing becomes possible.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder){
        canDraw = true;
        draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder){
        // From here on, draw and clearDraw do nothing, since there is no surface to lock.
        canDraw = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(!canScroll){
            return false;
        }
        // A press asks the listener to stop. Each move shifts drawOffset by the finger's delta,
        // clamps it and reports the new position as a fraction of the waveform. Returning true
        // consumes every event while scrolling is enabled.
        int action = event.getAction();
        switch(action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                if(onAudioRecordSurfaceViewListener != null){
                    onAudioRecordSurfaceViewListener.onAudioRecordSurfaceViewShouldStop();
                }
                lastTouch = (int)event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int newX = (int)event.getX();
                this.drawOffset += (newX - lastTouch);
                this.drawOffset = Math.min(XEditTimeLineView.HALF_SCREEN_WIDTH, drawOffset);
                this.drawOffset = Math.max(XEditTimeLineView.HALF_SCREEN_WIDTH - waveformGains.size() * widthPerWaveformPoint, drawOffset);
                if(onAudioRecordSurfaceViewListener != null){
                    // For example, with HALF_SCREEN_WIDTH 540, 3 px per gain, 100 gains and
                    // drawOffset 390: (540 - 390) / 3 = 50 points, and 50 / 100 gives percent 0.5.
                    float currentXPosition = (float)(XEditTimeLineView.HALF_SCREEN_WIDTH - drawOffset) / (float)widthPerWaveformPoint;
                    float percent = waveformGains.isEmpty() ? 0 : currentXPosition / (float)waveformGains.size();
                    onAudioRecordSurfaceViewListener.onAudioRecordSurfaceViewScrollToPercent(percent);
                }
                lastTouch = newX;
                draw();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                lastTouch = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                lastTouch = 0;
                break;
        }
        return true;
    }

    /**
     * Runs on whichever thread calls it. The holder lock keeps the worker from changing the gain
     * list or path while the backgrounds, path and ruler are painted in that order.
     */
    private void draw(){
        if(canDraw){
            Canvas canvas = null;
            synchronized(getHolder()){
                try{
                    canvas = getHolder().lockCanvas();
                    canvas.drawRect(0, 0, getWidth(), getHeight() - durationHeight, waveformBackgroundPaint);
                    canvas.drawRect(0, getHeight() - durationHeight, getWidth(), getHeight(), durationBackgroundPaint);
                    calculateWaveformPath(getHeight() - durationHeight);
                    canvas.drawPath(waveformPath, waveformPaint);
                    if(totalDuration > 0){
                        float y = getHeight() - durationHeight + durationHeight * 0.5f;
                        Paint.FontMetrics fontMetrics = durationTextPaint.getFontMetrics();
                        // Shifts the baseline so the text is vertically centred on y, the middle
                        // of the ruler strip.
                        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + y;
                        // Spreads the total duration across the whole waveform width, so the ruler
                        // matches the drawn length. For example, 500 gains at 3 px over 10000 ms
                        // give 0.15 px/ms, and the mark for second 4 lands at 600 px plus
                        // drawOffset.
                        float widthPerMillisecond = (float)(widthPerWaveformPoint * waveformGains.size()) / totalDuration;
                        // one mark per second: time labels on even seconds, dots on odd ones
                        for(int i = 0;i <= (int)Math.ceil((float)totalDuration / 1000); i++){
                            int time = i * 1000;
                            float xPosition = (float)time * widthPerMillisecond + drawOffset;
                            if(i % 2 == 0){
                                canvas.drawText(StringUtil.parseMMSSFromMilliseconds(time), xPosition, baseline, durationTextPaint);
                            }else{
                                canvas.drawCircle(xPosition, y, durationRadius, durationTextPaint);
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }finally{
                    if(canvas != null){
                        getHolder().unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    /**
     * Paints only the two background areas, leaving the waveform and ruler blank after a reset.
     */
    private void clearDraw(){
        if(canDraw){
            Canvas canvas = null;
            synchronized(getHolder()){
                try{
                    canvas = getHolder().lockCanvas();
                    canvas.drawRect(0, 0, getWidth(), getHeight() - durationHeight, waveformBackgroundPaint);
                    canvas.drawRect(0, getHeight() - durationHeight, getWidth(), getHeight(), durationBackgroundPaint);
                }catch(Exception e){
                    e.printStackTrace();
                }finally{
                    if(canvas != null){
                        getHolder().unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    // One gain per block of 1024 frames: the peak of the channel-averaged amplitude, square-rooted
    private void addWaveformGains(int samplePerChannel, ShortBuffer shortBuffer){
        // A trailing partial block still counts as one gain; 1500 samples per channel give count
        // 2.
        int framePerChannel = 1024;
        int count = samplePerChannel / framePerChannel;
        int modulo = samplePerChannel % framePerChannel;
        if(modulo != 0){
            count++;
        }
        for(int i = 0;i < count;i++){
            int gain = -1;
            for(int j = 0;j < framePerChannel;j++){
                int total = 0;
                for(int k = 0;k < channels;k++){
                    // Once the buffer runs out, missing samples add nothing but total is still
                    // divided by channels, so a short last block is padded with silence.
                    if(shortBuffer.remaining() > 0){
                        total += Math.abs(shortBuffer.get());
                    }
                }
                total /= channels;
                if(gain < total){
                    gain = total;
                }
            }
            // The square root compresses the range: a full-scale peak of 32768 becomes 181, which
            // the path scales to about 0.71 before squaring.
            waveformGains.add((int)Math.sqrt(gain));
        }
    }

    /**
     * Rebuilds the path from scratch on every draw and is called inside draw's holder lock. With
     * no gains the path stays empty.
     */
    private void calculateWaveformPath(int height){
        waveformPath.reset();
        double[] average = new double[waveformGains.size()];
        int count = average.length;
        // smooth each gain with its neighbours
        if(count == 1){
            average[0] = waveformGains.get(0);
        }else if(count == 2){
            average[0] = waveformGains.get(0);
            average[1] = waveformGains.get(1);
        }else if(count > 2){
            average[0] = (double)waveformGains.get(0) / 2 + (double)waveformGains.get(1) / 2;
            for(int i = 1;i < count - 1;i++){
                average[i] = (double)waveformGains.get(i - 1) / 3 + (double)waveformGains.get(i) / 3 + (double)waveformGains.get(i + 1) / 3;
            }
            average[count - 1] = (double)waveformGains.get(count - 2) / 2 + (double)waveformGains.get(count - 1) / 2;
        }
        // The upper outline sits at middleHeight minus the gain and the lower at middleHeight + 1
        // plus the gain, so silence still draws a thin band about the centre.
        float middleHeight = height * 0.5f - 1;
        // Floor subtracted before normalising; at 0, each gain is simply average / 255, clamped to
        // the range 0 to 1.
        int offset = 0;
        List<Double> drawGains = new ArrayList<>();
        List<Integer> indexs = new ArrayList<>();
        for(int i = 0;i < count;i++){
            int left = drawOffset + i * widthPerWaveformPoint;
            // Only points whose x lies on screen are kept, and their indexes are stored so each x
            // can be recomputed.
            if(left >= 0 && left <= XEditTimeLineView.SCREEN_WIDTH){
                double gain = (average[i] - offset) / (255.0 - offset);
                drawGains.add(Math.min(1, Math.max(0, gain)));
                indexs.add(i);
            }
        }
        // upper outline left to right, then lower outline back, closing the shape
        for(int i = 0;i < drawGains.size();i++){
            double gain = drawGains.get(i);
            int index = indexs.get(i);
            if(i == 0){
                // Squaring the normalised gain flattens quiet parts; a full-scale peak of about
                // 0.71 reaches roughly half of middleHeight.
                waveformPath.moveTo(index * widthPerWaveformPoint + drawOffset, middleHeight - (float)(gain * gain * middleHeight));
            }else{
                waveformPath.lineTo(index * widthPerWaveformPoint + drawOffset, middleHeight - (float)(gain * gain * middleHeight));
            }
        }
        for(int i = drawGains.size() - 1;i >= 0;i--){
            double gain = drawGains.get(i);
            int index = indexs.get(i);
            waveformPath.lineTo(index * widthPerWaveformPoint + drawOffset, middleHeight + 1 + (float)(gain * gain * middleHeight));
            if(i == 0){
                waveformPath.close();
            }
        }
    }

    /**
     * Callbacks for touch scrolling: ShouldStop fires on each press, and ScrollToPercent fires on
     * each move with a fraction clamped to 0 to 1 by the offset limits.
     */
    public interface OnAudioRecordSurfaceViewListener{

        void onAudioRecordSurfaceViewShouldStop();

        void onAudioRecordSurfaceViewScrollToPercent(float percent);
    }
}
