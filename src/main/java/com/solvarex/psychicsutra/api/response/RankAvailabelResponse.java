/*
 * Gson model for a reply whose "data" array is read into a list of RankAvailable, with the shared
 * status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.RankAvailable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RankAvailabelResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<RankAvailable> items = new ArrayList<RankAvailable>();

    public List<RankAvailable> getItems() {
        return items;
    }

    public void setItems(List<RankAvailable> items) {
        this.items = items;
    }

}
