package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The few profile fields every kind of person shares, parsed by Gson; ClientProfile, UserProfile
 * and MissedCall add their own on top.
 */
public class SimpleProfile {

    /**
     * Gson leaves this at 0 when the JSON has no id.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Read from the JSON key "avatar"; kept exactly as the server sends it.
     */
    @Expose
    @SerializedName("avatar")
    private String avatarImage;

    /**
     * "1" for male, anything else for female.
     */
    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * Formatted "dd/MM/yyyy".
     */
    @Expose
    @SerializedName("date_of_birth")
    private String dateOfBirth;

    /**
     * Country as the server's text; this class never checks it.
     */
    @Expose
    @SerializedName("country")
    private String country;

    /**
     * Join date as the server's text; this class never parses it.
     */
    @Expose
    @SerializedName("joined")
    private String joined;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    /**
     * Compare with "1" rather than parsing, since any other value means female.
     */
    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getCountry() {
        return country;
    }

    public String getJoined() {
        return joined;
    }
}
