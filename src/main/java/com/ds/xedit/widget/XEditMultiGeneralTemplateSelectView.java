/*
 * Builds a picker for general filter templates made of two horizontal lists: a strip of category
 * tabs and, below it, the templates of the chosen tab. At start-up it sets up three fixed tabs
 * (ids -2, 0, -1) plus the categories from XEditCategoryManager, then fills the map generals with
 * one template list per tab. Some lists come from service calls and the id -2 list is built from
 * the ids the host passes in. Tab clicks swap the adapter's data from that map. Template clicks,
 * the apply-all text and the confirm button are passed on to the host's listener. Download and
 * collect events are copied into every cached list so all tabs agree.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCategoryAdapter;
import com.ds.xedit.ui.adapter.XEditMultiFilterTemplateAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditCategoryManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Works on the main thread: service callbacks and click handlers both read and write generals and
 * the two adapters without any locking.
 */
public class XEditMultiGeneralTemplateSelectView extends LinearLayout {

    /**
     * Callbacks raised by the picker; every call site checks for a null listener, so none of them
     * fire until setListener is called.
     */
    public interface MultiGeneralTemplateViewListener {
        void onGeneralTemplateApplyAllClicked();

        void onGeneralTemplateSelectCompleted();

        void onGeneralTemplateSelected(XEditFilterTemplate templatePojo);

        void onGeneralTemplateUnselected(XEditFilterTemplate templatePojo);
    }

    public void setListener(MultiGeneralTemplateViewListener listener) {
        this.listener = listener;
    }

    private Context context;
    private MultiGeneralTemplateViewListener listener;
    private RecyclerView categoryRecyclerView, recyclerView;
    private XEditMultiFilterTemplateAdapter adapter;
    private LinearLayout emptyView;
    private ImageButton sureImageButton;
    private XEditCategoryAdapter categoryAdapter;
    /**
     * Tab order matters: index 0 is id -2, index 1 is id 0 and index 2 is id -1. These come first
     * and the server categories follow, and the code reaches tabs 0 and 1 by position.
     */
    private List<XEditCategory> generalCategories = new ArrayList<>();
    /**
     * Holds one list per tab, used as the adapter's data source. queryGenerals stores an empty
     * list for every tab first, and service replies later replace those lists.
     */
    private HashMap<XEditCategory, List<XEditFilterTemplate>> generals = new HashMap<>();
    private TextView emptyTextView, applyAllTextView;

