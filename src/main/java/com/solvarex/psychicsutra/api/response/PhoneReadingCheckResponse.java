/*
 * Gson model for a reply whose "data" object is a PhoneReadingCheck, with status fields inherited
 * from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PhoneReadingCheck;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneReadingCheckResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PhoneReadingCheck data;

    public PhoneReadingCheck getData() {
        return data;
    }

}
