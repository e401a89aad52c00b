/*
 * Gson model for a reply carrying a JobApplication under "data", along with BaseResponse's
 * success, message and status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.JobApplication;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobApplicationResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private JobApplication data;

    public JobApplication getData() {
        return data;
    }

    /**
     * Overwrites the JobApplication Gson parsed.
     */
    public void setData(JobApplication data) {
        this.data = data;
    }
}
