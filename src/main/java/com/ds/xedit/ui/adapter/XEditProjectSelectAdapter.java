/*
 * Shows the user's saved projects as a list with a cover, title, ratio, last-update time and
 * duration, and switches between a normal mode and a manage mode. In normal mode a row tap is
 * passed to OnEventListener, and the edit icon opens a dialog chain for copy-and-replace, upload,
 * rename and delete. In manage mode a row tap toggles the project in selectedProjects and keeps
 * isSelectAll in step. Rename and delete update the adapter's list and notify only the affected
 * rows. selectAll, clearSelectAll and setManageState(false) rebind every row so the radio buttons
 * match the selection.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.GlideRoundTransformation;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.ui.dialog.XEditBaseDeleteWarningDialog;
import com.ds.xedit.ui.dialog.XEditBaseRenameDialog;
import com.ds.xedit.ui.dialog.XEditProjectEditDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 工程选择展示Adapter
 */
public class XEditProjectSelectAdapter
        extends XEditBaseRecyclerViewDataAdapter<XEditProject> {
    private Context context;

    /**
     * Corner radius in pixels for the cover thumbnails, set once in the constructor from 5dp.
     */
    private int radius;

    public interface OnEventListener {
        void onProjectClicked(XEditProject project);

        void onProjectManageClicked();

        void onProjectDeleted();
    }

    private OnEventListener eventListener;

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private boolean isManageState = false;

    /**
     * Leaving manage mode always empties the selection, so a later manage session starts with
     * nothing checked. Entering it does not rebind rows, so the caller must refresh the list.
     */
    public void setManageState(boolean manageState) {
        isManageState = manageState;
        if (!isManageState) {
            clearSelectAll();
        }
    }

    public boolean isManageState() {
        return isManageState;
    }

    private boolean isSelectAll = false;

    /**
     * Replaces the selection with every project now in list. notifyDataSetChanged then rebinds all
     * rows so each radio button shows as checked.
     */
    public void selectAll() {
        isSelectAll = true;
        selectedProjects.clear();
        selectedProjects.addAll(list);
        notifyDataSetChanged();
    }

    public void clearSelectAll() {
        isSelectAll = false;
        selectedProjects.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    private List<XEditProject> selectedProjects = new ArrayList<>();

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it also changes what
     * the rows show as checked.
     */
    public List<XEditProject> getSelectedProjects() {
        return selectedProjects;
    }

    /**
     * Characters outside A–Z and a–z are not pattern letters, so the Chinese "last updated" prefix
     * is printed as is. It is followed by the year-month-day and the 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("最后更新 yyyy-MM-dd HH:mm",
            Locale.CHINA);

    public XEditProjectSelectAdapter(Context context) {
        super();
        this.context = context;

        radius = PixelUtil.dp2px(context, 5.0F);
    }

    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_project_item_layout,
                parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder,
                                 int position) {
        final XEditProject project = list.get(position);

        ImageView thumbEmptyIv =
                (ImageView) holder.getView(R.id.xedit_project_item_thumb_empty_iv);
        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_project_item_thumb_iv);
        ImageView uploadedTagIv =
                (ImageView) holder.getView(R.id.xedit_project_item_uploaded_tag_iv);
        RadioButton selectedRb = (RadioButton) holder.getView(R.id.xedit_project_item_selected_sb);
        TextView ratioTv = (TextView) holder.getView(R.id.xedit_project_item_ratio_tv);
        ImageView editIv = (ImageView) holder.getView(R.id.xedit_project_item_edit_iv);
        TextView titleTv = (TextView) holder.getView(R.id.xedit_project_item_title_tv);
        TextView modifyDateTv = (TextView) holder.getView(R.id.xedit_project_item_modify_date_tv);
        TextView durationTv = (TextView) holder.getView(R.id.xedit_project_item_duration_tv);

        // A recycled holder may have hidden the placeholder for an earlier project, so it is reset
        // here before the cover check.
        thumbEmptyIv.setVisibility(View.VISIBLE);

        if (project.getCoverPath() != null) {
            File coverFile = new File(project.getCoverPath());
            // The placeholder is hidden only when the cover file is on disk. A path whose file is
            // missing still goes to Glide, and the placeholder stays visible behind it.
            if (coverFile.exists()) {
                thumbEmptyIv.setVisibility(View.GONE);
            }

            // Using the file's lastModified as the cache signature makes Glide drop a cached cover
            // once the file is rewritten. A missing file gives 0.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .signature(new ObjectKey(coverFile.lastModified()))
                    .transform(new GlideRoundTransformation(thumbIv.getScaleType(),
                            radius));

            Glide.with(context).load(coverFile).apply(options).into(thumbIv);
        } else {
            // Clearing the request stops a pending load for a previous project from filling this
            // recycled row with the wrong cover.
            Glide.with(context).clear(thumbIv);
            thumbIv.setImageDrawable(null);
        }

        // The uploaded badge and the edit icon are hidden in manage mode, and the radio button
        // takes their place. Membership uses XEditProject equality through contains.
        uploadedTagIv.setVisibility(project.isUploaded() && !isManageState
                ? View.VISIBLE : View.GONE);

        selectedRb.setVisibility(isManageState ? View.VISIBLE : View.GONE);
        selectedRb.setChecked(selectedProjects.contains(project));

        ratioTv.setText(project.getRatio());

        editIv.setVisibility(isManageState ? View.GONE : View.VISIBLE);
        // The project is stored on the view under its own id as key, and the click handler reads
        // it back from there.
        editIv.setTag(editIv.getId(), project);
        editIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditProject project = (XEditProject) v.getTag(v.getId());
                    editProject(project);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        titleTv.setText(project.getTitle());

        modifyDateTv.setText(dateFormat.format(project.getLastModifyDate()));

        // getDuration is a frame count, which StringUtil turns into an hours:minutes:seconds
        // string.
        durationTv.setText(StringUtil.parseHHMMSSFromFrames(project.getDuration()));

        holder.itemView.setTag(holder.itemView.getId(), project);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditProject project = (XEditProject) v.getTag(v.getId());

                    // In manage mode a tap toggles selection. Otherwise it is only forwarded to
                    // the listener.
                    if (isManageState) {
                        if (selectedProjects.contains(project)) {
                            selectedProjects.remove(project);

                            // Removing any project means not all are selected any more.
                            isSelectAll = false;
                        } else {
                            selectedProjects.add(project);

                            // Select-all is set again once the selection size equals the list
                            // size. For example, with 3 projects and 2 selected, tapping the third
                            // makes the size 3.
                            if (selectedProjects.size() == list.size()) {
                                isSelectAll = true;
                            }
                        }

                        // Only this row is rebound to redraw its radio button. The listener is
                        // then told so the host can refresh counts or buttons.
                        int index = list.indexOf(project);

                        if (index >= 0 &&
                                index < list.size()) {
                            notifyItemChanged(index);
                        }

                        if (eventListener != null) {
                            eventListener.onProjectManageClicked();
                        }
                    } else {
                        if (eventListener != null) {
                            eventListener.onProjectClicked(project);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the project's edit dialog and wires each action to its follow-up: the copy-and-replace
     * flow, the two upload screens, a rename dialog and a delete confirmation.
     */
    private void editProject(XEditProject project) {
        XEditProjectEditDialog editProjectDialog = new XEditProjectEditDialog(context, project);
        editProjectDialog.setOnEventListener(new XEditProjectEditDialog.OnEventListener() {
            @Override
            public void onEditTemplateClick(XEditProject project) {
                // The replace flow works on a copy, not on the listed project. If the copy returns
                // null, an error toast asks the user to try later and nothing is opened.
                XEditProject tmpProject = XEditProject.copyFromProject(project);
                if (tmpProject != null) {
                    FragUtil.startMediaSelect(context, XEditMediaSelectMode.REPLACE, tmpProject);
                } else {
                    XEditToastHelper.getInstance().showError(context, "复制工程失败，请稍后再试");
                }
            }

            @Override
            public void onUploadClick(XEditProject project) {
                FragUtil.startUploadProject(context, project);
            }

            @Override
            public void onUploadTemplateClick(XEditProject project) {
                FragUtil.startUploadTemplateProject(context, project);
            }

            @Override
            public void onRenameClick(XEditProject project) {
                XEditBaseRenameDialog renameDialog = new XEditBaseRenameDialog(context,
                        XEditBaseRenameDialog.Type.PROJECT, project.getTitle());
                // The project goes into the listener through its params array, and the callback
                // reads it back from params[0].
                renameDialog.setOnEventListener(new XEditBaseRenameDialog.OnEventListenerWithParams(project) {
                    @Override
                    public void onRenameClick(String name, String lastName) {
                        XEditProject project = (XEditProject) params[0];

                        // On success only the project's row is redrawn to show the new title. On
                        // failure the title is set back to lastName, the name from before the
                        // dialog.
                        if (XEditProjectManager.renameProject(project, name)) {
                            int index = XEditProjectSelectAdapter.this.list.indexOf(project);
                            if (index >= 0 && index < XEditProjectSelectAdapter.this.list.size()) {
                                notifyItemChanged(index);
                            }
                        } else {
                            project.setTitle(lastName);
                        }
                    }
                });
                renameDialog.show();
            }

            @Override
            public void onDeleteClick(XEditProject project) {
                XEditBaseDeleteWarningDialog deleteWarningDialog = new XEditBaseDeleteWarningDialog(context,
                        XEditBaseDeleteWarningDialog.Type.PROJECT);
                deleteWarningDialog.setOnItemClickListener(new XEditBaseDeleteWarningDialog.OnItemClickListenerWithParams(project) {
                    @Override
                    public void onSureClicked() {
                        // deleteProjects takes a list, so the single project is wrapped in a
                        // one-item list.
                        List<XEditProject> deleteProjects = new ArrayList<>();
                        deleteProjects.add((XEditProject) params[0]);

                        if (XEditProjectManager.deleteProjects(deleteProjects)) {
                            int index = XEditProjectSelectAdapter.this
                                    .list.indexOf(deleteProjects.get(0));
                            if (index >= 0 && index < XEditProjectSelectAdapter.this.list.size()) {
                                // The list entry is removed only when the project is still found
                                // in it. notifyItemRemoved animates the gap, and the range change
                                // rebinds every later row. For example, with 5 items and index 1
                                // deleted, rows 1 to 3 of the new 4-item list are rebound.
                                list.remove(index);

                                notifyItemRemoved(index);
                                notifyItemRangeChanged(index,
                                        XEditProjectSelectAdapter.this.list.size() - index);

                                if (eventListener != null) {
                                    eventListener.onProjectDeleted();
                                }
                            }
                        } else {
                            XEditToastHelper.getInstance().showError(context, "删除工程失败");
                        }
                    }
                });
                deleteWarningDialog.show();
            }
        });
        editProjectDialog.show();
    }
}
