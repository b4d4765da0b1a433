/*
 * Uploads to a remote column in one of three modes chosen by constructor: a finished program file,
 * a project with its local media files, or a batch of audio records. The project path goes through
 * several stages. First it pre-parses the project and checks which local files, or same-size
 * transcoded copies, still exist. Next it drops media whose cached remote copy the server still
 * reports. It then creates a remote folder once, uploads the remaining files one after another,
 * and generates and uploads the project file and, if present, its cover. Background work runs on
 * XEditBaseThread tasks, and dialogs are shown or hidden on the main thread, posting there when
 * called from elsewhere. The flags currentUploadEnded and doNextWhenUploadEnded hold back
 * completion while the cancel prompt is open.
 */
package com.ds.xedit.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.entity.XEditMediaUploadInfo;
import com.ds.xedit.entity.XEditPreparseProjectInfo;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.rxevent.XEditProgramUpdateEvent;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseUploadDialog;
import com.ds.xedit.ui.dialog.XEditBaseUploadFileLostDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An instance serves one mode, decided by which of program, project or audioRecords its
 * constructor filled. Its fields persist when showUploadError's retry calls startUpload again on
 * the same instance.
 */
public class XEditCcwUploader {
	/**
	 * 上传状态监听器
	 */
	public interface OnUploadListener {
		/**
		 * 上传完成
		 */
		public void onUploadCompleted();

		/**
		 * 上传取消
		 */
		public void onUploadCanceled();
	}

	private Context context;
	private XEditProgram program;
	private XEditProject project;
	/**
	 * When true, the project file replaces the remote media given by project.getMediaId() instead
	 * of being uploaded as a new file into a new folder.
	 */
	private boolean isReplace;
	private List<XEditAudioRecord> audioRecords;
	private long columnId;
	private long folderId;
	/**
	 * Passed to updateProjectRefCcwMediasRefLog after the project file uploads. In non-replace
	 * mode prepareProject overwrites it: the project's own ids when project.getMediaId() is 0,
	 * otherwise an empty list.
	 */
	private List<String> ignoreCcwIds;
	/**
	 * Collects the Long keys of every successful media upload result. It is never cleared, so keys
	 * from an earlier attempt remain after a retry.
	 */
	private List<Long> updatedMediaIds = new ArrayList<Long>();
	private OnUploadListener onUploadListener;

	/**
	 * 0 means no project folder exists yet, which makes createProjectFolderIfNeeded create one.
	 * Once set, later retries reuse the same folder.
	 */
	private long projectFolderId = 0;
	private XEditBaseLoadingDialog loadingDialog;
	private XEditBaseUploadDialog uploadDialog;
	/**
	 * Set true when the final step of the current upload has finished, so that a "continue" choice
	 * made afterwards in the cancel prompt can still complete the upload.
	 */
	private boolean currentUploadEnded = false;
	/**
	 * While false, the finish handlers only record currentUploadEnded and do not call the success
	 * method.
	 */
	private boolean doNextWhenUploadEnded = true;
	/**
	 * Filled by queryCcwMediaUrl and stored on the program by onProgramUploadSuccess. It is reset
	 * to null at the start of each program attempt.
	 */
	private String programShareUrl;

	private XEditCcwUploader() {
	}

	public XEditCcwUploader(Context context, XEditProgram program, long columnId, long folderId,
			OnUploadListener onUploadListener) {
		this.context = context;
		this.program = program;
		this.columnId = columnId;
		this.folderId = folderId;
		this.onUploadListener = onUploadListener;
	}

	/**
	 * Project mode. ignoreCcwIds is used as given only when isReplace is true, because
	 * prepareProject recomputes it otherwise.
	 */
	public XEditCcwUploader(Context context, XEditProject project, boolean isReplace, List<String> ignoreCcwIds,
			long columnId, long folderId, OnUploadListener onUploadListener) {
		this.context = context;
		this.project = project;
		this.isReplace = isReplace;
		this.ignoreCcwIds = ignoreCcwIds;
		this.columnId = columnId;
		this.folderId = folderId;
		this.onUploadListener = onUploadListener;
		// In replace mode the target folder already exists, so setting projectFolderId here makes
		// createProjectFolderIfNeeded skip folder creation.
		if (isReplace) {
			projectFolderId = folderId;
		}
	}

	public XEditCcwUploader(Context context, List<XEditAudioRecord> audioRecords, long columnId, long folderId,
			OnUploadListener onUploadListener) {
		this.context = context;
		this.audioRecords = audioRecords;
		this.columnId = columnId;
		this.folderId = folderId;
		this.onUploadListener = onUploadListener;
	}

	/**
	 * 开始上传流程
	 */
	public void startUpload() {
		// Checked in order program, project, audio. If none is set, the listener is told the
		// upload completed without any work being done.
		if (program != null) {
			uploadProgram();
		} else if (project != null) {
			prepareProject();
		} else if(audioRecords!=null){
			uploadAudioRecords();
		} else {
			if(onUploadListener!=null){
				onUploadListener.onUploadCompleted();
			}
		}
	}

