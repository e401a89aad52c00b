/*
 * Free-credit settings: whether the offer is enabled, the amount as text, whether the client has
 * purchased, and a display text. Unlike most models here, every field has a setter, so code can
 * adjust any of the values after parsing.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

public class FreeCredit {
    /**
     * Both booleans default to false and both strings to null when their keys are missing.
     */
    @SerializedName("free_credit_enabled")
    private boolean freeCreditEnabled;
    @SerializedName("free_credit_amount")
    private String freeCreditAmount;
    @SerializedName("client_has_purchased")
    private boolean clientHasPurchased;
    @SerializedName("free_credit_text")
    private String freeCreditText;

    public boolean isFreeCreditEnabled() {
        return freeCreditEnabled;
    }

    public void setFreeCreditEnabled(boolean freeCreditEnabled) {
        this.freeCreditEnabled = freeCreditEnabled;
    }

    public String getFreeCreditAmount() {
        return freeCreditAmount;
    }

    public void setFreeCreditAmount(String freeCreditAmount) {
        this.freeCreditAmount = freeCreditAmount;
    }

    public boolean isClientHasPurchased() {
        return clientHasPurchased;
    }

    public void setClientHasPurchased(boolean clientHasPurchased) {
        this.clientHasPurchased = clientHasPurchased;
    }

    public String getFreeCreditText() {
        return freeCreditText;
    }

    public void setFreeCreditText(String freeCreditText) {
        this.freeCreditText = freeCreditText;
    }
}
