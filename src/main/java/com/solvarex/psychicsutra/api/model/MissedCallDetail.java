package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One missed call from a client, as a date and a status text.
 */
public class MissedCallDetail {

    /**
     * Both fields are server text. The date is not parsed, and a missing key leaves null.
     */
    @Expose
    @SerializedName("call_date")
    private String callDate;

    @Expose
    @SerializedName("call_status")
    private String callStatus;

    public String getCallDate() {
        return callDate;
    }

    public String getCallStatus() {
        return callStatus;
    }
}
