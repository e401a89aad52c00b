/*
 * Daily check-in state read from JSON: whether a check-in happened today, and a message. Setters
 * let code update both after parsing. checkedInToday defaults to false when absent.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInStatus {
    @Expose
    @SerializedName("checked_in_today")
    private boolean checkedInToday;
    @Expose
    @SerializedName("message")
    private String message;

    public boolean isCheckedInToday() {
        return checkedInToday;
    }

    public void setCheckedInToday(boolean checkedInToday) {
        this.checkedInToday = checkedInToday;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
