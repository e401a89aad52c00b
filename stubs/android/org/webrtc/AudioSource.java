// Stand-in for org.webrtc.AudioSource (libwebrtc; its Android .so files cannot load on this JVM): the microphone source an audio track is made from (no microphone is opened).
package org.webrtc;

public class AudioSource {

    AudioSource() {
    }
}
