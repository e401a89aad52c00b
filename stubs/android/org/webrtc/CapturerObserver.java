// Stand-in for org.webrtc.CapturerObserver (libwebrtc; its Android .so files cannot load on this JVM): told when a capturer starts and stops.
package org.webrtc;

public interface CapturerObserver {

    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
