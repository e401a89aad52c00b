/*
 * Holds one page of PhoneReading records on top of BaseDataPagination; items starts empty, so a
 * missing items key yields an empty page.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PhoneReadingDataPagination extends BaseDataPagination {

    @Expose
    @SerializedName("items")
    private List<PhoneReading> items = new ArrayList<>();

    public List<PhoneReading> getItems() {
        return items;
    }
}
