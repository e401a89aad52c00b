/*
 * Holds the result of a redeem request as Gson parses it: a server message and whether the
 * redemption happened.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Redeem {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * This is a primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName("redeemed")
    private boolean redeemed;

    public String getMessage() {
        return message;
    }

    public boolean isRedeemed() {
        return redeemed;
    }
}
