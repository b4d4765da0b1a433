/*
 * Runs the project detail screen under Robolectric against a local backend that each test starts
 * afresh, from a saved project opened off the list through to the engine state behind each
 * gesture. setUp logs in, creates a project through XEditProjectManager and opens it from the
 * list, so every test begins on an empty detail screen held in detail. Tests act as a user would,
 * with clicks, synthetic taps, drags, long presses and two-finger pinches, and read results from
 * widgets, files on disk, backend records and XEditEngine. Engine lengths and offsets are in
 * frames at 25 a second. Media from pickers is often handed to the screen as an XEditRxBus event
 * rather than by driving the picker. tearDown backs out of whichever screen detail holds, which
 * closes the project before all screens are ended.
 */
package com.ds.xedit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.server.XEditBackendStandIn;
import com.ds.jszs.server.XEditStandInFiles;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditEngineTest;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.jni.ECompositionMode;
import com.ds.xedit.jni.ETrackType;
import com.ds.xedit.jni.EMosaicMode;
import com.ds.xedit.jni.MosaicFactor;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.rxevent.XEditAudioAddEvent;
import com.ds.xedit.rxevent.XEditMediaAddEvent;
import com.ds.xedit.ui.activity.XEditAudioSelectActivity;
import com.ds.xedit.ui.activity.XEditMediaSelectActivity;
import com.ds.xedit.ui.activity.XEditOutputActivity;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.SerializableUtil;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.widget.XEditAVClipView;
import com.ds.xedit.widget.XEditAudioClipView;
import com.ds.xedit.widget.XEditCGClipView;
import com.ds.xedit.widget.XEditClipBeatScrollView;
import com.ds.xedit.widget.XEditEffectView;
import com.ds.xedit.widget.XEditStickerClipView;
import com.ds.xedit.widget.XEditTimeLineScrollView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.ds.xedit.widget.XEditTransitionTemplateSelectView;
import com.ds.xedit.widget.XEditTrackLayerRecyclerView;
import com.ds.xedit.widget.XEditWatermarkTransformView;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static com.ds.xedit.ui.XEditMainActivityTest.await;
import static com.ds.xedit.ui.XEditMainActivityTest.click;
import static com.ds.xedit.ui.XEditMainActivityTest.clickText;
import static com.ds.xedit.ui.XEditMainActivityTest.count;
import static com.ds.xedit.ui.XEditMainActivityTest.itemWithText;
import static com.ds.xedit.ui.XEditMainActivityTest.open;
import static com.ds.xedit.ui.XEditMainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The project detail screen on a saved project opened from the list: adding a local picture to the
 * timeline, deleting the clip and undoing that, the project's length where it is shown, generating
 * the output of a reopened project up to its success screen, un-picking a third-party pick in its
 * preview, the music picker's report and use, the clip tools: crop, mosaic, curve speed, beat
 * marks, volume and the audio range; captions on the default baseplate with a font, a flower and an
 * animation, effect layer rows, a clip's opacity and a catalogue watermark; reading a caption
 * aloud, a local picture as a sticker, the caption font tab, undo after a canvas apply-all, a tool
 * panel under the timeline, the save icon of a local and a cloud project, media that land with
 * their picked range or their downloaded file's length, outputs as long as their project, a
 * recording made in place, a new transition's length, the caption editor's first panel and the
 * crop box.
 */
@RunWith(RobolectricTestRunner.class)
public class XEditProjectDetailTest {
    /**
     * Kept so that openFromList and later tests can pause and resume the list screen, which makes
     * it load its projects again.
     */
    private ActivityController<? extends Activity> mainController;
    private Activity main;
    /**
     * The detail screen under test. openFromList replaces it each time, and the outputs test
     * points it at the screen opened from a record, so tearDown leaves whichever screen it holds
     * last.
     */
    private Activity detail;
    /**
     * Filled from createProject's callback. Tests read its id for the voice folder, and its title
     * and XML path for the cloud upload.
     */
    private XEditProject project;
    /**
     * A fresh nanoTime suffix keeps the title apart from projects left by earlier runs, so
     * itemWithText finds this project's item on the list and in the library.
     */
    private String title;

    @Before
    public void setUp() throws Exception {
        // The port the backend listens on is stored as the app's server address before login.
        // Every request the screens make in these tests goes to it.
        int port = XEditBackendStandIn.start();
        SPUtils.put("IP", "127.0.0.1");
        SPUtils.put("PORT", String.valueOf(port));
        XEditBackendStandIn.setLoginMode("private");
        SPUtils.put("USER_AGREE_AGREEMENT_AND_PRIVACY", true);
        // Storage permissions are granted up front, so the local pictures and videos the tests
        // write under the app's files folder can be read without a prompt.
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mainController = XEditMainActivityTest.loginToEditor();
        main = mainController.get();
        // The anonymous callback can only write into an effectively final holder, so a one-element
        // array carries the created project out to the test thread.
        XEditProject[] created = new XEditProject[1];
        title = "海边" + System.nanoTime();
        XEditProjectManager.createProject(title, new Size(1920, 1080), new XEditBaseCallBack<XEditProject>() {
            @Override
            public void onCallBack(XEditProject project) {
                created[0] = project;
            }
        });
        // createProject answers through its callback, possibly later, so the test polls until the
        // holder is filled before using it.
        await(() -> created[0] != null);
        project = created[0];
        openFromList();
    }

    /** Back on the list (it reloads when shown again), the project's item opens the detail screen. */
    private void openFromList() throws Exception {
        mainController.pause().resume();
        RecyclerView projects = main.findViewById(R.id.xedit_project_list_rv);
        // The list is searched for the item whose text matches this run's unique title and that
        // item is clicked.
        click(itemWithText(projects, title));
        // The click only records an intent under Robolectric, so the started activity is built
        // from it here and driven to its visible state.
        detail = open(shadowOf(main).getNextStartedActivity()).get();
        // the project is open once the screen has set up its tools (the back button is clickable from the start)
        await(() -> detail.findViewById(R.id.xedit_default_bottom_tool_main_rv) != null);
    }

    private void leave() throws Exception {
        // A back press runs the screen's own leave path rather than finishing it directly, so the
        // project is closed in the engine the same way a user closes it.
        detail.onBackPressed();
        await(detail::isFinishing);
    }

    @After
    public void tearDown() throws Exception {
        // leaving closes the project in the engine before the screens end
        if (!detail.isFinishing()) {
            leave();
        }
        XEditMainActivityTest.closeAll();
    }

    @Test
    public void addedPictureGoesOnTimelineAndDeleteUndoActOnIt() throws Exception {
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        // The empty project has no clip on the timeline, so the count after adding can only be the
        // new picture.
        assertEquals(0, count(timeline, XEditAVClipView.class));
        addPicture();
        assertEquals(1, count(timeline, XEditAVClipView.class));

        // Tapping the clip selects it, which replaces the bottom tools with the selected clip's
        // tools, where 删除 is found.
        tap(find(timeline, XEditAVClipView.class));
        View delete = itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "删除");
        click(delete);
        await(() -> count(timeline, XEditAVClipView.class) == 0);

