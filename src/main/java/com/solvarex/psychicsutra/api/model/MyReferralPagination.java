/*
 * Holds one page of MyReferral entries on top of BaseDataPagination; items starts empty, so a
 * missing key gives an empty page.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyReferralPagination extends BaseDataPagination {

    @Expose
    @SerializedName("items")
    private List<MyReferral> items = new ArrayList<>();

    public List<MyReferral> getItems() {
        return items;
    }
}
