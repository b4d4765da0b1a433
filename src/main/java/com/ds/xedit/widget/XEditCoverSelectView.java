/*
 * Builds a horizontal cover picker whose list is supplied by the caller through updateCovers and
 * whose highlighted path is set through setSelectedCover. Clicks on the adapter are forwarded to
 * CoverSelectViewListener: the capture item goes to onCoverCaptureClicked and a cover goes to
 * onCoverSelected with its path. The confirm button goes to onCoverSelectedCompleted. Nothing is
 * fetched here, so the list holds whatever the adapter starts with until updateCovers is called.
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
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCoverAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.List;

public class XEditCoverSelectView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    private XEditCoverAdapter adapter;
    private ImageButton sureImageButton;

    /**
     * May be set at any time. The adapter and button callbacks read it at click time and skip the
     * call when it is null.
     */
    private CoverSelectViewListener listener;

    public XEditCoverSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditCoverSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditCoverSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(CoverSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the caller's paths to the adapter to replace what it shows.
     */
    public void updateCovers(List<String> covers) {
        adapter.update(covers, false);
    }

    /**
     * Only forwards the path to the adapter, which decides how the highlight is drawn.
     */
    public void setSelectedCover(String cover) {
        adapter.setSelectedPath(cover);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_cover_select_layout, this);
        recyclerView = findViewById(R.id.xedit_cover_select_rv);
        recyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        XEditBaseItemOffsetDecoration decoration = new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 6f), 0, PixelUtil.dp2px(context, 6f), 0);
        recyclerView.addItemDecoration(decoration);
        adapter = new XEditCoverAdapter(context);
        // Bridges the adapter's two kinds of item click to the view's listener without changing
        // the data passed along.
        adapter.setOnItemClickListener(new XEditCoverAdapter.OnItemClickListener() {
            @Override
            public void onCoverCaptureClick() {
                if (listener != null) {
                    listener.onCoverCaptureClicked();
                }
            }

            @Override
            public void onCoverClick(String path) {
                if (listener != null) {
                    listener.onCoverSelected(path);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        sureImageButton = findViewById(R.id.xedit_cover_select_sure_ib);
        // Confirm only signals completion. The chosen path has already gone out through
        // onCoverSelected.
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCoverSelectedCompleted();
                }
            }
        });
    }

    public interface CoverSelectViewListener {
        void onCoverCaptureClicked();
        void onCoverSelected(String path);
        void onCoverSelectedCompleted();
    }
}
