/*
 * getInstance packs a title and a video URL into the intent. onCreate reads both back, sets the
 * title and starts streaming the URL at once, with the controls anchored to the video view.
 */
package com.solvarex.psychicsutra.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solvarex.psychicsutra.R;

/**
 * Plays one video full screen under its title, with the platform's play, pause and seek controls.
 */
public class VideoPlayerActivity extends BaseActivity {
    /**
     * Extra keys shared by getInstance and onCreate; a key changed in one must change in the
     * other.
     */
    private static final String TITLE = "title";
    private static final String VIDEO_URL = "video_url";

    public static Intent getInstance(Context context, String title, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setTitle(getIntent().getStringExtra(TITLE));
        // The up arrow finishes the activity (BaseActivity.onOptionsItemSelected).
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Uri.parse throws when the URL extra is missing, so this screen has to be started through
        // getInstance with a URL.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(VIDEO_URL)));
        // start() is called right after setVideoURI, so playback begins as soon as the video is
        // prepared, without a tap.
        videoView.start();
    }
}
