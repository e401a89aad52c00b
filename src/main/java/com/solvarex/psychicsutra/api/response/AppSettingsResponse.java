/*
 * Gson model for a reply carrying an AppSettings object under "data", plus the shared status
 * fields from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.AppSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettingsResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private AppSettings data;

    public AppSettings getData() {
        return data;
    }

    /**
     * Replaces the parsed payload, so callers can build or adjust a reply locally.
     */
    public void setData(AppSettings data) {
        this.data = data;
    }

}
