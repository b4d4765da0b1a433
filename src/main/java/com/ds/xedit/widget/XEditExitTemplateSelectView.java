/*
 * A horizontal picker for exit effect templates, with a duration seek bar, a pair of "total" and
 * "collection" tabs and a confirm button. init inflates the layout, wires every listener and then
 * starts two concurrent queries that fill totalExits and collectionExits. Whichever list matches
 * the current tab is pushed into the single shared adapter. Adapter callbacks keep the download
 * and collected flags of both lists in step. Selection, duration changes and completion go out
 * through ExitTemplateSelectViewListener. The seek bar progress counts timeline frames, and the
 * floating label shows it as seconds.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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

public class XEditExitTemplateSelectView extends LinearLayout {
    public interface ExitTemplateSelectViewListener {
        /**
         * 结束模版时长变化
         * @param duration 当前进度条滑动时长
         */
        void onExitTemplateDurationChanged(long duration);

        /**
         * 结束模版选中
         * @param exitTemplate 当前选中的结束效果模版
         * @param duration 结束效果对应的时长
         */
        void onExitTemplateSelected(XEditFilterTemplate exitTemplate, long duration);

        /**
         * 选择完成
         */
        void onExitTemplateSelectCompleted();
    }

    /**
     * May be null; every call site checks it before forwarding an event.
     */
    private ExitTemplateSelectViewListener listener;

    private LinearLayout durationContainer;
    private TextView durationTextView;
    private SeekBar durationSeekBar;
    /**
     * The first scroll to the selected item jumps straight there; every later one animates.
     */
    private boolean firstScroll = true;
    /**
     * The s is a literal suffix, so 2.54 seconds formats as "2.5s".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0s");
    /**
     * Math.round(12.5f) is 13, the progress restored by the confirm button and by hiding the view.
     */
    private int defaultDuration = Math.round(12.5f);

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView totalTextView;
    private TextView collectionTextView;
    private ImageButton sureImageView;
    private XEditFilterTemplateAdapter adapter;

    private enum Type {
        //全部
        TOTAL,
        //收藏
        COLLECTION
    }

    /**
     * Decides which list the adapter shows, and whether async results and collect changes refresh
     * the adapter.
     */
    private Type type = Type.TOTAL;
    /**
     * Replaced wholesale by the query callbacks; once loaded, index 0 is always the empty
     * template.
     */
    private List<XEditFilterTemplate> totalExits = new ArrayList<>();
    private List<XEditFilterTemplate> collectionExits = new ArrayList<>();

    private Context context;

    public XEditExitTemplateSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditExitTemplateSelectView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    public XEditExitTemplateSelectView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(ExitTemplateSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the template in the adapter, then scrolls to it and shows or hides the duration row.
     */
    public void setSelectedExitTemplateId(String id) {
        adapter.setSelectedTemplateId(id);
        adapter.notifyDataSetChanged();
        updateSelectedTemplateStates();
    }

    /**
     * Passing -1 keeps the current progress; e.g. (50, -1) at progress 13 sets max 50 and keeps
     * 13. Max is set first so a progress above the old max is not clamped against it.
     */
    public void setExitTemplateDuration(long maxValue, long currentValue) {
        if (currentValue == -1) {
            currentValue = durationSeekBar.getProgress();
        }
        durationSeekBar.setMax((int)maxValue);
        durationSeekBar.setProgress((int)currentValue);
    }

    /**
     * queryExits runs last because its callbacks touch the adapter and emptyView, which must
     * already exist.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_exit_template_select_layout, this);

        durationContainer = findViewById(R.id.xedit_exit_template_select_duration_ll);

        durationTextView = findViewById(R.id.xedit_exit_template_select_duration_tv);
        durationSeekBar = findViewById(R.id.xedit_exit_template_select_duration_sb);
        // The label is visible only while dragging, and the listener hears about the duration only
        // when the drag ends. Programmatic setProgress calls still move the label through
        // onProgressChanged.
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateDurationTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                durationTextView.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                durationTextView.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onExitTemplateDurationChanged(seekBar.getProgress());
                }
            }
        });

        recyclerView = findViewById(R.id.xedit_exit_template_select_rv);
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollToCenter(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setClipToPadding(true);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2),
                0,
                PixelUtil.dp2px(context, 2),
                0));
        adapter = new XEditFilterTemplateAdapter(context);
        adapter.setOnItemClickListener(new XEditFilterTemplateAdapter.OnItemClickListener() {
            @Override
            public void onFilterTemplateDownloaded(XEditFilterTemplate template) {
                // Matches by fx id, so the entry in each list is refreshed; only the first match
                // per list is touched.
                for (XEditFilterTemplate fxTemplate : totalExits) {
                    if (fxTemplate.getFxId().equals(template.getFxId())) {
                        fxTemplate.refreshDownloadState();
                        break;
                    }
                }
                for (XEditFilterTemplate fxTemplate : collectionExits) {
                    if (fxTemplate.getFxId().equals(template.getFxId())) {
                        fxTemplate.refreshDownloadState();
                        break;
                    }
                }
            }

            @Override
            public void onFilterTemplateClick(XEditFilterTemplate template) {
                if (listener != null) {
                    // The duration sent is the seek bar's current progress, in frames.
                    listener.onExitTemplateSelected(template, durationSeekBar.getProgress());
                }
            }

            @Override
            public void onFilterTemplateCollectStateChanged(XEditFilterTemplate template) {
                // Mirrors the new collected flag into totalExits, then adds the template to or
                // removes it from collectionExits by fx id. The adapter is refreshed only while
                // the collection tab is shown.
                for (XEditFilterTemplate fxTemplate : totalExits) {
                    if (fxTemplate.getFxId().equals(template.getFxId())) {
                        fxTemplate.setCollected(template.isCollected());
                        break;
                    }
                }
                if (template.isCollected()) {
                    boolean contain = false;
                    for (XEditFilterTemplate t : collectionExits) {
                        if (t.getFxId().equals(template.getFxId())) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        // Newly collected templates go to the front, and a duplicate id is never
                        // added twice.
                        collectionExits.add(0, template);
                        if (type == Type.COLLECTION) {
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(GONE);
                        }
                    }
                } else {
                    int removeIndex = -1;
                    for (XEditFilterTemplate fxTemplate : collectionExits) {
                        if (fxTemplate.getFxId().equals(template.getFxId())) {
                            removeIndex = collectionExits.indexOf(fxTemplate);
                            break;
                        }
                    }
                    // removeIndex stays -1 when the id is absent, so nothing is removed.
                    if (removeIndex >= 0 && removeIndex < collectionExits.size()) {
                        collectionExits.remove(removeIndex);
                    }
                    if (type == Type.COLLECTION) {
                        adapter.notifyDataSetChanged();
                        // Shows the empty placeholder once the last collected template is removed.
                        emptyView.setVisibility(adapter.getData().size() == 0 ? VISIBLE : GONE);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.xedit_exit_template_collection_empty_ll);

        totalTextView = findViewById(R.id.xedit_exit_template_select_total_tv);
        // Reselecting the active tab does nothing; otherwise the colours swap and the adapter gets
        // the other list.
        totalTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (type == Type.TOTAL) {
                    return;
                }

                type = Type.TOTAL;
                totalTextView.setTextColor(Color.WHITE);
                collectionTextView.setTextColor(Color.parseColor("#4DFFFFFF"));

                adapter.update(totalExits, false);
                // The total tab never shows the empty placeholder, even before its query returns.
                emptyView.setVisibility(GONE);
                updateSelectedTemplateStates();
            }
        });
        collectionTextView = findViewById(R.id.xedit_exit_template_select_collection_tv);
        collectionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (type == Type.COLLECTION) {
                    return;
                }

                type = Type.COLLECTION;
                collectionTextView.setTextColor(Color.WHITE);
                totalTextView.setTextColor(Color.parseColor("#4DFFFFFF"));

                adapter.update(collectionExits, false);
                // The placeholder depends on collectionExits, which stays empty when its query
                // fails.
                emptyView.setVisibility(collectionExits.size() == 0 ? VISIBLE : GONE);
                updateSelectedTemplateStates();
            }
        });
        // Resets the duration to defaultDuration before reporting completion, so the next use
        // starts from 13 frames.
        sureImageView = findViewById(R.id.xedit_exit_template_select_sure_ib);
        sureImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                durationSeekBar.setProgress(defaultDuration);
                if (listener != null) {
                    listener.onExitTemplateSelectCompleted();
                }
            }
        });

        queryExits();
    }

    /**
     * Both requests ask for page 1 with a page size of 10000 and finish independently in either
     * order. Each replaces only its own list, and the adapter is updated only when that list's tab
     * is active.
     */
    private void queryExits() {
        //先展示全部模版列表，如果拉取失败，展示已下载的模版
        XEditServiceManager.getInstance().getService().queryFilters(XEditFilterTemplate.Type.EXIT, 1, 10000, new XEditBaseApiCallBack<List<XEditFilterTemplate>>() {
            @Override
            public void onSuccess(List<XEditFilterTemplate> response) {
                //添加空项
                List<XEditFilterTemplate> list = new ArrayList<>();
                // Both the success and failure paths put the empty template at index 0, so "no
                // effect" is always selectable.
                list.add(XEditFilterTemplate.getEmptyFilterTemplate());
                list.addAll(response);

                totalExits = list;
                if (type == Type.TOTAL) {
                    adapter.update(totalExits, false);
                }
            }

            @Override
            public void onFailure(XEditApiError error) {
                //添加空项
                List<XEditFilterTemplate> list = new ArrayList<>();
                list.add(XEditFilterTemplate.getEmptyFilterTemplate());

                //仅添加已下载的结束效果
                List<XEditFilterTemplate> downloads = XEditFilterTemplate.getDownloadedCaches();
                for (XEditFilterTemplate template : downloads) {
                    // The download cache can hold other template types, so only EXIT entries are
                    // kept.
                    if (template.getType() == XEditFilterTemplate.Type.EXIT) {
                        list.add(template);
                    }
                }

                totalExits = list;
                if (type == Type.TOTAL) {
                    adapter.update(totalExits, false);
                }
            }
        });

        //与全部模版列表请求并发进行
        XEditServiceManager.getInstance().getService().queryMyCollectionFilters(XEditFilterTemplate.Type.EXIT, 1, 10000, new XEditBaseApiCallBack<List<XEditFilterTemplate>>() {
            @Override
            public void onSuccess(List<XEditFilterTemplate> response) {
                // On failure the list stays empty.
                collectionExits = response;
                if (type == Type.COLLECTION) {
                    adapter.update(collectionExits, false);
                    emptyView.setVisibility(collectionExits.size() == 0 ? VISIBLE : GONE);
                }
            }

            @Override
            public void onFailure(XEditApiError error) {

            }
        });
    }

    /**
     * Looks up the selected id in whatever list the adapter currently shows. If the id is absent
     * there, nothing scrolls and firstScroll stays true. The duration row is always updated.
     */
    private void updateSelectedTemplateStates() {
        String selectedTemplateId = adapter.getSelectedTemplateId();

        int index = -1;
        for (XEditFilterTemplate exit : adapter.getData()) {
            if (exit.getFxId().equals(selectedTemplateId)) {
                index = adapter.getData().indexOf(exit);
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

        //无效果不展示时长设置
        durationContainer.setVisibility(selectedTemplateId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID) ? INVISIBLE : VISIBLE);
    }

    /**
     * Converts the progress to seconds by dividing by the timeline's frames-per-second constant.
     * The label is then moved so its centre sits over the thumb.
     */
    private void updateDurationTextViewLayout() {
        float seconds = durationSeekBar.getProgress() / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND;
        String text = decimalFormat.format(seconds);
        durationTextView.setText(text);

        //手动计算进度条上的滑块的位置
        int totalW = durationSeekBar.getWidth() - durationSeekBar.getPaddingLeft() - durationSeekBar.getPaddingRight();
        Rect thumbPadding = new Rect();
        durationSeekBar.getThumb().getPadding(thumbPadding);

        // Integer arithmetic: a width of 300 with paddings of 20 gives totalW 260; progress 13
        // with max 50 gives 20 + 3380/50 = 20 + 67 = 87. A max of 0 pins the position to 0 and
        // avoids dividing by zero.
        int thumbX = (int) Math.ceil(durationSeekBar.getMax() > 0 ?
                durationSeekBar.getPaddingLeft() + totalW * durationSeekBar.getProgress() / durationSeekBar.getMax() : 0);
        durationTextView.setX(thumbX - (int) Math.ceil(durationTextView.getWidth() / 2.f));
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE resets the view: the duration row is hidden and the progress goes back to the
        // default. Other values just pass through.
        super.setVisibility(visibility);

        if (visibility == GONE) {
            durationContainer.setVisibility(INVISIBLE);
            durationSeekBar.setProgress(defaultDuration);
        }
    }
}
