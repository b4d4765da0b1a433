/*
 * Glide bitmap transformation that first scales the source with Glide's TransformationUtils for
 * the chosen ImageView scale type, then redraws it with rounded corners of a fixed radius. The
 * radius and the scale type both go into equals, hashCode and updateDiskCacheKey, so Glide's
 * memory and disk caches keep results for different settings apart and can reuse them across
 * separately created instances with equal settings.
 */
package com.ds.xedit.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GlideRoundTransformation extends BitmapTransformation {

    /**
     * Fixed identifier mixed into both the hash and the disk cache key, so changing it stops
     * earlier disk-cached results from matching.
     */
    private static final String ID = "com.bumptech.glide.transformations.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    /**
     * Corner radius in bitmap pixels, used for both the x and y radii; it is kept as a float
     * although the constructor takes an int.
     */
    private float radius;
    private ImageView.ScaleType scaleType;

    public GlideRoundTransformation(ImageView.ScaleType scaleType, int radius) {
        this.scaleType = scaleType;
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Only these three scale types resize to outWidth by outHeight before rounding; any other
        // type, such as FIT_XY, rounds the bitmap at its incoming size.
        switch (scaleType) {
            case FIT_CENTER:
                return roundCrop(TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight));
            case CENTER_CROP:
                return roundCrop(TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
            case CENTER_INSIDE:
                return roundCrop(TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight));
            default:
                return roundCrop(toTransform);
        }
    }

    /**
     * Paints the source through a BitmapShader clamped on both axes into a new ARGB_8888 bitmap of
     * the same size, so pixels outside the rounded rectangle stay transparent. Example: a 100x100
     * source with radius 20 gets a 20-pixel arc cut from each corner, and the centre stays opaque.
     */
    private Bitmap roundCrop(Bitmap source) {
        if (source == null) return null;

        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * Builds the string from the class name and the radius rounded to the nearest whole number;
     * the scale type is not part of it.
     */
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both the radius and the scale type match. Together with hashCode, this
        // lets Glide treat two instances built with the same settings as the same transformation.
        return o instanceof GlideRoundTransformation && (radius == ((GlideRoundTransformation) o).radius)
                && scaleType == ((GlideRoundTransformation) o).scaleType;
    }

    @Override
    public int hashCode() {
        // Combines the fixed ID with the radius and scale type, consistent with equals, which
        // compares both.
        return Util.hashCode(ID.hashCode(),
                Util.hashCode(scaleType, Util.hashCode(radius)));
    }

    /**
     * Hashes the fixed ID bytes, then the radius as 4 float bytes in ByteBuffer's default
     * big-endian order, then the scale type name.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        byte[] radiusData = ByteBuffer.allocate(4).putFloat(radius).array();
        messageDigest.update(radiusData);
        messageDigest.update(String.valueOf(scaleType).getBytes(StandardCharsets.UTF_8));
    }
}
