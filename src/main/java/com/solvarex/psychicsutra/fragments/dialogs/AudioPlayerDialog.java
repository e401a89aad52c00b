/*
 * Shows a dialog with a title and an audio player for one recording. newInstance stores both
 * strings in the fragment arguments, and onCreateView reads them back to fill the inflated layout
 * and hand the URL to the player view.
 */
package com.solvarex.psychicsutra.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.SimpleAudioPlayerView;

/**
 * Plays one recording under its title. The player stops and is released when the dialog is
 * dismissed, because its view is then taken off the window.
 */
public class AudioPlayerDialog extends BaseDialog {

    public static final String TAG = "AudioPlayerDialog";
    /**
     * Bundle keys shared by newInstance and onCreateView, so the two must stay in step.
     */
    private static final String TITLE = "TITLE";
    private static final String AUDIO_URL = "AUDIO_URL";

    /**
     * The arguments Bundle is kept by the framework when it recreates the fragment, so title and
     * URL survive a rotation.
     */
    public static AudioPlayerDialog newInstance(String title, String audioUrl) {
        AudioPlayerDialog dialog = new AudioPlayerDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(AUDIO_URL, audioUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_audio_player, container, false);
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        SimpleAudioPlayerView audioPlayerView = view.findViewById(R.id.audioPlayerView);
        // getArguments() is non-null only when the dialog was built through newInstance.
        titleTextView.setText(getArguments().getString(TITLE));
        audioPlayerView.setUrl(getArguments().getString(AUDIO_URL));
        return view;
    }
}
