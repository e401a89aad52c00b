/*
 * Holds the full user profile as Gson parses it, extending SimpleProfile, whose fields Gson fills
 * in the same pass because it walks superclass fields. The profile carries contact and login data,
 * several notification settings, status flags for chat, phone and video, a balance, and costs and
 * earnings per channel. Most fields are fixed once parsed. The status, away, disabled, cost,
 * earning, email-notification and check-in-notification fields also have setters, so a held
 * instance can be updated in place without parsing it again.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User profile data that is returned from API.
 */
public class UserProfile extends SimpleProfile {

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Only a getter exists, so the token changes only when a new profile is parsed.
     */
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     * The notification settings are kept as ints, not booleans, and are passed through untouched,
     * so compare them against the server's encoding rather than treating them as true or false.
     */
    @Expose
    @SerializedName("notification")
    private int notification;

    @Expose
    @SerializedName("status_notification")
    private int statusNotification;

    /**
     * The JSON key is plain "sound", unlike the other notification keys, so renaming this field
     * must keep this SerializedName.
     */
    @Expose
    @SerializedName("sound")
    private int soundNotification;

    @Expose
    @SerializedName("favourite_notification")
    private int favouriteNotification;

    @Expose
    @SerializedName("testimonial_notification")
    private int testimonialNotification;

    @Expose
    @SerializedName("bonus_notification")
    private int bonusNotification;

    @Expose
    @SerializedName("check_in_notification")
    private int checkInNotification;

    @Expose
    @SerializedName("email_notification")
    private int emailNotification;

    /**
     * currentStatus and currentVideoStatus have setters, but currentPhoneStatus has only a getter,
     * so it changes only through a new parse. All three read as 0 when their key is absent.
     */
    @Expose
    @SerializedName("current_status")
    private int currentStatus;

    @Expose
    @SerializedName("current_phone_status")
    private int currentPhoneStatus;

    @Expose
    @SerializedName("current_video_status")
    private int currentVideoStatus;

    @Expose
    @SerializedName("role")
    private String role;

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Phone verification is an int, while email verification below is a boolean, so the two are
     * checked differently.
     */
    @Expose
    @SerializedName("phone_verified")
    private int phoneVerified;

    /**
     * The balance is a double that reads as 0.0 when absent, and it has no setter.
     */
    @Expose
    @SerializedName("balance")
    private double balance;

    /**
     * The booleans here default to false when their key is missing.
     */
    @Expose
    @SerializedName("phone_first_purchase")
    private boolean phoneFirstPurchase;

    /**
     * awayStatus is an int with a setter, and this class does not interpret its values.
     */
    @Expose
    @SerializedName("away_status")
    private int awayStatus;

    /**
     * The costs and earnings are Strings exactly as sent, not numbers. Parse them before doing any
     * arithmetic, and expect null when a key is absent.
     */
    @Expose
    @SerializedName("message_cost")
    private String messageCost;

    @Expose
    @SerializedName("call_cost")
    private String callCost;

    @Expose
    @SerializedName("video_call_cost")
    private String videoCallCost;

    @Expose
    @SerializedName("earning_from_chat_per_message")
    private String earningFromChatPerMessage;

    @Expose
    @SerializedName("earning_from_phone_per_minute")
    private String earningFromPhonePerMinute;

    @Expose
    @SerializedName("earning_from_video_per_minute")
    private String earningFromVideoPerMinute;

    /**
     * Each of the three disabled flags has a setter, so a held profile can be toggled in place.
     */
    @Expose
    @SerializedName("phone_status_disabled")
    private boolean phoneStatusDisabled;

    @Expose
    @SerializedName("chat_status_disabled")
    private boolean chatStatusDisabled;

    @Expose
    @SerializedName("video_status_disabled")
    private boolean videoStatusDisabled;

    /**
     * allowChangeCost also has a setter, and nothing in this class checks it before the cost
     * setters run.
     */
    @Expose
    @SerializedName("allow_change_cost")
    private boolean allowChangeCost;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    @Expose
    @SerializedName("email_verified")
    private boolean emailVerified;

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getNotification() {
        return notification;
    }

