/*
 * Runs each undoable editor action through the shared XEditActionManager, against a real engine
 * project and a timeline view, then checks the track's clips as offset+duration strings and the
 * manager's undo and redo results. setUp initializes the engine and creates a 1280x720 project,
 * then builds the timeline's main track view. It also clears the manager's history and installs a
 * listener that records outcomes in results. tearDown removes the listener and clears the history
 * again, because the manager is a singleton shared by every test. Most tests add images with the
 * default add, which the tests expect to leave no undo step, so only the action under test can be
 * undone.
 */
package com.ds.xedit.action;

import android.app.Activity;
import android.util.Size;

import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditEngineTest;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.widget.XEditTimeLineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's undoable actions run as XEditProjectDetailFragment and its bottom tools run them:
 * through XEditActionManager, on a timeline view whose selected clip is the one acted on.
 */
@RunWith(RobolectricTestRunner.class)
public class XEditActionTest {

    /**
     * Gives each test a fresh directory, removed afterwards, for the generated PNG.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private XEditEngine engine;
    private XEditTimeLineView timeLineView;
    private Activity activity;
    private File png;
    /**
     * Outcome names appended by Listener in call order, for example "do" or "undo error", and
     * compared as a whole list.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A started Activity serves as the context for both the engine and the timeline view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // await idles the main looper until the callback arrives and returns its value, so
        // anything but true fails the setup here.
        assertTrue(await(cb -> XEditEngine.initialize(activity, cb)));
        assertTrue(await(cb -> XEditEngine.createProject("工程", new Size(1280, 720), cb)));
        engine = XEditEngine.getInstance();
        // A 64x36 red PNG written by the engine test's helper; every image() media points at this
        // one file.
        png = XEditEngineTest.writePng(tmp.newFile("a.png"));
        // as the fragment opens a project: the main track view first, then the actions
        timeLineView = new XEditTimeLineView(activity);
        timeLineView.createMainTrackView();
        // The history is cleared before the listener is installed, so no action left by an earlier
        // test can be undone here.
        XEditActionManager.getInstance().clear();
        XEditActionManager.getInstance().setResultListener(new Listener());
    }

    @After
    public void tearDown() {
        // The listener writes into this test instance's results list, so it is detached before the
        // next test installs its own.
        XEditActionManager.getInstance().setResultListener(null);
        XEditActionManager.getInstance().clear();
    }

    @Test
    public void addedClipsAreUndoneAndRedone() {
        // This is a non-default add, so the add is recorded as one undoable action. Each image
        // lasts 75 frames, which places the two clips at 0 and 75.
        addImages(2, false);
        assertEquals(Arrays.asList("0+75", "75+75"), main());

        // A single undo removes both clips, because one action added them.
        assertTrue(XEditActionManager.getInstance().undo());
        assertEquals(Collections.emptyList(), main());
        assertTrue(XEditActionManager.getInstance().redo());
        assertEquals(Arrays.asList("0+75", "75+75"), main());
        // There is one entry per manager operation, and the add's "do" is kept because
        // isDefaultAdd was false.
        assertEquals(Arrays.asList("do", "undo", "redo"), results);
        // nothing left to redo
        assertFalse(XEditActionManager.getInstance().redo());
    }

    @Test
    public void theDefaultAddLeavesNothingToUndo() {
        addImages(1, true);
        assertEquals(Collections.singletonList("0+75"), main());
        // After a default add, both the manager's history and the engine's own undo stack are
        // expected to be empty.
        assertFalse(XEditActionManager.getInstance().undo());
        assertFalse(engine.canUnDo());
        assertFalse(engine.unDo());
        assertEquals(Collections.singletonList("0+75"), main());
    }

    @Test
    public void splitAtThePlayheadAndUndo() {
        addImages(1, true);
        // The playhead sits at frame 25 of the 75-frame clip, so the split yields 0+25 and 25+50.
        select(25);
        XEditActionManager.getInstance().doAction(new XEditSplitClipAction(activity, timeLineView));
        assertEquals(Arrays.asList("0+25", "25+50"), main());

        assertTrue(XEditActionManager.getInstance().undo());
        assertEquals(Collections.singletonList("0+75"), main());
    }

    @Test
    public void splitAtTheClipsEdgeIsRefusedAndChangesNothing() {
        addImages(1, true);
        // Frame 1 lies right next to the clip's start, and the split action is expected to refuse
        // it.
        select(1);
        XEditSplitClipAction action = new XEditSplitClipAction(activity, timeLineView);
        XEditActionManager.getInstance().doAction(action);

        // The refusal comes back through getErrorDescription and onDoError, and undo then has
        // nothing to act on.
        assertEquals("当前位置不可分割", action.getErrorDescription());
        assertEquals(Collections.singletonList("do error"), results);
        assertEquals(Collections.singletonList("0+75"), main());
        assertFalse(XEditActionManager.getInstance().undo());
    }

    @Test
    public void deleteOnTheMainTrackRipplesAndUndoRestores() {
        addImages(2, true);
        // Frame 12 lies in the first clip, which is deleted; the second clip then moves left from
        // 75 to 0.
        select(12);
        XEditActionManager.getInstance().doAction(new XEditDeleteClipAction(activity, timeLineView));
        assertEquals(Collections.singletonList("0+75"), main());

        assertTrue(XEditActionManager.getInstance().undo());
        assertEquals(Arrays.asList("0+75", "75+75"), main());
    }

    @Test
    public void moveOnAPipTrackAndUndo() {
        addImages(1, true);
        // Adding a pip clip creates a separate track, whose id the action exposes after it has
        // run.
        XEditAddPipClipAction add = new XEditAddPipClipAction(activity, timeLineView);
        add.setParams(Collections.singletonList(image()));
        XEditActionManager.getInstance().doAction(add);
        long pipTrackId = add.getTrackId();
        assertTrue(pipTrackId != engine.getMainTrackId());
        // the dragged clip view's source, as onClipMoveEnd passes it
        XEditClipSource pip = engine.getTrackClips(pipTrackId).get(0);

        // The new offset is set on the clip source before the action runs, and the action then
        // commits it. The main track is expected to stay untouched.
        pip.setOffsetOnTrack(125);
        XEditChangeClipOffsetOnTrackAction action = new XEditChangeClipOffsetOnTrackAction(activity, timeLineView);
        action.setParams(pip, true, true);
        XEditActionManager.getInstance().doAction(action);
        assertEquals(Collections.singletonList("125+75"), clips(pipTrackId));
        assertEquals(Collections.singletonList("0+75"), main());

        // Undo returns the pip clip to offset 0.
        assertTrue(XEditActionManager.getInstance().undo());
        assertEquals(Collections.singletonList("0+75"), clips(pipTrackId));
    }

    @Test
    public void trimInASessionIsOneUndoStep() {
        addImages(2, true);
        select(12);
        XEditChangeClipRangeAction action = new XEditChangeClipRangeAction(activity, timeLineView);
        // beginChange opens a session. The changeDuration and changeOffsetInMedia calls that
        // follow, up to endChange, are expected to form one undo step.
        action.beginChange();
        XEditClipSource clip = (XEditClipSource) timeLineView.getSelectedTrackItem();
        clip.setDuration(50);
        action.changeDuration();
        // The selected item is fetched again rather than reusing clip, so the second edit starts
        // from the timeline's current item.
        clip = (XEditClipSource) timeLineView.getSelectedTrackItem();
        clip.setOffsetInMedia(10);
        // The final state is media offset 10 with duration 25, so the second clip is expected to
        // move to 25.
        clip.setDuration(25);
        action.changeOffsetInMedia();
        action.endChange();
        assertEquals(Arrays.asList("0+25", "25+75"), main());
        assertEquals(10, engine.getTrackClips(engine.getMainTrackId()).get(0).getOffsetInMedia());

        // A single undo restores both the duration of 75 and the media offset of 0.
        assertTrue(XEditActionManager.getInstance().undo());
        assertEquals(Arrays.asList("0+75", "75+75"), main());
        assertEquals(0, engine.getTrackClips(engine.getMainTrackId()).get(0).getOffsetInMedia());
    }

    @Test
    public void rightEdgeDragOnTheTimelineTrimsAndUndoRestores() {
        addImages(2, true);
        select(12);
        ((XEditClipSource) timeLineView.getSelectedTrackItem()).setDuration(25);
        XEditActionManager.getInstance().doAction(new XEditChangeClipDurationAction(activity, timeLineView));
        assertEquals(Arrays.asList("0+25", "25+75"), main());

        assertTrue(XEditActionManager.getInstance().undo());
        assertEquals(Arrays.asList("0+75", "75+75"), main());
    }

    @Test
    public void rearrangeOnTheMainTrackAndUndo() {
        addImages(2, true);
        List<XEditClipSource> clips = engine.getTrackClips(engine.getMainTrackId());
        long first = clips.get(0).getClipId();
        long second = clips.get(1).getClipId();
        XEditRearrangeClipAction action = new XEditRearrangeClipAction(activity, timeLineView);
        // The parameters are the clip to move and the second clip's id, and the two ids are
        // expected to swap order.
        action.setParams(clips.get(0), second);
        XEditActionManager.getInstance().doAction(action);
        assertEquals(Arrays.asList(second, first), ids());

        assertTrue(XEditActionManager.getInstance().undo());
        assertEquals(Arrays.asList(first, second), ids());
    }

    @Test
    public void transitionBetweenTwoClipsAndUndo() throws Exception {
        XEditFilterTemplate template = new XEditFilterTemplate(1, "dissolve", "叠化", 1,
                XEditFilterTemplate.Type.TRANSITION, null, "http://localhost/dissolve.zip");
        // The test writes the template's description file into the template's own folder before
        // loading it.
        File folder = new File(template.getPath());
        assertTrue(folder.isDirectory() || folder.mkdirs());
        Files.write(new File(folder, XEditEngine.TEMPLATE_DESCRIPTION_FILENAME).toPath(), "{\"name\": \"叠化\"}".getBytes(StandardCharsets.UTF_8));
        assertTrue(await(cb -> engine.loadFilterTemplates(Collections.singletonList(template), cb)));
        addImages(2, true);

        XEditChangeClipTransitionAction action = new XEditChangeClipTransitionAction(activity, timeLineView);
        // This is a transition session on the first clip: a 25-frame dissolve is applied, then
        // endChange closes the session as one undo step.
        action.beginChange(engine.getTrackClips(engine.getMainTrackId()).get(0));
        action.change(template, 25);
        action.endChange(false);
        XEditClipSource first = engine.getTrackClips(engine.getMainTrackId()).get(0);
        assertEquals("dissolve", first.getTransitionId());
        assertEquals(25, engine.getClipTransitionDuration(first));

        assertTrue(XEditActionManager.getInstance().undo());
        first = engine.getTrackClips(engine.getMainTrackId()).get(0);
        // After undo, the clip carries the empty template id rather than the dissolve.
        assertEquals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID, first.getTransitionId());
    }

    @Test
    public void aSessionWhoseChangesAllFailLeavesTheTimelineAndHistoryAlone() {
        addImages(1, true);
        select(12);
        XEditChangeClipRangeAction action = new XEditChangeClipRangeAction(activity, timeLineView);
        action.beginChange();
        ((XEditClipSource) timeLineView.getSelectedTrackItem()).setOffsetInMedia(-100);
        action.changeOffsetInMedia();
        action.endChange();

        assertEquals(Collections.singletonList("0+75"), main());
        // A session in which every change failed reports nothing to the listener and leaves no
        // history in either the manager or the engine.
        assertEquals(Collections.emptyList(), results);
        assertFalse(XEditActionManager.getInstance().undo());
        assertFalse(engine.canUnDo());
    }

    @Test
    public void speedChangeShortensTheClipAndUndoRestoresIt() {
        addImages(2, true);
        select(12);
        XEditChangeClipSpeedAction action = new XEditChangeClipSpeedAction(activity, timeLineView);
        action.beginChange();
        // At speed 2, the 75 frames become 37.5. The test expects 38, and the next clip to start
        // at 38.
        action.changeSpeed(2f);
        action.endChange();
        assertEquals(Arrays.asList("0+38", "38+75"), main());
        assertEquals(2f, engine.getTrackClips(engine.getMainTrackId()).get(0).getSpeedRate(), 0f);

        assertTrue(XEditActionManager.getInstance().undo());
        assertEquals(Arrays.asList("0+75", "75+75"), main());
    }

    // ---------------------------------------------------------------- helpers

    private XEditMedia image() {
        // Local image media sized 64x36, to match the written PNG.
        return XEditMedia.mediaFromLocal(png.getName(), png.getPath(), null, XEditMedia.Type.IMAGE, 64, 36, 0, 0);
    }

    /** The media picker's add: count images at once, as the fragment's add (or default add). */
    private void addImages(int count, boolean isDefaultAdd) {
        List<XEditMedia> medias = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            medias.add(image());
        }
        XEditAddAVClipAction action = new XEditAddAVClipAction(activity, timeLineView);
        action.setParams(medias, isDefaultAdd);
        XEditActionManager.getInstance().doAction(action);
        // A default add is only setup, so its outcome is dropped and results holds just the action
        // under test.
        if (isDefaultAdd) {
            results.clear();
        }
    }

    /** Clicking the clip under the playhead: the timeline's own item is selected. */
    private void select(long position) {
        // settle runs the main looper's queued work after the seek, before the timeline is asked
        // for the clips at that position.
        engine.seekTo(position);
        settle();
        // Takes the first AV clip showing at the playhead; the tests only pick positions that lie
        // inside a clip.
        XEditClipSource clip = timeLineView.getCurrentPositionTotalShowingAVTrackClips().get(0);
        timeLineView.setItemSelected(clip, true);
    }

    private List<Long> ids() {
        List<Long> list = new ArrayList<>();
        for (XEditClipSource c : engine.getTrackClips(engine.getMainTrackId())) {
            list.add(c.getClipId());
        }
        return list;
    }

    private List<String> main() {
        return clips(engine.getMainTrackId());
    }

    private List<String> clips(long trackId) {
        List<String> list = new ArrayList<>();
        for (XEditClipSource c : engine.getTrackClips(trackId)) {
            // Each clip becomes offsetOnTrack+duration in frames, for example "75+75".
            list.add(c.getOffsetOnTrack() + "+" + c.getDuration());
        }
        return list;
    }

    /**
     * Idles the main looper for a fixed five rounds with short sleeps, rather than waiting on a
     * condition as the engine test's settle does.
     */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static Boolean await(XEditEngineTest.Job<Boolean> job) {
        return XEditEngineTest.await(job);
    }

    /**
     * Only outcomes are recorded and the will* hooks are ignored, so results lists finished
     * operations only.
     */
    private class Listener implements XEditActionManager.OnActionResultListener {
        @Override public void willDo(XEditBaseAction action) { }
        @Override public void onDoSuccess(XEditBaseAction action) { results.add("do"); }
        @Override public void onDoError(XEditBaseAction action) { results.add("do error"); }
        @Override public void willUnDo(XEditBaseAction action) { }
        @Override public void onUndoSuccess(XEditBaseAction action) { results.add("undo"); }
        @Override public void onUndoError(XEditBaseAction action) { results.add("undo error"); }
        @Override public void willReDo(XEditBaseAction action) { }
        @Override public void onRedoSuccess(XEditBaseAction action) { results.add("redo"); }
        @Override public void onRedoError(XEditBaseAction action) { results.add("redo error"); }
    }
}
