/*
 * Lets the user crop a clip in a full-screen dialog. The preview plays on a TextureView inside
 * textureContainer, with a crop frame (moveContainer) laid over it; the user moves the frame's
 * margins with eight edge and corner handles, pans or pinches the texture, and rotates it with a
 * seek bar. onStart reads two XEditClipSource arguments and calls initView, which wires the
 * listeners and then calls customSubviews to size the texture after layout; applyClipping then
 * restores any clipping saved in XEditEngine. After each handle release, moveCompleted animates
 * the frame back to full size and transforms the texture so the same content stays framed. The
 * confirm button turns the view state into a ClippingFactor for OnClippingListener.
 */
package com.ds.xedit.ui.fragment;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.Rational;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.jni.RotateFactor;
import com.ds.xedit.jni.ScaleFactor;
import com.ds.xedit.jni.TransformFactor;
import com.ds.xedit.jni.TranslateFactor;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditClippingTypeAdapter;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.VibratorUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.ds.xedit.widget.XEditClipClippingRotationSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频裁剪页面
 */
public class XEditClipClippingFragment extends XEditBaseFullDialogFragment implements View.OnTouchListener {

    /**
     * Argument key for the clip being cropped. onStart keeps the value only if it is an
     * XEditClipSource. Its width, height, duration and offset in media drive all size conversions,
     * and it is the key for the XEditEngine clipping lookups.
     */
    public static final String KEY_CLIP_CLIPPING_CLIP_SOURCE = "com.ds.xedit.CLIP_CLIPPING_CLIP_SOURCE";
    /**
     * Argument key for the preview clip source. It must also be present: if either source is
     * missing, onStart shows an error dialog instead of building the view.
     */
    public static final String KEY_CLIP_CLIPPING_PREVIEW_CLIP_SOURCE = "com.ds.xedit.CLIP_CLIPPING_PREVIEW_CLIP_SOURCE";

    // 裁剪类型
    public enum ClippingType {
        /**
         * FREEDOM has no case in getNum or getDen, so both return 0. Callers branch on FREEDOM
         * before using getRatio, but the confirm button still passes it on as Rational(0, 0).
         */
        FREEDOM, // 自由
        SIXTEENNINERATIO, // 16:9
        NINESIXTEENRATIO, // 9:16
        FOURTHREERATIO, // 4:3
        SAMESIZERATIO; // 1:1

        /**
         * 计算分子
         */
        public int getNum() {
            // 0 is what FREEDOM gets, because no case assigns it a numerator.
            int num = 0;
            switch (this) {
                case SIXTEENNINERATIO:
                    num = 16;
                    break;
                case NINESIXTEENRATIO:
                    num = 9;
                    break;
                case FOURTHREERATIO:
                    num = 4;
                    break;
                case SAMESIZERATIO:
                    num = 1;
                    break;
            }
            return num;
        }

        /**
         * 计算分母
         */
        public int getDen() {
            // As in getNum, FREEDOM falls through and keeps 0.
            int den = 0;
            switch (this) {
                case SIXTEENNINERATIO:
                    den = 9;
                    break;
                case NINESIXTEENRATIO:
                    den = 16;
                    break;
                case FOURTHREERATIO:
                    den = 3;
                    break;
                case SAMESIZERATIO:
                    den = 1;
                    break;
            }
            return den;
        }

        /**
         * 计算比率
         */
        public float getRatio() {
            // Multiplying by 1.0f forces float division, so 16:9 gives about 1.778, 9:16 gives
            // 0.5625, 4:3 gives about 1.333 and 1:1 gives 1. Callers treat a ratio of at least 1
            // as width-led and anything below as height-led. For FREEDOM this is 0/0f, which is
            // NaN, so it must never reach the sizing code.
            return getNum() / (getDen() * 1.0f);
        }

        /**
         * 名称
         */
        public String getName() {
            // FREEDOM is the only constant whose label is a word rather than a num:den pair.
            String name = "";
            switch (this) {
                case SIXTEENNINERATIO:
                    name = "16:9";
                    break;
                case NINESIXTEENRATIO:
                    name = "9:16";
                    break;
                case FOURTHREERATIO:
                    name = "4:3";
                    break;
                case SAMESIZERATIO:
                    name = "1:1";
                    break;
                case FREEDOM:
                    name = "自由";
                    break;
            }
            return name;
        }

        /**
         * 获取选中状态资源
         */
        public int getSelectedRes() {
            // Every constant has a case, so the 0 default is never returned.
            int res = 0;
            switch (this) {
                case SIXTEENNINERATIO:
                    res = R.mipmap.xedit_icon_clipping_type_16_9_selected;
                    break;
                case NINESIXTEENRATIO:
                    res = R.mipmap.xedit_icon_clipping_type_9_16_selected;
                    break;
                case FOURTHREERATIO:
                    res = R.mipmap.xedit_icon_clipping_type_4_3_selected;
                    break;
                case SAMESIZERATIO:
                    res = R.mipmap.xedit_icon_clipping_type_1_1_selected;
                    break;
                case FREEDOM:
                    res = R.mipmap.xedit_icon_clipping_type_freedom_selected;
                    break;
            }
            return res;
        }

        /**
         * 获取未选中状态资源
         */
        public int getUnselectedRes() {
            // Same mapping as getSelectedRes but to the unselected icons; all five constants are
            // covered.
            int res = 0;
            switch (this) {
                case SIXTEENNINERATIO:
                    res = R.mipmap.xedit_icon_clipping_type_16_9_unselected;
                    break;
                case NINESIXTEENRATIO:
                    res = R.mipmap.xedit_icon_clipping_type_9_16_unselected;
                    break;
                case FOURTHREERATIO:
                    res = R.mipmap.xedit_icon_clipping_type_4_3_unselected;
                    break;
                case SAMESIZERATIO:
                    res = R.mipmap.xedit_icon_clipping_type_1_1_unselected;
                    break;
                case FREEDOM:
                    res = R.mipmap.xedit_icon_clipping_type_freedom_unselected;
                    break;
            }
            return res;
        }

    }

    /**
     * onStart runs each time the dialog becomes visible. This flag makes the argument parsing and
     * initView run only once; later starts just reattach the display surface.
     */
    private boolean dataInitialized = false;
    // 原视频源
    private XEditClipSource clipSource;
    /**
     * Baseline used by checkIfAnyFactorChanged. It is built only by applyClipping, when the engine
     * already holds an enabled clipping for clipSource, and it is expressed the same way the
     * confirm button builds its result.
     */
    private ClippingFactor defaultClippingFactor;
    // 预览视频源
    private XEditClipSource previewClipSource;
    // 顶部父容器
    private RelativeLayout topContainer;
    // 纹理容器
    private AspectRatioFrameLayout textureContainer;
    // 纹理视图
    private TextureView textureView;
    // 移动容器
    private RelativeLayout moveContainer;
    // 顶部移动视图
    private RelativeLayout topMoveView;
    // 左边移动视图
    private RelativeLayout leftMoveView;
    // 右边移动视图
    private RelativeLayout rightMoveView;
    // 底部移动视图
    private RelativeLayout bottomMoveView;
    // 左上角移动视图
    private RelativeLayout topLeftMoveView;
    // 右上角移动视图
    private RelativeLayout topRightMoveView;
    // 左下角移动视图
    private RelativeLayout bottomLeftMoveView;
    // 右下角移动视图
    private RelativeLayout bottomRightMoveView;
    // 进度条容器
    private LinearLayout progressContainer;
    // 当前时间
    private TextView currentTimeTextView;
    // 进度条
    private SeekBar progressSeekBar;
    // 起始帧
    private long minFrame;
    // 视频总长度
    private TextView totalTimeTextView;
    // 旋转进度条
    private XEditClipClippingRotationSeekBar rotationSeekBar;
    // 最小值
    private int minWidth, minHeight;
    // 裁剪类型适配器
    private XEditClippingTypeAdapter typeAdapter;
    // 裁剪类型集合
    private List<ClippingType> clippingTypes = new ArrayList<>(Arrays.asList(
            ClippingType.FREEDOM, ClippingType.SIXTEENNINERATIO, ClippingType.NINESIXTEENRATIO, ClippingType.FOURTHREERATIO, ClippingType.SAMESIZERATIO
    ));
    // 当前选中的裁剪类型
    private ClippingType clippingType = clippingTypes.get(0);
    // 上一次x值
    private int lastX;
    // 上一次y值
    private int lastY;
    // 触摸类型
    private int moveType;
    // 两指间上一次距离
    private float spacing;
    // 回调
    private OnClippingListener onClippingListener;

