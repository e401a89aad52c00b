/*
 * Gson model for a reply carrying a BonusEarningDataPagination under "data", plus BaseResponse's
 * success, message and status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.BonusEarningDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BonusEarningResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private BonusEarningDataPagination data;

    public BonusEarningDataPagination getData() {
        return data;
    }

}
