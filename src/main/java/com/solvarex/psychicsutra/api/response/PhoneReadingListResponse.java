/*
 * Gson model for a reply carrying a PhoneReadingDataPagination under "data", with the shared
 * success and status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PhoneReadingDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneReadingListResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PhoneReadingDataPagination data;

    public PhoneReadingDataPagination getData() {
        return data;
    }

}