    public int getStatusNotification() {
        return statusNotification;
    }

    public int getSoundNotification() {
        return soundNotification;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public String getRole() {
        return role;
    }

    public int getFavouriteNotification() {
        return favouriteNotification;
    }

    public int getTestimonialNotification() {
        return testimonialNotification;
    }

    public int getBonusNotification() {
        return bonusNotification;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPhoneVerified() {
        return phoneVerified;
    }

    public double getBalance() {
        return balance;
    }

    public int getCurrentPhoneStatus() {
        return currentPhoneStatus;
    }

    public boolean isPhoneFirstPurchase() {
        return phoneFirstPurchase;
    }

    public int getAwayStatus() {
        return awayStatus;
    }

    /**
     * This is a plain assignment with no validation, so any int is accepted.
     */
    public void setAwayStatus(int awayStatus) {
        this.awayStatus = awayStatus;
    }

    public boolean isPhoneStatusDisabled() {
        return phoneStatusDisabled;
    }

    public void setPhoneStatusDisabled(boolean phoneStatusDisabled) {
        this.phoneStatusDisabled = phoneStatusDisabled;
    }

    public String getMessageCost() {
        return messageCost;
    }

    /**
     * It accepts any String, including null or non-numeric text, because no parsing or check
     * happens here.
     */
    public void setMessageCost(String messageCost) {
        this.messageCost = messageCost;
    }

    public String getCallCost() {
        return callCost;
    }

    public void setCallCost(String callCost) {
        this.callCost = callCost;
    }

    public String getVideoCallCost() {
        return videoCallCost;
    }

    public void setVideoCallCost(String videoCallCost) {
        this.videoCallCost = videoCallCost;
    }

    public String getEarningFromChatPerMessage() {
        return earningFromChatPerMessage;
    }

    public void setEarningFromChatPerMessage(String earningFromChatPerMessage) {
        this.earningFromChatPerMessage = earningFromChatPerMessage;
    }

    public String getEarningFromPhonePerMinute() {
        return earningFromPhonePerMinute;
    }

    public void setEarningFromPhonePerMinute(String earningFromPhonePerMinute) {
        this.earningFromPhonePerMinute = earningFromPhonePerMinute;
    }

    public String getEarningFromVideoPerMinute() {
        return earningFromVideoPerMinute;
    }

    public void setEarningFromVideoPerMinute(String earningFromVideoPerMinute) {
        this.earningFromVideoPerMinute = earningFromVideoPerMinute;
    }

    /**
     * This setter sits apart from the other status accessors, but it updates the same
     * currentStatus field that getCurrentStatus returns.
     */
    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getCurrentVideoStatus() {
        return currentVideoStatus;
    }

    public void setCurrentVideoStatus(int currentVideoStatus) {
        this.currentVideoStatus = currentVideoStatus;
    }

    public boolean isChatStatusDisabled() {
        return chatStatusDisabled;
    }

    public void setChatStatusDisabled(boolean chatStatusDisabled) {
        this.chatStatusDisabled = chatStatusDisabled;
    }

    public boolean isVideoStatusDisabled() {
        return videoStatusDisabled;
    }

    public void setVideoStatusDisabled(boolean videoStatusDisabled) {
        this.videoStatusDisabled = videoStatusDisabled;
    }

    public int getEmailNotification() {
        return emailNotification;
    }

    /**
     * Only the email and check-in notification settings have setters; the other notification ints
     * are read-only after parsing.
     */
    public void setEmailNotification(int emailNotification) {
        this.emailNotification = emailNotification;
    }

    public int getCheckInNotification() {
        return checkInNotification;
    }

    public void setCheckInNotification(int checkInNotification) {
        this.checkInNotification = checkInNotification;
    }

    public boolean isAllowChangeCost() {
        return allowChangeCost;
    }

    public void setAllowChangeCost(boolean allowChangeCost) {
        this.allowChangeCost = allowChangeCost;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }
}
