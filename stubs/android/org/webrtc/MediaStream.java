// Stand-in for org.webrtc.MediaStream (libwebrtc; its Android .so files cannot load on this JVM): a remote stream: the tracks a description announced under one stream id.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {

    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
