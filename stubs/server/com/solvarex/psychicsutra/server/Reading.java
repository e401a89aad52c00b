// Part of the replacement backend standing in for the app's server: a stored reading.
package com.solvarex.psychicsutra.server;

/**
 * A phone or video reading: one recorded call of a client with an advisor (seed key "readings").
 * A client's reading history lists them (ReadingRoutes); the recording is theirs once paid.
 */
public class Reading {
    public String callSid;
    public int clientId;
    public int psychicId;
    /** "phone" or "video". */
    public String callType;
    /** yyyy-MM-dd HH:mm */
    public String callDate;
    /** Seconds. */
    public int callDuration;
    /** What the call cost the client. */
    public double cost;
    public String recordingFileName = "";
    public String recordingUrl = "";
    /** Whether the client has bought the recording. */
    public boolean paid;
    public String dialCallStatus = "completed";
    public String callStatus = "completed";
}
