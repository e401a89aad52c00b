/*
 * Records one phone call as returned by the API: its call SID, date and type, recording URL and
 * file name, call and dial statuses, duration and cost, a paid flag, and the operator as a nested
 * SimpleProfile. Only callType can be changed after deserialization.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneReading {

    @Expose
    @SerializedName("call_sid")
    private String callSID;

    @Expose
    @SerializedName("call_date")
    private String callDate;

    @Expose
    @SerializedName("call_type")
    private String callType;

    @Expose
    @SerializedName("recording_url")
    private String recordingUrl;

    /**
     * A primitive flag, so a missing key reads as false.
     */
    @Expose
    @SerializedName("paid")
    private boolean paid;

    /**
     * Mapped from dial_call_duration, so the field name drops the dial prefix. This and
     * dialCallCost are strings and need parsing before arithmetic.
     */
    @Expose
    @SerializedName("dial_call_duration")
    private String callDuration;

    @Expose
    @SerializedName("recording_file_name")
    private String recordingFileName;

    @Expose
    @SerializedName("dial_call_status")
    private String dialCallStatus;

    @Expose
    @SerializedName("call_status")
    private String callStatus;

    @Expose
    @SerializedName("dial_call_cost")
    private String dialCallCost;

    /**
     * A nested JSON object deserialized into a SimpleProfile; it is null when the operator key is
     * absent.
     */
    @Expose
    @SerializedName("operator")
    private SimpleProfile operator;


    public String getCallSID() {
        return callSID;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public String getRecordingFileName() {
        return recordingFileName;
    }

    public String getDialCallStatus() {
        return dialCallStatus;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public String getDialCallCost() {
        return dialCallCost;
    }

    public SimpleProfile getOperator() {
        return operator;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
