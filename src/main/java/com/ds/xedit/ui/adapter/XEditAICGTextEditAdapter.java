/*
 * Shows AI subtitle entries as editable rows, with one row selected at a time. The user can split
 * the selected row's text at the cursor and push one part into the next or previous entry, with
 * the duration shared out by character count. Selection is kept in selectedIndex and
 * selectedHolder. The row focus listener sets them, and the merge buttons and the shared
 * textWatcher read them. Each change replaces list items with new AIText objects and reports every
 * old/new pair through onAITextChanged. The list stores line breaks as \r\n and the EditText shows
 * \n, and the code converts between them at each crossing.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.XEditToastHelper;

/**
 * ai字幕编辑适配器
 * <p>
 */
public class XEditAICGTextEditAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia.AIText> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Holder of the focused row. The merge buttons read their EditText from it rather than from
     * the row they were bound in, so it has to match selectedIndex.
     */
    private XEditBaseRecyclerViewHolder selectedHolder;
    /**
     * Position of the selected entry, -1 until a row gains focus. Bind uses it to show the merge
     * and play buttons and the highlight colours.
     */
    private int selectedIndex = -1;
    /**
     * Used to hide the keyboard when the selected row is detached.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Callbacks: a replaced entry as an old/new pair, a play request for an index, and a stop-play
     * sent when another row becomes selected.
     */
    public interface OnItemClickListener {
        void onAITextChanged(XEditMedia.AIText old, XEditMedia.AIText replace);

        void onAITextPlayClicked(int index);

        void onAITextStopPlay();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public XEditAICGTextEditAdapter(Context context) {
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_ai_cg_text_edit_item_layout,parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditMedia.AIText model = list.get(position);
        ImageView mergeNextIV = (ImageView)holder.getView(R.id.xedit_ai_cg_text_edit_item_merge_next_tv);
        ImageView mergeLastIV = (ImageView)holder.getView(R.id.xedit_ai_cg_text_edit_item_merge_last_tv);
        EditText contentET = (EditText)holder.getView(R.id.xedit_ai_cg_text_edit_item_content_et);
        ImageView playIV = (ImageView)holder.getView(R.id.xedit_ai_cg_text_edit_item_play_iv);
        // Merge-down is shown only on the selected row and never on the last row, because it
        // writes into the entry that follows.
        mergeNextIV.setVisibility(selectedIndex == position && position != list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // 向下合并
        mergeNextIV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Any exception, such as a null selectedHolder, is caught and only its stack trace
                // is printed.
                try {
                    EditText et = (EditText) selectedHolder.getView(R.id.xedit_ai_cg_text_edit_item_content_et);
                    // The length without line breaks is the base used to split the duration by
                    // character share.
                    String content = et.getText().toString().replace("\n", "");
                    if (content.length() <= 0) {
                        XEditToastHelper.getInstance().showError(context, "没有可向下合并的内容");
                        return;
                    }
                    // Merge-down needs some text after the cursor; a missing selection gives -1,
                    // which is rejected.
                    int cursor = et.getSelectionStart();
                    // With the cursor at the end there is nothing to move down.
                    if (cursor < 0 || cursor >= et.getText().length()) {//光标在最后部分
                        XEditToastHelper.getInstance().showError(context, "当前光标位置不能向下合并，请移动光标");
                        return;
                    }
                    // Example: an entry of duration 1000 holding abcd, with the cursor after a,
                    // gives firstTime = floor(1000*1/4) = 250. The entry keeps a for 250 frames
                    // from its old begin frame, and bcd is put in front of the next entry's text.
                    XEditMedia.AIText old = list.get(selectedIndex);
                    String firstContent = et.getText().toString().substring(0, cursor);
                    long firstTime = (long) Math.floor(old.getDuration() * ((float) firstContent.replace("\n", "").length() / content.length()));
                    XEditMedia.AIText newContent = XEditMedia.AIText.generate(old.getBeginFrame(), firstTime, firstContent.replace("\n", "\r\n"));
                    list.set(selectedIndex, newContent);
                    XEditMedia.AIText nextOld = list.get(selectedIndex + 1);
                    String nextFirstContent = et.getText().toString().substring(cursor);
                    // moveTime (750 in the example) is the duration handed on. With old begin 0
                    // and next begin 1200, nextBeginFrame = max(0+250, 1200-750) = 450, so the
                    // next entry starts earlier but never before the shortened entry ends. Its
                    // duration grows by 750.
                    long moveTime = old.getDuration() - firstTime;
                    long nextBeginFrame = Math.max(newContent.getBeginFrame() + newContent.getDuration(), nextOld.getBeginFrame() - moveTime);
                    long nextDuration = nextOld.getDuration() + moveTime;
                    // When an entry two positions ahead exists, the grown duration is capped at
                    // that entry's begin frame value.
                    if (selectedIndex + 2 < list.size()) {//duration不能跨过下下个
                        nextDuration = Math.min(nextDuration, list.get(selectedIndex + 2).getBeginFrame());
                    }
                    XEditMedia.AIText newNextContent = XEditMedia.AIText.generate(nextBeginFrame, nextDuration, nextFirstContent.replace("\n", "\r\n") + nextOld.getContent());
                    list.set(selectedIndex + 1, newNextContent);
                    // The watcher is removed while the text is set from code. Otherwise
                    // afterTextChanged would replace the entry again and send a further
                    // onAITextChanged.
                    et.removeTextChangedListener(textWatcher);
                    et.setText(newContent.getContent().replace("\r\n", "\n"));
                    et.addTextChangedListener(textWatcher);
                    if (onItemClickListener != null) {
                        onItemClickListener.onAITextChanged(old, newContent);
                        onItemClickListener.onAITextChanged(nextOld, newNextContent);
                    }
                    // The selected row's text was already set directly, so only the neighbouring
                    // row is rebound.
                    notifyItemChanged(selectedIndex + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Merge-up is hidden on the first row because it appends to the previous entry.
        mergeLastIV.setVisibility(selectedIndex == position && position != 0 ? View.VISIBLE : View.INVISIBLE);
        // 向上合并
        mergeLastIV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    EditText et = (EditText) selectedHolder.getView(R.id.xedit_ai_cg_text_edit_item_content_et);
                    String content = et.getText().toString().replace("\n", "");
                    if (content.length() <= 0) {
                        XEditToastHelper.getInstance().showError(context, "没有可向上合并的内容");
                        return;
                    }
                    int cursor = et.getSelectionStart();
                    // A cursor at 0 leaves nothing before it to move up.
                    if (cursor <= 0 || cursor > et.getText().length()) {
                        XEditToastHelper.getInstance().showError(context, "当前光标位置不能向上合并，请移动光标");
                        return;
                    }
                    // Example: duration 1000, text abcd, cursor after a. Here a is appended to the
                    // previous entry and bcd stays. firstTime = floor(1000*3/4) = 750 and moveTime
                    // = 250, so this entry now starts 250 later and lasts 750.
                    XEditMedia.AIText old = list.get(selectedIndex);
                    String firstContent = et.getText().toString().substring(cursor);
                    long firstTime = (long) Math.floor(old.getDuration() * ((float) firstContent.replace("\n", "").length() / content.length()));
                    long moveTime = old.getDuration() - firstTime;
                    XEditMedia.AIText newContent = XEditMedia.AIText.generate(old.getBeginFrame() + moveTime, firstTime, firstContent.replace("\n", "\r\n"));
                    list.set(selectedIndex, newContent);
                    XEditMedia.AIText lastOld = list.get(selectedIndex - 1);
                    String lastContent = et.getText().toString().substring(0, cursor);
                    // The previous entry keeps its begin frame. Its duration grows by moveTime but
                    // is capped at this entry's new begin frame value.
                    long lastDuration = Math.min(lastOld.getDuration() + moveTime, newContent.getBeginFrame());
                    XEditMedia.AIText newLastContent = XEditMedia.AIText.generate(lastOld.getBeginFrame(), lastDuration, lastOld.getContent() + lastContent.replace("\n", "\r\n"));
                    list.set(selectedIndex - 1, newLastContent);
                    et.removeTextChangedListener(textWatcher);
                    et.setText(newContent.getContent().replace("\r\n", "\n"));
                    et.addTextChangedListener(textWatcher);
                    if (onItemClickListener != null) {
                        onItemClickListener.onAITextChanged(old, newContent);
                        onItemClickListener.onAITextChanged(lastOld, newLastContent);
                    }
                    notifyItemChanged(selectedIndex - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The list text uses \r\n line breaks, and the EditText shows plain \n.
        contentET.setText(model.getContent().replace("\r\n", "\n"));
        contentET.setTextColor(selectedIndex == position ? Color.WHITE : Color.parseColor("#B4B4B4"));
        // The holder is stored on the EditText under the EditText's own id, so the focus listener
        // can find the row and its current adapter position.
        contentET.setTag(contentET.getId(), holder);
        // 获得焦点时停止播放，重置上一个选中项，并选中当前项
        contentET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus is handled. The old row is restyled when the next row gains
                // focus.
                if (b) {
                    try {
                        XEditBaseRecyclerViewHolder holder = (XEditBaseRecyclerViewHolder) view.getTag(view.getId());
                        int pos = holder.getAdapterPosition();
                        // Refocusing the already-selected row, as happens in
                        // onViewAttachedToWindow, only updates the held holder.
                        if (pos == selectedIndex) {
                            selectedHolder = holder;
                            return;
                        }
                        // Selecting a different row first stops any playback.
                        if (onItemClickListener != null) {
                            onItemClickListener.onAITextStopPlay();
                        }

                        // Returns the previously selected row to the unselected look: hidden
                        // buttons, grey text and a dark background.
                        if (selectedHolder != null) {
                            ImageView mergeNextIV = (ImageView) selectedHolder.getView(R.id.xedit_ai_cg_text_edit_item_merge_next_tv);
                            ImageView mergeLastIV = (ImageView) selectedHolder.getView(R.id.xedit_ai_cg_text_edit_item_merge_last_tv);
                            EditText contentET = (EditText) selectedHolder.getView(R.id.xedit_ai_cg_text_edit_item_content_et);
                            ImageView playIV = (ImageView) selectedHolder.getView(R.id.xedit_ai_cg_text_edit_item_play_iv);
                            mergeNextIV.setVisibility(View.INVISIBLE);
                            mergeLastIV.setVisibility(View.INVISIBLE);
                            contentET.setTextColor(Color.parseColor("#B4B4B4"));
                            playIV.setVisibility(View.INVISIBLE);
                            selectedHolder.itemView.setBackgroundColor(Color.parseColor("#181818"));
                            selectedHolder = null;
                        }

                        ImageView mergeNextIV = (ImageView) holder.getView(R.id.xedit_ai_cg_text_edit_item_merge_next_tv);
                        ImageView mergeLastIV = (ImageView) holder.getView(R.id.xedit_ai_cg_text_edit_item_merge_last_tv);
                        EditText contentET = (EditText) holder.getView(R.id.xedit_ai_cg_text_edit_item_content_et);
                        ImageView playIV = (ImageView) holder.getView(R.id.xedit_ai_cg_text_edit_item_play_iv);
                        // Same rules as in bind: no merge-down on the last row and no merge-up on
                        // the first.
                        mergeNextIV.setVisibility(pos != list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
                        mergeLastIV.setVisibility(pos != 0 ? View.VISIBLE : View.INVISIBLE);
                        contentET.setTextColor(Color.WHITE);
                        playIV.setVisibility(View.VISIBLE);
                        holder.itemView.setBackgroundColor(Color.parseColor("#2C2B30"));
                        selectedHolder = holder;
                        selectedIndex = pos;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 播放
        playIV.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        // The bind-time position is stored on the button and passed to onAITextPlayClicked.
        playIV.setTag(playIV.getId(), position);
        playIV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    int pos = (int) view.getTag(view.getId());
                    if (onItemClickListener != null) {
                        onItemClickListener.onAITextPlayClicked(pos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // item背景颜色
        holder.itemView.setBackgroundColor(selectedIndex == position ? Color.parseColor("#2C2B30") : Color.parseColor("#181818"));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull XEditBaseRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // 去除监听
        EditText et = (EditText) holder.getView(R.id.xedit_ai_cg_text_edit_item_content_et);
        et.removeTextChangedListener(textWatcher);
        et.clearFocus();
        if (selectedIndex == holder.getAdapterPosition()) {
            inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull XEditBaseRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 添加监听，获取焦点
        EditText et = (EditText) holder.getView(R.id.xedit_ai_cg_text_edit_item_content_et);
        // Reattaching restores the watcher. Requesting focus on the selected row runs the focus
        // listener's same-position branch, which points selectedHolder at this holder.
        et.addTextChangedListener(textWatcher);
        if (selectedIndex == holder.getAdapterPosition()) {
            et.requestFocus();
        }
    }

    /**
     * One watcher is shared by every attached EditText. Each edit it sees is written to the entry
     * at selectedIndex, and that entry's begin frame and duration are kept.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // At -1 nothing is selected, so edits made before any row has focus are ignored.
            if (selectedIndex < 0 || selectedIndex >= list.size()) {
                return;
            }

            XEditMedia.AIText old = list.get(selectedIndex);
            // Removes any \r, then turns each \n into \r\n, so typed text a\nb is stored as
            // a\r\nb.
            String content = editable.toString().replace("\r", "").replace("\n", "\r\n");
            XEditMedia.AIText replace = XEditMedia.AIText.generate(old.getBeginFrame(), old.getDuration(), content);
            list.set(selectedIndex, replace);
            if (onItemClickListener != null) {
                onItemClickListener.onAITextChanged(old, replace);
            }
        }
    };
}
