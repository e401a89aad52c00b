package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rank on a given date and whether it can still be reserved.
 */
public class RankAvailable {

    /**
     * Date this rank applies to, kept as the server's text and never parsed in this class.
     */
    @Expose
    @SerializedName("date")
    private String date;

    /**
     * Numeric position of the rank; ordinal carries the same rank as display text.
     */
    @Expose
    @SerializedName("rank")
    private int rank;

    /**
     * The rank as text ("1st", "2nd" ...), shown as it is.
     */
    @Expose
    @SerializedName("ordinal")
    private String ordinal;

    /**
     * False when this rank can no longer be reserved on this date.
     */
    @Expose
    @SerializedName("available")
    private boolean available;

    /**
     * HTML asked before reserving.
     */
    @Expose
    @SerializedName("confirm_message")
    private String confirmMessage;

    public String getDate() {
        return date;
    }

    public int getRank() {
        return rank;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }
}
