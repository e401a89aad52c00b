/*
 * Gson model for a reply whose "data" object is a NextAvailability, with the shared status fields
 * from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.NextAvailability;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextAvailabilityResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private NextAvailability data;

    public NextAvailability getData() {
        return data;
    }

}
