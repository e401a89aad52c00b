// Stand-in for org.webrtc.VideoCapturer (libwebrtc; its Android .so files cannot load on this JVM): a source of camera frames.
package org.webrtc;

/**
 * Lacks libwebrtc's changeCaptureFormat and dispose.
 */
public interface VideoCapturer {

    void initialize(SurfaceTextureHelper surfaceTextureHelper, android.content.Context context, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    boolean isScreencast();
}
