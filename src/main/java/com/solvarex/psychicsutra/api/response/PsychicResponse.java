/*
 * Gson model for a reply holding a PsychicProfile under "data", with BaseResponse's status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PsychicResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PsychicProfile data;

    public PsychicProfile getData() {
        return data;
    }

}
