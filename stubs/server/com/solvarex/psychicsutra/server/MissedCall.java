// Part of the replacement backend standing in for the app's server: a stored missed call.
package com.solvarex.psychicsutra.server;

/**
 * A client's phone or video call the advisor did not take (seed key "missed_calls"), listed per
 * client and call type by MissedCallRoutes until the advisor clears them.
 */
public class MissedCall {
    public int psychicId;
    public int clientId;
    /** "phone" or "video". */
    public String callType;
    /** yyyy-MM-dd HH:mm */
    public String callDate;
    /** e.g. "no-answer", "busy", "rejected". */
    public String callStatus = "no-answer";
}
