/*
 * Gson model for a server reply holding one VersionCheck object under the "data" key, with
 * BaseResponse supplying the common fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.VersionCheck;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionCheckResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private VersionCheck data;

    public VersionCheck getData() {
        return data;
    }
}
