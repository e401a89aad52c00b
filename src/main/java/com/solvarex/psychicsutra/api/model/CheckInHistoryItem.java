/*
 * Holds one check-in row that Gson fills from the server's JSON by the serialized names; the three
 * strings are kept as they arrive, with no parsing.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One check-in statement row, already formatted by the server.
 */
public class CheckInHistoryItem {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("checked_in_date")
    private String checkedInDate;

    /**
     * A formatted text, not a number, so it can be shown as it is but not summed or compared.
     */
    @Expose
    @SerializedName("amount_formatted")
    private String amountFormatted;

    public String getDescription() {
        return description;
    }

    public String getCheckedInDate() {
        return checkedInDate;
    }

    public String getAmountFormatted() {
        return amountFormatted;
    }
}