	// -----------------------------------------------------------
	// 作品上传
	// -----------------------------------------------------------
	private void uploadProgram() {
		// A path with no usable file name fails before any dialog opens, and the retry button
		// simply runs this check again.
		String filename = MediaUtil.getFilename(program.getResourcePath(), true);
		if (TextUtils.isEmpty(filename)) {
			showUploadError("上传失败", "获取作品文件名失败");
			return;
		}
		// The flags are reset here because a retry runs on the same instance and could otherwise
		// see the previous attempt's completion state.
		currentUploadEnded = false;
		doNextWhenUploadEnded = true;
		programShareUrl = null;
		// 显示上传提示
		uploadDialog = new XEditBaseUploadDialog(context, 1);
		uploadDialog.setOnItemClickListener(new XEditBaseUploadDialog.OnItemClickListener() {

			@Override
			public void onUploadCancelClicked() {
				// While the cancel prompt is open, the finish handlers only set currentUploadEnded
				// instead of completing. The prompt's sure handler lets them complete again and
				// completes at once if the upload has already ended; its cancel handler aborts it.
				doNextWhenUploadEnded = false;
				XEditBaseWarningDialog.show(context, "取消上传", "是否取消上传该作品？", "继续上传", "确认取消",
						new XEditBaseWarningDialog.OnItemClickListener() {

							@Override
							public void onSureClicked() {
								doNextWhenUploadEnded = true;
								if (currentUploadEnded) {
									onProgramUploadSuccess();
								}
							}

							@Override
							public void onCancelClicked() {
								hideUploading();
								XEditServiceManager.getInstance().getService().cancelUpload();
								if (onUploadListener != null) {
									onUploadListener.onUploadCanceled();
								}
							}
						});
			}
		});
		uploadDialog.setCurrentUploadIndex(0);
		uploadDialog.setCurrentUploadProgress(0);
		uploadDialog.show();
		XEditServiceManager.getInstance().getService()
				.uploadCcwMedia(columnId, folderId, filename, program.getResourcePath(), new OnProgressListener() {

					@Override
					public void onProgress(Progress progress) {
						if (uploadDialog != null) {
							// Percentage of bytes sent, clamped to 0..100; for example, 512 of
							// 2048 bytes gives 0.25 × 100 = 25. If totalBytes is 0, the float
							// division yields NaN or Infinity, which round and the clamps turn
							// into 0 or 100.
							int progressValue = Math
									.round((float) progress.currentBytes / (float) progress.totalBytes * 100.0f);
							progressValue = Math.max(0, progressValue);
							progressValue = Math.min(100, progressValue);
							uploadDialog.setCurrentUploadProgress(progressValue);
						}
					}
				}, new XEditBaseApiCallBack<HashMap<Long, String>>() {

					@Override
					public void onSuccess(HashMap<Long, String> result) {
						// The loop keeps the last value in the map's iteration order, so with
						// several entries only one remote id gets its share URL queried.
						if (result.values().size() > 0) {
							String ccwMediaId = "";
							for (String mediaId : result.values()) {
								ccwMediaId = mediaId;
							}
							XEditServiceManager.getInstance().getService().queryCcwMediaUrl(ccwMediaId,
									new XEditBaseApiCallBack<String>() {

										@Override
										public void onSuccess(String shareUrl) {
											programShareUrl = shareUrl;
											// 上传成功
											currentUploadEnded = true;
											if (doNextWhenUploadEnded) {
												onProgramUploadSuccess();
											}
										}

										@Override
										public void onFailure(XEditApiError e) {
											hideUploading();
											// The file itself has uploaded, but choosing retry in
											// this dialog calls startUpload and uploads the whole
											// program again.
											showUploadError("上传成功", "获取其可访问网络地址失败，可能导致无法分享到微信");
										}
									});
						} else {
							hideUploading();
							showUploadError("上传成功", "获取其可访问网络地址失败，可能导致无法分享到微信");
						}

					}

					@Override
					public void onFailure(XEditApiError e) {
						hideUploading();
						showUploadError("上传失败", e.getDescription());
					}
				});
	}

	/**
	 * 作品上传成功
	 */
	private void onProgramUploadSuccess() {
		// Runs on completion or from the cancel prompt's continue button. The program is marked
		// against the first CCW video section only, and the listener completes without waiting for
		// addProgramRecord's reply.
		program.setShareUrl(programShareUrl);

		List<XEditMediaSection> programVideoMediaSections = XEditMediaSectionManager.getInstance()
				.getProgramMediaSections(XEditMediaSection.Type.VIDEO);
		for (XEditMediaSection mediaSection : programVideoMediaSections) {
			if (mediaSection.isCcw()) {
				program.addUploadSectionId(mediaSection.getId());
				// The program is saved before the record request so the added section id persists
				// even if that request fails. The failure callback below does nothing.
				XEditProgramManager.saveProgram(program);
				// 添加作品记录
				XEditServiceManager.getInstance().getService().addProgramRecord(program.getRecordId(), program.getName(),
						program.getDuration(), mediaSection.getId(), program.getShareUrl(),
						new XEditBaseApiCallBack<Long>() {

							@Override
							public void onSuccess(Long result) {
								// Stores the record id returned by the server and saves again, so
								// a later call can pass this id to addProgramRecord.
								program.setRecordId(result);
								XEditProgramManager.saveProgram(program);
							}

							@Override
							public void onFailure(XEditApiError e) {
							}
						});
				break;
			}
		}
		// 通知状态改变
		XEditRxBus.getInstance().post(new XEditProgramUpdateEvent());
		// 关闭提示
		hideUploading();
		// 完成作品上传
		if (onUploadListener != null) {
			onUploadListener.onUploadCompleted();
		}
	}

