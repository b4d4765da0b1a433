/*
 * Holds one preview image tied to a frame position and draws it into a caller-given rectangle,
 * cropping excess height around the center. The file is decoded once at construction; draw reuses
 * the same paint and rectangles on every call.
 */
package com.ds.xedit.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class XEditMediaPreviewBitmap {

    private long frame;

    private Bitmap bitmap;

    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private Rect srcRect = new Rect();

    private Rect dstRect = new Rect();

    public XEditMediaPreviewBitmap(long frame, String path) {
        this.frame = frame;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeFile returns null when the file cannot be decoded; draw then does nothing.
        this.bitmap = BitmapFactory.decodeFile(path, options);
    }

    public long getFrame() {
        return frame;
    }

    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        if (bitmap == null) {
            return;
        }
        dstRect.left = left;
        dstRect.top = top;
        dstRect.right = right;
        dstRect.bottom = bottom;
        int height = bottom - top;
        // Crop the bitmap vertically around its center when taller than the target
        if (bitmap.getHeight() > height) {
            // Example: a bitmap 200 high drawn into 120 rows gives h = 40, so source rows 40 to
            // 160 are drawn; the width is never cropped and is scaled to fit.
            int h = (bitmap.getHeight() - height) / 2;
            srcRect.top = h;
            srcRect.bottom = h + height;
        } else {
            srcRect.top = 0;
            srcRect.bottom = bitmap.getHeight();
        }
        srcRect.left = 0;
        srcRect.right = bitmap.getWidth();
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }
}
