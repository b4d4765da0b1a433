/*
 * Shows a bottom sheet with a four-column grid of media sections a program can be uploaded to. A
 * tap passes the section and the program to onUploadClick without closing. onCreate builds the
 * list once: the video program sections and DouYin when the program's resource file exists, plus
 * WeiXin when the program has a share URL and WeiXin is installed. While attached, the dialog
 * listens on XEditRxBus for XEditProgramUpdateEvent, refreshes the program and may add WeiXin
 * then. The subscription is made on attach and disposed on dismiss or detach.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.rxevent.XEditProgramUpdateEvent;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditProgramSectionSelectAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditMediaSectionManager;
import com.ds.xedit.utils.XEditProgramManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XEditProgramEditDialog extends Dialog {

    private XEditProgram program;
    private RecyclerView programRecyclerView;
    private XEditProgramSectionSelectAdapter programAdapter;
    /**
     * Shared by onCreate and the update handler and changed in place; the adapter receives this
     * same list on every update.
     */
    private List<XEditMediaSection> mediaSections = new ArrayList<>();
    private OnEventListener onEventListener;
    /**
     * Null until the first attach; disposed in both dismiss and onDetachedFromWindow, and replaced
     * on a later attach once disposed.
     */
    private Disposable programDisposable;

    public XEditProgramEditDialog(Context context, XEditProgram program) {
        super(context);
        this.program = program;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.BottomInAndOutStyle;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        setContentView(R.layout.xedit_program_edit_layout);
        programRecyclerView = findViewById(R.id.xedit_program_edit_program_section_rv);
        // Four columns, scrolling vertically, not reversed.
        programRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        programRecyclerView.setClipToPadding(true);
        // 10dp converted to pixels by PixelUtil, passed as three of the four offsets, with 0 in
        // the second position.
        int offsetValue = PixelUtil.dp2px(getContext(), 10.0F);
        programRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(offsetValue, 0, offsetValue, offsetValue));
        programAdapter = new XEditProgramSectionSelectAdapter(getContext());
        programAdapter.setOnItemClickListener(new XEditProgramSectionSelectAdapter.OnItemClickListener() {
            @Override
            public void onMediaSectionClicked(XEditMediaSection mediaSection) {
                if (onEventListener != null) {
                    // The dialog stays open after a pick; the program passed is the current field,
                    // which an update event may have replaced.
                    onEventListener.onUploadClick(program, mediaSection);
                }
            }
        });
        programRecyclerView.setAdapter(programAdapter);
        findViewById(R.id.xedit_program_edit_cancel_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        // Without the resource file neither the video sections nor DouYin are offered, so the list
        // may hold only WeiXin or be empty.
        if (new File(program.getResourcePath()).exists()) {
            mediaSections.addAll(XEditMediaSectionManager.getInstance().getProgramMediaSections(XEditMediaSection.Type.VIDEO));
            if (XEditServiceManager.getInstance().getService().isDouYinInstalled()) {
                mediaSections.add(XEditMediaSection.getDouYinMediaSection());
            }
        }
        checkCanShareToWeiXin();
        programAdapter.update(mediaSections, false);
    }

    /**
     * Appends the WeiXin section only when the share URL is non-empty, WeiXin is installed and no
     * section with WEIXIN_MEDIA_SECTION_ID is listed yet. The id check matters because this runs
     * again on each update event. For example, the first call adds WeiXin, and a later event finds
     * its id and skips instead of adding a second entry.
     */
    private void checkCanShareToWeiXin() {
        if (!TextUtils.isEmpty(program.getShareUrl()) && XEditServiceManager.getInstance().getService().isWeiXinInstalled()) {
            boolean canAdd = true;
            for (XEditMediaSection mediaSection : mediaSections) {
                if (mediaSection.getId() == XEditMediaSection.WEIXIN_MEDIA_SECTION_ID) {
                    canAdd = false;
                    break;
                }
            }
            if (canAdd) {
                mediaSections.add(XEditMediaSection.getWeiXinMediaSection());
            }
        }
    }

    private void initRegister() {
        // Events are observed on the main thread, so the adapter can be updated directly in the
        // handler. On refresh only the WeiXin entry can be added, because the file and DouYin
        // checks are not repeated.
        programDisposable = XEditRxBus.getInstance().toObserverable(XEditProgramUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditProgramUpdateEvent>() {
                    @Override
                    public void accept(XEditProgramUpdateEvent event) {
                        program = XEditProgramManager.refreshProgram(program);
                        checkCanShareToWeiXin();
                        programAdapter.update(mediaSections, false);
                    }
                });
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    public void dismiss() {
        // Disposed before super.dismiss, so no update event reaches the adapter once the dialog is
        // closed.
        if (programDisposable != null) {
            programDisposable.dispose();
        }
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Prevents a second subscription while the first is still live; after a dismiss or detach
        // has disposed it, a new attach subscribes again.
        if (programDisposable == null || programDisposable.isDisposed()) {
            initRegister();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (programDisposable != null) {
            programDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    public interface OnEventListener {

        void onUploadClick(XEditProgram program, XEditMediaSection mediaSection);

    }

}
