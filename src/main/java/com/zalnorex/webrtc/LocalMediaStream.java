package com.zalnorex.webrtc;

import org.webrtc.MediaStreamTrack;

import java.util.Collections;

/**
 * The local side of the current call: each track added goes on the current PeerConnection, so it
 * is part of the offer made next.
 */
public class LocalMediaStream {

    private static final String STREAM_ID = "local_stream";

    public void addTrack(MediaStreamTrack track) {
        // Every track carries the one stream id, so the other side groups audio and video as one
        // stream.
        CallControlManager.getInstance().getPeerConnection().addTrack(track, Collections.singletonList(STREAM_ID));
    }
}
