/*
 * Gson model for a reply holding a SimpleProfile under "data", plus the success, message and
 * status fields from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.SimpleProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimpleProfileResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private SimpleProfile data;

    public SimpleProfile getData() {
        return data;
    }

    /**
     * Replaces the parsed SimpleProfile, so code can hold a locally changed profile.
     */
    public void setData(SimpleProfile data) {
        this.data = data;
    }

}
