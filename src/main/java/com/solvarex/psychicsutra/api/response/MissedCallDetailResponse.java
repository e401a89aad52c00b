/*
 * Gson model for a reply carrying a MissedCallDetailDataPagination under "data", plus the shared
 * status fields from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.MissedCallDetailDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MissedCallDetailResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private MissedCallDetailDataPagination data;

    public MissedCallDetailDataPagination getData() {
        return data;
    }

}
