/*
 * Gson model for a reply whose "data" is a JSON array read into a list of Introduction, with the
 * shared status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.Introduction;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IntroductionResponse extends BaseResponse {

    /**
     * Begins as an empty list, so it is not null until Gson or setData assigns another.
     */
    @SerializedName("data")
    @Expose
    private List<Introduction> data = new ArrayList<Introduction>();

    public List<Introduction> getData() {
        return data;
    }

    public void setData(List<Introduction> data) {
        this.data = data;
    }

}
