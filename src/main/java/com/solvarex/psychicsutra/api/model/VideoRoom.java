/*
 * Holds a room name parsed from a camelCase roomName key, unlike the snake_case keys elsewhere.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

public class VideoRoom {

    @SerializedName("roomName")
    private String roomName;

    public String getRoomName() {
        return roomName;
    }
}
