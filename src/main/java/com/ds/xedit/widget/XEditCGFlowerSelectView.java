/*
 * Shows a horizontal strip of flower categories above a four-column grid of flower templates, and
 * reports the flower id the user taps. Construction builds two categories (id 0 at position 0, id
 * -1 at position 1) and seeds each with an empty list in the flowers map. It then fills each list
 * from an asynchronous service query, or from downloaded caches when the id 0 query fails.
 * Category clicks copy the matching map list into the grid adapter, and collection-state callbacks
 * keep the id -1 list and the other lists in step. updateSelectState marks the current text
 * layer's style in the adapter and then scrolls the grid to it.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCGFlowerTemplate;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCGFlowerTemplateAdapter;
import com.ds.xedit.ui.adapter.XEditCategoryAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditGridLayoutManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XEditCGFlowerSelectView extends LinearLayout {

    public interface OnCGFlowerSelectViewListener {
        void onCGFlowerTemplateSelect(String flowerId);
    }

    private Context context;
    private OnCGFlowerSelectViewListener listener;
    private RecyclerView categoryRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * The first scroll to the selected template jumps straight to it; every later scroll animates.
     */
    private boolean firstScroll = true;
    private List<XEditCategory> flowerCategories = new ArrayList<>();
    /**
     * Per-category template lists, keyed by the category objects built in queryFlowers. The id -1
     * list holds the raw collection result. Other lists start with the empty template.
     */
    private HashMap<XEditCategory, List<XEditCGFlowerTemplate>> flowers = new HashMap<>();
    private XEditCategoryAdapter categoryAdapter;
    private XEditCGFlowerTemplateAdapter adapter;

    public XEditCGFlowerSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditCGFlowerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditCGFlowerSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(OnCGFlowerSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * An empty style id on the layer selects the empty template, so the "no flower" cell is
     * highlighted instead of nothing. The adapter is refreshed before scrolling so the grid and
     * the scroll target agree.
     */
    public void updateSelectState(ICGSettings cgSettings, int cgIndex) {
        if (!TextUtils.isEmpty(cgSettings.getCGTextLayer(cgIndex).getCgStyleId())) {
            adapter.setSelectedTemplateId(cgSettings.getCGTextLayer(cgIndex).getCgStyleId());
        } else {
            adapter.setSelectedTemplateId(XEditCGFlowerTemplate.EMPTY_CG_FLOWER_TEMPLATE_ID);
        }
        adapter.notifyDataSetChanged();
        updateSelectedTemplateStates();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.xedit_cg_flower_select_layout, this);

        categoryRecyclerView = findViewById(R.id.xedit_cg_flower_select_category_rv);
        categoryRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        categoryRecyclerView.setClipToPadding(true);
        categoryRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 15f), 0, PixelUtil.dp2px(context, 15f), 0));
        categoryAdapter = new XEditCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                // Both categories get a list in queryFlowers before any query returns, so a null
                // here only means a category that queryFlowers never built.
                List<XEditCGFlowerTemplate> flowers = XEditCGFlowerSelectView.this.flowers.get(category);
                if (flowers == null) {
                    return;
                }

                adapter.update(flowers, false);

                // Only the id -1 category can show the empty view. The id 0 list is either still
                // its seeded empty list or starts with the empty template, so its view is always
                // hidden.
                if (category.getId() == -1 && flowers.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                // Re-scrolls to the selected template within the newly shown list, if it is
                // present there.
                updateSelectedTemplateStates();
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);

        recyclerView = findViewById(R.id.xedit_cg_flower_select_rv);
        // Four columns; smooth scrolls are set to end with the target centred.
        XEditGridLayoutManager layoutManager = new XEditGridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        layoutManager.setSmoothScrollToCenter(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 5f)));
        adapter = new XEditCGFlowerTemplateAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new XEditCGFlowerTemplateAdapter.OnItemClickListener() {

            @Override
            public void onCgFlowerTemplateDownloaded(XEditCGFlowerTemplate flowerTemplate) {
                // The same flower may sit in several category lists as separate objects, so every
                // list is scanned. The break only ends the scan of the current list.
                for (Map.Entry<XEditCategory, List<XEditCGFlowerTemplate>> entry : flowers.entrySet()) {
                    for (XEditCGFlowerTemplate template : entry.getValue()) {
                        if (template.getFlowerId().equals(flowerTemplate.getFlowerId())) {
                            template.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCgFlowerTemplateClick(XEditCGFlowerTemplate flowerTemplate) {
                if (listener != null) {
                    listener.onCGFlowerTemplateSelect(flowerTemplate.getFlowerId());
                }
            }

            @Override
            public void onCgFlowerTemplateCollectStateChanged(XEditCGFlowerTemplate flowerTemplate) {
                // For the id -1 list, add or remove the template by flower id. For every other
                // list, copy the new collected flag onto the entry with the same id.
                for (Map.Entry<XEditCategory, List<XEditCGFlowerTemplate>> entry : flowers.entrySet()) {
                    XEditCategory key = entry.getKey();
                    List<XEditCGFlowerTemplate> value = entry.getValue();
                    if (key.getId() == -1) {
                        if (flowerTemplate.isCollected()) {
                            boolean found = false;
                            for (XEditCGFlowerTemplate f : value) {
                                if (f.getFlowerId().equals(flowerTemplate.getFlowerId())) {
                                    found = true;
                                    break;
                                }
                            }
                            // Adding only when absent keeps a flower from appearing twice in the
                            // collection. New entries go to the front, so the latest collected
                            // flower shows first.
                            if (!found) {
                                value.add(0, flowerTemplate);
                                flowers.put(key, value);
                                // The grid and empty view are touched only while the collection
                                // category is shown; otherwise the change appears on the next
                                // category click.
                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            int index = -1;
                            for (XEditCGFlowerTemplate f : value) {
                                if (f.getFlowerId().equals(flowerTemplate.getFlowerId())) {
                                    index = value.indexOf(f);
                                    break;
                                }
                            }
                            // index stays -1 when the flower is not in the collection, and then
                            // nothing is removed.
                            if (index >= 0 && index < value.size()) {
                                value.remove(index);
                                flowers.put(key, value);
                            }
                            if (categoryAdapter.getSelectedCategoryId() == -1) {
                                adapter.notifyDataSetChanged();
                                // The empty view follows the adapter's current item count, so
                                // removing the last collected flower shows it.
                                emptyView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        for (XEditCGFlowerTemplate t : value) {
                            if (t.getFlowerId().equals(flowerTemplate.getFlowerId())) {
                                t.setCollected(flowerTemplate.isCollected());
                                break;
                            }
                        }
                    }
                }
            }
        });

        emptyView = findViewById(R.id.xedit_cg_flower_collection_empty_ll);
    }

    private void initData() {
        queryFlowers();
    }

    private void queryFlowers() {
        // The id 0 category sits at index 0 and is selected first. The id -1 category, at index 1,
        // is the one loaded from the user's collection.
        XEditCategory collectCategory = new XEditCategory(0, "所有", 1);
        flowerCategories.add(collectCategory);

        XEditCategory defaultCategory = new XEditCategory(-1, "收藏", 1);
        flowerCategories.add(defaultCategory);

        categoryAdapter.setSelectedCategoryId(flowerCategories.get(0).getId());
        categoryAdapter.update(flowerCategories, false);
        for (XEditCategory f : flowerCategories) {
            // Seeding an empty list lets category clicks work before the queries answer.
            flowers.put(f, new ArrayList<XEditCGFlowerTemplate>());
            // The position travels with the callback; only the category at position 0 pushes its
            // list into the grid when it loads.
            final int finalI = flowerCategories.indexOf(f);
            if (f.getId() == -1) {
                XEditServiceManager.getInstance().getService().queryMyCollectionCGFlowers(1, 10000, new XEditBaseApiCallBack<List<XEditCGFlowerTemplate>>(f) {

                    @Override
                    public void onSuccess(List<XEditCGFlowerTemplate> result) {
                        // The callback carries the category it was built with, so the result is
                        // stored under that exact key.
                        XEditCategory category2 = (XEditCategory) params[0];

                        // Collection results are stored without the empty template. They reach the
                        // grid only if the collection category is selected when the answer
                        // arrives. On failure, the seeded empty list stays.
                        flowers.put(category2, result);
                        if (categoryAdapter.getSelectedCategoryId() == category2.getId()) {
                            adapter.update(result, false);
                            emptyView.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {

                    }
                });
            } else {
                XEditServiceManager.getInstance().getService().queryCgFlowers(1, 10000, new XEditBaseApiCallBack<List<XEditCGFlowerTemplate>>(f, finalI) {

                    @Override
                    public void onSuccess(List<XEditCGFlowerTemplate> result) {
                        XEditCategory category2 = (XEditCategory) params[0];
                        int finalI = (int) params[1];

                        // The empty template goes first, so the first cell of a loaded category
                        // always lets the user choose no flower.
                        List<XEditCGFlowerTemplate> list = new ArrayList<>();
                        list.add(XEditCGFlowerTemplate.getEmptyCGFlowerTemplate());
                        list.addAll(result);

                        flowers.put(category2, list);

                        if (finalI == 0 && categoryAdapter.getSelectedCategoryId() == category2.getId()) {
                            adapter.update(list, false);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // When the query fails, the list is rebuilt from the empty template plus
                        // the downloaded caches whose category id equals this category's. For id
                        // 0, only cached flowers with category id 0 are kept.
                        XEditCategory category2 = (XEditCategory) params[0];
                        int finalI = (int) params[1];

                        List<XEditCGFlowerTemplate> list = new ArrayList<>();
                        list.add(XEditCGFlowerTemplate.getEmptyCGFlowerTemplate());

                        List<XEditCGFlowerTemplate> cgFlowerCaches = XEditCGFlowerTemplate.getDownloadedCaches();
                        for (XEditCGFlowerTemplate flowerTemplate : cgFlowerCaches) {
                            if (flowerTemplate.getCategoryId() == category2.getId()) {
                                list.add(flowerTemplate);
                            }
                        }

                        flowers.put(category2, list);

                        if (finalI == 0 && categoryAdapter.getSelectedCategoryId() == category2.getId()) {
                            adapter.update(list, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Finds where the adapter's selected id sits in its current data and scrolls there. If the
     * selected id is not in the list, nothing scrolls. For example, a match at position 5 makes
     * the first call jump to 5 and later calls animate to 5.
     */
    private void updateSelectedTemplateStates() {
        String selectedId = adapter.getSelectedTemplateId();
        int selectedPosition = -1;
        for (XEditCGFlowerTemplate item : adapter.getData()) {
            if (item.getFlowerId().equals(selectedId)) {
                selectedPosition = adapter.getData().indexOf(item);
                break;
            }
        }
        if (selectedPosition < 0 || selectedPosition >= adapter.getData().size()) {
            return;
        }
        if (firstScroll) {
            recyclerView.scrollToPosition(selectedPosition);
            firstScroll = false;
        } else {
            recyclerView.smoothScrollToPosition(selectedPosition);
        }
    }
}
