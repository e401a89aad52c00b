/*
 * Extends SimpleProfile with a missed-call count read from number_of_missed_call; the count is 0
 * when the key is absent.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MissedCall extends SimpleProfile {
    @Expose
    @SerializedName("number_of_missed_call")
    private int numberOfMissedCall;

    public int getNumberOfMissedCall() {
        return numberOfMissedCall;
    }
}
