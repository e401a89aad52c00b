/*
 * Gson model for a reply holding a VideoRoom under "data", with the success and status fields from
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.VideoRoom;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateRoomResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private VideoRoom data;

    public VideoRoom getData() {
        return data;
    }

    /**
     * Overwrites the VideoRoom that Gson parsed.
     */
    public void setData(VideoRoom data) {
        this.data = data;
    }

}
