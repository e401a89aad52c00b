/*
 * Gson model for a server reply that carries one TestimonialCredit object under the "data" key,
 * alongside the fields inherited from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.TestimonialCredit;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestimonialCreditResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private TestimonialCredit data;

    public TestimonialCredit getData() {
        return data;
    }
}
