/*
 * A LinearLayout that renders one article section. It shows a heading, a figure loaded by Glide, a
 * paragraph, an optional action link to WebViewActivity, a medium ad slot and an optional
 * ExoPlayer video. The video link is resolved in the background by LowCostVideo, which prefers a
 * 720 quality; on error the raw link is used. The player is created once a URL is known and again
 * whenever the window becomes visible, and it is released when the window is hidden. On release,
 * position, window and playWhenReady are saved so a new player resumes where the old one stopped.
 * Player controls go through a dispatcher that counts interactions and periodically triggers a
 * full-screen ad.
 */
package com.tallemex.ads;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.htetznaing.lowcostvideo.LowCostVideo;
import com.htetznaing.lowcostvideo.Model.XModel;
import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.catalog.content.ertt.tae.WebViewActivity;

import java.util.ArrayList;

public class ArticleSectionView extends LinearLayout {
    /**
     * Number of counted player interactions that pass between full-screen ads; it comes from
     * config frequency.exoplayer, with a default of 2.
     */
    private final int frequency;
    private SimpleExoPlayer player;
    private PlayerView exoPlayerView;
    private PlaybackStateListener playbackStateListener;

    /**
     * Together with the two fields below, this is saved by releasePlayer and restored by
     * initializePlayer, so playback resumes after the view is hidden and shown again.
     */
    private boolean playWhenReady = false;
    private int thisWindow = 0;
    private long playbackPos = 0;
    /**
     * Stays empty until a video URL is resolved; onWindowVisibilityChanged relies on this to avoid
     * building a player with no media.
     */
    private String urlOfVid = "";
    /**
     * A single counter shared by all five dispatch overrides, so play/pause, seek, fast forward,
     * rewind and previous all count toward the same ad.
     */
    private int fullDelayCount = 0;

    /**
     * Builds the view without inflating any layout; only the frequency is set.
     */
    public ArticleSectionView(Context context) {
        super(context);
        frequency = 2;
    }

    public ArticleSectionView(Context context, String heading, String figure, String paragraph, String video, String action, String url) {
        super(context);

        // isNull covers a missing or null "frequency" object, and optInt's default covers a
        // missing "exoplayer" key.
        frequency = AdManager.config.isNull("frequency") ? 2 : AdManager.config.optJSONObject("frequency").optInt("exoplayer", 2);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.article_section, this, true);

        TextView headingTV = this.findViewById(R.id.article_section_heading);
        ImageView imageView = this.findViewById(R.id.article_section_figure);
        TextView paragraphTV = this.findViewById(R.id.article_section_paragraph);
        TextView actionTV = this.findViewById(R.id.article_section_action);
        exoPlayerView = this.findViewById(R.id.video_player);
        playbackStateListener = new PlaybackStateListener();

        // Every few player interactions a full-screen ad is shown
        exoPlayerView.setControlDispatcher(new DefaultControlDispatcher() {
            @Override
            public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                // The post-increment compares the old value: with frequency 2, the first and
                // second interactions see 0 and 1, and the third sees 2, shows a large ad with no
                // follow-up intent and resets the count. The player action is still dispatched
                // afterwards.
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchSetPlayWhenReady(player, playWhenReady);
            }
            @Override
            public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchSeekTo(player, windowIndex, positionMs);
            }

            @Override
            public boolean dispatchFastForward(Player player) {
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchFastForward(player);
            }

            @Override
            public boolean dispatchRewind(Player player) {
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchRewind(player);
            }

            @Override
            public boolean dispatchPrevious(Player player) {
                if (fullDelayCount++ == frequency) {
                    AdManager.displayLargeAd(context, null);
                    fullDelayCount = 0;
                }
                return super.dispatchPrevious(player);
            }
        });

        // An empty heading hides its TextView; an empty figure simply leaves the ImageView
        // unloaded.
        if (!heading.isEmpty()) headingTV.setText(heading);
        else headingTV.setVisibility(GONE);

        if (!figure.isEmpty()) {
            Glide.with(this)
                    .load(figure)
                    .error(R.mipmap.ic_launcher)
                    .into(imageView);

        }
        paragraphTV.setText(paragraph);

        if (!action.isEmpty()) {
            actionTV.setText(action);

            actionTV.setOnClickListener(view -> {
                // The section's url goes to WebViewActivity as the "url" extra.
                Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", url);

                context.startActivity(intent);
            });
        } else actionTV.setVisibility(GONE);

        // Each section fills its own medium ad slot, so an article with several sections requests
        // several medium ads.
        LinearLayout mediumSpace = this.findViewById(R.id.medium_space);
        AdManager.displayMediumAd(mediumSpace);

        if (!video.isEmpty()) {
            LowCostVideo lowCostVideo = new LowCostVideo(context);

            lowCostVideo.onFinish(new LowCostVideo.OnTaskCompleted() {
                @Override
                public void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality) {
                    // When several qualities are offered, the last entry whose quality contains
                    // "720" wins; for example "360p" and "720p" yield the 720p URL. If none match,
                    // the first entry is used.
                    if (multiple_quality)
                        for (XModel model : vidURL)
                            if (model.getQuality().contains("720"))
                                urlOfVid = model.getUrl();

                    if (urlOfVid.isEmpty())
                        urlOfVid = vidURL.get(0).getUrl();

                    initializePlayer();
                }

                @Override
                public void onError() {
                    // When resolution fails, the raw video string is handed to the player as its
                    // URI.
                    urlOfVid = video;

                    initializePlayer();
                }
            });

            // Starts the lookup in the background; the player is only created from one of the
            // callbacks above.
            lowCostVideo.find(video);
        } else exoPlayerView.setVisibility(GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // VISIBLE rebuilds the player only after a URL has been resolved; INVISIBLE and GONE
        // release it and save playback state.
        switch (visibility) {
            case View.VISIBLE:
                if (!urlOfVid.isEmpty())
                    initializePlayer();

                break;

            case View.INVISIBLE:
            case View.GONE:
                releasePlayer();
        }
    }

    /**
     * Reuses an existing player, or otherwise builds one whose track selector caps video at SD
     * size. Every call sets the media item again, restores the saved state and prepares the
     * player.
     */
    private void initializePlayer() {
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd());
            player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();
        }

        exoPlayerView.setPlayer(player);

        MediaItem mediaItem = new MediaItem.Builder().setUri(urlOfVid).build();

        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(playWhenReady);
        // Resumes at the saved window and position; on the first call both are 0, so playback
        // starts from the beginning.
        player.seekTo(thisWindow, playbackPos);
        player.addListener(playbackStateListener);
        player.prepare();
    }

    private void releasePlayer() {
        if (player != null) {
            // State is read before release because a released player cannot be queried; nulling
            // the field makes the next initializePlayer build a new one.
            playbackPos = player.getCurrentPosition();
            thisWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(playbackStateListener);
            player.release();
            player = null;
        }
    }

    /**
     * Shows the player view once buffering starts and hides it on any playback error.
     */
    private class PlaybackStateListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_BUFFERING) {
                exoPlayerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            exoPlayerView.setVisibility(View.GONE);
        }
    }
}
