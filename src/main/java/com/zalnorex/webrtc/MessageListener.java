package com.zalnorex.webrtc;

/**
 * Receives what CallControlManager.handleMessage makes of a push: a call invite, or an error for
 * data that is not a valid call message.
 */
public interface MessageListener {

    void onCallInvite(CallInvite callInvite);

    /**
     * Bad push data reaches the app here, as a message.
     */
    void onError(String message);
}
