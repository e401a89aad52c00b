/*
 * Holds one page of PsychicProfile entries on top of BaseDataPagination; items starts empty, so a
 * missing items key gives an empty page.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PsychicDataPagination extends BaseDataPagination {

    @Expose
    @SerializedName("items")
    private List<PsychicProfile> items = new ArrayList<>();

    public List<PsychicProfile> getItems() {
        return items;
    }
}
