/*
 * A horizontal picker with a row of category tabs above a row of style templates, a confirm button
 * and an empty panel for the favorites tab. Each constructor runs init, which inflates the layout,
 * wires both adapters and then calls queryStyles. queryStyles builds the tabs and requests each
 * category's templates asynchronously, caching every result in styles. Tab clicks swap a cached
 * list into the template row, and download and favorite events from the template adapter are
 * copied into every cached list so the tabs stay consistent. Taps and confirmation reach the host
 * through StyleTemplateViewListener.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XEditStyleTemplateSelectView extends LinearLayout {
    private Context context;
    private LinearLayout emptyView;
    private RecyclerView categoryRecyclerView;
    private XEditCategoryAdapter categoryAdapter;
    private RecyclerView recyclerView;
    private XEditFilterTemplateAdapter adapter;
    private ImageButton sureImageButton;
    private XEditStyleTemplateSelectView.StyleTemplateViewListener listener;
    /**
     * Stays true until the first successful scroll to the selected template, so that scroll jumps
     * at once and later ones animate.
     */
    private boolean firstScroll = true;
    /**
     * Tab order as built by queryStyles: id 0 first, id -1 (favorites) second, then the style
     * categories from XEditCategoryManager.
     */
    private List<XEditCategory> styleCategories = new ArrayList<>();
    /**
     * Per-category cache of template lists. queryStyles fills it with empty lists before any
     * response arrives, and the query callbacks replace them.
     */
    private HashMap<XEditCategory, List<XEditFilterTemplate>> styles = new HashMap<>();
    
    /**
     * Every constructor stores the context before init, because init inflates the layout and
     * builds the adapters with it.
     */
    public XEditStyleTemplateSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditStyleTemplateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    public XEditStyleTemplateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(StyleTemplateViewListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the id in the adapter and redraws the rows, then scrolls to that template if it is in
     * the list currently shown.
     */
    public void setSelectedStyleTemplateId(String styleTemplateId) {
        adapter.setSelectedTemplateId(styleTemplateId);
        adapter.notifyDataSetChanged();
        updateSelectedTemplateStates();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.xedit_style_template_select_layout, this);

        categoryRecyclerView = findViewById(R.id.xedit_style_template_select_category_rv);
        // Category tabs scroll horizontally with 15dp offsets on both sides of each tab.
        categoryRecyclerView.setLayoutManager(new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        categoryRecyclerView.setClipToPadding(true);
        categoryRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 15), 0, PixelUtil.dp2px(context, 15), 0));

        categoryAdapter = new XEditCategoryAdapter();
        categoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
            @Override
            public void onCategoryClick(XEditCategory category) {
                // Looks up the cached list for the clicked tab and returns without change if that
                // category has no entry.
                List<XEditFilterTemplate> styles = XEditStyleTemplateSelectView.this.styles.get(category);
                if (styles == null) {
                    return;
                }
                XEditStyleTemplateSelectView.this.adapter.update(styles, false);
                // Only the favorites tab can show the empty panel. For example, clicking it before
                // its query returns shows the panel, because the cache still holds the empty
                // placeholder list.
                XEditStyleTemplateSelectView.this.emptyView.setVisibility(category.getId() == -1 && styles.size() == 0 ? View.VISIBLE : View.GONE);
                // Scrolls to the selected template in the list just shown. If the template is
                // absent, nothing moves.
                updateSelectedTemplateStates();
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);

        recyclerView = findViewById(R.id.xedit_style_template_select_rv);
        XEditLinearLayoutManager layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Enabled for the smoothScrollToPosition calls made in updateSelectedTemplateStates.
        layoutManager.setSmoothScrollToCenter(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(true);
        recyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(context, 2), 0, PixelUtil.dp2px(context, 2), 0));

        adapter = new XEditFilterTemplateAdapter(context);
        adapter.setOnItemClickListener(new XEditFilterTemplateAdapter.OnItemClickListener() {
            @Override
            public void onFilterTemplateDownloaded(XEditFilterTemplate style) {
                // Each category's list holds its own template objects, so the download is matched
                // by fxId in every cached list and the match is refreshed. The break stops at the
                // first match within each list.
                Iterator<Map.Entry<XEditCategory, List<XEditFilterTemplate>>> iterator = styles.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<XEditCategory, List<XEditFilterTemplate>> next = iterator.next();
                    List<XEditFilterTemplate> list = next.getValue();
                    for (XEditFilterTemplate item : list) {
                        if (item.getFxId().equals(style.getFxId())) {
                            item.refreshDownloadState();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFilterTemplateClick(XEditFilterTemplate style) {
                // Forwards the tapped template to the host. It is dropped when no listener is set.
                if (XEditStyleTemplateSelectView.this.listener != null) {
                    XEditStyleTemplateSelectView.this.listener.onStyleTemplateSelected(style);
                }
            }

            @Override
            public void onFilterTemplateCollectStateChanged(XEditFilterTemplate style) {
                // The favorites list (id -1) gains or loses the template. Every other list only
                // copies the collected flag onto its matching entry.
                Iterator<Map.Entry<XEditCategory, List<XEditFilterTemplate>>> iterator = styles.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<XEditCategory, List<XEditFilterTemplate>> next = iterator.next();
                    XEditCategory category = next.getKey();
                    List<XEditFilterTemplate> list = next.getValue();
                    if (category.getId() == -1) {
                        if (style.isCollected()) {
                            boolean exist = false;
                            Iterator<XEditFilterTemplate> iterator1 = list.iterator();
                            while (iterator1.hasNext()) {
                                XEditFilterTemplate next1 = iterator1.next();
                                if (next1.getFxId().equals(style.getFxId())) {
                                    exist = true;
                                    break;
                                }
                            }
                            // Adds the template at the front only if no entry with the same fxId
                            // exists, so repeated events cause no duplicate. The row is redrawn
                            // and the empty panel hidden only while the favorites tab is selected.
                            if (!exist) {
                                list.add(0, style);
                                XEditStyleTemplateSelectView.this.styles.put(category, list);
                                if (XEditStyleTemplateSelectView.this.categoryAdapter.getSelectedCategoryId() == -1) {
                                    XEditStyleTemplateSelectView.this.adapter.notifyDataSetChanged();
                                    XEditStyleTemplateSelectView.this.emptyView.setVisibility(GONE);
                                }
                            }
                        } else {
                            // The index stays -1 when no entry matches, so the range check below
                            // skips the removal.
                            int index = -1;
                            for (XEditFilterTemplate item : list) {
                                if (item.getFxId().equals(style.getFxId())) {
                                    index = list.indexOf(item);
                                    break;
                                }
                            }
                            if (index >= 0 && index < list.size()) {
                                list.remove(index);
                                XEditStyleTemplateSelectView.this.styles.put(category, list);
                            }
                            // The favorites tab is redrawn even when nothing was removed, and the
                            // empty panel then follows the size of the adapter's current data.
                            if (XEditStyleTemplateSelectView.this.categoryAdapter.getSelectedCategoryId() == -1) {
                                XEditStyleTemplateSelectView.this.adapter.notifyDataSetChanged();
                                XEditStyleTemplateSelectView.this.emptyView.setVisibility(XEditStyleTemplateSelectView.this.adapter.getData().size() == 0 ? VISIBLE : GONE);
                            }
                        }
                    } else {
                        // Copies the new collected flag onto the first entry with the same fxId in
                        // this non-favorites list.
                        for (XEditFilterTemplate item : list) {
                            if (item.getFxId().equals(style.getFxId())) {
                                item.setCollected(style.isCollected());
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
                // The confirm button only reports completion. It passes no template, because
                // selection was already reported on each tap.
                if (listener != null) {
                    listener.onStyleTemplateSelectCompleted();
                }
            }
        });

        emptyView = findViewById(R.id.xedit_style_template_collection_empty_ll);

        // Runs last because its callbacks use adapter, categoryAdapter and emptyView, which must
        // already be assigned.
        queryStyles();
    }

    private void queryStyles() {
        // The ids 0 and -1 are fixed here and checked elsewhere: -1 marks favorites, and 0 takes
        // every cached template when offline.
        styleCategories.add(new XEditCategory(0, "所有", 1));
        styleCategories.add(new XEditCategory(-1, "收藏", 1));
        styleCategories.addAll(XEditCategoryManager.getInstance().getFilterCategories(XEditFilterTemplate.Type.STYLE));
        // Tab id 0 is the initial selection, so only its response fills the template row at first.
        categoryAdapter.setSelectedCategoryId(styleCategories.get(0).getId());
        categoryAdapter.update(styleCategories, false);

        for (XEditCategory category : styleCategories) {
            // Gives every tab a non-null list at once, so a click before its response shows an
            // empty row instead of returning early.
            styles.put(category, new ArrayList<>());
            int position = styleCategories.indexOf(category);
            if (category.getId() == -1) {
                // Favorites are requested as page 1 with size 10000 and cached as returned,
                // without the empty template that other tabs get.
                XEditServiceManager.getInstance().getService().queryMyCollectionFilters(XEditFilterTemplate.Type.STYLE, 1, 10000, new XEditBaseApiCallBack<List<XEditFilterTemplate>>(category) {
                    @Override
                    public void onSuccess(List<XEditFilterTemplate> list) {
                        // Recovers the category passed to the callback constructor, since the loop
                        // variable is not read inside the callback.
                        XEditCategory category = (XEditCategory) params[0];
                        styles.put(category, list);
                        // The response is shown only if the favorites tab is still selected when
                        // it arrives.
                        if (categoryAdapter.getSelectedCategoryId() == -1) {
                            adapter.update(list, false);
                            emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError e) {
                        
                    }
                });
            } else {
                // Every other tab, including id 0, is requested by its category id with the same
                // page and size.
                XEditServiceManager.getInstance().getService().queryFilters(XEditFilterTemplate.Type.STYLE, 1, 10000, category.getId(), new XEditBaseApiCallBack<List<XEditFilterTemplate>>(category, position) {
                    @Override
                    public void onSuccess(List<XEditFilterTemplate> list) {
                        XEditCategory category = (XEditCategory) params[0];
                        int position = (int) params[1];
                        List<XEditFilterTemplate> styles = new ArrayList<>();
                        // The empty template goes at position 0, ahead of the results. For
                        // example, a response of 3 templates is cached as a list of 4.
                        styles.add(XEditFilterTemplate.getEmptyFilterTemplate());
                        styles.addAll(list);
                        XEditStyleTemplateSelectView.this.styles.put(category, styles);
                        // The list fills the template row directly only while its tab is
                        // selected. Otherwise it is shown when its tab is clicked.
                        if (categoryAdapter.getSelectedCategoryId() == category.getId()) {
                            // 第一个为默认展开，直接更新数据即可
                            adapter.update(styles, false);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError e) {
                        // On failure the tab is rebuilt from locally downloaded templates instead
                        // of being left empty.
                        XEditCategory category = (XEditCategory) params[0];
                        int position = (int) params[1];

                        List<XEditFilterTemplate> styles = new ArrayList<>();
                        styles.add(XEditFilterTemplate.getEmptyFilterTemplate());
                        // Offline fallback: keep only downloaded templates of this category (all
                        // of them for id 0) and of type STYLE, after the empty template.
                        List<XEditFilterTemplate> caches = XEditFilterTemplate.getDownloadedCaches();
                        for (XEditFilterTemplate cache : caches) {
                            if ((category.getId() == 0 || cache.getCategoryId() == category.getId()) && cache.getType() == XEditFilterTemplate.Type.STYLE) {
                                styles.add(cache);
                            }
                        }

                        XEditStyleTemplateSelectView.this.styles.put(category, styles);
                        // As in onSuccess, the template row changes only if this tab is selected
                        // when the callback runs.
                        if (categoryAdapter.getSelectedCategoryId() == category.getId()) {
                            adapter.update(styles, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Finds the selected id in the adapter's current data by fxId and scrolls there. The first
     * scroll is instant and the rest are animated.
     */
    private void updateSelectedTemplateStates() {
        String selectedTemplateId = this.adapter.getSelectedTemplateId();
        int position = -1;
        for (XEditFilterTemplate template : this.adapter.getData()) {
            if (template.getFxId().equals(selectedTemplateId)) {
                position = this.adapter.getData().indexOf(template);
                break;
            }
        }
        // When no match is found the position stays -1, so nothing scrolls and firstScroll keeps
        // its value for the next successful match.
        if (position >= 0 && position < this.adapter.getData().size()) {
            if (this.firstScroll) {
                this.recyclerView.scrollToPosition(position);
                this.firstScroll = false;
            } else {
                this.recyclerView.smoothScrollToPosition(position);
            }
        }
    }
    
    /**
     * onStyleTemplateSelected fires for each template tap. onStyleTemplateSelectCompleted fires
     * when the confirm button is pressed.
     */
    public interface StyleTemplateViewListener {
        void onStyleTemplateSelected(XEditFilterTemplate template);

        void onStyleTemplateSelectCompleted();
    }
}
