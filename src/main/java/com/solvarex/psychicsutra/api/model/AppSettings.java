/*
 * Bundle of app-wide settings parsed by Gson: several text strings for tooltips and info messages
 * plus three on/off flags. Each field maps to a snake_case JSON key. Any key missing from the
 * response leaves its String null and its boolean false. Only the email-verification and referral
 * flags have setters, so code can override those two locally after parsing while the rest stay as
 * received.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettings {
    @Expose
    @SerializedName("fav_tooltip")
    private String favTooltip;
    @Expose
    @SerializedName("bonus_tooltip")
    private String bonusTooltip;
    @Expose
    @SerializedName("ranking_info")
    private String rankingInfo;
    @Expose
    @SerializedName("client_block_info")
    private String clientBlockInfo;
    @Expose
    @SerializedName("buy_testimonial_credit_info")
    private String buyTestimonialCreditInfo;
    @Expose
    @SerializedName("enable_phone_verification")
    private boolean enablePhoneVerification;
    @Expose
    @SerializedName("enable_email_verification")
    private boolean enableEmailVerification;
    @Expose
    @SerializedName("turn_off_email_notifications_message")
    private String turnOffEmailNotificationsMessage;
    /**
     * The JSON key enable_referral_code maps to a field whose words run in a different order; the
     * getter and setter follow the field name, not the key.
     */
    @Expose
    @SerializedName("enable_referral_code")
    private boolean referralCodeEnable;

    public String getFavTooltip() {
        return favTooltip;
    }

    public String getBonusTooltip() {
        return bonusTooltip;
    }

    public String getRankingInfo() {
        return rankingInfo;
    }

    public String getClientBlockInfo() {
        return clientBlockInfo;
    }

    public String getBuyTestimonialCreditInfo() {
        return buyTestimonialCreditInfo;
    }

    public boolean isEnablePhoneVerification() {
        return enablePhoneVerification;
    }

    public boolean isEnableEmailVerification() {
        return enableEmailVerification;
    }

    /**
     * Changes only this object; nothing in this class sends the value back.
     */
    public void setEnableEmailVerification(boolean enableEmailVerification) {
        this.enableEmailVerification = enableEmailVerification;
    }

    public boolean isReferralCodeEnable() {
        return referralCodeEnable;
    }

    public void setReferralCodeEnable(boolean referralCodeEnable) {
        this.referralCodeEnable = referralCodeEnable;
    }

    public String getTurnOffEmailNotificationsMessage() {
        return turnOffEmailNotificationsMessage;
    }
}
