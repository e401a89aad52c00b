/*
 * Gson model for a reply holding a Redeem object under "data", with BaseResponse's status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.Redeem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Redeem data;

    public Redeem getData() {
        return data;
    }

}
