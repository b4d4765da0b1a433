/*
 * Opens each screen of the editor from a Context. Every method builds an explicit Intent for one
 * activity and, where the screen needs input, packs the arguments into a Bundle under fixed
 * "com.ds.xedit." string keys. Those keys are the contract with the receiving activities, which
 * must read the same strings and types; a key that does not match reads back as null. Most values
 * go in through putSerializable, so each object passed must implement Serializable. No method adds
 * intent flags, so the context passed is expected to be an Activity.
 */
package com.ds.xedit.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.entity.XEditProjectTemplate;
import com.ds.xedit.ui.activity.XEditAudioRecordActivity;
import com.ds.xedit.ui.activity.XEditAudioRecordListActivity;
import com.ds.xedit.ui.activity.XEditAudioSelectActivity;
import com.ds.xedit.ui.activity.XEditBaseWebActivity;
import com.ds.xedit.ui.activity.XEditCacheActivity;
import com.ds.xedit.ui.activity.XEditCcwProjectSelectActivity;
import com.ds.xedit.ui.activity.XEditFeedbackActivity;
import com.ds.xedit.ui.activity.XEditMediaDownloadSizeActivity;
import com.ds.xedit.ui.activity.XEditMediaSelectActivity;
import com.ds.xedit.ui.activity.XEditMusicCategorySelectActivity;
import com.ds.xedit.ui.activity.XEditMusicSearchActivity;
import com.ds.xedit.ui.activity.XEditMusicSelectActivity;
import com.ds.xedit.ui.activity.XEditOutputActivity;
import com.ds.xedit.ui.activity.XEditProjectDetailActivity;
import com.ds.xedit.ui.activity.XEditProjectTemplatePreviewActivity;
import com.ds.xedit.ui.activity.XEditSettingActivity;
import com.ds.xedit.ui.activity.XEditUploadCategorySelectActivity;
import com.ds.xedit.ui.activity.XEditUploadCcwSelectActivity;
import com.ds.xedit.ui.activity.XEditUploadTemplateProjectActivity;
import com.ds.xedit.ui.activity.XEditUploadThirdPlatformAudioRecordsActivity;
import com.ds.xedit.ui.activity.XEditUploadThirdPlatformProgramActivity;
import com.ds.xedit.ui.activity.XEditUserCenterActivity;
import com.ds.xedit.ui.activity.XEditVideoRecordActivity;
import com.ds.xedit.ui.fragment.XEditVideoRecordFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragUtil {

    /**
     * This launcher and the next four carry no extras at all.
     */
    public static void startUserCenter(Context context) {
        context.startActivity(new Intent(context, XEditUserCenterActivity.class));
    }

    public static void startFeedback(Context context) {
        context.startActivity(new Intent(context, XEditFeedbackActivity.class));
    }

    public static void startSetting(Context context) {
        context.startActivity(new Intent(context, XEditSettingActivity.class));
    }

    public static void startClearCache(Context context) {
        context.startActivity(new Intent(context, XEditCacheActivity.class));
    }

    public static void startMediaDownloadSize(Context context) {
        context.startActivity(new Intent(context, XEditMediaDownloadSizeActivity.class));
    }

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException. currentPosition is stored boxed as
     * an Integer under its own key.
     */
    public static void startProjectTemplatePreview(Context context, List<XEditProjectTemplate> projects, int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_PROJECT_TEMPLATE_PREVIEW_PROJECTS", (Serializable) projects);
        bundle.putSerializable("com.ds.xedit.KEY_PROJECT_TEMPLATE_PREVIEW_CURRENT_POSITION", currentPosition);
        Intent intent = new Intent(context, XEditProjectTemplatePreviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Stores three extras: the project, the flag boxed to Boolean, and the default media list. The
     * list again must be a serializable List or the cast throws; a null list or project is stored
     * as a null value and passes the cast.
     */
    public static void startEdit(Context context, XEditProject project, boolean onlySaveAnotherIfFromCcw, List<XEditMedia> defaultMedias) {
        Intent intent = new Intent(context, XEditProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_EDIT_PROJECT", project);
        bundle.putSerializable("com.ds.xedit.KEY_EDIT_PROJECT_ONLY_SAVE_ANOTHER_IF_FROM_CCW", onlySaveAnotherIfFromCcw);
        bundle.putSerializable("com.ds.xedit.KEY_EDIT_DEFAULT_MEDIAS", (Serializable) defaultMedias);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Like the other bare launchers, it passes no project or selection, only the target screen.
     */
    public static void startCcwProjectSelect(Context context) {
        context.startActivity(new Intent(context, XEditCcwProjectSelectActivity.class));
    }

    public static void startAudioRecordList(Context context) {
        context.startActivity(new Intent(context, XEditAudioRecordListActivity.class));
    }

    public static void startAudioRecord(Context context) {
        context.startActivity(new Intent(context, XEditAudioRecordActivity.class));
    }

    /**
     * The mode is always stored. The project is added only in REPLACE mode, so in any other mode
     * the receiver finds no project key even when a project was passed here.
     */
    public static void startMediaSelect(Context context, XEditMediaSelectMode xEditMediaSelectMode, XEditProject project) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_MEDIA_SELECT_MODE", xEditMediaSelectMode);
        if (xEditMediaSelectMode == XEditMediaSelectMode.REPLACE) {
            bundle.putSerializable("com.ds.xedit.KEY_MEDIA_SELECT_TEMPLATE_PROJECT", project);
        }
        Intent intent = new Intent(context, XEditMediaSelectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startAudioSelect(Context context) {
        context.startActivity(new Intent(context, XEditAudioSelectActivity.class));
    }

    public static void startMusicSelect(Context context) {
        context.startActivity(new Intent(context, XEditMusicSelectActivity.class));
    }

    public static void startMusicSearch(Context context) {
        context.startActivity(new Intent(context, XEditMusicSearchActivity.class));
    }

    /**
     * The chosen category is the only extra the category screen receives.
     */
    public static void startMusicCategorySelect(Context context, XEditCategory xEditCategory) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_MUSIC_CATEGORY", xEditCategory);
        Intent intent = new Intent(context, XEditMusicCategorySelectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The record type, an enum nested in the record fragment and so Serializable, is stored under
     * the media-type key.
     */
    public static void startVideoRecord(Context context, XEditVideoRecordFragment.RecordType recordType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_RECORD_MEDIA_TYPE", recordType);
        Intent intent = new Intent(context, XEditVideoRecordActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The two offsets go in with putInt and must be read back as ints. The file name, output
     * config, display name and cover each sit under their own key through putSerializable, strings
     * included.
     */
    public static void startOutput(Context context, String fileName, XEditProjectConfig.OutputConfig outputConfig, int beginOffset, int endOffset, String fileShowName, String fileShowPicture) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.OUTPUT_CONFIG_NAME", fileName);
        bundle.putSerializable("com.ds.xedit.OUTPUT_CONFIG", outputConfig);
        bundle.putInt("com.ds.xedit.OUTPUT_BEGIN_OFFSET", beginOffset);
        bundle.putInt("com.ds.xedit.OUTPUT_END_OFFSET", endOffset);
        bundle.putSerializable("com.ds.xedit.OUTPUT_PROJECT_NAME", fileShowName);
        bundle.putSerializable("com.ds.xedit.OUTPUT_PROJECT_COVER", fileShowPicture);
        Intent intent = new Intent(context, XEditOutputActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * This method and the next two open the same activity and differ only in which key they fill,
     * so the receiver can tell a program, a project and an audio-record list apart by which key is
     * present.
     */
    public static void startUploadProgram(Context context, XEditProgram xEditProgram) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_CCW_PROGRAM", xEditProgram);
        Intent intent = new Intent(context, XEditUploadCcwSelectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startUploadProject(Context context, XEditProject xEditProject) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_CCW_PROJECT", xEditProject);
        Intent intent = new Intent(context, XEditUploadCcwSelectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Takes ArrayList rather than List, so it is stored as Serializable without a cast.
     */
    public static void startUploadAudioRecords(Context context, ArrayList<XEditAudioRecord> xEditAudioRecords) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_CCW_AUDIO_RECORDS", xEditAudioRecords);
        Intent intent = new Intent(context, XEditUploadCcwSelectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Unlike startUploadProject, this opens a separate template-upload activity under its own key.
     */
    public static void startUploadTemplateProject(Context context, XEditProject xEditProject) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_TEMPLATE_PROJECT", xEditProject);
        Intent intent = new Intent(context, XEditUploadTemplateProjectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The current category travels under its own key, apart from the music category key used by
     * startMusicCategorySelect.
     */
    public static void startUploadCategorySelect(Context context, XEditCategory xEditCategory) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_CURRENT_CATEGORY", xEditCategory);
        Intent intent = new Intent(context, XEditUploadCategorySelectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Both overloads share the media-section key but open different activities. This one adds a
     * program, and the next one adds an audio-record list, each under its own key.
     */
    public static void startUploadThirdPlatform(Context context, XEditMediaSection xEditMediaSection, XEditProgram xEditProgram) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_MEDIA_SECTION", xEditMediaSection);
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_PROGRAM", xEditProgram);
        Intent intent = new Intent(context, XEditUploadThirdPlatformProgramActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Chosen over the program overload at compile time by the static type of the third argument.
     */
    public static void startUploadThirdPlatform(Context context, XEditMediaSection xEditMediaSection, ArrayList<XEditAudioRecord> xEditAudioRecords) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_MEDIA_SECTION", xEditMediaSection);
        bundle.putSerializable("com.ds.xedit.KEY_UPLOAD_AUDIO_RECORDS", xEditAudioRecords);
        Intent intent = new Intent(context, XEditUploadThirdPlatformAudioRecordsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The URL string is stored through putSerializable under the web-URL key, exactly as given,
     * with no checks.
     */
    public static void startWeb(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ds.xedit.WEB_URL", url);
        Intent intent = new Intent(context, XEditBaseWebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
