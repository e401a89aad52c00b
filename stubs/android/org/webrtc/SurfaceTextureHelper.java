// Stand-in for org.webrtc.SurfaceTextureHelper (libwebrtc; its Android .so files cannot load on this JVM): the texture camera frames would be drawn into; there are none here.
package org.webrtc;

public class SurfaceTextureHelper {

    private SurfaceTextureHelper() {
    }

    /**
     * Starts no thread, unlike libwebrtc's helper.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }
}
