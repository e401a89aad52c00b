/*
 * Gson model for a server reply whose "data" member is a single plain string.
 */
package com.solvarex.psychicsutra.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwilioResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
