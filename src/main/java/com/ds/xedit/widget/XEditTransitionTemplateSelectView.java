/*
 * Builds a panel for choosing a transition template and its duration: a category strip, a template
 * list, a duration seek bar, and confirm and apply-to-all buttons, all inflated from one layout in
 * init. queryTransitions fills a map from category to template list with one request per category,
 * and a category click puts the matching list into the template adapter. Template clicks, seek bar
 * releases and button clicks go to TransitionTemplateSelectViewListener, with durations given as
 * seek bar progress plus minDuration. Collect-state changes from the adapter are mirrored across
 * the lists in the map, adding to or removing from the category with id -1.
 */
package com.ds.xedit.widget;

import android.content.Context;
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
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCategoryAdapter;
import com.ds.xedit.ui.adapter.XEditFilterTemplateAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditCategoryManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XEditTransitionTemplateSelectView extends LinearLayout {

    /**
     * Math.round(2.5f) is 3. The seek bar's progress is offset by this value, so progress 0 stands
     * for a duration of 3.
     */
    public static int minDuration = Math.round(2.5f);
    private LinearLayout durationContainer, emptyView;
    private TextView durationTextView, applyAllTextView;
    private RecyclerView recyclerView, categoryRecyclerView;
    private SeekBar durationSeekBar;
    private ImageButton sureImageButton;
    private boolean firstScroll = true;
    private DecimalFormat decimalFormat = new DecimalFormat("0.0s");
    /**
     * Math.round(12.5f) is 13. The seek bar goes back to this duration, at progress 13 - 3 = 10,
     * on confirm and when the view is hidden.
     */
    private int defaultDuration = Math.round(2.5f * 5f);

    public void setListener(TransitionTemplateSelectViewListener listener) {
        this.listener = listener;
    }

    private TransitionTemplateSelectViewListener listener;

    /**
     * Refreshes the list so the highlight moves, then scrolls to the chosen template and shows or
     * hides the duration row to match.
     */
    public void setSelectedTransitionTemplateId(String id) {
        adapter.setSelectedTemplateId(id);
        adapter.notifyDataSetChanged();
        this.updateSelectedTemplateStates();
    }

    /**
     * Example: duration 50 and offset 20 give a max of 47 and progress 17, which is reported back
     * as 17 + 3 = 20. An offset of -1 keeps the current progress, which setMax clamps if it is now
     * above the new max.
     */
    public void setTransitionTemplateDuration(long duration, long offset) {
        this.durationSeekBar.setMax((int) duration - minDuration);
        if (offset != -1) {
            this.durationSeekBar.setProgress((int) offset - minDuration);
        }
    }

    /**
     * Durations passed through these callbacks already have minDuration added back, in the same
     * units as setTransitionTemplateDuration takes.
     */
    public interface TransitionTemplateSelectViewListener {

        void onTransitionTemplateSelected(XEditFilterTemplate template, long duration);

        void onTransitionTemplateDurationChanged(long duration);

        void onTransitionTemplateApplyAllClicked();

        void onTransitionTemplateSelectCompleted();
    }

    private XEditFilterTemplateAdapter adapter;
    private Context context;
    private List<XEditCategory> transitionCategories = new ArrayList<>();
    /**
     * Keyed by category object, so lookups depend on XEditCategory's equals and hashCode. Each
     * list is what the template adapter shows while that category is selected.
     */
    private HashMap<XEditCategory, List<XEditFilterTemplate>> transitions = new HashMap<>();
    private XEditCategoryAdapter categoryAdapter;

    public XEditTransitionTemplateSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditTransitionTemplateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditTransitionTemplateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflates into this view itself, so each findViewById below must come after it.
        LayoutInflater.from(context).inflate(R.layout.xedit_transition_template_select_layout, this);
        applyAllTextView = findViewById(R.id.xedit_transition_template_select_apply_all_tv);
        applyAllTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onTransitionTemplateApplyAllClicked();
                }
            }
        });
        durationContainer = findViewById(R.id.xedit_transition_template_select_duration_ll);
        durationTextView = findViewById(R.id.xedit_transition_template_select_duration_tv);
        durationSeekBar = findViewById(R.id.xedit_transition_template_select_duration_sb);
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress calls alike, so the label's
                // text and position stay in step with the thumb.
                updateDurationTextViewLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                durationTextView.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The duration is reported only on release, not during the drag, so the listener
                // sees one change per gesture.
                durationTextView.setVisibility(INVISIBLE);
                if (XEditTransitionTemplateSelectView.this.listener != null) {
                    XEditTransitionTemplateSelectView.this.listener.onTransitionTemplateDurationChanged(seekBar.getProgress() + minDuration);
                }
            }
        });

        recyclerView = findViewById(R.id.xedit_transition_template_select_rv);
        XEditLinearLayoutManager linearLayoutManager =
                new XEditLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollToCenter(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setClipToPadding(true);
        recyclerView.addItemDecoration(
                new XEditBaseItemOffsetDecoration(
                        0, 0, PixelUtil.dp2px(context, 4), 0));
        adapter = new XEditFilterTemplateAdapter(context);
        adapter.setOnItemClickListener(new XEditFilterTemplateAdapter.OnItemClickListener() {
            @Override
            public void onFilterTemplateDownloaded(XEditFilterTemplate filterTemplate) {
                // Updates the downloaded state of the first matching template in every category
                // list, since the same fxId can appear in several lists.
                Iterator iterator = transitions.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    List<XEditFilterTemplate> templateList = (List<XEditFilterTemplate>) entry.getValue();

                    for (XEditFilterTemplate templateItem : templateList) {
                        if (templateItem.getFxId().equals(filterTemplate.getFxId())) {
                            templateItem.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFilterTemplateClick(XEditFilterTemplate template) {
                if (listener != null) {
                    // The duration sent with the selection is the seek bar's current value, not
                    // the default.
                    listener.onTransitionTemplateSelected(template, durationSeekBar.getProgress() + minDuration);
                }
            }

            @Override
            public void onFilterTemplateCollectStateChanged(XEditFilterTemplate template) {
                Iterator iterator = transitions.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    XEditCategory key = (XEditCategory) entry.getKey();
                    //若是收藏，且存在于收藏列表中
                    //若是取消收藏，且存在于收藏列表中
                    //若是收藏，且不存在于收藏列表中
                    List<XEditFilterTemplate> value = (List<XEditFilterTemplate>) entry.getValue();
                    // Category -1 holds the collected templates. A newly collected template is
                    // inserted at the front unless one with the same fxId is already there, and an
                    // uncollected one is removed.
                    if (key.getId() == -1) {
                        if (template.isCollected()) {
                            boolean exist = false;
                            for (XEditFilterTemplate templateItem : value) {
                                if (templateItem.getFxId().equals(template.getFxId())) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                value.add(0, template);
                                // Putting back an existing key only replaces its value, which is
                                // not a structural change, so the entry-set iteration carries on
                                // without failing.
                                transitions.put(key, value);
                                // The template list is refreshed and the empty hint hidden only
                                // while the collected category is the one on screen.
                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            int removeIndex = -1;
                            for (XEditFilterTemplate templateItem : value) {
                                if (templateItem.getFxId().equals(template.getFxId())) {
                                    removeIndex = value.indexOf(templateItem);
                                    break;
                                }
                            }
                            // removeIndex stays -1 when the template is not in the list. Nothing
                            // is removed then, but the refresh below still runs.
                            if (removeIndex >= 0 && removeIndex < value.size()) {
                                value.remove(removeIndex);
                                transitions.put(key, value);
                            }
                            if (categoryAdapter.getSelectedCategoryId() == -1) {
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        // Other categories keep their entries and only copy the collected flag
                        // onto the first template with the same fxId.
                        for (XEditFilterTemplate templateItem : value) {
                            if (templateItem.getFxId().equals(template.getFxId())) {
                                templateItem.setCollected(template.isCollected());
                                break;
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.xedit_transition_template_collection_empty_ll);

        categoryRecyclerView = findViewById(R.id.xedit_transition_template_select_category_rv);
        categoryRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setClipToPadding(true);
        categoryRecyclerView.addItemDecoration(
                new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 15), 0,
                        PixelUtil.dp2px(context, 15), 0));
        categoryAdapter = new XEditCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                // Returns with no change when the map holds no list for the clicked category.
                List<XEditFilterTemplate> templateList = transitions.get(category);
                if (templateList == null) {
                    return;
                }
                adapter.update(templateList, false);
                // The empty hint appears only for the collected category (id -1) when it has no
                // entries; other empty lists show no hint.
                emptyView.setVisibility(category.getId() == -1 && templateList.size() == 0 ? VISIBLE : GONE);
                updateSelectedTemplateStates();
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);

        sureImageButton = findViewById(R.id.xedit_transition_template_select_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Resets the seek bar to the default before notifying. No duration change is
                // reported, because setProgress does not trigger onStopTrackingTouch.
                durationSeekBar.setProgress(defaultDuration - minDuration);
                if (listener != null) {
                    listener.onTransitionTemplateSelectCompleted();
                }
            }
        });
        // Runs at the end of init, after both adapters and the empty view exist, because the
        // requests and their callbacks use them.
        queryTransitions();
    }

    private void queryTransitions() {
        // Ids 0 and -1 take the first two positions, with the manager's categories appended after
        // them. Id 0 is the one selected at the start.
        transitionCategories.add(new XEditCategory(0, "所有", 1));
        transitionCategories.add(new XEditCategory(-1, "收藏", 1));
        transitionCategories.addAll(XEditCategoryManager.getInstance().
                getFilterCategories(XEditFilterTemplate.Type.TRANSITION));
        categoryAdapter.setSelectedCategoryId(transitionCategories.get(0).getId());
        categoryAdapter.update(transitionCategories, false);
        for (XEditCategory transitionCategory : transitionCategories) {
            // An empty list is put before each request, so a category click before the response
            // still finds a list and clears the template adapter.
            transitions.put(transitionCategory, new ArrayList<XEditFilterTemplate>());
            // The category and this position go to the callback through its constructor and come
            // back as params[0] and params[1].
            int position = transitionCategories.indexOf(transitionCategory);
            if (transitionCategory.getId() == -1) {
                // The collected list is stored as returned, without a leading empty template, and
                // stays empty on failure.
                XEditServiceManager.getInstance().getService().queryMyCollectionFilters(XEditFilterTemplate.Type.TRANSITION,
                        1, 10000, new XEditBaseApiCallBack<List<XEditFilterTemplate>>(transitionCategory) {
                            @Override
                            public void onSuccess(List<XEditFilterTemplate> filterTemplateList) {
                                XEditCategory category = (XEditCategory) params[0];
                                transitions.put(category, filterTemplateList);
                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.update(filterTemplateList, false);
                                    emptyView.setVisibility(filterTemplateList.size() == 0 ? VISIBLE : GONE);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError xEditApiError) {
                            }
                        });
            } else {
                XEditServiceManager.getInstance().getService().queryFilters(XEditFilterTemplate.Type.TRANSITION,
                        1, 10000, transitionCategory.getId(),
                        new XEditBaseApiCallBack<List<XEditFilterTemplate>>(transitionCategory, position) {
                            @Override
                            public void onSuccess(List<XEditFilterTemplate> filterTemplateList) {
                                XEditCategory category = (XEditCategory) params[0];
                                int posi = (int) params[1];
                                List<XEditFilterTemplate> transitionList = new ArrayList<>();
                                XEditFilterTemplate emptyTemplate =
                                        XEditFilterTemplate.getEmptyFilterTemplate();
                                // Each list outside the collected category starts with the empty
                                // template ahead of the server's results, so index 0 is always
                                // that template.
                                transitionList.add(emptyTemplate);
                                transitionList.addAll(filterTemplateList);
                                transitions.put(category, transitionList);
                                // Only the selected category pushes its list into the adapter when
                                // loaded.
                                if (categoryAdapter.getSelectedCategoryId() == category.getId()) {
                                    adapter.update(transitionList, false);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError xEditApiError) {
                                XEditCategory category = (XEditCategory) params[0];
                                int posi = (int) params[1];
                                List<XEditFilterTemplate> transitionList = new ArrayList<>();
                                XEditFilterTemplate emptyTemplate =
                                        XEditFilterTemplate.getEmptyFilterTemplate();
                                transitionList.add(emptyTemplate);
                                // On failure the list falls back to downloaded cached templates of
                                // this category (all of them for id 0) and of transition type.
                                for (XEditFilterTemplate filterTemplate : XEditFilterTemplate.getDownloadedCaches()) {
                                    if ((category.getId() == 0 || filterTemplate.getCategoryId() == category.getId()) &&
                                            filterTemplate.getType() == XEditFilterTemplate.Type.TRANSITION) {
                                        transitionList.add(filterTemplate);
                                    }
                                }
                                transitions.put(category, transitionList);
                                if (categoryAdapter.getSelectedCategoryId() == category.getId()) {
                                    adapter.update(transitionList, false);
                                }
                            }
                        });
            }
        }
    }

    private void updateSelectedTemplateStates() {
        // Looks for the first template whose fxId equals the selected id. With no match,
        // scrollPosition stays -1 and nothing scrolls.
        String templateId = adapter.getSelectedTemplateId();
        int scrollPosition = -1;
        for (XEditFilterTemplate template : adapter.getData()) {
            if (template.getFxId().equals(templateId)) {
                scrollPosition = adapter.getData().indexOf(template);
                break;
            }
        }
        if (scrollPosition >= 0 && scrollPosition < adapter.getData().size()) {
            // The first match jumps straight to its position and later ones animate. firstScroll
            // stays true until a match is actually found.
            if (firstScroll) {
                recyclerView.scrollToPosition(scrollPosition);
                firstScroll = false;
            } else {
                recyclerView.smoothScrollToPosition(scrollPosition);
            }
        }

        // While the empty template is selected, the duration row is hidden but keeps its space in
        // the layout.
        durationContainer.setVisibility(templateId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)
                ? INVISIBLE : VISIBLE);
    }

    private void updateDurationTextViewLayout() {
        // progress is counted in frames, 25 frames per second
        float durationSeconds = (durationSeekBar.getProgress() + minDuration) / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND;
        String durationText = this.decimalFormat.format(durationSeconds);
        durationTextView.setText(durationText);
        // Usable track width between the seek bar's left and right paddings.
        int sDur = durationSeekBar.getWidth() - durationSeekBar.getPaddingLeft() - durationSeekBar.getPaddingRight();
        Rect r = new Rect();
        durationSeekBar.getThumb().getPadding(r);
        // The integer multiply and divide happen before Math.ceil, so the value is already
        // truncated. Example: width 300, paddings of 10, progress 17 and max 47 give sDur 280 and
        // 280 * 17 / 47 = 101, so barLeft is 111. A label 40 wide is then placed at x 91, centred
        // over that point. A max of 0 puts barLeft at 0.
        int barLeft = (int) Math.ceil(durationSeekBar.getMax() > 0 ?
                durationSeekBar.getPaddingLeft() + sDur * durationSeekBar.getProgress() / durationSeekBar.getMax() :
                0);
        int xOffset = (int) Math.ceil(durationTextView.getWidth() / 2f);
        durationTextView.setX(barLeft - xOffset);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            durationContainer.setVisibility(INVISIBLE);
            durationSeekBar.setProgress(defaultDuration - minDuration);
        }
    }
}
