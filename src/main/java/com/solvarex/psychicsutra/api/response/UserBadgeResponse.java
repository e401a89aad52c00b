/*
 * Gson model for a server reply holding one UserBadge under the "data" key, plus the fields of
 * BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.UserBadge;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBadgeResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private UserBadge data;

    public UserBadge getData() {
        return data;
    }
}
