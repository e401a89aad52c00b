/*
 * Gson model for a reply whose "data" object is a PsychicBadge; status fields come from
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PsychicBadge;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PsychicBadgeResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PsychicBadge data;

    public PsychicBadge getData() {
        return data;
    }

}
