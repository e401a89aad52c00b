/*
 * Holds one referral entry: a name, a referral time and a credit, all kept as strings, so the
 * credit must be parsed before any arithmetic. Only credit has a setter.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyReferral {

    @Expose
    @SerializedName("name")
    private String name;


    @Expose
    @SerializedName("referral_time")
    private String referralTime;


    @Expose
    @SerializedName("credit")
    private String credit;


    public String getName() {
        return name;
    }

    public String getReferralTime() {
        return referralTime;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
