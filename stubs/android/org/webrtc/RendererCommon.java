// Stand-in for org.webrtc.RendererCommon (libwebrtc; its Android .so files cannot load on this JVM): how a renderer scales video, and its events.
package org.webrtc;

public class RendererCommon {

    /**
     * libwebrtc also has SCALE_ASPECT_FIT and SCALE_ASPECT_BALANCED.
     */
    public enum ScalingType {SCALE_ASPECT_FILL}

    /** First-frame and resolution events; none occur here, and the call code passes none. */
    public interface RendererEvents {
    }
}
