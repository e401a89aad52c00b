/*
 * Gson model for a reply holding an EarningsDetail under "data", with the status fields of
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.EarningsDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EarningsDetailResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private EarningsDetail data;

    public EarningsDetail getData() {
        return data;
    }

}
