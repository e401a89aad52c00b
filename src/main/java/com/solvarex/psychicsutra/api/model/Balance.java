/*
 * Wraps the single balance number Gson reads; it is 0.0 when the key is absent.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

public class Balance {
    @SerializedName("balance")
    private double balance;

    public double getBalance() {
        return balance;
    }
}
