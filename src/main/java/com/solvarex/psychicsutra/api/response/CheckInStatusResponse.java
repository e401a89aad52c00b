/*
 * Gson model for a reply carrying one CheckInStatus under "data", alongside BaseResponse's status
 * fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.CheckInStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInStatusResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private CheckInStatus data;

    public CheckInStatus getData() {
        return data;
    }

    /**
     * Lets code replace the parsed CheckInStatus without a new request.
     */
    public void setData(CheckInStatus data) {
        this.data = data;
    }

}
