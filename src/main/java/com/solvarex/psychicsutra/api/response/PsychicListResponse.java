/*
 * Gson model for a reply carrying a PsychicDataPagination under "data", plus the status fields
 * from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.PsychicDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PsychicListResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PsychicDataPagination data;

    public PsychicDataPagination getData() {
        return data;
    }

}
