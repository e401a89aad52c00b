package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A testimonial a client wrote; the customer may be null and the content is HTML.
 */
public class Testimonial {

    /**
     * Check for null before reading the customer's name or avatar.
     */
    @Expose
    @SerializedName("customer")
    private SimpleProfile customer;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Read as a float; no range is enforced here.
     */
    @Expose
    @SerializedName("rating")
    private float rating;

    /**
     * Creation time as the server's text; this class never parses it.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    public SimpleProfile getCustomer() {
        return customer;
    }

    public String getContent() {
        return content;
    }

    public float getRating() {
        return rating;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
