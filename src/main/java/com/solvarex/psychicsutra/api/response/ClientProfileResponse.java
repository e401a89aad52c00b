/*
 * Gson model for a reply carrying a single ClientProfile under "data", with BaseResponse's status
 * fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.ClientProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientProfileResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ClientProfile data;

    public ClientProfile getData() {
        return data;
    }

}
