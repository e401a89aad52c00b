/*
 * Holds a fee quote for an unblock request as Gson parses it: the fee, a message and a balance.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnblockRequestFee {

    /**
     * Both doubles are primitives and read as 0.0 when their key is missing.
     */
    @Expose
    @SerializedName("fee")
    private double fee;

    @Expose
    @SerializedName("message_text")
    private String messageText;

    @Expose
    @SerializedName("balance")
    private double balance;

    public double getFee() {
        return fee;
    }

    public String getMessageText() {
        return messageText;
    }

    public double getBalance() {
        return balance;
    }
}
