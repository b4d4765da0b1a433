package com.ds.xedit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.http.utils.SPUtils;
import com.ds.jszs.MainApp;
import com.ds.jszs.server.XEditBackendStandIn;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.rxevent.XEditMediaAddEvent;
import com.ds.xedit.jni.ECompositionMode;
import com.ds.xedit.ui.activity.XEditMediaSelectActivity;
import com.ds.xedit.ui.activity.XEditOutputActivity;
import com.ds.xedit.ui.dialog.XEditBaseDownloadDialog;
import com.ds.xedit.utils.SerializableUtil;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.widget.XEditAVClipView;
import com.ds.xedit.widget.XEditAudioClipView;
import com.ds.xedit.widget.XEditCGClipView;
import com.ds.xedit.widget.XEditStickerClipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.ds.xedit.ui.XEditMainActivityTest.await;
import static com.ds.xedit.ui.XEditMainActivityTest.click;
import static com.ds.xedit.ui.XEditMainActivityTest.count;
import static com.ds.xedit.ui.XEditMainActivityTest.open;
import static com.ds.xedit.ui.XEditMainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The project detail screen on a saved project opened from the list: adding a local picture to the
 * timeline, deleting the clip and undoing that, generating the output up to its success screen,
 * reading a caption aloud, a local picture as a sticker, the caption font tab, undo after a canvas
 * apply-all, a tool panel under the timeline, and the save icon of a local and a cloud project.
 */
