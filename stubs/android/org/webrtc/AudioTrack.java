// Stand-in for org.webrtc.AudioTrack (libwebrtc; its Android .so files cannot load on this JVM): an audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }

    /** No sound is played here. */
    public void setVolume(double volume) {
    }
}
