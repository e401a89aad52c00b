// Stand-in for org.webrtc.SdpObserver (libwebrtc; its Android .so files cannot load on this JVM): told the outcome of creating or setting a session description.
package org.webrtc;

public interface SdpObserver {

    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
