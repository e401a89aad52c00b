/*
 * Gson model for a reply holding a PhoneNumber under "data", plus BaseResponse's status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PhoneNumber;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneNumberResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PhoneNumber data;

    public PhoneNumber getData() {
        return data;
    }

}
