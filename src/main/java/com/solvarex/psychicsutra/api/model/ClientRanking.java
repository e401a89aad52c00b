/*
 * Ranking summary read from JSON: rank, rating count, average rating, bonus amount as text,
 * favourite count and an info string. Only averageRating is a primitive. The other numbers are
 * Integers that stay null when their key is missing, so callers unboxing them need a null check.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientRanking {
    @Expose
    @SerializedName("ranking")
    private Integer ranking;
    @Expose
    @SerializedName("rating_count")
    private Integer ratingCount;
    @Expose
    @SerializedName("average_rating")
    private float averageRating;
    @Expose
    @SerializedName("bonus_given")
    private String bonusGiven;
    @Expose
    @SerializedName("favourite_count")
    private Integer favouriteCount;
    @Expose
    @SerializedName("info")
    private String info;

    public float getAverageRating() {
        return averageRating;
    }

    public Integer getFavouriteCount() {
        return favouriteCount;
    }

    public String getBonusGiven() {
        return bonusGiven;
    }

    public Integer getRanking() {
        return ranking;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public String getInfo() {
        return info;
    }
}
