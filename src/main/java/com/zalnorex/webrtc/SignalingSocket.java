/*
 * Holds one socket.io connection to the signaling server for the whole process and turns call
 * actions into events on it. Each outgoing action goes through emit, which records the call sid,
 * writes callSid and any app info into the JSON payload, and opens the socket on first use; ICE
 * candidates and log lines reuse that recorded sid. Incoming events are turned into WebRTC
 * answers, candidates and end-of-call notices for the single listener. disconnect sends hangup,
 * drops the socket and clears the sid, so the next emit opens a fresh connection.
 */
package com.zalnorex.webrtc;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The call signaling channel: a socket.io connection to the signaling server, which answers each
 * party's offer and relays ICE candidates, rejection, hang-up and failure between the two parties
 * of a call sid. The socket connects on the first message of a call and is closed on hang-up.
 */
public class SignalingSocket {

    private static final String TAG = "SignalingSocket";
    // Set the system property psychicsutra.chat to point the socket at another signaling host.
    static final String SIGNALING_URI = System.getProperty("psychicsutra.chat", "https://app-backend.example:3000") + "/signaling";

    /**
     * Created eagerly, and the constructor is private, so this is the only instance; every caller
     * shares its socket, listener and sid.
     */
    private static final SignalingSocket instance = new SignalingSocket();

    private Socket mSocket;
    /**
     * Only one listener at a time; an incoming event that arrives while this is null is dropped.
     */
    private SignalingListener mSignalingListener;
    private String mAppInfo;
    /**
     * The sid of the latest emit, so ICE candidates and log lines follow whichever call was
     * registered or offered last; disconnect clears it.
     */
    private String mCallSid;

    private SignalingSocket() {
    }

    public static SignalingSocket getInstance() {
        return instance;
    }

    public void setSignalingListener(SignalingListener signalingListener) {
        this.mSignalingListener = signalingListener;
    }

    public void setAppInfo(String appInfo) {
        this.mAppInfo = appInfo;
    }

    public void register(String callSid) {
        emit("register", callSid, null);
    }

    public void reject(String callSid) {
        emit("reject", callSid, null);
    }

    public void callFailed(String callSid) {
        emit("callFailed", callSid, null);
    }

    /**
     * The payload becomes {type, sdp, callSid, appInfo}; for an offer, type is the canonical form
     * "offer".
     */
    public void sendOffer(SessionDescription sessionDescription, String callSid) {
        emit("offer", callSid, sdp(sessionDescription));
    }

    public void sendAnswerOffer(SessionDescription sessionDescription, String callSid) {
        emit("answerOffer", callSid, sdp(sessionDescription));
    }

    /**
     * Goes to the other party of the current call, the one of the last register or offer.
     */
    public void sendLocalIceCandidate(IceCandidate iceCandidate) {
        // These three keys match the ones the iceCandidate handler in connectIfNeeded reads, so a
        // candidate keeps its mid, line index and text on both sides.
        try {
            JSONObject candidate = new JSONObject();
            candidate.put("sdpMid", iceCandidate.sdpMid);
            candidate.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            candidate.put("candidate", iceCandidate.sdp);
            // No sid is passed in: emit reuses the one already recorded and stores it again
            // unchanged.
            emit("iceCandidate", mCallSid, candidate);
        } catch (JSONException e) {
            Log.e(TAG, "sendLocalIceCandidate", e);
        }
    }

    public void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
        // Only an existing, connected socket gets the line, so logging never opens a connection;
        // otherwise the line stays in the local log.
        if (mSocket != null && mSocket.connected()) {
            try {
                mSocket.emit("log", new JSONObject().put("callSid", mCallSid).put("tag", tag).put("message", message));
            } catch (JSONException e) {
                Log.e(TAG, "log", e);
            }
        }
    }

    /**
     * Hangs up: the server is told the call ended, then the connection is closed.
     */
    public synchronized void disconnect() {
        if (mSocket != null) {
            if (mCallSid != null) {
                // Sent while mSocket is still set, so emit reuses this socket instead of
                // connectIfNeeded opening a new one; the nested synchronized call works because
                // the lock is reentrant.
                emit("hangup", mCallSid, null);
            }
            mSocket.disconnect();
            mSocket.off();
            mSocket = null;
        }
        // Cleared even when there was no socket, so the ended call's sid is not reused.
        mCallSid = null;
    }

    private JSONObject sdp(SessionDescription sessionDescription) {
        JSONObject sdp = new JSONObject();
        try {
            sdp.put("type", sessionDescription.type.canonicalForm());
            sdp.put("sdp", sessionDescription.description);
        } catch (JSONException e) {
            Log.e(TAG, "sdp", e);
        }
        return sdp;
    }

    private synchronized void emit(String event, String callSid, JSONObject payload) {
        try {
            // Recorded before anything can fail, so the sid changes even if building or sending
            // the message throws.
            mCallSid = callSid;
            JSONObject message = payload != null ? payload : new JSONObject();
            message.put("callSid", callSid);
            if (mAppInfo != null) {
                message.put("appInfo", mAppInfo);
            }
            connectIfNeeded().emit(event, message);
        } catch (JSONException | URISyntaxException e) {
            Log.e(TAG, event, e);
        }
    }

    private Socket connectIfNeeded() throws URISyntaxException {
        if (mSocket == null) {
            IO.Options options = new IO.Options();
            // Gives this socket its own connection instead of a cached one for the same URI, which
            // matters once disconnect has closed the earlier one.
            options.forceNew = true;
            mSocket = IO.socket(SIGNALING_URI, options);
            // Handlers are attached before connect(), so no server event can arrive before they
            // are in place.
            mSocket.on("sdpAnswer", args -> {
                JSONObject data = (JSONObject) args[0];
                if (mSignalingListener != null) {
                    mSignalingListener.onSdpAnswer(new SessionDescription(SessionDescription.Type.ANSWER, data.optString("sdp")));
                }
            });
            mSocket.on("iceCandidate", args -> {
                JSONObject data = (JSONObject) args[0];
                if (mSignalingListener != null) {
                    mSignalingListener.onIceCandidate(new IceCandidate(data.optString("sdpMid"), data.optInt("sdpMLineIndex"), data.optString("candidate")));
                }
            });
            mSocket.on("callFailed", args -> {
                if (mSignalingListener != null) {
                    // The reason is null when the event carries no argument or its object has no
                    // reason key.
                    mSignalingListener.onCallFailed(args.length > 0 ? ((JSONObject) args[0]).optString("reason", null) : null);
                }
            });
            mSocket.on("callEnded", args -> {
                if (mSignalingListener != null) {
                    mSignalingListener.onCallEnded();
                }
            });
            mSocket.on("callRejected", args -> {
                if (mSignalingListener != null) {
                    mSignalingListener.onCallRejected();
                }
            });
            mSocket.connect();
        }
        return mSocket;
    }

    public interface SignalingListener {

        void onSdpAnswer(SessionDescription sessionDescription);

        void onIceCandidate(IceCandidate iceCandidate);

        void onCallFailed(String reason);

        void onCallEnded();

        void onCallRejected();
    }
}
