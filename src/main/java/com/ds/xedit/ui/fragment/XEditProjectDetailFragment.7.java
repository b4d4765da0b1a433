package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.ds.xedit.action.XEditAddCGClipAction;
import com.ds.xedit.action.XEditAreaClipAction;
import com.ds.xedit.action.XEditChangeCGClipAction;
import com.ds.xedit.action.XEditChangeClipMosaicAction;
import com.ds.xedit.action.XEditCropClipAction;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.jni.MosaicFactor;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.ds.xedit.widget.XEditClipTransformViewContainerView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {
	private ImageView backImageView;
	private ImageButton undoImageButton;
	private ImageButton redoImageButton;
	private SurfaceView surfaceView;
	private AspectRatioFrameLayout surfaceContainer;
	private XEditClipTransformViewContainerView clipTransformViewContainer;
	private View clipTransformTopAssistLine;
	private View clipTransformLeftAssistLine;
	private View clipTransformRightAssistLine;
	private View clipTransformBottomAssistLine;
	private XEditDefaultBottomToolFragment defaultBottomToolFragment;
	private XEditTrackItemBottomToolFragment clipBottomToolFragment;
	private XEditCGClipEditFragment cgClipEditFragment;
	private XEditTimeLineView timeLineView;
	private boolean isPlaying;
	private List<String> beforeEditCurrentProjectCcwIds = new ArrayList<>();
	private XEditAddCGClipAction addCgAction;
	private XEditChangeCGClipAction changeCgAction;
	private XEditProject currentProject;
	private Context context;

	/**
	 * INVISIBLE keeps the assist lines in the layout, so hiding them does not shift other views.
	 */
	private void updateClipTransformAssistLinesState(boolean hide) {
		clipTransformTopAssistLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		clipTransformLeftAssistLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		clipTransformRightAssistLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		clipTransformBottomAssistLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * When enabled, each button's enabled state follows the engine's undo and redo availability.
	 * The buttons are shown only while neither bottom tool shows its detail tool. When disabled,
	 * both are hidden and disabled.
	 */
	private void undoAndRedoButtonsEnabled(boolean enabled) {
		if (enabled) {
			undoImageButton.setEnabled(XEditEngine.getInstance().canUnDo());
			redoImageButton.setEnabled(XEditEngine.getInstance().canReDo());
			if(!defaultBottomToolFragment.isShowingDetailTool()
					&& !clipBottomToolFragment.isShowingDetailTool()) {
				undoImageButton.setVisibility(View.VISIBLE);
				redoImageButton.setVisibility(View.VISIBLE);
			}
		} else {
			undoImageButton.setVisibility(View.INVISIBLE);
			redoImageButton.setVisibility(View.INVISIBLE);
			undoImageButton.setEnabled(false);
			redoImageButton.setEnabled(false);
		}
	}

	/**
	 * Clears the transform overlay, resets and hides the clip tool, and always hides the CG edit
	 * fragment as well.
	 */
	private void hideClipBottomToolFragment() {
		clipTransformViewContainer.clear();
		if (getFragmentManager() != null) {
			if (clipBottomToolFragment != null) {
				clipBottomToolFragment.reset();
				// commitAllowingStateLoss lets the hide run after the state has been saved, at the
				// cost of losing it if the activity is restored.
				getFragmentManager().beginTransaction().hide(clipBottomToolFragment).commitAllowingStateLoss();
			}
		}
		hideCGClipEditFragment();
	}

	private void showClipBottomToolFragment(XEditITrackItem trackItem) {
		// Only XEditClipSource items get a transform overlay; other track items still show the
		// bottom tool.
		if (trackItem instanceof XEditClipSource){
			XEditClipSource clipSource = (XEditClipSource) trackItem;
			clipTransformViewContainer.addClip(clipSource);
		}
		if (clipBottomToolFragment != null) {
			clipBottomToolFragment.reset();
			clipBottomToolFragment.setTrackItem(trackItem);
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().show(clipBottomToolFragment).commitAllowingStateLoss();
			}
		}
	}

	private void hideCGClipEditFragment() {
		if (getFragmentManager() != null) {
			if (cgClipEditFragment != null) {
				cgClipEditFragment.reset();
				getFragmentManager().beginTransaction().hide(cgClipEditFragment).commitAllowingStateLoss();
			}
		}
	}

	private void showCGClipEditFragment(XEditClipSource clipSource) {
		// Playback is stopped before the CG settings are read. A null result returns with no
		// message. A clip with no text layers shows an error and opens no editor.
		XEditEngine.getInstance().stop();
		ICGSettings cgSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
		if(cgSettings == null) {
			return;
		}
		if (cgSettings.getCGTextLayerCount() <= 0) {
			XEditToastHelper.getInstance().showError(context, "当前字幕不支持编辑");
			return;
		}
		if (cgClipEditFragment != null) {
			cgClipEditFragment.setClipSource(clipSource);
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().show(cgClipEditFragment).commitAllowingStateLoss();
			}
			// A change action is begun only when no add action is pending, so editing a CG clip
			// that is still being added does not start a separate change action.
			if (addCgAction == null) {
				changeCgAction = new XEditChangeCGClipAction(context, timeLineView);
				// beginChange is called before the user edits, so the change action starts from
				// the clip's state at this point.
				changeCgAction.beginChange();
			}
		}
	}

	private void showClipAreaFragment() {
		XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
		if (trackItem instanceof XEditClipSource) {
			XEditClipSource clipSource = (XEditClipSource) trackItem;
			XEditClipSource previewClipSource = XEditEngine.getInstance().addAreaPreviewClip(clipSource, 1000000L);
			if(previewClipSource == null) {
				XEditToastHelper.getInstance().showError(context, "创建选区预览切片失败");
				return;
			}
			Bundle args = new Bundle();
			args.putSerializable("com.ds.xedit.CLIP_AREA_CLIP_SOURCE", clipSource);
			args.putSerializable("com.ds.xedit.CLIP_AREA_PREVIEW_CLIP_SOURCE", previewClipSource);
			XEditClipAreaFragment clipAreaFragment = new XEditClipAreaFragment();
			clipAreaFragment.setArguments(args);
			clipAreaFragment.setOnAreaListener(new XEditClipAreaFragment.OnAreaListener() {
				@Override
				public void onAreaCompleted(boolean finish, long newDoneDst, ClippingFactor clippedFactor) {
					// The preview clip is deleted and the display window rebuilt on this surface
					// before the result is applied, whether or not the user finished.
					XEditEngine.getInstance().deletePreviewClip();
					XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
					// When the area edit is not finished, no action is recorded and only the
					// current frame is redrawn.
					if (finish) {
						XEditAreaClipAction areaClipAction = new XEditAreaClipAction(context, timeLineView);
						areaClipAction.setParams(newDoneDst, clippedFactor);
						XEditActionManager.getInstance().doAction(areaClipAction);
					} else {
						timeLineView.updateCurrentTimeFrame();
					}
				}
			});
			if (getFragmentManager() != null) {
				clipAreaFragment.show(getFragmentManager(), "XEditClipAreaFragment");
			}
		}
	}

	private void showClipClippingFragment() {
		XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
		if (trackItem instanceof XEditClipSource) {
			XEditClipSource clipSource = (XEditClipSource) trackItem;
			XEditClipSource previewClipSource = XEditEngine.getInstance().addCropPreviewClip(clipSource,
					1000000L);
			if(previewClipSource == null) {
				XEditToastHelper.getInstance().showError(context, "创建裁剪预览切片失败");
				return;
			}
			Bundle args = new Bundle();
			args.putSerializable("com.ds.xedit.CLIP_CLIPPING_CLIP_SOURCE", clipSource);
			args.putSerializable("com.ds.xedit.CLIP_CLIPPING_PREVIEW_CLIP_SOURCE", previewClipSource);
			XEditClipClippingFragment clipClippingFragment = new XEditClipClippingFragment();
			clipClippingFragment.setArguments(args);
			clipClippingFragment.setOnClippingListener(new XEditClipClippingFragment.OnClippingListener() {
				@Override
				public void onClippingCompleted(ClippingFactor clippedFactor) {
					XEditEngine.getInstance().deletePreviewClip();
					XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
					// A null factor records no crop action and only redraws the current frame.
					if (clippedFactor != null) {
						XEditCropClipAction addCropClipAction = new XEditCropClipAction(context, timeLineView);
						addCropClipAction.setParams(clippedFactor);
						XEditActionManager.getInstance().doAction(addCropClipAction);
					} else {
						timeLineView.updateCurrentTimeFrame();
					}
				}
			});
			if (getFragmentManager() != null) {
				clipClippingFragment.show(getFragmentManager(), "XEditClipClippingFragment");
			}
		}
	}

	private void showClipMosaicFragment() {
		XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
		if (trackItem instanceof XEditClipSource) {
			XEditClipSource clipSource = (XEditClipSource) trackItem;
			XEditClipSource previewClipSource = XEditEngine.getInstance().addMosaicPreviewClip(clipSource, 1000000L);
			if(previewClipSource == null) {
				XEditToastHelper.getInstance().showError(context, "创建马赛克预览切片失败");
				return;
			}
			// The cast requires the surface container's parent to be a RelativeLayout; any other
			// parent throws ClassCastException here.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
			Bundle args = new Bundle();
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_CLIP_SOURCE", clipSource);
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_PREVIEW_CLIP_SOURCE", previewClipSource);
			// The mosaic fragment receives the surface container's size, resize mode and aspect
			// ratio along with both clips.
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_WIDTH", layoutParams.width);
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_HEIGHT", layoutParams.height);
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_RESIZE_MODE",
					surfaceContainer.getResizeMode());
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_ASPECT_RATIO",
					surfaceContainer.getAspectRatio());
			XEditClipMosaicFragment clipMosaicFragment = new XEditClipMosaicFragment();
			clipMosaicFragment.setArguments(args);
			clipMosaicFragment.setOnMosaicListener(new XEditClipMosaicFragment.OnMosaicListener() {
				@Override
				public void onMosaicCompleted(MosaicFactor mosaicFactor) {
					XEditEngine.getInstance().deletePreviewClip();
					XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
					// A null mosaic factor records no action and only redraws the current frame.
					if (mosaicFactor != null) {
						XEditChangeClipMosaicAction mosaicAction = new XEditChangeClipMosaicAction(context,
								timeLineView);
						mosaicAction.setParams(mosaicFactor);
						XEditActionManager.getInstance().doAction(mosaicAction);
					} else {
						timeLineView.updateCurrentTimeFrame();
					}
				}
			});
			if (getFragmentManager() != null) {
				clipMosaicFragment.show(getFragmentManager(), "XEditClipMosaicFragment");
			}
		}
	}

	/**
	 * Stops playback first. Selecting the item that is already selected deselects it. Selecting a
	 * different item deselects the old one and clears its transform overlay before showing the new
	 * one.
	 */
	private void setSelectedItem(XEditITrackItem trackItem) {
		XEditEngine.getInstance().stop();
		defaultBottomToolFragment.reset();
		XEditITrackItem selectedTrackItem = timeLineView.getSelectedTrackItem();
		if (selectedTrackItem == null) {
			timeLineView.setItemSelected(trackItem, true);
			showClipBottomToolFragment(trackItem);
		} else {
			if (selectedTrackItem == trackItem) {
				timeLineView.setItemSelected(trackItem, false);
				hideClipBottomToolFragment();
			} else {
				timeLineView.setItemSelected(selectedTrackItem, false);
				clipTransformViewContainer.clear();
				timeLineView.setItemSelected(trackItem, true);
				showClipBottomToolFragment(trackItem);
			}
		}
	}

	/**
	 * Resets the default bottom tool even when nothing is selected.
	 */
	private void clearSelectedItemIfNeeded() {
		XEditITrackItem selectedTrackItem = timeLineView.getSelectedTrackItem();
		if (selectedTrackItem != null) {
			timeLineView.setItemSelected(selectedTrackItem, false);
			hideClipBottomToolFragment();
		}
		if (defaultBottomToolFragment != null) {
			defaultBottomToolFragment.reset();
		}
	}

	/**
	 * Runs on the worker thread. The project is written only when there is something to undo.
	 * Otherwise the callback gets true, after the cover is refreshed if it is set automatically.
	 */
	private void saveProjectIfNeeded(XEditBaseCallBack<Boolean> callBack) {
		XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
			@Override
			public void run(XEditBaseCallBack<Boolean> callBack) {
				currentProject.setDuration(XEditEngine.getInstance().getDuration());
				if (XEditEngine.getInstance().canUnDo()) {
					currentProject.setLastModifyDate(new Date(System.currentTimeMillis()));
					if(currentProject.needSetCoverPathAuto()) {
						updateCurrentProjectCover(new XEditBaseCallBack<Void>(callBack) {
							@Override
							public void onCallBack(Void aVoid) {
								// params[0] holds the callback passed to this callback's
								// constructor; the cast depends on callBack being passed there.
								XEditBaseCallBack<Boolean> backBack = (XEditBaseCallBack<Boolean>) params[0];
								XEditProjectManager.saveProject(currentProject, !isPlaying, backBack);
							}
						});
					} else {
						XEditProjectManager.saveProject(currentProject, !isPlaying, callBack);
					}
				} else {
					if(currentProject.needSetCoverPathAuto()) {
						updateCurrentProjectCover(new XEditBaseCallBack<Void>(callBack) {
							@Override
							public void onCallBack(Void aVoid) {
								XEditBaseCallBack<Boolean> backBack = (XEditBaseCallBack<Boolean>) params[0];
								backBack.onCallBack(true);
							}
						});
					} else {
						// This path hands the result back on the main thread. The other paths
						// report through the cover and save callbacks.
						XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
							@Override
							public void run(XEditBaseCallBack<Boolean> callBack) {
								callBack.onCallBack(true);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Saves a new project with the same title, the current duration, no cover and the project's
	 * ratio, falling back to the engine's ratio. It then closes with closeProject(false).
	 */
	private void copyAndCloseProject() {
		// Every path below ends in hideLoading, on both success and failure.
		showLoading("保存中...");
		XEditBaseThread.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {
				String ratio = currentProject.getRatio();
				if(ratio == null) {
					ratio = XEditEngine.getInstance().getCurrentProjectRatio();
				}
				XEditProject newProject = new XEditProject(currentProject.getTitle(), XEditEngine.getInstance().getDuration(), null, ratio);
				// With an empty main track the project is saved without a cover. Otherwise the
				// frame at time 0 is saved first and used as the cover.
				if (XEditEngine.getInstance().trackIsEmpty(XEditEngine.getInstance().getMainTrackId())) {
					XEditProjectManager.saveProject(newProject, !isPlaying, new XEditBaseCallBack<Boolean>(newProject) {
						@Override
						public void onCallBack(Boolean success) {
							if (!success) {
								hideLoading();
								// The back button is made clickable again only when saving fails;
								// on success the fragment closes instead.
								backImageView.setClickable(true);
								XEditToastHelper.getInstance().showError(context, "保存工程失败");
							} else {
								// The reference log uses the current project's title with the new
								// project's XML path, and two empty id lists.
								XEditProjectManager.updateProjectRefCcwMediasRefLog(currentProject.getTitle(), ((XEditProject) params[0]).getXmlPath(), new ArrayList<>(), new ArrayList<>());
								hideLoading();
								closeProject(false);
							}
						}
					});
				} else {
					XEditEngine.getInstance().saveFrameBuffer(newProject.getId(), 0L, false, new XEditBaseCallBack<String>(newProject) {
						@Override
						public void onCallBack(String coverFilePath) {
							XEditProject newProject = (XEditProject) params[0];
							newProject.setCoverPath(coverFilePath,false);
							XEditProjectManager.saveProject(newProject, !isPlaying, new XEditBaseCallBack<Boolean>(newProject) {
								@Override
								public void onCallBack(Boolean success) {
									if (!success) {
										hideLoading();
										backImageView.setClickable(true);
										XEditToastHelper.getInstance().showError(context, "保存工程失败");
									} else {
										XEditProjectManager.updateProjectRefCcwMediasRefLog(currentProject.getTitle(), ((XEditProject) params[0]).getXmlPath(), new ArrayList<>(), new ArrayList<>());
										hideLoading();
										closeProject(false);
									}
								}
							});
						}
					});
				}
			}
		});
	}

	/**
	 * Writes the project and calls closeProject(true) only when there is something to undo.
	 * Otherwise the fragment closes with closeProject(false), after storing the project object if
	 * its cover was refreshed.
	 */
	private void saveAndCloseProject() {
		showLoading("保存中...");
		XEditBaseThread.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {
				currentProject.setDuration(XEditEngine.getInstance().getDuration());
				if (XEditEngine.getInstance().canUnDo()) {
					currentProject.setLastModifyDate(new Date(System.currentTimeMillis()));
					if(currentProject.needSetCoverPathAuto()) {
						updateCurrentProjectCover(new XEditBaseCallBack<Void>() {
							@Override
							public void onCallBack(Void aVoid) {
								XEditProjectManager.saveProject(currentProject, !isPlaying, new XEditBaseCallBack<Boolean>() {
									@Override
									public void onCallBack(Boolean success) {
										if (!success) {
											hideLoading();
											backImageView.setClickable(true);
											XEditToastHelper.getInstance().showError(context, "保存工程失败");
										} else {
											// The reference log receives the ccw ids recorded
											// before editing began.
											XEditProjectManager.updateProjectRefCcwMediasRefLog(currentProject.getTitle(), currentProject.getXmlPath(), beforeEditCurrentProjectCcwIds, new ArrayList<>());
											hideLoading();
											closeProject(true);
										}
									}
								});
							}
						});
					} else {
						XEditProjectManager.saveProject(currentProject, !isPlaying, new XEditBaseCallBack<Boolean>() {
							@Override
							public void onCallBack(Boolean success) {
								if (!success) {
									hideLoading();
									backImageView.setClickable(true);
									XEditToastHelper.getInstance().showError(context, "保存工程失败");
								} else {
									XEditProjectManager.updateProjectRefCcwMediasRefLog(currentProject.getTitle(), currentProject.getXmlPath(), beforeEditCurrentProjectCcwIds, new ArrayList<>());
									hideLoading();
									closeProject(true);
								}
							}
						});
					}
				} else {
					if(currentProject.needSetCoverPathAuto()) {
						updateCurrentProjectCover(new XEditBaseCallBack<Void>() {
							@Override
							public void onCallBack(Void aVoid) {
								XEditProjectManager.saveProjectObj(currentProject);
								hideLoading();
								closeProject(false);
							}
						});
					} else {
						XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
							@Override
							public void run() {
								hideLoading();
								closeProject(false);
							}
						});
					}
				}
			}
		});
	}

}
