/*
 * Holds one purchase record read by Gson. The date, the time, their combined form and the amount
 * are all strings, so the amount must be parsed before arithmetic, and nothing here checks that
 * the three date fields agree.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentHistory {

    @Expose
    @SerializedName("purchase_date")
    private String purchaseDate;

    @Expose
    @SerializedName("purchase_time")
    private String purchaseTime;

    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("purchase_date_time")
    private String purchaseDateTime;

    @Expose
    @SerializedName("description")
    private String description;


    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getPurchaseDateTime() {
        return purchaseDateTime;
    }

    public String getDescription() {
        return description;
    }
}
