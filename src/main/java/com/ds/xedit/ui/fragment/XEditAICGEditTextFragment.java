/*
 * Lets the user change the text of each recognised subtitle in a full-screen dialog, working on
 * its own list built from the texts passed in the arguments. Adapter callbacks replace edited
 * items, play a single item's span or stop the engine. A keyboard watcher lifts the list above the
 * soft keyboard. Only the confirm action returns the list through OnAICGEdiTextListener; back and
 * the back arrow close without reporting.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.ui.adapter.XEditAICGTextEditAdapter;
import com.ds.xedit.utils.SoftKeyboardStateWatcher;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 识别文字编辑
 */
public class XEditAICGEditTextFragment extends XEditBaseFullDialogFragment {

    public static final String KEY_AI_CG_EDIT_TEXT_CLIP_SOURCE = "com.ds.xedit.AI_CG_EDIT_TEXT_CLIP_SOURCE";
    public static final String KEY_AI_CG_EDIT_TEXT_TEXTS = "com.ds.xedit.AI_CG_EDIT_TEXT_TEXTS";

    private boolean dataInitialized = false;

    private XEditClipSource clipSource;
    /**
     * Starts empty and is filled once with addAll in onStart. Edits therefore replace entries in
     * this fragment's own list object.
     */
    private List<XEditMedia.AIText> texts = new ArrayList<>();

    private RecyclerView textRecyclerView;
    private XEditAICGTextEditAdapter textAdapter;

    private SoftKeyboardStateWatcher keyboardStateWatcher;

    private OnAICGEdiTextListener onAICGEdiTextListener;

    public void setOnAICGEdiTextListener(OnAICGEdiTextListener onAICGEdiTextListener) {
        this.onAICGEdiTextListener = onAICGEdiTextListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_ai_cg_edit_text_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // A dim amount of 1 with FLAG_DIM_BEHIND darkens everything behind the dialog fully. This
        // is skipped when no dialog or window exists yet.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.dimAmount = 1f;
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run again when the dialog comes back into view. The flag stops the views and
        // the copied list from being set up a second time.
        if (dataInitialized) {
            return;
        }
        if (getArguments() != null) {
            Serializable clipSource = getArguments().getSerializable(KEY_AI_CG_EDIT_TEXT_CLIP_SOURCE);
            if (clipSource instanceof XEditClipSource) {
                this.clipSource = (XEditClipSource) clipSource;
            }
            Serializable texts = getArguments().getSerializable(KEY_AI_CG_EDIT_TEXT_TEXTS);
            if (texts instanceof List) {
                this.texts.addAll((List<XEditMedia.AIText>) texts);
            }
        }

        initView(getView());

        dataInitialized = true;
    }

    private void initView(View parent) {
        parent.findViewById(R.id.xedit_ai_cg_edit_text_back_iv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                XEditEngine.getInstance().stop();
                dismiss();
            }
        });
        parent.findViewById(R.id.xedit_ai_cg_edit_text_sure_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                XEditEngine.getInstance().stop();
                // The dialog is dismissed, hiding the keyboard, before the edited list is passed
                // to the listener.
                dismiss();
                if (onAICGEdiTextListener != null) {
                    onAICGEdiTextListener.onAICGEditTextCompleted(texts);
                }
            }
        });
        textRecyclerView = parent.findViewById(R.id.xedit_ai_cg_edit_text_rv);
        textRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        textRecyclerView.setClipToPadding(true);
        textAdapter = new XEditAICGTextEditAdapter(context);
        textAdapter.setOnItemClickListener(new XEditAICGTextEditAdapter.OnItemClickListener() {
            @Override
            public void onAITextChanged(XEditMedia.AIText oldItem, XEditMedia.AIText newItem) {
                // indexOf matches with equals. If the old item is no longer in the list, the
                // change is dropped.
                int index = texts.indexOf(oldItem);
                if (index >= 0 && index < texts.size()) {
                    texts.set(index, newItem);
                }
            }

            @Override
            public void onAITextPlayClicked(int position) {
                // Only the upper bound is checked before the lookup, as in the result screen.
                if (position < texts.size()) {
                    play(texts.get(position));
                }
            }

            @Override
            public void onAITextStopPlay() {
                XEditEngine.getInstance().stop();
            }
        });
        textRecyclerView.setAdapter(textAdapter);
        textAdapter.update(texts, false);

        // The watcher runs on every global layout pass of the list. It sets the list's bottom
        // margin to the keyboard height while the keyboard is open, and back to 0 when it closes.
        keyboardStateWatcher = new SoftKeyboardStateWatcher(parent, context);
        keyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textRecyclerView.getLayoutParams();
                layoutParams.bottomMargin = keyboardHeightInPx;
                textRecyclerView.setLayoutParams(layoutParams);
            }

            @Override
            public void onSoftKeyboardClosed() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textRecyclerView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                textRecyclerView.setLayoutParams(layoutParams);
            }
        });
        textRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardStateWatcher);
    }

    /**
     * Uses the same identity match and media-to-timeline mapping as the result screen, so a span
     * plays at its place on the track.
     */
    private void play(XEditMedia.AIText text) {
        for (XEditMedia.AIText item : texts) {
            if (item == text) {
                XEditEngine.getInstance().stop();
                long begin = text.getBeginFrame();
                if (clipSource != null) {
                    begin = text.getBeginFrame() - clipSource.getOffsetInMedia() + clipSource.getOffsetOnTrack();
                }
                long end = begin + text.getDuration();
                XEditEngine.getInstance().play(begin, end, false);
            }
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the dialog window still exists, because its decor view
        // supplies the window token. If the window or service is missing, it just dismisses.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getDialog() != null && getDialog().getWindow() != null && imm != null) {
            imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    protected boolean onBackPressed() {
        // Back stops playback and closes without calling the listener, so edits are not handed
        // back.
        XEditEngine.getInstance().stop();
        dismiss();
        return true;
    }

    public interface OnAICGEdiTextListener {
        void onAICGEditTextCompleted(List<XEditMedia.AIText> texts);
    }
}
