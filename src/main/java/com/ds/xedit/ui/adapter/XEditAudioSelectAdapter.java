/*
 * Shows a mixed list of folders and audio files for picking audio tracks, and lets one audio row
 * at a time play a preview with a seek bar. Folder rows and audio rows use different view types
 * and layouts. Taps on rows, the collect button and the play button are reported through
 * OnSelectListener, and selection is kept as a list of media ids. One MediaPlayer, one Timer and
 * references to the playing row's controls are shared across all rows. Rebinding, play(), pause(),
 * resume() and stop() hand these references over, and each tick of the Timer is posted to the main
 * thread to update the row.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.CacheUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter over XEditMedia items whose playback state lives in fields rather than in each holder,
 * because at most one item plays at a time.
 */
public class XEditAudioSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia> {

    /**
     * Used for converting dp to pixels and for showing error toasts.
     */
    private Context context;
    private MediaPlayer player;
    /**
     * Every 100 ms while audio plays, it refreshes the shown position; pause, stop and completion
     * cancel it and set it to null.
     */
    private Timer timer;
    /**
     * Id of the item that owns the player. It is null before the first play and "" after stop(),
     * so neither value matches a real id in equals().
     */
    private String playingMediaId;
    /**
     * These five views belong to the playing row. They are null when no bound row shows the
     * playing item, so every use checks them first.
     */
    private ImageButton playButton;
    private LinearLayout playContainer;
    private TextView playTextView;
    private SeekBar playSeekBar;
    private ProgressBar loadingBar;
    /**
     * True once onPrepared has run for the current player; stop() resets it.
     */
    private boolean prepared;
    private SimpleDateFormat folderDateFormat;
    private SimpleDateFormat mediaDateFormat;
    private OnSelectListener onSelectListener;
    private boolean collectEnabled;
    private List<String> selectedAudioIds;
    private int durationTextViewLeftMargin;

    public XEditAudioSelectAdapter(Context context) {
        this.collectEnabled = false;
        this.selectedAudioIds = new ArrayList<>();
        // The folder pattern has a fixed text prefix followed by month, day and time; both formats
        // use a fixed locale so digits and layout don't follow the device.
        this.folderDateFormat = new SimpleDateFormat("更新于MM-dd HH:mm", Locale.CHINA);
        this.mediaDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        this.context = context;
        // Converted once here and reused on every bind of a remote item.
        this.durationTextViewLeftMargin = PixelUtil.dp2px(context, 10.0f);
    }

