// Stand-in for org.webrtc.VideoSource (libwebrtc; its Android .so files cannot load on this JVM): the camera source a video track is made from.
package org.webrtc;

public class VideoSource {

    VideoSource() {
    }

    /** The capturer's frames would come in here; this stand-in has none to pass on. */
    public CapturerObserver getCapturerObserver() {
        // A new observer on every call; libwebrtc returns one.
        return new CapturerObserver() {
        };
    }
}
