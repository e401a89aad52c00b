/*
 * Holds one page of MissedCallDetail entries on top of BaseDataPagination; items starts empty, so
 * a response without an items key yields an empty page.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MissedCallDetailDataPagination extends BaseDataPagination {

    @Expose
    @SerializedName("items")
    private List<MissedCallDetail> items = new ArrayList<>();

    public List<MissedCallDetail> getItems() {
        return items;
    }
}
