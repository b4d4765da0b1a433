/*
 * Keeps the app's editing projects: it creates, opens, saves, renames, deletes and lists them,
 * each stored as an engine XML file plus a serialized XEditProject record at a separate path. Its
 * longest path, downloadProjectResourcesIfNeeded, runs on a background thread, sorts a preparsed
 * project's media paths by scheme, starts one query step per media group and per template kind,
 * and counts their completions in a shared counter. When the last one completes it transcodes the
 * collected media one after another and posts true or false to the main thread. The static
 * transcodeHelper is the state shared across that path: it is created at the start of a run,
 * consulted while media are registered, and released at the end. Engine and service calls answer
 * through callbacks that carry their captured values in a params array, read back by position.
 */
package com.ds.xedit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditCGAnimationTemplate;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditCGFlowerTemplate;
import com.ds.xedit.entity.XEditCGFontTemplate;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditPreparseProjectInfo;
import com.ds.xedit.entity.XEditPreparseProjectTemplateReplaceInfo;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditSpeedTemplate;
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.jni.IProject;
import com.ds.xedit.jni.ProjectSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All members are static and the class holds no state but transcodeHelper, so its methods are
 * called directly on the class.
 */
public class XEditProjectManager {

    /**
     * Transcoder for the current resource run, built with the preparsed project size in
     * downloadProjectResourcesIfNeeded and set back to null by releaseTranscoder; while it is
     * null, addMediaTranscodeIfNeeded only registers media and transcodeMediasIfNeeded finishes at
     * once.
     */
    private static XEditMediaTranscodeHelper transcodeHelper = null;

