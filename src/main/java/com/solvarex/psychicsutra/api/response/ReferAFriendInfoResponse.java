/*
 * Gson model for a reply whose "data" object is a ReferAFriendInfo; success, message and status
 * code come from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.ReferAFriendInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferAFriendInfoResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ReferAFriendInfo data;

    public ReferAFriendInfo getData() {
        return data;
    }

}
