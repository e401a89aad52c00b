// Stand-in for org.webrtc.VideoSink (libwebrtc; its Android .so files cannot load on this JVM): where a video track's frames go (no frames exist in this stand-in).
package org.webrtc;

/**
 * Has no onFrame, unlike libwebrtc.
 */
public interface VideoSink {
}
