/*
 * Three earnings totals: lifetime, this month, and since the last invoices. Each is kept as the
 * string the JSON sends, with no parsing or arithmetic here.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Earning {
    @Expose
    @SerializedName("lifetime")
    private String lifetime;
    @Expose
    @SerializedName("this_month")
    private String thisMonth;
    @Expose
    @SerializedName("since_last_invoices")
    private String sinceLastInvoices;

    public String getLifetime() {
        return lifetime;
    }

    public String getThisMonth() {
        return thisMonth;
    }

    public String getSinceLastInvoices() {
        return sinceLastInvoices;
    }
}
