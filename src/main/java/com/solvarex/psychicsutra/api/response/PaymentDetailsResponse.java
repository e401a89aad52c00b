/*
 * Gson model for a reply carrying a PaymentDetails object under "data", alongside the status
 * fields of BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PaymentDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetailsResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PaymentDetails data;

    public PaymentDetails getData() {
        return data;
    }

    /**
     * Lets code overwrite the parsed PaymentDetails.
     */
    public void setData(PaymentDetails data) {
        this.data = data;
    }

}
