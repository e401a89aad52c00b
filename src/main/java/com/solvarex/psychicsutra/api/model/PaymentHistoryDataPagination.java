/*
 * Holds one page of PaymentHistory records on top of BaseDataPagination; items starts empty, and
 * setItems can replace the list with any value, including null.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryDataPagination extends BaseDataPagination {

    @Expose
    @SerializedName("items")
    private List<PaymentHistory> items = new ArrayList<>();


    public List<PaymentHistory> getItems() {
        return items;
    }

    public void setItems(List<PaymentHistory> items) {
        this.items = items;
    }
}
