package com.ds.jszs.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.ds.http.RxHttpUtils;
import com.ds.http.exception.ApiException;
import com.ds.http.interceptor.Transformer;
import com.ds.jszs.MainApp;
import com.ds.jszs.entity.MaterialList;
import com.ds.jszs.entity.ProgressRequestBody;
import com.ds.jszs.entity.UploadResult;
import com.ds.jszs.entity.Voice;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditProjectTemplate;
import com.ds.xedit.entity.XEditSpeedTemplate;
import com.ds.xedit.entity.XEditVoice;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.service.XEditService;
import com.ds.xedit.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * This implements XEditService on top of the app's API from MainApp. It maps material entities to
 * XEdit templates and reports every result, including an empty or failed one, through the given
 * callback.
 */
public class XEditServiceImpl implements XEditService {

    @Override
    public void queryBackgrounds(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
        // With no ids, this reports an empty list without a network call. The check is also
        // required by the deleteCharAt below, which would be given index -1 on an empty builder
        // and throw.
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<XEditBackgroundTemplate>());
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(",");
        }
        // Drops the trailing comma, so ids ["3", "7"] become "3,7," and then "3,7".
        builder.deleteCharAt(builder.length() - 1);
        MainApp.getInstance().getApi().getBackgroundMaterialsMulti(builder.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditBackgroundTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
                        List<XEditBackgroundTemplate> list = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            // The group id is the id of the first group only, and it is 0 when the
                            // material has no groups.
                            long groupId = 0;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            list.add(
                                    new XEditBackgroundTemplate(
                                            material.getBackground_id(),
                                            material.getName(),
                                            groupId,
                                            material.getCover_url(),
                                            material.getMobject_url()));
                        }
                        back.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditBackgroundTemplate>> back) {
                        // Only error code 1001 reaches back as a failure. Any other error is
                        // reported as success with an empty list.
                        if (e.getCode() == 1001) {
                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            back.onSuccess(new ArrayList<XEditBackgroundTemplate>());
                        }
                    }
                });
    }

    @Override
    public void queryWatermarks(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("enabled", 1);
        MainApp.getInstance().getApi().getWatermarkMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditWatermarkTemplate>>(back) {
                               @Override
                               protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
                                   List<XEditWatermarkTemplate> list = new ArrayList<>();
                                   for (MaterialList.Material material : response.getData()) {
                                       // Entries are also filtered here, besides the enabled=1
                                       // request parameter, so a page can hold fewer than size
                                       // templates.
                                       if (!material.isIs_enabled()) {
                                           continue;
                                       }
                                       long groupId = 0;
                                       if (material.getGroups() != null && material.getGroups().size() > 0) {
                                           groupId = material.getGroups().get(0).getId();
                                       }
                                       List<XEditWatermarkTemplate.Config> watermarkConfigs = new ArrayList<>();
                                       // A material with no project_configs still yields a
                                       // template, with an empty config list.
                                       if (material.getProject_configs() != null) {
                                           for (MaterialList.WatermarkConfig config : material.getProject_configs()) {
                                               watermarkConfigs.add(
                                                       new XEditWatermarkTemplate.Config(
                                                               config.getRatio(),
                                                               watermarkLocationTransform(config.getConfig().getLocation()),
                                                               config.getConfig().getWidth(),
                                                               config.getConfig().getHeight(),
                                                               config.getConfig().getOffset_x(),
                                                               config.getConfig().getOffset_y(),
                                                               100f - config.getConfig().getTransparency()
                                                       ));
                                           }
                                       }
                                       list.add(new XEditWatermarkTemplate(material.getWatermark_id(),
                                               material.getName(),
                                               groupId,
                                               material.getCover_url(),
                                               material.getMobject_url(),
                                               watermarkConfigs));
                                   }
                                   back.onSuccess(list);
                               }

                               @Override
                               protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
                                   back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                               }
                           }
                );
    }

    @Override
    public void queryWatermarks(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<XEditWatermarkTemplate>());
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        MainApp.getInstance().getApi().getWatermarkMaterialsMulti(builder.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditWatermarkTemplate>>(back) {
                    // Unlike the paged query and the id-based speed query, this one does not skip
                    // materials whose is_enabled is false.
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {

                        List<XEditWatermarkTemplate> list = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            long groupId = 0;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            List<XEditWatermarkTemplate.Config> watermarkConfigs = new ArrayList<>();
                            if (material.getProject_configs() != null) {
                                for (MaterialList.WatermarkConfig config : material.getProject_configs()) {
                                    watermarkConfigs.add(
                                            new XEditWatermarkTemplate.Config(
                                                    config.getRatio(),
                                                    watermarkLocationTransform(config.getConfig().getLocation()),
                                                    config.getConfig().getWidth(),
                                                    config.getConfig().getHeight(),
                                                    config.getConfig().getOffset_x(),
                                                    config.getConfig().getOffset_y(),
                                                    100f - config.getConfig().getTransparency()
                                            ));
                                }
                            }
                            list.add(new XEditWatermarkTemplate(material.getWatermark_id(),
                                    material.getName(),
                                    groupId,
                                    material.getCover_url(),
                                    material.getMobject_url(),
                                    watermarkConfigs));
                        }
                        back.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditWatermarkTemplate>> back) {
                        if (e.getCode() == 1001) {
                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            back.onSuccess(new ArrayList<XEditWatermarkTemplate>());
                        }
                    }
                });
    }

    @Override
    public void querySpeeds(int page, int size, @NonNull XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("enabled", 1);
        MainApp.getInstance().getApi().getSpeedMaterials(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<MaterialList, List<XEditSpeedTemplate>>(back) {
                               @Override
                               protected void onSuccess(MaterialList response, XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
                                   List<XEditSpeedTemplate> list = new ArrayList<>();
                                   for (MaterialList.Material material : response.getData()) {
                                       if (!material.isIs_enabled()) {
                                           continue;
                                       }
                                       long groupId = 0;
                                       if (material.getGroups() != null && material.getGroups().size() > 0) {
                                           groupId = material.getGroups().get(0).getId();
                                       }
                                       list.add(new XEditSpeedTemplate(material.getSr_id(),
                                               material.getName(),
                                               groupId,
                                               material.getCover_url(),
                                               material.getMobject_url()));
                                   }
                                   back.onSuccess(list);
                               }

                               @Override
                               protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
                                   back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                               }
                           }
                );
    }

    @Override
    public void querySpeeds(@NonNull List<String> ids, @NonNull XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
        if (ids.size() == 0) {
            back.onSuccess(new ArrayList<XEditSpeedTemplate>());
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        MainApp.getInstance().getApi().getSpeedMaterialsMulti(builder.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<MaterialList.Material>, List<XEditSpeedTemplate>>(back) {
                    @Override
                    protected void onSuccess(List<MaterialList.Material> response, XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
                        List<XEditSpeedTemplate> list = new ArrayList<>();
                        for (MaterialList.Material material : response) {
                            // Disabled materials are dropped even when they were asked for by id,
                            // so the result can be shorter than ids.
                            if (!material.isIs_enabled()) {
                                continue;
                            }
                            long groupId = 0;
                            if (material.getGroups() != null && material.getGroups().size() > 0) {
                                groupId = material.getGroups().get(0).getId();
                            }
                            list.add(new XEditSpeedTemplate(material.getSr_id(),
                                    material.getName(),
                                    groupId,
                                    material.getCover_url(),
                                    material.getMobject_url()));
                        }
                        back.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditSpeedTemplate>> back) {
                        if (e.getCode() == 1001) {
                            back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                        } else {
                            back.onSuccess(new ArrayList<XEditSpeedTemplate>());
                        }
                    }
                });
    }

    @Override
    public void downloadFiles(@NonNull List<String> urls, @NonNull List<String> paths, @NonNull XEditBaseApiCallBack<Void> back) {
        // Either list being empty is reported as failure code 0 before the sizes are compared.
        if (urls.size() == 0 || paths.size() == 0) {
            back.onFailure(new XEditApiError(0, "没有设置下载地址或本地保存路径"));
            return;
        }
        // urls and paths are paired by index, so their sizes must match.
        if (urls.size() != paths.size()) {
            back.onFailure(new XEditApiError(0, "下载地址数量与本地保存路径数量不一致"));
            return;
        }
        int total = urls.size();
        // count is the index of the file being fetched, so the downloads run one after another,
        // not in parallel. It is an AtomicInteger because a local captured by the anonymous
        // listener must be effectively final, and this gives a mutable counter. For example, with
        // 3 urls the first two completions start indexes 1 and 2, and the third reports success.
        AtomicInteger count = new AtomicInteger(0);
        XEditOnDownloadListener<Void> listener = new XEditOnDownloadListener<Void>(back, urls, paths) {
            @Override
            protected void onDownloadComplete(XEditBaseApiCallBack<Void> back) {
                int currentIndex = count.incrementAndGet();
                if (currentIndex == total) {
                    // The result is null because the callback's type is Void.
                    back.onSuccess(null);
                } else {
                    // start the next download, reusing this listener
                    List<String> urls1 = (List<String>) params[0];
                    List<String> paths1 = (List<String>) params[1];
                    // After the increment, count.get() is the index of the next pair to fetch. The
                    // same listener is passed to start, so the chain continues through this
                    // method.
                    String path1 = paths1.get(count.get());
                    String dir = getDir(path1);
                    String filename = getFilename(path1);
                    PRDownloader.download(urls1.get(count.get()), dir, filename).build().start(this);
                }
            }

            @Override
            protected void onError(com.downloader.Error error, XEditBaseApiCallBack<Void> back) {
                // msg stays empty when the error is neither a server error nor a connection error.
                String msg = "";
                if (error.isServerError()) {
                    msg = error.getServerErrorMessage();
                } else if (error.isConnectionError()) {
                    msg = error.getConnectionException().getLocalizedMessage();
                }
                // A failed file ends the chain. onError starts no further download, so the files
                // after it are never fetched, and back gets one failure.
                back.onFailure(new XEditApiError(0, msg));
            }
        };
        // count is still 0 here, so this starts the first url/path pair. Every later pair is
        // started from onDownloadComplete.
        String path0 = paths.get(count.get());
        String dir = getDir(path0);
        String filename = getFilename(path0);
        PRDownloader.download(urls.get(count.get()), dir, filename).build().start(listener);
    }

    @Override
    public void downloadFile(@NonNull String url, @NonNull String path, @Nullable OnProgressListener listener, @NonNull XEditBaseApiCallBack<Void> back) {

        // Any existing file at path is removed before the download. This happens before the check
        // below, so the file is gone even when that check fails.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        String filename = getFilename(path);
        String dir = getDir(path);
        // If dir or file name cannot be taken from path, this reports failure without starting a
        // request.
        if (filename == null || dir == null) {
            back.onFailure(new XEditApiError(0, "本地保存文件夹或文件名为空"));
            return;
        }
        DownloadRequest request = PRDownloader.download(url, dir, filename)
                .build();
        // The progress listener is optional. Without one, only completion or error is reported
        // through back.
        if (listener != null) {
            request.setOnProgressListener(listener);
        }
        request.start(new XEditOnDownloadListener<Void>(back) {
            @Override
            protected void onDownloadComplete(XEditBaseApiCallBack<Void> back) {
                back.onSuccess(null);
            }

            @Override
            protected void onError(com.downloader.Error error, XEditBaseApiCallBack<Void> back) {
                String msg = "";
                if (error.isServerError()) {
                    msg = error.getServerErrorMessage();
                } else if (error.isConnectionError()) {
                    msg = error.getConnectionException().getLocalizedMessage();
                }
                back.onFailure(new XEditApiError(0, msg));
            }
        });
    }

    @Override
    public void cancelUpload() {
        // This tag must match the one returned by setTag in the upload observer and used in the
        // cancels after a failed upload.
        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
    }

    @Override
    public void cancelDownload() {
        // This cancels every PRDownloader request, including any downloadFiles chain and downloads
        // started elsewhere.
        PRDownloader.cancelAll();
    }

    @Override
    public void localMediaToText(@NonNull String mediaPath, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
        LogUtil.writeAiLog("开始上传音频");
        MainApp.getInstance().getApi().getAudioToTextUploaderUrl()
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, List<XEditMedia.AIText>>(back, mediaPath) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                        // The url arrives with double quotes around it, so "abc" with its quotes
                        // becomes abc.
                        String url = response.replace("\"", "");
                        String mediaPath = (String) params[0];
                        File file = new File(mediaPath);
                        // The null second argument means this upload reports no progress.
                        ProgressRequestBody requestBody = new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), null);
                        MultipartBody.Part body = createFormData(file, requestBody);
                        // If createFormData gives no part, this fails before any upload request is
                        // made.
                        if (body == null) {
                            back.onFailure(new XEditApiError(0, "创建上传表单数据失败"));
                            return;
                        }
                        MainApp.getInstance().getApi().uploadMaterial(url + "#url_ignore", 60, body)
                                .compose(Transformer.switchSchedulers())
                                .subscribe(new XEditApiObserver<UploadResult, List<XEditMedia.AIText>>(back) {
                                    @Override
                                    protected void onSuccess(UploadResult response, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                                        // An error value of 0 in the upload result means success.
                                        // Any other value is passed to back as the failure code
                                        // along with the message.
                                        if (response.getError() == 0) {
                                            LogUtil.writeAiLog("上传音频成功");
                                            ccwMediaToText(response.getId(), 0, 0, back);
                                        } else {
                                            LogUtil.writeAiLog("上传音频失败，" + response.getMessage());
                                            // Tagged upload requests are cancelled before failure
                                            // is reported. The same happens in onError below.
                                            RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                                            back.onFailure(new XEditApiError(response.getError(), response.getMessage()));
                                        }
                                    }

                                    @Override
                                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                                        LogUtil.writeAiLog("上传音频失败，" + e.getLocalizedMessage());
                                        RxHttpUtils.cancel("com.ds.jszs.upload.tag");
                                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                                    }

                                    // The tag lets cancelUpload and the failure paths cancel this
                                    // upload.
                                    @Override
                                    protected String setTag() {
                                        return "com.ds.jszs.upload.tag";
                                    }
                                });
                    }

                    // This is a failure to fetch the upload url, so no upload was made and no
                    // cancel is needed.
                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
                        LogUtil.writeAiLog("上传音频失败，" + e.getLocalizedMessage());
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void ccwMediaToText(@NonNull String mediaId, long startTime, long endTime, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
        // This delegates with MEDIA. musicToText differs only in passing MUSIC.
        transitionText(mediaId, TransitionTextType.MEDIA, startTime, endTime, back);
    }

    @Override
    public void musicToText(@NonNull String musicId, long startTime, long endTime, @NonNull XEditBaseApiCallBack<List<XEditMedia.AIText>> back) {
        transitionText(musicId, TransitionTextType.MUSIC, startTime, endTime, back);
    }

    @Override
    public void addProgramRecord(long material_id, @NonNull String title, long duration, long target_id, @Nullable String target_url, @NonNull XEditBaseApiCallBack<Long> back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", material_id);
        params.put("name", title);
        params.put("duration", duration);
        params.put("target_id", target_id);
        // target_url may be null, and it is put into the map as null.
        params.put("target_url", target_url);
        params.put("device", getDeviceInfo());
        MainApp.getInstance().getApi().addProgramRecord(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<Long, Long>(back) {
                    @Override
                    protected void onSuccess(Long response, XEditBaseApiCallBack<Long> back) {
                        back.onSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<Long> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void queryVoices(@NonNull XEditBaseApiCallBack<List<XEditVoice>> back) {
        Map<String, Object> params = new HashMap<>();
        // Only voices with state 1 are requested.
        params.put("state", 1);
        MainApp.getInstance().getApi().getVoices(params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<List<Voice>, List<XEditVoice>>(back) {
                    @Override
                    protected void onSuccess(List<Voice> response, XEditBaseApiCallBack<List<XEditVoice>> back) {
                        List<XEditVoice> list = new ArrayList<>();
                        for (Voice voice : response) {
                            // Only the voice id and name are kept.
                            list.add(new XEditVoice(voice.getVoice_id(), voice.getVoice_name()));
                        }
                        back.onSuccess(list);
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<List<XEditVoice>> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public void textToAudio(long voiceId, @NonNull String text, @NonNull XEditBaseApiCallBack<String> back) {
        Map<String, Object> params = new HashMap<>();
        params.put("voice_id", voiceId);
        params.put("type", 1);
        params.put("content", text);
        MainApp.getInstance().getApi().textToAudio(600, params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new XEditApiObserver<String, String>(back) {
                    @Override
                    protected void onSuccess(String response, XEditBaseApiCallBack<String> back) {
                        // The response is stripped of its double quotes, as with the upload url.
                        back.onSuccess(response.replace("\"", ""));
                    }

                    @Override
                    protected void onError(ApiException e, XEditBaseApiCallBack<String> back) {
                        back.onFailure(new XEditApiError(e.getCode(), e.getLocalizedMessage()));
                    }
                });
    }

    /**
     * null maps to null, "xedit" maps to APP, and any other string, including an empty one, maps
     * to PC.
     */
    private static XEditProjectTemplate.Type projectTemplateTypeTransform(String str) {
        if (str == null) {
            return null;
        }
        if (str.equals("xedit")) {
            return XEditProjectTemplate.Type.APP;
        } else {
            return XEditProjectTemplate.Type.PC;
        }
    }

    /**
     * These codes are the inverse of mediaTypeTransform: FOLDER is -1, NLE is 5, and UNKNOWN is 0.
     * An unmapped code such as 4 becomes UNKNOWN and comes back as 0. A null type throws
     * NullPointerException at the switch.
     */
    private static int materialTypeIntTransform(XEditMedia.Type type) {
        switch (type) {
            case IMAGE:
                return 1;
            case VIDEO:
                return 2;
            case AUDIO:
                return 3;
            case FOLDER:
                return -1;
            case NLE:
                return 5;
            case UNKNOWN:
            default:
                return 0;
        }
    }

    /**
     * Any code not listed here maps to UNKNOWN.
     */
    private static XEditMedia.Type mediaTypeTransform(int type) {
        switch (type) {
            case 1:
                return XEditMedia.Type.IMAGE;
            case 2:
                return XEditMedia.Type.VIDEO;
            case 3:
                return XEditMedia.Type.AUDIO;
            case -1:
                return XEditMedia.Type.FOLDER;
            case 5:
                return XEditMedia.Type.NLE;
            default:
                return XEditMedia.Type.UNKNOWN;
        }
    }

    /**
     * This selects whether transitionText treats the id as a media id or a music id.
     */
    private enum TransitionTextType {
        MEDIA, MUSIC
    }

    /**
     * These codes differ from the media codes: here 1 is VIDEO and 2 is AUDIO, whereas for media 1
     * is IMAGE.
     */
    private static XEditMediaSection.Type programTypeTransform(int type) {
        switch (type) {
            case 1:
                return XEditMediaSection.Type.VIDEO;
            case 2:
                return XEditMediaSection.Type.AUDIO;
            default:
                return XEditMediaSection.Type.UNKNOWN;
        }
    }

    /**
     * Takes the last segment of id_path as the folder id, so "12/34/56" gives 56 and "12/34/"
     * gives 34, because split drops trailing empty strings. A null path or a non-numeric last
     * segment gives 0.
     */
    private static long parseFolderId(MaterialList.Material material) {
        long id = 0;
        try {
            if (material.getId_path() != null) {
                // the folder id is the last segment of the id path
                String[] path = material.getId_path().split("/");
                if (path.length > 0) {
                    id = Long.parseLong(path[path.length - 1]);
                }
            }
        } catch (Exception e) {
            // A parse failure is logged and swallowed, so callers get 0 instead of an exception.
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Any type without a case maps to an empty string. A null type throws NullPointerException at
     * the switch.
     */
    private static String FilterTypeTransform(XEditFilterTemplate.Type type) {
        switch (type){
            case GENERAL:
                return "general";
            case STYLE:
                return "style";
            case ENTER:
                return "enter";
            case EXIT:
                return "exit";
            case TRANSITION:
                return "transition";
                default:
                    return "";
        }
    }
}
