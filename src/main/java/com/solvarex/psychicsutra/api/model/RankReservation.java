package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rank the psychic has reserved for a range of dates.
 */
public class RankReservation {

    /**
     * Server id of this reservation.
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Text, shown as it is.
     */
    @Expose
    @SerializedName("rank")
    private String rank;

    /**
     * One preformatted text for the whole range, not separate start and end dates.
     */
    @Expose
    @SerializedName("date_range")
    private String dateRange;

    /**
     * Whether the server still allows this reservation to be cancelled.
     */
    @Expose
    @SerializedName("allow_cancel")
    private boolean allowCancel;

    public int getId() {
        return id;
    }

    public String getRank() {
        return rank;
    }

    public String getDateRange() {
        return dateRange;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }
}
