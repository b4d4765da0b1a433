/*
 * Builds absolute directory paths for the editor's data under the app's external files folder, its
 * external cache folder and the public DCIM and Music folders. It hands them out through getters
 * that create each directory, with any missing parents, before returning it. All fixed paths are
 * computed once in static initialisers when the class first loads. FILE_DIR and CACHE_DIR read the
 * application from XEditServiceManager, so a service must be set before anything touches this
 * class. Every getter returns a path ending in "/", so callers append a file name directly. Some
 * getters add a per-caller sub-folder such as a program id, a resolution or the login address.
 */
package com.ds.xedit.utils;

import android.os.Environment;

import com.ds.xedit.entity.XEditFilterTemplate;

import java.io.File;

public class XEditPathConstants {
    /**
     * Public and has no trailing slash, unlike the private paths below. No getter creates this
     * folder.
     */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Evaluated at class load. If XEditServiceManager holds no service yet, the call chain throws
     * inside the static initialiser, the class fails to initialise, and every later use of
     * XEditPathConstants fails as well.
     */
    private static final String FILE_DIR = XEditServiceManager.getInstance().getService()
                                                              .getApplication()
                                                              .getExternalFilesDir("")
                                                              .getAbsolutePath() + "/";
    /**
     * Root of every cache sub-folder declared below. It has the same load-time dependency on the
     * service as FILE_DIR.
     */
    private static final String CACHE_DIR = XEditServiceManager.getInstance().getService()
                                                               .getApplication()
                                                               .getExternalCacheDir()
                                                               .getAbsolutePath() + "/";
    /**
     * Lives in the shared DCIM folder, not in app-specific storage. The Music variant below
     * follows the same pattern.
     */
    private static final String OUTPUT_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                                        .getAbsolutePath() + "/xedit/";
    private static final String AUDIO_RECORD_OUTPUT_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                                                                     .getAbsolutePath() + "/xedit/";


    /**
     * Sub-folders of FILE_DIR. Their getters check FILE_DIR first and then the leaf.
     */
    private static final String ROLLBACK_DIR = FILE_DIR + "rollback/";
    private static final String PROJECT_DIR = FILE_DIR + "projects/";
    private static final String PROGRAM_DIR = FILE_DIR + "programs/";
    private static final String COVER_DIR = FILE_DIR + "cover/";
    private static final String VOICE_DIR = FILE_DIR + "voice/";
    private static final String CG_DEFAULT_FLOOR_DIR = FILE_DIR + "cgDefaultFloor/";
    private static final String CG_DEFAULT_FONT_DIR = FILE_DIR + "cgDefaultFont/";
    private static final String AUDIO_RECORD_DIR = FILE_DIR + "audioRecords/";
    private static final String MEDIA_PREVIEW_PROJECT = FILE_DIR + "mediaPreviewProject/";


    /**
     * Sub-folders of CACHE_DIR. Their getters check CACHE_DIR first and then the leaf.
     */
    private static final String LOG_DIR = CACHE_DIR + "log/";
    private static final String PREVIEW_DIR = CACHE_DIR + "preview/";
    private static final String CCW_PROJECT_UPLOAD_DIR = CACHE_DIR + "ccwProjectUpload/";
    private static final String TEMPLATE_PROJECT_UPLOAD_DIR = CACHE_DIR + "templateProjectUpload/";

    private static final String TRANSCODE_TEMPORARY_DIR = CACHE_DIR + "transcodeTemporary/";

    private static final String MEDIA_DIR = CACHE_DIR + "media/";
    private static final String MEDIA_INFO_DIR = CACHE_DIR + "mediaInfo/";
    private static final String CCW_PROJECT_DIR = CACHE_DIR + "ccwProject/";
    private static final String TRANSCODE_DIR = CACHE_DIR + "transcode/";

    /**
     * The folder is literally named "cache" inside the cache root, so the full path ends in the
     * cache root followed by "cache/".
     */
    private static final String DECODE_TEMPORARY_DIR = CACHE_DIR + "cache/";


    private static final String PROJECT_CONFIG_DIR = CACHE_DIR + "projectConfigs/";
    private static final String PROJECT_TEMPLATE_DIR = CACHE_DIR + "projectTemplate/";


    private static final String FX_DIR = CACHE_DIR + "fx/";
    private static final String CG_FLOOR_DIR = CACHE_DIR + "cgFloor/";
    private static final String CG_FLOWER_DIR = CACHE_DIR + "cgFlower/";
    private static final String CG_ANIMATION_DIR = CACHE_DIR + "cgAnimation/";
    private static final String CG_FONT_DIR = CACHE_DIR + "cgFont/";
    private static final String STICKER_DIR = CACHE_DIR + "sticker/";
    private static final String FOOTAGE_DIR = CACHE_DIR + "footage/";
    private static final String MUSIC_DIR = CACHE_DIR + "music/";
    private static final String BACKGROUND_DIR = CACHE_DIR + "background/";
    private static final String WATERMARK_DIR = CACHE_DIR + "watermark/";
    private static final String SPEED_DIR = CACHE_DIR + "speed/";