	// -----------------------------------------------------------
	// 工程上传
	// -----------------------------------------------------------

	private void prepareProject() {
		// Project mode, stage one: pre-parse the project, then check file availability on a
		// background task. A null parse result ends with a retryable error.
		loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在解析工程...");
		XEditProjectManager.preparseProject(project, new XEditBaseCallBack<XEditPreparseProjectInfo>() {

			@Override
			public void onCallBack(XEditPreparseProjectInfo parseInfo) {
				if (parseInfo == null) {
					hideLoading();
					showUploadError("上传失败", "解析工程失败");
					return;
				}

				// The file checks touch the disk, so they run off the main thread. Dialogs are
				// then posted back to the main thread.
				XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditPreparseProjectInfo>(parseInfo) {

					@Override
					public void run(XEditPreparseProjectInfo parseInfo) {
						if (!isReplace) {
							// 更新ignoreCcwIds
							if (project.getMediaId() == 0) {
								ignoreCcwIds = XEditProjectManager.getProjectCcwIds(parseInfo);
							} else {
								ignoreCcwIds = new ArrayList<String>();
							}
						}

						// 查询本地文件是否可用
						List<String> projectPathList = XEditProjectManager.getProjectLocalPaths(parseInfo);
						HashMap<XEditMedia, String> availableMedias = new HashMap<XEditMedia, String>();
						HashMap<XEditMedia, String> projectExportedMedias = new HashMap<XEditMedia, String>();
						Set<XEditMedia> resolvedMedias = new HashSet<XEditMedia>();
						int distinctCount = 0;

						for (String path : projectPathList) {
							// The in-memory media cache is searched first. A path found only
							// through queryLocal is added to that cache so later lookups hit it.
							XEditMedia media = XEditMediaManager.getInstance().search(path);
							if (media == null) {
								media = XEditMedia.queryLocal(path);
								if (media != null) {
									XEditMediaManager.getInstance().addOrUpdate(media);
								}
							}
							// Counts each distinct media once and each unresolved path once.
							// Unresolved paths never enter either map, so any of them keeps
							// availableMedias.size() below totalCount.
							if (media == null || resolvedMedias.add(media)) {
								distinctCount++;
							}
							if (media != null) {
								File originMediaFile = new File(media.getUrl());
								// An existing original file is preferred. Only when it is gone are
								// transcoded versions considered.
								if (originMediaFile.exists()) {
									availableMedias.put(media, media.getUrl());
								} else {
									// 判断转码文件是否可用
									int parseInfoLongSide = Math.max(parseInfo.getWidth(), parseInfo.getHeight());
									int parseInfoShortSide = Math.min(parseInfo.getWidth(), parseInfo.getHeight());
									for (XEditMedia.Version version : media.getVersions()) {
										if (version.getProjectMaxLength() == parseInfoLongSide
												&& version.getProjectMinLength() == parseInfoShortSide) {
											// Only versions stored under EXTERNAL_STORAGE_DIR, and
											// whose file still exists, are accepted as
											// replacements.
											if (version.getUrl().startsWith(XEditPathConstants.EXTERNAL_STORAGE_DIR)) {
												// 转码文件
												File file = new File(version.getUrl());
												if (file.exists()) {
													projectExportedMedias.put(media, version.getUrl());
												}
											}
											// The search stops at the first size match even when
											// that version is rejected, so a later version of the
											// same size is never tried.
											break;
										}
									}
								}
							}
						}

						// The loading dialog is closed before results are posted. hideLoading
						// itself posts the dismissal because this code runs off the main thread.
						hideLoading();
						XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(distinctCount,
								availableMedias, projectExportedMedias) {

							@Override
							public void run(Object[] params) {

								// totalCount counts distinct media plus unresolved paths, so two
								// paths sharing one media count once here, as in the maps.
								int totalCount = (Integer) params[0];
								HashMap<XEditMedia, String> availableMedias = (HashMap<XEditMedia, String>) params[1];
								// Branch choice, for example with totalCount 3: 3 available
								// uploads directly; 2 available and 1 exported offers full
								// replacement; 1 available and 0 exported warns and uploads the
								// rest; 1 available and 1 exported offers partial replacement.
								HashMap<XEditMedia, String> projectExportedMedias = (HashMap<XEditMedia, String>) params[2];

								// 判断资源是否缺失
								if (availableMedias.size() == totalCount) {
									// 完整
									prepareUploadMedias(availableMedias);
								} else if (availableMedias.size() + projectExportedMedias.size() == totalCount) {
									// 资源文件被删除，但可用转码文件替代
									XEditBaseUploadFileLostDialog.show(context, "当前工程中所使用的本地文件已被删除，是否用转码文件进行替代？", "替代上传",
											"忽略上传", new XEditBaseUploadFileLostDialog.OnItemClickListenerWithParams(availableMedias,
													projectExportedMedias) {

												@Override
												public void onPositiveClicked() {
													// putAll writes the transcoded paths into the
													// availableMedias map itself, so the merged map is
													// that map, not a new one.
													HashMap<XEditMedia, String> mergedMedias = (HashMap<XEditMedia, String>) params[0];
													mergedMedias.putAll((HashMap<XEditMedia, String>) params[1]);
													prepareUploadMedias(mergedMedias);
												}

												@Override
												public void onNegativeClicked() {
													// Skipping replacement uploads only the media whose
													// original files still exist.
													HashMap<XEditMedia, String> mergedMedias = (HashMap<XEditMedia, String>) params[0];
													prepareUploadMedias(mergedMedias);
												}

												@Override
												public void onCancelClicked() {
													// Dismissing the dialog cancels the whole flow, and
													// no error dialog is shown.
													if (onUploadListener != null) {
														onUploadListener.onUploadCanceled();
													}
												}
											});
								} else if (projectExportedMedias.size() == 0) {
									// 资源文件被删除
									XEditBaseWarningDialog.show(context, "文件缺失", "当前工程中所使用的本地文件已被删除，是否继续上传？", "继续上传", "取消上传",
											new XEditBaseWarningDialog.OnItemClickListenerWithParams(availableMedias) {

												@Override
												public void onSureClicked() {
													// Uploads whatever files remain. Media with missing
													// files are left out of the project's upload.
													HashMap<XEditMedia, String> mergedMedias = (HashMap<XEditMedia, String>) params[0];
													prepareUploadMedias(mergedMedias);
												}

												@Override
												public void onCancelClicked() {
													if (onUploadListener != null) {
														onUploadListener.onUploadCanceled();
													}
												}
											});
								} else {
									// 资源文件被删除，部分可用转码文件替代，部分不可用
									XEditBaseUploadFileLostDialog.show(context, "当前工程中所存在多个本地文件已被删除，是否用转码文件进行替代？", "部分替代上传",
											"全部忽略上传", new XEditBaseUploadFileLostDialog.OnItemClickListenerWithParams(availableMedias,
													projectExportedMedias) {

												@Override
												public void onPositiveClicked() {
													// Same merge as in full replacement. Media that have
													// neither an original nor a transcoded file are
													// still skipped.
													HashMap<XEditMedia, String> mergedMedias = (HashMap<XEditMedia, String>) params[0];
													mergedMedias.putAll((HashMap<XEditMedia, String>) params[1]);
													prepareUploadMedias(mergedMedias);
												}

												@Override
												public void onNegativeClicked() {
													HashMap<XEditMedia, String> mergedMedias = (HashMap<XEditMedia, String>) params[0];
													prepareUploadMedias(mergedMedias);
												}

												@Override
												public void onCancelClicked() {
													if (onUploadListener != null) {
														onUploadListener.onUploadCanceled();
													}
												}
											});
								}
							}
						});

					}
				});
			}
		});

	}

	/**
	 * 准备材料上传
	 *
	 * @param mediaMap
	 */
	private void prepareUploadMedias(HashMap<XEditMedia, String> mediaMap) {
		// Stage two: media that already have a cached remote id are kept out of the upload list
		// when the server confirms the remote copy still exists.
		loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在准备上传...");
		XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<HashMap<XEditMedia, String>>(mediaMap) {

			@Override
			public void run(HashMap<XEditMedia, String> params) {
				HashMap<XEditMedia, String> uploadMediaMap = new HashMap<XEditMedia, String>();

				Set<XEditMediaUploadInfo> checkMediaUploadInfoSet = new HashSet<XEditMediaUploadInfo>();
				List<String> checkMediaCcwIds = new ArrayList<String>();
				for (Map.Entry<XEditMedia, String> entry : params.entrySet()) {
					XEditMedia media = entry.getKey();
					String path = entry.getValue();
					// A media with no cached record must be uploaded. A media with a record is
					// checked against the server first.
					XEditMediaUploadInfo mediaUploadInfo = XEditMediaUploadInfo.query(media.getId());
					if (mediaUploadInfo == null) {
						uploadMediaMap.put(media, path);
					} else {
						checkMediaCcwIds.add(mediaUploadInfo.getCcwMediaId().replace("ccw://", ""));
						checkMediaUploadInfoSet.add(mediaUploadInfo);
					}
				}
				// If any cached records need checking, the server is asked once for the whole
				// list. Otherwise the map of unrecorded media goes straight to the next stage.
				if (checkMediaCcwIds.size() > 0) {
					XEditServiceManager.getInstance().getService().queryCcwMediaExists(checkMediaCcwIds,
							new XEditBaseApiCallBack<List<String>>(params, uploadMediaMap, checkMediaUploadInfoSet) {

								@Override
								public void onSuccess(List<String> existCcwIds) {
									// Values are read back from the callback's params array in the
									// order given to its constructor: the full map, the upload map
									// and the record set.
									HashMap<XEditMedia, String> params = (HashMap<XEditMedia, String>) this.params[0];
									HashMap<XEditMedia, String> uploadMediaMap = (HashMap<XEditMedia, String>) this.params[1];
									Set<XEditMediaUploadInfo> checkMediaUploadInfoSet = (Set<XEditMediaUploadInfo>) this.params[2];
									for (XEditMediaUploadInfo mediaUploadInfo : checkMediaUploadInfoSet) {
										// A cached record whose remote id is not reported back is
										// deleted. Its media is added back to the upload list
										// using the local path chosen earlier.
										if (!existCcwIds.contains(mediaUploadInfo.getCcwMediaId().replace("ccw://", ""))) {
											// 资源已被删除，需重新上传
											mediaUploadInfo.deleteCache();
											for (Map.Entry<XEditMedia, String> entry : params.entrySet()) {
												XEditMedia media = entry.getKey();
												String path = entry.getValue();
												if (media.getId().equals(mediaUploadInfo.getLocalMediaId())) {
													uploadMediaMap.put(media, path);
													break;
												}
											}
										}
									}
									hideLoading();
									createProjectFolderIfNeeded(uploadMediaMap);
								}

								@Override
								public void onFailure(XEditApiError e) {
									hideLoading();
									// If the existence query fails, every media in the full map is
									// uploaded again, ignoring all cached records.
									createProjectFolderIfNeeded((HashMap<XEditMedia, String>) this.params[0]);
								}
							});
				} else {
					hideLoading();
					// This branch is already on a background task, so the next stage is posted to
					// the main thread, where it opens dialogs.
					XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<HashMap<XEditMedia, String>>(uploadMediaMap) {

						@Override
						public void run(HashMap<XEditMedia, String> params) {
							createProjectFolderIfNeeded(params);
						}
					});
				}
			}
		});
	}

	private void createProjectFolderIfNeeded(HashMap<XEditMedia, String> uploadMediaMap) {
		// Every file name is validated before anything remote is created, so a bad name fails
		// without creating a folder.
		for (String path : uploadMediaMap.values()) {
			String filename = MediaUtil.getFilename(path, true);
			if (TextUtils.isEmpty(filename)) {
				showUploadError("上传失败", "获取当前工程使用的本地文件的文件名错误");
				return;
			}
		}
		// The ids and paths are filled from the same entry loop, so index i in both lists refers
		// to the same media. The upload callback relies on this pairing.
		List<String> uploadMediaIds = new ArrayList<String>();
		List<String> uploadMediaPaths = new ArrayList<String>();
		for (Map.Entry<XEditMedia, String> entry : uploadMediaMap.entrySet()) {
			XEditMedia media = entry.getKey();
			String path = entry.getValue();
			uploadMediaIds.add(media.getId());
			uploadMediaPaths.add(path);
		}

		// 创建工程文件夹
		if (projectFolderId == 0) {
			// The folder is named after the project title and created under folderId. Its returned
			// id becomes the target for every media upload and the project file.
			loadingDialog = XEditBaseLoadingDialog.showLoading(context, "创建文件夹...");
			XEditServiceManager.getInstance().getService().createCcwFolder(columnId, folderId, project.getTitle(),
					new XEditBaseApiCallBack<Long>(uploadMediaIds, uploadMediaPaths) {

						@Override
						public void onSuccess(Long result) {
							hideLoading();
							projectFolderId = result;

							uploadMedias((List<String>) this.params[0], (List<String>) this.params[1]);
						}

						@Override
						public void onFailure(XEditApiError e) {
							hideLoading();
							showUploadError("创建文件夹失败", e.getDescription());
						}
					});
		} else {
			// Replace mode, or a retry after the folder was already created, goes straight to
			// uploading.
			uploadMedias(uploadMediaIds, uploadMediaPaths);
		}
	}

	private void uploadMedias(final List<String> uploadMediaIds, final List<String> uploadMediaPaths) {
		// 上传
		currentUploadEnded = false;
		doNextWhenUploadEnded = true;
		// A cover counts only if its path is non-empty and the file exists; otherwise the cover
		// step is left out entirely.
		boolean hasCover = !TextUtils.isEmpty(project.getCoverPath()) && new File(project.getCoverPath()).exists();

		// Number of upload steps: one per media, plus one for the project file, plus one for the
		// cover. For example, 3 media with a cover gives 5 steps.
		uploadDialog = new XEditBaseUploadDialog(context, uploadMediaPaths.size() + 1 + (hasCover ? 1 : 0));
		uploadDialog.setOnItemClickListener(new XEditBaseUploadDialog.OnItemClickListener() {

			@Override
			public void onUploadCancelClicked() {
				doNextWhenUploadEnded = false;
				XEditBaseWarningDialog.show(context, "取消上传", "是否取消上传该工程？", "继续上传", "确认取消",
						new XEditBaseWarningDialog.OnItemClickListener() {

							@Override
							public void onSureClicked() {
								doNextWhenUploadEnded = true;
								if (currentUploadEnded) {
									onProjectUploadSuccess();
								}
							}

							@Override
							public void onCancelClicked() {
								hideUploading();
								XEditServiceManager.getInstance().getService().cancelUpload();
								if (onUploadListener != null) {
									onUploadListener.onUploadCanceled();
								}
							}
						});
			}
		});
		uploadDialog.setCurrentUploadIndex(0);
		uploadDialog.setCurrentUploadProgress(0);
		uploadDialog.show();

		// With nothing to upload, the flow goes straight to generating and uploading the project
		// file.
		if (uploadMediaPaths.size() <= 0) {
			// 直接上传工程文件
			saveProject(hasCover);
		} else {
			// 上传循环调用
			final int totalUploadMediaCount = uploadMediaPaths.size();
			// The shared counter is both the index of the media being uploaded and the number
			// already finished. It is read before being incremented, so each result is paired with
			// its own id.
			final AtomicInteger uploadedMediaCount = new AtomicInteger(0);
			XEditBaseApiCallBack<HashMap<Long, String>> uploadMediaCallBack = new XEditBaseApiCallBack<HashMap<Long, String>>(hasCover) {

				@Override
				public void onSuccess(HashMap<Long, String> result) {
					// Every remote id in the result is cached against the current local media id,
					// which lets a later upload skip that file if the server still has it.
					updatedMediaIds.addAll(result.keySet());
					for (String mediaId : result.values()) {
						XEditMediaUploadInfo mediaUploadInfo = new XEditMediaUploadInfo(
								uploadMediaIds.get(uploadedMediaCount.get()), "ccw://" + mediaId);
						mediaUploadInfo.saveCache();
					}

					// The same callback object is passed again as `this` to upload the next file,
					// which keeps the uploads strictly one after another. After the last file, the
					// project file is saved.
					if (uploadedMediaCount.incrementAndGet() < totalUploadMediaCount) {
						// 上传下一个资源
						if (uploadDialog != null) {
							uploadDialog.setCurrentUploadIndex(uploadedMediaCount.get());
							uploadDialog.setCurrentUploadProgress(0);
						}

						String uploadMediaPath = uploadMediaPaths.get(uploadedMediaCount.get());
						String uploadMediaFilename = MediaUtil.getFilename(uploadMediaPath, true);

						uploadMedia(columnId, projectFolderId, uploadMediaFilename, uploadMediaPath, this);

					} else {
						// 上传工程文件
						if (uploadDialog != null) {
							uploadDialog.setCurrentUploadIndex(uploadedMediaCount.get());
							uploadDialog.setCurrentUploadProgress(0);
						}

						// hasCover travels through the callback's params because the anonymous
						// class reads it from there, not from the enclosing local.
						boolean hasCover = (Boolean) this.params[0];
						saveProject(hasCover);
					}
				}

				@Override
				public void onFailure(XEditApiError e) {
					// A failure at any file stops the chain. The retry restarts from startUpload,
					// which pre-parses the project again and re-checks cached uploads.
					hideUploading();
					showUploadError("上传失败", e.getDescription());
				}
			};
			// 上传第一个资源
			String uploadMediaPath = uploadMediaPaths.get(uploadedMediaCount.get());
			String uploadMediaFilename = MediaUtil.getFilename(uploadMediaPath, true);

			uploadMedia(columnId, projectFolderId, uploadMediaFilename, uploadMediaPath, uploadMediaCallBack);

		}
	}

	private void saveProject(boolean hasCover) {
		// The generated project is written to a file named from the project id in the CCW upload
		// directory, then uploaded from that path.
		String projectUploadProjectPath = XEditPathConstants.getCcwProjectUploadDir() + project.getId()
				+ XEditProject.XML_PATH_EXTENSION;
		XEditProjectManager.generateCcwProject(project, projectUploadProjectPath, new XEditBaseCallBack<Boolean>(projectUploadProjectPath, hasCover) {

			@Override
			public void onCallBack(Boolean result) {
				if (result) {
					uploadProject((String) params[0], (Boolean) params[1]);
				} else {
					hideUploading();
					showUploadError("上传失败", "构建上传的工程失败");
				}
			}
		});
	}

	private void uploadProject(String projectUploadProjectPath, boolean hasCover) {
		// Same clamped percentage calculation as in uploadMedia.
		OnProgressListener onProjectUploadProgressListener = new OnProgressListener() {

			@Override
			public void onProgress(Progress progress) {
				if (uploadDialog != null) {
					int progressValue = Math.round((float) progress.currentBytes / (float) progress.totalBytes * 100.0f);
					progressValue = Math.max(0, progressValue);
					progressValue = Math.min(100, progressValue);
					uploadDialog.setCurrentUploadProgress(progressValue);
				}
			}
		};
		XEditBaseApiCallBack<Long> onProjectUploadCallBack = new XEditBaseApiCallBack<Long>(projectUploadProjectPath, hasCover) {

			@Override
			public void onSuccess(Long result) {
				String projectUploadProjectPath = (String) this.params[0];
				boolean hasCover = (Boolean) this.params[1];
				// The reference log is updated with the project title, the generated file,
				// ignoreCcwIds and every media key uploaded so far, before the cover step.
				XEditProjectManager.updateProjectRefCcwMediasRefLog(project.getTitle(), projectUploadProjectPath,
						ignoreCcwIds, updatedMediaIds);

				// The returned Long is the remote id of the project file, which the cover upload
				// is attached to.
				if (hasCover) {
					if (uploadDialog != null) {
						uploadDialog.setCurrentUploadIndex(uploadDialog.getCurrentUploadIndex() + 1);
						uploadDialog.setCurrentUploadProgress(0);
					}
					uploadProjectCover(result);
				} else {
					currentUploadEnded = true;
					if (doNextWhenUploadEnded) {
						onProjectUploadSuccess();
					}
				}
			}

			@Override
			public void onFailure(XEditApiError e) {
				hideUploading();
				showUploadError("上传失败", e.getDescription());
			}
		};
		// Replacing overwrites the existing remote media in place. A new upload goes into
		// projectFolderId.
		if (isReplace) {
			XEditServiceManager.getInstance().getService().replaceProject(columnId, project.getMediaId(),
					projectUploadProjectPath, onProjectUploadProgressListener, onProjectUploadCallBack);
		} else {
			String projectFilename = project.getTitle();
			// Appends the extension only when the title lacks it. For example, a title already
			// ending in the extension is used unchanged.
			if (!projectFilename.endsWith(XEditProject.XML_PATH_EXTENSION)) {
				projectFilename += XEditProject.XML_PATH_EXTENSION;
			}
			XEditServiceManager.getInstance().getService().uploadProject(columnId, projectFolderId, projectFilename,
					projectUploadProjectPath, onProjectUploadProgressListener, onProjectUploadCallBack);
		}
	}

	private void uploadProjectCover(long mediaId) {
		OnProgressListener onProgressListener = new OnProgressListener() {

			@Override
			public void onProgress(Progress progress) {
				if (uploadDialog != null) {
					int progressValue = Math.round((float) progress.currentBytes / (float) progress.totalBytes * 100.0f);
					progressValue = Math.max(0, progressValue);
					progressValue = Math.min(100, progressValue);
					uploadDialog.setCurrentUploadProgress(progressValue);
				}
			}
		};

		// Both outcomes finish the upload, so a failed cover never fails a project whose files and
		// project file have already uploaded.
		XEditBaseApiCallBack<String> onUploadCallBack = new XEditBaseApiCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				// 上传成功
				currentUploadEnded = true;
				if (doNextWhenUploadEnded) {
					onProjectUploadSuccess();
				}
			}

			@Override
			public void onFailure(XEditApiError e) {
				currentUploadEnded = true;
				if (doNextWhenUploadEnded) {
					onProjectUploadSuccess();
				}
			}
		};
		XEditServiceManager.getInstance().getService().uploadCcwMediaCover(columnId, mediaId, project.getCoverPath(),
				onProgressListener, onUploadCallBack);
	}

	private void onProjectUploadSuccess() {
		// Records the project as uploaded, closes the progress dialog and reports completion. It
		// is reached either from the last step or from the cancel prompt's continue button.
		XEditProjectManager.uploadedProject(project);
		hideUploading();
		if (onUploadListener != null) {
			onUploadListener.onUploadCompleted();
		}
	}

	// -----------------------------------------------------------
	// 音频上传
	// -----------------------------------------------------------

	private void uploadAudioRecords() {
		// All file names are checked before any upload starts. The chain below needs at least one
		// path, since it begins at index 0.
		List<String> uploadAudioPaths = new ArrayList<String>();
		for (XEditAudioRecord audioRecord : audioRecords) {
			String fileName = MediaUtil.getFilename(audioRecord.getResourcePath(), true);
			if (TextUtils.isEmpty(fileName)) {
				showUploadError("上传失败", "获取音频文件名失败");
				return;
			}
			uploadAudioPaths.add(audioRecord.getResourcePath());
		}
		currentUploadEnded = false;
		doNextWhenUploadEnded = true;

		// One step per audio file, with no extra project or cover step.
		uploadDialog = new XEditBaseUploadDialog(context, uploadAudioPaths.size());
		uploadDialog.setOnItemClickListener(new XEditBaseUploadDialog.OnItemClickListener() {

			@Override
			public void onUploadCancelClicked() {
				doNextWhenUploadEnded = false;
				XEditBaseWarningDialog.show(context, "取消上传", "是否取消上传音频？", "继续上传", "确认取消",
						new XEditBaseWarningDialog.OnItemClickListener() {

							@Override
							public void onSureClicked() {
								doNextWhenUploadEnded = true;
								if (currentUploadEnded) {
									onAudioRecordsUploadSuccess();
								}
							}

							@Override
							public void onCancelClicked() {
								hideUploading();
								XEditServiceManager.getInstance().getService().cancelUpload();
								if (onUploadListener != null) {
									onUploadListener.onUploadCanceled();
								}
							}
						});
			}
		});
		uploadDialog.setCurrentUploadIndex(0);
		uploadDialog.setCurrentUploadProgress(0);
		uploadDialog.show();

		final int totalUploadMediaCount = uploadAudioPaths.size();
		final AtomicInteger uploadedMediaCount = new AtomicInteger(0);
		XEditBaseApiCallBack<HashMap<Long, String>> uploadMediaCallBack = new XEditBaseApiCallBack<HashMap<Long, String>>() {

			@Override
			public void onSuccess(HashMap<Long, String> result) {
				// Audio results are not cached or collected; only the counter advances. Each
				// record goes into the caller's folderId, not a project folder.
				if (uploadedMediaCount.incrementAndGet() < totalUploadMediaCount) {
					// 上传下一个资源
					if (uploadDialog != null) {
						uploadDialog.setCurrentUploadIndex(uploadedMediaCount.get());
						uploadDialog.setCurrentUploadProgress(0);
					}

					String uploadMediaPath = uploadAudioPaths.get(uploadedMediaCount.get());
					String uploadMediaFilename = MediaUtil.getFilename(uploadMediaPath, true);

					uploadMedia(columnId, folderId, uploadMediaFilename, uploadMediaPath, this);

				} else {
					currentUploadEnded = true;
					if (doNextWhenUploadEnded) {
						onAudioRecordsUploadSuccess();
					}
				}
			}

			@Override
			public void onFailure(XEditApiError e) {
				hideUploading();
				showUploadError("上传失败", e.getDescription());
			}
		};
		// 上传第一个资源
		String uploadMediaPath = uploadAudioPaths.get(uploadedMediaCount.get());
		String uploadMediaFilename = MediaUtil.getFilename(uploadMediaPath, true);

		uploadMedia(columnId, folderId, uploadMediaFilename, uploadMediaPath, uploadMediaCallBack);
	}

	private void onAudioRecordsUploadSuccess() {

		List<XEditMediaSection> programAudioMediaSections = XEditMediaSectionManager.getInstance()
				.getProgramMediaSections(XEditMediaSection.Type.AUDIO);
		// Every uploaded record is tagged with the first CCW audio section and saved. The break
		// stops after that section.
		for (XEditMediaSection mediaSection : programAudioMediaSections) {
			if (mediaSection.isCcw()) {
				for (XEditAudioRecord audioRecord : audioRecords) {
					audioRecord.addUploadSectionId(mediaSection.getId());
					XEditAudioRecordManager.saveAudioRecord(audioRecord);
				}
				break;
			}
		}

		// 关闭提示
		hideUploading();
		// 完成上传
		if (onUploadListener != null) {
			onUploadListener.onUploadCompleted();
		}
	}


	// -----------------------------------------------------------
	// 下面是公共方法
	// -----------------------------------------------------------

	/**
	 * 上传资源
	 *
	 * @param fileName
	 * @param path
	 * @param onUploadCallBack
	 */
	private void uploadMedia(long columnId, long folderId, String fileName, String path,
			XEditBaseApiCallBack<HashMap<Long, String>> onUploadCallBack) {
		OnProgressListener onProgressListener = new OnProgressListener() {

			@Override
			public void onProgress(Progress progress) {
				if (uploadDialog != null) {
					int progressValue = Math.round((float) progress.currentBytes / (float) progress.totalBytes * 100.0f);
					progressValue = Math.max(0, progressValue);
					progressValue = Math.min(100, progressValue);
					uploadDialog.setCurrentUploadProgress(progressValue);
				}
			}
		};

		// Shared by the project and audio chains. The progress listener updates the single current
		// step of uploadDialog.
		XEditServiceManager.getInstance().getService().uploadCcwMedia(columnId, folderId, fileName, path, onProgressListener,
				onUploadCallBack);
	}

	/**
	 * 显示上传出错提示
	 *
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 */
	private void showUploadError(String title, String message) {
		// Dialogs are shown on the main thread, and calls from any other thread are posted there.
		// The retry button restarts the flow with the same instance and its retained state.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			XEditBaseWarningDialog.show(context, title, message, "重新上传", "取消",
					new XEditBaseWarningDialog.OnItemClickListener() {

						@Override
						public void onSureClicked() {
							startUpload();
						}

						@Override
						public void onCancelClicked() {
							if (onUploadListener != null) {
								onUploadListener.onUploadCanceled();
							}
						}
					});
		} else {
			XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(title, message) {
				@Override
				public void run(Object[] params) {
					XEditBaseWarningDialog.show(context, (String) params[0], (String) params[1], "重新上传", "取消",
							new XEditBaseWarningDialog.OnItemClickListener() {

								@Override
								public void onSureClicked() {
									startUpload();
								}

								@Override
								public void onCancelClicked() {
									if (onUploadListener != null) {
										onUploadListener.onUploadCanceled();
									}
								}
							});
				}
			});
		}
	}

	private void hideLoading() {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			// The field is cleared after dismissal so a repeated call does nothing. That matters
			// because several paths call this after the dialog is already gone.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} else {
			XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {

				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
				}
			});

		}
	}

	/**
	 * Same main-thread handling as hideLoading, but for the progress dialog, which the progress
	 * listeners check for null before updating.
	 */
	private void hideUploading() {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			if (uploadDialog != null) {
				uploadDialog.dismiss();
				uploadDialog = null;
			}
		} else {
			XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {

				@Override
				public void run() {
					if (uploadDialog != null) {
						uploadDialog.dismiss();
						uploadDialog = null;
					}
				}
			});

		}
	}

}
