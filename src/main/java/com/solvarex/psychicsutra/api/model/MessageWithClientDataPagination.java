/*
 * Holds one page of ClientProfile items on top of BaseDataPagination; items starts as an empty
 * list, so a response without an items key yields an empty page rather than null.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageWithClientDataPagination extends BaseDataPagination {

    @Expose
    @SerializedName("items")
    private List<ClientProfile> items = new ArrayList<>();

    public List<ClientProfile> getItems() {
        return items;
    }
}
