/*
 * Gson model for a reply whose "data" object is a Share, with the status fields inherited from
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.Share;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Share data;

    public Share getData() {
        return data;
    }

    /**
     * Overwrites the Share object Gson parsed.
     */
    public void setData(Share data) {
        this.data = data;
    }

}