    public XEditMultiGeneralTemplateSelectView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public XEditMultiGeneralTemplateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public XEditMultiGeneralTemplateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    /**
     * Builds the id -2 list by keeping the entries of the id 0 list whose fxId is in templateIds,
     * in the id 0 list's order. For example, with ids a and b and an id 0 list of a, b, c, the
     * stored list becomes the empty template, a, b, which has size 3, so the empty view hides.
     */
    public void setSelectedGeneralTemplateIds(List<String> templateIds) {
        List<XEditFilterTemplate> selectedTemplates = new ArrayList<>();
        // Reads tab index 1, the id 0 tab. Until its reply arrives this is the empty list from
        // queryGenerals, so no template matches yet.
        List<XEditFilterTemplate> pojo = generals.get(generalCategories.get(1));
        if (pojo != null) {
            for (XEditFilterTemplate templatePojo : pojo) {
                if (templateIds.contains(templatePojo.getFxId())) {
                    selectedTemplates.add(templatePojo);
                }
            }

            // Stores the same list object that the next step may prepend to, so the stored id -2
            // list also gets the leading empty template.
            generals.put(generalCategories.get(0), selectedTemplates);
        }

        // The empty template is added only when something matched. An empty selection stays at
        // size 0, which lets the empty view show.
        if (selectedTemplates.size() > 0) {
            selectedTemplates.add(0, XEditFilterTemplate.getEmptyFilterTemplate());
        }

        adapter.setSelectedTemplateIds(templateIds);
        // When the id -2 tab is on screen its data is replaced. Any other tab keeps its data and
        // is only redrawn so the new selected ids are marked.
        if (categoryAdapter.getSelectedCategoryId() == -2) {
            adapter.update(selectedTemplates, false);
            emptyView.setVisibility(selectedTemplates.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the views in the inflated layout and wires them. It ends with queryGenerals, which
     * needs categoryAdapter, adapter and emptyView, so it must stay last.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_general_template_select_layout, this);
        applyAllTextView = findViewById(R.id.xedit_general_template_select_apply_all_tv);
        applyAllTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onGeneralTemplateApplyAllClicked();
                }
            }
        });
        categoryRecyclerView = findViewById(R.id.xedit_general_template_select_category_rv);
        XEditLinearLayoutManager categoryLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryRecyclerView.setClipToPadding(true);
        // Gives each category tab 15dp of left and right offset; the template strip below uses
        // 2dp.
        XEditBaseItemOffsetDecoration itemOffsetDecoration1 = new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 15f), 0, PixelUtil.dp2px(context, 15f), 0);
        categoryRecyclerView.addItemDecoration(itemOffsetDecoration1);
        categoryAdapter = new XEditCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                // Returns early without changing anything when no list is stored for the tab, for
                // example if a service reply stored null.
                List<XEditFilterTemplate> filterTemplates = generals.get(category);
                if (filterTemplates == null) {
                    return;
                }

                adapter.update(filterTemplates, false);
                // Only the two local tabs set the empty-state text. Other tabs leave the text
                // alone, and the next line keeps the view hidden for them anyway.
                if (category.getId() == -2) {
                    emptyTextView.setText("未添加任何特效");
                } else if (category.getId() == -1) {
                    emptyTextView.setText("暂无收藏");
                }
                // The empty view appears only for ids -1 and -2 with no templates. A server
                // category with an empty list just shows an empty strip.
                emptyView.setVisibility((category.getId() == -1 || category.getId() == -2) && filterTemplates.size() == 0 ? View.VISIBLE : View.GONE);
                // Apply-all is offered only on the id -2 tab.
                applyAllTextView.setVisibility(category.getId() == -2 ? View.VISIBLE : View.GONE);
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);
        recyclerView = findViewById(R.id.xedit_general_template_select_rv);
        XEditLinearLayoutManager layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(true);
        XEditBaseItemOffsetDecoration itemOffsetDecoration = new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2f), 0, PixelUtil.dp2px(context, 2f), 0);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        adapter = new XEditMultiFilterTemplateAdapter(context);
        // Bridges adapter events: select and unselect go to the host, while download and collect
        // changes are written back into the cached lists.
        adapter.setOnItemClickListener(new XEditMultiFilterTemplateAdapter.OnItemClickListener() {
            @Override
            public void onFilterTemplateClick(XEditFilterTemplate templatePojo) {
                if (listener != null) {
                    listener.onGeneralTemplateSelected(templatePojo);
                }
            }

            @Override
            public void onFilterTemplateUnClick(XEditFilterTemplate templatePojo) {
                if (listener != null) {
                    listener.onGeneralTemplateUnselected(templatePojo);
                }
            }

            @Override
            public void onFilterTemplateDownloaded(XEditFilterTemplate templatePojo) {
                // Scans every tab's list and refreshes the first entry with the same fxId in each.
                // An entry can appear in several tabs, so each tab's copy needs the new state.
                for (HashMap.Entry<XEditCategory, List<XEditFilterTemplate>> entry : generals.entrySet()) {
                    List<XEditFilterTemplate> filterTemplates = entry.getValue();
                    for (XEditFilterTemplate templatePojo1 : filterTemplates) {
                        if (templatePojo1.getFxId().equals(templatePojo.getFxId())) {
                            templatePojo1.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFilterTemplateCollectStateChanged(XEditFilterTemplate templatePojo) {
                // The id -1 tab gains or loses the template itself. Every other tab only has the
                // collected flag of its matching entry updated.
                for (HashMap.Entry<XEditCategory, List<XEditFilterTemplate>> entry : generals.entrySet()) {
                    XEditCategory category = entry.getKey();
                    List<XEditFilterTemplate> filterTemplates = entry.getValue();
                    if (category.getId() == -1) {
                        if (templatePojo.isCollected()) {
                            boolean isExist = false;

                            for (XEditFilterTemplate template : filterTemplates) {
                                if (template.getFxId().equals(templatePojo.getFxId())) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {
                                // Newly collected templates go to the front of the id -1 list. If
                                // that tab is showing, the strip redraws and the empty view hides,
                                // since the list now has at least one entry.
                                filterTemplates.add(0, templatePojo);
                                generals.put(category, filterTemplates);

                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // An index of -1 means no entry matched, which the bounds check below
                            // turns into a no-op.
                            int index = -1;
                            for (XEditFilterTemplate template : filterTemplates) {
                                if (template.getFxId().equals(templatePojo.getFxId())) {
                                    index = filterTemplates.indexOf(template);
                                    break;
                                }
                            }

                            if (index >= 0 && index < filterTemplates.size()) {
                                filterTemplates.remove(index);
                                generals.put(category, filterTemplates);
                            }

                            // Checks emptiness against the adapter's data after removal, so
                            // removing the last favourite while that tab is showing brings back
                            // the empty view.
                            if (categoryAdapter.getSelectedCategoryId() == -1) {
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        for (XEditFilterTemplate template : filterTemplates) {
                            if (template.getFxId().equals(templatePojo.getFxId())) {
                                template.setCollected(templatePojo.isCollected());
                                break;
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The confirm button only tells the host that selection is done and reads no selection
        // state itself.
        sureImageButton = findViewById(R.id.xedit_general_template_select_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onGeneralTemplateSelectCompleted();
                }
            }
        });
        // These views are looked up after the adapter listeners are set. Those listeners only read
        // them later, when they fire.
        emptyView = findViewById(R.id.xedit_general_template_collection_empty_ll);
        emptyTextView = findViewById(R.id.xedit_general_template_collection_empty_tv);

        // Starts the tab setup and loading of every tab's templates.
        queryGenerals();
    }

    /**
     * Fills the tab list, marks id 0 as selected, then issues one request per tab except id -2.
     * Replies can arrive in any order, and each one stores its own list in generals.
     */
    private void queryGenerals() {
        generalCategories.add(new XEditCategory(-2, "已添加", 1));
        generalCategories.add(new XEditCategory(0, "所有", 1));
        generalCategories.add(new XEditCategory(-1, "收藏", 1));
        generalCategories.addAll(XEditCategoryManager.getInstance().getFilterCategories(XEditFilterTemplate.Type.GENERAL));
        // Selects the tab at index 1 (id 0). This matches the index check in the queryFilters
        // replies, which lets only this tab's reply fill the visible strip at start-up.
        categoryAdapter.setSelectedCategoryId(generalCategories.get(1).getId());
        categoryAdapter.update(generalCategories, false);

        for (XEditCategory category : generalCategories) {
            // Every tab, including id -2, gets an empty placeholder list first, so tab clicks
            // before any reply show an empty strip rather than doing nothing.
            generals.put(category, new ArrayList<>());

            // The id -2 list is built locally by setSelectedGeneralTemplateIds, so it is not loaded.
            if (category.getId() == -2) {
                continue;
            }

            // Uses the tab's position in generalCategories, not its id, to decide later whether
            // the reply belongs to the first-shown tab.
            int index = generalCategories.indexOf(category);

            if (category.getId() == -1) {
                // Loads favourites with the category passed in the callback's params, so onSuccess
                // reads it back as params[0].
                XEditServiceManager.getInstance().getService().queryMyCollectionFilters(XEditFilterTemplate.Type.GENERAL, 1, 10000, new XEditBaseApiCallBack<List<XEditFilterTemplate>>(category) {
                    @Override
                    public void onSuccess(List<XEditFilterTemplate> response) {
                        XEditCategory category = (XEditCategory) params[0];

                        generals.put(category, response);
                        // The reply always replaces the stored list but touches the strip only
                        // while the id -1 tab is selected. A failure leaves the empty placeholder
                        // in place.
                        if (categoryAdapter.getSelectedCategoryId() == -1) {
                            adapter.update(response, false);
                            emptyView.setVisibility(response.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError xEditApiError) {
                    }
                });
            } else {
                // Every category except -1 and -2 loads through queryFilters with its own id. The index
                // goes along so the reply can tell whether it belongs to the category shown first.
                XEditServiceManager.getInstance().getService().queryFilters(XEditFilterTemplate.Type.GENERAL, 1, 10000, category.getId(), new XEditBaseApiCallBack<List<XEditFilterTemplate>>(category, index) {
                    @Override
                    public void onSuccess(List<XEditFilterTemplate> response) {
                        XEditCategory category = (XEditCategory) params[0];
                        int index = (int) params[1];

                        generals.put(category, response);

                        // Index 1 is the category selected at start-up, so only its reply updates
                        // the visible strip, and only while it is still selected.
                        if (index == 1 && categoryAdapter.getSelectedCategoryId() == category.getId()) {
                            adapter.update(response, false);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError xEditApiError) {
                        XEditCategory category = (XEditCategory) params[0];
                        int index = (int) params[1];

                        // The fallback list is built fresh from the downloaded cache, so for id 0
                        // it holds every downloaded general template.
                        List<XEditFilterTemplate> filterTemplates = new ArrayList<>();
                        // When the request fails, the category falls back to downloaded GENERAL
                        // templates whose category id matches (all of them for id 0), so offline
                        // users still see what they have.
                        for (XEditFilterTemplate templatePojo : XEditFilterTemplate.getDownloadedCaches()) {
                            if ((category.getId() == 0 || templatePojo.getCategoryId() == category.getId()) && templatePojo.getType() == XEditFilterTemplate.Type.GENERAL) {
                                filterTemplates.add(templatePojo);
                            }
                        }

                        // The fallback replaces the placeholder, so later tab clicks and
                        // setSelectedGeneralTemplateIds see the cached templates.
                        generals.put(category, filterTemplates);

                        // Uses the same rule as onSuccess: only the index 1 tab, and only while it
                        // is still selected, refreshes the strip.
                        if (index == 1 && categoryAdapter.getSelectedCategoryId() == category.getId()) {
                            adapter.update(filterTemplates, false);
                        }
                    }
                });
            }
        }
    }
}
