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
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.rxevent.XEditMediaAddEvent;
import com.ds.xedit.ui.activity.XEditMediaSelectActivity;
import com.ds.xedit.ui.activity.XEditOutputActivity;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.widget.XEditAVClipView;
import com.ds.xedit.widget.XEditCGClipView;
import com.ds.xedit.widget.XEditEffectView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.ds.xedit.widget.XEditTrackLayerRecyclerView;
import com.ds.xedit.widget.XEditWatermarkTransformView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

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
 * timeline, deleting the clip and undoing that, and generating the output up to its success screen;
 * captions on the default baseplate with a font, a flower and an animation, effect layer rows, a
 * clip's opacity and a catalogue watermark.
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
        await(() -> "cg-flower-gold".equals(layer(caption).getCgStyleId()));
        assertEquals("海边日落", layer(caption).getText());
        assertEquals("font-song", layer(caption).getFontFamily());
        click(detail.findViewById(R.id.xedit_cg_edit_sure_iv));
        assertEquals(1, count(captions, XEditCGClipView.class));

        // a caption left without text is taken away again
        newCaption();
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
        await(() -> "cg-anim-fly-in".equals(layer(caption).getEnterCGAnimatorId()));
        assertEquals("", XEditMainActivityTest.toastText());
    }

    @Test
    public void opacitySetToFiftyReadsFiftyPercentAndUndoRestoresIt() throws Exception {
        addPicture();
        XEditTimeLineView timeline = detail.findViewById(R.id.xedit_project_detail_timeline_view);
        tap(find(timeline, XEditAVClipView.class));
        assertEquals("100%", openOpacity());
        slide(detail.findViewById(R.id.xedit_clip_composition_change_opacity_sb), 50);
        click(detail.findViewById(R.id.xedit_clip_composition_change_sure_ib));
        assertEquals("", XEditMainActivityTest.toastText());
        // opened again, the panel shows what the engine holds
        assertEquals("50%", openOpacity());
        click(detail.findViewById(R.id.xedit_clip_composition_change_sure_ib));

        XEditClipSource clip = (XEditClipSource) timeline.getSelectedTrackItem();
        click(detail.findViewById(R.id.xedit_project_detail_undo_ib));
        assertEquals(100f, XEditEngine.getInstance().getClipOpacity(clip, 0), 0.01f);
    }

    /** The selected clip's 混合模式 panel; answers the opacity it shows. */
    private String openOpacity() throws Exception {
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "混合模式"));
        return ((TextView) detail.findViewById(R.id.xedit_clip_composition_change_opacity_tv)).getText().toString();
    }

    /** A finger put down on the bar where the value lies and lifted there. */
    private static void slide(SeekBar bar, int value) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void stationWatermarkSitsWhereItsCatalogueEntryPlacesIt() throws Exception {
        await(() -> detail.findViewById(R.id.xedit_default_bottom_tool_main_rv) != null);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "水印"));
        click(itemWithText(detail.findViewById(R.id.xedit_watermark_select_rv), "台标"));
        View frame = detail.findViewById(R.id.xedit_project_detail_clip_transform_view_container_view);
        await(() -> find(frame, XEditWatermarkTransformView.class) != null);
        View watermark = find(frame, XEditWatermarkTransformView.class);
        int margin = Math.round(10 * detail.getResources().getDisplayMetrics().density);
        RectF shown = new RectF(margin, margin, watermark.getWidth() - margin, watermark.getHeight() - margin);
        watermark.getMatrix().mapRect(shown);
        shown.offset(watermark.getLeft() + frame.getLeft(), watermark.getTop() + frame.getTop());
        // its 16:9 entry: top right, 3% in from the picture's edges, 12% of its width and 8% of its height
        View picture = detail.findViewById(R.id.xedit_project_detail_surface_container);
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
        addEffect("模糊", () -> count(timeline, XEditTrackLayerRecyclerView.class) == 1);
        addEffect("模糊", () -> count(timeline, XEditTrackLayerRecyclerView.class) == 2);

        // the first row's effect deleted, the second row's is dragged up into that row
        ViewGroup rows = detail.findViewById(R.id.xedit_timeline_main_track_layers_container);
        View first = ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        RecyclerView second = (RecyclerView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0);
        tap(find(first, XEditEffectView.class));
        click(itemWithText(detail.findViewById(R.id.xedit_track_item_bottom_tool_main_rv), "删除"));
        await(() -> count(first, XEditEffectView.class) == 0);
        drag(second, find(second, XEditEffectView.class), rows.getChildAt(0).getTop() - rows.getChildAt(1).getTop());
        await(() -> count(first, XEditEffectView.class) == 1 && count(second, XEditEffectView.class) == 0);

        View undo = detail.findViewById(R.id.xedit_project_detail_undo_ib);
        click(undo);
        await(() -> count(first, XEditEffectView.class) == 0 && count(second, XEditEffectView.class) == 1);
        // undoing the delete and then the second effect takes its row away again
        click(undo);
        click(undo);
        await(() -> count(timeline, XEditTrackLayerRecyclerView.class) == 1 && count(first, XEditEffectView.class) == 1);
    }

    /** A long press on the item, then the finger moved by dy on the row and lifted. */
    private static void drag(RecyclerView row, View item, float dy) throws Exception {
        float x = item.getLeft() + 5;
        float y = item.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 5; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
            row.draw(new Canvas(Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** 新增特效 at the playhead: the template is picked, what it makes is awaited and the panel closed. */
    private void addEffect(String name, Callable<Boolean> made) throws Exception {
        click(detail.findViewById(R.id.xedit_default_bottom_tool_general_type_add_ll));
        click(itemWithText(detail.findViewById(R.id.xedit_general_template_select_rv), name));
        await(made);
        click(detail.findViewById(R.id.xedit_general_template_select_sure_ib));
    }

    /** 字幕, then 新建字幕: the caption editor opens on a caption of the default baseplate. */
    private void newCaption() throws Exception {
        await(() -> detail.findViewById(R.id.xedit_default_bottom_tool_main_rv) != null);
        click(itemWithText(detail.findViewById(R.id.xedit_default_bottom_tool_main_rv), "字幕"));
        click(detail.findViewById(R.id.xedit_default_bottom_tool_cg_type_add_ll));
        assertEquals("", XEditMainActivityTest.toastText());
        Fragment editor = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("XEditCGClipEditFragment");
        await(editor::isVisible);
    }

    private static CGTextLayer layer(XEditClipSource caption) {
        return XEditEngine.getInstance().getCGClipSettings(caption).getCGTextLayer(0);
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

    /** The list's item showing the text, scrolled into view as a swipe would bring it. */
    private static View itemWithText(RecyclerView list, String text) throws Exception {
        View[] item = new View[1];
        await(() -> {
            for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount() && item[0] == null; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && texts(holder.itemView).contains(text)) {
                    item[0] = holder.itemView;
                }
            }
            return item[0] != null;
        });
        return item[0];
    }
}
