/*
 * Shows a row of style categories above a list of style filter templates and lets the user pick
 * several templates, passing each pick, unpick, apply-all and confirm tap to a
 * MultiStyleTemplateViewListener. Construction inflates the layout, sets up both RecyclerViews and
 * then calls queryStyles. queryStyles fills styleCategories with three fixed tabs (ids -2, 0, -1)
 * followed by the managed style categories, and starts one async load per tab into the shared
 * styles map. Tapping a category shows that tab's list from styles. The id -2 list is built only
 * by setSelectedStyleTemplateIds, by filtering the id 0 list, so it comes out empty until the id 0
 * templates have loaded or fallen back to cache.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import java.util.Map;

public class XEditMultiStyleTemplateSelectView extends LinearLayout {

    /**
     * 回调监听内部view事件
     */
    public interface MultiStyleTemplateViewListener {
        /**
         * 点击应用全部效果
         */
        void onStyleTemplateApplyAllClicked();

        /**
         * 点击选择style添加效果
         * @param filterTemplate
         */
        void onStyleTemplateSelected(XEditFilterTemplate filterTemplate);

        /**
         * 点击取消选择style删除效果
         * @param filterTemplate
         */
        void onStyleTemplateUnselected(XEditFilterTemplate filterTemplate);

        /**
         * 点击确定
         */
        void onStyleTemplateSelectCompleted();
    }

    private Context context;
    /**
     * May stay null. Every forwarding click checks for null, so events are dropped until
     * setListener is called.
     */
    private MultiStyleTemplateViewListener listener;
    private RecyclerView categoryRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView emptyTextView;
    private TextView applyAllTextView;
    private ImageButton sureImageButton; //确定按钮
    private XEditMultiFilterTemplateAdapter adapter;
    private XEditCategoryAdapter categoryAdapter;
    /**
     * Tab order is fixed by queryStyles: index 0 is 已添加 (id -2), index 1 is 所有 (id 0), index 2 is
     * 收藏 (id -1), then the managed categories. setSelectedStyleTemplateIds depends on indexes 0
     * and 1 holding these tabs.
     */
    private List<XEditCategory> styleCategories = new ArrayList<>();
    /**
     * Template list per tab, keyed by XEditCategory through its equals and hashCode. queryStyles
     * gives each tab an empty list, which is replaced when its load succeeds or falls back, so
     * lookups only return null for a category that queryStyles did not add.
     */
    private HashMap<XEditCategory, List<XEditFilterTemplate>> styles = new HashMap<>();

    public XEditMultiStyleTemplateSelectView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public XEditMultiStyleTemplateSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public XEditMultiStyleTemplateSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    public void setListener(MultiStyleTemplateViewListener listener) {
        this.listener = listener;
    }

    /**
     * 从所有的style模板中选取已经选择好的style模板
     * @param selectedStyleTemplateIds
     */
    public void setSelectedStyleTemplateIds(List<String> selectedStyleTemplateIds) {

        // “已添加”table中的style
        List<XEditFilterTemplate> updateList = new ArrayList<>();

        // Matches against the 所有 tab (index 1, id 0), so only templates already loaded there can
        // show up in 已添加. Before that load arrives this is the empty list queryStyles put in, so
        // the result is empty.
        List<XEditFilterTemplate> selectedTabTemplates = styles.get(styleCategories.get(1));
        if(selectedTabTemplates != null) {
            for (XEditFilterTemplate filterTemplate : selectedTabTemplates) {
                if (selectedStyleTemplateIds.contains(filterTemplate.getFxId())) {
                    updateList.add(filterTemplate);
                }
            }

            // Stores the same list object under 已添加 (index 0), so the entry inserted on the next
            // line also lands in the stored list. Example: ids [a, c] against 所有 [a, b, c] stores
            // [a, c], which then becomes [empty template, a, c].
            styles.put(styleCategories.get(0), updateList);
        }

        // The empty filter template goes to the front only when at least one template matched, so
        // an empty selection keeps size 0 and turns on the empty view below.
        if(updateList.size() > 0) updateList.add(0, XEditFilterTemplate.getEmptyFilterTemplate());
        this.adapter.setSelectedTemplateIds(selectedStyleTemplateIds);

        // While 已添加 is showing, its data is swapped in and the empty view toggled. On any other
        // tab the list is unchanged, so a refresh only rebinds its items against the new selected
        // ids.
        if(categoryAdapter.getSelectedCategoryId() == -2) {
            adapter.update(updateList, false);
            emptyView.setVisibility(updateList.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void init() {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.xedit_style_template_select_layout, this);

        applyAllTextView = findViewById(R.id.xedit_style_template_select_apply_all_tv);
        applyAllTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onStyleTemplateApplyAllClicked();
                }
            }
        });

        categoryRecyclerView = findViewById(R.id.xedit_style_template_select_category_rv);
        categoryRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        categoryRecyclerView.setClipToPadding(true);
        categoryRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 15), 0, PixelUtil.dp2px(context, 15), 0));
        categoryAdapter = new XEditCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {

                // This local list shadows the field of the same name, which is reached through the
                // outer-class reference.
                List<XEditFilterTemplate> styles = XEditMultiStyleTemplateSelectView.this.styles.get(category);
                if (styles == null) return;

                adapter.update(styles, false);

                // Only the two locally built tabs get empty-state text. For any other tab the
                // empty view is hidden whatever the list size, so the text is never seen there.
                if(category.getId() == -2) {
                    emptyTextView.setText("未添加任何滤镜");
                }else if(category.getId() == -1) {
                    emptyTextView.setText("暂无收藏");
                }

                emptyView.setVisibility(((category.getId() == -1) || (category.getId() == -2)) && styles.size() == 0 ?View.VISIBLE:View.GONE);

                // Apply-all is visible only on the 已添加 tab.
                applyAllTextView.setVisibility(category.getId() == -2?View.VISIBLE:View.GONE);
            }
        });

        categoryRecyclerView.setAdapter(categoryAdapter);

        recyclerView = findViewById(R.id.xedit_style_template_select_rv);
        XEditLinearLayoutManager linearLayoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setClipToPadding(true);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2), 0, PixelUtil.dp2px(context, 2), 0));
        adapter = new XEditMultiFilterTemplateAdapter(context);
        adapter.setOnItemClickListener(new XEditMultiFilterTemplateAdapter.OnItemClickListener() {
            @Override
            public void onFilterTemplateDownloaded(XEditFilterTemplate filterTemplate) {
                // Each tab list is scanned, and its first template with the same fxId refreshes
                // its download state. The break ends only the scan of the current list, so matches
                // in other tabs are still refreshed.
                for (Map.Entry<XEditCategory, List<XEditFilterTemplate>> entry: styles.entrySet()) {
                    List<XEditFilterTemplate> templates = entry.getValue();
                    for (XEditFilterTemplate template: templates) {
                       if (template.getFxId().equals(filterTemplate.getFxId())) {
                           template.refreshDownloadState();
                           break;
                       }
                    }
                }
            }

            @Override
            public void onFilterTemplateClick(XEditFilterTemplate filterTemplate) {
                if (listener != null) {
                    listener.onStyleTemplateSelected(filterTemplate);
                }
            }

            @Override
            public void onFilterTemplateUnClick(XEditFilterTemplate filterTemplate) {
                if (listener != null) {
                    listener.onStyleTemplateUnselected(filterTemplate);
                }
            }

            @Override
            public void onFilterTemplateCollectStateChanged(XEditFilterTemplate filterTemplate) {

                // Keeps collected state in step across tabs: the 收藏 list (id -1) gains or loses
                // the template, while every other list only copies the flag onto its first
                // template with the same fxId. Calling put with a key that is already present
                // replaces the value without a structural change, so it does not disturb the
                // entrySet iteration.
                for (Map.Entry<XEditCategory, List<XEditFilterTemplate>> entry:
                        styles.entrySet()) {
                    XEditCategory category = entry.getKey();
                    List<XEditFilterTemplate> templates = entry.getValue();
                    if (category.getId() == -1) { //收藏的数据
                        // A newly collected template goes to the front, and only if no template
                        // with the same fxId is already there, so repeated events add no
                        // duplicates.
                        if (filterTemplate.isCollected()) {
                            boolean alreadyExist = false;
                            for (XEditFilterTemplate filterTemplate1: templates) {
                                if (filterTemplate1.getFxId().equals(filterTemplate.getFxId())) {
                                    alreadyExist = true;
                                    break;
                                }
                            }

                            if (!alreadyExist) {
                                templates.add(0, filterTemplate);
                                styles.put(category, templates);
                                // The list and empty view are refreshed only while 收藏 is the
                                // selected tab. Adding an item always makes the list non-empty.
                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // index stays -1 when the template is not in 收藏, and then nothing is
                            // removed.
                            int index = -1;
                            for (XEditFilterTemplate filterTemplate1: templates) {
                                if (filterTemplate1.getFxId().equals(filterTemplate.getFxId())) {
                                    index = templates.indexOf(filterTemplate1);
                                    break;
                                }
                            }
                            if (index >= 0 && index < templates.size()) {
                                templates.remove(index);
                                styles.put(category, templates);
                            }

                            if (categoryAdapter.getSelectedCategoryId() == -1) {
                                adapter.notifyDataSetChanged();
                                // The empty state is read from the adapter's data, that is, from
                                // what is currently displayed.
                                emptyView.setVisibility(adapter.getData().size() == 0 ?
                                        View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        for (XEditFilterTemplate filterTemplate1: templates) {
                            if (filterTemplate1.getFxId().equals(filterTemplate.getFxId())) {
                                filterTemplate1.setCollected(filterTemplate.isCollected());
                                break;
                            }
                        }
                    }
                }

            }

        });
        recyclerView.setAdapter(adapter);

        sureImageButton = findViewById(R.id.xedit_style_template_select_sure_ib);
        sureImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onStyleTemplateSelectCompleted();
                }
            }
        });

        emptyView = findViewById(R.id.xedit_style_template_collection_empty_ll);
        emptyTextView = findViewById(R.id.xedit_style_template_collection_empty_tv);

        // Must run last: it uses categoryAdapter and adapter, and its callbacks set emptyView's
        // visibility, so all of them must already be assigned.
        queryStyles();
    }

    /**
     * 查询style 模板
     */
    private void queryStyles() {

        // “已添加”table 和 “所有”、“收藏” 都默认选中 “所有”的效果

        styleCategories.add(new XEditCategory(-2, "已添加", 1));
        styleCategories.add(new XEditCategory(0, "所有", 1));
        styleCategories.add(new XEditCategory(-1, "收藏", 1));
        // Managed style categories follow the three fixed tabs, so their positions start at index
        // 3.
        styleCategories.addAll(XEditCategoryManager.getInstance().getFilterCategories(XEditFilterTemplate.Type.STYLE));

        // 所有 is selected by default, which is why only its load callback displays data as soon as
        // it arrives.
        categoryAdapter.setSelectedCategoryId(styleCategories.get(1).getId());
        categoryAdapter.update(styleCategories, false);

        for (XEditCategory category: styleCategories) {
            // Every tab gets an empty list before any request, so a tab tapped before its load
            // finishes shows nothing instead of being skipped by the null check.
            styles.put(category, new ArrayList<XEditFilterTemplate>());
            // The id -2 list is built locally by setSelectedStyleTemplateIds, so it is not loaded.
            if (category.getId() == -2) {
                continue;
            }
            // Position in styleCategories, passed through the callback so the response can
            // recognise the 所有 tab (index 1).
            int categoryIndex = styleCategories.indexOf(category);
            if (category.getId() == -1) {
                // Favorites are requested as page 1 with a page size of 10000. The callback
                // carries the category in params[0].
                XEditServiceManager.getInstance().getService().queryMyCollectionFilters(
                        XEditFilterTemplate.Type.STYLE,
                        1,
                        10000,
                        new XEditBaseApiCallBack<List<XEditFilterTemplate>>(category) {
                            @Override
                            public void onSuccess(List<XEditFilterTemplate> data) {
                                // The category is read back from params rather than from the loop
                                // variable.
                                XEditCategory category = (XEditCategory)params[0];
                                styles.put(category, data);
                                // The data is shown only if 收藏 is selected when the response
                                // arrives. Otherwise it waits in styles for a tab click.
                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.update(data, false);
                                    emptyView.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError error) {

                            }
                        }
                );

            } else {
                // Every other category, 所有 included, is queried by its own id, which for 所有 is 0.
                XEditServiceManager.getInstance().getService().queryFilters(
                        XEditFilterTemplate.Type.STYLE,
                        1, 10000,
                        category.getId(),
                        new XEditBaseApiCallBack<List<XEditFilterTemplate>>(category, categoryIndex) {
                            @Override
                            public void onSuccess(List<XEditFilterTemplate> data) {
                                XEditCategory category = (XEditCategory)params[0];
                                int categoryIndex = (int)params[1];

                                styles.put(category, data);
                                // Only the default "所有" tab is displayed on arrival, and only
                                // while it is still selected. Other categories show once their
                                // tab is clicked.
                                if (categoryIndex == 1 && categoryAdapter.getSelectedCategoryId() == category.getId()) {
                                    adapter.update(data, false);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                // On failure, the fallback uses downloaded cached style templates
                                // with this category's id. For "所有" (id 0), every cached style
                                // template is kept.
                                XEditCategory category = (XEditCategory)params[0];
                                int categoryIndex = (int)params[1];

                                List<XEditFilterTemplate> filterTemplates = new ArrayList<>();
                                // Example: cached style templates with category ids 3, 3 and 5
                                // give two templates for category 3 and all three for 所有. Cached
                                // templates of any other type are dropped.
                                List<XEditFilterTemplate> downloadedCaches = XEditFilterTemplate.getDownloadedCaches();
                                for (XEditFilterTemplate filterTemplate: downloadedCaches) {
                                    if ((category.getId() == 0 || filterTemplate.getCategoryId() == category.getId()) && filterTemplate.getType() == XEditFilterTemplate.Type.STYLE) {
                                        filterTemplates.add(filterTemplate);
                                    }
                                }
                                // The fallback list replaces the empty list, so a later tab click
                                // shows the cached templates.
                                styles.put(category, filterTemplates);
                                if (categoryIndex == 1 && categoryAdapter.getSelectedCategoryId() == category.getId()) {
                                    adapter.update(filterTemplates, false);
                                }
                            }
                        }
                );
            }
        }
    }

}
