/*
 * A horizontal picker for GENERAL filter templates, with a strip of category tabs above a strip of
 * templates and a confirm button. At construction it builds the tab list: two fixed tabs with ids
 * 0 and -1, then the categories from the category manager. It then sends one service query per
 * tab. Each response is cached in generals under its category and is pushed into the template
 * adapter only while that tab is selected. Tab clicks swap in the cached list, and download and
 * collect events from the template adapter are copied into every cached list. Taps and
 * confirmation go to GeneralTemplateViewListener and are dropped while it is null.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XEditGeneralTemplateSelectView extends LinearLayout {
    private Context context;
    private RecyclerView categoryRecyclerView;
    private XEditCategoryAdapter categoryAdapter;
    private RecyclerView recyclerView;
    private ImageButton sureImageButton;
    private XEditFilterTemplateAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Makes the first successful scroll to the selected template jump instantly; every later one
     * smooth-scrolls.
     */
    private boolean firstScroll = true;

    private List<XEditCategory> generalCategories = new ArrayList<>();
    /**
     * Cache of template lists keyed by category; lookups depend on XEditCategory's equals and
     * hashCode matching the instances put here by queryGenerals.
     */
    private HashMap<XEditCategory, List<XEditFilterTemplate>> generals = new HashMap<>();

    private GeneralTemplateViewListener listener;

    /**
     * onGeneralTemplateSelected fires on every template tap, and onGeneralTemplateSelectCompleted
     * fires when the confirm button is pressed.
     */
    public interface GeneralTemplateViewListener {
        void onGeneralTemplateSelected(XEditFilterTemplate general);

        void onGeneralTemplateSelectCompleted();
    }

    public XEditGeneralTemplateSelectView(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public XEditGeneralTemplateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    public XEditGeneralTemplateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(GeneralTemplateViewListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the template in the adapter, redraws it, then scrolls to that template only if it
     * appears in the list currently shown; otherwise nothing scrolls.
     */
    public void setSelectedGeneralTemplateId(String templateId) {
        adapter.setSelectedTemplateId(templateId);
        adapter.notifyDataSetChanged();

        updateSelectedTemplateStates();
    }

    /**
     * queryGenerals is called last so that adapter, categoryAdapter and emptyView are already
     * assigned when its callbacks use them.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_general_template_select_layout, this);

        categoryRecyclerView = findViewById(R.id.xedit_general_template_select_category_rv);
        categoryRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        categoryRecyclerView.setClipToPadding(true);
        categoryRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 15), 0, PixelUtil.dp2px(context, 15), 0));
        categoryAdapter = new XEditCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                // Null when the clicked category is not a key in generals, in which case the click
                // is ignored.
                List<XEditFilterTemplate> mGenerals = generals.get(category);
                if (mGenerals == null) return;

                // Before a tab's query returns, this is the empty list seeded by queryGenerals, so
                // the strip shows nothing.
                adapter.update(mGenerals, false);

                // The empty hint is only shown for an empty collection category (id -1)
                emptyView.setVisibility(category.getId() == -1 && mGenerals.size() == 0 ? VISIBLE : GONE);

                // Re-scrolls to the selected template in the newly shown list, if it is there.
                updateSelectedTemplateStates();
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);

        recyclerView = findViewById(R.id.xedit_general_template_select_rv);
        XEditLinearLayoutManager layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager.setSmoothScrollToCenter(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(true);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2), 0, PixelUtil.dp2px(context, 2), 0));
        adapter = new XEditFilterTemplateAdapter(context);
        adapter.setOnItemClickListener(new XEditFilterTemplateAdapter.OnItemClickListener() {
            @Override
            public void onFilterTemplateDownloaded(XEditFilterTemplate general) {
                for (Map.Entry<XEditCategory, List<XEditFilterTemplate>> item : generals.entrySet()) {
                    List<XEditFilterTemplate> mGenerals = item.getValue();
                    for (XEditFilterTemplate mGeneral : mGenerals) {
                        if (mGeneral.getFxId().equals(general.getFxId())) {
                            mGeneral.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFilterTemplateClick(XEditFilterTemplate template) {
                if (listener != null) {
                    listener.onGeneralTemplateSelected(template);
                }
            }

            @Override
            public void onFilterTemplateCollectStateChanged(XEditFilterTemplate general) {
                for (Map.Entry<XEditCategory, List<XEditFilterTemplate>> item : generals.entrySet()) {
                    XEditCategory category = item.getKey();
                    List<XEditFilterTemplate> mGenerals = item.getValue();

                    if (category.getId() != -1) {
                        for (XEditFilterTemplate mGeneral : mGenerals) {
                            if (mGeneral.getFxId().equals(general.getFxId())) {
                                mGeneral.setCollected(general.isCollected());
                                break;
                            }
                        }
                    } else {
                        if (general.isCollected()) {
                            boolean isHave = false;
                            for (XEditFilterTemplate mGeneral : mGenerals) {
                                if (mGeneral.getFxId().equals(general.getFxId())) {
                                    isHave = true;
                                    break;
                                }
                            }
                            if (!isHave) {
                                // The adapter's own template object is inserted, so it carries the
                                // collected flag just set.
                                mGenerals.add(0, general);

                                generals.put(category, mGenerals);

                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(GONE);
                                }
                            }
                        } else {
                            int index = -1;
                            for (XEditFilterTemplate mGeneral : mGenerals) {
                                if (mGeneral.getFxId().equals(general.getFxId())) {
                                    index = mGenerals.indexOf(mGeneral);
                                    break;
                                }
                            }
                            // index stays -1 when no entry matches, so nothing is removed in that
                            // case.
                            if (index >= 0 && index < mGenerals.size()) {
                                mGenerals.remove(index);
                                generals.put(category, mGenerals);
                            }

                            if (categoryAdapter.getSelectedCategoryId() == -1) {
                                adapter.notifyDataSetChanged();
                                // After a removal, the hint reappears once the shown collection
                                // list has no entries left.
                                emptyView.setVisibility(adapter.getData().size() == 0 ? VISIBLE : GONE);
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        sureImageButton = findViewById(R.id.xedit_general_template_select_sure_ib);
        // Pressing the confirm button only notifies the listener; the view itself changes no
        // state.
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onGeneralTemplateSelectCompleted();
                }
            }
        });

        emptyView = findViewById(R.id.xedit_general_template_collection_empty_ll);

        queryGenerals();
    }

    /**
     * Called once from init. Each tab starts with an empty list, and each query asks for page 1
     * with a size of 10000 so that a single request covers the tab.
     */
    private void queryGenerals() {
        generalCategories.add(new XEditCategory(0, "所有", 1));
        generalCategories.add(new XEditCategory(-1, "收藏", 1));
        generalCategories.addAll(XEditCategoryManager.getInstance().getFilterCategories(XEditFilterTemplate.Type.GENERAL));

        // Preselects position 0. A response is pushed into the adapter only while its tab is the
        // selected one.
        categoryAdapter.setSelectedCategoryId(generalCategories.get(0).getId());
        categoryAdapter.update(generalCategories, false);

        for (XEditCategory category : generalCategories) {
            // Seeding an empty list means a tab clicked before its response arrives shows an empty
            // strip instead of being ignored.
            generals.put(category, new ArrayList<>());

            // Captured for the callback together with the category.
            final int position = generalCategories.indexOf(category);

            // Category id -1 holds the user's collected templates
            if (category.getId() == -1) {
                XEditServiceManager.getInstance().getService().queryMyCollectionFilters(
                        XEditFilterTemplate.Type.GENERAL,
                        1,
                        10000,
                        new XEditBaseApiCallBack<List<XEditFilterTemplate>>(category) {
                            @Override
                            public void onSuccess(List<XEditFilterTemplate> generalResources) {
                                XEditCategory category = (XEditCategory) params[0];

                                // Unlike other tabs, the collection list is stored without the
                                // leading placeholder template.
                                generals.put(category, generalResources);
                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.update(generalResources, false);
                                    emptyView.setVisibility(generalResources.size() == 0 ? VISIBLE : GONE);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                            }
                        }
                );
            } else {
                XEditServiceManager.getInstance().getService().queryFilters(
                        XEditFilterTemplate.Type.GENERAL,
                        1,
                        10000,
                        category.getId(),
                        new XEditBaseApiCallBack<List<XEditFilterTemplate>>(category, position) {
                            @Override
                            public void onSuccess(List<XEditFilterTemplate> generalResources) {
                                XEditCategory category = (XEditCategory) params[0];
                                int position = (int) params[1];

                                // Every non-collection list starts with the placeholder from
                                // getEmptyFilterTemplate at index 0, so 5 returned templates give
                                // a list of 6.
                                List<XEditFilterTemplate> mGenerals = new ArrayList<>();
                                mGenerals.add(XEditFilterTemplate.getEmptyFilterTemplate());
                                mGenerals.addAll(generalResources);
                                generals.put(category, mGenerals);
                                // The list reaches the adapter now only if its tab is the
                                // selected one; otherwise when its tab is clicked.
                                if (categoryAdapter.getSelectedCategoryId() == category.getId()) {
                                    adapter.update(mGenerals, false);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                XEditCategory category = (XEditCategory) params[0];
                                int position = (int) params[1];

                                // Fall back to the locally downloaded templates of this category
                                List<XEditFilterTemplate> mGenerals = new ArrayList<>();
                                mGenerals.add(XEditFilterTemplate.getEmptyFilterTemplate());
                                // Offline fallback: the placeholder plus the downloaded GENERAL
                                // templates whose category id matches this tab (all of them for id 0).
                                List<XEditFilterTemplate> localGenerals = XEditFilterTemplate.getDownloadedCaches();
                                for (XEditFilterTemplate local : localGenerals) {
                                    // Example: a downloaded GENERAL template with category id 3
                                    // joins the fallback list of tab 3 and also that of tab 0.
                                    if ((category.getId() == 0 || local.getCategoryId() == category.getId()) && local.getType() == XEditFilterTemplate.Type.GENERAL) {
                                        mGenerals.add(local);
                                    }
                                }
                                generals.put(category, mGenerals);
                                if (categoryAdapter.getSelectedCategoryId() == category.getId()) {
                                    adapter.update(mGenerals, false);
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Finds the first index in the adapter's current data whose fxId equals the selected id, then
     * scrolls there. The layout manager centres smooth scrolls.
     */
    private void updateSelectedTemplateStates() {
        String selectedTemplateId = adapter.getSelectedTemplateId();
        int mIndex = -1;
        for (XEditFilterTemplate g : adapter.getData()) {
            if (g.getFxId().equals(selectedTemplateId)) {
                mIndex = adapter.getData().indexOf(g);
                break;
            }
        }
        // mIndex stays -1 when no entry matches, so no scroll happens.
        if (mIndex >= 0 && mIndex < adapter.getData().size()) {
            if (firstScroll) {
                recyclerView.scrollToPosition(mIndex);
                firstScroll = false;
            } else {
                recyclerView.smoothScrollToPosition(mIndex);
            }
        }
    }
}
