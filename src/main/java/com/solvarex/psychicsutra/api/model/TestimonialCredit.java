/*
 * Holds testimonial credit state parsed by Gson: the credits left and a message, both changeable
 * through setters.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestimonialCredit {
    /**
     * This is an Integer, not an int, so a missing key leaves it null, and callers must check for
     * null before unboxing.
     */
    @Expose
    @SerializedName("testimonial_credits_left")
    private Integer creditsLeft;
    @Expose
    @SerializedName("message_text")
    private String messageText;

    public Integer getCreditsLeft() {
        return creditsLeft;
    }

    public void setCreditsLeft(Integer creditsLeft) {
        this.creditsLeft = creditsLeft;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}
