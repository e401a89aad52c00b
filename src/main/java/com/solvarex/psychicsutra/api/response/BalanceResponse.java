/*
 * Gson model for a reply holding a Balance under "data"; success, message and status code come
 * from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.Balance;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Balance data;

    public Balance getData() {
        return data;
    }

    /**
     * Overwrites whatever Gson parsed into data.
     */
    public void setData(Balance data) {
        this.data = data;
    }

}