@RunWith(RobolectricTestRunner.class)
public class XEditProjectDetailTest {
    private Activity main;
    private Activity detail;
    private XEditProject project;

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
        project = created[0];
        mainController.pause().resume();
        RecyclerView projects = main.findViewById(R.id.xedit_project_list_rv);
        click(itemWithText(projects, title));
        detail = open(shadowOf(main).getNextStartedActivity()).get();
        await(() -> detail.findViewById(R.id.xedit_project_detail_back_iv).isClickable()
                && detail.findViewById(R.id.xedit_default_bottom_tool_main_rv) != null);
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
        addPicture(1);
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
        addPicture(1);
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
    public void readingCaptionAloudLandsAudioClipOfTheWavLength() throws Exception {
        addCaption();
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "朗读"));
        click(itemWithText(detail.findViewById(R.id.xedit_clip_voice_select_rv), "普通话女声"));
        click(detail.findViewById(R.id.xedit_clip_voice_select_sure_ib));
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditAudioClipView.class) > 0);

        File[] voices = new File(XEditPathConstants.getVoiceDir(project.getId())).listFiles();
        assertEquals(1, voices.length);
        byte[] wav = Files.readAllBytes(voices[0].toPath());
        int byteRate = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
        // the engine's timeline units a second (the stand-in's StandInMediaReader.UNITS_PER_SECOND)
        int unitsPerSecond = ReflectionHelpers.getStaticField(Class.forName("com.ds.xedit.jni.StandInMediaReader"), "UNITS_PER_SECOND");
        XEditClipSource voice = ((XEditAudioClipView) find(timeline, XEditAudioClipView.class)).getClipSource();
        assertEquals((wav.length - 44) * (long) unitsPerSecond / byteRate, voice.getDuration());
    }

    @Test
    public void localPictureStickerIsListedInStickerRowWithStickerTools() throws Exception {
        File picture = XEditMainActivityTest.writePicture(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/sun.png"));
        Robolectric.buildContentProvider(XEditMainActivityTest.MediaIndex.class).create(MediaStore.AUTHORITY).get().picture = picture;
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "贴纸"));
        click(detail.findViewById(R.id.xedit_default_bottom_tool_sticker_type_add_ll));
        click(itemWithText(detail.findViewById(R.id.xedit_sticker_select_category_rv), "本地添加"));
        XEditMainActivityTest.answerPermissionCheck();
        DialogFragment select = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("XEditLocalImageSelectFragment");
        RecyclerView images = select.getDialog().findViewById(R.id.xedit_local_image_select_rv);
        await(() -> images.findViewHolderForAdapterPosition(0) != null);
        click(images.findViewHolderForAdapterPosition(0).itemView);

        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditStickerClipView.class) > 0);
        click(detail.findViewById(R.id.xedit_sticker_select_sure_ib));
        String tools = texts(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv));
        assertTrue(tools, tools.contains("不透明度") && !tools.contains("画布"));
    }

    @Test
    public void fontTabOpensOnCaptionAndKeepsDownloadedFont() throws Exception {
        addCaption();
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "式样"));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_edit_type_rv), "字体"));
        click(itemWithText(detail.findViewById(R.id.xedit_cg_font_select_rv), "宋体"));
        String cache = XEditPathConstants.getCgFontDir() + "font-song.xecgfont";
        await(() -> new File(cache).exists());
        assertEquals("font-song", ((XEditCGFontTemplate) SerializableUtil.getObject(cache)).getFontId());
    }

    @Test
    public void undoAfterCanvasApplyAllTakesBackOneStepEachDownToBlendMode() throws Exception {
        addPicture(2);
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        XEditClipSource clip = ((XEditAVClipView) find(timeline, XEditAVClipView.class)).getClipSource();
        XEditClipSource other = XEditEngine.getInstance().getTrackClips(clip.getTrackId()).get(1);
        tap(find(timeline, XEditAVClipView.class));
        RecyclerView tools = detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv);
        click(itemWithText(tools, "混合模式"));
        click(itemWithText(detail.findViewById(R.id.xedit_clip_composition_change_mode_rv), "叠加"));
        click(detail.findViewById(R.id.xedit_clip_composition_change_sure_ib));
        click(itemWithText(tools, "画布"));
        RecyclerView colors = detail.findViewById(R.id.xedit_clip_canvas_color_select_rv);
        colors.scrollToPosition(1);
        await(() -> colors.findViewHolderForAdapterPosition(1) != null);
        click(colors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.xedit_canvas_color_item_view));
        click(detail.findViewById(R.id.xedit_clip_canvas_select_apply_all_tv));
        click(detail.findViewById(R.id.xedit_clip_canvas_select_sure_ib));
        assertEquals(0xFFFE0000, XEditEngine.getInstance().getClipCanvasSolidColor(other));

        View undo = detail.findViewById(R.id.xedit_project_detail_undo_ib);
        click(undo);
        assertEquals(0, XEditEngine.getInstance().getClipCanvasSolidColor(other));
        assertEquals(0xFFFE0000, XEditEngine.getInstance().getClipCanvasSolidColor(clip));
        click(undo);
        assertEquals(0, XEditEngine.getInstance().getClipCanvasSolidColor(clip));
        assertEquals(ECompositionMode.ECompositionMode_Overlay, XEditEngine.getInstance().getClipCompositionMode(clip));
        click(undo);
        assertEquals(ECompositionMode.ECompositionMode_Normal, XEditEngine.getInstance().getClipCompositionMode(clip));
    }

    @Test
    public void toolPanelLeavesTimelineAboveItShowing() throws Exception {
        addPicture(1);
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        tap(find(timeline, XEditAVClipView.class));
        View panel = detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv);
        while (panel.getId() != R.id.xedit_base_bottom_fragment_content_fl) {
            panel = (View) panel.getParent();
        }
        int[] panelAt = new int[2];
        panel.getLocationOnScreen(panelAt);
        int[] timelineAt = new int[2];
        timeline.getLocationOnScreen(timelineAt);
        assertTrue(panelAt[1] >= timelineAt[1] + timeline.getHeight());
    }

    @Test
    public void saveIconShowsOnCloudProjectOnly() throws Exception {
        assertEquals(View.GONE, detail.findViewById(R.id.xedit_project_detail_save_iv).getVisibility());

        // the project goes to the library (as 上传 puts it there) and is opened from 云工程
        boolean[] uploaded = new boolean[1];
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
        detail.onBackPressed();
        await(detail::isFinishing);
        click(main.findViewById(R.id.xedit_project_list_ccw_project_iv));
        Activity library = open(shadowOf(main).getNextStartedActivity()).get();
        click(itemWithText(library.findViewById(R.id.xedit_ccw_project_select_rv), project.getTitle()));
        await(() -> shadowOf(library).peekNextStartedActivity() != null);
        Activity cloud = open(shadowOf(library).getNextStartedActivity()).get();
        await(() -> cloud.findViewById(R.id.xedit_project_detail_save_iv).getVisibility() == View.VISIBLE);
        // the download dialog starts its speed timer when its show is handled, here after the
        // download had ended and dismissed it; a second dismiss stops the timer
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof XEditBaseDownloadDialog) {
                shown.dismiss();
            }
        }
    }

    /**
     * 字幕 → 新建字幕, a text typed in the caption editor, confirmed. The default baseplate the
     * button asks for is put in place and loaded first, as the app's own asset would be.
     */
    private void addCaption() throws Exception {
        File baseplate = new File(XEditPathConstants.getCgDefaultFloorDir() + XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID,
                XEditEngine.TEMPLATE_DESCRIPTION_FILENAME);
        baseplate.getParentFile().mkdirs();
        Files.write(baseplate.toPath(), "{\"name\": \"无\"}".getBytes(StandardCharsets.UTF_8));
        boolean[] loaded = new boolean[1];
        XEditEngine.getInstance().loadCgFloorTemplates(Collections.singletonList(XEditCGFloorTemplate.getDefault()), new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean ok) {
                loaded[0] = ok;
            }
        });
        await(() -> loaded[0]);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "字幕"));
        click(detail.findViewById(R.id.xedit_default_bottom_tool_cg_type_add_ll));
        TextView text = detail.findViewById(R.id.xedit_cg_edit_text_et);
        await(text::isShown);
        text.setText("今天天气很好");
        click(detail.findViewById(R.id.xedit_cg_edit_sure_iv));
        await(() -> count(detail.findViewById(R.id.xedit_project_detail_timeline_view), XEditCGClipView.class) > 0);
    }

    /** The add button opens the media picker in ADD mode; the picker hands back local pictures. */
    private void addPicture(int pictures) throws Exception {
        click(detail.findViewById(R.id.xedit_project_detail_add_media_ib));
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(XEditMediaSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(XEditMediaSelectMode.ADD, pick.getSerializableExtra("com.ds.xedit.KEY_MEDIA_SELECT_MODE"));
        List<XEditMedia> medias = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            File picture = XEditMainActivityTest.writePicture(new File(MainApp.getInstance().getExternalFilesDir(null), "DCIM/sea" + i + ".png"));
            medias.add(XEditMedia.mediaFromLocal(picture.getName(), picture.getPath(), picture.getPath(), XEditMedia.Type.IMAGE, 64, 36, 0, 5000L));
        }
        XEditRxBus.getInstance().post(new XEditMediaAddEvent(medias));
        View timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        await(() -> count(timeline, XEditAVClipView.class) == pictures);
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

    /** The list's item showing the text, scrolled into view. */
    private static View itemWithText(RecyclerView list, String text) throws Exception {
        View[] item = new View[1];
        await(() -> {
            for (int p = 0; list.isShown() && item[0] == null && p < list.getAdapter().getItemCount(); p++) {
                if (list.findViewHolderForAdapterPosition(p) == null) {
                    list.scrollToPosition(p);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
                if (holder != null && texts(holder.itemView).contains(text)) {
                    item[0] = holder.itemView;
                }
            }
            return item[0] != null;
        });
        return item[0];
    }
}
