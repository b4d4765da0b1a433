/*
 * Sticker picker made of a horizontal category strip above a five-column sticker grid. On
 * construction it builds the category list and requests stickers for each category. The results
 * are kept in a map keyed by category object, and only the list of the currently selected category
 * is pushed into the grid. Category clicks swap which cached list the grid shows. Callbacks from
 * the grid adapter copy download and collection changes into every cached list and hand sticker
 * selection, local-add and confirm actions to the registered listener.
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
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditCategoryAdapter;
import com.ds.xedit.ui.adapter.XEditStickerTemplateAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditCategoryManager;
import com.ds.xedit.utils.XEditGridLayoutManager;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XEditStickerSelectView extends LinearLayout {
    /**
     * May stay null; every callback checks it before forwarding.
     */
    private StickerSelectViewListener listener;
    private Context context;
    /**
     * The first scroll to the selected sticker jumps straight there, and later ones animate.
     */
    private boolean firstScroll = true;
    private RecyclerView categoryRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ImageButton sureImageButton;

    private XEditStickerTemplateAdapter adapter;
    private XEditCategoryAdapter categoryAdapter;
    /**
     * Id of the category whose list the grid shows; query callbacks compare against it to decide
     * whether to refresh the grid. The local-add id -2 is never stored here.
     */
    private long currentCategoryId = -1;
    private List<XEditCategory> stickerCategories = new ArrayList<>();
    /**
     * Filled by queryStickers with one entry per category instance in stickerCategories;
     * category-click lookups use the objects passed back by the category adapter.
     */
    private HashMap<XEditCategory, List<XEditStickerTemplate>> stickers = new HashMap<>();


    public XEditStickerSelectView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XEditStickerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XEditStickerSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(StickerSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the id in the adapter, redraws the grid, then scrolls to that sticker only if it is in
     * the grid's current list.
     */
    public void setSelectedStickerTemplateId(String stickerTemplateId) {
        adapter.setSelectedTemplateId(stickerTemplateId);
        adapter.notifyDataSetChanged();
        updateSelectedTemplateStates();
    }

    public interface StickerSelectViewListener {
        void onStickerSelected(XEditStickerTemplate template);

        void onStickerSelectedCompleted();

        void onStickerAddLocalClicked();
    }

    /**
     * Setup order: inflate, category strip, sticker grid, empty view, confirm button, and finally
     * queryStickers. Queries go last because their callbacks use the adapter and emptyView
     * assigned above.
     */
    private void init() {
        // 绘制界面
        LayoutInflater.from(context).inflate(R.layout.xedit_sticker_select_layout, this);
        // 设置贴纸种类
        {
            categoryRecyclerView = findViewById(R.id.xedit_sticker_select_category_rv);
            // 界面设置
            XEditLinearLayoutManager layoutManager = new XEditLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            categoryRecyclerView.setLayoutManager(layoutManager);
            categoryRecyclerView.setClipToPadding(true);
            int categorySpacing = PixelUtil.dp2px(context, 15);
            XEditBaseItemOffsetDecoration categoryItemDecoration = new XEditBaseItemOffsetDecoration(categorySpacing, 0, categorySpacing, 0);
            categoryRecyclerView.addItemDecoration(categoryItemDecoration);
            categoryAdapter = new XEditCategoryAdapter();
            categoryAdapter.setOnItemClickListener(new XEditCategoryAdapter.OnItemClickListener() {
                @Override
                public void onCategoryClick(XEditCategory category) {
                    // 本地添加需要与其它不同的处理
                    if (category.getId() == -2) {
                        categoryAdapter.setSelectedCategoryId(currentCategoryId);
                        categoryAdapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onStickerAddLocalClicked();
                        }
                    } else {
                        // 其它做统一处理
                        currentCategoryId = category.getId();
                        List<XEditStickerTemplate> templates = stickers.get(category);
                        // queryStickers puts a list for every category, so null only occurs for a
                        // category that was never registered; the click is then ignored.
                        if (templates == null) return;
                        adapter.update(templates, false);
                        // The empty placeholder is shown only for the collection tab (id -1) when
                        // it has no stickers.
                        emptyView.setVisibility(category.getId() == -1 && templates.size() == 0 ? View.VISIBLE : View.GONE);
                        updateSelectedTemplateStates();
                    }
                }
            });
            categoryRecyclerView.setAdapter(categoryAdapter);
        }

        // 设置贴纸列表
        {
            // 列表界面
            recyclerView = findViewById(R.id.xedit_sticker_select_rv);
            // 界面设置
            XEditGridLayoutManager layoutManager = new XEditGridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
            // The grid scrolls its target item towards the centre when scrolled smoothly, which
            // the later selection scrolls rely on.
            layoutManager.setSmoothScrollToCenter(true);
            recyclerView.setLayoutManager(layoutManager);
            int spacing = PixelUtil.dp2px(context, 5);
            XEditBaseItemOffsetDecoration itemDecoration = new XEditBaseItemOffsetDecoration(spacing);
            recyclerView.addItemDecoration(itemDecoration);
            // 列表适配器
            adapter = new XEditStickerTemplateAdapter(context);
            adapter.setOnItemClickListener(new XEditStickerTemplateAdapter.OnItemClickListener() {
                @Override
                public void onStickerClicked(XEditStickerTemplate stickerTemplate) {
                    if (listener != null) {
                        listener.onStickerSelected(stickerTemplate);
                    }
                }

                @Override
                public void onStickerDownloaded(XEditStickerTemplate stickerTemplate) {
                    // The same sticker can sit in several cached lists, such as the "所有" list, its
                    // own category and the collection. Each list refreshes its own matching entry,
                    // and the break only ends the scan of the current list.
                    for (Map.Entry<XEditCategory, List<XEditStickerTemplate>> entry : stickers.entrySet()) {
                        List<XEditStickerTemplate> stickerTemplates = entry.getValue();
                        for (XEditStickerTemplate template : stickerTemplates) {
                            if (template.getStickerId().equals(stickerTemplate.getStickerId())) {
                                template.refreshDownloadState();
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onStickerCollectStateChanged(XEditStickerTemplate stickerTemplate) {
                    // The collection list (id -1) gains or loses the sticker; every other list
                    // just copies the collected flag onto its matching entry.
                    Iterator<Map.Entry<XEditCategory, List<XEditStickerTemplate>>> iterator = stickers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<XEditCategory, List<XEditStickerTemplate>> entry = iterator.next();
                        final XEditCategory category = entry.getKey();
                        final List<XEditStickerTemplate> categoryStickers = entry.getValue();
                        // 需要特殊处理收藏
                        if (category.getId() == -1) {
                            // 添加
                            if (stickerTemplate.isCollected()) {
                                // Guards against adding a duplicate when the sticker is already in
                                // the collection list.
                                boolean isAnyMatched = false;
                                for (XEditStickerTemplate template : categoryStickers) {
                                    if (template.getStickerId().equals(stickerTemplate.getStickerId())) {
                                        isAnyMatched = true;
                                        break;
                                    }
                                }
                                // 当前页面没有，则需要添加
                                if (!isAnyMatched) {
                                    // New collections go to the front. The grid is refreshed and
                                    // the empty view hidden only while the collection tab is
                                    // selected.
                                    categoryStickers.add(0, stickerTemplate);
                                    stickers.put(category, categoryStickers);
                                    if (categoryAdapter.getSelectedCategoryId() == -1) {
                                        adapter.notifyDataSetChanged();
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Finds the position of the matching sticker so it can be removed
                                // by index; -1 means it was not collected here.
                                int matchIndex = -1;
                                for (XEditStickerTemplate template : categoryStickers) {
                                    if (template.getStickerId().equals(stickerTemplate.getStickerId())) {
                                        matchIndex = categoryStickers.indexOf(template);
                                        break;
                                    }
                                }
                                // Guards the removal, since no match leaves matchIndex at -1.
                                if (matchIndex >= 0 && matchIndex < categoryStickers.size()) {
                                    categoryStickers.remove(matchIndex);
                                    stickers.put(category, categoryStickers);
                                }
                                // Refreshes on every uncollect while the collection tab is shown,
                                // even without a match. The placeholder follows what the adapter
                                // currently holds.
                                if (categoryAdapter.getSelectedCategoryId() == -1) {
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                                }
                            }
                        } else {
                            // Only the first matching entry in each list is updated.
                            for (XEditStickerTemplate template : categoryStickers) {
                                if (template.getStickerId().equals(stickerTemplate.getStickerId())) {
                                    template.setCollected(stickerTemplate.isCollected());
                                    break;
                                }
                            }
                        }
                    }

                }
            });
            recyclerView.setAdapter(adapter);
        }

        // 收藏为空
        {
            emptyView = findViewById(R.id.xedit_sticker_select_collection_empty_ll);
        }

        // 确定按钮
        {
            sureImageButton = findViewById(R.id.xedit_sticker_select_sure_ib);
            // Confirm button only notifies the listener; the selection itself was already reported
            // through onStickerSelected.
            sureImageButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onStickerSelectedCompleted();
                    }
                }
            });
        }

        queryStickers();
    }

    private void queryStickers() {
        // Order matters. Index 1 ("所有", id 0) is selected first, and the query callbacks refresh
        // the grid only for the selected category. Ids -2 and -1 are the local-add and collection entries that
        // the click handlers treat specially.
        stickerCategories.add(new XEditCategory(-2, "本地添加", 1));
        stickerCategories.add(new XEditCategory(0, "所有", 1));
        stickerCategories.add(new XEditCategory(-1, "收藏", 1));
        stickerCategories.addAll(XEditCategoryManager.getInstance().getStickerCategories());
        // Index 1 is the "所有" entry (id 0), so the grid starts on that category in both the strip
        // and currentCategoryId.
        categoryAdapter.setSelectedCategoryId(stickerCategories.get(1).getId());
        currentCategoryId = stickerCategories.get(1).getId();
        categoryAdapter.update(stickerCategories, false);

        for (final XEditCategory category : stickerCategories) {
            // 初始化容器
            stickers.put(category, new ArrayList<XEditStickerTemplate>());
            // Passed to the callback as its second param.
            final int index = stickerCategories.indexOf(category);
            // Local add has no server list; it keeps its empty entry and sends no request.
            if (category.getId() == -2) {
                continue;
            }
            if (category.getId() == -1) {
                // The collection request has an empty failure handler, so on failure the
                // collection keeps the empty list stored above.
                XEditServiceManager.getInstance().getService().queryMyCollectionStickers(1, 10000, new XEditBaseApiCallBack<List<XEditStickerTemplate>>(category) {
                    @Override
                    public void onSuccess(List<XEditStickerTemplate> list) {
                        // The base callback keeps the constructor arguments in params, so
                        // params[0] is the category this request was made for, even after the loop
                        // has moved on.
                        XEditCategory c = (XEditCategory) params[0];
                        // 添加到容器
                        stickers.put(c, list);
                        // Pushes the list into the grid only if the collection tab is still
                        // selected when the response arrives.
                        if (c.getId() == currentCategoryId) {
                            adapter.update(list, false);
                            emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {

                    }
                });
            } else {
                XEditServiceManager.getInstance().getService().queryStickers(1, 10000, category.getId(), new XEditBaseApiCallBack<List<XEditStickerTemplate>>(category, index) {
                    @Override
                    public void onSuccess(List<XEditStickerTemplate> list) {
                        XEditCategory c = (XEditCategory) params[0];
                        int i = (int) params[1];
                        // 整理数据
                        List<XEditStickerTemplate> data = new ArrayList<>(list);
                        // 添加到容器
                        stickers.put(c, data);
                        // 刷新表格
                        if (c.getId() == currentCategoryId) {
                            // Only the currently selected category is pushed into the grid.
                            // The others appear when their tab is clicked.
                            adapter.update(data, false);
                        }
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        // Same params layout as onSuccess: category first, then its index in
                        // stickerCategories.
                        XEditCategory c = (XEditCategory) params[0];
                        int i = (int) params[1];
                        // 添加到容器
                        List<XEditStickerTemplate> results = new ArrayList<>();
                        // With no server answer, falls back to downloaded stickers whose category
                        // id equals this category's id, or to all of them for the "所有" category (id 0).
                        List<XEditStickerTemplate> downloadedTemplates = XEditStickerTemplate.getDownloadedCaches();
                        // For example, category 7 collects downloaded stickers whose category id
                        // is 7, while category 0 collects all of them.
                        for (XEditStickerTemplate downloadedTemplate : downloadedTemplates) {
                            if (c.getId() == 0 || downloadedTemplate.getCategoryId() == c.getId()) {
                                results.add(downloadedTemplate);
                            }
                        }
                        // Replaces the empty placeholder list; as with success, the grid changes
                        // only if this category is still selected.
                        stickers.put(c, results);
                        // 刷新表格
                        if (c.getId() == currentCategoryId) {
                            adapter.update(results, false);
                        }
                    }
                });
            }

        }
    }

    /**
     * Finds the adapter's selected sticker id in the grid's current list and scrolls to it. It
     * does nothing when the selected sticker is not in that list, for example after switching to a
     * category that lacks it.
     */
    private void updateSelectedTemplateStates() {
        // 选中的贴纸id
        String selectedTemplateId = adapter.getSelectedTemplateId();
        int selectedIndex = -1;
        for (XEditStickerTemplate template : adapter.getData()) {
            if (template.getStickerId().equals(selectedTemplateId)) {
                selectedIndex = adapter.getData().indexOf(template);
                break;
            }
        }
        // Guards the scroll, since no match leaves selectedIndex at -1.
        if (selectedIndex >= 0 && selectedIndex < adapter.getData().size()) {
            if (firstScroll) {
                // The first scroll jumps and clears firstScroll, so every later call animates with
                // smoothScrollToPosition.
                recyclerView.scrollToPosition(selectedIndex);
                firstScroll = false;
            } else {
                recyclerView.smoothScrollToPosition(selectedIndex);
            }
        }
    }
}
