package com.zalnorex.webrtc;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * An SdpObserver that logs each result under its tag; callers override what they act on.
 */
class CustomSdpObserver implements SdpObserver {

    private final String tag;

    CustomSdpObserver(String logTag) {
        // The tag is "SdpObserver " plus logTag, so observers can be told apart in the log.
        this.tag = "SdpObserver " + logTag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Only logs; the description made here goes nowhere unless an override sends it on.
        Log.d(tag, "onCreateSuccess");
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        Log.d(tag, "onCreateFailure " + s);
    }

    @Override
    public void onSetFailure(String s) {
        Log.d(tag, "onSetFailure " + s);
    }
}
