/*
 * Gson-mapped single entry with an amount, a creation time and a reason. The amount and time stay
 * the raw strings the JSON sends, so callers parse or format them themselves.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

public class AdditionDeduction {

    @SerializedName("amount")
    private String amount;
    @SerializedName("created_time")
    private String createdTime;
    @SerializedName("reason")
    private String reason;

    public String getAmount() {
        return amount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getReason() {
        return reason;
    }

}
