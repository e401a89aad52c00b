/*
 * Both methods fetch the PeerConnectionFactory from the CallControlManager singleton on every
 * call, so it must exist first; createVideoTrack wraps a source from createVideoSource.
 */
package com.zalnorex.webrtc;

import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Video sources and tracks from the call's PeerConnectionFactory.
 */
public class LocalVideoTrack {

    public static VideoSource createVideoSource(boolean isScreencast) {
        return CallControlManager.getInstance().getPeerConnectionFactory().createVideoSource(isScreencast);
    }

    public static VideoTrack createVideoTrack(String id, VideoSource videoSource) {
        return CallControlManager.getInstance().getPeerConnectionFactory().createVideoTrack(id, videoSource);
    }
}
