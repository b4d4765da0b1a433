package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ds.xedit.R;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditPreparseProjectInfo;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditProjectTrackMuteManager;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Project detail page's Fragment
 */
public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {

    private Context context;
    private XEditProject currentProject;
    private List<String> beforeEditCurrentProjectCcwIds = new ArrayList<>();
    private ImageView backImageView, saveAnotherImageView;

    private void getProject() {
        XEditProject project = null;
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("com.ds.xedit.KEY_EDIT_PROJECT");
            if (serializable instanceof XEditProject) {
                project = (XEditProject) serializable;
            }
        }
        // A missing argument or a value that is not an XEditProject stops here, and currentProject
        // stays unset.
        if (project == null){
            showErrorAlertDialog("打开工程失败");
            return;
        }

        currentProject = project;
        // A mediaId of 0 gets the back icon and hides save-another; any other value gets the close
        // icon and shows save-another.
        backImageView.setImageResource(currentProject.getMediaId()==0? R.mipmap.xedit_icon_back:R.mipmap.xedit_icon_close);
        saveAnotherImageView.setVisibility(currentProject.getMediaId()==0? View.GONE:View.VISIBLE);
        preparseProject();
    }

    private void preparseProject() {
        showLoading("正在解析工程...");
        //Before enter into the detail editing page, we need to parse the project first
        XEditProjectManager.preparseProject(currentProject, (preparseProjectInfo) -> {
            // The parse spinner is hidden first on every outcome, so the resource spinner does not
            // stack on it.
            hideLoading();
            if (preparseProjectInfo != null) {
                showLoading("正在处理工程所需资源...");

                // Each track's mute flag is copied into the shared mute manager before resources
                // are fetched and the project is opened.
                for (Map.Entry<Long, Boolean> info : preparseProjectInfo.getTrackMuteInfo().entrySet()) {
                    XEditProjectTrackMuteManager.getInstance().put(info.getKey(), info.getValue());
                }

                //Remember current project's ccw ids before edit
                beforeEditCurrentProjectCcwIds = XEditProjectManager.getProjectCcwIds(preparseProjectInfo);

                //Before open this project, we need to download and process res firstly
                XEditProjectManager.downloadProjectResourcesIfNeeded(context, preparseProjectInfo, (result) -> {
                    hideLoading();

                    // A false result ends the chain without opening the project.
                    if (result) {
                        //open project
                        openProject();
                    } else {
                        showErrorAlertDialog("处理工程所需资源失败，网络连接超时，请检查您的网络状态");
                    }
                });
            } else {
                showErrorAlertDialog("解析工程失败");
            }
        });
    }

    private void openProject() {
        showLoading("打开中...");
        XEditProjectManager.openProject(currentProject, isSuccess -> {
                    // Loading is hidden on both outcomes; setupUI runs only after a successful
                    // open.
                    if (isSuccess) {
                        hideLoading();
                        setupUI();
                    } else {
                        hideLoading();
                        showErrorAlertDialog("打开工程失败");
                    }
                });
    }
}
