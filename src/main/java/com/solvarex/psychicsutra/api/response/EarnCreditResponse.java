/*
 * Gson model for a reply carrying one EarnCredit object under "data", plus the shared status
 * fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.EarnCredit;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EarnCreditResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private EarnCredit data;

    public EarnCredit getData() {
        return data;
    }

    /**
     * Replaces the parsed EarnCredit payload.
     */
    public void setData(EarnCredit data) {
        this.data = data;
    }

}
