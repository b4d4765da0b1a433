/*
 * Shows music categories as header rows, each followed by its music templates, in one
 * RecyclerView, and previews one template at a time through a single MediaPlayer. update()
 * flattens the categories and their template lists into one mixed list, and each element's type
 * picks its row layout. Tapping a template row calls stop() and then play(), which stores that
 * row's play button, time text, seek bar, container and loading bar in shared fields. The player
 * callbacks, the 100 ms timer, pause(), resume() and stop() drive the UI only through those
 * fields. onBindViewHolder moves the fields to whichever holder now shows the playing template, so
 * recycled rows keep working controls.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditCategory;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter over a flat list of Object: XEditCategory elements render as header rows (view type 1)
 * and XEditMusicTemplate elements as playable rows (view type 0).
 */
public class XEditMusicSelectWithHeaderAdapter extends RecyclerView.Adapter<XEditBaseRecyclerViewHolder>
{
    /**
     * Callbacks to the owner: onMoreClick comes from a header's "more" text and onUseClick from a
     * template row's use text.
     */
    public interface XEditMusicSelectWithHeaderListener
    {
        void onMoreClick(XEditCategory category);
        void onUseClick(XEditMusicTemplate template);
    }

    /**
     * Rows in display order, with each category placed directly before its own templates.
     */
    private List<Object> list = new ArrayList<>();

    private XEditMusicSelectWithHeaderListener listener;

    private Context context;

    /**
     * The one preview player, or null when nothing is loaded; play() creates it, and stop() or the
     * error listener releases it.
     */
    private MediaPlayer player;
    /**
     * Ticks every 100 ms to copy the player position into the bound time text and seek bar;
     * pause(), completion and stop() cancel it and set it to null.
     */
    private Timer timer;

    /**
     * Template whose preview is active; stop() resets it to 0, and bind and click handlers compare
     * row ids against it.
     */
    private long playingTemplateId;
    /**
     * False from play() until onPrepared, while the player cannot report its duration or position.
     */
    private boolean prepared;
    /**
     * These five fields point at the controls of the row that now shows playingTemplateId, or are
     * null when no visible row holds them; play() sets them and stop() resets and clears them.
     */
    private ImageButton playButton;
    private LinearLayout playContainer;
    private TextView playTextView;
    private SeekBar playSeekBar;
    private ProgressBar loadingBar;

    public XEditMusicSelectWithHeaderAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * stop() runs first, so any preview ends even when either argument is null and the method
     * returns with the list unchanged. Example: categories A (id 1) and B (id 2) with the map {1:
     * [t1, t2]} give [A, t1, t2, B]; B has no entry, so only its header appears.
     */
    public void update(List<XEditCategory> categoryList, HashMap<Long, List<XEditMusicTemplate>> idTemplateListMap)
    {
        stop();
        if (categoryList == null || idTemplateListMap == null)
        {
            return;
        }
        this.list.clear();
        for (XEditCategory category : categoryList)
        {
            this.list.add(category);
            List<XEditMusicTemplate> templateList = idTemplateListMap.get(category.getId());
            if (templateList != null)
            {
                this.list.addAll(templateList);
            }
        }
        // A full refresh, since the row structure can change in any way.
        notifyDataSetChanged();
    }

    public void setListener(XEditMusicSelectWithHeaderListener listener)
    {
        this.listener = listener;
    }

    /**
     * Public wrapper for stop(): releases the player and resets the row bound to playback.
     */
    public void stopPlayIfNeeded()
    {
        stop();
    }