    /**
     * Supplies the layout whose view ids initView looks up.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.xedit_clip_clipping_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a later start the TextureView may still be available while the engine needs a new
        // window. The surface is wrapped again and the preview re-seeks to the seek bar's frame,
        // because progress is counted from minFrame (progress 30 with minFrame 120 seeks to 150).
        if (dataInitialized) {
            // If the SurfaceTexture is not ready yet, nothing happens here;
            // onSurfaceTextureAvailable creates the window and seeks once it arrives.
            if (textureView != null && textureView.isAvailable()) {
                // 创建显示窗口
                XEditEngine.getInstance().createDisplayWindow(new Surface(textureView.getSurfaceTexture()));
                // 定位预览帧
                XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(progressSeekBar.getProgress() + minFrame);
            }
        } else {
            // First start: both sources come from the arguments as Serializable values, and any
            // value of another type is ignored and leaves the field null.
            if (getArguments() != null) {
                Serializable serializable = getArguments().getSerializable(KEY_CLIP_CLIPPING_CLIP_SOURCE);
                if (serializable instanceof XEditClipSource) {
                    this.clipSource = (XEditClipSource) serializable;
                }
                serializable = getArguments().getSerializable(KEY_CLIP_CLIPPING_PREVIEW_CLIP_SOURCE);
                if (serializable instanceof XEditClipSource) {
                    this.previewClipSource = (XEditClipSource) serializable;
                }
            }

            // Both sources are required. On failure dataInitialized stays false, so a later
            // onStart tries the arguments again; closing the error dialog dismisses this one.
            if (clipSource != null && previewClipSource != null) {
                // getView() already holds the inflated layout at this point, so initView can look
                // up every child by id.
                initView(getView());
                dataInitialized = true;
            } else {
                XEditBaseResultDialog.showError(context, "无效的切片", new XEditBaseResultDialog.OnItemClickListener() {
                    @Override
                    public void onCloseClick() {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Must run only once per view: it adds listeners, an item decoration and global-layout
     * callbacks that would stack if repeated. It ends with customSubviews, which needs every field
     * looked up here.
     */
    private void initView(View view) {
        topContainer = view.findViewById(R.id.xedit_clip_clipping_top_container);
        textureContainer = view.findViewById(R.id.xedit_clip_clipping_texture_container);
        // Touches on the texture container itself are pans and pinches, handled in the
        // textureContainer branch of onTouch.
        textureContainer.setOnTouchListener(this);
        textureView = view.findViewById(R.id.xedit_clip_clipping_texture_tv);
        moveContainer = view.findViewById(R.id.xedit_clip_clipping_move_container);
        topMoveView = view.findViewById(R.id.xedit_clip_clipping_top_move_rl);
        leftMoveView = view.findViewById(R.id.xedit_clip_clipping_left_move_rl);
        rightMoveView = view.findViewById(R.id.xedit_clip_clipping_right_move_rl);
        bottomMoveView = view.findViewById(R.id.xedit_clip_clipping_bottom_move_rl);
        topLeftMoveView = view.findViewById(R.id.xedit_clip_clipping_top_left_move_rl);
        topRightMoveView = view.findViewById(R.id.xedit_clip_clipping_top_right_move_rl);
        bottomLeftMoveView = view.findViewById(R.id.xedit_clip_clipping_bottom_left_move_rl);
        bottomRightMoveView = view.findViewById(R.id.xedit_clip_clipping_bottom_right_move_rl);
        // All eight handles share this fragment as their listener; onTouch tells them apart by
        // view identity and picks the matching move method.
        topMoveView.setOnTouchListener(this);
        leftMoveView.setOnTouchListener(this);
        rightMoveView.setOnTouchListener(this);
        bottomMoveView.setOnTouchListener(this);
        topLeftMoveView.setOnTouchListener(this);
        topRightMoveView.setOnTouchListener(this);
        bottomLeftMoveView.setOnTouchListener(this);
        bottomRightMoveView.setOnTouchListener(this);
        progressContainer = view.findViewById(R.id.xedit_clip_clipping_progress_container_ll);
        currentTimeTextView = view.findViewById(R.id.xedit_clip_clipping_current_time_tv);
        progressSeekBar = view.findViewById(R.id.xedit_clip_clipping_progress_sb);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The programmatic setProgress(0) in
                // onSurfaceTextureAvailable does not trigger an engine seek here. The label is
                // built from the relative progress, while the seek adds minFrame to reach the
                // absolute offset in media.
                if (fromUser) {
                    XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(minFrame + progress);
                    currentTimeTextView.setText(StringUtil.parseMMSSFromFrames(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        totalTimeTextView = view.findViewById(R.id.xedit_clip_clipping_total_time_tv);
        rotationSeekBar = view.findViewById(R.id.xedit_clip_clipping_rotation_sb);
        rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The seek bar's middle value means no rotation, so the angle is the signed
                    // distance from it: a progress 5 above the middle gives 5 degrees, and 5 below
                    // gives -5.
                    float angle = progress - rotationSeekBar.getMidValue();
                    // Skips repeated callbacks at the same angle, which would otherwise rescale
                    // again and repeat the vibration that fires at 0.
                    if (angle - textureContainer.getRotation() == 0) return;
                    scaleTextureContainer(angle);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        RecyclerView typeRecyclerView = view.findViewById(R.id.xedit_clip_clipping_type_rv);
        // A horizontal list with one cell per ClippingType, in the order of clippingTypes.
        typeRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        typeRecyclerView.setClipToPadding(true);
        typeAdapter = new XEditClippingTypeAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        // Spreads the items evenly across the screen: the screen width minus five 55dp cells,
        // divided by the six gaps. With a 1080px screen at 3x density each cell is 165px, so (1080
        // - 825) / 6 = 42.5, rounded to 43. It is clamped to 0 when the cells alone are wider than
        // the screen.
        int offset = Math.max(0, Math.round((context.getResources().getDisplayMetrics().widthPixels - clippingTypes.size() * PixelUtil.dp2px(context, 55f)) / (1.0f + clippingTypes.size())));
        XEditBaseItemOffsetDecoration offsetDecoration = new XEditBaseItemOffsetDecoration(0, 0, offset, 0);
        // The same gap is also used as the leading offset, so the first item is indented like the
        // gaps between items.
        offsetDecoration.setStartOffset(offset);
        typeRecyclerView.addItemDecoration(offsetDecoration);
        // The selection is set before the data update, so the first bind already marks the current
        // type (FREEDOM).
        typeAdapter.setSelectedType(clippingType);
        typeAdapter.update(clippingTypes, false);
        typeAdapter.setOnItemClickListener(new XEditClippingTypeAdapter.OnItemClickListener() {
            @Override
            public void onClippingTypeClicked(ClippingType type) {
                // Choosing a fixed ratio resizes the frame at once through updateRatio. Choosing
                // FREEDOM keeps the current frame and only stops the move methods from enforcing a
                // ratio.
                clippingType = type;
                if (clippingType != ClippingType.FREEDOM) {
                    updateRatio();
                }
            }
        });
        view.findViewById(R.id.xedit_clip_clipping_reset_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Returns to the neutral state that checkIfAnyFactorChanged checks for: FREEDOM,
                // no rotation, unit scale, no translation, seek bar at its middle and zero frame
                // margins. No animation or moveCompleted runs.
                clippingType = ClippingType.FREEDOM;
                typeAdapter.setSelectedType(clippingType);
                typeAdapter.notifyDataSetChanged();
                textureContainer.setRotation(0f);
                textureContainer.setScaleX(1f);
                textureContainer.setScaleY(1f);
                textureContainer.setTranslationX(0f);
                textureContainer.setTranslationY(0f);
                rotationSeekBar.setProgress(rotationSeekBar.getMidValue());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                moveContainer.setLayoutParams(layoutParams);
            }
        });
        view.findViewById(R.id.xedit_clip_clipping_sure_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 生成裁剪因子对象
                ClippingFactor clippingFactor = new ClippingFactor();
                // 左上角坐标
                float[] points = {0.0f, 0.0f};
                // 生成矩阵对应textureview里面的左上角坐标值，相对于中心点
                Matrix matrix = new Matrix();
                // A zero rotation leaves this matrix as scale-about-centre plus translation. It
                // maps the texture's top-left corner as it would sit without rotation, because
                // rotation is reported separately through RotateFactor.
                matrix.setRotate(0f, textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
                matrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
                matrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
                // Example: a 1000x500 container with scale 2 and translation (30, -20) sends (0,
                // 0) to (-500, -250) around the centre (500, 250), then to (-470, -270).
                matrix.mapPoints(points);
                // 生成相反的矩阵，从而可以获取旋转0度情况下的最初状态
                Matrix matrix1 = new Matrix();
                // Undoing the scale about the centre turns (-470, -270) into (500 - 485, 250 -
                // 260) = (15, -10). The net result is the translation divided by the scale, in
                // unscaled view pixels.
                matrix1.setRotate(0f, textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
                matrix1.postScale(1f / textureContainer.getScaleX(), 1f / textureContainer.getScaleY(), textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
                matrix1.mapPoints(points);
                // 获取缩放比
                float scale = clipSource.getWidth() * 1.0f / textureContainer.getWidth();
                // 计算并生成变换因子
                TransformFactor transformFactor = new TransformFactor();
                // 构建旋转因子
                RotateFactor rotateFactor = new RotateFactor();
                // 与视图中的旋转角度相反
                rotateFactor.setFAngle(-textureContainer.getRotation());
                transformFactor.setRotateFactor(rotateFactor);
                // 构建缩放因子
                ScaleFactor scaleFactor = new ScaleFactor();
                // 不能放大原视频大小
                scaleFactor.setFX(1f);
                // 不能放大原视频大小
                scaleFactor.setFY(1f);
                transformFactor.setScaleFactor(scaleFactor);
                // 构建移动因子
                TranslateFactor translateFactor = new TranslateFactor();
                // Continuing the example, 15 * 1.92 = 28.8 source pixels on x, and -(-10) * 1.92 =
                // 19.2 on y, because the engine's y axis points the other way from the view's.
                translateFactor.setFX(points[0] * scale);
                // y值求反
                translateFactor.setFY(-points[1] * scale);
                transformFactor.setTranslateFactor(translateFactor);
                clippingFactor.setTransformFactor(transformFactor);
                // 处理最大宽高值
                int maxWidth = Math.round(moveContainer.getWidth() / textureContainer.getScaleX() * scale);
                int maxHeight = Math.round(moveContainer.getHeight() / textureContainer.getScaleY() * scale);
                // Each dimension is capped at the source size. The other dimension is then
                // recomputed from the frame's on-screen aspect, so the crop keeps the frame's
                // shape.
                if (maxWidth > clipSource.getWidth()) {
                    maxWidth = clipSource.getWidth();
                    maxHeight = Math.round(maxWidth / (moveContainer.getWidth() * 1.0f) * moveContainer.getHeight());
                }
                if (maxHeight > clipSource.getHeight()) {
                    maxHeight = clipSource.getHeight();
                    maxWidth = Math.round(maxHeight / (moveContainer.getHeight() * 1.0f) * moveContainer.getWidth());
                }
                // 维护裁剪框
                int halfMoveContainerWidth = maxWidth / 2;
                int halfMoveContainerHeight = maxHeight / 2;
                Rect rect = new Rect();
                rect.setNLeft(-halfMoveContainerWidth);
                rect.setNTop(-halfMoveContainerHeight);
                rect.setNRight(halfMoveContainerWidth);
                rect.setNBottom(halfMoveContainerHeight);
                clippingFactor.setRect(rect);
                // 生成裁剪框的宽高比对象
                clippingFactor.setAspectRatio(new Rational(clippingType.getNum(), clippingType.getDen()));
                // The listener gets null when nothing changed, so the caller can keep the existing
                // clipping. The dialog closes either way.
                if (onClippingListener != null) {
                    if (checkIfAnyFactorChanged(clippingFactor)) onClippingListener.onClippingCompleted(clippingFactor);
                    else onClippingListener.onClippingCompleted(null);
                }
                dismiss();
            }
        });

        // The smallest frame the FREEDOM handles allow on each side. Ratio modes derive their own
        // minimum from these and the ratio.
        minWidth = PixelUtil.dp2px(context, 90f);
        minHeight = PixelUtil.dp2px(context, 90f);

        // Runs last because its layout and surface callbacks use every view looked up above.
        customSubviews();
    }

    /**
     * Has two modes. If the engine already holds an enabled clipping, the new factor is compared
     * field by field with defaultClippingFactor; the rect must match exactly and the floats must
     * be within 0.1. Otherwise the view state is compared with the neutral reset state. Any
     * exception, including one caused by a missing baseline, is printed and the method reports a
     * change, so the caller then receives the factor.
     */
    private boolean checkIfAnyFactorChanged(ClippingFactor curr) {
        try {
            // 存在上一次设置的裁剪情况
            if (XEditEngine.getInstance().getClipClipping(clipSource).getEnabled()) {
                // 对比裁剪框
                Rect rect1 = curr.getRect();
                Rect rect2 = defaultClippingFactor.getRect();
                if (rect1.getNLeft() != rect2.getNLeft() || rect1.getNTop() != rect2.getNTop() || rect1.getNRight() != rect2.getNRight() || rect1.getNBottom() != rect2.getNBottom()) {
                    return true;
                }
                // 对比旋转因子
                RotateFactor r1 = curr.getTransformFactor().getRotateFactor();
                RotateFactor r2 = defaultClippingFactor.getTransformFactor().getRotateFactor();
                // A 0.1 tolerance absorbs float drift from the matrix round trips, so reopening
                // and confirming without edits compares as unchanged.
                if (Math.abs(r1.getFAngle() - r2.getFAngle()) >= 0.1f) {
                    return true;
                }
                // 对比缩放因子
                ScaleFactor s1 = curr.getTransformFactor().getScaleFactor();
                ScaleFactor s2 = defaultClippingFactor.getTransformFactor().getScaleFactor();
                if (Math.abs(s1.getFX() - s2.getFX()) >= 0.1f || Math.abs(s1.getFY() - s2.getFY()) >= 0.1f) {
                    return true;
                }
                // 对比移动因子
                TranslateFactor t1 = curr.getTransformFactor().getTranslateFactor();
                TranslateFactor t2 = defaultClippingFactor.getTransformFactor().getTranslateFactor();
                if (Math.abs(t1.getFX() - t2.getFX()) >= 0.1f || Math.abs(t1.getFY() - t2.getFY()) >= 0.1f) {
                    return true;
                }
                return false;
            }
            // 如果移动容器、旋转角度、缩放情况、位移情况均没有变化，则认为没有变化
            RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
            if (moveLp.leftMargin != 0 || moveLp.topMargin != 0 || moveLp.rightMargin != 0 || moveLp.bottomMargin != 0)
                return true;
            if (textureContainer.getRotation() != 0) return true;
            if (textureContainer.getScaleX() != 1 || textureContainer.getScaleY() != 1 || textureContainer.getTranslationX() != 0 || textureContainer.getTranslationY() != 0)
                return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sets things up in two layout passes. First it waits for topContainer to know its size and
     * fits textureContainer to the clip's aspect ratio; after the container's own next layout it
     * calls applyClipping. It also wires the TextureView surface to the engine.
     */
    private void customSubviews() {
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the block run only once, even though the
                // setLayoutParams below triggers another layout.
                topContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Registered before the layout change below, so applyClipping runs after that
                // change is laid out and sees the final texture size.
                textureContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        textureContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        applyClipping();
                    }
                });
                // 设置纹理容器
                RelativeLayout.LayoutParams textureLp = (RelativeLayout.LayoutParams) textureContainer.getLayoutParams();
                // Picks the dimension that limits the fit. A 1920x1080 clip (about 1.778) in a
                // 1080x1200 top container needs 1080 / 1.778 = 607 rows, which is at most 1200, so
                // the width is matched. In a 1080x500 container, 607 exceeds 500, so the height is
                // matched instead.
                float ratio = (float) clipSource.getWidth() / clipSource.getHeight();
                if (ratio >= 1) {
                    if (Math.round(topContainer.getWidth() / ratio) > topContainer.getHeight()) {
                        textureLp.width = 0;
                        textureLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        // 适应父容器纵向
                        textureContainer.setAspectRatio((float) clipSource.getWidth() / clipSource.getHeight());
                        textureContainer.setResizeMode(2);
                    } else {
                        textureLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        textureLp.height = 0;
                        // 适应父容器横向
                        textureContainer.setAspectRatio((float) clipSource.getWidth() / clipSource.getHeight());
                        textureContainer.setResizeMode(1);
                    }
                } else {
                    // Portrait clips test the other way round: a 1080x1920 clip (0.5625) in a
                    // 1080x1200 container needs 1200 * 0.5625 = 675 columns, which fits within
                    // 1080, so the height is matched.
                    if (Math.round(topContainer.getHeight() * ratio) > topContainer.getWidth()) {
                        textureLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        textureLp.height = 0;
                        // 适应父容器横向
                        textureContainer.setAspectRatio((float) clipSource.getWidth() / clipSource.getHeight());
                        textureContainer.setResizeMode(1);
                    } else {
                        textureLp.width = 0;
                        textureLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        // 适应父容器纵向
                        textureContainer.setAspectRatio((float) clipSource.getWidth() / clipSource.getHeight());
                        textureContainer.setResizeMode(2);
                    }
                }
                textureContainer.setLayoutParams(textureLp);
                // The crop frame becomes visible only after the texture has been sized, so it
                // never shows over a texture that has no size yet.
                moveContainer.setVisibility(View.VISIBLE);
            }
        });
        // 设置纹理视图
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // 创建显示窗口
                XEditEngine.getInstance().createDisplayWindow(new Surface(surfaceTexture));
                // 计算开始帧值
                minFrame = clipSource.getOffsetInMedia();
                // 处理视频
                if (clipSource.getClipType() == XEditClipSource.ClipType.VIDEO) {
                    // Only videos show the timeline. The seek bar runs over 0..n-1 frames, where n
                    // is the duration the engine reports without speed changes; 250 frames gives a
                    // range of 0 to 249.
                    totalTimeTextView.setText(StringUtil.parseMMSSFromFrames(clipSource.getDuration()));
                    progressContainer.setVisibility(View.VISIBLE);
                    progressSeekBar.setMax((int) XEditEngine.getInstance().getClipDurationWithoutSpeedRateAndSpeedRamping(clipSource) - 1);
                    progressSeekBar.setProgress(0);
                    // The starting label is built from 0 milliseconds; later labels come from
                    // frame counts in the seek bar listener.
                    currentTimeTextView.setText(StringUtil.parseMMSSFromMilliseconds(0L));
                } else progressContainer.setVisibility(View.GONE);
                // 定位预览帧
                XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(minFrame);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    /**
     * Restores a clipping the engine already holds, and does nothing if it is disabled. It applies
     * the saved rotation, resets scale and translation, builds defaultClippingFactor as the
     * baseline for change detection, and converts the saved rect into frame margins. A one-shot
     * layout callback then calls moveCompleted so the frame is refitted and the texture
     * transformed to match. Any exception is printed and leaves the view in whatever state it had
     * reached.
     */
    private void applyClipping() {
        ClippingFactor clippingFactor = XEditEngine.getInstance().getClipClipping(clipSource);
        try {
            if (clippingFactor.getEnabled()) {
                TransformFactor transformFactor = clippingFactor.getTransformFactor();
                // 不设置旋转的震动效果
                textureContainer.setRotation(-transformFactor.getRotateFactor().getFAngle());
                // Resets scale and translation, so later reads of getScaleX() return 1 and the
                // conversions below work in unscaled view pixels.
                textureContainer.setScaleX(1f);
                textureContainer.setScaleY(1f);
                textureContainer.setTranslationX(0f);
                textureContainer.setTranslationY(0f);
                // 获取缓存的旋转移动缩放参数
                float[] points1 = {0.0f, 0.0f};
                // 右顶点
                float[] points2 = {textureContainer.getWidth(), 0f};
                // 左底点
                float[] points3 = {0f, textureContainer.getHeight()};
                Matrix matrix1 = new Matrix();
                matrix1.setRotate(0f, textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
                matrix1.postScale(transformFactor.getScaleFactor().getFX(), transformFactor.getScaleFactor().getFY(), textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
                // The y translation is negated back into view orientation. If the saved FX is 28.8
                // and FY is 19.2, point (0, 0) ends up at (28.8, -19.2) once matrix2 has undone
                // the scale.
                matrix1.postTranslate(transformFactor.getTranslateFactor().getFX(), -transformFactor.getTranslateFactor().getFY());
                matrix1.mapPoints(points1);
                matrix1.mapPoints(points2);
                matrix1.mapPoints(points3);
                // 生成相反的矩阵，从而可以获取旋转0度情况下的最初状态
                Matrix matrix2 = new Matrix();
                matrix2.setRotate(0f, textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
                matrix2.postScale(1f / transformFactor.getScaleFactor().getFX(), 1f / transformFactor.getScaleFactor().getFY(), textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
                matrix2.mapPoints(points1);
                matrix2.mapPoints(points2);
                matrix2.mapPoints(points3);
                // The baseline is built the same way the confirm button builds its result: the
                // saved angle, a unit scale, and a translation read back from points1 with y
                // negated. When the saved scale is 1 this equals the saved translation, so an
                // untouched confirm compares as equal.
                defaultClippingFactor = new ClippingFactor();
                TransformFactor defaultTransformFactor = new TransformFactor();
                RotateFactor defaultRotateFactor = new RotateFactor();
                defaultRotateFactor.setFAngle(transformFactor.getRotateFactor().getFAngle());
                defaultTransformFactor.setRotateFactor(defaultRotateFactor);
                ScaleFactor defaultScaleFactor = new ScaleFactor();
                defaultScaleFactor.setFX(1f);
                defaultScaleFactor.setFY(1f);
                defaultTransformFactor.setScaleFactor(defaultScaleFactor);
                TranslateFactor defaultTranslateFactor = new TranslateFactor();
                defaultTranslateFactor.setFX(points1[0]);
                defaultTranslateFactor.setFY(-points1[1]);
                defaultTransformFactor.setTranslateFactor(defaultTranslateFactor);
                defaultClippingFactor.setTransformFactor(defaultTransformFactor);
                // 还原背景矩形
                Rect rect = clippingFactor.getRect();
                // The texture's scale is 1 here, so this is the saved rect's size in source pixels
                // (for example -383..383 gives 766). It is clamped exactly as in the confirm
                // button so the baseline rect matches.
                int maxWidth = Math.round((rect.getNRight() - rect.getNLeft()) / textureContainer.getScaleX());
                int maxHeight = Math.round((rect.getNBottom() - rect.getNTop()) / textureContainer.getScaleY());
                if (maxWidth > clipSource.getWidth()) {
                    maxWidth = clipSource.getWidth();
                    maxHeight = Math.round(maxWidth / (moveContainer.getWidth() * 1.0f) * moveContainer.getHeight());
                }
                if (maxHeight > clipSource.getHeight()) {
                    maxHeight = clipSource.getHeight();
                    maxWidth = Math.round(maxHeight / (moveContainer.getHeight() * 1.0f) * moveContainer.getWidth());
                }
                int halfMoveContainerWidth = maxWidth / 2;
                int halfMoveContainerHeight = maxHeight / 2;
                Rect defaultRect = new Rect();
                defaultRect.setNLeft(-halfMoveContainerWidth);
                defaultRect.setNTop(-halfMoveContainerHeight);
                defaultRect.setNRight(halfMoveContainerWidth);
                defaultRect.setNBottom(halfMoveContainerHeight);
                defaultClippingFactor.setRect(defaultRect);
                // 计算缩放比
                float scale = clipSource.getWidth() * 1f / textureContainer.getWidth();
                // 按原裁剪框换算出视图中的宽高
                int width = Math.min(textureContainer.getWidth(), Math.round((rect.getNRight() - rect.getNLeft()) / scale));
                int height = Math.min(textureContainer.getHeight(), Math.round((rect.getNBottom() - rect.getNTop()) / scale));

                // 设置移动容器
                RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                // Centres the frame, then shifts it by the saved translation in view pixels. With
                // a container 1000px wide: (1000 - 399) / 2 = 300.5, minus 28.8 / 1.92 = 15, gives
                // 285.5, rounded to 286; the right margin then takes the remainder, 315. Both are
                // clamped at 0.
                moveLp.leftMargin = Math.max(0, Math.round((textureContainer.getWidth() - width) / 2f - points1[0] / scale));
                moveLp.rightMargin = Math.max(0, textureContainer.getWidth() - width - moveLp.leftMargin);
                // points1[1] holds -FY, so a positive saved FY moves the frame down. FY 19.2 gives
                // +10 view pixels.
                moveLp.topMargin = Math.max(0, Math.round((textureContainer.getHeight() - height) / 2f - points1[1] / scale));
                moveLp.bottomMargin = Math.max(0, textureContainer.getHeight() - height - moveLp.topMargin);
                // 给移动容器添加监听器
                moveContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        moveContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 修正移动容器
                        moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    }
                });
                moveContainer.setLayoutParams(moveLp);
                // 纠正旋转角度
                rotationSeekBar.setProgress(Math.round(-transformFactor.getRotateFactor().getFAngle()) + rotationSeekBar.getMidValue());
                // 纠正裁剪框的宽高比
                if (clippingFactor.getAspectRatio() != null) {
                    float ra = (float) clippingFactor.getAspectRatio().doubleValue();
                    // 16:9
                    if (ra == ClippingType.SIXTEENNINERATIO.getRatio()) {
                        clippingType = ClippingType.SIXTEENNINERATIO;
                        typeAdapter.setSelectedType(clippingType);
                        typeAdapter.notifyDataSetChanged();
                    }
                    // 9:16
                    else if (ra == ClippingType.NINESIXTEENRATIO.getRatio()) {
                        clippingType = ClippingType.NINESIXTEENRATIO;
                        typeAdapter.setSelectedType(clippingType);
                        typeAdapter.notifyDataSetChanged();
                    }
                    // 4:3
                    else if (ra == ClippingType.FOURTHREERATIO.getRatio()) {
                        clippingType = ClippingType.FOURTHREERATIO;
                        typeAdapter.setSelectedType(clippingType);
                        typeAdapter.notifyDataSetChanged();
                    }
                    // 1:1
                    else if (ra == ClippingType.SAMESIZERATIO.getRatio()) {
                        clippingType = ClippingType.SAMESIZERATIO;
                        typeAdapter.setSelectedType(clippingType);
                        typeAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the frame the largest centred rectangle of the chosen ratio inside the texture
     * container. After that layout, it scales the texture to cover the frame at its current
     * rotation and clears the translation.
     */
    private void updateRatio() {
        int height, width;
        float floatValue = clippingType.getRatio();
        // Width-led ratios start from the full height. In a 1000x560 container, 16:9 gives 560 x
        // 996, which fits; 4:3 gives a width of 747; 1:1 gives 560.
        if (floatValue >= 1) {
            height = Math.round(textureContainer.getHeight());
            width = Math.round(textureContainer.getHeight() * floatValue);
            if (width > textureContainer.getWidth()) {
                width = Math.round(textureContainer.getWidth());
                height = Math.round(width / floatValue);
            }
        } else {
            width = Math.round(textureContainer.getWidth());
            height = Math.round(textureContainer.getWidth() / floatValue);
            if (height > textureContainer.getHeight()) {
                height = Math.round(textureContainer.getHeight());
                width = Math.round(height * floatValue);
            }
        }
        // 同步修改moveContainer大小
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        // The leftover space is split evenly: (1000 - 315) / 2 = 342.5 rounds to 343 on each side,
        // so rounding can leave the frame a pixel smaller than computed.
        int vTotal = Math.round((textureContainer.getHeight() - height) / 2f);
        int hTotal = Math.round((textureContainer.getWidth() - width) / 2f);
        // calculateScale reads moveContainer's bounds, so it has to wait until the new margins are
        // laid out. The callback removes itself so it runs once.
        moveContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moveContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float calculateScale = calculateScale(textureContainer.getRotation());
                textureContainer.setScaleX(calculateScale);
                textureContainer.setScaleY(calculateScale);
                textureContainer.setTranslationX(0f);
                textureContainer.setTranslationY(0f);
            }
        });
        moveLp.leftMargin = hTotal;
        moveLp.topMargin = vTotal;
        moveLp.rightMargin = hTotal;
        moveLp.bottomMargin = vTotal;
        moveContainer.setLayoutParams(moveLp);
    }

    /**
     * Routes each touch by the view it landed on. Handles measure raw screen deltas, so the view
     * moving under the finger does not disturb the next delta, and releasing a handle calls
     * moveCompleted. Touches on the texture container pan with one finger and pinch-zoom with two.
     * Every path returns true so the touched view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking leaves the action type without the pointer index, so secondary-finger events
        // arrive as ACTION_POINTER_DOWN or ACTION_POINTER_UP.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (v == topMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newY = (int) event.getRawY();
                    // Sends only the change since the previous event, then stores the new
                    // position, so each move applies its own delta.
                    topMove(newY - lastY);
                    lastY = newY;
                    break;
                case MotionEvent.ACTION_UP:
                    // Hands the current frame size to moveCompleted, which animates the frame back
                    // to full size and moves the texture with it.
                    moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    break;
            }
        } else if (v == leftMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = (int) event.getRawX();
                    leftMove(newX - lastX);
                    lastX = newX;
                    break;
                case MotionEvent.ACTION_UP:
                    moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    break;
            }
        } else if (v == rightMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = (int) event.getRawX();
                    rightMove(newX - lastX);
                    lastX = newX;
                    break;
                case MotionEvent.ACTION_UP:
                    moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    break;
            }
        } else if (v == bottomMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newY = (int) event.getRawY();
                    bottomMove(newY - lastY);
                    lastY = newY;
                    break;
                case MotionEvent.ACTION_UP:
                    moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    break;
            }
        } else if (v == topLeftMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    // Corner handles track both axes and pass both deltas at once.
                    topLeftMove(newX - lastX, newY - lastY);
                    lastX = newX;
                    lastY = newY;
                    break;
                case MotionEvent.ACTION_UP:
                    moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    break;
            }
        } else if (v == topRightMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    topRightMove(newX - lastX, newY - lastY);
                    lastX = newX;
                    lastY = newY;
                    break;
                case MotionEvent.ACTION_UP:
                    moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    break;
            }
        } else if (v == bottomLeftMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    bottomLeftMove(newX - lastX, newY - lastY);
                    lastX = newX;
                    lastY = newY;
                    break;
                case MotionEvent.ACTION_UP:
                    moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    break;
            }
        } else if (v == bottomRightMoveView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    bottomRightMove(newX - lastX, newY - lastY);
                    lastX = newX;
                    lastY = newY;
                    break;
                case MotionEvent.ACTION_UP:
                    moveCompleted(moveContainer.getWidth(), moveContainer.getHeight());
                    break;
            }
        } else if (v == textureContainer) {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // moveType is 1 for a pan, 2 for a pinch and 0 for idle.
                    moveType = 1;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger switches to pinch for the rest of the gesture and records
                    // the starting finger distance. Lifting any finger resets to idle, so panning
                    // does not resume until a new ACTION_DOWN.
                    moveType = 2;
                    spacing = distance(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moveType == 1) {
                        int newX = (int) event.getRawX();
                        int newY = (int) event.getRawY();
                        // 移动操作
                        float newTranslationX = v.getTranslationX() + (newX - lastX);
                        float newTranslationY = v.getTranslationY() + (newY - lastY);
                        // 维护区域
                        float[] point = calculateValidTranslation(newTranslationX, newTranslationY, v.getTranslationX(), v.getTranslationY());
                        newTranslationX = point[0];
                        newTranslationY = point[1];
                        v.setTranslationX(newTranslationX);
                        v.setTranslationY(newTranslationY);
                        lastX = newX;
                        lastY = newY;
                        return true;
                    } else if (moveType == 2) {
                        // 缩放操作
                        float tempSpacing = distance(event);
                        // Scale follows the change in finger distance: spacing going from 200 to
                        // 250 at scale 1.2 gives 1.5. Both axes receive the validated value, so
                        // the scale stays uniform.
                        float currScale = v.getScaleX() * tempSpacing / spacing;
                        float validScale = calculateValidScale(currScale, v.getScaleX())[0];
                        v.setScaleX(validScale);
                        v.setScaleY(validScale);
                        // The spacing is updated even when the new scale is rejected, so the next
                        // event measures from the current finger distance.
                        spacing = tempSpacing;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    moveType = 0;
                    break;
            }
        }

        return true;
    }

    /**
     * Needs at least two pointers. It is only called in pinch mode, which ACTION_POINTER_DOWN
     * sets.
     */
    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The first two parameters are the candidate translation. The texture's edge midpoints are
     * mapped with its rotation and scale about the centre plus that translation, giving its
     * rotated vertical and horizontal centre lines. A frame corner lies inside the texture when
     * its distance to the vertical line is at most half the scaled width, and to the horizontal
     * line at most half the scaled height. If any tested corner fails, the whole move is rejected
     * and the last translation is returned.
     */
    private float[] calculateValidTranslation(float currWidth, float currHeight, float lastTranslateX, float lastTranslateY) {
        float[] result = new float[]{currWidth, currHeight};
        float currCalWidth = textureContainer.getWidth() * textureContainer.getScaleX();
        float currCalHeight = textureContainer.getHeight() * textureContainer.getScaleY();
        // 获取中心点坐标值
        float[] points1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取上顶点值
        float[] points2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop()};
        // 获取下顶点值
        float[] points3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight()};
        // 获取左顶点值
        float[] points4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取右顶点值
        float[] points5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 生成矩阵对应各个值
        Matrix matrix = new Matrix();
        matrix.setRotate(textureContainer.getRotation(), points1[0], points1[1]);
        matrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), points1[0], points1[1]);
        matrix.postTranslate(currWidth, currHeight);
        matrix.mapPoints(points2);
        matrix.mapPoints(points3);
        matrix.mapPoints(points4);
        matrix.mapPoints(points5);
        RectF moveRect = new RectF(moveContainer.getLeft(), moveContainer.getTop(), moveContainer.getRight(), moveContainer.getBottom());
        // 根据方向计算出矩形的几个顶点值
        if (textureContainer.getRotation() >= 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.top) * 2 > currCalWidth) {
                result[0] = lastTranslateX;
                result[1] = lastTranslateY;
            }
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.bottom) * 2 > currCalWidth) {
                result[0] = lastTranslateX;
                result[1] = lastTranslateY;
            }
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.bottom) * 2 > currCalHeight) {
                result[0] = lastTranslateX;
                result[1] = lastTranslateY;
            }
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.top) * 2 > currCalHeight) {
                result[0] = lastTranslateX;
                result[1] = lastTranslateY;
            }
        } else {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.top) * 2 > currCalWidth) {
                result[0] = lastTranslateX;
                result[1] = lastTranslateY;
            }
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.bottom) * 2 > currCalWidth) {
                result[0] = lastTranslateX;
                result[1] = lastTranslateY;
            }
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.top) * 2 > currCalHeight) {
                result[0] = lastTranslateX;
                result[1] = lastTranslateY;
            }
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.bottom) * 2 > currCalHeight) {
                result[0] = lastTranslateX;
                result[1] = lastTranslateY;
            }
        }
        return result;
    }

    /**
     * Uses the same corner-distance test as calculateValidTranslation, but with the candidate
     * scale and the current translation. It returns a single-element array holding either
     * currScale or lastScale.
     */
    private float[] calculateValidScale(float currScale, float lastScale) {
        float[] result = new float[]{currScale};
        float currCalWidth = textureContainer.getWidth() * currScale;
        float currCalHeight = textureContainer.getHeight() * currScale;
        // 获取中心点坐标值
        float[] points1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取上顶点值
        float[] points2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop()};
        // 获取下顶点值
        float[] points3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight()};
        // 获取左顶点值
        float[] points4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取右顶点值
        float[] points5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 生成矩阵对应各个值
        Matrix matrix = new Matrix();
        matrix.setRotate(textureContainer.getRotation(), points1[0], points1[1]);
        matrix.postScale(currScale, currScale, points1[0], points1[1]);
        matrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
        matrix.mapPoints(points2);
        matrix.mapPoints(points3);
        matrix.mapPoints(points4);
        matrix.mapPoints(points5);
        RectF moveRect = new RectF(moveContainer.getLeft(), moveContainer.getTop(), moveContainer.getRight(), moveContainer.getBottom());
        // 根据方向计算出矩形的几个顶点值
        if (textureContainer.getRotation() >= 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.top) * 2 > currCalWidth) {
                result[0] = lastScale;
            }
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.bottom) * 2 > currCalWidth) {
                result[0] = lastScale;
            }
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.bottom) * 2 > currCalHeight) {
                result[0] = lastScale;
            }
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.top) * 2 > currCalHeight) {
                result[0] = lastScale;
            }
        } else {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.top) * 2 > currCalWidth) {
                result[0] = lastScale;
            }
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.bottom) * 2 > currCalWidth) {
                result[0] = lastScale;
            }
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.top) * 2 > currCalHeight) {
                result[0] = lastScale;
            }
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.bottom) * 2 > currCalHeight) {
                result[0] = lastScale;
            }
        }
        return result;
    }

    /**
     * The top handle moves the frame's top edge. In FREEDOM the top margin moves by the delta: it
     * cannot go below -textureContainer.getTop(), so the candidate top passed on is never
     * negative, and it cannot go so high that the height drops under minHeight. The new margin is
     * applied only if checkTopCanMove confirms the edge stays inside the rotated texture.
     */
    private void topMove(int verticalOffset) {
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        if (clippingType == ClippingType.FREEDOM) {
            int newTopMargin = moveLp.topMargin + verticalOffset;
            newTopMargin = Math.max(-textureContainer.getTop(), newTopMargin);
            // Example: texture height 1000, minHeight 270 and bottom margin 100 cap the top margin
            // at 630.
            newTopMargin = Math.min(textureContainer.getHeight() - minHeight - moveLp.bottomMargin, newTopMargin);
            // 进行边缘检测
            if (checkTopCanMove(textureContainer.getTop() + newTopMargin)) {
                moveLp.topMargin = newTopMargin;
                moveContainer.setLayoutParams(moveLp);
            }
        } else {
            float ratio = clippingType.getRatio();
            // The minimum height keeps both sides at or above their minimums: width-led ratios use
            // minHeight, and height-led ones use minWidth / ratio (270 / 0.5625 = 480 for 9:16).
            int minValidHeight = ratio >= 1 ? minHeight : Math.round(minWidth / ratio);
            int newTopMargin = moveLp.topMargin + verticalOffset;
            newTopMargin = Math.max(-textureContainer.getTop(), newTopMargin);
            newTopMargin = Math.min(textureContainer.getHeight() - minValidHeight - moveLp.bottomMargin, newTopMargin);
            // Despite its name, this holds the new frame width: the height times the ratio. The
            // side margins centre it. With a 1000x560 container, 16:9, bottom margin 0 and top
            // margin 100, the height is 460, the width 818 and each side margin 91.
            int actualLeftAndRightMargin = Math.round((textureContainer.getHeight() - moveLp.bottomMargin - newTopMargin) * ratio);
            int validLeftAndRightMargin = Math.round((textureContainer.getWidth() - actualLeftAndRightMargin) / 2f);
            // A negative margin means the derived width would be wider than the container. The
            // width is then fixed, the height becomes (container width minus the right margin) /
            // ratio, and the top margin is recomputed from that height.
            if (validLeftAndRightMargin < 0) {
                validLeftAndRightMargin = 0;
                actualLeftAndRightMargin = Math.round((textureContainer.getWidth() - moveLp.rightMargin) / ratio);
                newTopMargin = (textureContainer.getHeight() - moveLp.bottomMargin - actualLeftAndRightMargin);
            }
            moveLp.topMargin = newTopMargin;
            moveLp.leftMargin = validLeftAndRightMargin;
            moveLp.rightMargin = validLeftAndRightMargin;
            moveContainer.setLayoutParams(moveLp);
        }
    }

    /**
     * Mirror of topMove for the left edge. In ratio modes the width comes from the left margin,
     * the height is the width divided by the ratio, and the frame is centred vertically.
     */
    private void leftMove(int horizontalOffset) {
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        if (clippingType == ClippingType.FREEDOM) {
            int newLeftMargin = moveLp.leftMargin + horizontalOffset;
            newLeftMargin = Math.max(-textureContainer.getLeft(), newLeftMargin);
            // The right margin plus minWidth cap the left margin, so the frame never gets narrower
            // than minWidth.
            newLeftMargin = Math.min(textureContainer.getWidth() - minWidth - moveLp.rightMargin, newLeftMargin);
            // 进行边缘检测
            if (checkLeftCanMove(textureContainer.getLeft() + newLeftMargin)) {
                moveLp.leftMargin = newLeftMargin;
                moveContainer.setLayoutParams(moveLp);
            }
        } else {
            float ratio = clippingType.getRatio();
            int minValidWidth = ratio >= 1 ? Math.round(minHeight * ratio) : minWidth;
            int newLeftMargin = moveLp.leftMargin + horizontalOffset;
            newLeftMargin = Math.max(-textureContainer.getLeft(), newLeftMargin);
            newLeftMargin = Math.min(textureContainer.getWidth() - minValidWidth - moveLp.rightMargin, newLeftMargin);
            // Again the name holds a size: the new frame height. With a 1000x560 container, 16:9,
            // right margin 0 and left margin 200, the width is 800, the height 450 and each
            // vertical margin 55.
            int actualTopAndBottomMargin = Math.round((textureContainer.getWidth() - moveLp.rightMargin - newLeftMargin) / ratio);
            int validTopAndBottomMargin = Math.round((textureContainer.getHeight() - actualTopAndBottomMargin) / 2f);
            // If the height would overflow the container, it is fixed to the container height
            // minus the bottom margin and converted back into a left margin through the ratio.
            if (validTopAndBottomMargin < 0) {
                validTopAndBottomMargin = 0;
                actualTopAndBottomMargin = Math.round((textureContainer.getHeight() - moveLp.bottomMargin) * ratio);
                newLeftMargin = textureContainer.getWidth() - moveLp.rightMargin - actualTopAndBottomMargin;
            }
            moveLp.topMargin = validTopAndBottomMargin;
            moveLp.leftMargin = newLeftMargin;
            moveLp.bottomMargin = validTopAndBottomMargin;
            moveContainer.setLayoutParams(moveLp);
        }
    }

    /**
     * The right margin shrinks as the finger moves right, so the delta is subtracted. The lower
     * bound keeps textureContainer.getRight() - newRightMargin, the candidate right edge, within
     * topContainer's width.
     */
    private void rightMove(int horizontalOffset) {
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        if (clippingType == ClippingType.FREEDOM) {
            int newRightMargin = moveLp.rightMargin - horizontalOffset;
            newRightMargin = Math.max(textureContainer.getRight() - topContainer.getWidth(), newRightMargin);
            newRightMargin = Math.min(textureContainer.getWidth() - minWidth - moveLp.leftMargin, newRightMargin);
            // 进行边缘检测
            if (checkRigthCanMove(textureContainer.getRight() - newRightMargin)) {
                moveLp.rightMargin = newRightMargin;
                moveContainer.setLayoutParams(moveLp);
            }
        } else {
            float ratio = clippingType.getRatio();
            int minValidWidth = ratio >= 1 ? Math.round(minHeight * ratio) : minWidth;
            int newRightMargin = moveLp.rightMargin - horizontalOffset;
            newRightMargin = Math.max(textureContainer.getRight() - topContainer.getWidth(), newRightMargin);
            newRightMargin = Math.min(textureContainer.getWidth() - minValidWidth - moveLp.leftMargin, newRightMargin);
            // The frame width is the container width minus both margins; the height derived from
            // it is centred vertically, as in leftMove.
            int actualTopAndBottomMargin = Math.round((textureContainer.getWidth() - moveLp.leftMargin - newRightMargin) / ratio);
            int validTopAndBottomMargin = Math.round((textureContainer.getHeight() - actualTopAndBottomMargin) / 2f);
            if (validTopAndBottomMargin < 0) {
                validTopAndBottomMargin = 0;
                actualTopAndBottomMargin = Math.round((textureContainer.getHeight() - moveLp.bottomMargin) * ratio);
                newRightMargin = textureContainer.getWidth() - moveLp.leftMargin - actualTopAndBottomMargin;
            }
            moveLp.topMargin = validTopAndBottomMargin;
            moveLp.rightMargin = newRightMargin;
            moveLp.bottomMargin = validTopAndBottomMargin;
            moveContainer.setLayoutParams(moveLp);
        }
    }

    /**
     * The bottom margin shrinks as the finger moves down. The lower bound keeps the candidate
     * bottom edge within topContainer's height, and the upper bound keeps the height at or above
     * minHeight.
     */
    private void bottomMove(int verticalOffset) {
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        if (clippingType == ClippingType.FREEDOM) {
            int newBottomMargin = moveLp.bottomMargin - verticalOffset;
            newBottomMargin = Math.max(textureContainer.getBottom() - topContainer.getHeight(), newBottomMargin);
            newBottomMargin = Math.min(textureContainer.getHeight() - minHeight - moveLp.topMargin, newBottomMargin);
            // 进行边缘检测
            if (checkBottomCanMove(textureContainer.getBottom() - newBottomMargin)) {
                moveLp.bottomMargin = newBottomMargin;
                moveContainer.setLayoutParams(moveLp);
            }
        } else {
            float ratio = clippingType.getRatio();
            int minValidHeight = ratio >= 1 ? minHeight : Math.round(minWidth / ratio);
            int newBottomMargin = moveLp.bottomMargin - verticalOffset;
            newBottomMargin = Math.max(textureContainer.getBottom() - topContainer.getHeight(), newBottomMargin);
            newBottomMargin = Math.min(textureContainer.getHeight() - minValidHeight - moveLp.topMargin, newBottomMargin);
            // This holds the new frame width, the height times the ratio; the frame is recentred
            // horizontally, as in topMove.
            int actualLeftAndRightMargin = Math.round((textureContainer.getHeight() - moveLp.topMargin - newBottomMargin) * ratio);
            int validLeftAndRightMargin = Math.round((textureContainer.getWidth() - actualLeftAndRightMargin) / 2f);
            if (validLeftAndRightMargin < 0) {
                validLeftAndRightMargin = 0;
                actualLeftAndRightMargin = Math.round((textureContainer.getWidth() - moveLp.rightMargin) / ratio);
                newBottomMargin = textureContainer.getHeight() - moveLp.topMargin - actualLeftAndRightMargin;
            }
            moveLp.bottomMargin = newBottomMargin;
            moveLp.leftMargin = validLeftAndRightMargin;
            moveLp.rightMargin = validLeftAndRightMargin;
            moveContainer.setLayoutParams(moveLp);
        }
    }

    /**
     * FREEDOM checks each axis separately, so a corner drag can still move one edge when the other
     * is blocked. In ratio modes only diagonal drags along the corner's direction count (both
     * deltas the same sign for top-left). The step is the drag's length with the sign of the
     * horizontal delta: (-3, -4) becomes -5, which grows the frame. The right and bottom edges
     * stay fixed.
     */
    private void topLeftMove(int horizontalOffset, int verticalOffset) {
        // 保证任何一边出了范围则不移动
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        if (clippingType == ClippingType.FREEDOM) {
            int newTopMargin = moveLp.topMargin + verticalOffset;
            newTopMargin = Math.max(-textureContainer.getTop(), newTopMargin);
            newTopMargin = Math.min(textureContainer.getHeight() - minHeight - moveLp.bottomMargin, newTopMargin);
            int newLeftMargin = moveLp.leftMargin + horizontalOffset;
            newLeftMargin = Math.max(-textureContainer.getLeft(), newLeftMargin);
            newLeftMargin = Math.min(textureContainer.getWidth() - minWidth - moveLp.rightMargin, newLeftMargin);
            // 进行边缘检测
            if (checkTopCanMove(textureContainer.getTop() + newTopMargin)) moveLp.topMargin = newTopMargin;
            if (checkLeftCanMove(textureContainer.getLeft() + newLeftMargin)) moveLp.leftMargin = newLeftMargin;
            moveContainer.setLayoutParams(moveLp);
        } else {
            if ((horizontalOffset < 0 && verticalOffset < 0) || (horizontalOffset > 0 && verticalOffset > 0)) {
                int offset = (int) Math.round(Math.sqrt(horizontalOffset * horizontalOffset + verticalOffset * verticalOffset));
                if (horizontalOffset < 0) offset = -offset;
                float ratio = clippingType.getRatio();
                // 移动左侧和顶部
                int newTopMargin, newLeftMargin;
                // Width-led: the left margin drives the width and the height is derived from it.
                // If the top margin would go negative, the height is limited to the container
                // height minus the bottom margin and the left margin is recomputed. With a height
                // of 560, bottom margin 0 and 16:9, the widest allowed frame is 996.
                if (ratio >= 1) {
                    int minValidWidth = Math.round(minHeight * ratio);
                    newLeftMargin = moveLp.leftMargin + offset;
                    newLeftMargin = Math.max(-textureContainer.getLeft(), newLeftMargin);
                    newLeftMargin = Math.min(textureContainer.getWidth() - minValidWidth - moveLp.rightMargin, newLeftMargin);
                    int actualTopAndBottomMargin = Math.round((textureContainer.getWidth() - moveLp.rightMargin - newLeftMargin) / ratio);
                    newTopMargin = textureContainer.getHeight() - actualTopAndBottomMargin - moveLp.bottomMargin;
                    if (newTopMargin < 0) {
                        actualTopAndBottomMargin = Math.round((textureContainer.getHeight() - moveLp.bottomMargin) * ratio);
                        newLeftMargin = textureContainer.getWidth() - moveLp.rightMargin - actualTopAndBottomMargin;
                        newTopMargin = 0;
                    }
                } else {
                    // Height-led: the top margin drives the height, and the width is derived and
                    // anchored at the right margin. If it would be too wide, the left margin is
                    // set to 0 and the top is recomputed.
                    int minValidHeight = Math.round(minWidth / ratio);
                    newTopMargin = moveLp.topMargin + offset;
                    newTopMargin = Math.max(-textureContainer.getTop(), newTopMargin);
                    newTopMargin = Math.min(textureContainer.getHeight() - minValidHeight - moveLp.bottomMargin, newTopMargin);
                    int actualLeftAndRightMargin = Math.round((textureContainer.getHeight() - moveLp.bottomMargin - newTopMargin) * ratio);
                    newLeftMargin = textureContainer.getWidth() - actualLeftAndRightMargin - moveLp.rightMargin;
                    if (newLeftMargin < 0) {
                        actualLeftAndRightMargin = Math.round((textureContainer.getWidth() - moveLp.rightMargin) / ratio);
                        newTopMargin = textureContainer.getHeight() - actualLeftAndRightMargin - moveLp.bottomMargin;
                        newLeftMargin = 0;
                    }
                }
                moveLp.topMargin = newTopMargin;
                moveLp.leftMargin = newLeftMargin;
                moveContainer.setLayoutParams(moveLp);
            }
        }
    }

    /**
     * Ratio modes accept only up-right or down-left drags. A negative step (moving left) increases
     * the right margin or, for height-led ratios, the top margin, so the frame shrinks toward its
     * fixed bottom-left corner.
     */
    private void topRightMove(int horizontalOffset, int verticalOffset) {
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        if (clippingType == ClippingType.FREEDOM) {
            int newTopMargin = moveLp.topMargin + verticalOffset;
            newTopMargin = Math.max(-textureContainer.getTop(), newTopMargin);
            newTopMargin = Math.min(textureContainer.getHeight() - minHeight - moveLp.bottomMargin, newTopMargin);
            int newRightMargin = moveLp.rightMargin - horizontalOffset;
            newRightMargin = Math.max(textureContainer.getRight() - topContainer.getWidth(), newRightMargin);
            newRightMargin = Math.min(textureContainer.getWidth() - minWidth - moveLp.leftMargin, newRightMargin);
            // 进行边缘检测
            if (checkTopCanMove(textureContainer.getTop() + newTopMargin)) moveLp.topMargin = newTopMargin;
            if (checkRigthCanMove(textureContainer.getRight() - newRightMargin)) moveLp.rightMargin = newRightMargin;
            moveContainer.setLayoutParams(moveLp);
        } else {
            if ((horizontalOffset < 0 && verticalOffset > 0) || (horizontalOffset > 0 && verticalOffset < 0)) {
                int offset = (int) Math.round(Math.sqrt(horizontalOffset * horizontalOffset + verticalOffset * verticalOffset));
                if (horizontalOffset < 0) offset = -offset;
                float ratio = clippingType.getRatio();
                // 移动右侧和顶部
                int newTopMargin, newRightMargin;
                if (ratio >= 1) {
                    int minValidWidth = Math.round(minHeight * ratio);
                    newRightMargin = moveLp.rightMargin - offset;
                    newRightMargin = Math.max(textureContainer.getRight() - topContainer.getWidth(), newRightMargin);
                    newRightMargin = Math.min(textureContainer.getWidth() - minValidWidth - moveLp.leftMargin, newRightMargin);
                    // The width follows from the left and right margins; the top margin is what
                    // remains after the derived height and the fixed bottom margin. It is clamped
                    // at 0 by recomputing the right margin.
                    int actualTopAndBottomMargin = Math.round((textureContainer.getWidth() - moveLp.leftMargin - newRightMargin) / ratio);
                    newTopMargin = textureContainer.getHeight() - actualTopAndBottomMargin - moveLp.bottomMargin;
                    if (newTopMargin < 0) {
                        actualTopAndBottomMargin = Math.round((textureContainer.getHeight() - moveLp.bottomMargin) * ratio);
                        newRightMargin = textureContainer.getWidth() - moveLp.leftMargin - actualTopAndBottomMargin;
                        newTopMargin = 0;
                    }
                } else {
                    int minValidHeight = Math.round(minWidth / ratio);
                    newTopMargin = moveLp.topMargin - offset;
                    newTopMargin = Math.max(-textureContainer.getTop(), newTopMargin);
                    newTopMargin = Math.min(textureContainer.getHeight() - minValidHeight - moveLp.bottomMargin, newTopMargin);
                    int actualLeftAndRightMargin = Math.round((textureContainer.getHeight() - moveLp.bottomMargin - newTopMargin) * ratio);
                    newRightMargin = textureContainer.getWidth() - actualLeftAndRightMargin - moveLp.leftMargin;
                    if (newRightMargin < 0) {
                        actualLeftAndRightMargin = Math.round((textureContainer.getWidth() - moveLp.leftMargin) / ratio);
                        newTopMargin = textureContainer.getHeight() - actualLeftAndRightMargin - moveLp.bottomMargin;
                        newRightMargin = 0;
                    }
                }
                moveLp.topMargin = newTopMargin;
                moveLp.rightMargin = newRightMargin;
                moveContainer.setLayoutParams(moveLp);
            }
        }
    }

    /**
     * Ratio modes accept only down-left or up-right drags. A negative step (moving left) reduces
     * the left margin or the bottom margin, so the frame grows away from its fixed top-right
     * corner.
     */
    private void bottomLeftMove(int horizontalOffset, int verticalOffset) {
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        if (clippingType == ClippingType.FREEDOM) {
            int newBottomMargin = moveLp.bottomMargin - verticalOffset;
            newBottomMargin = Math.max(textureContainer.getBottom() - topContainer.getHeight(), newBottomMargin);
            newBottomMargin = Math.min(textureContainer.getHeight() - minHeight - moveLp.topMargin, newBottomMargin);
            int newLeftMargin = moveLp.leftMargin + horizontalOffset;
            newLeftMargin = Math.max(-textureContainer.getLeft(), newLeftMargin);
            newLeftMargin = Math.min(textureContainer.getWidth() - minWidth - moveLp.rightMargin, newLeftMargin);
            // 进行边缘检测
            if (checkBottomCanMove(textureContainer.getBottom() - newBottomMargin)) moveLp.bottomMargin = newBottomMargin;
            if (checkLeftCanMove(textureContainer.getLeft() + newLeftMargin)) moveLp.leftMargin = newLeftMargin;
            moveContainer.setLayoutParams(moveLp);
        } else {
            if ((horizontalOffset < 0 && verticalOffset > 0) || (horizontalOffset > 0 && verticalOffset < 0)) {
                int offset = (int) Math.round(Math.sqrt(horizontalOffset * horizontalOffset + verticalOffset * verticalOffset));
                if (horizontalOffset < 0) offset = -offset;
                float ratio = clippingType.getRatio();
                // 移动左侧和底部
                int newBottomMargin, newLeftMargin;
                if (ratio >= 1) {
                    int minValidWidth = Math.round(minHeight * ratio);
                    newLeftMargin = moveLp.leftMargin + offset;
                    newLeftMargin = Math.max(-textureContainer.getLeft(), newLeftMargin);
                    newLeftMargin = Math.min(textureContainer.getWidth() - minValidWidth - moveLp.rightMargin, newLeftMargin);
                    // The width follows from the left and right margins; the bottom margin is what
                    // remains of the height after the fixed top margin, clamped at 0 by
                    // recomputing the left margin.
                    int actualTopAndBottomMargin = Math.round((textureContainer.getWidth() - moveLp.rightMargin - newLeftMargin) / ratio);
                    newBottomMargin = textureContainer.getHeight() - actualTopAndBottomMargin - moveLp.topMargin;
                    if (newBottomMargin < 0) {
                        actualTopAndBottomMargin = Math.round((textureContainer.getHeight() - moveLp.topMargin) * ratio);
                        newLeftMargin = textureContainer.getWidth() - moveLp.rightMargin - actualTopAndBottomMargin;
                        newBottomMargin = 0;
                    }
                } else {
                    int minValidHeight = Math.round(minWidth / ratio);
                    newBottomMargin = moveLp.bottomMargin + offset;
                    newBottomMargin = Math.max(textureContainer.getBottom() - topContainer.getHeight(), newBottomMargin);
                    newBottomMargin = Math.min(textureContainer.getHeight() - minValidHeight - moveLp.topMargin, newBottomMargin);
                    int actualLeftAndRightMargin = Math.round((textureContainer.getHeight() - moveLp.topMargin - newBottomMargin) * ratio);
                    newLeftMargin = textureContainer.getWidth() - actualLeftAndRightMargin - moveLp.rightMargin;
                    if (newLeftMargin < 0) {
                        actualLeftAndRightMargin = Math.round((textureContainer.getWidth() - moveLp.rightMargin) / ratio);
                        newBottomMargin = textureContainer.getHeight() - actualLeftAndRightMargin - moveLp.topMargin;
                        newLeftMargin = 0;
                    }
                }
                moveLp.bottomMargin = newBottomMargin;
                moveLp.leftMargin = newLeftMargin;
                moveContainer.setLayoutParams(moveLp);
            }
        }
    }

    /**
     * Ratio modes accept only down-right or up-left drags. A negative step (moving left or up)
     * increases the right or bottom margin, so the frame shrinks toward its fixed top-left corner.
     */
    private void bottomRightMove(int horizontalOffset, int verticalOffset) {
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        if (clippingType == ClippingType.FREEDOM) {
            int newBottomMargin = moveLp.bottomMargin - verticalOffset;
            newBottomMargin = Math.max(textureContainer.getBottom() - topContainer.getHeight(), newBottomMargin);
            newBottomMargin = Math.min(textureContainer.getHeight() - minHeight - moveLp.topMargin, newBottomMargin);
            int newRightMargin = moveLp.rightMargin - horizontalOffset;
            newRightMargin = Math.max(textureContainer.getRight() - topContainer.getWidth(), newRightMargin);
            newRightMargin = Math.min(textureContainer.getWidth() - minWidth - moveLp.leftMargin, newRightMargin);
            // 进行边缘检测
            if (checkBottomCanMove(textureContainer.getBottom() - newBottomMargin)) moveLp.bottomMargin = newBottomMargin;
            if (checkRigthCanMove(textureContainer.getRight() - newRightMargin)) moveLp.rightMargin = newRightMargin;
            moveContainer.setLayoutParams(moveLp);
        } else {
            if ((horizontalOffset < 0 && verticalOffset < 0) || (horizontalOffset > 0 && verticalOffset > 0)) {
                int offset = (int) Math.round(Math.sqrt(horizontalOffset * horizontalOffset + verticalOffset * verticalOffset));
                if (horizontalOffset < 0) offset = -offset;
                float ratio = clippingType.getRatio();
                // 移动右侧和底部
                int newBottomMargin, newRightMargin;
                if (ratio >= 1) {
                    int minValidWidth = Math.round(minHeight * ratio);
                    newRightMargin = moveLp.rightMargin - offset;
                    newRightMargin = Math.max(textureContainer.getRight() - topContainer.getWidth(), newRightMargin);
                    newRightMargin = Math.min(textureContainer.getWidth() - minValidWidth - moveLp.leftMargin, newRightMargin);
                    // The width follows from the left and right margins; the bottom margin is what
                    // remains of the height, clamped at 0 by recomputing the right margin.
                    int actualTopAndBottomMargin = Math.round((textureContainer.getWidth() - moveLp.leftMargin - newRightMargin) / ratio);
                    newBottomMargin = textureContainer.getHeight() - actualTopAndBottomMargin - moveLp.topMargin;
                    if (newBottomMargin < 0) {
                        actualTopAndBottomMargin = Math.round((textureContainer.getHeight() - moveLp.topMargin) * ratio);
                        newRightMargin = textureContainer.getWidth() - moveLp.leftMargin - actualTopAndBottomMargin;
                        newBottomMargin = 0;
                    }
                } else {
                    int minValidHeight = Math.round(minWidth / ratio);
                    newBottomMargin = moveLp.bottomMargin - offset;
                    newBottomMargin = Math.max(textureContainer.getBottom() - topContainer.getHeight(), newBottomMargin);
                    newBottomMargin = Math.min(textureContainer.getHeight() - minValidHeight - moveLp.topMargin, newBottomMargin);
                    int actualLeftAndRightMargin = Math.round((textureContainer.getHeight() - moveLp.topMargin - newBottomMargin) * ratio);
                    newRightMargin = textureContainer.getWidth() - actualLeftAndRightMargin - moveLp.leftMargin;
                    if (newRightMargin < 0) {
                        actualLeftAndRightMargin = Math.round((textureContainer.getWidth() - moveLp.leftMargin) / ratio);
                        newBottomMargin = textureContainer.getHeight() - actualLeftAndRightMargin - moveLp.topMargin;
                        newRightMargin = 0;
                    }
                }
                moveLp.bottomMargin = newBottomMargin;
                moveLp.rightMargin = newRightMargin;
                moveContainer.setLayoutParams(moveLp);
            }
        }
    }

    /**
     * Builds the frame rect with the candidate top edge in parent coordinates and tests only the
     * two top corners against the texture's rotated centre lines. It returns true when both stay
     * within half the scaled width or height. Example at no rotation: a texture with top 100,
     * height 500 and scale 1 has its horizontal line at y = 350; a candidate top of 90 gives 2 *
     * 260 = 520, which exceeds 500, so the result is false.
     */
    private boolean checkTopCanMove(int offsetTop) {
        float currCalWidth = textureContainer.getWidth() * textureContainer.getScaleX();
        float currCalHeight = textureContainer.getHeight() * textureContainer.getScaleY();
        // 获取中心点坐标值
        float[] points1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取上顶点值
        float[] points2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop()};
        // 获取下顶点值
        float[] points3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight()};
        // 获取左顶点值
        float[] points4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取右顶点值
        float[] points5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 生成矩阵对应各个值
        Matrix matrix = new Matrix();
        matrix.setRotate(textureContainer.getRotation(), points1[0], points1[1]);
        matrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), points1[0], points1[1]);
        matrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
        matrix.mapPoints(points2);
        matrix.mapPoints(points3);
        matrix.mapPoints(points4);
        matrix.mapPoints(points5);
        RectF moveRect = new RectF(moveContainer.getLeft(), offsetTop, moveContainer.getRight(), moveContainer.getBottom());
        // 根据方向计算出矩形的几个顶点值
        // 判断哪个角到上顶点或下顶点的距离最大
        if (textureContainer.getRotation() > 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.top) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.top) * 2 > currCalHeight);
        } else if (textureContainer.getRotation() < 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.top) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.top) * 2 > currCalHeight);
        } else {
            // 中间有可能穿过X轴，所以只取高差
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.top) * 2 > currCalHeight) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.top) * 2 > currCalHeight);
        }
    }

    /**
     * Same test for a candidate left edge, applied to the two left corners. At no rotation only
     * the distance to the vertical line matters.
     */
    private boolean checkLeftCanMove(int offsetLeft) {
        float currCalWidth = textureContainer.getWidth() * textureContainer.getScaleX();
        float currCalHeight = textureContainer.getHeight() * textureContainer.getScaleY();
        // 获取中心点坐标值
        float[] points1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取上顶点值
        float[] points2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop()};
        // 获取下顶点值
        float[] points3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight()};
        // 获取左顶点值
        float[] points4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取右顶点值
        float[] points5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 生成矩阵对应各个值
        Matrix matrix = new Matrix();
        matrix.setRotate(textureContainer.getRotation(), points1[0], points1[1]);
        matrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), points1[0], points1[1]);
        matrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
        matrix.mapPoints(points2);
        matrix.mapPoints(points3);
        matrix.mapPoints(points4);
        matrix.mapPoints(points5);
        RectF moveRect = new RectF(offsetLeft, moveContainer.getTop(), moveContainer.getRight(), moveContainer.getBottom());
        // 根据方向计算出矩形的几个顶点值
        // 判断哪个角到上顶点或下顶点的距离最大
        if (textureContainer.getRotation() > 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.top) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.bottom) * 2 > currCalHeight);
        } else if (textureContainer.getRotation() < 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.bottom) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.top) * 2 > currCalHeight);
        } else {
            // 中间有可能穿过Y轴，所以只取宽差
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.top) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.bottom) * 2 > currCalWidth);
        }
    }

    /**
     * Same test for a candidate right edge, applied to the two right corners.
     */
    private boolean checkRigthCanMove(int offsetRight) {
        float currCalWidth = textureContainer.getWidth() * textureContainer.getScaleX();
        float currCalHeight = textureContainer.getHeight() * textureContainer.getScaleY();
        // 获取中心点坐标值
        float[] points1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取上顶点值
        float[] points2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop()};
        // 获取下顶点值
        float[] points3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight()};
        // 获取左顶点值
        float[] points4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取右顶点值
        float[] points5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 生成矩阵对应各个值
        Matrix matrix = new Matrix();
        matrix.setRotate(textureContainer.getRotation(), points1[0], points1[1]);
        matrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), points1[0], points1[1]);
        matrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
        matrix.mapPoints(points2);
        matrix.mapPoints(points3);
        matrix.mapPoints(points4);
        matrix.mapPoints(points5);
        RectF moveRect = new RectF(moveContainer.getLeft(), moveContainer.getTop(), offsetRight, moveContainer.getBottom());
        // 根据方向计算出矩形的几个顶点值
        // 判断哪个角到上顶点或下顶点的距离最大
        if (textureContainer.getRotation() > 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.bottom) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.top) * 2 > currCalHeight);
        } else if (textureContainer.getRotation() < 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.top) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.bottom) * 2 > currCalHeight);
        } else {
            // 中间有可能穿过Y轴，所以只取宽差
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.bottom) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.top) * 2 > currCalWidth);
        }
    }

    /**
     * Same test for a candidate bottom edge, applied to the two bottom corners. At no rotation
     * only the distance to the horizontal line matters.
     */
    private boolean checkBottomCanMove(int offsetBottom) {
        float currCalWidth = textureContainer.getWidth() * textureContainer.getScaleX();
        float currCalHeight = textureContainer.getHeight() * textureContainer.getScaleY();
        // 获取中心点坐标值
        float[] points1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取上顶点值
        float[] points2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop()};
        // 获取下顶点值
        float[] points3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight()};
        // 获取左顶点值
        float[] points4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取右顶点值
        float[] points5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 生成矩阵对应各个值
        Matrix matrix = new Matrix();
        matrix.setRotate(textureContainer.getRotation(), points1[0], points1[1]);
        matrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), points1[0], points1[1]);
        matrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
        matrix.mapPoints(points2);
        matrix.mapPoints(points3);
        matrix.mapPoints(points4);
        matrix.mapPoints(points5);
        RectF moveRect = new RectF(moveContainer.getLeft(), moveContainer.getTop(), moveContainer.getRight(), offsetBottom);
        // 根据方向计算出矩形的几个顶点值
        // 判断哪个角到上顶点或下顶点的距离最大
        if (textureContainer.getRotation() > 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.bottom) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.bottom) * 2 > currCalHeight);
        } else if (textureContainer.getRotation() < 0) {
            if (pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.bottom) * 2 > currCalWidth) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.bottom) * 2 > currCalHeight);
        } else {
            // 中间有可能穿过X轴，所以只取高差
            if (pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.bottom) * 2 > currCalHeight) {
                return false;
            }
            return !(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.bottom) * 2 > currCalHeight);
        }
    }

    /**
     * Called after each handle release and after applyClipping. It scales the frame up to the
     * largest box of its current aspect ratio inside topContainer, centred, and moves the texture
     * so the content that was under the frame stays under it. Margins, scale and translation are
     * animated together while the rotation is held.
     */
    private void moveCompleted(int newWidth, int newHeight) {
        // 保存移动容器参数
        RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
        int leftMargin = moveLp.leftMargin;
        int topMargin = moveLp.topMargin;
        int rightMargin = moveLp.rightMargin;
        int bottomMargin = moveLp.bottomMargin;
        // 保存纹理容器参数
        float scaleX = textureContainer.getScaleX();
        float scaleY = textureContainer.getScaleY();
        float translationX = textureContainer.getTranslationX();
        float translationY = textureContainer.getTranslationY();
        // 计算移动容器参数
        float scale;
        // The frame's current aspect sets the target. A 400x300 frame in a 1000x800 top container
        // gives 1.333: width 1000, height 750 (at most 800), so scale = 1000 / 400 = 2.5.
        float ratio = newWidth * 1f / newHeight;
        if (ratio >= 1) {
            int width = topContainer.getWidth();
            int height = Math.round(topContainer.getWidth() / ratio);
            if (height > topContainer.getHeight()) {
                height = topContainer.getHeight();
                width = Math.round(topContainer.getHeight() * ratio);
            }
            // The target margins are measured against the texture container's size and split
            // evenly on both sides.
            int vTotal = Math.round((textureContainer.getHeight() - height) / 2f);
            int hTotal = Math.round((textureContainer.getWidth() - width) / 2f);
            moveLp.leftMargin = hTotal;
            moveLp.rightMargin = hTotal;
            moveLp.topMargin = vTotal;
            moveLp.bottomMargin = vTotal;
            scale = width / (newWidth * 1f);
        } else {
            // A height-led frame starts from the full height and falls back to the full width if
            // it would be too wide; the scale comes from the heights.
            int width = Math.round(topContainer.getHeight() * ratio);
            int height = topContainer.getHeight();
            if (width > topContainer.getWidth()) {
                width = topContainer.getWidth();
                height = Math.round(topContainer.getWidth() / ratio);
            }
            int hTotal = Math.round((textureContainer.getWidth() - width) / 2f);
            int vTotal = Math.round((textureContainer.getHeight() - height) / 2f);
            moveLp.topMargin = vTotal;
            moveLp.bottomMargin = vTotal;
            moveLp.leftMargin = hTotal;
            moveLp.rightMargin = hTotal;
            scale = height / (newHeight * 1f);
        }
        // 计算纹理容器参数
        float[] points1 = {0.0f, 0.0f};
        // 右顶点
        float[] points2 = {textureContainer.getWidth(), 0f};
        // 左底点
        float[] points3 = {0f, textureContainer.getHeight()};
        // Maps the texture's top-left, top-right and bottom-left corners through its current
        // rotation, scale and translation, giving its rotated left and top edges.
        Matrix matrix1 = new Matrix();
        matrix1.setRotate(textureContainer.getRotation(), textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
        matrix1.postScale(scaleX, scaleY, textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
        matrix1.postTranslate(translationX, translationY);
        matrix1.mapPoints(points1);
        matrix1.mapPoints(points2);
        matrix1.mapPoints(points3);
        // The old frame corner's distances from the texture's left and top edges, divided by the
        // current scale, give the corner's unscaled position inside the texture along the
        // texture's own axes.
        float[] points4 = {pointToLine(points1[0], points1[1], points3[0], points3[1], leftMargin, topMargin) / scaleX, pointToLine(points1[0], points1[1], points2[0], points2[1], leftMargin, topMargin) / scaleY};
        Matrix matrix2 = new Matrix();
        matrix2.setRotate(textureContainer.getRotation(), textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
        // Applies the rotation and the new total scale about the centre to that position.
        // Subtracting the result from the new frame margins gives the translation that puts the
        // same texture point at the new frame corner.
        matrix2.postScale(scaleX * scale, scaleY * scale, textureContainer.getWidth() / 2f, textureContainer.getHeight() / 2f);
        matrix2.mapPoints(points4);
        // No duration is set, so the animator uses its default. Rotation is animated from its
        // value to the same value, so it stays constant while the other properties move.
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("move_container_left_margin", leftMargin, moveLp.leftMargin),
                PropertyValuesHolder.ofInt("move_container_top_margin", topMargin, moveLp.topMargin),
                PropertyValuesHolder.ofInt("move_container_right_margin", rightMargin, moveLp.rightMargin),
                PropertyValuesHolder.ofInt("move_container_bottom_margin", bottomMargin, moveLp.bottomMargin),
                PropertyValuesHolder.ofFloat("texture_container_rotation", textureContainer.getRotation(), textureContainer.getRotation()),
                PropertyValuesHolder.ofFloat("texture_container_scale_x", scaleX, scaleX * scale),
                PropertyValuesHolder.ofFloat("texture_container_scale_y", scaleY, scaleY * scale),
                PropertyValuesHolder.ofFloat("texture_container_translation_x", translationX, moveLp.leftMargin - points4[0]),
                PropertyValuesHolder.ofFloat("texture_container_translation_y", translationY, moveLp.topMargin - points4[1])
        );
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes into the existing LayoutParams and calls requestLayout, which
                // applies the margins without replacing the params object.
                int leftMargin = (int) animation.getAnimatedValue("move_container_left_margin");
                int topMargin = (int) animation.getAnimatedValue("move_container_top_margin");
                int rightMargin = (int) animation.getAnimatedValue("move_container_right_margin");
                int bottomMargin = (int) animation.getAnimatedValue("move_container_bottom_margin");
                RelativeLayout.LayoutParams moveLp = (RelativeLayout.LayoutParams) moveContainer.getLayoutParams();
                moveLp.leftMargin = leftMargin;
                moveLp.topMargin = topMargin;
                moveLp.rightMargin = rightMargin;
                moveLp.bottomMargin = bottomMargin;
                float rotation = (float) animation.getAnimatedValue("texture_container_rotation");
                float scaleX = (float) animation.getAnimatedValue("texture_container_scale_x");
                float scaleY = (float) animation.getAnimatedValue("texture_container_scale_y");
                float translationX = (float) animation.getAnimatedValue("texture_container_translation_x");
                float translationY = (float) animation.getAnimatedValue("texture_container_translation_y");
                textureContainer.setRotation(rotation);
                textureContainer.setScaleX(scaleX);
                textureContainer.setScaleY(scaleY);
                textureContainer.setTranslationX(translationX);
                textureContainer.setTranslationY(translationY);
                moveContainer.requestLayout();
                textureContainer.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Returns the uniform scale factor that makes the texture, rotated by angle and with its
     * current scale and translation, cover the frame. For each centre line it takes the farthest
     * tested corner, doubles that distance, and divides by the unscaled width or height; the
     * larger ratio wins. At no rotation, with a frame equal to a 1000x560 texture, the distances
     * 500 and 280 give 1.0.
     */
    private float calculateScale(float angle) {
        // 获取中心点坐标值
        float[] points1 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取上顶点值
        float[] points2 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop()};
        // 获取下顶点值
        float[] points3 = {textureContainer.getLeft() + textureContainer.getWidth() / 2f, textureContainer.getTop() + textureContainer.getHeight()};
        // 获取左顶点值
        float[] points4 = {textureContainer.getLeft(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 获取右顶点值
        float[] points5 = {textureContainer.getLeft() + textureContainer.getWidth(), textureContainer.getTop() + textureContainer.getHeight() / 2f};
        // 生成矩阵对应各个值
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, points1[0], points1[1]);
        matrix.postScale(textureContainer.getScaleX(), textureContainer.getScaleY(), points1[0], points1[1]);
        matrix.postTranslate(textureContainer.getTranslationX(), textureContainer.getTranslationY());
        matrix.mapPoints(points2);
        matrix.mapPoints(points3);
        matrix.mapPoints(points4);
        matrix.mapPoints(points5);
        RectF moveRect = new RectF(moveContainer.getLeft(), moveContainer.getTop(), moveContainer.getRight(), moveContainer.getBottom());
        // 根据方向计算出矩形的几个顶点值
        // 判断哪个角到上顶点或下顶点的距离最大
        if (angle >= 0) {
            return Math.max(Math.max(pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.top), pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.bottom)) * 2f / textureContainer.getWidth()
                    , Math.max(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.bottom), pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.top)) * 2f / textureContainer.getHeight());
        } else {
            return Math.max(Math.max(pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.right, moveRect.top), pointToLine(points2[0], points2[1], points3[0], points3[1], moveRect.left, moveRect.bottom)) * 2f / textureContainer.getWidth()
                    , Math.max(pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.left, moveRect.top), pointToLine(points4[0], points4[1], points5[0], points5[1], moveRect.right, moveRect.bottom)) * 2f / textureContainer.getHeight());
        }
    }

    // 缩放纹理容器
    private void scaleTextureContainer(float angle) {
        // Never shrinks below 1, so at small angles the texture keeps at least its laid-out size.
        // The scale is written only when it changes.
        float scale = Math.max(1f, calculateScale(angle));
        textureContainer.setRotation(angle);
        if (scale != textureContainer.getScaleX()) {
            textureContainer.setScaleX(scale);
            textureContainer.setScaleY(scale);
        }
        // Reaching exactly zero degrees gives a vibration; the rotation listener skips repeated
        // callbacks at the same angle, so it fires once per arrival.
        if (angle == 0) VibratorUtil.vibrationFeedback(textureContainer);
    }

    /**
     * Distance from point (x0, y0) to the segment from (x1, y1) to (x2, y2), not to the infinite
     * line through them. It works from the three side lengths with Heron's formula: twice the
     * triangle's area divided by the base. For the segment (0,0)-(4,0) and the point (2,3),
     * segmentLength is 4, disA and disB are about 3.606, the half perimeter is about 5.606 and the
     * area is 6, so the distance is 2 * 6 / 4 = 3.
     */
    private float pointToLine(float x1, float y1, float x2, float y2, float x0, float y0) {
        float distance;
        float segmentLength = lineSpace(x1, y1, x2, y2);
        float disA = lineSpace(x1, y1, x0, y0);
        float disB = lineSpace(x2, y2, x0, y0);

        // A point on either endpoint is at distance 0; this also avoids dividing by a near-zero
        // side later.
        if (disB <= 0.000001 || disA <= 0.000001) {
            return 0;
        }
        // A segment of zero length is a single point, so the distance to its start is the answer.
        if (segmentLength <= 0.000001) {
            return disA;
        }
        // If the angle at the first endpoint is right or obtuse, the nearest point is that
        // endpoint. For the segment (0,0)-(4,0) and the point (-3,4): disA is 5, disB is the
        // square root of 65, and 65 >= 25 + 16, so 5 is returned.
        if (disB * disB >= disA * disA + segmentLength * segmentLength) {
            return disA;
        }
        // Mirror case: if the angle at the second endpoint is right or obtuse, its distance is
        // returned.
        if (disA * disA >= disB * disB + segmentLength * segmentLength) {
            return disB;
        }
        // Half the perimeter, used by Heron's formula on the next step.
        float halfSpace = segmentLength + disA + disB;
        halfSpace /= 2;

        float s = (float) Math.sqrt(halfSpace * (halfSpace - segmentLength) * (halfSpace - disA) * (halfSpace - disB));
        distance = 2 * s / segmentLength;

        return distance;
    }

    private float lineSpace(float x1, float y1, float x2, float y2) {
        // Plain Euclidean distance between two points.
        return (float) (Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }

    /**
     * Package-private. If no listener is set before confirm or back, the result is dropped and the
     * dialog still closes.
     */
    void setOnClippingListener(OnClippingListener onClippingListener) {
        this.onClippingListener = onClippingListener;
    }

    @Override
    protected boolean onBackPressed() {
        // Back counts as "no change", so the listener gets null before the dialog closes;
        // returning true consumes the press.
        if (onClippingListener != null) onClippingListener.onClippingCompleted(null);
        dismiss();
        return true;
    }

    /**
     * 剪辑裁剪监听器
     */
    public interface OnClippingListener {

        /**
         * 裁剪完成回调
         */
        void onClippingCompleted(ClippingFactor clippingFactor);

    }
}
