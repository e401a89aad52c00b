/*
 * Gson model for a reply whose "data" object is a ClientRanking; status fields come from
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.ClientRanking;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientRankingResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ClientRanking data;

    public ClientRanking getData() {
        return data;
    }

}
