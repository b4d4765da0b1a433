/*
 * Shows a bordered overlay on a preview surface that a user drags, pinches and twists to move,
 * scale and rotate one clip. Each gesture updates view translation, scale and rotation, snapping
 * near zero offset and near multiples of 90 degrees with a vibration. update pulls the clip's
 * transform and clipping from XEditEngine at a time cursor, sizes and centers the overlay in
 * surface pixels, then applies the transform. getTransformFactor turns the view state back into
 * project units for the engine. Surface and project sizes must be set before setClipSource or
 * update, since every conversion divides by them.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditTransformFactor;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.utils.VibratorUtil;

public class XEditAVClipTransformView extends RelativeLayout {
  private Context context;

  private View leftBorderLine;
  private View topBorderLine;
  private View rightBorderLine;
  private View bottomBorderLine;

  private int moveType; // 移动状态 0:无 1:平移 2:缩放和旋转
  private float lastSpacing;      // 上一次的双指间距
  private float lastDegree;       // 上一次的角度
  private float lastX;            // 上一次的 x 坐标
  private float lastY;            // 上一次的 y 坐标

  private float oriTranslationX;  // 原始的 x 坐标
  private float oriTranslationY;  // 原始的 y 坐标
  private float oriRotation = 0;      // 原始的旋转角度
  private float oriScaleX = 1;         // 原始的 x 轴缩放比
  private float oriScaleY = 1;         // 原始的 y 轴缩放比;

  /**
   * Signs of the last scale from applyTransform; calculateScale compares them to decide whether
   * the Y axis stays mirrored during a pinch.
   */
  private float clipScaleX = 1;        // 原素材裁剪区域缩放比
  private float clipScaleY = 1;        // 原素材裁剪区域缩放比

  /**
   * Unsnapped running sums of gesture deltas, while the ori* fields hold the snapped values
   * actually shown; keeping both lets a drag leave a snap zone once the raw sum passes the 10 px
   * or 10 degree threshold again.
   */
  private float willTranslationX;  // 潜在的 x 坐标
  private float willTranslationY;  // 潜在的 y 坐标
  private float willRotation = 0;      // 潜在的旋转角度
  private boolean needUpdateTranslationValue = false; // 是否需要更新潜在的位移值

  private int surfaceWidth; // surface width
  private int surfaceHeight; // surface height
  private int width;  // 重置后的view width
  private int height; // 重置后的view height
  private int projectWidth; // 工程宽
  private int projectHeight; // 工程高

  private OnAVClipTransformListener onAVClipTransformListener;

  /**
   * Start fires on the first finger down, change on every move (scaleOrRotate is true for
   * two-finger moves), and end when the last finger lifts.
   */
  public interface OnAVClipTransformListener {
    void onTransformChangeStart(XEditAVClipTransformView clipTransformView);
    void onTransformChange(XEditAVClipTransformView clipTransformView, boolean scaleOrRotate);
    void onTransformChangeEnd(XEditAVClipTransformView clipTransformView);
  }

  /**
   * calculateRotate and update both read this, so setClipSource must run before any rotation
   * gesture or update call.
   */
  private XEditClipSource clipSource;

  public XEditAVClipTransformView(Context context) {
    super(context);
    this.context = context;
    this.init();
  }

  public XEditAVClipTransformView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.init();
  }

  public XEditAVClipTransformView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    this.init();
  }

  public void setOnAVClipTransformListener(OnAVClipTransformListener onAVClipTransformListener) {
    this.onAVClipTransformListener = onAVClipTransformListener;
  }

  /**
   * Ignores the parent's spec and forces the size stored by setViewWidthAndHeight; until that is
   * called both are 0.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  /**
   * Inflates the layout into this view and keeps the four border views so setOriScale can
   * counter-scale them.
   */
  private void init() {
    View rootView = LayoutInflater.from(this.context).inflate(R.layout.xedit_av_clip_transform_view_layout, this);
    this.leftBorderLine = rootView.findViewById(R.id.xedit_av_clip_transform_left_border_view);
    this.topBorderLine = rootView.findViewById(R.id.xedit_av_clip_transform_top_border_view);
    this.rightBorderLine = rootView.findViewById(R.id.xedit_av_clip_transform_right_border_view);
    this.bottomBorderLine = rootView.findViewById(R.id.xedit_av_clip_transform_bottom_border_view);
  }

  /**
   * Lets a container forward its events into the same gesture handling as onTouchEvent.
   */
  public boolean onTouchEventFromParent(MotionEvent event) {
    return this.onTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Masking strips the pointer index so POINTER_DOWN and POINTER_UP match for any finger.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // Drag deltas use raw screen coordinates, which do not shift as this view itself is
        // translated.
        this.moveType = 1;
        this.lastX = event.getRawX();
        this.lastY = event.getRawY();
        // Starts the unsnapped sums from the shown position so a new drag continues from where the
        // clip sits.
        this.willTranslationX = oriTranslationX;
        this.willTranslationY = oriTranslationY;
        if (this.onAVClipTransformListener != null) {
          this.onAVClipTransformListener.onTransformChangeStart(this);
        }
        break;
      case MotionEvent.ACTION_UP:
        this.moveType = 0;
        if (this.onAVClipTransformListener != null) {
          this.onAVClipTransformListener.onTransformChangeEnd(this);
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // The count still includes the lifting finger, so 2 means one finger remains; the drag
        // resumes and the next move re-baselines so the remaining finger's position causes no
        // jump. With three or more fingers the pinch mode stays.
        if (event.getPointerCount() == 2) {
          this.moveType = 1;
          this.needUpdateTranslationValue = true;
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        // Each extra finger resets the baseline spacing and angle from pointers 0 and 1.
        this.moveType = 2;
        this.lastSpacing = this.distance(event);
        this.lastDegree = this.degree(event);
        // Rotation snapping accumulates from the angle currently shown, not from an older
        // unsnapped sum.
        this.willRotation = this.oriRotation;
        break;
      case MotionEvent.ACTION_MOVE:
        if (this.moveType == 1) {
          if (this.needUpdateTranslationValue) {
            this.needUpdateTranslationValue = false;
            this.lastX = event.getRawX();
            this.lastY = event.getRawY();
            this.willTranslationX = oriTranslationX;
            this.willTranslationY = oriTranslationY;
          }
          float curX = event.getRawX();
          float curY = event.getRawY();
          this.calculateTranslate(curX - this.lastX, curY - this.lastY);
          this.lastX = curX;
          this.lastY = curY;
          if (this.onAVClipTransformListener != null) {
            this.onAVClipTransformListener.onTransformChange(this, false);
          }
        } else if (this.moveType == 2) {
          // Scale and rotation are both applied on every two-finger move, each from the change
          // since the previous move.
          float spacing = this.distance(event);
          this.calculateScale(spacing, this.lastSpacing);
          this.lastSpacing = spacing;
          float degree = this.degree(event);
          this.calculateRotate(degree, this.lastDegree);
          this.lastDegree = degree;
          if (this.onAVClipTransformListener != null) {
            this.onAVClipTransformListener.onTransformChange(this, true);
          }
        }
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Straight-line distance between pointers 0 and 1 in event coordinates; other pointers are
   * ignored.
   */
  private float distance(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  /**
   * Angle of the line from pointer 1 to pointer 0, from atan2, in degrees between -180 and 180.
   */
  private float degree(MotionEvent event) {
    double delta_x = event.getX(0) - event.getX(1);
    double delta_y = event.getY(0) - event.getY(1);
    double radians = Math.atan2(delta_y, delta_x);
    return (float) Math.toDegrees(radians);
  }

  private void calculateTranslate(float dx, float dy) {
    this.willTranslationX += dx;
    this.willTranslationY += dy;
    // Snaps an axis to 0 while the unsnapped sum is within 10 px, vibrating only when it enters
    // from a nonzero value; e.g. sum 7 gives 0, sum 12.4 gives 12.
    if (Math.abs(this.willTranslationX) < 10) {
      if (this.oriTranslationX != 0) {
        VibratorUtil.vibrationFeedback(this);
      }
      this.oriTranslationX = 0;
    } else {
      this.oriTranslationX = Math.round(this.willTranslationX);
    }
    if (Math.abs(this.willTranslationY) < 10) {
      if (this.oriTranslationY != 0) {
        VibratorUtil.vibrationFeedback(this);
      }
      this.oriTranslationY = 0;
    } else {
      this.oriTranslationY = Math.round(this.willTranslationY);
    }
    this.setOriTranslation(this.oriTranslationX, this.oriTranslationY);
  }

  private void calculateScale(float curSpacing, float lastSpacing) {
    // Pinch ratio times the current X scale; e.g. oriScaleX 1.2 with spacing 200 to 220 gives
    // 1.32. A zero lastSpacing gives a non-finite value that setOriScale drops.
    float scale = this.oriScaleX * curSpacing / lastSpacing;
    float sx, sy;
    // When the stored clip scales have opposite signs the clip is mirrored, so Y gets the negated
    // magnitude to keep that mirror.
    if (this.clipScaleX < 0 && this.clipScaleY > 0
            || this.clipScaleX > 0 && this.clipScaleY < 0) {
      sx = 1.0F * scale;
      sy = -1.0F * scale;
    } else {
      sx = 1.0F * scale;
      sy = 1.0F * scale;
    }
    // Keeps each axis within -10 to 10.
    sx = Math.max(-10, Math.min(10, sx));
    sy = Math.max(-10, Math.min(10, sy));
    this.setOriScale(sx, sy);
  }

  private void calculateRotate(float curDegree, float lastDegree) {
    float originDegree = this.oriRotation;
    this.willRotation += (curDegree - lastDegree);
    float maxDegree, minDegree;
    // Clips with keyframes may rotate past a full turn; the 9999 bounds only clamp extreme sums.
    if (this.clipSource.getKeyframes().size() > 0) {
      maxDegree = 9999;
      minDegree = -9999;
      // 已添加关键帧的不限制在 ±360 度内
    } else {
      // 吸附区间角度限制
      maxDegree = 360;
      minDegree = -360;
      if (this.willRotation >= 360 || this.willRotation <= -360) {
        // 大于360的角度处理成正常值
        this.willRotation = this.willRotation % 360;
      }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 旋转角度吸附 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    float curOriDegree;
    // ratio is the number of whole quarter turns in the unsnapped angle. Within 10 degrees above a
    // multiple of 90 it snaps down, within 10 below the next it snaps up; e.g. 95 snaps to 90, -83
    // snaps to -90, 45 stays 45.
    int ratio = (int) (Math.abs(this.willRotation) / 90);
    if (Math.abs(this.willRotation) - (float) (ratio * 90) < 10) {
      int degree = ratio * 90 * (this.willRotation < 0 ? -1 : 1);
      if (originDegree != (float) degree) {
        VibratorUtil.vibrationFeedback(this);
      }
      curOriDegree = degree;
    } else if ((float) ((ratio + 1) * 90) - Math.abs(this.willRotation) < 10) {
      int degree = (ratio + 1) * 90 * (this.willRotation < 0 ? -1 : 1);
      if (originDegree != (float) degree) {
        VibratorUtil.vibrationFeedback(this);
      }
      curOriDegree = degree;
    } else {
      // Outside snap zones the angle is rounded to a whole degree.
      curOriDegree = (float) Math.round(this.willRotation);
    }
    // Only the shown angle is clamped; willRotation keeps its own value.
    curOriDegree = Math.max(minDegree, Math.min(maxDegree, curOriDegree));
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 旋转角度吸附 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    this.setOriRotation(curOriDegree);
  }

  /**
   * Stores and shows the offset from the laid-out position, in surface pixels.
   */
  public void setOriTranslation(float oriTranslationX, float oriTranslationY) {
    this.oriTranslationX = oriTranslationX;
    this.oriTranslationY = oriTranslationY;
    this.setTranslationX(this.oriTranslationX);
    this.setTranslationY(this.oriTranslationY);
  }

  public void setOriRotation(float oriRotation) {
    this.oriRotation = oriRotation;
    this.setRotation(this.oriRotation);
  }

  /**
   * Non-finite scales, such as those from a zero pinch spacing, are ignored so the view keeps its
   * last scale.
   */
  public void setOriScale(float oriScaleX, float oriScaleY) {
    if (Float.isInfinite(oriScaleX) || Float.isNaN(oriScaleX)
            || Float.isInfinite(oriScaleY) || Float.isNaN(oriScaleY)) {
      return;
    }
    this.oriScaleX = oriScaleX;
    this.oriScaleY = oriScaleY;
    this.setScaleX(this.oriScaleX);
    this.setScaleY(this.oriScaleY);
    // 调整 transform 边框尺寸
    this.leftBorderLine.setScaleX(1 / Math.abs(oriScaleX));
    this.topBorderLine.setScaleY(1 / Math.abs(oriScaleY));
    this.rightBorderLine.setScaleX(1 / Math.abs(oriScaleX));
    this.bottomBorderLine.setScaleY(1 / Math.abs(oriScaleY));
  }

  public XEditClipSource getClipSource() {
    return this.clipSource;
  }

  /**
   * Applies the transform immediately but leaves layout params alone; update also sizes and
   * positions the view.
   */
  public void setClipSource(XEditClipSource clipSource, XEditTransformFactor transformFactor,
                            ClippingFactor clippingFactor) {
    this.clipSource = clipSource;
    this.applyTransform(transformFactor, clippingFactor);
  }

  public void setProjectWidth(int projectWidth) {
    this.projectWidth = projectWidth;
  }

  public void setProjectHeight(int projectHeight) {
    this.projectHeight = projectHeight;
  }

  public void setSurfaceWidthAndHeight(int surfaceWidth, int surfaceHeight) {
    this.surfaceWidth = surfaceWidth;
    this.surfaceHeight = surfaceHeight;
  }

  /**
   * Read by onMeasure for the forced size and by getTransformFactor for the pivot at the view's
   * center.
   */
  public void setViewWidthAndHeight(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public XEditTransformFactor getTransformFactor() {
    // Maps the view's top-left corner two ways: transformed about the view's own center plus the
    // translation, and transformed about the surface center. The difference is the clip's offset,
    // converted to project pixels.
    float[] cumulativeTranslate = new float[] { this.getLeft(), this.getTop() };
    Matrix cumulativeMatrix = new Matrix();
    cumulativeMatrix.setScale(this.oriScaleX, this.oriScaleY, cumulativeTranslate[0] + (float)this.width / 2.0F, cumulativeTranslate[1] + (float)this.height / 2.0F);
    cumulativeMatrix.postRotate(this.oriRotation, cumulativeTranslate[0] + (float)this.width / 2.0F, cumulativeTranslate[1] + (float)this.height / 2.0F);
    cumulativeMatrix.postTranslate(this.oriTranslationX, this.oriTranslationY);
    cumulativeMatrix.mapPoints(cumulativeTranslate);
    float[] originTranslate = new float[] { this.getLeft(), this.getTop() };
    Matrix originMatrix = new Matrix();
    originMatrix.setScale(this.oriScaleX, this.oriScaleY, (float)this.surfaceWidth / 2.0F, (float)this.surfaceHeight / 2.0F);
    originMatrix.postRotate(this.oriRotation, (float)this.surfaceWidth / 2.0F, (float)this.surfaceHeight / 2.0F);
    originMatrix.mapPoints(originTranslate);
    // The ratio uses width only, so equal scaling on both axes is assumed between surface and
    // project.
    float projectPerSurfacePx = (float) this.projectWidth / (float) this.surfaceWidth;
    float x = (cumulativeTranslate[0] - originTranslate[0]) * projectPerSurfacePx;
    // Y and rotation are negated, the inverse of applyTransform; with scale 1, rotation 0, project
    // 1080 and surface 540, a translation of (50, 20) yields x 100 and y -40.
    float y = -(cumulativeTranslate[1] - originTranslate[1]) * projectPerSurfacePx;

    return new XEditTransformFactor(this.oriScaleX, this.oriScaleY, -this.oriRotation, x, y);
  }

  private void applyTransform(XEditTransformFactor transformFactor, ClippingFactor clippingFactor) {
    // Base overlay size is the clip's project size in surface pixels; e.g. a 1080x1920 clip with
    // project width 1080 and surface width 540 gives 540x960.
    float surfacePerProjectPx = (float) this.surfaceWidth / (float) this.projectWidth;
    int nWidth = Math.round(this.clipSource.getWidth() * surfacePerProjectPx);
    int nHeight = Math.round(this.clipSource.getHeight() * surfacePerProjectPx);
    try {
      // A null clippingFactor throws here and is caught, leaving the unclipped size.
      if (clippingFactor.getEnabled()) {
        Rect rect = clippingFactor.getRect();
        int nRectWidth = (int) (rect.getNRight() - rect.getNLeft());
        int nRectHeight = (int) (rect.getNBottom() - rect.getNTop());
        Size clipSourceAfterClippingSize = calculateAVTrackClipSourceAfterClippingSize(nRectWidth, nRectHeight);
        nWidth = Math.round(clipSourceAfterClippingSize.getWidth() * surfacePerProjectPx);
        nHeight = Math.round(clipSourceAfterClippingSize.getHeight() * surfacePerProjectPx);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The overlay never exceeds the surface and is centered in it.
    int viewWidth = Math.min(this.surfaceWidth, nWidth);
    int viewHeight = Math.min(this.surfaceHeight, nHeight);
    int viewMarginLeft = Math.round((float)(this.surfaceWidth - viewWidth) / 2.0F);
    int viewMarginTop = Math.round((float)(this.surfaceHeight - viewHeight) / 2.0F);

    float x = 0.0F, y = 0.0F, scaleX = 1.0F, scaleY = 1.0F, rotate = 0.0F;

    // If transformFactor is null the catch keeps the identity values set above.
    try {
      scaleX = transformFactor.getScaleX();
      scaleY = transformFactor.getScaleY();
      rotate = transformFactor.getRotate(); // matrix 转顺时针
      x = transformFactor.getTranslateX();
      y = transformFactor.getTranslateY(); // 规格化坐标转正常坐标
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reverses getTransformFactor: the corner transformed about the view center is subtracted from
    // the corner transformed about the surface center plus the engine translation in surface
    // pixels. E.g. project 1080, surface 540, translation (100, 40) gives a view translation of
    // about (50, -20).
    float[] originTranslate = new float[] { viewMarginLeft, viewMarginTop };
    Matrix originMatrix = new Matrix();
    originMatrix.setScale(scaleX, scaleY, originTranslate[0] + (float) viewWidth / 2.0F, originTranslate[1] + (float) viewHeight / 2.0F);
    originMatrix.postRotate(-rotate, originTranslate[0] + (float) viewWidth / 2.0F, originTranslate[1] + (float) viewHeight / 2.0F);
    originMatrix.mapPoints(originTranslate);
    float[] cumulativeTranslate = new float[] { viewMarginLeft, viewMarginTop };
    Matrix cumulativeMatrix = new Matrix();
    cumulativeMatrix.setScale(scaleX, scaleY, (float)this.surfaceWidth / 2.0F, (float)this.surfaceHeight / 2.0F);
    cumulativeMatrix.postRotate(-rotate, (float)this.surfaceWidth / 2.0F, (float)this.surfaceHeight / 2.0F);
    cumulativeMatrix.postTranslate(x * surfacePerProjectPx, -y * surfacePerProjectPx);
    cumulativeMatrix.mapPoints(cumulativeTranslate);

    // Stored before setOriScale so later pinches know whether the source is mirrored.
    this.clipScaleX = scaleX;
    this.clipScaleY = scaleY;
    this.setOriScale(scaleX, scaleY);
    this.setOriRotation(-rotate);
    this.setOriTranslation(cumulativeTranslate[0] - originTranslate[0], cumulativeTranslate[1] - originTranslate[1]);
  }

  /**
   * Fits the crop rectangle's aspect ratio inside the project frame, truncating to int. E.g.
   * project 1080x1920 with crop 500x500 gives 1080x1080, crop 1000x400 gives 1080x432, and crop
   * 1080x2400 takes the second branch and gives 864x1920.
   */
  private Size calculateAVTrackClipSourceAfterClippingSize(int width, int height) {
    int nResultWidth;
    int nResultHeight;

    float aspectRatio = (float) width / (float) height;

    if (width != projectWidth) {
      nResultHeight = (int) ((float) projectWidth / aspectRatio);
      if (nResultHeight > projectHeight) {
        nResultHeight = projectHeight;
        nResultWidth = (int) ((float) nResultHeight * aspectRatio);
      } else {
        nResultWidth = projectWidth;
      }
    } else if (height != projectHeight) {
      nResultWidth = (int) ((float) projectHeight * aspectRatio);
      if (nResultWidth > projectWidth) {
        nResultWidth = projectWidth;
        nResultHeight = (int) ((float) nResultWidth / aspectRatio);
      } else {
        nResultHeight = projectHeight;
      }
    } else {
      // A crop the exact project size is kept as is.
      nResultWidth = width;
      nResultHeight = height;
    }

    return new Size(nResultWidth, nResultHeight);
  }

  /**
   * Converts the project time to clip-local time by subtracting the clip's track offset, then
   * fetches the transform and clipping for that moment.
   */
  public void update(long projectTimeCursor) {
    XEditTransformFactor transformFactor = XEditEngine.getInstance().getClipTransform(this.clipSource, projectTimeCursor - this.clipSource.getOffsetOnTrack());
    ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(this.clipSource);

    float surfacePerProjectPx = (float) this.surfaceWidth / (float) this.projectWidth;
    int nWidth = Math.round(this.clipSource.getWidth() * surfacePerProjectPx);
    int nHeight = Math.round(this.clipSource.getHeight() * surfacePerProjectPx);

    try {
      if (clippingFactor.getEnabled()) {
        Rect rect = clippingFactor.getRect();
        int nRectWidth = (int) (rect.getNRight() - rect.getNLeft());
        int nRectHeight = (int) (rect.getNBottom() - rect.getNTop());
        Size clipSourceAfterClippingSize = calculateAVTrackClipSourceAfterClippingSize(nRectWidth, nRectHeight);
        nWidth = Math.round(clipSourceAfterClippingSize.getWidth() * surfacePerProjectPx);
        nHeight = Math.round(clipSourceAfterClippingSize.getHeight() * surfacePerProjectPx);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    int viewWidth = Math.min(this.surfaceWidth, nWidth);
    int viewHeight = Math.min(this.surfaceHeight, nHeight);
    int viewMarginLeft = Math.round((float)(this.surfaceWidth - viewWidth) / 2.0F);
    int viewMarginTop = Math.round((float)(this.surfaceHeight - viewHeight) / 2.0F);
    RelativeLayout.LayoutParams clipTransformLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);

    // ~0 is -1, the value RelativeLayout uses for true in these rules.
    clipTransformLayoutParams.addRule(ALIGN_PARENT_LEFT, ~0);
    clipTransformLayoutParams.addRule(ALIGN_PARENT_TOP, ~0);

    clipTransformLayoutParams.setMargins(viewMarginLeft, viewMarginTop, 0, 0);

    // Size must be stored before requestLayout so onMeasure forces the new size.
    this.setViewWidthAndHeight(viewWidth, viewHeight);
    this.setLayoutParams(clipTransformLayoutParams);
    // Applied after the new layout params so translation is relative to the new centered position.
    this.applyTransform(transformFactor, clippingFactor);
    this.requestLayout();
  }
}