    /**
     * Opens the shared media preview project; if its XML file is missing, the engine first creates
     * a 1280x720 project with the preview title and saves it to that path, and only then opens it.
     * Any failed step reports false.
     */
    public static void openMediaPreviewProject(XEditBaseCallBack<Boolean> callBack) {
        final XEditProject project = XEditProject.mediaPreviewProject();
        File file = new File(project.getXmlPath());
        if (file.exists()) {
            openProject(project, callBack);
        } else {
            // The project and the caller callback are handed to the callback's constructor and
            // read back from params at positions 0 and 1 inside onCallBack.
            XEditEngine.createProject(project.getTitle(), new Size(1280, 720), new XEditBaseCallBack<Boolean>(project, callBack) {
                @Override
                public void onCallBack(Boolean aBoolean) {
                    XEditProject project = (XEditProject) params[0];
                    XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                    if (aBoolean) {
                        // Creation can report success while the engine holds no current project;
                        // in that case there is nothing to save, so the caller gets false.
                        if (XEditEngine.getCurrentProject() == null) {
                            callBack.onCallBack(false);
                            return;
                        }
                        // Saving to the preview XML path before opening means the file now exists,
                        // so a later call takes the direct openProject branch instead of creating
                        // again.
                        XEditEngine.saveProject(project.getXmlPath(), new XEditBaseCallBack<Boolean>(project, callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditProject project = (XEditProject) params[0];
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                                if (aBoolean) {
                                    openProject(project, callBack);
                                } else {
                                    callBack.onCallBack(false);
                                }
                            }
                        });
                    } else {
                        callBack.onCallBack(false);
                    }
                }
            });
        }
    }

    /**
     * Creates an engine project and returns its XEditProject record, or null when creation, the
     * current-project lookup, the settings read, the XML save or the record save fails. The stored
     * ratio is read back from the engine's settings, not from aspectRatio: if the engine reports
     * numerator 16 and denominator 9, the record holds "16:9".
     */
    public static void createProject(String projectName,
                                     Size aspectRatio,
                                     XEditBaseCallBack<XEditProject> callBack) {

        XEditEngine.createProject(projectName, aspectRatio, new XEditBaseCallBack<Boolean>(callBack) {
            @Override
            public void onCallBack(Boolean aBoolean) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                if (aBoolean) {
                    IProject project = XEditEngine.getCurrentProject();
                    // The engine may report success yet hold no current project or no ratio
                    // setting; each of these ends the chain with null before anything is written.
                    if (project == null) {
                        callBack.onCallBack(null);
                        return;
                    }

                    ProjectSetting setting = project.getSetting();
                    if (setting == null || setting.getRAspectRatio() == null) {
                        callBack.onCallBack(null);
                        return;
                    }

                    String aspectRatio = setting.getRAspectRatio().getNNum() + ":" + setting.getRAspectRatio().getNDen();
                    XEditProject xeditProject = new XEditProject(project.getName(), 0L, null, aspectRatio);
                    // The XML is written before the record, so this method never serializes a
                    // record whose XML save failed.
                    XEditEngine.saveProject(xeditProject.getXmlPath(), new XEditBaseCallBack<Boolean>(xeditProject, callBack) {
                        @Override
                        public void onCallBack(Boolean aBoolean) {
                            // params here holds the new record at 0 and the caller callback at 1.
                            XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                            if (aBoolean) {
                                XEditProject project = (XEditProject) params[0];
                                if (saveProjectObj(project)) {
                                    callBack.onCallBack(project);
                                } else {
                                    callBack.onCallBack(null);
                                }
                            } else {
                                callBack.onCallBack(null);
                            }
                        }
                    });
                } else {
                    callBack.onCallBack(null);
                }
            }
        });
    }

    /**
     * Delegates to the engine, which reads the saved XML at the project's path; the result reaches
     * callBack through the engine.
     */
    public static void preparseProject(final XEditProject project,
                                       XEditBaseCallBack<XEditPreparseProjectInfo> callBack) {

        XEditEngine.getPreparseProjectInfo(project.getXmlPath(), callBack);
    }

    /**
     * Fetches and prepares every remote resource a preparsed project refers to: media in the ccw,
     * public and third-platform groups, and ten kinds of templates. Work starts on
     * XEditBaseThread; the final true or false is posted to the main thread. The preparsed width
     * and height set the project size used for choosing video versions and for transcoding.
     */
    public static void downloadProjectResourcesIfNeeded(final Context context,
                                                        final XEditPreparseProjectInfo preparseProjectInfo,
                                                        final XEditBaseCallBack<Boolean> callBack) {

        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(context, preparseProjectInfo, callBack) {
            @Override
            public void run(Object[] params) {
                Context context = (Context) params[0];
                XEditPreparseProjectInfo preparseProjectInfo = (XEditPreparseProjectInfo) params[1];
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[2];

                // A helper left from an earlier run is released before the new one is built, so
                // media registered in this run are judged against this project's size.
                releaseTranscoder();
                XEditProjectManager.transcodeHelper = new XEditMediaTranscodeHelper(context, new Size(preparseProjectInfo.getWidth(), preparseProjectInfo.getHeight()));

                // The size is read back from the helper so that media queries, version matching
                // and transcoding all use the same value.
                Size projectSize = XEditProjectManager.transcodeHelper.getProjectSize();
                List<String> reverseMediaPaths = preparseProjectInfo.getReverseMediaPaths();
                // Images are always downloaded; videos only when this setting is on and their
                // chosen byte size is within mediaDownloadByteSize, as decided in
                // downloadMediasIfNeeded.
                boolean mediaDownloadEnabled = XEditSettingParamUtil.getMediaDownloadEnabled(context);
                long mediaDownloadByteSize = XEditSettingParamUtil.getMediaDownloadByteSize(context);
                // Maps each media that needs transcoding to whether any use of it is fixed; filled
                // by filterMediaPaths and by the download steps, and read once all queries have
                // completed.
                final HashMap<XEditMedia, Boolean> transcodeMedias = new HashMap<>();

                // Paths from all five lists are merged in this order; repeats across lists are
                // allowed here because filterMediaPaths keeps ids unique within each group.
                List<String> mediaPaths = new ArrayList<>(preparseProjectInfo.getMainTrackMediaPaths());
                mediaPaths.addAll(preparseProjectInfo.getPipTrackMediaPaths());
                mediaPaths.addAll(preparseProjectInfo.getOtherTracksMediaPaths());
                mediaPaths.addAll(preparseProjectInfo.getBackgroundPaths());
                mediaPaths.addAll(preparseProjectInfo.getWatermarkPaths());

                // Output lists filled by filterMediaPaths: ccw ids, public ids, and ids per
                // matching third-platform section.
                List<String> ccwIds = new ArrayList<>();
                List<String> publicIds = new ArrayList<>();
                HashMap<XEditMediaSection, List<String>> thirdPlatformPaths = new HashMap<>();

                // reverseMediaPaths is passed as the fixed-id list, so a media whose id appears in
                // it is marked fixed for transcoding.
                filterMediaPaths(mediaPaths, reverseMediaPaths, ccwIds, publicIds, thirdPlatformPaths, transcodeMedias);

                // Completions arrive on service and worker threads, so the final result is posted
                // through a main-looper Handler to reach the caller on the main thread.
                final Handler mainHandler = new Handler(Looper.getMainLooper());

                // ccw and public media queries, one query per third-platform section, and ten template queries
                final int totalQueryCount = (2 + thirdPlatformPaths.keySet().size()) + (1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1);
                // Example: with two third-platform sections the total is (2 + 2) + 10 = 14, and
                // the run finishes on the fourteenth completion. Each download method below calls
                // baseCallBack once on each of its paths, including an empty list, which is what
                // lets the count reach the total; adding or removing a query step must change this
                // sum by the same amount, or the result fires too early or not at all.
                final AtomicInteger queryComplectedCount = new AtomicInteger(0);
                // Set by any completion reporting false; only failed metadata queries report
                // false, since download failures are reported as true.
                final AtomicBoolean timeoutAnyQuery = new AtomicBoolean(false);
                final XEditBaseCallBack<Boolean> baseCallBack = new XEditBaseCallBack<Boolean>(callBack) {
                    @Override
                    public void onCallBack(Boolean aBoolean) {
                        if (!aBoolean) {
                            timeoutAnyQuery.set(true);
                        }

                        // incrementAndGet is atomic, so exactly one completion sees the count
                        // equal the total and runs the finishing step, even when completions race
                        // on different threads.
                        if (queryComplectedCount.incrementAndGet() == totalQueryCount) {
                            XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                            // After any failed query no transcoding is done: the helper is
                            // released and the caller gets false.
                            if (timeoutAnyQuery.get()) {
                                releaseTranscoder();

                                mainHandler.post(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
                                    @Override
                                    public void run(XEditBaseCallBack<Boolean> param) {
                                        param.onCallBack(false);
                                    }
                                });
                                return;
                            }

                            // Transcoding waits until every query has completed because media
                            // handled by the download steps also land in transcodeMedias.
                            transcodeMediasIfNeeded(transcodeMedias, new XEditBaseCallBack<Void>(callBack) {
                                @Override
                                public void onCallBack(Void aVoid) {
                                    // Released before the result is posted, so a new run started
                                    // from the caller's callback finds no helper left from this
                                    // one.
                                    releaseTranscoder();

                                    XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                    mainHandler.post(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
                                        @Override
                                        public void run(XEditBaseCallBack<Boolean> param) {
                                            param.onCallBack(true);
                                        }
                                    });
                                }
                            });
                        }
                    }
                };

                // The queries start only after baseCallBack exists; a group with nothing to fetch
                // calls it back right here on this thread.
                downloadCcwMedias(projectSize, ccwIds, reverseMediaPaths, mediaDownloadEnabled, mediaDownloadByteSize, transcodeMedias, baseCallBack);
                downloadPublicMedias(projectSize, publicIds, reverseMediaPaths, mediaDownloadEnabled, mediaDownloadByteSize, transcodeMedias, baseCallBack);
                // One query per section that filterMediaPaths found; each section's list holds at
                // least one id, since a list is only created together with its first id.
                for (Map.Entry<XEditMediaSection, List<String>> entry : thirdPlatformPaths.entrySet()) {
                    downloadThirdPlatformMedias(projectSize, entry.getKey(), entry.getValue(), reverseMediaPaths, mediaDownloadEnabled, mediaDownloadByteSize, transcodeMedias, baseCallBack);
                }

                // Ids already downloaded are dropped and repeats are kept once; the same filter is
                // applied to each of the ten template kinds below, one download call per kind,
                // matching the ten counted in totalQueryCount.
                List<String> downloadFxIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getFxIds()) {
                    if (!XEditEngine.isFilterTemplateDownloaded(id)
                            && !downloadFxIds.contains(id)) {
                        downloadFxIds.add(id);
                    }
                }
                downloadFilters(downloadFxIds, baseCallBack);

                List<String> downloadFloorIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getCgFloorIds()) {
                    if (!XEditEngine.isCgFloorTemplateDownloaded(id)
                            && !downloadFloorIds.contains(id)) {
                        downloadFloorIds.add(id);
                    }
                }
                // An empty floor list still counts as one completion, reported at once by
                // downloadCGFloors.
                downloadCGFloors(downloadFloorIds, baseCallBack);

                List<String> downloadFlowerIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getCgFlowerIds()) {
                    if (!XEditEngine.isCgFlowerTemplateDownloaded(id)
                            && !downloadFlowerIds.contains(id)) {
                        downloadFlowerIds.add(id);
                    }
                }
                downloadCGFlowers(downloadFlowerIds, baseCallBack);

                List<String> downloadAnimationIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getCgAnimationIds()) {
                    if (!XEditEngine.isCgAnimationDownloaded(id)
                            && !downloadAnimationIds.contains(id)) {
                        downloadAnimationIds.add(id);
                    }
                }
                downloadCGAnimations(downloadAnimationIds, baseCallBack);

                List<String> downloadFontIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getCgFontIds()) {
                    if (!XEditEngine.isCGFontTemplateDownloaded(id)
                            && !downloadFontIds.contains(id)) {
                        downloadFontIds.add(id);
                    }
                }
                downloadCGFonts(downloadFontIds, baseCallBack);

                List<String> downloadStickerIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getStickerIds()) {
                    if (!XEditEngine.isStickerTemplateDownloaded(id)
                            && !downloadStickerIds.contains(id)) {
                        downloadStickerIds.add(id);
                    }
                }
                downloadStickers(downloadStickerIds, baseCallBack);

                List<String> downloadMusicIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getMusicIds()) {
                    if (!XEditEngine.isMusicTemplateDownloaded(id)
                            && !downloadMusicIds.contains(id)) {
                        downloadMusicIds.add(id);
                    }
                }
                downloadMusics(downloadMusicIds, baseCallBack);

                List<String> downloadBgIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getBackgroundIds()) {
                    if (!XEditEngine.isBackgroundTemplateDownloaded(id)
                            && !downloadBgIds.contains(id)) {
                        downloadBgIds.add(id);
                    }
                }
                downloadBackgrounds(downloadBgIds, baseCallBack);

                List<String> downloadWatermarkIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getWatermarkIds()) {
                    if (!XEditEngine.isWatermarkTemplateDownloaded(id)
                            && !downloadWatermarkIds.contains(id)) {
                        downloadWatermarkIds.add(id);
                    }
                }
                downloadWatermarks(downloadWatermarkIds, baseCallBack);

                List<String> downloadSpeedIds = new ArrayList<>();
                for (String id : preparseProjectInfo.getSpeedIds()) {
                    if (!XEditEngine.isSpeedTemplateDownloaded(id)
                            && !downloadSpeedIds.contains(id)) {
                        downloadSpeedIds.add(id);
                    }
                }
                // Last of the ten template calls; once it returns this task ends and the run
                // continues only through callbacks.
                downloadSpeeds(downloadSpeedIds, baseCallBack);
            }
        });
    }

    /**
     * Delegates to the engine, which reads the saved XML and reports which template parts can be
     * replaced.
     */
    public static void preparseProjectReplaceInfo(XEditProject project,
                                                  XEditBaseCallBack<XEditPreparseProjectTemplateReplaceInfo> callBack) {

        XEditEngine.getPreparseProjectReplaceInfo(project.getXmlPath(), callBack);
    }

    /**
     * The engine replaces the media inside the saved XML; only on success is the record serialized
     * again, and the caller receives that save's result. An engine failure reports false without
     * touching the record.
     */
    public static void replaceProjectMedias(XEditProject project,
                                            List<XEditMedia> medias,
                                            XEditBaseCallBack<Boolean> callBack) {

        XEditEngine.replaceProjectMedias(project.getXmlPath(), medias, new XEditBaseCallBack<Boolean>(project, callBack) {
            @Override
            public void onCallBack(Boolean aBoolean) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                if (aBoolean) {
                    XEditProject project = (XEditProject) params[0];
                    callBack.onCallBack(saveProjectObj(project));
                } else {
                    callBack.onCallBack(false);
                }
            }
        });
    }

    /**
     * Passes the project's id and XML path with the preparsed info to the engine, which writes the
     * template project to savePath.
     */
    public static void generateTemplateProject(XEditProject project,
                                               String savePath,
                                               XEditPreparseProjectInfo preparseProjectInfo,
                                               XEditBaseCallBack<Boolean> callBack) {

        XEditEngine.generateTemplateProject(project.getId(), project.getXmlPath(), savePath, preparseProjectInfo, callBack);
    }

    /**
     * Passes the project's XML path to the engine, which writes the ccw project to path.
     */
    public static void generateCcwProject(XEditProject project,
                                          String path,
                                          XEditBaseCallBack<Boolean> callBack) {

        XEditEngine.generateCcwProject(project.getXmlPath(), path, callBack);
    }

    /**
     * Returns the distinct media paths that lie under the external storage directory, in
     * first-seen order; remote paths of any scheme are left out. Example: a local clip used on
     * both the main and the pip track appears once.
     */
    public static List<String> getProjectLocalPaths(XEditPreparseProjectInfo preparseProjectInfo) {
        List<String> mediaPaths = new ArrayList<>(preparseProjectInfo.getMainTrackMediaPaths());
        mediaPaths.addAll(preparseProjectInfo.getPipTrackMediaPaths());
        mediaPaths.addAll(preparseProjectInfo.getOtherTracksMediaPaths());
        mediaPaths.addAll(preparseProjectInfo.getBackgroundPaths());
        mediaPaths.addAll(preparseProjectInfo.getWatermarkPaths());

        List<String> paths = new ArrayList<>();
        for (String path : mediaPaths) {
            // Prefix match only; any path outside that directory is treated as remote and skipped.
            if (!path.startsWith(XEditPathConstants.EXTERNAL_STORAGE_DIR)) {
                continue;
            }

            if (paths.contains(path)) {
                continue;
            }
            paths.add(path);
        }
        return paths;
    }

    public static List<String> getProjectCcwIds(XEditPreparseProjectInfo preparseProjectInfo) {
        List<String> mediaPaths = new ArrayList<>(preparseProjectInfo.getMainTrackMediaPaths());
        mediaPaths.addAll(preparseProjectInfo.getPipTrackMediaPaths());
        mediaPaths.addAll(preparseProjectInfo.getOtherTracksMediaPaths());
        mediaPaths.addAll(preparseProjectInfo.getBackgroundPaths());
        mediaPaths.addAll(preparseProjectInfo.getWatermarkPaths());

        List<String> ccwIds = new ArrayList<>();
        for (String path : mediaPaths) {
            if (!path.startsWith("ccw://")) {
                continue;
            }

            if (path.startsWith("ccw://jszs/")) {
                continue;
            }

            String id = path.replace("ccw://", "");
            if (ccwIds.contains(id)) {
                continue;
            }
            ccwIds.add(id);
        }
        return ccwIds;
    }

    /**
     * Preparses the saved project and reports ccw ids that are not already in oldUseCcwIds,
     * together with refMediaIds. Nothing is sent when the project has no ccw ids at all, or when
     * there is neither a new id nor a ref media id. The service result is ignored.
     */
    public static void updateProjectRefCcwMediasRefLog(String draftName,
                                                       String projectPath,
                                                       List<String> oldUseCcwIds,
                                                       List<Long> refMediaIds) {

        // The draft name, old ids and ref media ids travel to the preparse callback as params 0, 1
        // and 2.
        XEditEngine.getPreparseProjectInfo(projectPath, new XEditBaseCallBack<XEditPreparseProjectInfo>(draftName, oldUseCcwIds, refMediaIds) {
            @Override
            public void onCallBack(XEditPreparseProjectInfo preparseProjectInfo) {
                // A null result means the preparse failed, and the method ends without logging
                // anything.
                if (preparseProjectInfo == null) {
                    return;
                }

                List<String> ccwIds = getProjectCcwIds(preparseProjectInfo);
                if (ccwIds.size() <= 0) {
                    return;
                }
                String draftName = (String) params[0];
                List<String> oldUseCcwIds = (List<String>) params[1];
                List<Long> refMediaIds = (List<Long>) params[2];
                List<String> newUseCcwIds = new ArrayList<>();
                for (String id : ccwIds) {
                    // An id is new only if oldUseCcwIds lacks it; the second check keeps each id
                    // once. Example: ccw ids [a, b] with old ids [a] give new ids [b].
                    if (oldUseCcwIds.contains(id) || newUseCcwIds.contains(id)) {
                        continue;
                    }
                    newUseCcwIds.add(id);
                }
                if (newUseCcwIds.size() <= 0 && refMediaIds.size() <= 0) {
                    return;
                }
                // Both handlers are empty, so the caller hears nothing back from this method.
                XEditServiceManager.getInstance().getService().addCcwMediasRefLog(draftName, newUseCcwIds, refMediaIds, new XEditBaseApiCallBack<Void>() {
                    @Override
                    public void onSuccess(Void data) {

                    }

                    @Override
                    public void onFailure(XEditApiError error) {

                    }
                });
            }
        });
    }

    /**
     * Opens the engine on the project's XML; the engine reports success or failure to callBack.
     */
    public static void openProject(XEditProject project, XEditBaseCallBack<Boolean> callBack) {
        XEditEngine.openProject(project.getXmlPath(), callBack);
    }

    /**
     * Delegates to the engine; callBack runs once it has closed the project.
     */
    public static void closeProject(XEditBaseCallBack<Void> callBack) {
        XEditEngine.closeProject(callBack);
    }

    /**
     * Saves the open project: first copies each track's mute flag from
     * XEditProjectTrackMuteManager into the engine so the XML holds them, then saves the XML and,
     * on success, the record. Reports true only when both writes succeed.
     */
    public static void saveProject(XEditProject project, boolean closeProjectAudioAfterSave, final XEditBaseCallBack<Boolean> callBack) {
        List<Long> trackIds = XEditEngine.getInstance().getAllTrackIds();
        // Runs synchronously before the save call, so the saved XML holds these flags rather than
        // any mute applied later in the callback.
        for (long trackId : trackIds) {
            XEditEngine.getInstance().setTrackMute(trackId, XEditProjectTrackMuteManager.getInstance().isMute(trackId));
        }

        XEditEngine.saveProject(project.getXmlPath(),
                new XEditBaseCallBack<Boolean>(project, closeProjectAudioAfterSave, callBack) {
            @Override
            public void onCallBack(Boolean aBoolean) {
                // Mutes every track in the engine when requested, whether or not the save
                // succeeded, and before the caller hears back; not while a change session is
                // open, which would take the mute in as an undo step of its own.
                if ((boolean) params[1] && !XEditEngine.getInstance().isActionSessionBegan()) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                }
                // params holds the project at 0, the mute request at 1 and the caller callback at
                // 2.
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[2];

                // The record is serialized only after the XML save succeeds; failure of either
                // reports false.
                if (aBoolean) {
                    XEditProject project = (XEditProject) params[0];
                    if (saveProjectObj(project)) {
                        callBack.onCallBack(true);
                    } else {
                        callBack.onCallBack(false);
                    }
                } else {
                    callBack.onCallBack(false);
                }
            }
        });
    }

    /**
     * Deletes each project's XML file, record file, cover directory and voice directory. Returns
     * false at the first XML or record file that exists but cannot be deleted, leaving earlier
     * projects deleted and later ones untouched; missing files are skipped, and the results of the
     * two directory cleanups are ignored.
     */
    public static boolean deleteProjects(List<XEditProject> projects) {
        for (XEditProject project : projects) {
            File file = new File(project.getXmlPath());
            if (file.exists()) {
                if (!file.delete()) {
                    return false;
                }
            }
            file = new File(project.getPath());
            if (file.exists()) {
                if (!file.delete()) {
                    return false;
                }
            }

            // The directory's contents are cleared first so the directory itself can then be
            // removed.
            file = new File(XEditPathConstants.getCoverDir(project.getId()));
            CacheUtil.deleteFiles(file);
            file.delete();

            file = new File(XEditPathConstants.getVoiceDir(project.getId()));
            CacheUtil.deleteFiles(file);
            file.delete();
        }
        return true;
    }

    /**
     * Changes the title on the object and serializes it; the object keeps the new title even when
     * the save returns false.
     */
    public static boolean renameProject(XEditProject project, String projectName) {
        project.setTitle(projectName);
        return saveProjectObj(project);
    }

    /**
     * Marks the project uploaded and serializes it; as with renaming, the in-memory flag stays set
     * when saving fails.
     */
    public static boolean uploadedProject(XEditProject project) {
        project.setUploaded(true);
        return saveProjectObj(project);
    }

    /**
     * Loads every serialized object in the project directory, keeps only XEditProject instances,
     * and returns them newest first; a null result from the loader gives an empty list.
     */
    public static ArrayList<XEditProject> getProjects() {
        ArrayList<XEditProject> results = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getProjectDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditProject) {
                    XEditProject project = (XEditProject) object;
                    results.add(project);
                }
            }
        }
        sortProjects(results);
        return results;
    }

    /**
     * Same load from the ccw project directory, but the list is returned unsorted.
     */
    public static ArrayList<XEditProject> getCcwProjects() {
        ArrayList<XEditProject> results = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getCcwProjectDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditProject) {
                    XEditProject ccw = (XEditProject) object;
                    results.add(ccw);
                }
            }
        }
        return results;
    }

    /**
     * Writes the record to project.getPath() and returns whether SerializableUtil reported the
     * write as done.
     */
    public static boolean saveProjectObj(XEditProject project) {
        return SerializableUtil.saveObject(project, project.getPath());
    }

    /**
     * Sorts newest first: Integer.compare(0, diff) flips the sign of the date comparison. Example:
     * if o1 is later, diff is positive, compare(0, 1) gives -1 and o1 comes first. A comparison
     * that throws, such as on a null date, counts as a tie.
     */
    private static void sortProjects(ArrayList<XEditProject> projects) {
        Collections.sort(projects, new Comparator<XEditProject>() {
            @Override
            public int compare(XEditProject o1, XEditProject o2) {
                try {
                    int diff = o1.getLastModifyDate().compareTo(o2.getLastModifyDate());
                    return Integer.compare(0, diff);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
    }

    /**
     * Sorts project paths into groups. A media already known to XEditMediaManager, or found
     * locally for a path under external storage, goes straight to the transcode check; other paths
     * become ids in the public, ccw or a third-platform group by their prefix. A path matching
     * none of these is dropped.
     */
    private static void filterMediaPaths(List<String> mediaPaths,
                                         List<String> fixedIds,
                                         List<String> ccwIds,
                                         List<String> publicIds,
                                         HashMap<XEditMediaSection, List<String>> thirdPlatformPaths,
                                         HashMap<XEditMedia, Boolean> transcodeMedias) {

        // Third-platform sections are matched by scheme prefix in this list's order, and the first
        // match wins.
        List<XEditMediaSection> materialMediaSections = XEditMediaSectionManager.getInstance().getMaterialMediaSections();

        for (String path : mediaPaths) {
            XEditMedia media = XEditMediaManager.getInstance().search(path);

            if (media == null) {
                // Local lookup; if queryLocal returns null, the path is neither queued nor checked
                // for transcoding.
                if (path.startsWith(XEditPathConstants.EXTERNAL_STORAGE_DIR)) {
                    media = XEditMedia.queryLocal(path);
                } else if (path.startsWith("ccw://jszs/")) {
                    String id = path.replace("ccw://jszs/", "");
                    if (!publicIds.contains(id)) {
                        publicIds.add(id);
                    }
                } else if (path.startsWith("ccw://")) {
                    String id = path.replace("ccw://", "");
                    if (!ccwIds.contains(id)) {
                        ccwIds.add(id);
                    }
                } else {
                    for (XEditMediaSection section : materialMediaSections) {
                        if (path.startsWith(section.getScheme())) {
                            List<String> paths = thirdPlatformPaths.get(section);
                            if (paths == null) {
                                paths = new ArrayList<>();
                                thirdPlatformPaths.put(section, paths);
                            }
                            // The id is the path with the section scheme removed; repeated ids in
                            // one section are kept once.
                            String id = path.replace(section.getScheme(), "");
                            if (!paths.contains(id)) {
                                paths.add(id);
                            }
                            thirdPlatformPaths.put(section, paths);
                            break;
                        }
                    }
                }
            }

            if (media != null) {
                // fixed is true when the media's id appears in fixedIds.
                addMediaTranscodeIfNeeded(media, fixedIds.contains(media.getId()), transcodeMedias);
            }
        }
    }

    /**
     * Queries ccw media metadata at projectSize and hands the result to downloadMediasIfNeeded.
     * The callback gets true once that finishes, false when the query fails, and true at once for
     * an empty or null id list, so it is called once on every path.
     */
    private static void downloadCcwMedias(final Size projectSize,
                                          List<String> ccwIds,
                                          List<String> fixedIds,
                                          boolean mediaDownloadEnabled,
                                          long mediaDownloadByteSize,
                                          HashMap<XEditMedia, Boolean> transcodeMedias,
                                          XEditBaseCallBack<Boolean> callBack) {

        if (ccwIds == null || ccwIds.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        // Arguments are stored in params 0 to 5 in this order and read back by those positions
        // below; reordering one side without the other breaks the casts.
        XEditServiceManager.getInstance().getService().queryCcwMedias(projectSize, ccwIds, true, new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, fixedIds, mediaDownloadEnabled, mediaDownloadByteSize, transcodeMedias, callBack) {
            @Override
            public void onSuccess(List<XEditMedia> data) {
                downloadMediasIfNeeded(
                        (Size) params[0],
                        data,
                        (List<String>) params[1],
                        (boolean) params[2],
                        (long) params[3],
                        (HashMap<XEditMedia, Boolean>) params[4],
                        new XEditBaseCallBack<Void>(params[5]) {
                            @Override
                            public void onCallBack(Void unused) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
            }

            @Override
            public void onFailure(XEditApiError error) {
                // A failed query is the one case that reports false, which marks the whole run
                // failed.
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[5];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadCcwMedias for public media ids, using the public media query.
     */
    private static void downloadPublicMedias(final Size projectSize,
                                             List<String> publicIds,
                                             List<String> fixedIds,
                                             boolean mediaDownloadEnabled,
                                             long mediaDownloadByteSize,
                                             HashMap<XEditMedia, Boolean> transcodeMedias,
                                             XEditBaseCallBack<Boolean> callBack) {

        if (publicIds == null || publicIds.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryPublicMedias(projectSize, publicIds, true, new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, fixedIds, mediaDownloadEnabled, mediaDownloadByteSize, transcodeMedias, callBack) {
            @Override
            public void onSuccess(List<XEditMedia> data) {
                downloadMediasIfNeeded(
                        (Size) params[0],
                        data,
                        (List<String>) params[1],
                        (boolean) params[2],
                        (long) params[3],
                        (HashMap<XEditMedia, Boolean>) params[4],
                        new XEditBaseCallBack<Void>(params[5]) {
                            @Override
                            public void onCallBack(Void unused) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[5];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow for one third-platform section, passing that section's api and scheme to the query
     * along with its ids.
     */
    private static void downloadThirdPlatformMedias(final Size projectSize,
                                                    XEditMediaSection section,
                                                    List<String> identifiers,
                                                    List<String> fixedIds,
                                                    boolean mediaDownloadEnabled,
                                                    long mediaDownloadByteSize,
                                                    HashMap<XEditMedia, Boolean> transcodeMedias,
                                                    XEditBaseCallBack<Boolean> callBack) {

        // filterMediaPaths never creates an empty section list, but a null or empty one still
        // reports true so the completion count stays right.
        if (identifiers == null || identifiers.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryThirdPlatformMedias(projectSize,
                section.getApi(),
                section.getScheme(),
                identifiers,
                true,
                new XEditBaseApiCallBack<List<XEditMedia>>(projectSize, fixedIds, mediaDownloadEnabled, mediaDownloadByteSize, transcodeMedias, callBack) {
                    @Override
                    public void onSuccess(List<XEditMedia> data) {
                        downloadMediasIfNeeded(
                                (Size) params[0],
                                data,
                                (List<String>) params[1],
                                (boolean) params[2],
                                (long) params[3],
                                (HashMap<XEditMedia, Boolean>) params[4],
                                new XEditBaseCallBack<Void>(params[5]) {
                                    @Override
                                    public void onCallBack(Void unused) {
                                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                        callBack.onCallBack(true);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[5];
                        callBack.onCallBack(false);
                    }
                });
    }

    /**
     * Decides per media whether to download, downloads the missing files in one call, then
     * registers every media and checks it for transcoding. Runs in a XEditBaseThread task;
     * callBack gets null once, whether downloads succeeded, failed or were not needed.
     */
    private static void downloadMediasIfNeeded(final Size projectSize,
                                               List<XEditMedia> medias,
                                               List<String> fixedIds,
                                               boolean mediaDownloadEnabled,
                                               long mediaDownloadByteSize,
                                               HashMap<XEditMedia, Boolean> transcodeMedias,
                                               XEditBaseCallBack<Void> callBack) {

        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(
                projectSize, medias, fixedIds, mediaDownloadEnabled, mediaDownloadByteSize,
                transcodeMedias, callBack) {
            @Override
            public void run(Object[] params) {
                Size projectSize = (Size) params[0];
                List<XEditMedia> medias = (List<XEditMedia>) params[1];
                List<String> fixedIds = (List<String>) params[2];
                boolean mediaDownloadEnabled = (boolean) params[3];
                long mediaDownloadByteSize = (long) params[4];
                HashMap<XEditMedia, Boolean> transcodeMedias = (HashMap<XEditMedia, Boolean>) params[5];
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[6];

                // Long and short sides of the project, so one version matches in either
                // orientation. Example: 720x1280 gives 1280 and 720, matching a version whose max
                // and min lengths are 1280 and 720.
                float mProjectSize = Math.max(projectSize.getWidth(), projectSize.getHeight());
                float pProjectSize = Math.min(projectSize.getWidth(), projectSize.getHeight());

                List<XEditMedia> downloadMedias = new ArrayList<>();
                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditMedia media : medias) {
                    String downloadUrl = media.getUrl();
                    String zipPath = media.getPath();

                    boolean downLoad = false;
                    // Images are downloaded whatever the settings say; video only when downloads
                    // are enabled, and other types never.
                    if (media.getType() == XEditMedia.Type.IMAGE) {
                        downLoad = true;
                    } else if (media.getType() == XEditMedia.Type.VIDEO && mediaDownloadEnabled) {
                        long byteSize = media.getByteSize();
                        List<XEditMedia.Version> versions = media.getVersions();
                        for (XEditMedia.Version version : versions) {
                            // The first version matching both sides exactly replaces the media's
                            // url, path and byte size; with no match the original file and size
                            // are used.
                            if (version.getProjectMaxLength() == mProjectSize && version.getProjectMinLength() == pProjectSize) {
                                byteSize = version.getByteSize();
                                downloadUrl = version.getUrl();
                                zipPath = version.getPath();
                                break;
                            }
                        }
                        // Example: with a limit of 100000000 bytes, a chosen version of 40000000
                        // bytes is downloaded and one of 150000000 bytes is not.
                        if (byteSize <= mediaDownloadByteSize) {
                            downLoad = true;
                        }
                    }

                    if (downLoad) {
                        // A file already at the target path is not downloaded again; an image's
                        // orientation is read from that file.
                        if (new File(zipPath).exists()) {
                            if (media.getType() == XEditMedia.Type.IMAGE) {
                                media.setOrientation(MediaUtil.getLocalImageRotation(zipPath));
                            }
                            addMediaTranscodeIfNeeded(media, fixedIds.contains(media.getId()), transcodeMedias);
                        } else {
                            // The three lists stay parallel: index i in each refers to the same
                            // media.
                            downloadMedias.add(media);
                            downloadUrls.add(downloadUrl);
                            downloadZipPaths.add(zipPath);
                        }
                    } else {
                        // Media that are not downloaded are still registered and may still be
                        // transcoded.
                        addMediaTranscodeIfNeeded(media, fixedIds.contains(media.getId()), transcodeMedias);
                    }
                }

                // Nothing to download, so completion is reported now.
                if (downloadMedias.size() <= 0) {
                    callBack.onCallBack(null);
                    return;
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(downloadMedias, fixedIds, transcodeMedias, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        // Post-download work moves onto a XEditBaseThread task before reading
                        // files and registering media.
                        XEditBaseThread.getInstance().executeTask(new XEditBaseParamsRunnable(params[0], params[1], params[2], params[3]) {

                            @Override
                            public void run(Object[] params) {
                                List<XEditMedia> downloadMedias = (List<XEditMedia>) params[0];
                                List<String> fixedIds = (List<String>) params[1];
                                HashMap<XEditMedia, Boolean> transcodeMedias = (HashMap<XEditMedia, Boolean>) params[2];
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[3];

                                for (XEditMedia media : downloadMedias) {
                                    if (media.getType() == XEditMedia.Type.IMAGE) {
                                        // Orientation is read from the media's own path once its
                                        // file has arrived.
                                        media.setOrientation(MediaUtil.getLocalImageRotation(media.getPath()));
                                    }
                                    addMediaTranscodeIfNeeded(media, fixedIds.contains(media.getId()), transcodeMedias);
                                }
                                callBack.onCallBack(null);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[3];
                        // A download failure still reports completion with null, which the group
                        // callers turn into true.
                        callBack.onCallBack(null);
                    }
                });
            }
        });
    }

    /**
     * Registers or updates the media with XEditMediaManager in every case, then, when a helper
     * exists and says the media needs transcoding, records it in transcodeMedias. The fixed flag
     * only widens: a media first added unfixed and later seen fixed ends as true, and once true it
     * stays true.
     */
    private static void addMediaTranscodeIfNeeded(XEditMedia media, boolean fixed,
                                                  HashMap<XEditMedia, Boolean> transcodeMedias) {

        XEditMediaManager.getInstance().addOrUpdate(media);

        // Outside a run there is no helper, and registration is all that happens.
        if (transcodeHelper == null) {
            return;
        }

        if (transcodeHelper.isMediaNeedTranscode(media, fixed)) {
            if (transcodeMedias.containsKey(media)) {
                boolean alreadyFixed = transcodeMedias.get(media);
                transcodeMedias.put(media, alreadyFixed || fixed);
            } else {
                transcodeMedias.put(media, fixed);
            }
        }
    }

    /**
     * Transcodes the collected media one at a time: each transcode is started from the listener of
     * the previous one, and callBack gets null once the index passes the last media. An empty or
     * null map, or no helper, reports at once.
     */
    private static void transcodeMediasIfNeeded(HashMap<XEditMedia, Boolean> transcodeMedias,
                                                XEditBaseCallBack<Void> callBack) {
        if (transcodeMedias == null || transcodeMedias.size() <= 0) {
            callBack.onCallBack(null);
            return;
        }

        if (transcodeHelper == null) {
            callBack.onCallBack(null);
            return;
        }

        List<XEditMedia> medias = new ArrayList<>();
        List<XEditMedia> fixedMedias = new ArrayList<>();
        // Order follows the map's iteration, which HashMap does not define; fixedMedias lists the
        // entries whose flag is true.
        for (Map.Entry<XEditMedia, Boolean> entry : transcodeMedias.entrySet()) {
            XEditMedia media = entry.getKey();
            boolean fixed = entry.getValue();
            medias.add(media);
            if (fixed) {
                fixedMedias.add(media);
            }
        }

        // Index of the media currently being transcoded, shared by both listener methods.
        final AtomicInteger currentTranscodeIndex = new AtomicInteger(0);
        final XEditMediaTranscodeHelper.OnTranscodeListener onTranscodeListener = new XEditMediaTranscodeHelper.OnTranscodeListener() {
            @Override
            public void onTranscodeProgress(double progress) {
            }

            @Override
            public void onTranscodeSuccess() {
                // Success records a local version made from the transcoded file at the project
                // size, marked fixed when the media is in fixedMedias.
                XEditMedia media = medias.get(currentTranscodeIndex.get());
                String path = media.getTranscodePath(transcodeHelper.getProjectSize());
                XEditMedia.Version version = XEditMedia.Version.versionFromLocal(path, transcodeHelper.getProjectSize(), fixedMedias.contains(media));
                XEditMediaManager.getInstance().addOrUpdateVersion(media.getId(), version);

                // Example with three media: after index 0 succeeds the index becomes 1 and media 1
                // starts; after index 2 the index becomes 3, equals the size, and callBack runs.
                if (currentTranscodeIndex.incrementAndGet() < medias.size()) {
                    XEditMedia nextMedia = medias.get(currentTranscodeIndex.get());
                    transcodeHelper.transcode(nextMedia, fixedMedias.contains(nextMedia));
                } else {
                    callBack.onCallBack(null);
                }
            }

            @Override
            public void onTranscodeFailure() {
                // A failed transcode records nothing and moves on, so one failure does not stop
                // the rest.
                if (currentTranscodeIndex.incrementAndGet() < medias.size()) {
                    XEditMedia nextMedia = medias.get(currentTranscodeIndex.get());
                    transcodeHelper.transcode(nextMedia, fixedMedias.contains(nextMedia));
                } else {
                    callBack.onCallBack(null);
                }
            }
        };
        // The listener is set before the first transcode starts so no result of that first call is
        // missed.
        transcodeHelper.setOnTranscodeListener(onTranscodeListener);

        XEditMedia firstMedia = medias.get(currentTranscodeIndex.get());
        transcodeHelper.transcode(firstMedia, fixedMedias.contains(firstMedia));
    }

    /**
     * Releases and clears the shared helper; with no helper it does nothing, so it can run at both
     * the start and the end of a run.
     */
    private static void releaseTranscoder() {
        if (transcodeHelper != null) {
            transcodeHelper.release();
            transcodeHelper = null;
        }
    }

    /**
     * Fetches filter templates: queries their metadata, downloads each zip to the template's zip
     * path, then loads them into the engine. The callback gets false only when the metadata query
     * fails; a failed download or any load result still gives true, and an empty or null list
     * gives true at once.
     */
    private static void downloadFilters(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryFilters(ids, new XEditBaseApiCallBack<List<XEditFilterTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditFilterTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                // downloadUrls and downloadZipPaths are parallel, one entry per returned template.
                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditFilterTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        // The templates reach this callback through params 0 and the caller
                        // callback through params 1.
                        XEditEngine.getInstance().loadFilterTemplates((List<XEditFilterTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                // The engine's load result is not checked; completion is reported
                                // as true.
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        // A failed download is reported as true, so it does not mark the whole run
                        // failed.
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same query, download and load flow as downloadFilters for CG floor templates, loaded with
     * loadCgFloorTemplates; false only when the query fails.
     */
    private static void downloadCGFloors(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryCgFloors(ids, new XEditBaseApiCallBack<List<XEditCGFloorTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditCGFloorTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditCGFloorTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadCgFloorTemplates((List<XEditCGFloorTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                // Only this metadata failure reports false for floors.
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadFilters for CG flower templates, loaded with loadCgFlowerTemplates.
     */
    private static void downloadCGFlowers(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryCgFlowers(ids, new XEditBaseApiCallBack<List<XEditCGFlowerTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditCGFlowerTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditCGFlowerTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadCgFlowerTemplates((List<XEditCGFlowerTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadFilters for CG animation templates, loaded with
     * loadCgAnimationTemplates.
     */
    private static void downloadCGAnimations(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryCgAnimations(ids, new XEditBaseApiCallBack<List<XEditCGAnimationTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditCGAnimationTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditCGAnimationTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadCgAnimationTemplates((List<XEditCGAnimationTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadFilters for CG font templates, queried with queryCGFonts and loaded
     * with loadCgFontTemplates.
     */
    private static void downloadCGFonts(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryCGFonts(ids, new XEditBaseApiCallBack<List<XEditCGFontTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditCGFontTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditCGFontTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadCgFontTemplates((List<XEditCGFontTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadFilters for sticker templates, loaded with loadStickerTemplates.
     */
    private static void downloadStickers(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryStickers(ids, new XEditBaseApiCallBack<List<XEditStickerTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditStickerTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditStickerTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadStickerTemplates((List<XEditStickerTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadFilters for music templates, loaded with loadMusicTemplates.
     */
    private static void downloadMusics(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryMusics(ids, new XEditBaseApiCallBack<List<XEditMusicTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditMusicTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditMusicTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadMusicTemplates((List<XEditMusicTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadFilters for background templates, loaded with loadBackgroundTemplates.
     */
    private static void downloadBackgrounds(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryBackgrounds(ids, new XEditBaseApiCallBack<List<XEditBackgroundTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditBackgroundTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditBackgroundTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadBackgroundTemplates((List<XEditBackgroundTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadFilters for watermark templates, loaded with loadWatermarkTemplates.
     */
    private static void downloadWatermarks(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().queryWatermarks(ids, new XEditBaseApiCallBack<List<XEditWatermarkTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditWatermarkTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditWatermarkTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadWatermarkTemplates((List<XEditWatermarkTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }

    /**
     * Same flow as downloadFilters for speed templates, loaded with loadSpeedTemplates; it is the
     * last of the ten template calls made by downloadProjectResourcesIfNeeded.
     */
    private static void downloadSpeeds(List<String> ids, XEditBaseCallBack<Boolean> callBack) {
        if (ids == null || ids.size() <= 0) {
            callBack.onCallBack(true);
            return;
        }

        XEditServiceManager.getInstance().getService().querySpeeds(ids, new XEditBaseApiCallBack<List<XEditSpeedTemplate>>(callBack) {
            @Override
            public void onSuccess(List<XEditSpeedTemplate> data) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];

                List<String> downloadUrls = new ArrayList<>();
                List<String> downloadZipPaths = new ArrayList<>();

                for (XEditSpeedTemplate template : data) {
                    downloadUrls.add(template.getDownloadUrl());
                    downloadZipPaths.add(template.getZipPath());
                }

                XEditServiceManager.getInstance().getService().downloadFiles(downloadUrls, downloadZipPaths, new XEditBaseApiCallBack<Void>(data, callBack) {
                    @Override
                    public void onSuccess(Void data) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];

                        XEditEngine.getInstance().loadSpeedTemplates((List<XEditSpeedTemplate>) params[0], new XEditBaseCallBack<Boolean>(callBack) {
                            @Override
                            public void onCallBack(Boolean aBoolean) {
                                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                                callBack.onCallBack(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError error) {
                        XEditBaseCallBack callBack = (XEditBaseCallBack) params[1];
                        callBack.onCallBack(true);
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError error) {
                XEditBaseCallBack callBack = (XEditBaseCallBack) params[0];
                callBack.onCallBack(false);
            }
        });
    }
}
