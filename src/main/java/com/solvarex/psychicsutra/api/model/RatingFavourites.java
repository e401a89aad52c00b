/*
 * Holds a rating summary that Gson parses from JSON: one count per star level from five down to
 * one, an average and a favourite count, each with a read-only getter.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingFavourites {

    /**
     * The star counts and favouriteCount are Integer, so a missing key leaves them null, and
     * unboxing a getter's result into an int would then throw.
     */
    @Expose
    @SerializedName("five_star_rating")
    private Integer fiveStarRating;

    @Expose
    @SerializedName("four_star_rating")
    private Integer fourStarRating;

    @Expose
    @SerializedName("three_star_rating")
    private Integer threeStarRating;

    @Expose
    @SerializedName("two_star_rating")
    private Integer twoStarRating;

    @Expose
    @SerializedName("one_star_rating")
    private Integer oneStarRating;

    /**
     * This is a primitive float, so a missing key reads as 0, which cannot be told apart from a
     * real average of zero.
     */
    @Expose
    @SerializedName("average_rating")
    private float averageRating;

    @Expose
    @SerializedName("favourite_count")
    private Integer favouriteCount;



    public Integer getFiveStarRating() {
        return fiveStarRating;
    }

    public Integer getFourStarRating() {
        return fourStarRating;
    }

    public Integer getThreeStarRating() {
        return threeStarRating;
    }

    public Integer getTwoStarRating() {
        return twoStarRating;
    }

    public Integer getOneStarRating() {
        return oneStarRating;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public Integer getFavouriteCount() {
        return favouriteCount;
    }
}
