/*
 * Gson model for a reply whose "data" object is an InvoiceDataPagination, with status fields from
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.InvoiceDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private InvoiceDataPagination data;

    public InvoiceDataPagination getData() {
        return data;
    }

}
