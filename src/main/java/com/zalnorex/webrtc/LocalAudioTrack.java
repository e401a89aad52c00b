/*
 * Both methods ask the CallControlManager singleton for its PeerConnectionFactory on every call,
 * so that factory must exist first; a track wraps a source made by createAudioSource.
 */
package com.zalnorex.webrtc;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;

/**
 * Audio sources and tracks from the call's PeerConnectionFactory.
 */
public class LocalAudioTrack {

    public static AudioSource createAudioSource(MediaConstraints constraints) {
        return CallControlManager.getInstance().getPeerConnectionFactory().createAudioSource(constraints);
    }

    public static AudioTrack createAudioTrack(String id, AudioSource audioSource) {
        return CallControlManager.getInstance().getPeerConnectionFactory().createAudioTrack(id, audioSource);
    }
}
