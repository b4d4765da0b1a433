/*
 * Shows caption floor templates in a four-column grid under a horizontal row of categories and
 * reports the tapped template to a listener. At construction it builds the category list from an
 * "all" entry, a collection entry and the managed categories, then sends one query per category;
 * each result is cached in the floors map and pushed to the grid only if its category is still the
 * selected one. Category taps swap the grid to the cached list, and the adapter callbacks keep the
 * collected and downloaded state of a floor id in step across every cached list. The selected
 * template id lives in the grid adapter, and data changes scroll the grid to it.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCGFloorTemplateAdapter;
import com.ds.xedit.ui.adapter.XEditCategoryAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditCategoryManager;
import com.ds.xedit.utils.XEditGridLayoutManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字幕地板下载列表页
 *
 */

public class XEditCGFloorSelectView extends LinearLayout {
    private XEditCGFloorTemplateAdapter adapter; // 字幕地板模板适配器
    private XEditCategoryAdapter categoryAdapter;
    private RecyclerView categoryRecyclerView;
    private LinearLayout emptyView; // 列表为空时的提示视图
    private OnCGFloorTemplateSelectListener listener;
    private RecyclerView recyclerView; // 字幕地板模板列表视图
    /**
     * Makes the first scroll to the selected template an instant jump and later ones smooth.
     */
    private boolean firstScroll = true; // 是否第一次滚动
    private List<XEditCategory> floorCategories = new ArrayList<>(); // 分类
    /**
     * Every category gets an empty list here before its query is sent, so each category has a key
     * even before its response arrives.
     */
    private HashMap<XEditCategory, List<XEditCGFloorTemplate>> floors = new HashMap<>();  // 所有分类下的数据
    private Context context;

