/*
 * Logs each PeerConnection event it overrides at debug level under one tag and does nothing else,
 * so a subclass overrides only the callbacks it acts on. Every other event is still logged.
 */
package com.zalnorex.webrtc;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * A PeerConnection.Observer that logs each event under its tag; callers override what they act on.
 */
class CustomPeerConnectionObserver implements PeerConnection.Observer {

    private final String tag;

    CustomPeerConnectionObserver(String logTag) {
        // The prefix sets these lines apart from the SDP observer's lines: a log tag of "caller"
        // gives "PeerConnection caller".
        this.tag = "PeerConnection " + logTag;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.d(tag, "onSignalingChange " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(tag, "onIceConnectionChange " + iceConnectionState);
    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        Log.d(tag, "onConnectionChange " + newState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(tag, "onIceCandidate " + iceCandidate.sdp);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(tag, "onAddStream " + mediaStream.getId());
    }
}
