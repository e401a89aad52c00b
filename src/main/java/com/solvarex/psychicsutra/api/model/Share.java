package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The text offered when sharing the app.
 */
public class Share {

    /**
     * Text as the server sends it; Gson leaves it null when the key is absent.
     */
    @Expose
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
