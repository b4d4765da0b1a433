/*
 * Builds a panel for choosing the enter, exit and loop animations of a text layer. A row of type
 * tabs switches among three containers; each container holds a category row and a template row,
 * and the enter and exit containers also hold a frame-based duration slider. The constructor runs
 * init, which inflates the layout, wires every list and slider, and then calls queryAnimations.
 * queryAnimations fills per-category template maps from the service and pushes a list into a
 * template adapter only when its category is the selected one. Category clicks read from those
 * maps, collect-state changes are mirrored across them, and user picks go out through
 * OnCGAnimationSelectListener. The owner calls updateAnimationStates to load one layer's ids and
 * durations into the adapters and sliders, and calls reset to return to the enter tab.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCGAnimationTemplate;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCGAnimationTemplateAdapter;
import com.ds.xedit.ui.adapter.XEditCGAnimationTypeAdapter;
import com.ds.xedit.ui.adapter.XEditCategoryAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XEditCGAnimationSelectView extends LinearLayout {

    /**
     * Static, so every instance shares this one list. Its order sets the tab order, and element 0,
     * ENTER, is the tab that queryAnimations and reset mark as selected.
     */
    private static List<XEditCGAnimationTemplate.Type> types = new ArrayList<>(Arrays.asList(XEditCGAnimationTemplate.Type.ENTER, XEditCGAnimationTemplate.Type.EXIT, XEditCGAnimationTemplate.Type.LOOP));

    private Context context;

    private RecyclerView typeRecyclerView;
    private XEditCGAnimationTypeAdapter typeAdapter;

    private LinearLayout enterContainer;
    private RecyclerView enterCategoryRecyclerView;
    private XEditCategoryAdapter enterCategoryAdapter;
    private RecyclerView enterRecyclerView;
    private XEditCGAnimationTemplateAdapter enterAdapter;
    private LinearLayout enterEmptyView;
    private LinearLayout enterDurationContainer;
    private TextView enterDurationTextView;
    private SeekBar enterDurationSeekBar;

    private LinearLayout exitContainer;
    private RecyclerView exitCategoryRecyclerView;
    private XEditCategoryAdapter exitCategoryAdapter;
    private RecyclerView exitRecyclerView;
    private XEditCGAnimationTemplateAdapter exitAdapter;
    private LinearLayout exitEmptyView;
    private LinearLayout exitDurationContainer;
    private TextView exitDurationTextView;
    private SeekBar exitDurationSeekBar;

    private LinearLayout loopContainer;
    private RecyclerView loopCategoryRecyclerView;
    private XEditCategoryAdapter loopCategoryAdapter;
    private RecyclerView loopRecyclerView;
    private XEditCGAnimationTemplateAdapter loopAdapter;
    private LinearLayout loopEmptyView;

    /**
     * One flag serves all three template lists. The first scroll made by any of the
     * update...TemplateStates methods jumps instantly, and every later scroll in any of the three
     * lists animates.
     */
    private boolean firstScroll = true;

    /**
     * The pattern has one fraction digit and a literal "s" suffix, so a value of 2.0 seconds shows
     * as "2.0s".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0s");

    /**
     * Math.round(12.5f) rounds half up, so this is 13 in seek bar progress units. It is the slider
     * position used when a layer has no animation of that kind.
     */
    private int defaultDuration = Math.round(2.5f * 5);

    /**
     * Each type keeps a category list that backs its category row and a map from each category to
     * its template list. queryAnimations fills both, and the click and collect handlers read and
     * change the map entries in place.
     */
    private List<XEditCategory> enterCategories = new ArrayList<>();
    private HashMap<XEditCategory, List<XEditCGAnimationTemplate>> enters = new HashMap<>();
    private List<XEditCategory> exitCategories = new ArrayList<>();
    private HashMap<XEditCategory, List<XEditCGAnimationTemplate>> exits = new HashMap<>();
    private List<XEditCategory> loopCategories = new ArrayList<>();
    private HashMap<XEditCategory, List<XEditCGAnimationTemplate>> loops = new HashMap<>();

    /**
     * Null until setListener is called. Every callback checks for null first, so picks and slider
     * releases made while no listener is set are dropped.
     */
    private OnCGAnimationSelectListener listener;

    /**
     * All three constructors keep the context and run init, so the views, adapters and service
     * queries exist as soon as the view is built.
     */
    public XEditCGAnimationSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditCGAnimationSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditCGAnimationSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(OnCGAnimationSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the state of layer index from settings into the enter, exit and loop rows. The enter
     * and exit sliders limit each other: while the other animation has an id, a slider's max is
     * the total duration minus the other's stored duration. Within the two sliders, enter plus
     * exit therefore stays within duration. duration uses the same frame units as the slider
     * progress.
     */
    public void updateAnimationStates(long duration, ICGSettings settings, int index) {
        long maxEnterDuration;
        // Example: with duration 100 and an exit of 30, the enter max is 70. With no exit id,
        // enter may use all 100.
        if (TextUtils.isEmpty(settings.getCGTextLayer(index).getExitCGAnimatorId())) {
            maxEnterDuration = duration;
        } else {
            maxEnterDuration = duration - settings.getCGTextLayer(index).getNExitDuration();
        }
        // The max is set before the progress so that SeekBar clamps a stored value above the new
        // range down to the max. The cast to int keeps only the low 32 bits of the long.
        enterDurationSeekBar.setMax((int) maxEnterDuration);

        // With no enter animation, the empty template is selected, the slider is hidden and it is
        // parked at defaultDuration. A later template pick then reports that value, since the
        // click handler sends the slider's current progress.
        if (TextUtils.isEmpty(settings.getCGTextLayer(index).getEnterCGAnimatorId())) {
            enterAdapter.setSelectedTemplateId(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID);
            enterDurationContainer.setVisibility(View.GONE);
            enterDurationSeekBar.setProgress(defaultDuration);
        } else {
            enterAdapter.setSelectedTemplateId(settings.getCGTextLayer(index).getEnterCGAnimatorId());
            enterDurationContainer.setVisibility(View.VISIBLE);
            // A stored duration is shown as the progress. If the value differs from the current
            // progress, the label is refreshed through onProgressChanged.
            enterDurationSeekBar.setProgress((int) settings.getCGTextLayer(index).getNEnterDuration());
        }
        // The selection changed inside the adapter, so the whole row is redrawn, and then the row
        // scrolls to the selected item if the item is in the shown list.
        enterAdapter.notifyDataSetChanged();
        updateSelectedEnterTemplateStates();

        // This mirrors the enter case: the exit range shrinks by the stored enter duration while
        // an enter id is set.
        long maxExitDuration;
        if (TextUtils.isEmpty(settings.getCGTextLayer(index).getEnterCGAnimatorId())) {
            maxExitDuration = duration;
        } else {
            maxExitDuration = duration - settings.getCGTextLayer(index).getNEnterDuration();
        }
        exitDurationSeekBar.setMax((int) maxExitDuration);

        if (TextUtils.isEmpty(settings.getCGTextLayer(index).getExitCGAnimatorId())) {
            exitAdapter.setSelectedTemplateId(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID);
            exitDurationContainer.setVisibility(View.GONE);
            exitDurationSeekBar.setProgress(defaultDuration);
        } else {
            exitAdapter.setSelectedTemplateId(settings.getCGTextLayer(index).getExitCGAnimatorId());
            exitDurationContainer.setVisibility(View.VISIBLE);
            exitDurationSeekBar.setProgress((int) settings.getCGTextLayer(index).getNExitDuration());
        }
        exitAdapter.notifyDataSetChanged();
        updateSelectedExitTemplateStates();

        // Loop has no duration slider, so only the selected id is loaded.
        if (TextUtils.isEmpty(settings.getCGTextLayer(index).getStayCGAnimatorId())) {
            loopAdapter.setSelectedTemplateId(XEditCGAnimationTemplate.EMPTY_CG_ANIMATION_TEMPLATE_ID);
        } else {
            loopAdapter.setSelectedTemplateId(settings.getCGTextLayer(index).getStayCGAnimatorId());
        }
        loopAdapter.notifyDataSetChanged();
        updateSelectedLoopTemplateStates();
    }

    private void init() {
        // Inflates into this LinearLayout as root, so every findViewById below searches the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.xedit_cg_animation_select_layout, this);

        typeRecyclerView = findViewById(R.id.xedit_cg_animation_select_type_rv);
        // layoutManager is reused as a variable, but each RecyclerView gets a new instance,
        // because a LayoutManager may be attached to only one RecyclerView.
        XEditLinearLayoutManager layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(layoutManager);
        typeRecyclerView.setClipToPadding(true);
        typeRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 10), 0, PixelUtil.dp2px(context, 10), 0));
        typeAdapter = new XEditCGAnimationTypeAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        // A type click shows exactly one of the three containers and hides the other two. The
        // containers are bound later in init, which works because the click can only arrive after
        // init has finished.
        typeAdapter.setOnItemClickListener(new XEditCGAnimationTypeAdapter.OnItemClickListener() {
            @Override
            public void onTypeClick(XEditCGAnimationTemplate.Type type) {
                enterContainer.setVisibility(type == XEditCGAnimationTemplate.Type.ENTER ? View.VISIBLE : View.GONE);
                exitContainer.setVisibility(type == XEditCGAnimationTemplate.Type.EXIT ? View.VISIBLE : View.GONE);
                loopContainer.setVisibility(type == XEditCGAnimationTemplate.Type.LOOP ? View.VISIBLE : View.GONE);
            }
        });

        // One decoration instance, with 3 dp on each side and an extra 7 dp start offset, is added
        // to all three template rows so they share the same spacing.
        XEditBaseItemOffsetDecoration itemDecoration = new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 3), 0, PixelUtil.dp2px(context, 3), 0);
        itemDecoration.setStartOffset(PixelUtil.dp2px(context, 7));

        enterContainer = findViewById(R.id.xedit_cg_animation_select_enter_container);

        enterCategoryRecyclerView = findViewById(R.id.xedit_cg_animation_select_enter_category_rv);
        layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        enterCategoryRecyclerView.setLayoutManager(layoutManager);
        enterCategoryRecyclerView.setClipToPadding(true);
        enterCategoryRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 15), 0, PixelUtil.dp2px(context, 15), 0));
        enterCategoryAdapter = new XEditCategoryAdapter();
        // A category click swaps in that category's template list from enters. queryAnimations
        // puts an empty list for every category before its request, so a click made before the
        // reply shows an empty row instead of taking the null return.
        enterCategoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                List<XEditCGAnimationTemplate> templates = enters.get(category);
                if (templates == null) return;
                enterAdapter.update(templates, false);
                // The empty-collection hint appears only for the collection category (id -1) and
                // only when its list has no items. The id 0 category always hides it.
                enterEmptyView.setVisibility(category.getId() == -1 && templates.size() == 0 ? VISIBLE : GONE);
                // After the list swap, the selected template may sit at a different position, so
                // the row scrolls to it again.
                updateSelectedEnterTemplateStates();
            }
        });
        enterCategoryRecyclerView.setAdapter(enterCategoryAdapter);

        enterRecyclerView = findViewById(R.id.xedit_cg_animation_select_enter_rv);
        XEditLinearLayoutManager templateLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        templateLayoutManager.setSmoothScrollToCenter(true);
        enterRecyclerView.setLayoutManager(templateLayoutManager);
        enterRecyclerView.setClipToPadding(true);
        enterRecyclerView.addItemDecoration(itemDecoration);
        enterAdapter = new XEditCGAnimationTemplateAdapter(context);
        enterRecyclerView.setAdapter(enterAdapter);
        enterAdapter.setOnItemClickListener(new XEditCGAnimationTemplateAdapter.OnItemClickListener() {
            @Override
            public void onCgAnimationTemplateDownloaded(XEditCGAnimationTemplate template) {
                // A template can appear in more than one category list, for example in the id 0
                // list and in the collection list. The matching entry in each list refreshes its
                // own download state; the break ends the search in one list, and the outer loop
                // still visits every list.
                for (Map.Entry<XEditCategory, List<XEditCGAnimationTemplate>> entry : enters.entrySet()) {
                    for (XEditCGAnimationTemplate item : entry.getValue()) {
                        if (item.getAnimationId().equals(template.getAnimationId())) {
                            item.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCgAnimationTemplateClick(XEditCGAnimationTemplate template) {
                // Sends the clicked id together with the slider's current position. A first pick
                // therefore carries whatever updateAnimationStates left on the slider, either the
                // stored duration or defaultDuration clamped to the max.
                if (listener != null)
                    listener.onCGAnimationEnterTemplateChanged(template.getAnimationId(), enterDurationSeekBar.getProgress());
            }

            @Override
            public void onCgAnimationTemplateCollectStateChanged(XEditCGAnimationTemplate template) {
                // Only the collection list (id -1) gains or loses the template. In every other
                // list, the first entry with the same animation id just copies the new collected
                // flag.
                for (Map.Entry<XEditCategory, List<XEditCGAnimationTemplate>> entry : enters.entrySet()) {
                    XEditCategory category = entry.getKey();
                    List<XEditCGAnimationTemplate> templates = entry.getValue();
                    if (category.getId() == -1) {
                        // A newly collected template goes to index 0, unless an entry with the
                        // same animation id is already in the list, so a repeated event does not
                        // add a duplicate.
                        if (template.isCollected()) {
                            boolean exists = false;
                            for (XEditCGAnimationTemplate item : templates) {
                                if (item.getAnimationId().equals(template.getAnimationId())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                templates.add(0, template);
                                enters.put(category, templates);

                                // The row is redrawn and the hint hidden only while the collection
                                // category is the one shown. Otherwise the change waits for the
                                // next category click.
                                if (enterCategoryAdapter.getSelectedCategoryId() == -1) {
                                    enterAdapter.notifyDataSetChanged();
                                    enterEmptyView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // The position is found by animation id rather than by object
                            // identity. If no entry matches, index stays -1 and nothing is
                            // removed.
                            int index = -1;
                            for (XEditCGAnimationTemplate item : templates) {
                                if (item.getAnimationId().equals(template.getAnimationId())) {
                                    index = templates.indexOf(item);
                                    break;
                                }
                            }
                            if (index >= 0 && index < templates.size()) {
                                templates.remove(index);
                                enters.put(category, templates);
                            }

                            // Hint visibility is recomputed from the adapter's current data, so
                            // the hint appears once the last collected item has been removed from
                            // the shown list.
                            if (enterCategoryAdapter.getSelectedCategoryId() == -1) {
                                enterAdapter.notifyDataSetChanged();
                                enterEmptyView.setVisibility(enterAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        // Non-collection lists keep their entries and only update the flag on the
                        // first match.
                        for (XEditCGAnimationTemplate item : templates) {
                            if (item.getAnimationId().equals(template.getAnimationId())) {
                                item.setCollected(template.isCollected());
                                break;
                            }
                        }
                    }
                }
            }
        });

        enterEmptyView = findViewById(R.id.xedit_cg_animation_enter_collection_empty_ll);

        enterDurationContainer = findViewById(R.id.xedit_cg_animation_select_enter_duration_container);
        enterDurationTextView = findViewById(R.id.xedit_cg_animation_select_enter_duration_tv);
        enterDurationSeekBar = findViewById(R.id.xedit_cg_animation_select_enter_duration_sb);
        enterDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts frames to seconds with one decimal. For example, a progress equal to
                // TIMELINE_FRAMES_PER_SECOND reads "1.0s". This also runs when code changes the
                // progress, so updateAnimationStates refreshes the label.
                enterDurationTextView.setText(decimalFormat.format(progress / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The duration is reported only when the finger lifts, not on every step of a
                // drag.
                if (listener != null)
                    listener.onCGAnimationEnterDurationChanged(enterDurationSeekBar.getProgress());
            }
        });

        // The exit container is wired the same way as enter, using exits, exitCategoryAdapter and
        // the exit slider.
        exitContainer = findViewById(R.id.xedit_cg_animation_select_exit_container);

        exitCategoryRecyclerView = findViewById(R.id.xedit_cg_animation_select_exit_category_rv);
        layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        exitCategoryRecyclerView.setLayoutManager(layoutManager);
        exitCategoryRecyclerView.setClipToPadding(true);
        exitCategoryRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 15), 0, PixelUtil.dp2px(context, 15), 0));
        exitCategoryAdapter = new XEditCategoryAdapter();
        // Follows the same lookup and empty-hint rule as the enter category click, applied to
        // exits.
        exitCategoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                List<XEditCGAnimationTemplate> templates = exits.get(category);
                if (templates == null) return;
                exitAdapter.update(templates, false);
                exitEmptyView.setVisibility(category.getId() == -1 && templates.size() == 0 ? VISIBLE : GONE);
                updateSelectedExitTemplateStates();
            }
        });
        exitCategoryRecyclerView.setAdapter(exitCategoryAdapter);

        exitRecyclerView = findViewById(R.id.xedit_cg_animation_select_exit_rv);
        templateLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        templateLayoutManager.setSmoothScrollToCenter(true);
        exitRecyclerView.setLayoutManager(templateLayoutManager);
        exitRecyclerView.setClipToPadding(true);
        exitRecyclerView.addItemDecoration(itemDecoration);
        exitAdapter = new XEditCGAnimationTemplateAdapter(context);
        exitRecyclerView.setAdapter(exitAdapter);
        // These are the same three callbacks as for enter, applied to the lists in exits.
        exitAdapter.setOnItemClickListener(new XEditCGAnimationTemplateAdapter.OnItemClickListener() {
            @Override
            public void onCgAnimationTemplateDownloaded(XEditCGAnimationTemplate template) {
                for (Map.Entry<XEditCategory, List<XEditCGAnimationTemplate>> entry : exits.entrySet()) {
                    for (XEditCGAnimationTemplate item : entry.getValue()) {
                        if (item.getAnimationId().equals(template.getAnimationId())) {
                            item.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCgAnimationTemplateClick(XEditCGAnimationTemplate template) {
                // An exit pick reports the exit slider's current position as its duration.
                if (listener != null)
                    listener.onCGAnimationExitTemplateChanged(template.getAnimationId(), exitDurationSeekBar.getProgress());
            }

            @Override
            public void onCgAnimationTemplateCollectStateChanged(XEditCGAnimationTemplate template) {
                // The collect toggle is mirrored on exits: the collection list gains or loses the
                // template, and the other lists update the flag.
                for (Map.Entry<XEditCategory, List<XEditCGAnimationTemplate>> entry : exits.entrySet()) {
                    XEditCategory category = entry.getKey();
                    List<XEditCGAnimationTemplate> templates = entry.getValue();
                    if (category.getId() == -1) {
                        if (template.isCollected()) {
                            boolean exists = false;
                            for (XEditCGAnimationTemplate item : templates) {
                                if (item.getAnimationId().equals(template.getAnimationId())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                templates.add(0, template);
                                exits.put(category, templates);

                                if (exitCategoryAdapter.getSelectedCategoryId() == -1) {
                                    exitAdapter.notifyDataSetChanged();
                                    exitEmptyView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            int index = -1;
                            for (XEditCGAnimationTemplate item : templates) {
                                if (item.getAnimationId().equals(template.getAnimationId())) {
                                    index = templates.indexOf(item);
                                    break;
                                }
                            }
                            if (index >= 0 && index < templates.size()) {
                                templates.remove(index);
                                exits.put(category, templates);
                            }

                            if (exitCategoryAdapter.getSelectedCategoryId() == -1) {
                                exitAdapter.notifyDataSetChanged();
                                exitEmptyView.setVisibility(exitAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        for (XEditCGAnimationTemplate item : templates) {
                            if (item.getAnimationId().equals(template.getAnimationId())) {
                                item.setCollected(template.isCollected());
                                break;
                            }
                        }
                    }
                }
            }
        });

        exitEmptyView = findViewById(R.id.xedit_cg_animation_exit_collection_empty_ll);

        exitDurationContainer = findViewById(R.id.xedit_cg_animation_select_exit_duration_container);
        exitDurationTextView = findViewById(R.id.xedit_cg_animation_select_exit_duration_tv);
        exitDurationSeekBar = findViewById(R.id.xedit_cg_animation_select_exit_duration_sb);
        // The exit label and release report follow the same rules as the enter slider.
        exitDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                exitDurationTextView.setText(decimalFormat.format(progress / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires once per release with the final exit progress.
                if (listener != null)
                    listener.onCGAnimationExitDurationChanged(exitDurationSeekBar.getProgress());
            }
        });

        // The loop container has category and template rows but no duration slider.
        loopContainer = findViewById(R.id.xedit_cg_animation_select_loop_container);

        loopCategoryRecyclerView = findViewById(R.id.xedit_cg_animation_select_loop_category_rv);
        layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        loopCategoryRecyclerView.setLayoutManager(layoutManager);
        loopCategoryRecyclerView.setClipToPadding(true);
        loopCategoryRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(
                PixelUtil.dp2px(context, 15), 0, PixelUtil.dp2px(context, 15), 0));
        loopCategoryAdapter = new XEditCategoryAdapter();
        // Follows the same lookup and empty-hint rule as the enter category click, applied to
        // loops.
        loopCategoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                List<XEditCGAnimationTemplate> templates = loops.get(category);
                if (templates == null) return;
                loopAdapter.update(templates, false);
                loopEmptyView.setVisibility(category.getId() == -1 && templates.size() == 0 ? VISIBLE : GONE);
                updateSelectedLoopTemplateStates();
            }
        });
        loopCategoryRecyclerView.setAdapter(loopCategoryAdapter);

        loopRecyclerView = findViewById(R.id.xedit_cg_animation_select_loop_rv);
        templateLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        templateLayoutManager.setSmoothScrollToCenter(true);
        loopRecyclerView.setLayoutManager(templateLayoutManager);
        loopRecyclerView.setClipToPadding(true);
        loopRecyclerView.addItemDecoration(itemDecoration);
        loopAdapter = new XEditCGAnimationTemplateAdapter(context);
        loopRecyclerView.setAdapter(loopAdapter);
        // These are the same download and collect handling as for enter, applied to the lists in
        // loops.
        loopAdapter.setOnItemClickListener(new XEditCGAnimationTemplateAdapter.OnItemClickListener() {
            @Override
            public void onCgAnimationTemplateDownloaded(XEditCGAnimationTemplate template) {
                for (Map.Entry<XEditCategory, List<XEditCGAnimationTemplate>> entry : loops.entrySet()) {
                    for (XEditCGAnimationTemplate item : entry.getValue()) {
                        if (item.getAnimationId().equals(template.getAnimationId())) {
                            item.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCgAnimationTemplateClick(XEditCGAnimationTemplate template) {
                // A loop pick sends only the id, since loop has no duration.
                if (listener != null)
                    listener.onCGAnimationLoopTemplateChanged(template.getAnimationId());
            }

            @Override
            public void onCgAnimationTemplateCollectStateChanged(XEditCGAnimationTemplate template) {
                // The collect toggle is mirrored on loops in the same way as for enter.
                for (Map.Entry<XEditCategory, List<XEditCGAnimationTemplate>> entry : loops.entrySet()) {
                    XEditCategory category = entry.getKey();
                    List<XEditCGAnimationTemplate> templates = entry.getValue();
                    if (category.getId() == -1) {
                        if (template.isCollected()) {
                            boolean exists = false;
                            for (XEditCGAnimationTemplate item : templates) {
                                if (item.getAnimationId().equals(template.getAnimationId())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                templates.add(0, template);
                                loops.put(category, templates);

                                if (loopCategoryAdapter.getSelectedCategoryId() == -1) {
                                    loopAdapter.notifyDataSetChanged();
                                    loopEmptyView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            int index = -1;
                            for (XEditCGAnimationTemplate item : templates) {
                                if (item.getAnimationId().equals(template.getAnimationId())) {
                                    index = templates.indexOf(item);
                                    break;
                                }
                            }
                            if (index >= 0 && index < templates.size()) {
                                templates.remove(index);
                                loops.put(category, templates);
                            }

                            if (loopCategoryAdapter.getSelectedCategoryId() == -1) {
                                loopAdapter.notifyDataSetChanged();
                                loopEmptyView.setVisibility(loopAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        for (XEditCGAnimationTemplate item : templates) {
                            if (item.getAnimationId().equals(template.getAnimationId())) {
                                item.setCollected(template.isCollected());
                                break;
                            }
                        }
                    }
                }
            }
        });

        loopEmptyView = findViewById(R.id.xedit_cg_animation_loop_collection_empty_ll);

        // Called last, because the setup and its callbacks use the adapters and empty views bound
        // above.
        queryAnimations();
    }

    private void queryAnimations() {
        // Marks the first type (ENTER) as selected before handing the type list to the adapter.
        typeAdapter.setSelectedType(types.get(0));
        typeAdapter.update(types, false);

        // For each type, creates two fixed categories with id 0 selected. Each category gets an
        // empty placeholder list and then one request for page 1 with a page size of 10000.
        // Replies may arrive in any order; each reply writes only its own category's entry.
        for (XEditCGAnimationTemplate.Type type : types) {
            switch (type) {
                case ENTER: {
                    // Id 0 is the "所有" list, filled from queryCgAnimations. Id -1 is the "收藏"
                    // list, filled from queryMyCollectionCGAnimations, and -1 is the id that the
                    // click, collect and empty-hint checks test for.
                    enterCategories.add(new XEditCategory(0L, "所有", 1));
                    enterCategories.add(new XEditCategory(-1L, "收藏", 1));
                    enterCategoryAdapter.setSelectedCategoryId(enterCategories.get(0).getId());
                    enterCategoryAdapter.update(enterCategories, false);

                    for (XEditCategory category : enterCategories) {
                        // The placeholder keeps category clicks from finding null before the reply
                        // arrives.
                        enters.put(category, new ArrayList<>());
                        int index = enterCategories.indexOf(category);
                        if (category.getId() == -1) {
                            // The category travels through the callback's params and is read back
                            // as params[0] in onSuccess.
                            XEditServiceManager.getInstance().getService().queryMyCollectionCGAnimations(type, 1, 10000, new XEditBaseApiCallBack<List<XEditCGAnimationTemplate>>(category) {
                                @Override
                                public void onSuccess(List<XEditCGAnimationTemplate> data) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    // The collection list is stored as returned, without the empty
                                    // template at the front. It reaches the adapter now only if
                                    // the collection category is already selected.
                                    enters.put(category, data);
                                    if (enterCategoryAdapter.getSelectedCategoryId() == -1) {
                                        enterAdapter.update(data, false);
                                        enterEmptyView.setVisibility(data.size() == 0 ? VISIBLE : GONE);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                }
                            });
                        } else {
                            // The callback carries both the category and its position in
                            // enterCategories, as params[0] and params[1].
                            XEditServiceManager.getInstance().getService().queryCgAnimations(type, 1, 10000, new XEditBaseApiCallBack<List<XEditCGAnimationTemplate>>(category, index) {
                                @Override
                                public void onSuccess(List<XEditCGAnimationTemplate> data) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    int index = (Integer) params[1];
                                    List<XEditCGAnimationTemplate> templates = new ArrayList<>();
                                    // Each list built here starts with the template from
                                    // getEmptyCGAnimationTemplate, ahead of the returned
                                    // templates.
                                    templates.add(XEditCGAnimationTemplate.getEmptyCGAnimationTemplate());
                                    templates.addAll(data);
                                    enters.put(category, templates);
                                    // Only the selected category is pushed to the
                                    // adapter. The others wait for a category click.
                                    if (enterCategoryAdapter.getSelectedCategoryId() == category.getId()) {
                                        enterAdapter.update(templates, false);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    int index = (Integer) params[1];
                                    List<XEditCGAnimationTemplate> templates = new ArrayList<>();
                                    templates.add(XEditCGAnimationTemplate.getEmptyCGAnimationTemplate());
                                    // Without a reply, the list falls back to all downloaded
                                    // templates, as this is the "所有" category (id 0).
                                    for (XEditCGAnimationTemplate item : XEditCGAnimationTemplate.getDownloadedCaches()) {
                                        // For id 0 the first test passes for every cached item.
                                        // Any other id keeps only the items whose getCategoryId
                                        // equals it.
                                        if (category.getId() == 0 || item.getCategoryId() == category.getId()) {
                                            templates.add(item);
                                        }
                                    }
                                    enters.put(category, templates);
                                    // Follows the same selected-category check as onSuccess, so a
                                    // failure for an unselected category only fills the map.
                                    if (enterCategoryAdapter.getSelectedCategoryId() == category.getId()) {
                                        enterAdapter.update(templates, false);
                                    }
                                }
                            });
                        }
                    }
                    break;
                }
                // EXIT follows the same two-category setup, filling exitCategories and exits and
                // driving exitAdapter and exitEmptyView.
                case EXIT: {
                    exitCategories.add(new XEditCategory(0L, "所有", 1));
                    exitCategories.add(new XEditCategory(-1L, "收藏", 1));
                    exitCategoryAdapter.setSelectedCategoryId(exitCategories.get(0).getId());
                    exitCategoryAdapter.update(exitCategories, false);

                    for (XEditCategory category : exitCategories) {
                        exits.put(category, new ArrayList<>());
                        int index = exitCategories.indexOf(category);
                        if (category.getId() == -1) {
                            XEditServiceManager.getInstance().getService().queryMyCollectionCGAnimations(type, 1, 10000, new XEditBaseApiCallBack<List<XEditCGAnimationTemplate>>(category) {
                                @Override
                                public void onSuccess(List<XEditCGAnimationTemplate> data) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    // The collection list is stored without the empty template and
                                    // shown only if the collection category is selected.
                                    exits.put(category, data);
                                    if (exitCategoryAdapter.getSelectedCategoryId() == -1) {
                                        exitAdapter.update(data, false);
                                        exitEmptyView.setVisibility(data.size() == 0 ? VISIBLE : GONE);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                }
                            });
                        } else {
                            XEditServiceManager.getInstance().getService().queryCgAnimations(type, 1, 10000, new XEditBaseApiCallBack<List<XEditCGAnimationTemplate>>(category, index) {
                                @Override
                                public void onSuccess(List<XEditCGAnimationTemplate> data) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    int index = (Integer) params[1];
                                    List<XEditCGAnimationTemplate> templates = new ArrayList<>();
                                    // The empty template goes first, then the returned exit
                                    // templates.
                                    templates.add(XEditCGAnimationTemplate.getEmptyCGAnimationTemplate());
                                    templates.addAll(data);
                                    exits.put(category, templates);
                                    if (exitCategoryAdapter.getSelectedCategoryId() == category.getId()) {
                                        exitAdapter.update(templates, false);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    int index = (Integer) params[1];
                                    List<XEditCGAnimationTemplate> templates = new ArrayList<>();
                                    templates.add(XEditCGAnimationTemplate.getEmptyCGAnimationTemplate());
                                    // On failure, the row falls back to downloaded caches, using
                                    // the same id 0 and category-id filter as enter.
                                    for (XEditCGAnimationTemplate item : XEditCGAnimationTemplate.getDownloadedCaches()) {
                                        if (category.getId() == 0 || item.getCategoryId() == category.getId()) {
                                            templates.add(item);
                                        }
                                    }
                                    exits.put(category, templates);
                                    if (exitCategoryAdapter.getSelectedCategoryId() == category.getId()) {
                                        exitAdapter.update(templates, false);
                                    }
                                }
                            });
                        }
                    }
                    break;
                }
                // LOOP follows the same two-category setup, filling loopCategories and loops and
                // driving loopAdapter and loopEmptyView.
                case LOOP: {
                    loopCategories.add(new XEditCategory(0L, "所有", 1));
                    loopCategories.add(new XEditCategory(-1L, "收藏", 1));
                    loopCategoryAdapter.setSelectedCategoryId(loopCategories.get(0).getId());
                    loopCategoryAdapter.update(loopCategories, false);

                    for (XEditCategory category : loopCategories) {
                        loops.put(category, new ArrayList<>());
                        int index = loopCategories.indexOf(category);
                        if (category.getId() == -1) {
                            XEditServiceManager.getInstance().getService().queryMyCollectionCGAnimations(type, 1, 10000, new XEditBaseApiCallBack<List<XEditCGAnimationTemplate>>(category) {
                                @Override
                                public void onSuccess(List<XEditCGAnimationTemplate> data) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    // The collection list is stored without the empty template and
                                    // shown only if the collection category is selected.
                                    loops.put(category, data);
                                    if (loopCategoryAdapter.getSelectedCategoryId() == -1) {
                                        loopAdapter.update(data, false);
                                        loopEmptyView.setVisibility(data.size() == 0 ? VISIBLE : GONE);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                }
                            });
                        } else {
                            XEditServiceManager.getInstance().getService().queryCgAnimations(type, 1, 10000, new XEditBaseApiCallBack<List<XEditCGAnimationTemplate>>(category, index) {
                                @Override
                                public void onSuccess(List<XEditCGAnimationTemplate> data) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    int index = (Integer) params[1];
                                    List<XEditCGAnimationTemplate> templates = new ArrayList<>();
                                    // The empty template goes first, then the returned loop
                                    // templates.
                                    templates.add(XEditCGAnimationTemplate.getEmptyCGAnimationTemplate());
                                    templates.addAll(data);
                                    loops.put(category, templates);
                                    if (loopCategoryAdapter.getSelectedCategoryId() == category.getId()) {
                                        loopAdapter.update(templates, false);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError apiError) {
                                    XEditCategory category = (XEditCategory) params[0];
                                    int index = (Integer) params[1];
                                    List<XEditCGAnimationTemplate> templates = new ArrayList<>();
                                    templates.add(XEditCGAnimationTemplate.getEmptyCGAnimationTemplate());
                                    // On failure, the row falls back to downloaded caches, using
                                    // the same id 0 and category-id filter as enter.
                                    for (XEditCGAnimationTemplate item : XEditCGAnimationTemplate.getDownloadedCaches()) {
                                        if (category.getId() == 0 || item.getCategoryId() == category.getId()) {
                                            templates.add(item);
                                        }
                                    }
                                    loops.put(category, templates);
                                    if (loopCategoryAdapter.getSelectedCategoryId() == category.getId()) {
                                        loopAdapter.update(templates, false);
                                    }
                                }
                            });
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Scrolls the enter row to the adapter's selected template. The position is found by comparing
     * animation ids across the adapter's current data. If the selected id is not in the shown
     * list, for example when it belongs to another category, the row is left where it is.
     */
    private void updateSelectedEnterTemplateStates() {
        String templateId = enterAdapter.getSelectedTemplateId();
        int index = -1;
        for (XEditCGAnimationTemplate item : enterAdapter.getData()) {
            if (item.getAnimationId().equals(templateId)) {
                index = enterAdapter.getData().indexOf(item);
                break;
            }
        }
        // A found index is always within bounds; -1 skips the scroll.
        if (index >= 0 && index < enterAdapter.getData().size()) {
            // Example: the first call of any of the three methods that finds its id at position 4
            // jumps straight to 4 and clears the shared flag. Every later call animates the
            // scroll.
            if (firstScroll) {
                enterRecyclerView.scrollToPosition(index);
                firstScroll = false;
            } else {
                enterRecyclerView.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * Does the same as for enter, on the exit adapter and exitRecyclerView.
     */
    private void updateSelectedExitTemplateStates() {
        String templateId = exitAdapter.getSelectedTemplateId();
        int index = -1;
        for (XEditCGAnimationTemplate item : exitAdapter.getData()) {
            if (item.getAnimationId().equals(templateId)) {
                index = exitAdapter.getData().indexOf(item);
                break;
            }
        }
        // A found index is always within bounds; -1 skips the scroll.
        if (index >= 0 && index < exitAdapter.getData().size()) {
            if (firstScroll) {
                exitRecyclerView.scrollToPosition(index);
                firstScroll = false;
            } else {
                exitRecyclerView.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * Does the same as for enter, on the loop adapter and loopRecyclerView.
     */
    private void updateSelectedLoopTemplateStates() {
        String templateId = loopAdapter.getSelectedTemplateId();
        int index = -1;
        for (XEditCGAnimationTemplate item : loopAdapter.getData()) {
            if (item.getAnimationId().equals(templateId)) {
                index = loopAdapter.getData().indexOf(item);
                break;
            }
        }
        // A found index is always within bounds; -1 skips the scroll.
        if (index >= 0 && index < loopAdapter.getData().size()) {
            if (firstScroll) {
                loopRecyclerView.scrollToPosition(index);
                firstScroll = false;
            } else {
                loopRecyclerView.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * Returns only the tab selection and container visibility to the enter state. Selected
     * templates, slider values, selected categories and the loaded lists stay as they were.
     */
    public void reset() {
        typeAdapter.setSelectedType(types.get(0));
        // Redraws the type row so the new selection shows.
        typeAdapter.notifyDataSetChanged();

        enterContainer.setVisibility(View.VISIBLE);
        exitContainer.setVisibility(View.GONE);
        loopContainer.setVisibility(View.GONE);
    }

    /**
     * Durations are in seek bar progress units, which the labels divide by
     * TIMELINE_FRAMES_PER_SECOND to get seconds. A template callback carries the slider position
     * at the moment of the click. A duration callback fires on slider release. Loop changes carry
     * no duration.
     */
    public interface OnCGAnimationSelectListener {
        void onCGAnimationEnterTemplateChanged(String templateId, long duration);
        void onCGAnimationEnterDurationChanged(long duration);
        void onCGAnimationExitTemplateChanged(String templateId, long duration);
        void onCGAnimationExitDurationChanged(long duration);
        void onCGAnimationLoopTemplateChanged(String templateId);
    }
}
