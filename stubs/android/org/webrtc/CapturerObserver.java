// Stand-in for org.webrtc.CapturerObserver (libwebrtc; its Android .so files cannot load on this JVM): where a capturer would hand its frames; there are none here.
package org.webrtc;

public interface CapturerObserver {
}
