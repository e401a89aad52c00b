/*
 * Holds one page of Testimonial items on top of BaseDataPagination.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TestimonialDataPagination extends BaseDataPagination {

    /**
     * The list starts empty for responses that lack the key, and setItems can swap in a different
     * list.
     */
    @Expose
    @SerializedName("items")
    private List<Testimonial> items = new ArrayList<>();

    public List<Testimonial> getItems() {
        return items;
    }

    public void setItems(List<Testimonial> items) {
        this.items = items;
    }
}
