/*
 * Gson model for a reply whose "data" object is a PaymentHistoryDataPagination; success and status
 * fields come from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PaymentHistoryDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentHistoryResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PaymentHistoryDataPagination data;

    public PaymentHistoryDataPagination getData() {
        return data;
    }
}