    /**
     * Groups category data under one parent. FILTER_CATEGORY_DIR ends in "category/fx/", which is
     * a different folder from FX_DIR ("fx/" directly under the cache root).
     */
    private static final String CATEGORY_DIR = CACHE_DIR + "category/";
    private static final String PROJECT_CATEGORY_DIR = CATEGORY_DIR + "project/";
    private static final String FILTER_CATEGORY_DIR = CATEGORY_DIR + "fx/";
    private static final String CG_CATEGORY_DIR = CATEGORY_DIR + "cg/";
    private static final String STICKER_CATEGORY_DIR = CATEGORY_DIR + "sticker/";
    private static final String MUSIC_CATEGORY_DIR = CATEGORY_DIR + "music/";


    private static final String MEDIA_UPLOAD_INFO_DIR = CACHE_DIR + "mediaUploadInfo/";
    private static final String MATERIAL_MEDIA_SECTION_DIR = CACHE_DIR + "materialMediaSection/";
    private static final String PROGRAM_MEDIA_SECTION_DIR = CACHE_DIR + "programMediaSection/";


    public static String getCacheDir() {
        checkAndMkDir(CACHE_DIR);
        return CACHE_DIR;
    }

    public static String getOutputDir() {
        checkAndMkDir(OUTPUT_DIR);
        return OUTPUT_DIR;
    }

    public static String getAudioRecordOutputDir() {
        checkAndMkDir(AUDIO_RECORD_OUTPUT_DIR);
        return AUDIO_RECORD_OUTPUT_DIR;
    }

    /**
     * Parents are checked before the leaf. mkdirs on the leaf would create missing parents anyway,
     * so this order is not required for correctness. Once the folders exist, each call costs only
     * existence checks.
     */
    public static String getRollbackDir() {
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(ROLLBACK_DIR);
        return ROLLBACK_DIR;
    }

    public static String getProjectDir() {
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(PROJECT_DIR);
        return PROJECT_DIR;
    }

    public static String getProgramDir() {
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(PROGRAM_DIR);
        return PROGRAM_DIR;
    }

    /**
     * programId is appended verbatim. For example, "42" gives FILE_DIR + "cover/42/", and a null
     * id produces a folder literally named "null".
     */
    public static String getCoverDir(String programId) {
        String coverDir = COVER_DIR + programId + "/";
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(COVER_DIR);
        checkAndMkDir(coverDir);
        return coverDir;
    }

    /**
     * Same per-program layout as getCoverDir, under "voice/".
     */
    public static String getVoiceDir(String programId) {
        String voiceDir = VOICE_DIR + programId + "/";
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(VOICE_DIR);
        checkAndMkDir(voiceDir);
        return voiceDir;
    }

    public static String getCgDefaultFloorDir() {
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(CG_DEFAULT_FLOOR_DIR);
        return CG_DEFAULT_FLOOR_DIR;
    }

    public static String getCgDefaultFontDir() {
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(CG_DEFAULT_FONT_DIR);
        return CG_DEFAULT_FONT_DIR;
    }

    public static String getAudioRecordDir() {
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(AUDIO_RECORD_DIR);
        return AUDIO_RECORD_DIR;
    }

    public static String getMediaPreviewProject() {
        checkAndMkDir(FILE_DIR);
        checkAndMkDir(MEDIA_PREVIEW_PROJECT);
        return MEDIA_PREVIEW_PROJECT;
    }

