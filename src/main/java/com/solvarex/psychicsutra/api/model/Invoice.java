/*
 * Invoice record that adds a number, PDF link, earning period, date and status to the amount
 * breakdown inherited from EarningsDetail. All of these values are strings read by Gson.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice extends EarningsDetail {
    @Expose
    @SerializedName("invoice_no")
    private String invoiceNo;
    @Expose
    @SerializedName("pdf_url")
    private String pdfUrl;
    /**
     * The JSON key earning_period appears in Java as period.
     */
    @Expose
    @SerializedName("earning_period")
    private String period;
    @Expose
    @SerializedName("invoice_date")
    private String invoiceDate;
    @Expose
    @SerializedName("status")
    private String status;

    public String getPeriod() {
        return period;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getStatus() {
        return status;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }
}
