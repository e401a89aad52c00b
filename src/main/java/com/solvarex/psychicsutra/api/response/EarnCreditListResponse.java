/*
 * Gson model for a reply whose "data" is a JSON array read into a list of EarnCredit, with
 * BaseResponse's status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.EarnCredit;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EarnCreditListResponse extends BaseResponse {

    /**
     * Starts as an empty list rather than null, until Gson or setData replaces it.
     */
    @SerializedName("data")
    @Expose
    private List<EarnCredit> data = new ArrayList<EarnCredit>();

    public List<EarnCredit> getData() {
        return data;
    }

    public void setData(List<EarnCredit> data) {
        this.data = data;
    }

}
