/*
 * One bonus entry from JSON: the SimpleProfile it concerns, an amount kept as text, and its
 * creation time as text.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

public class BonusEarning {
    @SerializedName("user")
    private SimpleProfile user;
    @SerializedName("amount")
    private String amount;
    @SerializedName("created_time")
    private String createdTime;

    public String getAmount() {
        return amount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public SimpleProfile getUser() {
        return user;
    }
}
