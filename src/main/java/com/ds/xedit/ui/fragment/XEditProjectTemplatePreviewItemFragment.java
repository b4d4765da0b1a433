/*
 * Shows one template's cover image and plays its preview video on demand inside a TextureView.
 * onViewCreated takes the template from the arguments, and initView loads the cover with Glide and
 * wires the taps: the play icon calls play(), a tap on the container pauses. play() creates a
 * MediaPlayer on first use and prepares it asynchronously, or resumes the existing one. release()
 * tears the player and surface down and restores the cover and play icon; it runs when the view is
 * destroyed and is also called by the preview fragment that owns the pager.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.GlideRoundTransformation;
import com.ds.xedit.entity.XEditProjectTemplate;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.widget.RatioFixHeightRelativeLayout;

import java.io.File;
import java.io.Serializable;

public class XEditProjectTemplatePreviewItemFragment extends Fragment {

    public static final String KEY_PREVIEW_PROJECT_TEMPLATE = "com.ds.xedit.PREVIEW_PROJECT_TEMPLATE";

    private Context context;

    private XEditProjectTemplate projectTemplate;
    /**
     * Player and surface are null until play() creates them; release() clears both so the next
     * play() builds a fresh player.
     */
    private MediaPlayer player;
    private Surface surface;

    private RatioFixHeightRelativeLayout container;
    private ImageView thumbImageView;
    private TextureView playTextureView;

    private ImageView playImageView;
    private ProgressBar loadingProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.context = getContext();
        View view = inflater.inflate(R.layout.xedit_project_template_preview_item_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            Serializable object = getArguments().getSerializable(KEY_PREVIEW_PROJECT_TEMPLATE);
            // A missing or wrongly typed argument leaves projectTemplate null.
            if (object instanceof XEditProjectTemplate) {
                projectTemplate = (XEditProjectTemplate) object;
            }
        }

        initView(view);
    }

    public void release() {
        if (player != null) {
            // Restores the idle look of cover plus play icon, whatever state the player was in.
            thumbImageView.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            playImageView.setVisibility(View.VISIBLE);
            player.pause();
            player.stop();
            player.release();
            player = null;
            // The surface is released only inside the player branch, together with the player that
            // drew on it.
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the player when the page's view goes away.
        release();
    }

    private void initView(View view) {
        container = (RatioFixHeightRelativeLayout) view.findViewById(R.id.xedit_xedit_project_template_preview_item_container);
        container.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only a playing video is paused; a tap while preparing or with no player does
                // nothing.
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        playImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        thumbImageView = (ImageView) view.findViewById(R.id.xedit_project_template_preview_item_thumb_tv);
        playTextureView = (TextureView) view.findViewById(R.id.xedit_project_template_preview_item_play_tv);
        playImageView = (ImageView) view.findViewById(R.id.xedit_project_template_preview_play_iv);
        playImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                play();
            }
        });
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.xedit_project_template_preview_loading_pb);

        File thumbFile = null;
        // A null cover path leaves thumbFile null, so the remote cover URL is loaded instead.
        if (projectTemplate.getCoverPath() != null) {
            thumbFile = new File(projectTemplate.getCoverPath());
        }

        // Rounds the cover's corners with a 5dp radius and fits it centered.
        GlideRoundTransformation roundTransformation = new GlideRoundTransformation(ImageView.ScaleType.FIT_CENTER, PixelUtil.dp2px(context, 5));
        RequestOptions options = new RequestOptions().transform(roundTransformation)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Prefer the local cover file, fall back to the remote cover.
        Glide.with(context)
                .load(thumbFile != null && thumbFile.exists() ? thumbFile : projectTemplate.getCoverUrl())
                .apply(options)
                .into(thumbImageView);
    }

    private void play() {
        if (player == null) {
            // If the texture's surface is not ready yet, the tap does nothing and player stays
            // null.
            if (playTextureView.isAvailable()) {
                try {
                    // The play icon is hidden and the spinner shown until onPrepared hides it.
                    playImageView.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.VISIBLE);

                    player = new MediaPlayer();
                    String playPath = null;
                    // A local play file is used only if it exists; otherwise the remote play URL
                    // is the source.
                    if (projectTemplate.getPlayPath() != null) {
                        File playFile = new File(projectTemplate.getPlayPath());
                        if (playFile.exists()) {
                            playPath = playFile.getAbsolutePath();
                        }
                    }
                    player.setDataSource(playPath != null ? playPath : projectTemplate.getPlayUrl());
                    // Wraps the TextureView's SurfaceTexture; it is kept in a field so release()
                    // can free it.
                    surface = new Surface(playTextureView.getSurfaceTexture());
                    player.setSurface(surface);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            // Fit the texture view to the video's aspect ratio inside its current bounds.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playTextureView.getLayoutParams();
                            // For a portrait video the width is scaled from the view height: view
                            // 600x800, video 720x1280 gives round(800 / 1280 * 720) = 450, which
                            // fits in 600, so only the width shrinks to 450.
                            if (height > width) {
                                int textureWidth = Math.round((float) playTextureView.getHeight() / (float) height * (float) width);
                                if (textureWidth > playTextureView.getWidth()) {
                                    layoutParams.height = Math.round((float) playTextureView.getWidth() / (float) width * (float) height);
                                } else {
                                    layoutParams.width = textureWidth;
                                }
                            } else {
                                // For a landscape or square video the height is scaled from the
                                // view width: view 600x800, video 1920x1080 gives round(600 / 1920
                                // * 1080) = 338, which fits in 800, so the height becomes 338.
                                int textureHeight = Math.round((float) playTextureView.getWidth() / (float) width * (float) height);
                                if (textureHeight > playTextureView.getHeight()) {
                                    layoutParams.width = Math.round((float) playTextureView.getHeight() / (float) height * (float) width);
                                } else {
                                    layoutParams.height = textureHeight;
                                }
                            }
                            playTextureView.setLayoutParams(layoutParams);
                        }
                    });
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // INVISIBLE rather than GONE keeps the cover's space in the layout
                            // while the video shows.
                            thumbImageView.setVisibility(View.INVISIBLE);
                            loadingProgressBar.setVisibility(View.GONE);
                            player.start();
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            thumbImageView.setVisibility(View.VISIBLE);
                            playImageView.setVisibility(View.VISIBLE);
                            // The player is kept and rewound, so the next tap goes through
                            // play()'s resume branch and starts again from the beginning.
                            player.seekTo(0);
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // then call the completion listener.
                            release();
                            return true;
                        }
                    });
                    // Preparation runs in the background; playback starts in onPrepared.
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any setup exception tears down the partly built player and restores the idle
                    // look.
                    release();
                }
            }
        } else {
            // Resumes an existing player, whether paused by a tap or rewound after completion.
            thumbImageView.setVisibility(View.INVISIBLE);
            playImageView.setVisibility(View.GONE);
            player.start();
        }
    }

}
