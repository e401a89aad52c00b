/*
 * SimpleProfile extended with rating, favourite, block, ranking and status data, all read by Gson.
 * rating and averageRating come from separate keys, as do the favourited flag and favouriteCount;
 * nothing here derives one from the other.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientProfile extends SimpleProfile {
    @Expose
    @SerializedName("rating")
    private float rating;
    @Expose
    @SerializedName("rating_count")
    private int ratingCount;
    /**
     * Read-only here, unlike favourited, which has a setter.
     */
    @Expose
    @SerializedName("blocked")
    private boolean blocked;
    @Expose
    @SerializedName("favourited")
    private boolean favourited;
    @Expose
    @SerializedName("favourite_count")
    private int favouriteCount;
    @Expose
    @SerializedName("average_rating")
    private float averageRating;
    @Expose
    @SerializedName("bonus_given")
    private String bonusGiven;
    /**
     * Boxed, so an absent ranking stays null instead of reading as 0.
     */
    @Expose
    @SerializedName("ranking")
    private Integer ranking;
    @Expose
    @SerializedName("status")
    private String status;

    public float getRating() {
        return rating;
    }

    /**
     * The setters for rating, favourited and status change only this object. Counts and the
     * average stay as received, so toggling favourited does not adjust favouriteCount.
     */
    public void setRating(float rating) {
        this.rating = rating;
    }

    public boolean isFavourited() {
        return favourited;
    }

    public void setFavourited(boolean favourited) {
        this.favourited = favourited;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public String getBonusGiven() {
        return bonusGiven;
    }

    public Integer getRanking() {
        return ranking;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
