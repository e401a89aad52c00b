/*
 * Page of Invoice entries read from items, with the inherited page counters.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDataPagination extends BaseDataPagination {
    @Expose
    @SerializedName("items")
    private List<Invoice> items = new ArrayList<>();

    public List<Invoice> getItems() {
        return items;
    }
}
