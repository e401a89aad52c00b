/*
 * Gson model for a reply holding a CheckInItemDataPagination under "data", with status fields
 * inherited from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.CheckInItemDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInHistoryResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private CheckInItemDataPagination data;

    public CheckInItemDataPagination getData() {
        return data;
    }

}
