/*
 * Shows the recognised subtitle texts for one clip next to a preview surface, and lets the user
 * replay, edit, accept or discard them. onStart reads the clip, texts and surface layout values
 * from the arguments once, after it checks that texts were given and that the engine reports a
 * project size, which the line-splitting needs. initView then wires the buttons, list and surface,
 * and ends in updateTexts. updateTexts cleans and splits the texts in checkValidAITexts, then
 * plays the first one. Every play, confirm or cancel action stops the shared XEditEngine first,
 * and the result goes back through OnAICGEditListener.
 */
package com.ds.xedit.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.adapter.XEditAICGTextSelectAdapter;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditProjectConfigManager;
import com.ds.xedit.widget.AspectRatioFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:
 * 识别结果编辑
 */
public class XEditAICGEditFragment extends XEditBaseFullDialogFragment {

    public static final String KEY_AI_CG_EDIT_CLIP_SOURCE = "com.ds.xedit.AI_CG_EDIT_CLIP_SOURCE";
    public static final String KEY_AI_CG_EDIT_TEXTS = "com.ds.xedit.AI_CG_EDIT_TEXTS";
    public static final String KEY_AI_CG_EDIT_SURFACE_LAYOUT_WIDTH = "com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_WIDTH";
    public static final String KEY_AI_CG_EDIT_SURFACE_LAYOUT_HEIGHT = "com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_HEIGHT";
    public static final String KEY_AI_CG_EDIT_SURFACE_LAYOUT_RESIZE_MODE = "com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_RESIZE_MODE";
    public static final String KEY_AI_CG_EDIT_SURFACE_LAYOUT_ASPECT_RATIO = "com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_ASPECT_RATIO";

    /**
     * Set only after a full successful setup, so later onStart calls skip setup; an early return
     * on bad data leaves it false, and the next onStart tries again.
     */
    private boolean dataInitialized = false;

    /**
     * Read from the engine in onStart. checkValidAITexts needs it to work out how many characters
     * fit on one line.
     */
    private Size projectSize;
    private XEditClipSource clipSource;
    private List<XEditMedia.AIText> texts;
    /**
     * This and the next three fields come from the arguments. They keep 0 when a key is missing or
     * holds another type, and customSubviews applies them as they are.
     */
    private int surfaceLayoutWidth;
    private int surfaceLayoutHeight;
    private int resizeMode;
    private float aspectRatio;

    private AspectRatioFrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    private TextView countTextView;
    private ImageButton cancelImageButton;
    private ImageButton editImageButton;
    private RecyclerView textRecyclerView;
    private XEditAICGTextSelectAdapter textAdapter;

    private OnAICGEditListener onAICGEditListener;