        // Undo is enabled only once a step has been recorded, so this also checks that the delete
        // was recorded as a step.
        View undo = detail.findViewById(R.id.xedit_project_detail_undo_ib);
        assertTrue(undo.isEnabled());
        click(undo);
        await(() -> count(timeline, XEditAVClipView.class) == 1);
    }

    /** Engine time is in frames at 25 a second: 10 s of video and a 3 s picture read 13 s everywhere. */
    @Test
    public void videoAndPictureReadTheirTrueLengthInEditorFullScreenAndList() throws Exception {
        // The file is 10 s long, and the media is declared with the same 10000 ms, so the engine's
        // reading and the declared value agree.
        File video = writeMp4(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/tide.mp4"), 10);
        add(XEditMedia.mediaFromLocal(video.getName(), video.getPath(), null, XEditMedia.Type.VIDEO, 1280, 720, 0, 10000L));
        addPicture();
        TextView total = detail.findViewById(R.id.xedit_timeline_total_time_tv);
        // The timeline shows minutes and seconds: 250 frames of video plus 75 of picture are 325
        // frames, which is 13 s and reads "00:13".
        await(() -> total.getText().toString().equals("00:13"));

        click(detail.findViewById(R.id.xedit_project_detail_fullscreen_iv));
        // The full-screen view is a dialog fragment found by its tag. It formats the same length
        // with hours, as "00:00:13".
        DialogFragment fullScreen = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("XEditProjectFullScreenFragment");
        assertEquals("00:00:13", ((TextView) fullScreen.getDialog().findViewById(R.id.xedit_project_fullscreen_total_time_tv)).getText().toString());
        fullScreen.dismiss();

        // Leaving saves the project. Pausing and resuming the list reloads it, and the project's
        // item must show the same 13 s.
        leave();
        mainController.pause().resume();
        RecyclerView projects = main.findViewById(R.id.xedit_project_list_rv);
        await(() -> ((TextView) itemWithText(projects, title).findViewById(R.id.xedit_project_item_duration_tv)).getText().toString().equals("00:00:13"));
    }

    /** A reopened project has a cover, which the output screen decodes (native graphics, as at the start). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outputOfAReopenedProjectReachesSuccessScreen() throws Exception {
        // The picture gives the project content. Leaving and reopening it from the list means the
        // output screen starts from a saved project that has a cover.
        addPicture();
        leave();
        openFromList();
        click(detail.findViewById(R.id.xedit_project_detail_output_tv));
        Dialog select = ShadowDialog.getLatestDialog();
        RecyclerView types = select.findViewById(R.id.xedit_output_select_rv);
        // The output types are bound asynchronously, so the test waits until the first row exists
        // before clicking it.
        await(() -> types.findViewHolderForAdapterPosition(0) != null);
        click(types.findViewHolderForAdapterPosition(0).itemView);
        // Choosing a type starts the output screen by intent. Its class is checked before the
        // activity is created from that intent.
        Intent output = shadowOf(detail).getNextStartedActivity();
        assertEquals(XEditOutputActivity.class.getName(), output.getComponent().getClassName());

        FragmentActivity outputScreen = (FragmentActivity) open(output).get();
        // Generation runs after the screen opens. The success fragment appearing under its tag
        // marks the end, and the description text is then checked.
        await(() -> outputScreen.getSupportFragmentManager().findFragmentByTag("XEditOutputSuccessFragment") != null);
        assertEquals("生成成功", ((TextView) outputScreen.findViewById(R.id.xedit_output_description_tv)).getText().toString());
    }

    @Test
    public void unTickingOneOfTwoThirdPartyPicksInItsPreviewLeavesOne() throws Exception {
        // The add button opens the media picker, and the 合作图库 section hosts a web page in the
        // detail container.
        click(detail.findViewById(R.id.xedit_project_detail_add_media_ib));
        Activity picker = open(shadowOf(detail).getNextStartedActivity()).get();
        click(itemWithText(picker.findViewById(R.id.xedit_media_select_section_rv), "合作图库"));
        View container = picker.findViewById(R.id.xedit_media_select_detail_container);
        // The WebView is created after the section is chosen, so the test waits for one to be
        // shown inside the container.
        await(() -> find(container, WebView.class) != null);
        WebView page = (WebView) find(container, WebView.class);
        // the section's page calls the app through the interface it was given
        Object app = shadowOf(page).getJavascriptInterface("DfsxNativeJszs");
        // Each selectMedia call adds one pick, and the sure button's counter shows the total in
        // brackets.
        pageCalls(app, "selectMedia", "pg-001");
        pageCalls(app, "selectMedia", "pg-002");
        TextView sure = picker.findViewById(R.id.xedit_media_select_sure_tv);
        assertEquals("完成(2)", sure.getText().toString());

        // previewMedia opens a preview dialog for an already picked item. Its tick starts
        // selected, and clicking it un-picks the item, dropping the count to 1.
        pageCalls(app, "previewMedia", "pg-001");
        View tick = ShadowDialog.getLatestDialog().findViewById(R.id.xedit_image_preview_selected_ib);
        assertTrue(tick.isSelected());
        click(tick);
        assertEquals("完成(1)", sure.getText().toString());
    }

    @Test
    public void filledMusicReportReachesServerFeedbackAndUserIsTold() throws Exception {
        // The report dialog's two fields are filled and submitted. The result dialog is awaited
        // because the submission goes to the server first.
        Activity music = openMusicSelect();
        click(music.findViewById(R.id.xedit_music_select_report_tv));
        Dialog report = ShadowDialog.getLatestDialog();
        ((TextView) report.findViewById(R.id.xedit_music_report_name_et)).setText("夜曲");
        ((TextView) report.findViewById(R.id.xedit_music_report_singer_name_et)).setText("无名乐队");
        click(report.findViewById(R.id.xedit_music_report_sure_tv));
        await(() -> ShadowDialog.getLatestDialog() instanceof XEditBaseResultDialog);
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) told.findViewById(R.id.xedit_base_result_description_tv)).getText().toString());
        // The backend keeps the feedback texts it received. The report must arrive as one
        // suggestion that joins the song name and singer in this wording.
        assertTrue(XEditBackendStandIn.receivedSuggestions().contains("音乐举报：歌曲名称：夜曲，歌手：无名乐队"));
        // Closing the result dialog leaves no dialog open when the test ends.
        click(told.findViewById(R.id.xedit_base_result_close_tv));
    }

    @Test
    public void usedMusicIsWrittenToTheCache() throws Exception {
        Activity music = openMusicSelect();
        // the find list ends with the second category's music, scrolled to as a user does
        RecyclerView find = music.findViewById(R.id.xedit_music_select_find_rv);
        // The music list loads from the server, so it is empty until its first answer arrives.
        await(() -> find.getAdapter().getItemCount() > 0);
        // Scrolling to the last position brings the second category's rows into view. Without it,
        // itemWithText would have to swipe there itself.
        find.scrollToPosition(find.getAdapter().getItemCount() - 1);
        View evening = itemWithText(find, "晚风");
        click(evening.findViewById(R.id.xedit_music_select_item_use_tv));
        // Using a track finishes the music picker, and the cache file is written after that.
        await(music::isFinishing);
        // The cache file is named after the music's id and sits in the music folder.
        File cache = new File(XEditPathConstants.getMusicDir() + "music-evening.xemusic");
        // The file may appear before it can be read back, so the test polls until it deserialises
        // to a music template.
        await(() -> SerializableUtil.getObject(cache.getPath()) instanceof XEditMusicTemplate);
        assertEquals("晚风", ((XEditMusicTemplate) SerializableUtil.getObject(cache.getPath())).getName());
    }

    @Test
    public void oneToOneCropReopensAsOneToOne() throws Exception {
        addPicture();
        // Selecting the clip brings up its tools. 编辑 then opens the edit panel, whose clipping
        // entry opens the crop dialog.
        selectMainClip();
        useTool("编辑");
        click(detail.findViewById(R.id.xedit_clip_edit_clipping_tv));
        View crop = dialogView("XEditClipClippingFragment");
        click(itemWithText(crop.findViewById(R.id.xedit_clip_clipping_type_rv), "1:1"));
        click(crop.findViewById(R.id.xedit_clip_clipping_sure_ib));
        // The crop fragment is removed once the crop is confirmed. Waiting for that keeps the
        // reopen below from finding the old dialog.
        await(() -> fragment("XEditClipClippingFragment") == null);

        click(detail.findViewById(R.id.xedit_clip_edit_clipping_tv));
        View again = dialogView("XEditClipClippingFragment");
        // The reopened dialog must show 1:1 highlighted, which it can only take from what the
        // confirm stored.
        assertEquals("1:1", selectedName(again.findViewById(R.id.xedit_clip_clipping_type_rv)));
    }

    @Test
    public void mosaicGridIsAppliedOnConfirmOnlyAndUndoRemovesIt() throws Exception {
        addPicture();
        selectMainClip();
        useTool("马赛克");
        View mosaic = dialogView("XEditClipMosaicFragment");
        click(mosaic.findViewById(R.id.xedit_clip_mosaic_type_grid_rl));
        SeekBar value = mosaic.findViewById(R.id.xedit_clip_mosaic_value_sb);
        // The x at 80% of the bar's track, inside its padding. For example, a 300 px bar with 15
        // px padding each side gives 15 + 0.8 × 270 = 231 px.
        float at80 = value.getPaddingLeft() + 0.8f * (value.getWidth() - value.getPaddingLeft() - value.getPaddingRight());
        // A drag whose start and end are the same point puts the thumb where the finger lands.
        drag(value, at80, value.getHeight() / 2f, at80, value.getHeight() / 2f);
        assertEquals("80%", ((TextView) mosaic.findViewById(R.id.xedit_clip_mosaic_value_tv)).getText().toString());
        // Before the confirm, the engine's mosaic is still Invalid, so moving the slider only
        // previews the change.
        assertEquals(EMosaicMode.EMosaicMode_Invalid, clipMosaic().getMode());

        click(mosaic.findViewById(R.id.xedit_clip_mosaic_sure_ib));
        // Confirming writes the grid as Block mode with an amount of 0.8. One undo takes the whole
        // mosaic back to Invalid.
        await(() -> clipMosaic().getMode() == EMosaicMode.EMosaicMode_Block);
        assertEquals(0.8f, clipMosaic().getFAmount(), 0.001f);
        click(detail.findViewById(R.id.xedit_project_detail_undo_ib));
        await(() -> clipMosaic().getMode() == EMosaicMode.EMosaicMode_Invalid);
    }

    @Test
    public void speedCurvesSetTheClipLengthByTheirSpeeds() throws Exception {
        File video = writeMp4(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/sea.mp4"), 4);
        add(XEditMedia.mediaFromLocal(video.getName(), video.getPath(), null, XEditMedia.Type.VIDEO, 64, 36, 0, 4000L));
        // The clip's length at normal speed, in frames, is read before any curve is chosen.
        long length = mainClip().getDuration();
        selectMainClip();
        useTool("变速");
        click(detail.findViewById(R.id.xedit_clip_speed_select_curve_tv));
        RecyclerView curves = detail.findViewById(R.id.xedit_clip_speed_select_template_rv);

        // the custom curve starts flat at 1.0X
        click(itemWithText(curves, "自定义变速"));
        // Choosing the custom curve gives it the template id CUSTOM. Its flat 1.0X curve leaves
        // the clip's length unchanged.
        await(() -> "CUSTOM".equals(XEditEngine.getInstance().getClipSpeedRamping(mainClip()).getTemplateId()));
        assertEquals(length, mainClip().getDuration());

        // tapped again it opens its editor; its middle point raised to the top (10X) speeds the clip up
        click(itemWithText(curves, "自定义变速"));
        View curve = detail.findViewById(R.id.xedit_clip_speed_template_edit_curve_view);
        await(() -> curve.isShown() && curve.getWidth() > 0);
        // The curve area's horizontal centre and vertical centre, inside its padding. The vertical
        // centre is the 1.0X line.
        float middle = curve.getPaddingLeft() + (curve.getWidth() - curve.getPaddingLeft() - curve.getPaddingRight()) / 2f;
        float oneX = curve.getPaddingTop() + (curve.getHeight() - curve.getPaddingTop() - curve.getPaddingBottom()) / 2f;
        // Dragging the middle point from the 1.0X line to the top padding edge raises its speed,
        // so the clip needs fewer frames.
        drag(curve, middle, oneX, middle, curve.getPaddingTop());
        await(() -> mainClip().getDuration() < length);
        click(detail.findViewById(R.id.xedit_clip_speed_template_edit_sure_ib));

        // 蒙太奇 (1X, 3X at 30%, 0.5X at 70%, 1X at the end) plays the media in 0.867 of its length
        click(itemWithText(curves, "蒙太奇"));
        await(() -> "sr-montage".equals(XEditEngine.getInstance().getClipSpeedRamping(mainClip()).getTemplateId()));
        // The asserted length allows a margin of 1% of the original length. For 100 frames that
        // means 86.7 ± 1 frames.
        assertEquals(0.867 * length, mainClip().getDuration(), 0.01 * length);
    }

    @Test
    public void twoBeatMarksSetOnAnAudioClipStayAfterConfirming() throws Exception {
        // A 2 s WAV clip selected with its 卡点 tool open.
        XEditClipSource audio = audioClipWithTool("卡点");
        View beat = detail.findViewById(R.id.xedit_track_item_bottom_tool_clip_beat_view);
        View marks = beat.findViewById(R.id.xedit_clip_beat_edit_sv);
        TextView point = beat.findViewById(R.id.xedit_clip_beat_edit_point_tv);
        // The marks view scrolls only once it has a width, so the test waits for layout before
        // tapping.
        await(() -> marks.getWidth() > 0);
        // the playhead is at the clip's start: the tool opens there, and its first tap adds a mark there
        assertEquals("00:00", ((TextView) beat.findViewById(R.id.xedit_clip_beat_edit_current_time_tv)).getText().toString());
        assertEquals("+ 增加点", point.getText().toString());
        // The first tap adds a mark at the playhead, and the button turns into 删除点 because the
        // playhead now sits on a mark.
        click(point);
        assertEquals("- 删除点", point.getText().toString());
        // the user swipes the marks along until the button offers to add another
        marks.scrollBy(marks.getWidth() / 4, 0);
        await(() -> point.getText().toString().equals("+ 增加点"));
        click(point);
        click(beat.findViewById(R.id.xedit_clip_beat_edit_sure_ib));
        // The marks reach the engine only on confirm, so the test waits until the audio track's
        // first clip holds two of them.
        await(() -> XEditEngine.getInstance().getTrackClips(audio.getTrackId()).get(0).getBeatMarks().length == 2);
        long[] set = XEditEngine.getInstance().getTrackClips(audio.getTrackId()).get(0).getBeatMarks();
        // The earlier mark is the one added at the clip's start, which is its offset in the media.
        // The second one must differ from it.
        assertEquals(audio.getOffsetInMedia(), Math.min(set[0], set[1]));
        assertTrue(set[0] != set[1]);
    }

    @Test
    public void pinchOnTheBeatMarksKeepsThePlayPositionAtTheCentre() throws Exception {
        audioClipWithTool("卡点");
        View marks = detail.findViewById(R.id.xedit_track_item_bottom_tool_clip_beat_view).findViewById(R.id.xedit_clip_beat_edit_sv);
        await(() -> marks.getWidth() > 0);
        // the user swipes to frame 10, then spreads two fingers from 100 to 150 px apart
        marks.scrollBy((int) Math.ceil(10 * XEditClipBeatScrollView.CLIP_BEAT_PER_FRAME_WIDTH), 0);
        shadowOf(Looper.getMainLooper()).idle();
        float cx = marks.getWidth() / 2f, cy = marks.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 shifted into the action bits marks the second finger's down and up
        // events.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        marks.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, cx, cy, 0));
        // The second finger goes down with the two fingers 100 px apart (half 50). The move
        // spreads them to 150 px (half 75).
        marks.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | second, 2, cx, cy, 50));
        marks.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 2, cx, cy, 75));
        marks.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_UP | second, 2, cx, cy, 75));
        shadowOf(Looper.getMainLooper()).idle();
        // After the zoom, the scroll position in pixels is unchanged from before the pinch, so the
        // centre still holds frame 10.
        assertEquals((int) Math.ceil(10 * XEditClipBeatScrollView.CLIP_BEAT_PER_FRAME_WIDTH), marks.getScrollX());
    }

    @Test
    public void volumePanelStaysOpenAfterItsPreview() throws Exception {
        // the picture makes the project longer than the audio, so the preview's end is not the project's
        addPicture();
        audioClipWithTool("音量");
        View panel = detail.findViewById(R.id.xedit_track_item_bottom_tool_clip_volume_view);
        SeekBar volume = panel.findViewById(R.id.xedit_clip_volume_change_volume_sb);
        await(() -> volume.getWidth() > 0);
        // Moving the thumb from half to a third of the bar changes the volume, which starts a
        // preview play of the clip.
        drag(volume, volume.getWidth() / 2f, volume.getHeight() / 2f, volume.getWidth() / 3f, volume.getHeight() / 2f);
        View play = detail.findViewById(R.id.xedit_project_detail_play_ib);
        // The play button is selected while the preview runs and deselected when it stops. Both
        // states are awaited, so the panel is checked after the preview has ended.
        await(play::isSelected);
        await(() -> !play.isSelected());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void audioRangeHandlesSetInPointAndDuration() throws Exception {
        XEditClipSource audio = audioClipWithTool("起始点");
        View range = detail.findViewById(R.id.xedit_clip_range_change_range_view);
        await(() -> range.getHeight() > 0);
        // the whole media spans the view's width less a 25dp margin each side, the handles at its ends
        float margin = 25 * range.getResources().getDisplayMetrics().density;
        float perUnit = (range.getWidth() - 2 * margin) / audio.getMediaDuration();
        float y = range.getHeight() / 3f;
        // The range view places its handles while drawing, so it is drawn once before the drags
        // can hit them.
        drawn(range);
        // The finger lands 5 px left of the track's start, on the left handle, and moves by
        // exactly a quarter of the media. Keeping the same 5 px offset makes the handle travel
        // that far.
        drag(range, margin - 5, y, margin + audio.getMediaDuration() / 4 * perUnit - 5, y);
        // The right handle is grabbed 5 px right of the track's end and moved to three quarters of
        // the media. The clip then spans from a quarter to three quarters, which is half the
        // media.
        drag(range, range.getWidth() - margin + 5, y, margin + audio.getMediaDuration() * 3 / 4 * perUnit + 5, y);
        XEditClipSource trimmed = XEditEngine.getInstance().getTrackClips(audio.getTrackId()).get(0);
        // within a pixel's worth of units, and the unit the handle rounds to
        assertEquals(audio.getMediaDuration() / 4, trimmed.getOffsetInMedia(), 1 + 1 / perUnit);
        assertEquals(audio.getMediaDuration() / 2, trimmed.getDuration(), 1 + 1 / perUnit);
    }

    private void selectMainClip() throws InterruptedException {
        // The first visible clip view on the timeline is the main track's clip in these tests,
        // which add one picture or video.
        tap(find(detail.findViewById(R.id.xedit_project_detail_timeline_view), XEditAVClipView.class));
    }

    /** Taps the tool of that name in the selected clip's row of tools. */
    private void useTool(String name) throws Exception {
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), name));
    }

    /** The project's one clip as the engine holds it. */
    private static XEditClipSource mainClip() {
        XEditEngine engine = XEditEngine.getInstance();
        // The main track's first clip as the engine holds it, read fresh on each call so results
        // after confirm or undo are seen.
        return engine.getTrackClips(engine.getMainTrackId()).get(0);
    }

    private static MosaicFactor clipMosaic() {
        // The mosaic settings the engine holds for the main clip. Mode Invalid means no mosaic is
        // set.
        return XEditEngine.getInstance().getClipMosaic(mainClip());
    }

    /** A finger put down on the view, moved and lifted (points in the view's coordinates). */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // The three events share one down time and are 50 ms apart, so views read them as a single
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idling the main looper runs whatever the gesture posted, such as value callbacks and
        // previews, before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the view once: some views place their parts (handles, buttons) as they draw, which the host leaves to the display. */
    private static void drawn(View view) {
        // The canvas needs a bitmap of at least 1×1, so a view not yet laid out is drawn onto a
        // one-pixel bitmap instead of failing.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    private Fragment fragment(String tag) {
        return ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The view of the dialog the screen shows under the tag, once it is laid out. */
    private View dialogView(String tag) throws Exception {
        // The fragment must exist, have a view, and that view must be laid out with a width,
        // because the tests read sizes and positions from it.
        await(() -> fragment(tag) != null && fragment(tag).getView() != null && fragment(tag).getView().getWidth() > 0);
        return fragment(tag).getView();
    }

    /** The name of the item a type list shows selected (its highlight colour). */
    private static String selectedName(RecyclerView list) throws Exception {
        // An item counts as selected when its name is drawn in this highlight colour. item waits
        // until such an item is found and returns its text.
        return texts(item(list, view -> ((TextView) view.findViewById(R.id.xedit_default_bottom_tool_item_name_tv)).getCurrentTextColor() == 0xFFED4040));
    }

    /**
     * 音乐 then 本地音频 open the audio picker, which hands back a 2 s WAV; its clip is selected
     * and the tool of that name opened.
     */
    private XEditClipSource audioClipWithTool(String tool) throws Exception {
        // 音乐 then 本地音频 open the audio picker. Only the intent is checked, and the picker's answer
        // is then delivered directly.
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "音乐"));
        click(detail.findViewById(R.id.xedit_default_bottom_tool_music_type_audio_ll));
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(XEditAudioSelectActivity.class.getName(), pick.getComponent().getClassName());
        File wav = XEditEngineTest.writeWav(new File(MainApp.getInstance().getExternalFilesDir(null), "beat.wav"), 2);
        XEditMedia media = XEditMedia.mediaFromLocal(wav.getName(), wav.getPath(), null, XEditMedia.Type.AUDIO, 0, 0, 0, 2000L);
        // Posting the add event on the Rx bus is what the picker does on return, so the detail
        // screen adds the WAV as an audio clip.
        XEditRxBus.getInstance().post(new XEditAudioAddEvent(Collections.singletonList(media)));
        XEditTimeLineView timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> find(timeline, XEditAudioClipView.class) != null);
        tap(find(timeline, XEditAudioClipView.class));
        // Tapping selects the clip asynchronously. The tool row belongs to it only once the
        // timeline reports a selected clip source.
        await(() -> timeline.getSelectedTrackItem() instanceof XEditClipSource);
        useTool(tool);
        // The selected item is returned so the tests can read its track id, media length and
        // offset.
        return (XEditClipSource) timeline.getSelectedTrackItem();
    }

    @Test
    public void newCaptionHoldsTypedTextFontAndFlowerAndAnEmptyOneIsRemoved() throws Exception {
        XEditTimeLineView timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        View captions = detail.findViewById(R.id.xedit_timeline_all_cg_clips_container);
        newCaption();
        ((EditText) detail.findViewById(R.id.xedit_cg_edit_text_et)).setText("海边日落");
        click(itemWithText(detail.findViewById(R.id.xedit_cg_edit_type_rv), "字体"));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_font_select_rv), "宋体"));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_edit_type_rv), "花字"));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_flower_select_rv), "金色描边"));
        XEditClipSource caption = (XEditClipSource) timeline.getSelectedTrackItem();
        // The flower is applied last, so once its style id is on the caption's first text layer,
        // the earlier text and font are expected there too.
        await(() -> "cg-flower-gold".equals(layer(caption).getCgStyleId()));
        assertEquals("海边日落", layer(caption).getText());
        assertEquals("font-song", layer(caption).getFontFamily());
        click(detail.findViewById(R.id.xedit_cg_edit_sure_iv));
        // Confirming keeps the caption, so one caption view remains in the captions container.
        assertEquals(1, count(captions, XEditCGClipView.class));

        // a caption left without text is taken away again
        newCaption();
        // A second caption is on the timeline while its editor is open. Confirming with no text
        // removes it, leaving one.
        assertEquals(2, count(captions, XEditCGClipView.class));
        click(detail.findViewById(R.id.xedit_cg_edit_sure_iv));
        await(() -> count(captions, XEditCGClipView.class) == 1);
    }

    @Test
    public void flyInAnimationDownloadsAndAppliesToCaption() throws Exception {
        newCaption();
        click(itemWithText(detail.findViewById(R.id.xedit_cg_edit_type_rv), "动画"));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_animation_select_enter_rv), "飞入"));
        XEditTimeLineView timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        XEditClipSource caption = (XEditClipSource) timeline.getSelectedTrackItem();
        // The animation is applied after it downloads, so the test waits for the enter animator id
        // on the caption's text layer.
        await(() -> "cg-anim-fly-in".equals(layer(caption).getEnterCGAnimatorId()));
        // An empty toast text means no error was reported to the user while downloading or
        // applying.
        assertEquals("", XEditMainActivityTest.toastText());
        // kept where it was downloaded, it is not asked for again
        assertTrue(XEditEngine.isCgAnimationDownloaded("cg-anim-fly-in"));
    }

    @Test
    public void opacitySetToFiftyReadsFiftyPercentAndUndoRestoresIt() throws Exception {
        addPicture();
        XEditTimeLineView timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        tap(find(timeline, XEditAVClipView.class));
        // A newly added picture starts fully opaque, shown as 100%.
        assertEquals("100%", openOpacity());
        // slide puts the thumb at 50 of the bar's maximum, and the confirm writes it to the clip.
        slide(detail.findViewById(R.id.xedit_clip_composition_change_opacity_sb), 50);
        click(detail.findViewById(R.id.xedit_clip_composition_change_sure_ib));
        assertEquals("", XEditMainActivityTest.toastText());
        // opened again, the panel shows what the engine holds
        assertEquals("50%", openOpacity());
        click(detail.findViewById(R.id.xedit_clip_composition_change_sure_ib));

        // The clip is read from the timeline's selection before undo, so the engine can be asked
        // about the same clip afterwards.
        XEditClipSource clip = (XEditClipSource) timeline.getSelectedTrackItem();
        click(detail.findViewById(R.id.xedit_project_detail_undo_ib));
        // The engine stores opacity from 0 to 100, so one undo brings it back to 100, read here at
        // position 0.
        assertEquals(100f, XEditEngine.getInstance().getClipOpacity(clip, 0), 0.01f);
    }

    /** The selected clip's 混合模式 panel; answers the opacity it shows. */
    private String openOpacity() throws Exception {
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "混合模式"));
        // The percentage text is read as soon as the panel opens. Nothing is awaited, so it must
        // be filled when the tool is clicked.
        return ((TextView) detail.findViewById(R.id.xedit_clip_composition_change_opacity_tv)).getText().toString();
    }

    /** A finger put down on the bar where the value lies and lifted there. */
    private static void slide(SeekBar bar, int value) {
        // The thumb's x for a value: 50 on a bar with maximum 100, 300 px wide and 15 px padding
        // each side, lands at 15 + 270 × 50 / 100 = 150 px.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        drag(bar, x, bar.getHeight() / 2f, x, bar.getHeight() / 2f);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void stationWatermarkSitsWhereItsCatalogueEntryPlacesIt() throws Exception {
        // The watermark list is opened from the default tools and its 台标 entry chosen. A transform
        // view for it then appears over the picture frame.
        await(() -> detail.findViewById(R.id.xedit_default_bottom_tool_main_rv) != null);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "水印"));
        click(itemWithText(detail.findViewById(R.id.xedit_watermark_select_rv), "台标"));
        View frame = detail.findViewById(R.id.xedit_project_detail_clip_transform_view_container_view);
        await(() -> find(frame, XEditWatermarkTransformView.class) != null);
        View watermark = find(frame, XEditWatermarkTransformView.class);
        int margin = Math.round(10 * detail.getResources().getDisplayMetrics().density);
        // The visible mark is the transform view less a 10dp margin on each side. The view's own
        // matrix scales and moves it.
        RectF shown = new RectF(margin, margin, watermark.getWidth() - margin, watermark.getHeight() - margin);
        watermark.getMatrix().mapRect(shown);
        // The frame's and the view's offsets move the rectangle into the coordinates where the
        // picture container's left and top are compared below.
        shown.offset(watermark.getLeft() + frame.getLeft(), watermark.getTop() + frame.getTop());
        // its 16:9 entry: top right, 3% in from the picture's edges, 12% of its width and 8% of its height
        View picture = detail.findViewById(R.id.xedit_project_detail_surface_container);
        // A tolerance of 1.5 px allows for whole-pixel rounding of the margin and positions.
        assertEquals(picture.getLeft() + picture.getWidth() * 0.97f, shown.right, 1.5f);
        assertEquals(picture.getTop() + picture.getHeight() * 0.03f, shown.top, 1.5f);
        assertEquals(picture.getWidth() * 0.12f, shown.width(), 1.5f);
        assertEquals(picture.getHeight() * 0.08f, shown.height(), 1.5f);
    }

    @Test
    public void overlappingEffectMakesSecondLayerRowAtOnce() throws Exception {
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> detail.findViewById(R.id.xedit_default_bottom_tool_main_rv) != null);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "特效"));
        // Each 模糊 is added at the same playhead, so the second one overlaps the first and must
        // open a second layer row at once.
        addEffect("模糊", () -> count(timeline, XEditTrackLayerRecyclerView.class) == 1);
        addEffect("模糊", () -> count(timeline, XEditTrackLayerRecyclerView.class) == 2);

        // the first row's effect deleted, the second row's is dragged up into that row
        ViewGroup rows = detail.findViewById(R.id.xedit_timeline_main_track_layers_container);
        // Each row wrapper holds its RecyclerView as its first child. The first and second rows
        // are taken in the order they are laid out in the container.
        View first = ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        RecyclerView second = (RecyclerView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0);
        tap(find(first, XEditEffectView.class));
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "删除"));
        await(() -> count(first, XEditEffectView.class) == 0);
        // The drag distance is the difference between the two rows' tops, which moves the second
        // row's effect up onto the first row.
        longPressDrag(second, find(second, XEditEffectView.class), rows.getChildAt(0).getTop() - rows.getChildAt(1).getTop());
        await(() -> count(first, XEditEffectView.class) == 1 && count(second, XEditEffectView.class) == 0);

        View undo = detail.findViewById(R.id.xedit_project_detail_undo_ib);
        // Undo steps are taken back in order. The first undo returns the effect to the second row.
        click(undo);
        await(() -> count(first, XEditEffectView.class) == 0 && count(second, XEditEffectView.class) == 1);
        // undoing the delete and then the second effect takes its row away again
        click(undo);
        click(undo);
        await(() -> count(timeline, XEditTrackLayerRecyclerView.class) == 1 && count(first, XEditEffectView.class) == 1);
    }

    /** A long press on the item, then the finger moved by dy on the row and lifted. */
    private static void longPressDrag(RecyclerView row, View item, float dy) throws Exception {
        float x = item.getLeft() + 5;
        float y = item.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press timeout, with 100 ms to spare, lets the long press fire
        // before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Five moves, each a fifth of dy, with a draw and 20 ms of idling between them, let the
        // row track the item as it would under a real finger.
        for (int i = 1; i <= 5; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
            drawn(row);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        // A second of idling after the lift lets the drop and any posted work finish before the
        // rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** 新增特效 at the playhead: the template is picked, what it makes is awaited and the panel closed. */
    private void addEffect(String name, Callable<Boolean> made) throws Exception {
        click(detail.findViewById(R.id.xedit_default_bottom_tool_general_type_add_ll));
        click(itemWithText(detail.findViewById(R.id.xedit_general_template_select_rv), name));
        // made is polled, so the template is confirmed only once the effect it makes is on the
        // timeline.
        await(made);
        click(detail.findViewById(R.id.xedit_general_template_select_sure_ib));
    }

    /** 字幕, then 新建字幕: the caption editor opens on a caption of the default baseplate. */
    private void newCaption() throws Exception {
        // The default tools are created after the screen opens, so the test waits for them before
        // looking for 字幕.
        await(() -> detail.findViewById(R.id.xedit_default_bottom_tool_main_rv) != null);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "字幕"));
        click(detail.findViewById(R.id.xedit_default_bottom_tool_cg_type_add_ll));
        // An empty toast text means adding the caption reported no error.
        assertEquals("", XEditMainActivityTest.toastText());
        Fragment editor = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("XEditCGClipEditFragment");
        // The editor fragment is looked up once, and the test waits until it is visible rather
        // than only added.
        await(editor::isVisible);
    }

    private static CGTextLayer layer(XEditClipSource caption) {
        // The caption's first text layer as the engine holds it, which carries its text, font,
        // style and animations.
        return XEditEngine.getInstance().getCGClipSettings(caption).getCGTextLayer(0);
    }

    @Test
    public void readingCaptionAloudLandsAudioClipOfTheWavLength() throws Exception {
        addCaption();
        // Reading aloud is a tool of the selected caption. A voice is picked and confirmed, and
        // the spoken WAV lands as an audio clip.
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "朗读"));
        click(itemWithText(detail.findViewById(R.id.xedit_clip_voice_select_rv), "普通话女声"));
        click(detail.findViewById(R.id.xedit_clip_voice_select_sure_ib));
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditAudioClipView.class) > 0);

        // The project's voice folder must hold exactly one file, the WAV made for this caption.
        File[] voices = new File(XEditPathConstants.getVoiceDir(project.getId())).listFiles();
        assertEquals(1, voices.length);
        byte[] wav = Files.readAllBytes(voices[0].toPath());
        // The byte rate is the 32-bit little-endian value at offset 28 of the standard WAV header.
        int byteRate = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
        // in frames, 25 a second
        XEditEngine engine = XEditEngine.getInstance();
        // The audio track is found by its type, since the main track and caption tracks exist
        // alongside it.
        long audioTrack = engine.getAllTrackIds().stream().filter(id -> engine.getTrackType(id) == ETrackType.ETrackType_Audio).findFirst().get();
        XEditClipSource voice = engine.getTrackClips(audioTrack).get(0);
        // The clip length is the data bytes after the 44-byte header divided by the byte rate, in
        // frames. For example, 64000 data bytes at 32000 bytes a second give 64000 × 25 / 32000 =
        // 50 frames.
        assertEquals((wav.length - 44) * 25L / byteRate, voice.getDuration());
    }

    @Test
    public void localPictureStickerIsListedInStickerRowWithStickerTools() throws Exception {
        File picture = XEditMainActivityTest.writePicture(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/sun.png"));
        // The picture is written and indexed, so the local image picker can list it as its first
        // item.
        XEditMainActivityTest.indexMedia(picture);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "贴纸"));
        click(detail.findViewById(R.id.xedit_default_bottom_tool_sticker_type_add_ll));
        click(itemWithText(detail.findViewById(R.id.xedit_sticker_select_category_rv), "本地添加"));
        // 本地添加 asks for storage permission first. The shared helper answers that check before the
        // picker dialog is read.
        XEditMainActivityTest.answerPermissionCheck();
        DialogFragment select = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("XEditLocalImageSelectFragment");
        RecyclerView images = select.getDialog().findViewById(R.id.xedit_local_image_select_rv);
        await(() -> images.findViewHolderForAdapterPosition(0) != null);
        click(images.findViewHolderForAdapterPosition(0).itemView);

        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditStickerClipView.class) > 0);
        click(detail.findViewById(R.id.xedit_sticker_select_sure_ib));
        String tools = texts(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv));
        // A sticker's tool row offers 不透明度 but not 画布, which is a tool of the main track's clips.
        // The row's texts are shown if the assertion fails.
        assertTrue(tools, tools.contains("不透明度") && !tools.contains("画布"));
    }

    @Test
    public void fontTabOpensOnADownloadedBaseplateAndKeepsDownloadedFont() throws Exception {
        addCaption();
        // 式样 reopens the caption editor on the existing caption.
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "式样"));
        // a downloaded baseplate that holds no text layer of its own
        click(itemWithText(detail.findViewById(R.id.xedit_cg_edit_type_rv), "标签"));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_floor_select_rv), "新闻条"));
        XEditTimeLineView timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        // 新闻条 is downloaded before it is applied, so the test waits for the caption's baseplate id
        // to change.
        await(() -> "cg-floor-news".equals(((XEditClipSource) timeline.getSelectedTrackItem()).getCgFloorId()));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_edit_type_rv), "字体"));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_font_select_rv), "宋体"));
        String cache = XEditPathConstants.getCgFontDir() + "font-song.xecgfont";
        // Choosing 宋体 after the baseplate writes the font's cache file, which is polled for and
        // then read back to check its id.
        await(() -> new File(cache).exists());
        assertEquals("font-song", ((XEditCGFontTemplate) SerializableUtil.getObject(cache)).getFontId());
    }

    @Test
    public void undoAfterCanvasApplyAllTakesBackOneStepEachDownToBlendMode() throws Exception {
        addPicture();
        addPicture();
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        // The first visible clip view gives the first clip. The second clip is read from the
        // engine at index 1 of the same track.
        XEditClipSource clip = ((XEditAVClipView) find(timeline, XEditAVClipView.class)).getClipSource();
        XEditClipSource other = XEditEngine.getInstance().getTrackClips(clip.getTrackId()).get(1);
        tap(find(timeline, XEditAVClipView.class));
        RecyclerView tools = detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv);
        click(itemWithText(tools, "混合模式"));
        // The blend mode is set and confirmed first, so it forms the oldest of the three undo
        // steps.
        click(itemWithText(detail.findViewById(R.id.xedit_clip_composition_change_mode_rv), "叠加"));
        click(detail.findViewById(R.id.xedit_clip_composition_change_sure_ib));
        click(itemWithText(tools, "画布"));
        RecyclerView colors = detail.findViewById(R.id.xedit_clip_canvas_color_select_rv);
        // The colour list is scrolled so its second entry is bound before it is clicked.
        colors.scrollToPosition(1);
        await(() -> colors.findViewHolderForAdapterPosition(1) != null);
        click(colors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.xedit_canvas_color_item_view));
        // 全部应用 gives every clip on the track the colour, which is why the other clip holds it
        // right after the confirm.
        click(detail.findViewById(R.id.xedit_clip_canvas_select_apply_all_tv));
        click(detail.findViewById(R.id.xedit_clip_canvas_select_sure_ib));
        assertEquals(0xFFFE0000, XEditEngine.getInstance().getClipCanvasSolidColor(other));

        View undo = detail.findViewById(R.id.xedit_project_detail_undo_ib);
        // The first undo takes the colour off the other clip only, so the apply-all is a separate
        // step from the selected clip's own colour.
        click(undo);
        assertEquals(0, XEditEngine.getInstance().getClipCanvasSolidColor(other));
        assertEquals(0xFFFE0000, XEditEngine.getInstance().getClipCanvasSolidColor(clip));
        // The second undo clears the selected clip's colour but keeps the blend mode. The third
        // undo returns the mode to Normal.
        click(undo);
        assertEquals(0, XEditEngine.getInstance().getClipCanvasSolidColor(clip));
        assertEquals(ECompositionMode.ECompositionMode_Overlay, XEditEngine.getInstance().getClipCompositionMode(clip));
        click(undo);
        assertEquals(ECompositionMode.ECompositionMode_Normal, XEditEngine.getInstance().getClipCompositionMode(clip));
    }

    @Test
    public void toolPanelLeavesTimelineAboveItShowing() throws Exception {
        addPicture();
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        tap(find(timeline, XEditAVClipView.class));
        View panel = detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv);
        // The walk climbs from the tools list to the bottom panel's content container, the view
        // whose position is compared.
        while (panel.getId() != R.id.xedit_base_bottom_fragment_content_fl) {
            panel = (View) panel.getParent();
        }
        int[] panelAt = new int[2];
        panel.getLocationOnScreen(panelAt);
        int[] timelineAt = new int[2];
        timeline.getLocationOnScreen(timelineAt);
        // Screen y grows downwards, so the panel's top must be at or below the timeline's bottom
        // edge for the timeline to stay uncovered.
        assertTrue(panelAt[1] >= timelineAt[1] + timeline.getHeight());
    }

    @Test
    public void saveIconShowsOnCloudProjectOnly() throws Exception {
        // A project created on the device opens without the save icon.
        assertEquals(View.GONE, detail.findViewById(R.id.xedit_project_detail_save_iv).getVisibility());

        // the project goes to the library (as 上传 puts it there) and is opened from 云工程
        boolean[] uploaded = new boolean[1];
        // Uploading the project's XML puts it in the library as 上传 would. Only onSuccess sets the
        // flag, so a failure makes the await below time out.
        XEditServiceManager.getInstance().getService().uploadCcwMedia(0, 0, project.getTitle() + XEditProject.XML_PATH_EXTENSION,
                project.getXmlPath(), null, new XEditBaseApiCallBack<HashMap<Long, String>>() {
                    @Override
                    public void onSuccess(HashMap<Long, String> bound) {
                        uploaded[0] = true;
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                    }
                });
        await(() -> uploaded[0]);
        // The screen is left by hand here, and tearDown later sees detail finishing and does not
        // press back again.
        detail.onBackPressed();
        await(detail::isFinishing);
        click(main.findViewById(R.id.xedit_project_list_ccw_project_iv));
        Activity library = open(shadowOf(main).getNextStartedActivity()).get();
        click(itemWithText(library.findViewById(R.id.xedit_ccw_project_select_rv), project.getTitle()));
        // Choosing a library project may download it before its screen starts, so the test waits
        // for a started activity before taking it.
        await(() -> shadowOf(library).peekNextStartedActivity() != null);
        Activity cloud = open(shadowOf(library).getNextStartedActivity()).get();
        // The cloud project's screen shows the save icon once it has loaded.
        await(() -> cloud.findViewById(R.id.xedit_project_detail_save_iv).getVisibility() == View.VISIBLE);
    }

    /** 字幕 → 新建字幕, a text typed in the caption editor, confirmed. */
    private void addCaption() throws Exception {
        newCaption();
        ((TextView) detail.findViewById(R.id.xedit_cg_edit_text_et)).setText("今天天气很好");
        click(detail.findViewById(R.id.xedit_cg_edit_sure_iv));
        // The caption is kept only with text. Waiting for its view on the timeline confirms it was
        // added.
        await(() -> count(detail.findViewById(R.id.xedit_project_detail_timeline_view), XEditCGClipView.class) > 0);
    }

    @Test
    public void videoCutInThePickerLandsAsItsRange() throws Exception {
        // A 6 s video is written and indexed for the local video list.
        XEditMainActivityTest.indexMedia(XEditMainActivityTest.writeVideo(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/street.mp4"), 6));
        click(detail.findViewById(R.id.xedit_project_detail_add_media_ib));
        FragmentActivity picker = (FragmentActivity) open(shadowOf(detail).getNextStartedActivity()).get();
        click(picker.findViewById(R.id.xedit_local_media_select_video_type_tv));
        RecyclerView videos = picker.findViewById(R.id.xedit_local_media_video_select_rv);
        // The list must hold two videos, and the second one's view must be bound before its
        // preview icon is clicked.
        await(() -> videos.getAdapter().getItemCount() == 2 && videos.findViewHolderForAdapterPosition(1) != null);
        click(videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.xedit_local_media_select_item_preview_iv));

        // the preview: 剪辑, drag the left handle over the first third, confirm
        View preview = XEditMainActivityTest.findFragment(picker.getSupportFragmentManager(), f -> "XEditVideoPreviewFragment".equals(f.getTag())).getView();
        // The preview's cut button shows once the video is ready. 剪辑 then opens the range view.
        await(() -> preview.findViewById(R.id.xedit_video_preview_cut_tv).getVisibility() == View.VISIBLE);
        click(preview.findViewById(R.id.xedit_video_preview_cut_tv));
        View range = preview.findViewById(R.id.xedit_video_preview_range_view);
        await(() -> range.getWidth() > 0);
        drawn(range);
        // the whole video spans the view's width less 25dp each side, the handles at its ends
        float margin = range.getResources().getDisplayMetrics().density * 25;
        // One third of the track in pixels. With 300 px of track that is 100 px, and the left
        // handle, grabbed 5 px outside the track, moves by exactly that much.
        int third = Math.round((range.getWidth() - 2 * margin) / 3);
        drag(range, margin - 5, 10, margin - 5 + third, 10);
        click(preview.findViewById(R.id.xedit_video_preview_cut_sure_ib));
        click(picker.findViewById(R.id.xedit_media_select_sure_tv));

        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditAVClipView.class) == 1);
        // In frames, the 6 s video is 150 frames. Cutting off its first third starts the clip 50
        // frames in and leaves 100 frames.
        XEditClipSource clip = XEditEngine.getInstance().getTrackClips(XEditEngine.getInstance().getMainTrackId()).get(0);
        // in frames, 25 a second
        long second = 25;
        assertEquals(6 * second, clip.getMediaDuration());
        assertEquals(2 * second, clip.getOffsetInMedia());
        assertEquals(4 * second, clip.getDuration());
    }

    /** A library pick lands with the length of its downloaded file. */
    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's height: the picker's list is 0 px high on the default 470dp
    public void ccwAudioPickedLandsWithItsFilesLength() throws Exception {
        // 音乐 → 本地音频, then the CCW section (the seed's app_type 2 entry, "动图"): 公共素材, column 新闻素材库
        clickText("音乐");
        clickText("本地音频");
        Activity audioPicker = open(shadowOf(detail).getNextStartedActivity()).get();
        RecyclerView sections = audioPicker.findViewById(R.id.xedit_audio_select_section_rv);
        // Four sections are expected. The list is scrolled to the last so that 动图 is on screen for
        // clickText.
        await(() -> sections.getAdapter().getItemCount() == 4);
        sections.scrollToPosition(3);
        clickText("动图");
        clickText("公共素材");
        clickText("所有栏目");
        clickText("新闻素材库");
        clickText("确定");
        RecyclerView sounds = audioPicker.findViewById(R.id.xedit_ccw_audio_select_rv);
        // The sound list fills from the server. The first row must be bound and 现场同期声 shown before
        // it is picked.
        await(() -> sounds.findViewHolderForAdapterPosition(0) != null && texts(sounds).contains("现场同期声"));
        click(sounds.findViewHolderForAdapterPosition(0).itemView);
        click(audioPicker.findViewById(R.id.xedit_audio_select_sure_tv));

        // the seed's 4 s sound, as the engine reads the downloaded file
        await(() -> XEditEngine.getInstance().getAllTrackIds().size() == 2);
        long audioTrack = XEditEngine.getInstance().getAllTrackIds().get(1);
        assertEquals(4 * 25, XEditEngine.getInstance().getTrackClips(audioTrack).get(0).getDuration());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void publicVideoPickedLandsWithItsDuration() throws Exception {
        click(detail.findViewById(R.id.xedit_project_detail_add_media_ib));
        Activity select = open(shadowOf(detail).getNextStartedActivity()).get();
        click(itemWithText(select.findViewById(R.id.xedit_media_select_section_rv), "上传指引"));
        ViewPager columns = select.findViewById(R.id.xedit_public_media_select_column_vp);
        // The public section's pager is filled from the server with three columns. The third
        // column is shown to pick 会场空镜.
        await(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 3);
        columns.setCurrentItem(2);
        click(itemWithText(columns, "会场空镜"));
        click(select.findViewById(R.id.xedit_media_select_sure_tv));
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditAVClipView.class) == 1);
        // the seed's 12 s, in frames (25 a second), as the engine reads the downloaded file
        assertEquals(12 * 25, XEditEngine.getInstance().getTrackClips(XEditEngine.getInstance().getMainTrackId()).get(0).getDuration());
    }

    @Test
    public void publicPickerLeftBeforeItsColumnsAnswerStaysClosed() throws Exception {
        click(detail.findViewById(R.id.xedit_project_detail_add_media_ib));
        ActivityController<? extends Activity> picker = open(shadowOf(detail).getNextStartedActivity());
        FragmentActivity select = (FragmentActivity) picker.get();
        Thread.sleep(550);
        // performClick is called directly, and the page's loading is then stepped by hand instead
        // of idling the looper.
        itemWithText(select.findViewById(R.id.xedit_media_select_section_rv), "上传指引").performClick();
        // the public page opens and asks for its columns; the user leaves before their answer is taken in
        Fragment host = select.getSupportFragmentManager().findFragmentByTag("container_frag");
        Callable<Fragment> page = () -> host.getChildFragmentManager().findFragmentByTag("XEditPublicMediaSelectFragment");
        // Tasks are run one at a time until the page's fragment has a view. The not-idle assertion
        // fails the test instead of looping forever if nothing is left to run.
        while (page.call() == null || page.call().getView() == null) {
            assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The picker is destroyed while the column request is still out.
        picker.pause().stop().destroy();
        // an error thrown where the answer is taken in reaches Rx's handler (on a device: a crash)
        List<Throwable> crashes = new ArrayList<>();
        // The handler collects errors the answer raises after the screen is gone, and finally
        // restores the default handler so other tests are not affected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // A second of real time lets the answer arrive, and idling then runs its main-thread
            // handling.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing with an empty list shows any collected errors in the failure message.
        assertEquals(Collections.emptyList(), crashes);
    }

    /** The music tool's "音乐" entry opens the music picker. */
    private Activity openMusicSelect() throws Exception {
        await(() -> detail.findViewById(R.id.xedit_default_bottom_tool_main_rv) != null);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "音乐"));
        click(detail.findViewById(R.id.xedit_default_bottom_tool_music_type_music_ll));
        // The started music picker is created from its intent and returned running.
        return open(shadowOf(detail).getNextStartedActivity()).get();
    }

    /** The third-party page hands the app one of its items (the seed's: a picture and a video). */
    private static void pageCalls(Object app, String method, String id) throws Exception {
        // The first id is sent as a type 1 item. Any other id is sent as type 2 with a 7.5
        // duration.
        String item = id.equals("pg-001") ? "\"type\":1" : "\"type\":2,\"duration\":7.5";
        // The page's methods are called through reflection on the registered interface object, and
        // setAccessible lets the call through even if its class is not public.
        Method call = app.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(app, "{\"id\":\"" + id + "\"," + item + ",\"name\":\"" + id + "\",\"url\":\"\",\"coverUrl\":\"\",\"size\":1024}");
        // Idling lets the app finish handling the page's call before the test reads the counter or
        // the preview.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addPicture() throws Exception {
        File picture = XEditMainActivityTest.writePicture(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/sea.png"));
        // The picture is declared 64×36 and is both the media file and its own thumbnail.
        add(XEditMedia.mediaFromLocal(picture.getName(), picture.getPath(), picture.getPath(), XEditMedia.Type.IMAGE, 64, 36, 0, 5000L));
    }

    /** The add button opens the media picker in ADD mode; the picker hands back the media. */
    private void add(XEditMedia media) throws Exception {
        click(detail.findViewById(R.id.xedit_project_detail_add_media_ib));
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(XEditMediaSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Only the intent is checked, for the picker and its ADD mode. The picked media is then
        // delivered by the bus event the picker would send.
        assertEquals(XEditMediaSelectMode.ADD, pick.getSerializableExtra("com.ds.xedit.KEY_MEDIA_SELECT_MODE"));
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        // The clip count is taken before posting, so the wait works for a second or third added
        // clip as well.
        int clips = count(timeline, XEditAVClipView.class);
        XEditRxBus.getInstance().post(new XEditMediaAddEvent(Collections.singletonList(media)));
        await(() -> count(timeline, XEditAVClipView.class) == clips + 1);
    }

    /** An MP4 of only its headers (seconds long, 1280x720), as the backend stand-in serves its videos. */
    static File writeMp4(File file, int seconds) throws Exception {
        // The DCIM folder may not exist yet, so parent folders are made before the bytes are
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), XEditStandInFiles.mp4(1280, 720, seconds));
        return file;
    }

    private static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // The touch lands at (5, 5) in the view's own coordinates, near its top-left corner, with
        // up 50 ms after down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        click(view.getRootView());
    }

    /** The first view of the type that shows (one a user can tap). */
    private static View find(View view, Class<?> type) {
        // Only shown views count, so views that exist but are hidden, such as those of panels not
        // open, are skipped.
        return XEditMainActivityTest.find(view, v -> type.isInstance(v) && v.isShown());
    }

    private static View item(RecyclerView list, Predicate<View> wanted) throws Exception {
        View[] item = new View[1];
        await(() -> {
            // Visible rows are scanned on each poll. The last matching row wins, and a list that
            // is not shown is not searched.
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                if (wanted.test(list.getChildAt(i))) {
                    item[0] = list.getChildAt(i);
                }
            }
            if (item[0] == null && list.isShown()) {
                // the user swipes the list on past its edge, and back to its start at the end
                boolean across = list.getLayoutManager().canScrollHorizontally();
                // The list moves 100 px onward while it can. At its end it jumps back by 100000 px
                // to its start, so the next polls search it again from the top.
                int by = list.canScrollHorizontally(1) || list.canScrollVertically(1) ? 100 : -100000;
                list.scrollBy(across ? by : 0, across ? 0 : by);
            }
            return item[0] != null;
        });
        return item[0];
    }

    /** 音乐 → 录音, the button held about 2 s, 确定: the recording lands as an audio clip of its WAV. */
    @Test
    public void recordingMadeInPlaceLandsAsAClipOfItsWav() throws Exception {
        // The hold starts the recording, and two seconds of real time pass before the lift, which
        // carries the same down time.
        long now = holdRecord();
        View record = detail.findViewById(R.id.xedit_audio_record_ib);
        Thread.sleep(2000);
        record.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        click(detail.findViewById(R.id.xedit_audio_record_sure_ib));
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditAudioClipView.class) > 0);

        XEditEngine engine = XEditEngine.getInstance();
        long audioTrack = engine.getAllTrackIds().stream().filter(id -> engine.getTrackType(id) == ETrackType.ETrackType_Audio).findFirst().get();
        XEditClipSource clip = engine.getTrackClips(audioTrack).get(0);
        // The recording lands as a WAV file, and its path is shown if the assertion fails.
        assertTrue(clip.getPath(), clip.getPath().endsWith(".wav"));
        byte[] wav = Files.readAllBytes(new File(clip.getPath()).toPath());
        int byteRate = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
        // in frames, 25 a second
        assertEquals((wav.length - 44) * 25L / byteRate, clip.getDuration());
        // Two seconds are 50 frames. The margin of 8 frames, about a third of a second, allows for
        // the time taken to start and stop the recording.
        assertEquals(50, clip.getDuration(), 8);
    }

    /** A hold on 录音 whose gesture is cancelled ends the recording as a lift does. */
    @Test
    public void recordingWhoseHoldIsCancelledStops() throws Exception {
        long now = holdRecord();
        View record = detail.findViewById(R.id.xedit_audio_record_ib);
        TextView status = detail.findViewById(R.id.xedit_audio_record_status_tv);
        Thread.sleep(1500);
        // A cancel ends the gesture with the same down time. The status returning to 按住录音 shows
        // the recording stopped.
        record.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 5, 5, 0));
        await(() -> status.getText().toString().equals("按住录音"));
    }

    /** 音乐 → 录音, the record button pressed until the status reads 录音中...; returns the press's time. */
    private long holdRecord() throws Exception {
        // Recording needs the audio permission, granted before the record panel opens.
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "音乐"));
        click(detail.findViewById(R.id.xedit_default_bottom_tool_music_type_record_ll));
        TextView status = detail.findViewById(R.id.xedit_audio_record_status_tv);
        long now = SystemClock.uptimeMillis();
        detail.findViewById(R.id.xedit_audio_record_ib).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The press's time is returned only once the status shows recording, so callers time the
        // hold from a running recording.
        await(() -> status.getText().toString().equals("录音中..."));
        return now;
    }

    /** The transition button between two clips, 擦除 at the panel's default 0.5 s; opened again the panel shows it. */
    @Test
    public void newWipeBetweenTwoClipsTakesThePanelsDefaultLength() throws Exception {
        addPicture();
        addPicture();
        // The first clip's transition is the one to the second clip, so its duration is read from
        // the first clip.
        XEditClipSource first = mainClip();
        tapTransitionButton();
        click(itemWithText(detail.findViewById(R.id.xedit_transition_template_select_rv), "擦除"));
        await(() -> XEditEngine.getInstance().getClipTransitionDuration(first) > 0);
        // Half a second at 25 frames a second is 12.5 frames, and the engine holds 13.
        assertEquals(13, XEditEngine.getInstance().getClipTransitionDuration(first));
        click(detail.findViewById(R.id.xedit_transition_template_select_sure_ib));

        tapTransitionButton();
        SeekBar length = detail.findViewById(R.id.xedit_transition_template_select_duration_sb);
        // The bar's progress counts from minDuration, so progress plus minDuration gives the
        // length in frames.
        assertEquals(13, length.getProgress() + XEditTransitionTemplateSelectView.minDuration);
    }

    /** Taps the button drawn on the second clip's left edge on the main track. */
    private void tapTransitionButton() throws Exception {
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        View scroll = find(timeline, XEditTimeLineScrollView.class);
        // The second clip is the visible clip view that starts after 0 on the track.
        View second = XEditMainActivityTest.find(timeline, v -> v instanceof XEditAVClipView && v.isShown()
                && ((XEditAVClipView) v).getClipSource().getOffsetOnTrack() > 0);
        // Drawing the clip's parent places the transition button, which is laid out as the view
        // draws.
        drawn((View) second.getParent());
        int[] at = new int[2];
        second.getLocationOnScreen(at);
        int[] scrollAt = new int[2];
        scroll.getLocationOnScreen(scrollAt);
        // The point is the second clip's left edge, halfway down, in the scroll view's
        // coordinates, taken from the difference of the two screen locations.
        float x = at[0] - scrollAt[0];
        float y = at[1] - scrollAt[1] + second.getHeight() / 2f;
        // A drag that starts and ends at the same point acts as a tap on the scroll view at that
        // spot.
        drag(scroll, x, y, x, y);
        await(() -> detail.findViewById(R.id.xedit_default_bottom_tool_transition_template_view).isShown());
    }

    /**
     * What the engine writes tells its length (25 frames a second): a 10 s work goes to the
     * server's programme record as 10000 ms; as MP3 it is listed 00:00:10, and 再次剪辑 makes a
     * project of a 250-frame clip of it.
     */
    @Test
    public void outputsOfATenSecondProjectAreTenSecondsLong() throws Exception {
        File video = writeMp4(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/tide.mp4"), 10);
        add(XEditMedia.mediaFromLocal(video.getName(), video.getPath(), null, XEditMedia.Type.VIDEO, 1280, 720, 0, 10000L));
        // Each type is generated in turn. The success dialog is closed and the output screen's
        // finish is awaited before the next one starts.
        for (String type : new String[]{"1080P", "MP3音频"}) {
            click(detail.findViewById(R.id.xedit_project_detail_output_tv));
            clickText(type);
            FragmentActivity output = (FragmentActivity) open(shadowOf(detail).getNextStartedActivity()).get();
            await(() -> output.getSupportFragmentManager().findFragmentByTag("XEditOutputSuccessFragment") != null);
            DialogFragment success = (DialogFragment) output.getSupportFragmentManager().findFragmentByTag("XEditOutputSuccessFragment");
            click(success.getDialog().findViewById(R.id.xedit_output_success_close_tv));
            await(output::isFinishing);
        }
        String[] program = new String[1];
        // The backend's record for this project is polled for. Its JSON body starts at the first
        // brace, and its duration is 10000 ms.
        await(() -> (program[0] = XEditBackendStandIn.records().stream()
                .filter(r -> r.startsWith("program of editor: ") && r.contains(title)).findFirst().orElse(null)) != null);
        assertEquals(10000, JsonParser.parseString(program[0].substring(program[0].indexOf('{'))).getAsJsonObject().get("duration").getAsLong());

        leave();
        click(main.findViewById(R.id.xedit_project_list_audio_record_iv));
        Activity list = open(shadowOf(main).getNextStartedActivity()).get();
        View item = itemWithText(list.findViewById(R.id.xedit_audio_record_list_rv), title);
        assertEquals("00:00:10", ((TextView) item.findViewById(R.id.xedit_audio_record_list_item_duration_tv)).getText().toString());
        // The record's 再次剪辑 opens a new detail screen, stored in detail so tearDown leaves that
        // screen.
        detail = XEditMainActivityTest.projectOfRecord(main, item);
        long audioTrack = XEditEngine.getInstance().getAllTrackIds().get(1);
        // The new project's second track holds the MP3 as a clip of 250 frames, the 10 s of the
        // output.
        assertEquals(250, XEditEngine.getInstance().getTrackClips(audioTrack).get(0).getDuration());
    }

    @Test
    public void captionEditorOpensOnItsBaseplateList() throws Exception {
        newCaption();
        // The type list's selected item shows its marker view. The editor opens on 标签.
        assertEquals("标签", texts(item(detail.findViewById(R.id.xedit_cg_edit_type_rv), view -> view.findViewById(R.id.xedit_cg_edit_type_item_selected_view).getVisibility() == View.VISIBLE)));
        assertTrue(detail.findViewById(R.id.xedit_cg_floor_select_rv).isShown());
        // Finding 新闻条 in the baseplate list is the check that the list is filled.
        itemWithText(detail.findViewById(R.id.xedit_cg_floor_select_rv), "新闻条");
    }

    @Test
    public void cropBoxLiesOverThePictureAndSixteenToNineSavesItsRect() throws Exception {
        addPicture(); // 16:9
        selectMainClip();
        useTool("编辑");
        click(detail.findViewById(R.id.xedit_clip_edit_clipping_tv));
        View crop = dialogView("XEditClipClippingFragment");
        View picture = crop.findViewById(R.id.xedit_clip_clipping_texture_container);
        View box = crop.findViewById(R.id.xedit_clip_clipping_move_container);
        View area = crop.findViewById(R.id.xedit_clip_clipping_top_container);
        // the picture is fitted into its area at its own ratio
        await(() -> picture.getWidth() < area.getWidth() || picture.getHeight() < area.getHeight());
        // 自由, as it opens: the box is the whole picture
        assertEquals("自由", selectedName(crop.findViewById(R.id.xedit_clip_clipping_type_rv)));
        // With 自由 the crop box covers exactly the picture's bounds within the same parent.
        assertEquals(Arrays.asList(picture.getLeft(), picture.getTop(), picture.getRight(), picture.getBottom()), Arrays.asList(box.getLeft(), box.getTop(), box.getRight(), box.getBottom()));

        click(itemWithText(crop.findViewById(R.id.xedit_clip_clipping_type_rv), "16:9"));
        click(crop.findViewById(R.id.xedit_clip_clipping_sure_ib));
        await(() -> fragment("XEditClipClippingFragment") == null);
        Rect rect = XEditEngine.getInstance().getClipClipping(mainClip()).getRect();
        // The saved rectangle's width over its height must be 16/9 within 0.01.
        assertEquals(16 / 9f, (rect.getNRight() - rect.getNLeft()) / (float) (rect.getNBottom() - rect.getNTop()), 0.01f);
    }

    @Test
    public void pinchOnTheCropPictureScalesItByTheFingersSpread() throws Exception {
        addPicture();
        selectMainClip();
        useTool("编辑");
        click(detail.findViewById(R.id.xedit_clip_edit_clipping_tv));
        View picture = dialogView("XEditClipClippingFragment").findViewById(R.id.xedit_clip_clipping_texture_container);
        await(() -> picture.getWidth() > 0);
        float cx = picture.getWidth() / 2f, cy = picture.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        picture.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, cx, cy, 0));
        picture.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | second, 2, cx, cy, 50));
        // Four moves widen the spread in steps, from 125 px to 200 px apart.
        for (float half : new float[]{62.5f, 75, 87.5f, 100}) {
            picture.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 2, cx, cy, half));
        }
        picture.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_UP | second, 2, cx, cy, 100));
        // fingers 100 px apart spread to 200 px: the picture is twice its size
        assertEquals(2f, picture.getScaleX(), 0.01f);
    }

    /** count fingers, the first at cx - half and the second at cx + half, on one line at cy. */
    private static MotionEvent pinch(long downTime, int action, int count, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        // Pointer ids run from 0 to count - 1, and both fingers lie on the horizontal line through
        // cy.
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -half : half);
            coords[i].y = cy;
        }
        // Each event gets the current time with the gesture's down time. It has no meta state, a
        // precision of 1 and no device, edge flags, source or flags.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
