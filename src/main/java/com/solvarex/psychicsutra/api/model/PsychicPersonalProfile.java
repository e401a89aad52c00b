/*
 * Holds the signed-in advisor's own profile as Gson fills it from JSON, with getters that return
 * the fields unchanged. Missing numeric keys leave the average rating and the rating count at 0.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of PsychicPersonalProfileResponse: the signed-in advisor's own profile, as shown by
 * PsychicAccountFragment.
 */
public class PsychicPersonalProfile {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Filled from the "avatar" key; the Java name differs from the JSON name.
     */
    @Expose
    @SerializedName("avatar")
    private String avatarImage;

    @Expose
    @SerializedName("screen_name")
    private String screenName;

    @Expose
    @SerializedName("brief_profile")
    private String briefProfile;

    @Expose
    @SerializedName("profile")
    private String profile;

    /**
     * Starts as an empty list, so a response without this key yields an empty list rather than
     * null; getSpecializations returns this same list, not a copy.
     */
    @Expose
    @SerializedName("specializations")
    private List<String> specializations = new ArrayList<>();

    /**
     * A float, so an average such as 4.5 keeps its fraction; with no key it stays 0.
     */
    @Expose
    @SerializedName("average_rating")
    private float averageRating;

    @Expose
    @SerializedName("rating_count")
    private int ratingCount;

    @Expose
    @SerializedName("ranking")
    private String ranking;

    @Expose
    @SerializedName("joined")
    private String joined;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getBriefProfile() {
        return briefProfile;
    }

    public String getProfile() {
        return profile;
    }

    public List<String> getSpecializations() {
        return specializations;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public String getRanking() {
        return ranking;
    }

    public String getJoined() {
        return joined;
    }
}