    public void setOnAICGEditListener(OnAICGEditListener onAICGEditListener) {
        this.onAICGEditListener = onAICGEditListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_ai_cg_edit_layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (dataInitialized) {
            return;
        }
        // Each value is taken only when it has the expected runtime type. An Integer width, for
        // example, is accepted, but a Long under the same key is ignored.
        if (getArguments() != null) {
            Serializable clipSource = getArguments().getSerializable(KEY_AI_CG_EDIT_CLIP_SOURCE);
            if (clipSource instanceof XEditClipSource) {
                this.clipSource = (XEditClipSource) clipSource;
            }
            Serializable texts = getArguments().getSerializable(KEY_AI_CG_EDIT_TEXTS);
            if (texts instanceof List) {
                this.texts = (List<XEditMedia.AIText>) texts;
            }
            Serializable width = getArguments().getSerializable(KEY_AI_CG_EDIT_SURFACE_LAYOUT_WIDTH);
            if (width instanceof Integer) {
                surfaceLayoutWidth = (int) width;
            }
            Serializable height = getArguments().getSerializable(KEY_AI_CG_EDIT_SURFACE_LAYOUT_HEIGHT);
            if (height instanceof Integer) {
                surfaceLayoutHeight = (int) height;
            }
            Serializable resizeMode = getArguments().getSerializable(KEY_AI_CG_EDIT_SURFACE_LAYOUT_RESIZE_MODE);
            if (resizeMode instanceof Integer) {
                this.resizeMode = (int) resizeMode;
            }
            Serializable aspectRatio = getArguments().getSerializable(KEY_AI_CG_EDIT_SURFACE_LAYOUT_ASPECT_RATIO);
            if (aspectRatio instanceof Float) {
                this.aspectRatio = (float) aspectRatio;
            }
        }

        // Missing texts end setup here. The error dialog's close action dismisses this fragment.
        if (texts == null) {
            XEditBaseResultDialog.showError(context, "无效的识别结果", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    dismiss();
                }
            });
            return;
        }
        // Without a project size the split width in checkValidAITexts cannot be computed, so setup
        // stops with an error instead.
        Size projectSize = XEditEngine.getInstance().getCurrentProjectSize();
        if (projectSize == null) {
            XEditBaseResultDialog.showError(context, "获取当前工程宽高失败", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    dismiss();
                }
            });
            return;
        }
        this.projectSize = projectSize;

        initView(getView());

        dataInitialized = true;
    }

    private void initView(View parent) {
        surfaceContainer = parent.findViewById(R.id.xedit_ai_cg_edit_surface_container);
        surfaceView = parent.findViewById(R.id.xedit_ai_cg_edit_surface_view);
        // The engine only renders once a Surface exists. When one is created, the display window
        // is attached, and the view seeks to the current position so a frame is drawn right away.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                XEditEngine.getInstance().createDisplayWindow(surfaceHolder.getSurface());
                XEditEngine.getInstance().seekTo(XEditEngine.getInstance().getCurrentPosition());
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        countTextView = parent.findViewById(R.id.xedit_ai_cg_edit_count_tv);
        editImageButton = parent.findViewById(R.id.xedit_ai_cg_edit_change_textlayer_ib);
        // Opens the text editor on the current texts. When editing finishes, the returned list
        // replaces this one and goes to the adapter as it is, without passing through
        // checkValidAITexts again.
        editImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                XEditEngine.getInstance().stop();
                Bundle args = new Bundle();
                args.putSerializable(XEditAICGEditTextFragment.KEY_AI_CG_EDIT_TEXT_CLIP_SOURCE, clipSource);
                args.putSerializable(XEditAICGEditTextFragment.KEY_AI_CG_EDIT_TEXT_TEXTS, (Serializable) texts);
                XEditAICGEditTextFragment fragment = new XEditAICGEditTextFragment();
                fragment.setArguments(args);
                fragment.setOnAICGEdiTextListener(new XEditAICGEditTextFragment.OnAICGEdiTextListener() {
                    @Override
                    public void onAICGEditTextCompleted(List<XEditMedia.AIText> texts) {
                        XEditAICGEditFragment.this.texts = texts;
                        textAdapter.update(XEditAICGEditFragment.this.texts, false);
                    }
                });
                if (getFragmentManager() != null) {
                    fragment.show(getFragmentManager(), "XEditAICGEditTextFragment");
                }
            }
        });
        cancelImageButton = parent.findViewById(R.id.xedit_ai_cg_edit_cancel_ib);
        cancelImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Discarding asks for confirmation first. Only the confirm branch stops playback,
                // reports the cancel and closes; the cancel branch does nothing.
                XEditBaseWarningDialog.show(context, "删除所有字幕", "确认删除所有字幕吗？", "确认", "取消", new XEditBaseWarningDialog.OnItemClickListener() {
                    @Override
                    public void onSureClicked() {
                        XEditEngine.getInstance().stop();
                        if (onAICGEditListener != null) {
                            onAICGEditListener.onAICGEditCanceled();
                        }
                        dismiss();
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                });
            }
        });
        // Confirm stops playback, then hands the clip and the current texts to the listener before
        // dismissing.
        parent.findViewById(R.id.xedit_ai_cg_edit_sure_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                XEditEngine.getInstance().stop();
                if (onAICGEditListener != null) {
                    onAICGEditListener.onAICGEditCompleted(clipSource, texts);
                }
                dismiss();
            }
        });
        textRecyclerView = parent.findViewById(R.id.xedit_ai_cg_edit_textlayer_rv);
        textRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        textRecyclerView.setClipToPadding(true);
        textAdapter = new XEditAICGTextSelectAdapter();
        textAdapter.setOnItemClickListener(new XEditAICGTextSelectAdapter.OnItemClickListener() {
            @Override
            public void onAITextClicked(int position) {
                // Positions past the end of the list are ignored, so a stale adapter index cannot
                // reach texts.get.
                if (position < texts.size()) {
                    play(texts.get(position));
                }
            }
        });
        textRecyclerView.setAdapter(textAdapter);

        customSubviews();
        updateTexts();
    }

    /**
     * The cast needs the container's parent in the layout to be a RelativeLayout. The explicit
     * size is set first, then the aspect ratio and resize mode are passed to
     * AspectRatioFrameLayout.
     */
    private void customSubviews() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
        layoutParams.width = surfaceLayoutWidth;
        layoutParams.height = surfaceLayoutHeight;
        surfaceContainer.setLayoutParams(layoutParams);
        surfaceContainer.setAspectRatio(aspectRatio);
        surfaceContainer.setResizeMode(resizeMode);
    }

    private void updateTexts() {
        // The field is replaced by the cleaned list, so later play calls find these new objects by
        // identity.
        texts = checkValidAITexts(texts);
        countTextView.setText("已识别" + texts.size() + "段字幕");
        // Row 0 is marked as selected and played, which keeps the highlight and the preview in
        // step. An empty result shows a count of 0 and plays nothing.
        textAdapter.setSelectedIndex(0);
        textAdapter.update(texts, false);
        if (texts.size() > 0) {
            play(texts.get(0));
        }
    }

    /**
     * Sorts the texts by begin frame, drops invalid ones and splits long texts into
     * line-sized pieces, sharing the duration between the pieces.
     */
    private List<XEditMedia.AIText> checkValidAITexts(List<XEditMedia.AIText> texts) {
        // Sorts the given list in place, so the caller's list is reordered as well as copied.
        Collections.sort(texts, new Comparator<XEditMedia.AIText>() {
            @Override
            public int compare(XEditMedia.AIText o1, XEditMedia.AIText o2) {
                return Long.compare(o1.getBeginFrame(), o2.getBeginFrame());
            }
        });
        // Characters per line is the project width over the default font size, scaled by 0.8 and
        // cut to an int. For example, 1080 / 40 = 27, times 0.8 is 21.6, which gives 21.
        int newLineSpanWordCount = (int) ((projectSize.getWidth() / (float) XEditProjectConfigManager.getInstance().getDefaultFontSize(projectSize))
                * 0.8F);
        List<XEditMedia.AIText> validTexts = new ArrayList<>();
        for (XEditMedia.AIText text : texts) {
            if (text.getDuration() <= 0) {
                continue;
            }
            if (clipSource != null) {
                // A text is kept only when it lies wholly inside the part of the media the clip
                // uses, from offsetInMedia to offsetInMedia plus duration. Without a clip, no
                // range check is made.
                if (text.getBeginFrame() < clipSource.getOffsetInMedia() || text.getBeginFrame() + text.getDuration() > clipSource.getOffsetInMedia() + clipSource.getDuration()) {
                    continue;
                }
            }
            if (TextUtils.isEmpty(text.getContent())) {
                continue;
            }

            // This is a ceiling division. The content is not empty here, so lineCount is at least
            // 1. For example, 45 characters at 20 per line gives 2 plus 1 for the remainder, so 3
            // lines.
            int lineCount = text.getContent().length() / newLineSpanWordCount;
            lineCount += (text.getContent().length() % newLineSpanWordCount == 0 ? 0 : 1);
            if (lineCount == 1) {
                validTexts.add(XEditMedia.AIText.generate(text.getBeginFrame(), text.getDuration(), text.getContent()));
            } else {
                long rearDuration;
                long averageDuration;
                // When the lengths divide evenly, every piece gets the same share. Otherwise the
                // last, shorter piece gets a share in proportion to its characters, and the rest
                // is split evenly. For example, duration 90, length 45, remainder 5: the last
                // piece gets floor(90 × 5 / 45) = 10, and the others get (90 − 10) / 2 = 40 each.
                if (text.getContent().length() % newLineSpanWordCount == 0) {
                    averageDuration = text.getDuration() / lineCount;
                    rearDuration = averageDuration;
                } else {
                    int wordCount = text.getContent().length() % newLineSpanWordCount;
                    rearDuration = (long) Math.floor((text.getDuration() * (wordCount / (float) text.getContent().length())));
                    averageDuration = (text.getDuration() - rearDuration) / (lineCount - 1);
                }

                // Piece i starts averageDuration × i after the original begin and takes characters
                // i × span up to the content end. Continuing the example, the pieces start at +0,
                // +40 and +80 and cover characters 0–20, 20–40 and 40–45.
                for (int i = 0; i < lineCount; i++) {
                    validTexts.add(XEditMedia.AIText.generate(
                            text.getBeginFrame() + averageDuration * i,
                            i == lineCount - 1 ? rearDuration : averageDuration,
                            text.getContent().substring(i * newLineSpanWordCount, Math.min(text.getContent().length(), (i + 1) * newLineSpanWordCount))
                    ));
                }
            }
        }
        return validTexts;
    }

    /**
     * The text must be the same object held in texts. An equal but different object plays nothing.
     */
    private void play(XEditMedia.AIText text) {
        for (XEditMedia.AIText item : texts) {
            if (item == text) {
                XEditEngine.getInstance().stop();
                long begin = text.getBeginFrame();
                if (clipSource != null) {
                    // Turns a media-relative frame into a timeline position. For example,
                    // offsetInMedia 100, offsetOnTrack 500 and beginFrame 150 give 550.
                    begin = text.getBeginFrame() - clipSource.getOffsetInMedia() + clipSource.getOffsetOnTrack();
                }
                long end = begin + text.getDuration();
                // Plays only the text's own span, from begin to begin plus duration, on the
                // engine's timeline.
                XEditEngine.getInstance().play(begin, end, false);
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Back goes through the cancel button, so it shows the same confirmation. Returning true
        // marks the event as handled.
        cancelImageButton.callOnClick();
        return true;
    }

    public interface OnAICGEditListener {
        void onAICGEditCompleted(XEditClipSource clipSource, List<XEditMedia.AIText> texts);

        void onAICGEditCanceled();
    }
}
