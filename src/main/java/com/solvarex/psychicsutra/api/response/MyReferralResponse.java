/*
 * Gson model for a reply holding a MyReferralPagination under "data", with success, message and
 * status code inherited from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.MyReferralPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyReferralResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private MyReferralPagination data;

    public MyReferralPagination getData() {
        return data;
    }

    /**
     * Replaces the parsed MyReferralPagination payload.
     */
    public void setData(MyReferralPagination data) {
        this.data = data;
    }

}
