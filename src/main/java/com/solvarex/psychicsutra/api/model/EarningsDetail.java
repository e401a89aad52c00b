/*
 * Breakdown of earnings by source (messages, phone, video, bonus, additions, deductions) plus a
 * total, each kept as a string from JSON. Invoice extends it, so every invoice carries the same
 * breakdown fields. The class does not compute totalAmount from the parts; it holds whatever the
 * server sends.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EarningsDetail {
    @Expose
    @SerializedName("messages_amount")
    private String messagesAmount;
    @Expose
    @SerializedName("total_amount")
    private String totalAmount;
    @Expose
    @SerializedName("phone_amount")
    private String phoneAmount;
    @Expose
    @SerializedName("bonus_amount")
    private String bonusAmount;
    @Expose
    @SerializedName("additions_amount")
    private String additionsAmount;
    @Expose
    @SerializedName("deductions_amount")
    private String deductionsAmount;
    @Expose
    @SerializedName("video_amount")
    private String videoAmount;

    public String getMessagesAmount() {
        return messagesAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPhoneAmount() {
        return phoneAmount;
    }

    public String getBonusAmount() {
        return bonusAmount;
    }

    public String getAdditionsAmount() {
        return additionsAmount;
    }

    public String getDeductionsAmount() {
        return deductionsAmount;
    }

    public String getVideoAmount() {
        return videoAmount;
    }

    /**
     * Only videoAmount can be changed after parsing; the other amounts are read-only.
     */
    public void setVideoAmount(String videoAmount) {
        this.videoAmount = videoAmount;
    }
}
