/*
 * Gson model for a reply whose "data" is a JSON array read into a list of MessageCost, plus
 * BaseResponse's status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.MessageCost;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageCostResponse extends BaseResponse {

    /**
     * Initialised empty so callers can iterate before any assignment; Gson or setData may swap it
     * out.
     */
    @SerializedName("data")
    @Expose
    private List<MessageCost> data = new ArrayList<MessageCost>();

    public List<MessageCost> getData() {
        return data;
    }

    public void setData(List<MessageCost> data) {
        this.data = data;
    }

}
