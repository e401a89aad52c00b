/*
 * Pairs a reservation message with a list of RankReservation entries; Gson maps both, and both can
 * be replaced through setters.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyRankReservation {

    @Expose
    @SerializedName("reserve_message")
    private String reserveMessage;

    /**
     * Starts empty, but setItems accepts any list, including null, so the non-null default lasts
     * only until it is replaced.
     */
    @Expose
    @SerializedName("items")
    private List<RankReservation> items = new ArrayList<>();

    public List<RankReservation> getItems() {
        return items;
    }

    public void setItems(List<RankReservation> items) {
        this.items = items;
    }

    public String getReserveMessage() {
        return reserveMessage;
    }

    public void setReserveMessage(String reserveMessage) {
        this.reserveMessage = reserveMessage;
    }
}
