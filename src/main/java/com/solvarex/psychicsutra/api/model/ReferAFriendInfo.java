/*
 * Holds referral details that Gson parses: a message text, the referral code and content to share,
 * all read-only.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferAFriendInfo {
    /**
     * All three are Strings that stay null when their key is absent from the JSON.
     */
    @Expose
    @SerializedName("message_text")
    private String messageText;
    @Expose
    @SerializedName("refer_code")
    private String referCode;
    @Expose
    @SerializedName("share_content")
    private String shareContent;

    public String getMessageText() {
        return messageText;
    }

    public String getReferCode() {
        return referCode;
    }

    public String getShareContent() {
        return shareContent;
    }
}
