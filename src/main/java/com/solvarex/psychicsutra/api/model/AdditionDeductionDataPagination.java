/*
 * Page of AdditionDeduction entries read from the items key, with the page counters inherited from
 * BaseDataPagination.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdditionDeductionDataPagination extends BaseDataPagination {
    @Expose
    @SerializedName("items")
    private List<AdditionDeduction> items = new ArrayList<>();

    public List<AdditionDeduction> getItems() {
        return items;
    }
}
