/*
 * Gson model for a reply whose "data" object becomes an AdditionDeductionDataPagination, with the
 * status fields inherited from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.AdditionDeductionDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionDeductionResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private AdditionDeductionDataPagination data;

    /**
     * Returns null when the reply has no "data" key.
     */
    public AdditionDeductionDataPagination getData() {
        return data;
    }

}
