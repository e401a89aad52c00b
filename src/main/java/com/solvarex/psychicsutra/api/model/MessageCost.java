/*
 * Carries a message price read by Gson: a cost, a maximum character count, and an Android product
 * name and id, each with a getter and a setter so the values can also be filled in code.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageCost {

    /**
     * Held as a double, so a value such as 0.1 is not exact in binary and sums can drift.
     */
    @Expose
    @SerializedName("cost")
    private double cost;


    /**
     * Named in snake case, unlike the other fields, which gives the accessors getMax_characters
     * and setMax_characters; it is 0 when the key is absent.
     */
    @Expose
    @SerializedName("max_characters")
    private int max_characters;


    @Expose
    @SerializedName("android_product_name")
    private String androidProductName;

    @Expose
    @SerializedName("android_product_id")
    private String androidProductId;


    public double getCost() {
        return cost;
    }


    public void setCost(double cost) {
        this.cost = cost;
    }

    public int getMax_characters() {
        return max_characters;
    }

    public void setMax_characters(int max_characters) {
        this.max_characters = max_characters;
    }

    public String getAndroidProductName() {
        return androidProductName;
    }

    public void setAndroidProductName(String androidProductName) {
        this.androidProductName = androidProductName;
    }

    public String getAndroidProductId() {
        return androidProductId;
    }

    public void setAndroidProductId(String androidProductId) {
        this.androidProductId = androidProductId;
    }
}
