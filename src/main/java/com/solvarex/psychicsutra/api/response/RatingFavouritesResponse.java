/*
 * Gson model for a reply whose "data" object is a RatingFavourites, plus the shared status fields
 * of BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.RatingFavourites;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingFavouritesResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private RatingFavourites data;

    public RatingFavourites getData() {
        return data;
    }

}
