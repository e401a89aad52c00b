// Stand-in for org.webrtc.IceCandidate (libwebrtc; its Android .so files cannot load on this JVM): one ICE candidate line for the m-line sdpMid / sdpMLineIndex.
package org.webrtc;

public class IceCandidate {

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
