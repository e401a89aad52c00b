/*
 * Gson model for a reply whose "data" object is a PsychicPersonalProfile, with success, message
 * and status code from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PsychicPersonalProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PsychicPersonalProfileResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PsychicPersonalProfile data;

    public PsychicPersonalProfile getData() {
        return data;
    }

    /**
     * Replaces the parsed PsychicPersonalProfile, so code can update the held profile.
     */
    public void setData(PsychicPersonalProfile data) {
        this.data = data;
    }

}
