/*
 * Gson model for a reply carrying one MyRankReservation under "data", with status fields from
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.MyRankReservation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankReservationResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private MyRankReservation data;

    public MyRankReservation getData() {
        return data;
    }

    /**
     * Overwrites the parsed MyRankReservation.
     */
    public void setData(MyRankReservation data) {
        this.data = data;
    }

}
