/*
 * Gson model for a server reply that carries one UnblockRequestFee object under "data"; the
 * remaining reply fields are inherited from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.UnblockRequestFee;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnblockRequestFeeResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private UnblockRequestFee data;

    public UnblockRequestFee getData() {
        return data;
    }
}
