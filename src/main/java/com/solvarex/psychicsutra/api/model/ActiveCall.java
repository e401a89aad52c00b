/*
 * Holds the call_sid string that Gson reads from a JSON response; it has no setter.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

public class ActiveCall {
    @SerializedName("call_sid")
    private String callSid;

    public String getCallSid() {
        return callSid;
    }
}
