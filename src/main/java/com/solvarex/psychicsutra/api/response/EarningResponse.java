/*
 * Gson model for a reply whose "data" object is an Earning; status fields come from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.Earning;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EarningResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Earning data;

    public Earning getData() {
        return data;
    }

}
