/*
 * Stand-in for the YouTube Android Player API: a plain view whose initialize() hands a recording
 * player to the listener at once and reports success.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void cueVideo(String id) {
                videoId = id;
            }
        };
        listener.onInitializationSuccess(this, player, false);
    }

    /** The video the player was last asked to cue, or null. */
    public String getVideoId() {
        return videoId;
    }
}
