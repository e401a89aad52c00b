/*
 * Holds one page of MissedCall entries on top of BaseDataPagination; the items list starts empty,
 * so a missing items key gives an empty page.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MissedCallDataPagination extends BaseDataPagination {

    @Expose
    @SerializedName("items")
    private List<MissedCall> items = new ArrayList<>();

    public List<MissedCall> getItems() {
        return items;
    }
}
