/*
 * Gson model for a reply whose "data" object is a MissedCallDataPagination; status fields come
 * from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.MissedCallDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MissedCallResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private MissedCallDataPagination data;

    public MissedCallDataPagination getData() {
        return data;
    }

}
