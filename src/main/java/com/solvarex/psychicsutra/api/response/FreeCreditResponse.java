/*
 * Gson model for a reply carrying a FreeCredit object under "data", plus BaseResponse's status
 * fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.FreeCredit;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeCreditResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private FreeCredit data;

    public FreeCredit getData() {
        return data;
    }

    /**
     * Replaces the parsed FreeCredit payload.
     */
    public void setData(FreeCredit data) {
        this.data = data;
    }

}