    public static String getLogDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(LOG_DIR);
        return LOG_DIR;
    }

    public static String getPreviewDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(PREVIEW_DIR);
        return PREVIEW_DIR;
    }


    public static String getCcwProjectUploadDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CCW_PROJECT_UPLOAD_DIR);
        return CCW_PROJECT_UPLOAD_DIR;
    }

    public static String getTemplateProjectUploadDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(TEMPLATE_PROJECT_UPLOAD_DIR);
        return TEMPLATE_PROJECT_UPLOAD_DIR;
    }

    /**
     * Only the leaf is checked here. mkdirs still creates TEMPLATE_PROJECT_UPLOAD_DIR and
     * CACHE_DIR if they are missing, so the result matches the other getters.
     */
    public static String getTemplateProjectUploadResourcesDir(String projectTemplateUid) {
        String templateProjectUploadResourcesDir = TEMPLATE_PROJECT_UPLOAD_DIR + projectTemplateUid + "/";
        checkAndMkDir(templateProjectUploadResourcesDir);
        return templateProjectUploadResourcesDir;
    }


    public static String getTranscodeTemporaryDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(TRANSCODE_TEMPORARY_DIR);
        return TRANSCODE_TEMPORARY_DIR;
    }
    /**
     * Keys the temporary folder by resolution. For example, width 1920 and height 1080 give
     * "transcodeTemporary/1920x1080/" under the cache root. No check is made on the numbers, so
     * zero or negative values become part of the name.
     */
    public static String getTranscodeTemporaryDir(int width, int height) {
        String transcodeTemporaryDir = TRANSCODE_TEMPORARY_DIR + width + "x" + height + "/";
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(TRANSCODE_TEMPORARY_DIR);
        checkAndMkDir(transcodeTemporaryDir);
        return transcodeTemporaryDir;
    }


    public static String getMediaDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(MEDIA_DIR);
        return MEDIA_DIR;
    }

    public static String getMediaInfoDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(MEDIA_INFO_DIR);
        return MEDIA_INFO_DIR;
    }


    public static String getCcwProjectDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CCW_PROJECT_DIR);
        return CCW_PROJECT_DIR;
    }

    public static String getTranscodeDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(TRANSCODE_DIR);
        return TRANSCODE_DIR;
    }
    /**
     * Same resolution-keyed layout as the temporary variant. For example, 1280x720 gives
     * "transcode/1280x720/".
     */
    public static String getTranscodeDir(int width, int height) {
        String transcodeDir = TRANSCODE_DIR + width + "x" + height + "/";
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(TRANSCODE_DIR);
        checkAndMkDir(transcodeDir);
        return transcodeDir;
    }


    public static String getDecodeTemporaryDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(DECODE_TEMPORARY_DIR);
        return DECODE_TEMPORARY_DIR;
    }

    public static String getProjectConfigDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(PROJECT_CONFIG_DIR);
        return PROJECT_CONFIG_DIR;
    }

    public static String getProjectTemplateDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(PROJECT_TEMPLATE_DIR);
        return PROJECT_TEMPLATE_DIR;
    }


    public static String getFxDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(FX_DIR);
        return FX_DIR;
    }

    public static String getCgFloorDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CG_FLOOR_DIR);
        return CG_FLOOR_DIR;
    }

    public static String getCgFlowerDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CG_FLOWER_DIR);
        return CG_FLOWER_DIR;
    }

    public static String getCgAnimationDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CG_ANIMATION_DIR);
        return CG_ANIMATION_DIR;
    }

    public static String getCgFontDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CG_FONT_DIR);
        return CG_FONT_DIR;
    }

    public static String getStickerDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(STICKER_DIR);
        return STICKER_DIR;
    }

    public static String getFootageDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(FOOTAGE_DIR);
        return FOOTAGE_DIR;
    }

    public static String getMusicDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(MUSIC_DIR);
        return MUSIC_DIR;
    }


    public static String getBackgroundDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(BACKGROUND_DIR);
        return BACKGROUND_DIR;
    }

    public static String getWatermarkDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(WATERMARK_DIR);
        return WATERMARK_DIR;
    }

    public static String getSpeedDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(SPEED_DIR);
        return SPEED_DIR;
    }


    public static String getCategoryDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CATEGORY_DIR);
        return CATEGORY_DIR;
    }

    public static String getProjectCategoryDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CATEGORY_DIR);
        checkAndMkDir(PROJECT_CATEGORY_DIR);
        return PROJECT_CATEGORY_DIR;
    }

    /**
     * The folder name is projectType.toString(), so each filter template type gets its own
     * sub-folder under "category/fx/". A null type throws NullPointerException before any folder
     * is created.
     */
    public static String getFilterCategoryDir(XEditFilterTemplate.Type projectType) {
        String filterCategoryDir = FILTER_CATEGORY_DIR + projectType.toString() + "/";
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CATEGORY_DIR);
        checkAndMkDir(FILTER_CATEGORY_DIR);
        checkAndMkDir(filterCategoryDir);
        return filterCategoryDir;
    }

    public static String getCgCategoryDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CATEGORY_DIR);
        checkAndMkDir(CG_CATEGORY_DIR);
        return CG_CATEGORY_DIR;
    }

    public static String getStickerCategoryDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CATEGORY_DIR);
        checkAndMkDir(STICKER_CATEGORY_DIR);
        return STICKER_CATEGORY_DIR;
    }

    public static String getMusicCategoryDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(CATEGORY_DIR);
        checkAndMkDir(MUSIC_CATEGORY_DIR);
        return MUSIC_CATEGORY_DIR;
    }


    /**
     * Reads the current login address from the service on every call, so upload info for different
     * systems lands in separate sub-folders. A null address yields a folder named "null".
     */
    public static String getMediaUploadInfoDir() {
        String current = XEditServiceManager.getInstance().getService().getCurrentLoginSystemIp();
        String mediaUploadInfoDir = MEDIA_UPLOAD_INFO_DIR + current + "/";
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(MEDIA_UPLOAD_INFO_DIR);
        checkAndMkDir(mediaUploadInfoDir);
        return mediaUploadInfoDir;
    }
    public static String getMaterialMediaSectionDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(MATERIAL_MEDIA_SECTION_DIR);
        return MATERIAL_MEDIA_SECTION_DIR;
    }
    public static String getProgramMediaSectionDir() {
        checkAndMkDir(CACHE_DIR);
        checkAndMkDir(PROGRAM_MEDIA_SECTION_DIR);
        return PROGRAM_MEDIA_SECTION_DIR;
    }

    /**
     * Creates the directory and any missing parents only when nothing exists at that path. The
     * boolean result of mkdirs is not checked, and exceptions are printed and swallowed, so
     * callers receive the path whether or not creation succeeded.
     */
    private static void checkAndMkDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