    public void setCollectEnabled(boolean collectEnabled) {
        this.collectEnabled = collectEnabled;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * The given list itself is stored, and row taps add to and remove from it, so the caller sees
     * the same changes.
     */
    public void setSelectedAudioIds(List<String> selectedAudioIds) {
        this.selectedAudioIds = selectedAudioIds;
    }

    /**
     * Public way for a host screen to end any preview, for example when it leaves the screen.
     */
    public void stopPlayIfNeeded() {
        this.stop();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a folder row and 1 is an audio row; onCreateViewHolder uses the same
        // numbers to choose the layout.
        if (list.get(position).getType() == XEditMedia.Type.FOLDER) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_ccw_media_select_folder_item_layout, parent, viewType);
        } else {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_audio_select_item_layout, parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditMedia media = list.get(position);
        if (media.getType() == XEditMedia.Type.FOLDER) {
            TextView nameTextView = (TextView) holder.getView(R.id.xedit_ccw_media_select_folder_item_name_tv);
            TextView modifyTimeTextView = (TextView) holder.getView(R.id.xedit_ccw_media_select_folder_item_modify_time_tv);

            nameTextView.setText(media.getName());
            modifyTimeTextView.setText(folderDateFormat.format(new Date(media.getLastModifyTime())));

            // The item is stored as a tag keyed by the view's own id, so the listener reads
            // whichever item is bound when the tap happens, not the one from an earlier bind.
            holder.itemView.setTag(holder.itemView.getId(), media);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        XEditMedia tempMedia = (XEditMedia)v.getTag(v.getId());
                        if (onSelectListener != null) {
                            onSelectListener.onFolderClick(tempMedia);
                        }
                    }  catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });
        } else {
            TextView nameTextView = (TextView) holder.getView(R.id.xedit_audio_select_item_name_tv);
            TextView sizeTextView = (TextView) holder.getView(R.id.xedit_audio_select_item_size_tv);
            TextView durationTextView = (TextView) holder.getView(R.id.xedit_audio_select_item_duration_tv);
            TextView modifyTimeTextView = (TextView) holder.getView(R.id.xedit_audio_select_item_modify_time_tv);
            RadioButton collectButton = (RadioButton) holder.getView(R.id.xedit_audio_select_item_collect_sb);
            RadioButton selectButton = (RadioButton) holder.getView(R.id.xedit_audio_select_item_selected_sb);
            ImageButton playButton = (ImageButton) holder.getView(R.id.xedit_audio_select_item_play_ib);
            LinearLayout playContainer = (LinearLayout) holder.getView(R.id.xedit_audio_select_item_duration_ll);
            TextView timeTextView = (TextView) holder.getView(R.id.xedit_audio_select_item_current_time_tv);
            SeekBar playSeekBar = (SeekBar) holder.getView(R.id.xedit_audio_select_item_duration_sb);
            TextView durationTimeTextView = (TextView) holder.getView(R.id.xedit_audio_select_item_total_time_tv);
            ProgressBar loadingBar = (ProgressBar) holder.getView(R.id.xedit_audio_select_item_loading_pb);

            nameTextView.setText(media.getName());

            LinearLayout.LayoutParams durationLayoutParams = (LinearLayout.LayoutParams) durationTextView.getLayoutParams();
            // Local files show no size or modify time, and their duration loses its left margin so
            // it does not start with a gap. Remote files get the 10 dp margin back, because a
            // recycled view may still carry 0 from a local item.
            if (media.getSource() == XEditMedia.Source.LOCAL) {
                sizeTextView.setText("");
                durationLayoutParams.leftMargin = 0;
                modifyTimeTextView.setText("");
            } else {
                sizeTextView.setText(CacheUtil.getFormatSize(media.getByteSize()));
                durationLayoutParams.leftMargin = durationTextViewLeftMargin;
                modifyTimeTextView.setText(mediaDateFormat.format(new Date(media.getLastModifyTime())));
            }
            // Layout params are set again because the margin was changed in place.
            durationTextView.setLayoutParams(durationLayoutParams);

            // The row label and the seek row's total time use two different formatters on the same
            // millisecond duration.
            durationTextView.setText(StringUtil.parseHHMMSSFromMilliseconds(media.getDuration()));
            durationTimeTextView.setText(StringUtil.parseMMSSFromMilliseconds(media.getDuration()));

            collectButton.setVisibility(this.collectEnabled ? View.VISIBLE : View.GONE);
            collectButton.setChecked(media.isCollect());
            collectButton.setTag(collectButton.getId(), media);
            collectButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        RadioButton tempButton = (RadioButton)v;
                        // The button's checked state is flipped here. The callback is chosen from
                        // the item's own isCollect flag, not from the button: an item that is
                        // already collected triggers the uncollect callback.
                        tempButton.setChecked(!tempButton.isChecked());

                        XEditMedia tempMedia = (XEditMedia)v.getTag(v.getId());
                        if (tempMedia.isCollect()) {
                            onSelectListener.onMediaUncollectClick(tempMedia);
                        } else {
                            onSelectListener.onMediaCollectClick(tempMedia);
                        }
                    }  catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });

            selectButton.setChecked(selectedAudioIds.contains(media.getId()));

            // Every audio row is first reset to idle. The playing row is then restored further
            // down, so a recycled holder never shows another item's progress.
            playButton.setVisibility(View.VISIBLE);
            playButton.setSelected(false);
            playContainer.setVisibility(View.GONE);
            timeTextView.setText("00:00");
            playSeekBar.setProgress(0);
            loadingBar.setVisibility(View.GONE);

            holder.itemView.requestLayout();

            // The holder, not the item, is tagged, so that a tap resolves its item from the
            // current adapter position.
            playButton.setTag(playButton.getId(), holder);
            playButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        XEditBaseRecyclerViewHolder tempHolder = (XEditBaseRecyclerViewHolder)v.getTag(v.getId());
                        XEditMedia tempMedia = list.get(tempHolder.getAdapterPosition());
                        // Tapping the playing item toggles pause and resume. This only happens
                        // when the stored play button is visible, which is not the case while
                        // preparing, so taps during loading do nothing.
                        if (tempMedia.getId().equals(playingMediaId)) {
                            if (player != null && XEditAudioSelectAdapter.this.playButton != null && XEditAudioSelectAdapter.this.playButton.getVisibility() == View.VISIBLE) {
                                if (player.isPlaying()) {
                                    pause();
                                } else {
                                    resume();
                                }
                            }
                        } else {
                            // Tapping any other item tears down the current player and resets its
                            // row before playback starts on this holder's views.
                            stop();
                            ImageButton tempPlayButton = (ImageButton) tempHolder.getView(R.id.xedit_audio_select_item_play_ib);
                            LinearLayout tempPlayContainer = (LinearLayout) tempHolder.getView(R.id.xedit_audio_select_item_duration_ll);
                            TextView tempTimeTextView = (TextView) tempHolder.getView(R.id.xedit_audio_select_item_current_time_tv);
                            SeekBar tempPlaySeekBar = (SeekBar) tempHolder.getView(R.id.xedit_audio_select_item_duration_sb);
                            ProgressBar tempLoadingBar = (ProgressBar) tempHolder.getView(R.id.xedit_audio_select_item_loading_pb);
                            play(tempMedia, tempPlayButton, tempPlayContainer, tempTimeTextView, tempPlaySeekBar, tempLoadingBar);
                        }
                    }  catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });

            // A holder that owned the controls but now shows another item lets them go.
            if (this.playButton == playButton && !media.getId().equals(playingMediaId)) {
                this.playButton = null;
                this.playContainer = null;
                this.playTextView = null;
                this.playSeekBar = null;
                this.loadingBar = null;
            }
            // The row bound to the playing item takes over the shared controls, so that callbacks
            // and timer ticks update views that are on screen.
            if (media.getId().equals(playingMediaId) && player != null) {
                this.playButton = playButton;
                this.playContainer = playContainer;
                this.playTextView = timeTextView;
                this.playSeekBar = playSeekBar;
                this.loadingBar = loadingBar;
            }
            if (media.getId().equals(playingMediaId) && player != null && !prepared) {
                // Still preparing: the spinner stays and the button stays hidden until onPrepared.
                playButton.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            } else if (media.getId().equals(playingMediaId) && player != null) {
                this.playContainer.setVisibility(View.VISIBLE);
                this.playContainer.requestLayout();
                this.playSeekBar.setMax(player.getDuration());
                this.playSeekBar.setProgress(player.getCurrentPosition());
                this.playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                if (player.isPlaying()) {
                    this.playButton.setSelected(true);
                    // The timer is replaced, not added to, so rebinding the same row never leaves
                    // two timers ticking.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (player != null && playTextView != null && XEditAudioSelectAdapter.this.playSeekBar != null) {
                                        playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                                        XEditAudioSelectAdapter.this.playSeekBar.setProgress(player.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    }, new Date(System.currentTimeMillis()), 100);
                }
            }

            playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek; the timer's own setProgress calls report
                    // fromUser as false and are ignored.
                    if (fromUser) {
                        if (player != null) {
                            player.seekTo(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Dragging pauses playback and stops the timer so that ticks don't pull the
                    // thumb back. Releasing the thumb resumes from the position seeked to.
                    pause();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    resume();
                }
            });

            holder.itemView.setTag(holder.itemView.getId(), media);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        XEditMedia tempMedia = (XEditMedia)v.getTag(v.getId());
                        // Tapping a row toggles its id in the selection list and tells the
                        // listener which way it went.
                        if (selectedAudioIds.contains(tempMedia.getId())) {
                            selectedAudioIds.remove(tempMedia.getId());
                            if (onSelectListener != null) {
                                onSelectListener.onMediaCancelSelectClick(tempMedia);
                            }
                        } else {
                            selectedAudioIds.add(tempMedia.getId());
                            if (onSelectListener != null) {
                                onSelectListener.onMediaSelectClick(tempMedia);
                            }
                        }
                        // Rebinding the row lets onBindViewHolder redraw the select button from
                        // the updated selection list.
                        int index = list.indexOf(tempMedia);
                        if (index >= 0 && index < list.size()) {
                            notifyItemChanged(index);
                        }
                    }  catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    @Override
    public void update(List<XEditMedia> list, boolean isRefresh) {
        // Playback is stopped before the data changes, so no stale id or view reference points at
        // rows that no longer exist.
        this.stop();
        super.update(list, isRefresh);
    }

    private void play(XEditMedia media, ImageButton playButton, LinearLayout playContainer, TextView timeTextView, SeekBar playSeekBar, ProgressBar loadingBar) {
        // The row's controls are stored first, so every later callback updates this row. While
        // preparing, the spinner replaces the play button.
        this.playingMediaId = media.getId();
        this.playButton = playButton;
        this.playContainer = playContainer;
        this.playTextView = timeTextView;
        this.playSeekBar = playSeekBar;
        this.loadingBar = loadingBar;
        this.playButton.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.VISIBLE);
        try {
            player = new MediaPlayer();
            // Values that start with "http" (this covers https too) are streamed by URL; anything
            // else is opened as a local file path.
            if (media.getUrl().startsWith("http")) {
                player.setDataSource(media.getUrl());
            } else {
                FileInputStream fis = new FileInputStream(new File(media.getUrl()));
                try {
                    // MediaPlayer keeps its own access to the descriptor, so the stream can be
                    // closed right after setDataSource returns.
                    player.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The failed player is released here, then the row and playback state reset.
                    mp.release();
                    player = null;
                    stop();
                    XEditToastHelper.getInstance().showError(context, "播放失败");
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener afterwards.
                    return true;
                }
            });

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // The row may have scrolled away during preparation and released the controls;
                    // the audio still starts, and a later bind of that item shows the controls.
                    if (XEditAudioSelectAdapter.this.playButton != null) {
                        XEditAudioSelectAdapter.this.loadingBar.setVisibility(View.GONE);
                        XEditAudioSelectAdapter.this.playButton.setVisibility(View.VISIBLE);
                        XEditAudioSelectAdapter.this.playButton.setSelected(true);
                        XEditAudioSelectAdapter.this.playContainer.setVisibility(View.VISIBLE);
                        XEditAudioSelectAdapter.this.playContainer.requestLayout();
                        XEditAudioSelectAdapter.this.playSeekBar.setMax(mp.getDuration());
                    }
                    mp.start();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (player != null && playTextView != null && XEditAudioSelectAdapter.this.playSeekBar != null) {
                                        playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                                        XEditAudioSelectAdapter.this.playSeekBar.setProgress(player.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    }, new Date(System.currentTimeMillis()), 100);
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end the player rewinds to 0 and stays prepared. The timer stops and
                    // the row shows 00:00 with the button unselected, so another tap on the same
                    // item goes through resume() and plays from the start.
                    mp.seekTo(0);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (XEditAudioSelectAdapter.this.playButton != null && playTextView != null && XEditAudioSelectAdapter.this.playSeekBar != null) {
                        XEditAudioSelectAdapter.this.playButton.setSelected(false);
                        playTextView.setText(StringUtil.parseMMSSFromMilliseconds(mp.getCurrentPosition()));
                        XEditAudioSelectAdapter.this.playSeekBar.setProgress(mp.getCurrentPosition());
                    }
                }
            });

            // Preparation runs in the background; playback begins only in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // A failure while setting up, such as a missing file, releases the partly built player
            // through stop() and shows an error toast.
            e.printStackTrace();
            stop();
            XEditToastHelper.getInstance().showError(this.context, "播放失败");
        }
    }

    /**
     * Safe to call with no player or no bound row, for example from a seek-bar touch.
     */
    private void pause() {
        if (player != null) {
            player.pause();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (playButton != null) {
            playButton.setSelected(false);
        }
    }

    /**
     * Restarts the player and a fresh 100 ms timer, and marks the button as playing when the row
     * is bound.
     */
    private void resume() {
        if (player != null) {
            player.start();
        }
        if (playButton != null) {
            playButton.setSelected(true);
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null && playTextView != null && playSeekBar != null) {
                            playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                            playSeekBar.setProgress(player.getCurrentPosition());
                        }
                    }
                });
            }
        }, new Date(System.currentTimeMillis()), 100);
    }

    /**
     * Resets the playing row to idle, drops every shared reference and clears playingMediaId, so
     * after this no row matches during binding.
     */
    private void stop() {
        if (player != null) {
            // stop() throws while the player is idle or still preparing.
            if (prepared) {
                player.stop();
            }
            player.release();
            player = null;
        }
        prepared = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setSelected(false);
            playButton = null;
        }
        if (playContainer != null) {
            playContainer.setVisibility(View.GONE);
            playContainer.requestLayout();
            playContainer = null;
        }
        if (playTextView != null) {
            playTextView.setText("00:00");
            playTextView = null;
        }
        if (playSeekBar != null) {
            playSeekBar.setProgress(0);
            playSeekBar = null;
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
            loadingBar = null;
        }
        playingMediaId = "";
    }

    /**
     * Selection made from outside the list. An id that is already selected is ignored. The
     * listener hears about it even when the item is not in the current list, but only a row that
     * is present is redrawn.
     */
    public void selectAudio(XEditMedia media) {
        if (this.selectedAudioIds.contains(media.getId())) {
            return;
        }
        this.selectedAudioIds.add(media.getId());
        if (this.onSelectListener != null) {
            this.onSelectListener.onMediaSelectClick(media);
        }
        XEditMedia targetMedia = null;
        for (XEditMedia tempMedia : this.list) {
            if (tempMedia.getId().equals(media.getId())) {
                targetMedia = tempMedia;
                break;
            }
        }
        if (targetMedia == null) {
            return;
        }
        int index = list.indexOf(targetMedia);
        if (index >= 0 && index < list.size()) {
            notifyItemChanged(index);
        }
    }

    /**
     * Removes the id whether or not the item is listed. Unlike selectAudio, the listener is told
     * only when a matching item is in the current list, and it receives that list item rather than
     * the argument.
     */
    public void cancelSelectAudio(XEditMedia media) {
        if (!this.selectedAudioIds.contains(media.getId())) {
            return;
        }
        this.selectedAudioIds.remove(media.getId());
        XEditMedia targetMedia = null;
        for (XEditMedia tempMedia : this.list) {
            if (tempMedia.getId().equals(media.getId())) {
                targetMedia = tempMedia;
                break;
            }
        }
        if (targetMedia == null) {
            return;
        }
        if (this.onSelectListener != null) {
            this.onSelectListener.onMediaCancelSelectClick(targetMedia);
        }
        int index = list.indexOf(targetMedia);
        if (index >= 0 && index < list.size()) {
            notifyItemChanged(index);
        }
    }

    /**
     * Callbacks for row taps: folder open, collect, uncollect, select and cancel select.
     */
    public interface OnSelectListener {
        void onFolderClick(XEditMedia media);
        void onMediaCollectClick(XEditMedia media);
        void onMediaUncollectClick(XEditMedia media);
        void onMediaSelectClick(XEditMedia media);
        void onMediaCancelSelectClick(XEditMedia media);
    }

}
