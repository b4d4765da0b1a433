/*
 * Shows music templates in a list where each row loads a cover image, toggles a server-side
 * collected flag, reports a chosen template to a listener, and previews its audio. A single
 * MediaPlayer is shared by the whole adapter. Tapping a row stops any current preview and calls
 * play, which prepares the player asynchronously. Once prepared, a repeating timer copies the
 * playback position into that row's time label and seek bar on the main thread. The fields
 * playingTemplateId and prepared, plus the five view references, describe the one row being
 * previewed; onBindViewHolder re-attaches or drops those references as holders are recycled, and
 * stop resets them all.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class XEditMusicSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMusicTemplate> {

    private Context context;
    private MusicSelectListener listener;

    private MediaPlayer player;
    private Timer timer;
    /**
     * Id of the template whose audio is loaded; stop sets it to 0, and the bind and click paths
     * compare row ids against it.
     */
    private long playingTemplateId;
    /**
     * The views of the row currently previewing. play sets them, and so does a rebind of the same
     * template; they are nulled when the holder shows another template or on stop, so timer ticks
     * and player callbacks check them for null before use.
     */
    private ImageButton playButton;
    private LinearLayout playContainer;
    private TextView playTextView;
    private SeekBar playSeekBar;
    private ProgressBar loadingBar;
    /**
     * True from onPrepared until stop; stop reads it to decide whether player.stop may be called,
     * and binding reads it to choose between the loading spinner and the progress controls.
     */
    private boolean prepared;

    public XEditMusicSelectAdapter(Context context) {
        this.context = context;
    }

    public void setListener(MusicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Entry point for hosts to end any preview; it releases the player and resets the previewed
     * row to its idle look.
     */
    public void stopPlayIfNeeded() {
        stop();
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_music_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditMusicTemplate template = list.get(position);
        ImageView thumbIV = (ImageView) holder.getView(R.id.xedit_music_select_item_thumb_iv);
        TextView nameTV = (TextView) holder.getView(R.id.xedit_music_select_item_name_tv);
        ImageButton collectBtn = (ImageButton) holder.getView(R.id.xedit_music_select_item_collect_ib);
        TextView useTV = (TextView) holder.getView(R.id.xedit_music_select_item_use_tv);
        ImageButton playBtn = (ImageButton) holder.getView(R.id.xedit_music_select_item_play_ib);
        LinearLayout playContainer = (LinearLayout) holder.getView(R.id.xedit_music_select_item_duration_ll);
        TextView playTextView = (TextView) holder.getView(R.id.xedit_music_select_item_current_time_tv);
        SeekBar playSeekBar = (SeekBar) holder.getView(R.id.xedit_music_select_item_duration_sb);
        ProgressBar loadingPB = (ProgressBar) holder.getView(R.id.xedit_music_select_item_loading_pb);

        // 加载缩略图
        Object glideLoad = null;
        File coverFile = null;
        if (template.getCoverPath() != null) {
            coverFile = new File(template.getCoverPath());
            glideLoad = coverFile;
        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.xedit_icon_audio_item_thumb)
                .error(R.mipmap.xedit_icon_audio_item_thumb);
        // The local cover file is used only when a path is set and the file exists; a path
        // pointing at a deleted file falls back to getCoverUrl, and the placeholder covers both
        // loading and errors.
        Glide.with(context).load(glideLoad != null && coverFile.exists() ? glideLoad : template.getCoverUrl()).apply(requestOptions)
                .into(thumbIV);

        nameTV.setText(template.getName());
        collectBtn.setSelected(template.isCollected());
        // The template is stored on the button under the button's own id, so the click handler
        // reads the template the row shows at click time rather than the one captured at this
        // bind.
        collectBtn.setTag(collectBtn.getId(), template);
        collectBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditMusicTemplate template = (XEditMusicTemplate) v.getTag(v.getId());
                    if (template.isCollected()) {
                        // The template and button are handed to the callback and come back as
                        // params[0] and params[1]. onSuccess always updates the model, but changes
                        // the button only if it still carries the same template object, because a
                        // recycled row may show another template by the time the request returns.
                        XEditServiceManager.getInstance().getService().uncollectMusic(template.getId(), new XEditBaseApiCallBack<Void>(template, v) {
                            @Override
                            public void onSuccess(Void response) {
                                XEditMusicTemplate template = (XEditMusicTemplate) params[0];
                                ImageButton button = (ImageButton) params[1];
                                template.setCollected(false);
                                if (button.getTag(button.getId()) == template) {
                                    button.setSelected(false);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                XEditToastHelper.getInstance().showError(XEditMusicSelectAdapter.this.context, "取消收藏失败");
                            }
                        });
                    } else {
                        // Mirror of the uncollect path: the flag becomes true on success, and a
                        // failure only shows a toast, leaving model and button unchanged.
                        XEditServiceManager.getInstance().getService().collectMusic(template.getId(), new XEditBaseApiCallBack<Void>(template, v) {
                            @Override
                            public void onSuccess(Void response) {
                                XEditMusicTemplate template = (XEditMusicTemplate) params[0];
                                ImageButton button = (ImageButton) params[1];
                                template.setCollected(true);
                                if (button.getTag(button.getId()) == template) {
                                    button.setSelected(true);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                XEditToastHelper.getInstance().showError(XEditMusicSelectAdapter.this.context, "收藏失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        useTV.setTag(useTV.getId(), template);
        // Reports the tagged template; the tap does nothing when no listener has been set.
        useTV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    if (listener != null) {
                        XEditMusicTemplate template = (XEditMusicTemplate) v.getTag(v.getId());
                        listener.onUseClick(template);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Every control is reset to the idle look first, because a recycled holder may have shown
        // the previewing row before; the block below restores the playing look only for the
        // template that is loaded now.
        playBtn.setVisibility(View.VISIBLE);
        playBtn.setSelected(false);
        playContainer.setVisibility(View.GONE);
        playTextView.setText("00:00");
        playSeekBar.setProgress(0);
        loadingPB.setVisibility(View.GONE);

        holder.itemView.requestLayout();

        // A holder that owned the controls but now shows another template lets them go.
        if (this.playButton == playBtn && template.getId() != playingTemplateId) {
            this.playButton = null;
            this.playContainer = null;
            this.playTextView = null;
            this.playSeekBar = null;
            this.loadingBar = null;
        }

        // Only a row for the loaded template with a live player takes over the shared view
        // references, so later timer ticks and player callbacks write into this holder.
        if (template.getId() == playingTemplateId && player != null) {
            this.playButton = playBtn;
            this.playContainer = playContainer;
            this.playTextView = playTextView;
            this.playSeekBar = playSeekBar;
            this.loadingBar = loadingPB;

            if (!prepared) {
                // Still preparing: the spinner stays and the button stays hidden until onPrepared.
                playBtn.setVisibility(View.GONE);
                loadingPB.setVisibility(View.VISIBLE);
            } else {
                playContainer.setVisibility(View.VISIBLE);
                playContainer.requestLayout();
                // Max and progress both come from the player in milliseconds, so the bar and the
                // label stay in step with the real position.
                playSeekBar.setMax(player.getDuration());
                playSeekBar.setProgress(player.getCurrentPosition());
                playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                if (player.isPlaying()) {
                    playBtn.setSelected(true);
                    // Any running timer is cancelled before a new one is scheduled, so only one
                    // task ticks every 100 ms into the freshly bound views.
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
                                    if (player != null && XEditMusicSelectAdapter.this.playTextView != null && XEditMusicSelectAdapter.this.playSeekBar != null) {
                                        XEditMusicSelectAdapter.this.playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                                        XEditMusicSelectAdapter.this.playSeekBar.setProgress(player.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    }, new Date(System.currentTimeMillis()), 100);
                }
            }
        }

        // Touching the bar pauses playback, each user move seeks, and releasing resumes; changes
        // made through setProgress arrive with fromUser false and do not seek.
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                resume();
            }
        });

        holder.itemView.setTag(holder.itemView.getId(), template);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditMusicTemplate musicTemplate = (XEditMusicTemplate) v.getTag(v.getId());
                    // A tap on the loaded template toggles pause and resume; a tap on any other
                    // row starts a new preview.
                    if (musicTemplate.getId() == playingTemplateId) {
                        // A visible play button means preparation has finished, since play hides
                        // it until onPrepared; taps while the audio is still loading are ignored.
                        if (player != null && playButton != null && playButton.getVisibility() == View.VISIBLE) {
                            if (player.isPlaying()) {
                                pause();
                            } else {
                                resume();
                            }
                        }
                    } else {
                        // stop releases the old player and resets the old row before play claims
                        // the views of the tapped row, which are found from the item view itself.
                        stop();
                        ImageButton newPlayBtn = (ImageButton) v.findViewById(R.id.xedit_music_select_item_play_ib);
                        LinearLayout newPlayContainer = (LinearLayout) v.findViewById(R.id.xedit_music_select_item_duration_ll);
                        TextView newPlayTextView = (TextView) v.findViewById(R.id.xedit_music_select_item_current_time_tv);
                        SeekBar newPlaySeekBar = (SeekBar) v.findViewById(R.id.xedit_music_select_item_duration_sb);
                        ProgressBar newLoadingBar = (ProgressBar) v.findViewById(R.id.xedit_music_select_item_loading_pb);
                        play(musicTemplate, newPlayBtn, newPlayContainer, newPlayTextView, newPlaySeekBar, newLoadingBar);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void update(List<XEditMusicTemplate> list, boolean merge) {
        // Stopping first resets and releases the row references before the list is replaced, so no
        // old row keeps receiving progress updates.
        stop();
        super.update(list, merge);
    }

    private void play(XEditMusicTemplate template,
                      ImageButton playButton,
                      LinearLayout playContainer,
                      TextView playTextView, SeekBar playSeekBar,
                      ProgressBar loadingBar) {
        // The id and views are recorded before the player exists, so a rebind during preparation
        // already shows the spinner for this template.
        this.playingTemplateId = template.getId();
        this.playButton = playButton;
        this.playContainer = playContainer;
        this.playTextView = playTextView;
        this.playSeekBar = playSeekBar;
        this.loadingBar = loadingBar;
        this.playButton.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.VISIBLE);
        try {
            player = new MediaPlayer();
            // Downloaded templates play from getPlayPath through a file descriptor, and the stream
            // is closed in finally even if setDataSource throws; all others stream from
            // getPlayUrl.
            if (template.isDownloaded()) {
                FileInputStream inputStream = new FileInputStream(new File(template.getPlayPath()));
                try {
                    player.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }
            } else {
                player.setDataSource(template.getPlayUrl());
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
                    return true;
                }
            });
            // Runs once preparation finishes. It marks the player prepared and, if the row is
            // still attached, swaps the spinner for the selected play button and shows the
            // controls, with the bar's max set to the duration in milliseconds. It then starts
            // playback and a timer that ticks every 100 ms starting now.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (XEditMusicSelectAdapter.this.playButton != null) {
                        XEditMusicSelectAdapter.this.loadingBar.setVisibility(View.GONE);
                        XEditMusicSelectAdapter.this.playButton.setVisibility(View.VISIBLE);
                        XEditMusicSelectAdapter.this.playButton.setSelected(true);
                        XEditMusicSelectAdapter.this.playContainer.setVisibility(View.VISIBLE);
                        XEditMusicSelectAdapter.this.playContainer.requestLayout();
                        XEditMusicSelectAdapter.this.playSeekBar.setMax(mp.getDuration());
                    }
                    mp.start();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (player != null && XEditMusicSelectAdapter.this.playTextView != null && XEditMusicSelectAdapter.this.playSeekBar != null) {
                                        XEditMusicSelectAdapter.this.playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                                        XEditMusicSelectAdapter.this.playSeekBar.setProgress(player.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    }, new Date(System.currentTimeMillis()), 100);
                }
            });
            // At the end the player is rewound but kept, with prepared still true, so a later tap
            // on the row takes the resume branch and plays from the start. The timer stops, and
            // the row shows the rewound position.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (XEditMusicSelectAdapter.this.playButton != null && XEditMusicSelectAdapter.this.playTextView != null && XEditMusicSelectAdapter.this.playSeekBar != null) {
                        XEditMusicSelectAdapter.this.playButton.setSelected(false);
                        XEditMusicSelectAdapter.this.playTextView.setText(StringUtil.parseMMSSFromMilliseconds(mp.getCurrentPosition()));
                        XEditMusicSelectAdapter.this.playSeekBar.setProgress(mp.getCurrentPosition());
                    }
                }
            });
            // prepareAsync returns at once, and the outcome arrives through onPrepared or onError.
            // Any exception during setup lands in the catch, which calls stop to release the
            // player and reset the row before showing a toast.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            XEditToastHelper.getInstance().showError(context, "播放失败");
        }
    }

    /**
     * Pauses playback, stops the progress timer and unselects the button; each step checks for
     * null, so the call does nothing when no preview is loaded.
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
     * Restarts playback, selects the button and starts a fresh 100 ms timer; each tick does
     * nothing until the player and the label and seek bar are present.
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

    private void stop() {
        if (player != null) {
            // MediaPlayer.stop is only valid once the player is prepared, so a player still
            // preparing is released without it.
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
        // Each held view is restored to the idle look and then dropped, so later callbacks find
        // null and skip the row.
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
        // Zero marks that no template is loaded.
        playingTemplateId = 0;
    }

    /**
     * Receives the template whose use button was tapped.
     */
    public interface MusicSelectListener {
        void onUseClick(XEditMusicTemplate template);
    }

}
