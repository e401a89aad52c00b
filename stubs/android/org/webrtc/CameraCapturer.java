// Stand-in for org.webrtc.CameraCapturer (Camera1Capturer/Camera2Capturer) (libwebrtc; its Android .so files cannot load on this JVM): a capturer of the named camera that reports start and stop to its observer; no frames are read.
package org.webrtc;

class CameraCapturer implements CameraVideoCapturer {

    private CapturerObserver capturerObserver;

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, android.content.Context context, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public void stopCapture() {
        capturerObserver.onCapturerStopped();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
