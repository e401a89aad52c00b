/*
 * Gson model for a reply holding a single PhoneReading under "data", with BaseResponse's status
 * fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PhoneReading;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneReadingResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PhoneReading data;

    public PhoneReading getData() {
        return data;
    }

}
