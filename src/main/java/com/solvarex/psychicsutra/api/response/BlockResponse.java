/*
 * Gson model for a reply whose "data" object is a BlockDataPagination, with status fields from
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.BlockDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private BlockDataPagination data;

    public BlockDataPagination getData() {
        return data;
    }
}
