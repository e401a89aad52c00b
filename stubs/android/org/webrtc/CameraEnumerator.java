// Stand-in for org.webrtc.CameraEnumerator (libwebrtc; its Android .so files cannot load on this JVM): lists cameras and makes capturers for them.
package org.webrtc;

public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
