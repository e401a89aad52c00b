// Stand-in for org.webrtc.CameraCapturer (Camera1Capturer/Camera2Capturer) (libwebrtc; its Android .so files cannot load on this JVM): a capturer of the named camera; no camera is opened and no frames are read.
package org.webrtc;

class CameraCapturer implements CameraVideoCapturer {

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, android.content.Context context, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
