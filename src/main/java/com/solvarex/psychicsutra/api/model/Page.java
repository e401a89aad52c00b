package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One content page (about, terms, jobs ...); the content is HTML.
 */
public class Page {

    /**
     * Boxed, so a page without an id comes through as null.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Holds HTML markup, so render it as HTML rather than plain text. A page without content gives
     * null.
     */
    public String getContent() {
        return content;
    }
}