    /**
     * Each constructor stores the context before init, because init inflates the layout and builds
     * the adapters with it.
     */
    public XEditCGFloorSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditCGFloorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditCGFloorSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(OnCGFloorTemplateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 更新选中模板的选中状态
     *
     * @param selectedTemplateFloorId
     */
    public void updateSelectState(String selectedTemplateFloorId) {
        // Marks the template with this floor id as selected, redraws the grid, then scrolls to
        // that template if it is in the list now shown.
        this.adapter.setSelectedTemplateId(selectedTemplateFloorId);
        this.adapter.notifyDataSetChanged();
        updateSelectedTemplateStates();
    }

    private void init() {
        // Inflates into this view, so the children looked up below only exist after this call.
        LayoutInflater.from(context).inflate(R.layout.xedit_cg_floor_select_layout, this);
        categoryRecyclerView = findViewById(R.id.xedit_cg_floor_select_category_rv);
        categoryRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setClipToPadding(true);
        categoryRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 15), 0,
                PixelUtil.dp2px(context, 15), 0));
        categoryAdapter = new XEditCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                // The early return only covers a category that was never put in the map; before a
                // query answers, its seeded empty list is shown instead.
                List<XEditCGFloorTemplate> floors = XEditCGFloorSelectView.this.floors.get(category);
                if (floors == null) {
                    return;
                }
                adapter.update(floors, false);
                // The empty hint appears only for the collection tab (id -1) with no entries;
                // other empty lists just show nothing.
                emptyView.setVisibility(category.getId() == -1L && floors.size() == 0 ? VISIBLE : GONE);
                updateSelectedTemplateStates();
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);

        recyclerView = findViewById(R.id.xedit_cg_floor_select_rv);
        XEditGridLayoutManager layoutManager = new XEditGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollToCenter(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 5)));
        adapter = new XEditCGFloorTemplateAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new XEditCGFloorTemplateAdapter.OnItemClickListener() {
            @Override
            public void onCgFloorTemplateDownloaded(XEditCGFloorTemplate selectedTemplate) {
                // Refreshes the download state of the matching template in every category list,
                // since the same floor id can appear in several lists; the break only ends the
                // search within one list.
                for (Map.Entry<XEditCategory, List<XEditCGFloorTemplate>> entry : floors.entrySet()) {
                    List<XEditCGFloorTemplate> floors = entry.getValue();
                    for (XEditCGFloorTemplate floor : floors) {
                        if (floor.getFloorId().equals(selectedTemplate.getFloorId())) {
                            floor.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCgFloorTemplateClick(XEditCGFloorTemplate selectedTemplate) {
                // The tap is only forwarded; this view does not change the selection itself,
                // updateSelectState does that.
                if (listener != null) {
                    listener.onCGFloorTemplateSelect(selectedTemplate);
                }
            }

            @Override
            public void onCgFloorTemplateCollectStateChanged(XEditCGFloorTemplate template) {
                // Walks every category: the collection list gains or loses the template, and in
                // every other list the entry with the same floor id takes the new collected flag.
                for (Map.Entry<XEditCategory, List<XEditCGFloorTemplate>> entry : floors.entrySet()) {
                    XEditCategory category = entry.getKey();
                    List<XEditCGFloorTemplate> templates = entry.getValue();
                    if (category.getId() == -1) { // 收藏分类
                        if (template.isCollected()) {
                            boolean exited = false;
                            for (XEditCGFloorTemplate floor : templates) {
                                if (floor.getFloorId().equals(template.getFloorId())) {
                                    exited = true;
                                    break;
                                }
                            }
                            if (!exited) {
                                // A newly collected template goes to the front of the collection
                                // list; the grid is only redrawn when the collection tab is the
                                // one showing.
                                templates.add(0, template);
                                floors.put(category, templates);
                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(GONE);
                                }
                            }
                        } else {
                            // Matched by floor id rather than by object, so the entry is found
                            // even if the instance passed in is not the one stored in this list.
                            int removePosition = -1;
                            for (XEditCGFloorTemplate floor : templates) {
                                if (floor.getFloorId().equals(template.getFloorId())) {
                                    removePosition = templates.indexOf(floor);
                                    break;
                                }
                            }
                            if (removePosition >= 0 && removePosition < templates.size()) {
                                templates.remove(removePosition);
                                floors.put(category, templates);
                            }

                            if (categoryAdapter.getSelectedCategoryId() == -1L) {
                                adapter.notifyDataSetChanged();
                                // The empty hint is worked out again from the adapter's current
                                // data after the removal.
                                emptyView.setVisibility(adapter.getData().size() == 0 ? VISIBLE : GONE);
                            }
                        }
                    } else {
                        for (XEditCGFloorTemplate floor : templates) {
                            if (floor.getFloorId().equals(template.getFloorId())) {
                                floor.setCollected(template.isCollected());
                                break;
                            }
                        }
                    }
                }
            }
        });

        emptyView = findViewById(R.id.xedit_cg_floor_collection_empty_ll);
        queryFloors();
    }

    /**
     * Must run after both adapters and emptyView are set up, because the query callbacks use them.
     */
    private void queryFloors() {
        // Id 0 is "all" and id -1 is "collection". The -1 id is the check used throughout for the
        // collection tab. Only the selected category's query result is pushed straight into the
        // adapter.
        floorCategories.add(new XEditCategory(0, "所有", 1)); // 所有
        floorCategories.add(new XEditCategory(-1, "收藏", 1)); // 收藏
        floorCategories.addAll(XEditCategoryManager.getInstance().getCgFloorCategories());
        // The "all" category starts selected, so on arrival only its result reaches the grid
        // unless another category has been picked meanwhile.
        categoryAdapter.setSelectedCategoryId(floorCategories.get(0).getId());
        categoryAdapter.update(floorCategories, false);

        // Each query asks for page 1 with up to 10000 items, which in practice fetches the whole
        // list in one call.
        for (XEditCategory category : floorCategories) {
            floors.put(category, new ArrayList<>());
            int categoryIndex = floorCategories.indexOf(category);
            if (category.getId() == -1L) {
                // The category is passed to the callback and read back from params[0], so the
                // response knows which map key to fill.
                XEditServiceManager.getInstance().getService().queryMyCollectionCGFloors(1, 10000, new XEditBaseApiCallBack<List<XEditCGFloorTemplate>>(category) {
                    @Override
                    public void onSuccess(List<XEditCGFloorTemplate> templates) {
                        XEditCategory category_ = (XEditCategory) params[0];
                        // Collection results are stored exactly as returned, with no default entry
                        // in front; on failure the seeded empty list stays.
                        floors.put(category_, templates);
                        if (categoryAdapter.getSelectedCategoryId() == -1L) {
                            adapter.update(templates, false);
                            emptyView.setVisibility(templates.size() == 0 ? VISIBLE : GONE);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                    }
                });
            } else {
                XEditServiceManager.getInstance().getService().queryCgFloors(1, 10000, category.getId(), new XEditBaseApiCallBack<List<XEditCGFloorTemplate>>(category, categoryIndex) {
                    @Override
                    public void onSuccess(List<XEditCGFloorTemplate> templates) {
                        XEditCategory category_ = (XEditCategory) this.params[0];
                        int index = (int) params[1];
                        List<XEditCGFloorTemplate> newTemplates = new ArrayList<>();
                        // Every non-collection list starts with the default template, so even an
                        // empty response gives one item.
                        newTemplates.add(XEditCGFloorTemplate.getDefault());
                        newTemplates.addAll(templates);
                        floors.put(category_, newTemplates);

                        if (categoryAdapter.getSelectedCategoryId() == category_.getId()) {
                            adapter.update(newTemplates, false);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // On failure the list falls back to the default entry plus cached
                        // downloads whose category id matches this category (all of them for id 0).
                        XEditCategory category_ = (XEditCategory) this.params[0];
                        int index = (int) params[1];
                        List<XEditCGFloorTemplate> newTemplates = new ArrayList<>();
                        newTemplates.add(XEditCGFloorTemplate.getDefault());
                        for (XEditCGFloorTemplate template : XEditCGFloorTemplate.getDownloadedCaches()) {
                            if (category_.getId() == 0 || template.getCategoryId() == category_.getId()) {
                                newTemplates.add(template);
                            }
                        }
                        floors.put(category_, newTemplates);

                        // As on success, the grid only changes if this category is still the
                        // selected one.
                        if (categoryAdapter.getSelectedCategoryId() == category_.getId()) {
                            adapter.update(newTemplates, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 更新选中模板的状态
     */
    private void updateSelectedTemplateStates() {
        // Finds the position of the selected floor id in the shown list; when nothing matches,
        // including a null id, no scroll happens.
        String selectedFloorTemplateId = adapter.getSelectedTemplateId();
        int selectedFloorPosition = -1;
        for (XEditCGFloorTemplate floor : adapter.getData()) {
            if (floor.getFloorId().equals(selectedFloorTemplateId)) {
                selectedFloorPosition = adapter.getData().indexOf(floor);
                break;
            }
        }
        if (selectedFloorPosition >= 0 && selectedFloorPosition < adapter.getData().size()) {
            // Only the first successful scroll is instant, so the first time the selection is
            // found the grid jumps straight to it while later changes animate.
            if (firstScroll) {
                recyclerView.scrollToPosition(selectedFloorPosition);
                firstScroll = false;
            } else {
                recyclerView.smoothScrollToPosition(selectedFloorPosition);
            }
        }
    }

    /**
     * 字幕地板模板选择监听器
     *
     */
    public interface OnCGFloorTemplateSelectListener {
        /**
         * Receives the tapped template; the call is null-checked, so leaving the listener unset is
         * allowed.
         */
        void onCGFloorTemplateSelect(XEditCGFloorTemplate template);
    }

}
