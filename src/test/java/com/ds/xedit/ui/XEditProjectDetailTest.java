package com.ds.xedit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.server.XEditBackendStandIn;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.rxevent.XEditMediaAddEvent;
import com.ds.xedit.ui.activity.XEditMediaSelectActivity;
import com.ds.xedit.ui.activity.XEditOutputActivity;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.widget.XEditAVClipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import static com.ds.xedit.ui.XEditMainActivityTest.await;
import static com.ds.xedit.ui.XEditMainActivityTest.click;
import static com.ds.xedit.ui.XEditMainActivityTest.count;
import static com.ds.xedit.ui.XEditMainActivityTest.itemWithText;
import static com.ds.xedit.ui.XEditMainActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The project detail screen on a saved project opened from the list: adding a local picture to the
 * timeline, deleting the clip and undoing that, and generating the output up to its success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class XEditProjectDetailTest {
    private Activity main;
    private Activity detail;

    @Before
    public void setUp() throws Exception {
        int port = XEditBackendStandIn.start();
        SPUtils.put("IP", "127.0.0.1");
        SPUtils.put("PORT", String.valueOf(port));
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<? extends Activity> mainController = XEditMainActivityTest.loginToEditor();
        main = mainController.get();
        XEditProject[] created = new XEditProject[1];
        String title = "海边" + System.nanoTime();
        XEditProjectManager.createProject(title, new Size(1920, 1080), new XEditBaseCallBack<XEditProject>() {
            @Override
            public void onCallBack(XEditProject project) {
                created[0] = project;
            }
        });
        await(() -> created[0] != null);
        mainController.pause().resume();
        RecyclerView projects = main.findViewById(R.id.xedit_project_list_rv);
        click(itemWithText(projects, title));
        detail = open(shadowOf(main).getNextStartedActivity()).get();
        await(() -> detail.findViewById(R.id.xedit_project_detail_back_iv).isClickable());
    }

    @After
    public void tearDown() throws Exception {
        // leaving closes the project in the engine before the screens end
        if (!detail.isFinishing()) {
            detail.onBackPressed();
            await(detail::isFinishing);
        }
        XEditMainActivityTest.closeAll();
    }

    @Test
    public void addedPictureGoesOnTimelineAndDeleteUndoActOnIt() throws Exception {
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        assertEquals(0, count(timeline, XEditAVClipView.class));
        addPicture();
        assertEquals(1, count(timeline, XEditAVClipView.class));

        tap(find(timeline, XEditAVClipView.class));
        View delete = itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "删除");
        click(delete);
        await(() -> count(timeline, XEditAVClipView.class) == 0);

        View undo = detail.findViewById(R.id.xedit_project_detail_undo_ib);
        assertTrue(undo.isEnabled());
        click(undo);
        await(() -> count(timeline, XEditAVClipView.class) == 1);
    }

    @Test
    public void outputGeneratesAndReachesSuccessScreen() throws Exception {
        addPicture();
        click(detail.findViewById(R.id.xedit_project_detail_output_tv));
        Dialog select = ShadowDialog.getLatestDialog();
        RecyclerView types = select.findViewById(R.id.xedit_output_select_rv);
        await(() -> types.findViewHolderForAdapterPosition(0) != null);
        click(types.findViewHolderForAdapterPosition(0).itemView);
        Intent output = shadowOf(detail).getNextStartedActivity();
        assertEquals(XEditOutputActivity.class.getName(), output.getComponent().getClassName());

        FragmentActivity outputScreen = (FragmentActivity) open(output).get();
        await(() -> outputScreen.getSupportFragmentManager().findFragmentByTag("XEditOutputSuccessFragment") != null);
        assertEquals("生成成功", ((TextView) outputScreen.findViewById(R.id.xedit_output_description_tv)).getText().toString());
    }

    /** The add button opens the media picker in ADD mode; the picker hands back a local picture. */
    private void addPicture() throws Exception {
        click(detail.findViewById(R.id.xedit_project_detail_add_media_ib));
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(XEditMediaSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(XEditMediaSelectMode.ADD, pick.getSerializableExtra("com.ds.xedit.KEY_MEDIA_SELECT_MODE"));
        File picture = XEditMainActivityTest.writePicture(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/sea.png"));
        XEditMedia media = XEditMedia.mediaFromLocal(picture.getName(), picture.getPath(), picture.getPath(), XEditMedia.Type.IMAGE, 64, 36, 0, 5000L);
        XEditRxBus.getInstance().post(new XEditMediaAddEvent(Collections.singletonList(media)));
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditAVClipView.class) == 1);
    }

    private static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        click(view.getRootView());
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
