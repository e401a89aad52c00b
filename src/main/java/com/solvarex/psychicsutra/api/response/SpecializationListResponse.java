/*
 * Gson model for a server reply whose "data" member is a paginated list of specializations, with
 * the shared reply fields inherited from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.SpecializationDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecializationListResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private SpecializationDataPagination data;

    public SpecializationDataPagination getData() {
        return data;
    }
}
