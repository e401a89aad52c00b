// Stand-in for org.webrtc.CameraVideoCapturer (libwebrtc; its Android .so files cannot load on this JVM): a capturer reading a camera.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    /** Camera error/open/close events; the call code passes none. */
    interface CameraEventsHandler {
    }
}
