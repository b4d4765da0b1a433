/*
 * Shows a four-column grid of font templates and reports the font id the user taps. Construction
 * inflates the layout, wires the adapter and starts a single queryCGFonts call. Success shows the
 * default font followed by the results; failure shows the default font followed by the downloaded
 * caches. updateSelectState highlights the layer's font family, and refreshFonts re-reads download
 * states after files change.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCGFontTemplateAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.ArrayList;
import java.util.List;

public class XEditCGFontSelectView extends LinearLayout {

    public interface OnCGFontSelectListener {
        void onCGFontTemplateSelect(String fontId);
    }

    private Context context;
    private OnCGFontSelectListener listener;
    private RecyclerView recyclerView;

    /**
     * The list last handed to the adapter; each query result replaces it as a whole rather than
     * changing it in place.
     */
    private List<XEditCGFontTemplate> fonts = new ArrayList<>();
    private XEditCGFontTemplateAdapter adapter;

    public XEditCGFontSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditCGFontSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditCGFontSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(OnCGFontSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Re-reads the download state of every template the adapter holds, then redraws all cells.
     * Call it after fonts are downloaded elsewhere.
     */
    public void refreshFonts() {
        if (adapter != null) {
            for (XEditCGFontTemplate font : adapter.getData()) {
                font.refreshDownloadState();
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void updateSelectState(ICGSettings cgSettings, int cgIndex) {
        // The layer's font family string is used directly as the selected template id.
        adapter.setSelectedTemplateId(cgSettings.getCGTextLayer(cgIndex).getFontFamily());
        adapter.notifyDataSetChanged();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_cg_font_select_layout, this);

        recyclerView = findViewById(R.id.xedit_cg_font_select_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 5f)));
        adapter = new XEditCGFontTemplateAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new XEditCGFontTemplateAdapter.OnItemClickListener() {
            @Override
            public void onCGFontTemplateDownloaded(String fontId) {
                // Only the first template with a matching id is refreshed.
                for (XEditCGFontTemplate font : fonts) {
                    if (font.getFontId().equals(fontId)) {
                        font.refreshDownloadState();
                        break;
                    }
                }
            }

            @Override
            public void onCGFontTemplateClick(String fontId) {
                if (listener != null) {
                    listener.onCGFontTemplateSelect(fontId);
                }
            }
        });

        // Runs after the adapter is attached, because both callbacks write into it.
        queryFonts();
    }

    private void queryFonts() {
        XEditServiceManager.getInstance().getService().queryCGFonts(1, 10000, new XEditBaseApiCallBack<List<XEditCGFontTemplate>>() {

            @Override
            public void onSuccess(List<XEditCGFontTemplate> result) {
                List<XEditCGFontTemplate> allFonts = new ArrayList<>();
                // The default font always takes the first cell, ahead of the fetched fonts.
                allFonts.add(XEditCGFontTemplate.getDefault());
                allFonts.addAll(result);
                fonts = allFonts;
                adapter.update(fonts, false);
            }

            @Override
            public void onFailure(XEditApiError error) {
                List<XEditCGFontTemplate> cacheFonts = new ArrayList<>();
                cacheFonts.add(XEditCGFontTemplate.getDefault());
                // Offline, only fonts already downloaded are offered after the default.
                cacheFonts.addAll(XEditCGFontTemplate.getDownloadedCaches());
                fonts = cacheFonts;
                adapter.update(fonts, false);
            }
        });
    }
}
