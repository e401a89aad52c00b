// Stand-in for org.webrtc.VideoTrack (libwebrtc; its Android .so files cannot load on this JVM): a video track shown in sinks (renderers).
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {

    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    /** No frames are shown here. */
    public void addSink(VideoSink sink) {
    }
}
