/*
 * Holds a downloadable flag, which is false when the key is missing, together with a message text;
 * both have setters so they can also be set in code.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneReadingCheck {

    @Expose
    @SerializedName("downloadable")
    private boolean downloadable;

    @Expose
    @SerializedName("message_text")
    private String messageText;

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}
