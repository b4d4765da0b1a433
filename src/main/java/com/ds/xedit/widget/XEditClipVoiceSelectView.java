/*
 * Builds a horizontal voice picker: the layout is inflated, a RecyclerView is filled through
 * XEditVoiceAdapter, and voices are fetched asynchronously from XEditServiceManager's service
 * while the view is being constructed. The confirm button passes the adapter's selected voice id
 * to VoiceSelectViewListener. When that id is 0, confirm runs the cancel button's click handler
 * instead, so the caller gets onVoiceCompleted. Setting the view to GONE resets the selection to
 * 0, so the next showing starts with nothing chosen.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditVoice;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditVoiceAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.List;

public class XEditClipVoiceSelectView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    private XEditVoiceAdapter adapter;
    private ImageButton sureImageButton;
    private ImageButton cancelImageButton;

    /**
     * Stays null until setListener is called. Every callback checks it first, so clicks made
     * before then are dropped.
     */
    private VoiceSelectViewListener listener;

    public XEditClipVoiceSelectView(Context context) {
        super(context);
        this.context = context;
        // Each constructor ends in init, so every instance starts its own voice query as soon as
        // it is built.
        init();
    }

    public XEditClipVoiceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditClipVoiceSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(VoiceSelectViewListener listener) {
        this.listener = listener;
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_clip_voice_select_layout, this);
        recyclerView = findViewById(R.id.xedit_clip_voice_select_rv);
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Spaces the items with 6dp offsets, converted to pixels for the current screen density.
        XEditBaseItemOffsetDecoration decoration = new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 6f), 0, PixelUtil.dp2px(context, 6f), 0);
        recyclerView.addItemDecoration(decoration);
        adapter = new XEditVoiceAdapter();
        recyclerView.setAdapter(adapter);

        sureImageButton = findViewById(R.id.xedit_clip_voice_select_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                long id = adapter.getSelectedVoiceId();
                // An id of 0 means no voice is chosen, which is the value setVisibility(GONE)
                // restores. Confirming without a choice therefore acts like cancel.
                if (id == 0) {
                    // cancelImageButton is assigned after this listener is created, but it is set
                    // by the time a click can happen, so this call reaches the cancel handler.
                    cancelImageButton.callOnClick();
                    return;
                }
                if (listener != null) {
                    listener.onVoiceSelected(id);
                }
            }
        });
        cancelImageButton = findViewById(R.id.xedit_clip_voice_select_cancel_ib);
        cancelImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onVoiceCompleted();
                }
            }
        });
        // Runs during construction. The list is filled later, when the service calls back.
        queryVoices();
    }

    private void queryVoices() {
        XEditServiceManager.getInstance().getService().queryVoices(new XEditBaseApiCallBack<List<XEditVoice>>() {
            @Override
            public void onSuccess(List<XEditVoice> data) {
                // Replaces the adapter's data with the fetched voices.
                adapter.update(data, false);
            }

            @Override
            public void onFailure(XEditApiError error) {
                // On failure only the current rows are redrawn, so the adapter keeps whatever list
                // it already had.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE clears the selection. INVISIBLE keeps the chosen voice.
        if (visibility == View.GONE) {
            adapter.setSelectedVoiceId(0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onVoiceSelected only ever receives a nonzero id. onVoiceCompleted fires for cancel, or for
     * confirm with nothing selected.
     */
    public interface VoiceSelectViewListener {
        void onVoiceSelected(long voiceId);
        void onVoiceCompleted();
    }
}
