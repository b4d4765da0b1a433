/*
 * Lists audio records in a RecyclerView in one of two modes: a manage mode where tapping a row
 * toggles it in a selection list, and a normal mode where each row shows uploaded-section tags, an
 * edit action, an options dialog and inline playback. A single MediaPlayer and a single Timer are
 * shared by all rows; play() stores the tapped row's views in fields, a 100 ms timer posts
 * progress updates to the main thread, and stop() releases the player and puts those views back to
 * idle. Switching mode, replacing the data and starting a different record all call stop() first,
 * so at most one record plays at a time. Rebinding the row whose id matches playingRecordId while
 * a player exists points the shared view fields at the freshly bound views. Rename and delete go
 * through dialogs and the record manager; only on success is the list changed and the host told.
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
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.GlideRoundTransformation;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditMediaSection;
import com.ds.xedit.ui.dialog.XEditAudioRecordEditDialog;
import com.ds.xedit.ui.dialog.XEditBaseDeleteWarningDialog;
import com.ds.xedit.ui.dialog.XEditBaseRenameDialog;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditAudioRecordManager;
import com.ds.xedit.utils.XEditMediaSectionManager;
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

public class XEditAudioRecordSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditAudioRecord> {
    /**
     * Used to build dialogs, toasts, Glide requests, tag views and dp conversions.
     */
    private Context context;

    /**
     * Optional host callback; every use checks it for null, so without one the notifications are
     * just skipped.
     */
    private OnEventListener onEventListener;

    /**
     * Decides the view type of every row at once: true gives type 0 (manage layout), false gives
     * type 1 (normal layout).
     */
    private boolean isManageState = false;

    /**
     * Set by selectAll() or by a tap that makes the selected count equal the list size; cleared by
     * clearSelectAll() or by any deselecting tap.
     */
    private boolean isSelectAll = false;
    /**
     * Holds the record objects themselves; membership is tested with contains and remove, so
     * matching follows the record's equals.
     */
    private List<XEditAudioRecord> selectedAudios = new ArrayList<>();

    /**
     * 7 dp in pixels; each upload tag is a square twice this size, and the same radius rounds the
     * cover image.
     */
    private int uploadedTagRadius;

    // 播放音频相关
    private String playingRecordId; // 用于播放控制
    /**
     * These view fields all point at the currently playing row; they are set together by play() or
     * by the rebinding branch and cleared together by stop(), so they are null when nothing plays.
     */
    private ImageButton playButton; // 播放按钮
    private LinearLayout editContainer; // 编辑部分的容器
    private LinearLayout playContainer; // 播放部分的容器
    private TextView playTextView; // 播放中的时间
    private SeekBar playSeekBar; // 播放中的进度控制条
    private ProgressBar loadingBar; // 加载中
    /**
     * Null whenever nothing is loaded; both stop() and the prepare-failure path release it and
     * reset it to null.
     */
    private MediaPlayer player; // 播放器
    /**
     * Fires every 100 ms while playing; pause(), stop() and completion cancel it and set it to
     * null.
     */
    private Timer timer; // 定时器

    /**
     * Minute precision on a 24-hour clock; used only while binding rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public XEditAudioRecordSelectAdapter(Context context) {
        this.context = context;
        // The tag radius is converted once here rather than on every bind.
        this.uploadedTagRadius = PixelUtil.dp2px(context, 7);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void stopPlayIfNeeded() {
        // Public entry to stop(); every step in stop() is null-guarded, so calling it when nothing
        // plays only clears playingRecordId.
        stop();
    }

    public void setManageState(boolean manageState) {
        // Playback is stopped first because the cached row views belong to the normal layout,
        // which the mode switch replaces.
        stop();

        isManageState = manageState;
        // Leaving manage mode clears the selection and refreshes every row through
        // clearSelectAll(); entering it does not notify here, so rows keep their current layout
        // until the adapter is refreshed.
        if (!isManageState) {
            clearSelectAll();
        }
    }

    public boolean isManageState() {
        return isManageState;
    }

    public void selectAll() {
        isSelectAll = true;
        // Copies the current list into the selection; records added to the list later are not
        // selected.
        selectedAudios.clear();
        selectedAudios.addAll(list);
        notifyDataSetChanged();
    }

    public void clearSelectAll() {
        isSelectAll = false;
        selectedAudios.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public List<XEditAudioRecord> getSelectedAudios() {
        // Returns the live internal list, not a copy, so changes made by the caller affect which
        // rows show as checked.
        return selectedAudios;
    }

    @Override
    public void update(List<XEditAudioRecord> audioRecords, boolean isReset) {
        // Playback stops before the base class receives the new records, so the player and cached
        // row views never outlive the data they were bound to.
        stop();

        super.update(audioRecords, isReset);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type taken from the mode, so the whole list changes layout
        // together.
        if (isManageState) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_audio_record_list_item_manage_layout, parent, viewType);
        } else {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_audio_record_list_item_layout, parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        // Each bind fills a possibly recycled holder, so every view state, including the play
        // controls, is reset here before the playing row is restored.
        XEditAudioRecord audioRecord = list.get(position);

        String const_time;
        String const_cut;
        // Picks the time label and cut-button text by source; for example a RECORD item gets the
        // recorded-time prefix plus the formatted date and the start-cutting label, while an
        // unknown source shows only the date.
        switch (audioRecord.getSource()) {
            case GENERATE:
                const_time = "生成时间 " + dateFormat.format(audioRecord.getDate());
                const_cut = "再次剪辑";
                break;
            case RECORD:
                const_time = "录制时间 " + dateFormat.format(audioRecord.getDate());
                const_cut = "开始剪辑";
                break;
            default:
                const_time = dateFormat.format(audioRecord.getDate());
                const_cut = "剪辑";
                break;
        }

        if (isManageState) {
            TextView audioRecordNameTv = holder.getView(R.id.xedit_audio_record_list_item_manage_name_tv);
            TextView audioRecordTimeTv = holder.getView(R.id.xedit_audio_record_list_item_manage_time_tv);
            TextView audioRecordDurationTv = holder.getView(R.id.xedit_audio_record_list_item_manage_duration_tv);
            RadioButton audioRecordSelectedSb = holder.getView(R.id.xedit_audio_record_list_item_manage_selected_sb);

            audioRecordNameTv.setText(audioRecord.getName());
            audioRecordTimeTv.setText(const_time);
            audioRecordDurationTv.setText(StringUtil.parseHHMMSSFromMilliseconds(audioRecord.getDuration()));
            // The radio state comes only from selectedAudios, so a recycled row never keeps
            // another record's check mark.
            audioRecordSelectedSb.setChecked(selectedAudios.contains(audioRecord));

            // The record is kept as a tag keyed by the view's own id, and the click handler reads
            // it back from the view.
            holder.itemView.setTag(holder.itemView.getId(), audioRecord);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        // Mode is checked again because a tap can arrive after the mode changed
                        // but before the row was rebound.
                        if (isManageState) {
                            XEditAudioRecord audioRecord = (XEditAudioRecord) v.getTag(v.getId());

                            if (onEventListener != null) {
                                // The host can veto a toggle by returning false; then neither the
                                // selection nor the row changes.
                                boolean result = onEventListener.onAudioRecordCanManageSelect(audioRecord);
                                if (!result) {
                                    return;
                                }
                            }

                            // Removing always clears isSelectAll; adding sets it only when the
                            // counts match, e.g. 3 of 4 selected plus this one gives 4 == 4, so it
                            // becomes true.
                            if (selectedAudios.contains(audioRecord)) {
                                selectedAudios.remove(audioRecord);
                                isSelectAll = false;
                            } else {
                                selectedAudios.add(audioRecord);
                                if (selectedAudios.size() == list.size()) {
                                    isSelectAll = true;
                                }
                            }

                            // Only the tapped row is redrawn; indexOf gives -1 when the record is
                            // no longer in the list, and then nothing is notified.
                            int position = list.indexOf(audioRecord);
                            if (position < 0 || position >= list.size()) {
                                // do nothing
                            } else {
                                notifyItemChanged(position);
                            }

                            if (onEventListener != null) {
                                // Sent after the selection has changed, so the host sees the
                                // updated list and flag.
                                onEventListener.onAudioRecordManageClicked();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            TextView audioRecordNameTv = holder.getView(R.id.xedit_audio_record_list_item_name_tv);
            TextView audioRecordDurationTv = holder.getView(R.id.xedit_audio_record_list_item_duration_tv);
            TextView audioRecordTimeTv = holder.getView(R.id.xedit_audio_record_list_item_time_tv);

            LinearLayout uploadedContainer = holder.getView(R.id.xedit_audio_record_list_item_uploaded_container);
            LinearLayout uploadedTagContainer = holder.getView(R.id.xedit_audio_record_list_item_uploaded_tag_container);
            TextView cutTextView = holder.getView(R.id.xedit_audio_record_list_item_edit_tv);
            ImageView editIv = holder.getView(R.id.xedit_audio_record_list_item_edit_iv);

            ImageButton audioRecordPlayButton = holder.getView(R.id.xedit_audio_record_list_item_play_ib);
            LinearLayout audioRecordEditContainer = holder.getView(R.id.xedit_audio_record_list_item_edit_container);
            LinearLayout audioRecordPlayContainer = holder.getView(R.id.xedit_audio_record_list_item_play_container);
            TextView audioRecordPlayingTimeTv = holder.getView(R.id.xedit_audio_record_list_item_play_current_time_tv);
            SeekBar audioRecordSeekBar = holder.getView(R.id.xedit_audio_record_list_item_play_sb);
            TextView audioRecordPlayTotalTimeTv = holder.getView(R.id.xedit_audio_record_list_item_play_total_time_tv);
            ProgressBar audioRecordPlayLoadingPb = holder.getView(R.id.xedit_audio_record_list_item_loading_pb);

            audioRecordNameTv.setText(audioRecord.getName());
            audioRecordDurationTv.setText(StringUtil.parseHHMMSSFromMilliseconds(audioRecord.getDuration()));
            // The total time shown in the player bar reuses the already formatted duration text.
            audioRecordPlayTotalTimeTv.setText(audioRecordDurationTv.getText());
            audioRecordTimeTv.setText(const_time);

            List<XEditMediaSection> mediaSections = XEditMediaSectionManager.getInstance().getProgramMediaSections(XEditMediaSection.Type.ALL);
            List<XEditMediaSection> sections = new ArrayList<>();

            // Each uploaded section id is matched by a linear scan over all program sections; ids
            // with no match are dropped, so fewer tags than ids may appear.
            for (long id : audioRecord.getUploadedSectionIds()) {
                for (XEditMediaSection mediaSection : mediaSections) {
                    if (mediaSection.getId() == id) {
                        sections.add(mediaSection);
                        break;
                    }
                }
            }

            if (sections.size() > 0) {
                uploadedContainer.setVisibility(View.VISIBLE);


                // Old tags are removed because a recycled holder may still hold another record's
                // tags.
                uploadedTagContainer.removeAllViews();
                for (XEditMediaSection mediaSection : sections) {
                    ImageView uploadedTag = createUploadedTagView(mediaSection);
                    // Each tag is a square of side 2 × radius with an 8 dp right margin; with the
                    // 7 dp radius that is a 14 dp square.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(uploadedTagRadius * 2, uploadedTagRadius * 2);
                    params.rightMargin = PixelUtil.dp2px(context, 8);
                    uploadedTagContainer.addView(uploadedTag, params);
                }
            } else {
                uploadedContainer.setVisibility(View.GONE);

                uploadedTagContainer.removeAllViews();
            }

            cutTextView.setText(const_cut);
            // The record travels as a tag read back at click time, the same pattern as in the
            // manage branch.
            cutTextView.setTag(cutTextView.getId(), audioRecord);
            cutTextView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        XEditAudioRecord audioRecord = (XEditAudioRecord) v.getTag(v.getId());

                        if (onEventListener != null) {
                            onEventListener.onAudioRecordEditClicked(audioRecord);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Play controls are reset to their idle state here; the block below switches the
            // playing row back to its playing state.
            audioRecordPlayButton.setVisibility(View.VISIBLE);
            audioRecordPlayButton.setSelected(false);

            // A missing file only swaps the button background; the click handler still runs and
            // shows a toast instead of playing.
            File file = new File(audioRecord.getResourcePath());
            if (file.exists()) {
                audioRecordPlayButton.setBackgroundResource(R.drawable.xedit_audio_record_list_item_play_selector);
            } else {
                audioRecordPlayButton.setBackgroundResource(R.mipmap.xedit_icon_audio_record_list_item_missing);
            }

            audioRecordEditContainer.setVisibility(View.VISIBLE);
            audioRecordPlayContainer.setVisibility(View.GONE);

            audioRecordPlayingTimeTv.setText("00:00");
            audioRecordSeekBar.setProgress(0);
            audioRecordPlayLoadingPb.setVisibility(View.GONE);

            holder.itemView.requestLayout(); // 让View重新处理布局约束

            // 播放音频
            audioRecordPlayButton.setTag(audioRecordPlayButton.getId(), holder);
            audioRecordPlayButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        XEditBaseRecyclerViewHolder viewHolder = (XEditBaseRecyclerViewHolder) v.getTag(v.getId());
                        XEditAudioRecord audioRecord = list.get(viewHolder.getAdapterPosition());

                        File file = new File(audioRecord.getResourcePath());

                        if (file.exists()) {
                            // Tapping the record that is already playing toggles pause and resume,
                            // but only while the button is visible; play() hides it until
                            // onPrepared, so taps during loading are ignored.
                            if (audioRecord.getId().equals(playingRecordId)) {
                                if (player != null && playButton != null && playButton.getVisibility() == View.VISIBLE) {
                                    if (player.isPlaying()) {
                                        pause();
                                    } else {
                                        resume();
                                    }
                                }
                            } else {
                                // A different record first stops the current one, releasing its
                                // player and returning its row to idle.
                                stop();

                                // Views are fetched again from the tagged holder so play() gets
                                // this row's current views.
                                ImageButton audioRecordPlayButton = viewHolder.getView(R.id.xedit_audio_record_list_item_play_ib);
                                LinearLayout audioRecordEditContainer = viewHolder.getView(R.id.xedit_audio_record_list_item_edit_container);
                                LinearLayout audioRecordPlayContainer = viewHolder.getView(R.id.xedit_audio_record_list_item_play_container);
                                TextView audioRecordPlayingTimeTv = viewHolder.getView(R.id.xedit_audio_record_list_item_play_current_time_tv);
                                SeekBar audioRecordSeekBar = viewHolder.getView(R.id.xedit_audio_record_list_item_play_sb);
                                ProgressBar audioRecordLoadingPb = viewHolder.getView(R.id.xedit_audio_record_list_item_loading_pb);

                                play(audioRecord, audioRecordPlayButton, audioRecordEditContainer, audioRecordPlayContainer, audioRecordPlayingTimeTv, audioRecordSeekBar, audioRecordLoadingPb);
                            }
                        } else {
                            XEditToastHelper.getInstance().showText(context, "文件被删除或更改路径");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // After a refresh or scroll the playing record may be bound to a different holder, so
            // the shared fields are pointed at these views and the playing layout is shown again.
            if (audioRecord.getId().equals(playingRecordId) && player != null) {
                // 重新刷新的时候，复原播放状态
                playButton = audioRecordPlayButton;
                editContainer = audioRecordEditContainer;
                playContainer = audioRecordPlayContainer;
                playTextView = audioRecordPlayingTimeTv;
                playSeekBar = audioRecordSeekBar;
                loadingBar = audioRecordPlayLoadingPb;

                editContainer.setVisibility(View.GONE);
                editContainer.requestLayout();
                playContainer.setVisibility(View.VISIBLE);
                playContainer.requestLayout();

                // Max and progress are both in milliseconds of the player's timeline, so the timer
                // can write getCurrentPosition() straight in.
                playSeekBar.setMax(player.getDuration());
                playSeekBar.setProgress(player.getCurrentPosition());
                playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));

                // Only a playing player restarts the timer; a paused one shows its position once
                // and stays frozen.
                if (player.isPlaying()) {
                    playButton.setSelected(true);

                    // The previous timer is cancelled before a new one replaces it, so only one
                    // task updates the views.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    timer = new Timer();
                    // The task starts now and repeats every 100 ms on the Timer's own thread, so
                    // the view updates are posted to the main thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fields are checked again on the main thread because
                                    // stop() may clear them between scheduling and running.
                                    if (player != null && playTextView != null && playSeekBar != null) {
                                        playTextView.setText(StringUtil.parseMMSSFromMilliseconds(player.getCurrentPosition()));
                                        playSeekBar.setProgress(player.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    }, new Date(System.currentTimeMillis()), 100);
                }
            }

            audioRecordSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek; the timer's own setProgress calls arrive with
                    // fromUser false and do not feed back into the player.
                    if (fromUser && player != null) {
                        player.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Pausing during a drag also cancels the timer, so the thumb is not moved
                    // under the finger; letting go resumes and starts a new timer.
                    pause();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    resume();
                }
            });

            editIv.setTag(editIv.getId(), audioRecord);
            editIv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        XEditAudioRecord tag = (XEditAudioRecord) v.getTag(v.getId());
                        // Opens the options dialog for the record stored on the edit icon.
                        editAudioRecord(tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private ImageView createUploadedTagView(XEditMediaSection mediaSection) {
        // Builds one round upload tag: a shaped background with the section cover loaded by Glide,
        // cropped and rounded with the same radius used for the view size.
        ImageView image = new ImageView(context);

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundResource(R.drawable.xedit_program_uploaded_tag_background_shape);

        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransformation(ImageView.ScaleType.CENTER_CROP, uploadedTagRadius))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // The image is loaded asynchronously into the view, which is returned at once and filled
        // in once the load finishes.
        Glide.with(context)
                .load(mediaSection.getCoverUrl())
                .apply(options)
                .into(image);

        return image;
    }

    /**
     * 展示管理音频弹窗
     */
    private void editAudioRecord(XEditAudioRecord audioRecord) {
        // Wires the options dialog: upload is forwarded to the host, while rename and delete open
        // their own dialogs and update the list here.
        XEditAudioRecordEditDialog audioRecordEditDialog = new XEditAudioRecordEditDialog(context, audioRecord);
        audioRecordEditDialog.setOnEventListener(new XEditAudioRecordEditDialog.OnEventListener() {
            @Override
            public void onUploadClick(XEditAudioRecord audioRecord, XEditMediaSection mediaSection) {
                if (onEventListener != null) {
                    onEventListener.onAudioRecordUploadClicked(audioRecord, mediaSection);
                }
            }

            @Override
            public void onRenameClick(XEditAudioRecord audioRecord) {
                // The rename dialog starts from the current name and returns both new and old
                // names.
                XEditBaseRenameDialog dialog = new XEditBaseRenameDialog(context, XEditBaseRenameDialog.Type.AUDIO, audioRecord.getName());
                dialog.setOnEventListener(new XEditBaseRenameDialog.OnEventListenerWithParams(audioRecord) {
                    @Override
                    public void onRenameClick(String newName, String oldName) {
                        // The record comes through the listener's params rather than from the
                        // enclosing method.
                        XEditAudioRecord audioRecord = (XEditAudioRecord) params[0];

                        // The name is set before saving; if saving fails the old name is put back,
                        // so the shown name and the record stay the same.
                        audioRecord.setName(newName);
                        if (XEditAudioRecordManager.saveAudioRecord(audioRecord)) {
                            int position = list.indexOf(audioRecord);
                            if (position < 0 || position >= list.size()) {
                                // do nothing
                            } else {
                                notifyItemChanged(position);
                            }
                        } else {
                            audioRecord.setName(oldName);
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onDeleteClick(XEditAudioRecord audioRecord) {
                XEditBaseDeleteWarningDialog dialog = new XEditBaseDeleteWarningDialog(context, XEditBaseDeleteWarningDialog.Type.AUDIO_RECORD);
                dialog.setOnItemClickListener(new XEditBaseDeleteWarningDialog.OnItemClickListenerWithParams(audioRecord) {
                    @Override
                    public void onSureClicked() {
                        // The manager takes a list, so the single record is wrapped in a
                        // one-element list.
                        List<XEditAudioRecord> audioRecords = new ArrayList<>();
                        audioRecords.add((XEditAudioRecord) params[0]);

                        // The row is removed only after the manager reports success; on failure a
                        // toast is shown and the list is unchanged.
                        if (XEditAudioRecordManager.deleteAudioRecords(audioRecords)) {
                            int position = list.indexOf(audioRecords.get(0));
                            if (position < 0 || position >= list.size()) {
                                // do nothing
                            } else {
                                // The data is removed before the notify calls; e.g. with 5 items,
                                // removing position 1 leaves 4, so rows 1 to 3 are refreshed as
                                // range (1, 3).
                                list.remove(position);

                                // 先刷新元素被移除后的布局
                                notifyItemRemoved(position);

                                // 再刷新该元素下面需要往上移动的元素
                                notifyItemRangeChanged(position, list.size() - position);

                                if (onEventListener != null) {
                                    // The host is told only when a row was actually removed from
                                    // this list.
                                    onEventListener.onAudioRecordDeleted();
                                }
                            }
                        } else {
                            XEditToastHelper.getInstance().showError(context, "删除录音失败");
                        }
                    }
                });
                dialog.show();
            }
        });
        audioRecordEditDialog.show();
    }

    /**
     * Loads and starts one record: caches the row's views, shows the loading bar, prepares the
     * player synchronously, and in onPrepared switches the row to the playing layout, starts
     * playback and begins the 100 ms updates.
     */
    private void play(XEditAudioRecord audioRecord,
                      ImageButton audioRecordPlayButton,
                      LinearLayout audioRecordEditContainer,
                      LinearLayout audioRecordPlayContainer,
                      TextView audioRecordPlayingTimeTv,
                      SeekBar audioRecordSeekBar,
                      ProgressBar audioRecordLoadingPb) {
        // The fields are set before anything can fail, so stop() in the failure path can restore
        // exactly this row.
        playingRecordId = audioRecord.getId();
        playButton = audioRecordPlayButton;
        editContainer = audioRecordEditContainer;
        playContainer = audioRecordPlayContainer;
        playTextView = audioRecordPlayingTimeTv;
        playSeekBar = audioRecordSeekBar;
        loadingBar = audioRecordLoadingPb;

        // The button is hidden while loading, which also makes the same-record toggle ignore taps
        // until onPrepared shows it.
        playButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        try {
            player = new MediaPlayer();
            // The stream is closed as soon as setDataSource returns.
            try (FileInputStream fis = new FileInputStream(new File(audioRecord.getResourcePath()))) {
                player.setDataSource(fis.getFD());
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    loadingBar.setVisibility(View.GONE);

                    playButton.setVisibility(View.VISIBLE);
                    playButton.setSelected(true);

                    editContainer.setVisibility(View.GONE);
                    editContainer.requestLayout();
                    playContainer.setVisibility(View.VISIBLE);
                    playContainer.requestLayout();

                    // The seek bar range is the full duration in milliseconds, so progress matches
                    // getCurrentPosition().
                    playSeekBar.setMax(mp.getDuration());

                    mp.start();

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
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion ends the updates and then calls stop(), which returns the row to
                    // idle with 00:00 and zero progress.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    stop(); // 回收资源
                }
            });
            // prepare() runs synchronously on the calling thread; any exception from setting up or
            // preparing goes to the catch below.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();

            // Releases a partly set-up player and restores the row before showing the error.
            // The player never got prepared, so it is released here rather than stopped.
            if (player != null) {
                player.release();
                player = null;
            }
            // stop() then resets the views cached at the start of this method and clears
            // playingRecordId.
            stop(); // 回收资源

            XEditToastHelper.getInstance().showError(context, "播放失败");
        }
    }


    private void pause() {
        // Pausing cancels the timer, so the shown time and progress stay at the paused position.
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

    private void resume() {
        // Resuming always schedules a new 100 ms timer and marks the button as playing.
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
     * 停止播放并回收资源
     */
    private void stop() {
        // Order matters: the player is released and the timer cancelled before the views are
        // reset, so no pending update overwrites the reset; since player is then null, rebinding
        // no longer restores a playing state.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (playButton != null) {
            // The button is made visible again because play() hides it while loading.
            playButton.setVisibility(View.VISIBLE);
            playButton.setSelected(false);
            playButton = null;
        }

        if (editContainer != null) {
            editContainer.setVisibility(View.VISIBLE);
            editContainer.requestLayout();
            editContainer = null;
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

        // Cleared so the next tap on any record, including the last one, counts as a new record
        // and goes through play().
        playingRecordId = "";
    }

    /**
     * Host callbacks: a select veto in manage mode, a notice after each accepted toggle, the
     * cut-button click, the dialog's upload choice, and a notice after a successful delete.
     */
    public interface OnEventListener {
        /**
         * Returning false stops the tapped record from being selected or deselected.
         */
        boolean onAudioRecordCanManageSelect(XEditAudioRecord audioRecord);

        /**
         * Called after each accepted toggle, once the selection and isSelectAll are updated.
         */
        void onAudioRecordManageClicked();

        void onAudioRecordEditClicked(XEditAudioRecord audioRecord);

        void onAudioRecordUploadClicked(XEditAudioRecord audioRecord, XEditMediaSection mediaSection);

        /**
         * Called after the record is deleted by the manager and removed from this adapter's list.
         */
        void onAudioRecordDeleted();
    }
}
