/*
 * Shows a full-screen drop-down popup with three linked lists for picking a column from a tree of
 * up to three levels. setColumns splits a flat list into levels by parent id, and showPop then
 * builds the view and preselects the path to a given column id. A tap on one level refills the
 * levels below it and updates currentColumnId. The confirm button resolves currentColumnId back to
 * a column through getCurrentColumn and passes it to the listener. setColumns must run before
 * showPop, since initView reads the level lists as they stand.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditColumn;
import com.ds.xedit.ui.adapter.XEditMediaColumnPopAdapter;
import com.ds.xedit.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class XEditMediaColumnPopView {

    private Context mContext;
    private View locationView;
    private OnItemClickListener clickListener;
    private XEditMediaColumnPopAdapter firstAdapter;
    private XEditMediaColumnPopAdapter secondAdapter;
    private XEditMediaColumnPopAdapter thirdAdapter;
    private CustomPopWindow customPopWindow;

    /**
     * Level lists built by setColumns. Each keeps the order of the input list, and the popup's
     * adapters are given these lists directly.
     */
    private List<XEditColumn> firstColumns = new ArrayList<>();
    private List<XEditColumn> secondColumns = new ArrayList<>();
    private List<XEditColumn> thirdColumns = new ArrayList<>();

    /**
     * Id of the column last preselected or tapped at any level. It is 0 until showPop runs, and it
     * is the value the confirm button looks up.
     */
    private long currentColumnId = 0;

    public XEditMediaColumnPopView(Context context, View locationView) {
        this.mContext = context;
        this.locationView = locationView;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.clickListener = l;
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Rebuilds the three levels from a flat list. Roots have parent id 0, level two holds children
     * of roots, and level three holds children of level-two entries. An entry whose parent is not
     * in the level above, including anything four or more levels deep, is left out. For example,
     * ids 1 (parent 0), 5 (parent 1) and 9 (parent 5) land in the first, second and third lists.
     */
    public void setColumns(List<XEditColumn> xEditColumnList) {
        // Clearing first makes repeated calls replace the earlier levels instead of appending to
        // them.
        firstColumns.clear();
        secondColumns.clear();
        thirdColumns.clear();
        for (XEditColumn xEditColumn : xEditColumnList) {
            if (xEditColumn.getParentId() == 0) {
                firstColumns.add(xEditColumn);
            }
        }

        // The outer loop runs over the input, so each level keeps the input's order rather than
        // being grouped by parent.
        for (XEditColumn xEditColumn : xEditColumnList) {
            for (XEditColumn firstColumn : firstColumns) {
                if (xEditColumn.getParentId() == firstColumn.getId()) {
                    secondColumns.add(xEditColumn);
                }
            }
        }

        for (XEditColumn xEditColumn : xEditColumnList) {
            for (XEditColumn secondColumn : secondColumns) {
                if (xEditColumn.getParentId() == secondColumn.getId()) {
                    thirdColumns.add(xEditColumn);
                }
            }
        }
    }

    /**
     * Returns the live level-one list, not a copy, so edits to it show up in the next popup.
     */
    public List<XEditColumn> getFirstColumns() {
        return firstColumns;
    }

    public interface OnItemClickListener {
        void itemClick(XEditColumn column);
    }

    /**
     * initView runs as a builder argument, so the content and preselection are ready before the
     * window is created. The popup fills the screen and is anchored 10 dp below locationView.
     */
    public void showPop(long columnId) {
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(initView(columnId))
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(locationView, 0, PixelUtil.dp2px(mContext, 10));
    }

    private View initView(long columnId) {
        // Seeding currentColumnId here means pressing confirm without tapping anything returns the
        // preselected column.
        currentColumnId = columnId;

        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.xedit_media_column_pop_layout, null);
        LinearLayout mainRl = contentView.findViewById(R.id.xedit_media_column_pop_main_rl);
        RecyclerView firstRV = contentView.findViewById(R.id.xedit_media_column_first_pop_rv);
        RecyclerView secondRV = contentView.findViewById(R.id.xedit_media_column_second_pop_rv);
        RecyclerView thirdRV = contentView.findViewById(R.id.xedit_media_column_third_pop_rv);
        TextView cancel = contentView.findViewById(R.id.xedit_media_column_cancel_tv);
        TextView sure = contentView.findViewById(R.id.xedit_media_column_sure_tv);

        // Tapping the backdrop or cancel only closes the popup; only confirm reports a column.
        mainRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // dismiss runs before the lookup, but getCurrentColumn reads only the level lists
                // and currentColumnId, so closing first does not change the result. A null result,
                // such as an id found at no level, means no callback.
                dismiss();

                XEditColumn column = getCurrentColumn();
                if (column != null && clickListener != null) {
                    clickListener.itemClick(column);
                }
            }
        });

        firstRV.setLayoutManager(new LinearLayoutManager(mContext));
        firstAdapter = new XEditMediaColumnPopAdapter();
        firstRV.setAdapter(firstAdapter);
        // Level one always shows every root; levels two and three are filled below once the
        // preselected column is located.
        firstAdapter.update(firstColumns, false);

        secondRV.setLayoutManager(new LinearLayoutManager(mContext));
        secondAdapter = new XEditMediaColumnPopAdapter();
        secondRV.setAdapter(secondAdapter);

        thirdRV.setLayoutManager(new LinearLayoutManager(mContext));
        thirdAdapter = new XEditMediaColumnPopAdapter();
        thirdRV.setAdapter(thirdAdapter);

        // Preselection searches level one, then two, then three for columnId. If none match,
        // levels two and three stay empty and no adapter gets a selection.
        XEditColumn currentFirstC = null;
        for (XEditColumn column : firstColumns) {
            if (column.getId() == columnId) {
                currentFirstC = column;
                break;
            }
        }

        if (currentFirstC == null) {
            XEditColumn currentSecondC = null;

            for (XEditColumn column : secondColumns) {
                if (column.getId() == columnId) {
                    currentSecondC = column;
                    break;
                }
            }

            // Level-two hit: for example, id 5 with parent 1 selects 1 in level one, shows all
            // children of 1 with 5 selected, and lists the children of 5 with none selected.
            if (currentSecondC != null) {
                List<XEditColumn> secondList = new ArrayList<>();
                for (XEditColumn column : secondColumns) {
                    if (column.getParentId() == currentSecondC.getParentId()) {
                        secondList.add(column);
                    }
                }

                List<XEditColumn> thirdList = new ArrayList<>();
                for (XEditColumn column : thirdColumns) {
                    if (column.getParentId() == columnId) {
                        thirdList.add(column);
                    }
                }

                firstAdapter.setSelectedColumnId(currentSecondC.getParentId());
                secondAdapter.setSelectedColumnId(columnId);
                thirdAdapter.setSelectedColumnId(0);

                // Level one's data is already loaded, so only a redraw is needed to show the new
                // selection.
                firstAdapter.notifyDataSetChanged();
                secondAdapter.update(secondList, false);
                thirdAdapter.update(thirdList, false);
            } else {
                XEditColumn currentThirdC = null;
                for (XEditColumn column : thirdColumns) {
                    if (column.getId() == columnId) {
                        currentThirdC = column;
                        break;
                    }
                }
                // Level-three hit: its level-two parent decides the lists. For example, id 9 under
                // 5 under 1 selects 1, shows the children of 1 with 5 selected, and shows the
                // children of 5 with 9 selected.
                if (currentThirdC != null) {
                    XEditColumn thirdParentC = null;
                    for (XEditColumn column : secondColumns) {
                        if (column.getId() == currentThirdC.getParentId()) {
                            thirdParentC = column;
                        }
                    }
                    if (thirdParentC != null) {
                        // second-level siblings of the selected column's parent
                        List<XEditColumn> secondList = new ArrayList<>();
                        for (XEditColumn column : secondColumns) {
                            if (column.getParentId() == thirdParentC.getParentId()) {
                                secondList.add(column);
                            }
                        }

                        List<XEditColumn> thirdList = new ArrayList<>();
                        for (XEditColumn column : thirdColumns) {
                            if (column.getParentId() == thirdParentC.getId()) {
                                thirdList.add(column);
                            }
                        }

                        firstAdapter.setSelectedColumnId(thirdParentC.getParentId());
                        secondAdapter.setSelectedColumnId(thirdParentC.getId());
                        thirdAdapter.setSelectedColumnId(columnId);

                        firstAdapter.notifyDataSetChanged();
                        secondAdapter.update(secondList, false);
                        thirdAdapter.update(thirdList, false);
                    }
                }
            }
        } else {
            // Level-one hit: its children fill level two and level three is emptied.
            List<XEditColumn> secondList = new ArrayList<>();
            for (XEditColumn column : secondColumns) {
                if (column.getParentId() == columnId) {
                    secondList.add(column);
                }
            }

            firstAdapter.setSelectedColumnId(columnId);
            secondAdapter.setSelectedColumnId(0);
            thirdAdapter.setSelectedColumnId(0);

            firstAdapter.notifyDataSetChanged();
            secondAdapter.update(secondList, false);
            thirdAdapter.update(new ArrayList<>(), false);
        }

        // Tapping a level-one column lists its children in level two and empties level three.
        // Tapping the current column again is ignored, so the lower lists are kept.
        firstAdapter.setOnItemClickListener(new XEditMediaColumnPopAdapter.OnItemClickListener() {
            @Override
            public void onColumnClicked(long cid) {
                if (currentColumnId == cid) {
                    return;
                }
                currentColumnId = cid;

                List<XEditColumn> secondList = new ArrayList<>();
                for (XEditColumn column : secondColumns) {
                    if (column.getParentId() == cid) {
                        secondList.add(column);
                    }
                }

                // Lower selections are reset because they belonged to the previously chosen
                // branch.
                secondAdapter.setSelectedColumnId(0);
                thirdAdapter.setSelectedColumnId(0);

                secondAdapter.update(secondList, false);
                thirdAdapter.update(new ArrayList<>(), false);
            }
        });

        // A level-two tap fills level three with its children and leaves level one untouched.
        secondAdapter.setOnItemClickListener(new XEditMediaColumnPopAdapter.OnItemClickListener() {
            @Override
            public void onColumnClicked(long cid) {
                if (currentColumnId == cid) {
                    return;
                }
                currentColumnId = cid;

                List<XEditColumn> thirdList = new ArrayList<>();
                for (XEditColumn column : thirdColumns) {
                    if (column.getParentId() == cid) {
                        thirdList.add(column);
                    }
                }

                thirdAdapter.setSelectedColumnId(0);

                thirdAdapter.update(thirdList, false);
            }
        });

        // A level-three tap has no lower level to fill, so it only records the id for confirm.
        thirdAdapter.setOnItemClickListener(new XEditMediaColumnPopAdapter.OnItemClickListener() {
            @Override
            public void onColumnClicked(long cid) {
                if (currentColumnId == cid) {
                    return;
                }
                currentColumnId = cid;
            }
        });
        return contentView;
    }

    /**
     * Nulling the field makes repeated calls, such as from the backdrop after a button, do
     * nothing.
     */
    public void dismiss() {
        if (customPopWindow != null) {
            customPopWindow.dismiss();
            customPopWindow = null;
        }
    }

    /**
     * Looks up currentColumnId level by level and returns the first match. It returns null when no
     * level holds the id, for example 0 when nothing was found or shown.
     */
    private XEditColumn getCurrentColumn() {
        for (XEditColumn column : firstColumns) {
            if (column.getId() == currentColumnId) {
                return column;
            }
        }

        for (XEditColumn column : secondColumns) {
            if (column.getId() == currentColumnId) {
                return column;
            }
        }

        for (XEditColumn column : thirdColumns) {
            if (column.getId() == currentColumnId) {
                return column;
            }
        }
        return null;
    }
}
