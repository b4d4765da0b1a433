package com.ds.xedit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import static com.ds.xedit.ui.XEditMainActivityTest.await;
import static com.ds.xedit.ui.XEditMainActivityTest.click;
import static com.ds.xedit.ui.XEditMainActivityTest.clickText;
import static com.ds.xedit.ui.XEditMainActivityTest.count;
import static com.ds.xedit.ui.XEditMainActivityTest.find;
import static com.ds.xedit.ui.XEditMainActivityTest.itemWithText;
import static com.ds.xedit.ui.XEditMainActivityTest.open;
import static com.ds.xedit.ui.XEditMainActivityTest.texts;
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

        tap(find(timeline, XEditAVClipView.class::isInstance));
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

    @Test
    public void videoCutInThePickerLandsAsItsRange() throws Exception {
        XEditMainActivityTest.indexMedia(XEditMainActivityTest.writeVideo(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/street.mp4")));
        click(detail.findViewById(R.id.xedit_project_detail_add_media_ib));
        FragmentActivity picker = (FragmentActivity) open(shadowOf(detail).getNextStartedActivity()).get();
        click(picker.findViewById(R.id.xedit_local_media_select_video_type_tv));
        RecyclerView videos = picker.findViewById(R.id.xedit_local_media_video_select_rv);
        await(() -> videos.getAdapter().getItemCount() == 2 && videos.findViewHolderForAdapterPosition(1) != null);
        click(videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.xedit_local_media_select_item_preview_iv));

        // the preview: 剪辑, drag the left handle over the first third, confirm
        View preview = XEditMainActivityTest.findFragment(picker.getSupportFragmentManager(), f -> "XEditVideoPreviewFragment".equals(f.getTag())).getView();
        await(() -> preview.findViewById(R.id.xedit_video_preview_cut_tv).getVisibility() == View.VISIBLE);
        click(preview.findViewById(R.id.xedit_video_preview_cut_tv));
        View range = preview.findViewById(R.id.xedit_video_preview_range_view);
        await(() -> range.getWidth() > 0);
        // drawing places the handles (the view is laid out 0 px high until its layout gives it the
        // height it draws; the touches go to it directly)
        range.draw(new Canvas(Bitmap.createBitmap(range.getWidth(), 100, Bitmap.Config.ARGB_8888)));
        // the whole video spans the screen's width less 50dp; the handle sits 25dp in
        float margin = range.getResources().getDisplayMetrics().density * 25;
        int third = Math.round((range.getResources().getDisplayMetrics().widthPixels - 2 * margin) / 3);
        long now = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, margin - 5, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, margin - 5 + third, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, margin - 5 + third, 10, 0));
        click(preview.findViewById(R.id.xedit_video_preview_cut_sure_ib));
        click(picker.findViewById(R.id.xedit_media_select_sure_tv));

        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditAVClipView.class) == 1);
        XEditClipSource clip = XEditEngine.getInstance().getTrackClips(XEditEngine.getInstance().getMainTrackId()).get(0);
        long second = XEditMainActivityTest.unitsPerSecond();
        assertEquals(6 * second, clip.getMediaDuration());
        assertEquals(2 * second, clip.getOffsetInMedia());
        assertEquals(4 * second, clip.getDuration());
    }

    /**
     * A library pick lands with the length of its downloaded file. (A public video can be tried the
     * same way once the backend stand-in serves its library videos as MP4s; today they are text.)
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's height: the picker's list is 0 px high on the default 470dp
    public void ccwAudioPickedLandsWithItsFilesLength() throws Exception {
        // 音乐 → 本地音频, then the CCW section (the seed's app_type 2 entry, "动图"): 公共素材, column 新闻素材库
        clickText("音乐");
        clickText("本地音频");
        Activity audioPicker = open(shadowOf(detail).getNextStartedActivity()).get();
        RecyclerView sections = audioPicker.findViewById(R.id.xedit_audio_select_section_rv);
        await(() -> sections.getAdapter().getItemCount() == 4);
        sections.scrollToPosition(3);
        clickText("动图");
        clickText("公共素材");
        clickText("所有栏目");
        clickText("新闻素材库");
        clickText("确定");
        RecyclerView sounds = audioPicker.findViewById(R.id.xedit_ccw_audio_select_rv);
        await(() -> sounds.findViewHolderForAdapterPosition(0) != null && texts(sounds).contains("现场同期声"));
        click(sounds.findViewHolderForAdapterPosition(0).itemView);
        click(audioPicker.findViewById(R.id.xedit_audio_select_sure_tv));

        // the seed's 4 s sound, as the engine reads the downloaded file
        await(() -> XEditEngine.getInstance().getAllTrackIds().size() == 2);
        long audioTrack = XEditEngine.getInstance().getAllTrackIds().get(1);
        assertEquals(4 * XEditMainActivityTest.unitsPerSecond(), XEditEngine.getInstance().getTrackClips(audioTrack).get(0).getDuration());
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
}
