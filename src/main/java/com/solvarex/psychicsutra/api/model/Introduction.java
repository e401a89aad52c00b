/*
 * Holds one introduction slide that Gson fills from JSON; the type string decides which of content
 * and image is shown.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One introduction slide; type "text" shows the content, any other type shows the image.
 */
public class Introduction {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Kept as free text rather than an enum, so any type value the server sends still parses.
     */
    @Expose
    @SerializedName("introduction_type")
    private String introductionType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntroductionType() {
        return introductionType;
    }
}
