/*
 * Gson model for a server reply whose "data" member holds one paginated page of testimonials;
 * every other reply field comes from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.TestimonialDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestimonialResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private TestimonialDataPagination data;

    public TestimonialDataPagination getData() {
        return data;
    }
}
