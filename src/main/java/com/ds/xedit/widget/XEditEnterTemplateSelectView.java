/*
 * A LinearLayout panel for picking an enter filter template and its duration. On construction it
 * inflates its layout, wires the duration seek bar, a horizontal RecyclerView with one shared
 * adapter, two tab labels and a confirm button, then queries two template lists from the service.
 * The adapter shows either the full list or the collection list, depending on the current tab, and
 * collect-state callbacks keep both lists in step. The chosen template and the seek bar progress
 * reach the host only through EnterTemplateSelectViewListener.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditFilterTemplateAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class XEditEnterTemplateSelectView extends LinearLayout {

    private Context context;

    private LinearLayout durationContainer;
    private TextView durationTextView;
    private SeekBar durationSeekBar;
    private EnterTemplateSelectViewListener listener;

    private RecyclerView recyclerView;
    /**
     * Makes the first scroll to the selected item jump straight there; every later scroll is
     * animated.
     */
    private boolean firstScroll = true;

    private LinearLayout emptyView;

    //默认  
    private TextView totalTextView;
    //我的收藏
    private TextView collectionTextView;

    private ImageButton sureImageView;

    private XEditFilterTemplateAdapter adapter;

    /**
     * The literal suffix means a value of 2.0 formats as "2.0s".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0s");

    /**
     * Math.round(12.5f) gives 13. The seek bar is reset to this progress value by the confirm
     * button and whenever the view is set to GONE.
     */
    private int defaultDuration = Math.round(1.0f * 250 / 20);


    private enum Type {
        TOTAL,          //默认
        COLLECTION,     //我的收藏
    }

    /**
     * Starts on TOTAL, so a successful first query fills the adapter at once, while collection
     * results are only stored.
     */
    private Type type = Type.TOTAL;

    /**
     * Replaced as a whole by each query result. The "none" placeholder is always at index 0.
     */
    private List<XEditFilterTemplate> totalEnters = new ArrayList<>();
    /**
     * Stays an empty list if the collection query fails. Collect toggles add or remove entries in
     * place.
     */
    private List<XEditFilterTemplate> collectionEnters = new ArrayList<>();

    public XEditEnterTemplateSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditEnterTemplateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditEnterTemplateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(EnterTemplateSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter holds the selection. After redrawing, the list scrolls to the item and the
     * duration row is shown or hidden.
     */
    public void setSelectedEnterTemplateId(String templateId) {
        adapter.setSelectedTemplateId(templateId);
        adapter.notifyDataSetChanged();
        updateSelectedTemplateStates();
    }

    /**
     *
     * @param maxDuration 入场的最大长度
     * @param duration       入场的长度，-1 时保留当前进度
     */
    public void setEnterTemplateDuration(long maxDuration, long duration) {
        // -1 keeps the current progress. Because setMax runs first, SeekBar clamps the result:
        // with current 13 and maxDuration 10, progress ends at 10.
        if (duration == -1) {
            duration = durationSeekBar.getProgress();
        }
        // Both longs are cast to int, so values above Integer.MAX_VALUE do not survive the cast.
        durationSeekBar.setMax((int)maxDuration);
        durationSeekBar.setProgress((int)duration);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_enter_template_select_layout, this);

        durationContainer = findViewById(R.id.xedit_enter_template_select_duration_ll);
        durationTextView = findViewById(R.id.xedit_enter_template_select_duration_tv);
        durationSeekBar = findViewById(R.id.xedit_enter_template_select_duration_sb);
        // Each progress change, including programmatic ones, only moves the label. The label shows
        // only while dragging, and the listener hears the new duration once, on release.
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateDurationTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                durationTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                durationTextView.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onEnterTemplateDurationChanged(seekBar.getProgress());
                }
            }
        });

        recyclerView = findViewById(R.id.xedit_enter_template_select_rv);
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollToCenter(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setClipToPadding(true);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2), 0, PixelUtil.dp2px(context, 2), 0));
        adapter = new XEditFilterTemplateAdapter(context);

        adapter.setOnItemClickListener(new XEditFilterTemplateAdapter.OnItemClickListener() {
            @Override
            public void onFilterTemplateDownloaded(XEditFilterTemplate template) {
                // The same fxId can exist as separate objects in both lists, so each list's copy
                // is refreshed, stopping at the first match per list.
                for (XEditFilterTemplate e : totalEnters) {
                    if (e.getFxId().equals(template.getFxId())) {
                        e.refreshDownloadState();
                        break;
                    }
                }
                for (XEditFilterTemplate e : collectionEnters) {
                    if (e.getFxId().equals(template.getFxId())) {
                        e.refreshDownloadState();
                        break;
                    }
                }
            }

            @Override
            public void onFilterTemplateClick(XEditFilterTemplate filterTemplate) {
                if (listener != null) {
                    // The current seek bar progress is passed as the duration for the clicked
                    // template.
                    listener.onEnterTemplateSelected(filterTemplate, durationSeekBar.getProgress());
                }
            }

            @Override
            public void onFilterTemplateCollectStateChanged(XEditFilterTemplate template) {
                // Copies the new collect flag onto the full list's matching entry.
                for (XEditFilterTemplate e : totalEnters) {
                    if (e.getFxId().equals(template.getFxId())) {
                        e.setCollected(template.isCollected());
                        break;
                    }
                }
                // A newly collected template is added only if no entry with its fxId exists, which
                // keeps the collection free of duplicates.
                if (template.isCollected()) {
                    boolean contains = false;
                    for (XEditFilterTemplate e : collectionEnters) {
                        if (e.getFxId().equals(template.getFxId())) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        // Inserted at index 0, so the newest collected item comes first. The view
                        // is refreshed only while the collection tab is showing.
                        collectionEnters.add(0, template);
                        if (type == Type.COLLECTION) {
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Finds the entry by fxId and then removes it by index. If there is no match,
                    // index stays -1 and nothing is removed.
                    int index = -1;
                    for (XEditFilterTemplate e : collectionEnters) {
                        if (e.getFxId().equals(template.getFxId())) {
                            index = collectionEnters.indexOf(e);
                            break;
                        }
                    }
                    if (index >= 0 && index < collectionEnters.size()) {
                        collectionEnters.remove(index);
                    }
                    if (type == Type.COLLECTION) {
                        adapter.notifyDataSetChanged();
                        // When the last collected item is removed, the empty view is shown.
                        emptyView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.xedit_enter_template_collection_empty_ll);

        totalTextView = findViewById(R.id.xedit_enter_template_select_total_tv);
        // Clicking the tab that is already active does nothing. Otherwise it switches the list,
        // recolours both labels and scrolls to the selection.
        totalTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (type == Type.TOTAL) {
                    return;
                }
                type = Type.TOTAL;
                totalTextView.setTextColor(Color.WHITE);
                collectionTextView.setTextColor(Color.parseColor("#4DFFFFFF"));

                adapter.update(totalEnters, false);
                // The full list always holds at least the placeholder, so its empty view is
                // hidden.
                emptyView.setVisibility(View.GONE);
                // The new list may place the selected template at a different position, so the
                // scroll is redone.
                updateSelectedTemplateStates();
            }
        });
        collectionTextView = findViewById(R.id.xedit_enter_template_select_collection_tv);
        collectionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (type == Type.COLLECTION) {
                    return;
                }
                type = Type.COLLECTION;
                collectionTextView.setTextColor(Color.WHITE);
                totalTextView.setTextColor(Color.parseColor("#4DFFFFFF"));

                adapter.update(collectionEnters, false);
                // The empty view appears when the collection has no entries.
                emptyView.setVisibility(collectionEnters.size() == 0 ? View.VISIBLE : View.GONE);
                updateSelectedTemplateStates();
            }
        });

        sureImageView = findViewById(R.id.xedit_enter_template_select_sure_ib);
        sureImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The progress is reset before completion is reported. Because no touch tracking
                // happened, onEnterTemplateDurationChanged is not fired for this reset.
                durationSeekBar.setProgress(defaultDuration);
                if (listener != null) {
                    listener.onEnterTemplateSelectCompleted();
                }
            }
        });

        // Runs last, after every view field is bound, since the query callbacks use the adapter
        // and emptyView.
        queryEnters();
    }

    // 查询入场贴纸
    private void queryEnters() {
        // On success or failure, the full list starts with the "none" template. On failure it
        // falls back to downloaded cached templates filtered to type ENTER.
        XEditServiceManager.getInstance().getService().queryFilters(XEditFilterTemplate.Type.ENTER, 1, 10000,
                new XEditBaseApiCallBack<List<XEditFilterTemplate>>() {

            @Override
            public void onSuccess(List<XEditFilterTemplate> data) {
                List<XEditFilterTemplate> totalList = new ArrayList<XEditFilterTemplate>();
                // 加一个“无”入场效果
                totalList.add( XEditFilterTemplate.getEmptyFilterTemplate());
                totalList.addAll(data);
                totalEnters = totalList;
                // If the collection tab is active, the list is only stored and is shown on the
                // next tab switch.
                if (type == Type.TOTAL) {
                    adapter.update(totalEnters, false);
                }
            }

            @Override
            public void onFailure(XEditApiError error) {
                List<XEditFilterTemplate> templates = new ArrayList<>();
                // 加一个“无”入场效果
                templates.add( XEditFilterTemplate.getEmptyFilterTemplate());
                List<XEditFilterTemplate> list = XEditFilterTemplate.getDownloadedCaches();
                for (XEditFilterTemplate t : list) {
                    if (t.getType() == XEditFilterTemplate.Type.ENTER) {
                        templates.add(t);
                    }
                }
                totalEnters = templates;
                if (type == Type.TOTAL) {
                    adapter.update(totalEnters, false);
                }
            }
        });

        // On failure the collection list keeps whatever it already holds.
        XEditServiceManager.getInstance().getService().queryMyCollectionFilters(XEditFilterTemplate.Type.ENTER, 1, 10000,
                new XEditBaseApiCallBack<List<XEditFilterTemplate>>() {

            @Override
            public void onSuccess(List<XEditFilterTemplate> data) {
                collectionEnters = data;
                if (type == Type.COLLECTION) {
                    adapter.update(collectionEnters, false);
                    emptyView.setVisibility(collectionEnters.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(XEditApiError error) {

            }
        });
    }

    /**
     * Looks up the selected id in whatever list the adapter shows now. If it is not found, no
     * scroll happens, but the duration row is still updated.
     */
    private void updateSelectedTemplateStates() {
        String templateId = adapter.getSelectedTemplateId();
        int index = -1;
        for (XEditFilterTemplate template : adapter.getData()) {
            if (template.getFxId().equals(templateId)) {
                index = adapter.getData().indexOf(template);
                break;
            }
        }
        if (index >= 0 && index < adapter.getData().size()) {
            if (firstScroll) {
                recyclerView.scrollToPosition(index);
                firstScroll = false;
            } else {
                recyclerView.smoothScrollToPosition(index);
            }
        }
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
        // "none" is selected.
        durationContainer.setVisibility(templateId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateDurationTextViewLayout() {

        // Converts frames to seconds. Progress equal to twice TIMELINE_FRAMES_PER_SECOND displays
        // "2.0s".
        float percent = durationSeekBar.getProgress() / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND;
        String value = decimalFormat.format(percent);
        durationTextView.setText(value);
        int trackWidth = durationSeekBar.getWidth() - durationSeekBar.getPaddingLeft() - durationSeekBar.getPaddingRight();
        Rect rect = new Rect();
        Drawable drawable = durationSeekBar.getThumb();
        drawable.getPadding(rect);
        // Centres the label over the thumb. With width 300, left and right padding of 20 (track
        // 260), progress 13 and max 26: x = 20 + 3380/26 = 150. A 40-pixel label is then placed at
        // 130. When max is 0, x is 0, which avoids dividing by zero.
        int x = (int)Math.ceil(durationSeekBar.getMax() > 0 ? durationSeekBar.getPaddingLeft() + ((trackWidth * durationSeekBar.getProgress()) / durationSeekBar.getMax()) : 0);
        durationTextView.setX(x- (int)Math.ceil(durationTextView.getWidth() / 2.0f));
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE resets the duration row and the progress. INVISIBLE keeps both.
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            durationContainer.setVisibility(View.INVISIBLE);
            durationSeekBar.setProgress(defaultDuration);
        }
    }

    /**
     * Each duration passed here is the raw seek bar progress in frames, not seconds.
     */
    public interface EnterTemplateSelectViewListener {
        void onEnterTemplateDurationChanged(long duration);
        void onEnterTemplateSelected(XEditFilterTemplate template, long duration);
        void onEnterTemplateSelectCompleted();
    }
}