    /**
     * Returns the adapter's own list object, so a caller's changes alter the rows without any
     * notify call.
     */
    public List<Object> getList()
    {
        return list;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // getItemViewType returns 1 for a category header; any other type gets the template row
        // layout.
        if (viewType == 1)
        {
            XEditBaseRecyclerViewHolder holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_music_category_item_layout, parent, viewType);
            return holder;
        }
        else
        {
            XEditBaseRecyclerViewHolder holder = new XEditBaseRecyclerViewHolder(R.layout.xedit_music_select_item_layout, parent, viewType);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position)
    {
        // The runtime class of the element decides which branch binds the row.
        Object item = list.get(position);
        if (item instanceof XEditCategory)
        {
            XEditCategory category = (XEditCategory) item;
            TextView nameTv = (TextView) holder.getView(R.id.xedit_music_category_item_name_tv);
            TextView moreTv = (TextView) holder.getView(R.id.xedit_music_category_item_more_tv);

            nameTv.setText(category.getName());
            // The category is stored in a tag keyed by the view's own id, so the one click
            // listener reads whatever category this recycled view was bound to last.
            moreTv.setTag(moreTv.getId(), category);
            moreTv.setOnClickListener(new OnSingleClickListener()
            {
                @Override
                public void onSingleClick(View v)
                {
                    try
                    {
                        // A thrown exception, such as a failed cast, is only printed and never
                        // reaches the click dispatcher.
                        XEditCategory category = (XEditCategory) v.getTag(v.getId());
                        if (listener != null)
                        {
                            listener.onMoreClick(category);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if (item instanceof XEditMusicTemplate)
        {
            XEditMusicTemplate val = (XEditMusicTemplate) item;
            ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_music_select_item_thumb_iv);
            TextView nameTv = (TextView) holder.getView(R.id.xedit_music_select_item_name_tv);
            ImageButton collectIb = (ImageButton) holder.getView(R.id.xedit_music_select_item_collect_ib);
            TextView useTv = (TextView) holder.getView(R.id.xedit_music_select_item_use_tv);
            ImageButton playIb = (ImageButton) holder.getView(R.id.xedit_music_select_item_play_ib);
            LinearLayout durationLl = (LinearLayout) holder.getView(R.id.xedit_music_select_item_duration_ll);
            TextView currentTimeTv = (TextView) holder.getView(R.id.xedit_music_select_item_current_time_tv);
            SeekBar durationSb = (SeekBar) holder.getView(R.id.xedit_music_select_item_duration_sb);
            ProgressBar loadingPb = (ProgressBar) holder.getView(R.id.xedit_music_select_item_loading_pb);

            // The local cover file is used when its path is set and the file exists; otherwise the
            // cover URL is loaded, with the default audio thumbnail as placeholder and error
            // image.
            File coverFile = null;
            if (val.getCoverPath() != null)
            {
                coverFile = new File(val.getCoverPath());
            }

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.mipmap.xedit_icon_audio_item_thumb)
                    .error(R.mipmap.xedit_icon_audio_item_thumb);
            Glide.with(context)
                    .load(coverFile != null && coverFile.exists() ? coverFile : val.getCoverUrl())
                    .apply(requestOptions)
                    .into(thumbIv);

            nameTv.setText(val.getName());
            collectIb.setSelected(val.isCollected());
            collectIb.setTag(collectIb.getId(), val);
            // Collect toggle: the template's current state picks the uncollect or collect call,
            // and the callback gets the template and the button through its params.
            collectIb.setOnClickListener(new OnSingleClickListener()
            {
                @Override
                public void onSingleClick(View v)
                {
                    try
                    {
                        XEditMusicTemplate val = (XEditMusicTemplate) v.getTag(v.getId());
                        if (val.isCollected())
                        {
                            XEditServiceManager.getInstance().
                                    getService().
                                    uncollectMusic(val.getId(), new XEditBaseApiCallBack<Void>(val, v)
                                    {
                                        @Override
                                        public void onSuccess(Void aVoid)
                                        {
                                            // The model flag is always updated, but the button
                                            // changes only if its tag still holds this template,
                                            // because the view may have been rebound to another
                                            // row before the reply arrives.
                                            XEditMusicTemplate template = (XEditMusicTemplate) params[0];
                                            ImageButton imageButton = (ImageButton) params[1];
                                            template.setCollected(false);
                                            if (imageButton.getTag(imageButton.getId()) == template)
                                            {
                                                imageButton.setSelected(false);
                                            }
                                        }

                                        @Override
                                        public void onFailure(XEditApiError error)
                                        {
                                            // On failure the model and button stay as they were;
                                            // an error toast is the only effect.
                                            XEditToastHelper.getInstance().showError(context, "取消收藏失败");
                                        }
                                    });
                        }
                        else
                        {
                            XEditServiceManager.getInstance().
                                    getService().
                                    collectMusic(val.getId(), new XEditBaseApiCallBack<Void>(val, v)
                                    {
                                        @Override
                                        public void onSuccess(Void aVoid)
                                        {
                                            XEditMusicTemplate template = (XEditMusicTemplate) params[0];
                                            ImageButton imageButton = (ImageButton) params[1];
                                            // Same check as the uncollect reply: the model always
                                            // flips, and the button changes only while it is still
                                            // bound to this template.
                                            template.setCollected(true);
                                            if (imageButton.getTag(imageButton.getId()) == template)
                                            {
                                                imageButton.setSelected(true);
                                            }
                                        }

                                        @Override
                                        public void onFailure(XEditApiError error)
                                        {
                                            XEditToastHelper.getInstance().showError(context, "收藏失败");
                                        }
                                    });
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            useTv.setTag(useTv.getId(), val);
            useTv.setOnClickListener(new OnSingleClickListener()
            {
                @Override
                public void onSingleClick(View v)
                {
                    try
                    {
                        if (listener != null)
                        {
                            // The template comes from the tag, so a recycled view reports the row
                            // it now shows.
                            XEditMusicTemplate template = (XEditMusicTemplate) v.getTag(v.getId());
                            listener.onUseClick(template);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Reset to the idle state first, or the loading state while the playing template is
            // still preparing, since this holder may be recycled from the row that was playing.
            boolean loading = val.getId() == playingTemplateId && player != null && !prepared;
            playIb.setVisibility(loading ? View.GONE : View.VISIBLE);
            playIb.setSelected(false);
            durationLl.setVisibility(View.GONE);
            currentTimeTv.setText("00:00");
            durationSb.setProgress(0);
            loadingPb.setVisibility(loading ? View.VISIBLE : View.GONE);
            // The duration row's visibility may have changed, so the row is measured again.
            holder.itemView.requestLayout();

            // A holder that owned the controls but now shows another template lets them go.
            if (playButton == playIb && val.getId() != playingTemplateId)
            {
                // Example: a holder showed template 5 while it played and is now bound to template
                // 8; clearing the fields stops the timer and player callbacks from writing into
                // this row.
                playButton = null;
                playContainer = null;
                playTextView = null;
                playSeekBar = null;
                loadingBar = null;
            }

            // A recycled row showing the playing template takes over the playback controls
            if (val.getId() == playingTemplateId && player != null)
            {
                // From here on, the timer ticks and the completion and prepared callbacks update
                // this row instead of the one that started playback.
                playButton = playIb;
                playContainer = durationLl;
                playTextView = currentTimeTv;
                playSeekBar = durationSb;
                loadingBar = loadingPb;
            }

            // Duration and position can be read only after preparation, so this replaces the reset
            // 00:00 state with the live position. A paused preview shows its position, with the
            // button unselected and no timer.
            if (val.getId() == playingTemplateId && player != null && prepared)
            {
                playContainer.setVisibility(View.VISIBLE);
                playContainer.requestLayout();
                playSeekBar.setMax(player.getDuration());
                playSeekBar.setProgress(player.getCurrentPosition());
                playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));

                // The old timer is cancelled before a new one is made, so only one timer updates
                // the newly bound views.
                if (player.isPlaying())
                {
                    playButton.setSelected(true);
                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (player != null && playTextView != null && playSeekBar != null)
                                    {
                                        playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                                        playSeekBar.setProgress(player.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    }, new Date(System.currentTimeMillis()), 100);
                }
            }

            // Seek bar max is the duration in milliseconds, so a user drag seeks the shared player
            // to that many milliseconds. Touch start pauses playback and touch end resumes it,
            // which also restarts the timer.
            durationSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    if (fromUser && player != null)
                    {
                        player.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    pause();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    resume();
                }
            });

            holder.itemView.setTag(holder.itemView.getId(), val);
            holder.itemView.setOnClickListener(new OnSingleClickListener()
            {
                @Override
                public void onSingleClick(View v)
                {
                    try
                    {
                        XEditMusicTemplate val = (XEditMusicTemplate) v.getTag(v.getId());
                        // On the playing row a tap toggles pause and resume, but only while the
                        // play button is visible; during loading the button is GONE, so taps do
                        // nothing.
                        if (val.getId() == playingTemplateId)
                        {
                            if (player != null && playButton != null && playButton.getVisibility() == View.VISIBLE)
                            {
                                if (player.isPlaying())
                                {
                                    pause();
                                }
                                else
                                {
                                    resume();
                                }
                            }
                        }
                        else
                        {
                            // On any other row, stop() resets the old row and player, then this
                            // row's controls are found under the tapped view and handed to play().
                            stop();
                            ImageButton playIb = v.findViewById(R.id.xedit_music_select_item_play_ib);
                            LinearLayout durationLl = v.findViewById(R.id.xedit_music_select_item_duration_ll);
                            TextView currentTimeTv = v.findViewById(R.id.xedit_music_select_item_current_time_tv);
                            SeekBar durationSb = v.findViewById(R.id.xedit_music_select_item_duration_sb);
                            ProgressBar loadingPb = v.findViewById(R.id.xedit_music_select_item_loading_pb);
                            play(val, playIb, durationLl, currentTimeTv, durationSb, loadingPb);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Must agree with onCreateViewHolder: 1 gives a header, 0 gives a template row.
        return list.get(position) instanceof XEditCategory ? 1 : 0;
    }

    /**
     * Records the template, marks the player unprepared, binds the row's controls, and shows the
     * loading bar in place of the play button. prepareAsync returns at once and playback starts in
     * onPrepared. An exception during setup resets everything through stop() and shows an error
     * toast.
     */
    private void play(XEditMusicTemplate template, ImageButton playButton, LinearLayout playContainer, TextView playTextView, SeekBar playSeekBar, ProgressBar loadingBar)
    {
        playingTemplateId = template.getId();
        prepared = false;

        this.playButton = playButton;
        this.playContainer = playContainer;
        this.playTextView = playTextView;
        this.playSeekBar = playSeekBar;
        this.loadingBar = loadingBar;

        this.playButton.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.VISIBLE);

        try
        {
            player = new MediaPlayer();
            // A downloaded template plays from its local path through a file descriptor; otherwise
            // the player streams from the play URL.
            if (template.isDownloaded())
            {
                FileInputStream fis = new FileInputStream(new File(template.getPlayPath()));
                try
                {
                    player.setDataSource(fis.getFD());
                }
                finally
                {
                    // The stream is closed after setDataSource in finally, including when
                    // setDataSource throws.
                    fis.close();
                }
            }
            else
            {
                player.setDataSource(template.getPlayUrl());
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    // The failed player is released here, then the row and playback state reset.
                    mp.release();
                    player = null;
                    stop();
                    XEditToastHelper.getInstance().showError(context, "播放失败");
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // prepared is set before any UI work, so later binds of this row show real
                    // progress. If the row was recycled away and the fields are null, the UI step
                    // is skipped, but playback still starts.
                    prepared = true;
                    if (XEditMusicSelectWithHeaderAdapter.this.playButton != null)
                    {
                        XEditMusicSelectWithHeaderAdapter.this.loadingBar.setVisibility(View.GONE);
                        XEditMusicSelectWithHeaderAdapter.this.playButton.setVisibility(View.VISIBLE);
                        XEditMusicSelectWithHeaderAdapter.this.playButton.setSelected(true);
                        XEditMusicSelectWithHeaderAdapter.this.playContainer.setVisibility(View.VISIBLE);
                        XEditMusicSelectWithHeaderAdapter.this.playContainer.requestLayout();
                        // Max is the duration in milliseconds, so seek bar progress equals the
                        // play position in milliseconds.
                        XEditMusicSelectWithHeaderAdapter.this.playSeekBar.setMax(mp.getDuration());
                    }
                    mp.start();
                    // The timer runs on its own thread, so each tick posts to the main thread
                    // before touching views; the null checks cover fields cleared between ticks.
                    timer = new Timer();
                    timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (player != null
                                            && XEditMusicSelectWithHeaderAdapter.this.playTextView != null
                                            && XEditMusicSelectWithHeaderAdapter.this.playSeekBar != null)
                                    {
                                        XEditMusicSelectWithHeaderAdapter.this.playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                                        XEditMusicSelectWithHeaderAdapter.this.playSeekBar.setProgress(player.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    }, new Date(System.currentTimeMillis()), 100);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // On completion the player rewinds to 0 and stays prepared, with the timer
                    // stopped and the row showing 00:00, so a later tap resumes from the start.
                    mp.seekTo(0);
                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                    if (XEditMusicSelectWithHeaderAdapter.this.playButton != null
                            && XEditMusicSelectWithHeaderAdapter.this.playTextView != null
                            && XEditMusicSelectWithHeaderAdapter.this.playSeekBar != null)
                    {
                        XEditMusicSelectWithHeaderAdapter.this.playButton.setSelected(false);
                        XEditMusicSelectWithHeaderAdapter.this.playTextView.setText(StringUtil.parseMMSSFromMilliseconds(mp.getCurrentPosition()));
                        XEditMusicSelectWithHeaderAdapter.this.playSeekBar.setProgress(mp.getCurrentPosition());
                    }
                }
            });
            player.prepareAsync();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            stop();
            XEditToastHelper.getInstance().showError(context, "播放失败");
        }
    }

    /**
     * Keeps the player and the bound row; only playback, the timer and the selected look of the
     * button stop.
     */
    private void pause()
    {
        if (player != null)
        {
            player.pause();
        }
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (playButton != null)
        {
            playButton.setSelected(false);
        }
    }

    /**
     * Starts the player, marks the button selected and starts a new 100 ms timer that updates
     * through the shared fields.
     */
    private void resume()
    {
        if (player != null)
        {
            player.start();
        }
        if (playButton != null)
        {
            playButton.setSelected(true);
        }
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (player != null && playTextView != null && playSeekBar != null)
                        {
                            playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                            playSeekBar.setProgress(player.getCurrentPosition());
                        }
                    }
                });
            }
        }, new Date(System.currentTimeMillis()), 100);
    }

    /**
     * Each step checks for null, so a call with nothing playing only sets playingTemplateId back
     * to 0. The views are reset to their idle look before their references are dropped.
     */
    private void stop()
    {
        if (player != null)
        {
            // stop() throws while the player is idle or still preparing.
            if (prepared)
            {
                player.stop();
            }
            // Release frees the player's resources in both the prepared and unprepared cases.
            player.release();
            player = null;
        }

        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (playButton != null)
        {
            // Shown again because play() hid it during loading.
            playButton.setVisibility(View.VISIBLE);
            playButton.setSelected(false);
            playButton = null;
        }

        if (playContainer != null)
        {
            playContainer.setVisibility(View.GONE);
            playContainer.requestLayout();
            playContainer = null;
        }

        if (playTextView != null)
        {
            playTextView.setText("00:00");
            playTextView = null;
        }

        if (playSeekBar != null)
        {
            playSeekBar.setProgress(0);
            playSeekBar = null;
        }

        if (loadingBar != null)
        {
            loadingBar.setVisibility(View.GONE);
            loadingBar = null;
        }

        // 0 marks that nothing is playing, so no row's id matches in bind or click handling.
        playingTemplateId = 0;
    }
}
