// Part of the replacement backend standing in for the app's server: a stored call.
package com.solvarex.psychicsutra.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One voice or video call of a client to an advisor, kept by its sid (Store.calls): created by the
 * REST createCall (CallRoutes), then carried by the signaling sockets (SignalingNamespace). Its
 * reading holds what callStatus reports; a completed call's reading joins the client's readings.
 */
public class Call {
    public final Reading reading = new Reading();
    /** "ringing", "in-progress", "completed", "rejected", "canceled" or "failed". */
    public String state = "ringing";
    /** The caller's socket (offer) and the callee's (register, answerOffer); null until known. */
    public UUID callerSocket;
    public UUID calleeSocket;
    /** Each party's offer SDP; the server answers both once the callee has accepted. */
    public String callerOffer;
    public String calleeOffer;
    /** ICE candidates waiting for the other party (sent once the call is answered). */
    public final List<Map<?, ?>> toCaller = new ArrayList<>();
    public final List<Map<?, ?>> toCallee = new ArrayList<>();
    /** When the server answered both offers (ms); 0 before. */
    public long connectedAt;
    /** The advisor's phone or video status before the call made it "busy". */
    public String advisorStatus;

    public boolean isVideo() {
        return "video".equals(reading.callType);
    }

    public boolean isOver() {
        return !state.equals("ringing") && !state.equals("in-progress");
    }
}
