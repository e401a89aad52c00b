/*
 * Holds one page of Specialization items, adding an item list to what BaseDataPagination holds.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpecializationDataPagination extends BaseDataPagination {

    /**
     * The list starts empty, so a response that lacks the items key gives an empty list, not null.
     */
    @Expose
    @SerializedName("items")
    private List<Specialization> items = new ArrayList<>();

    public List<Specialization> getItems() {
        return items;
    }
}
