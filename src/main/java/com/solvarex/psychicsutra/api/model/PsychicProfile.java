/*
 * Describes an operator profile read by Gson from operator_-prefixed and other snake-case keys:
 * identity and profile text, video and thumbnail links, rating figures and ranking, message, call
 * and video-call pricing, per-channel status strings, disabled flags and a list of specialization
 * names. Most fields are read-only; only the video link, the two video call costs, the video
 * status and the maximum recording duration have setters.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PsychicProfile {

    @Expose
    @SerializedName("operator_name")
    private String Name;

    @Expose
    @SerializedName("operator_picture")
    private String avatarImage;

    @Expose
    @SerializedName("operator_profile")
    private String profile;

    @Expose
    @SerializedName("operator_status")
    private String status;

    @Expose
    @SerializedName("operator_brief_profile")
    private String briefProfile;

    /**
     * A boxed Integer, unlike the other numeric fields, so it stays null when operator_id is
     * absent; assigning getId to an int then throws NullPointerException.
     */
    @Expose
    @SerializedName("operator_id")
    private Integer id;

    @Expose
    @SerializedName("rating_count")
    private int ratingCount;

    /**
     * Stored as a float, while the cost fields below use double.
     */
    @Expose
    @SerializedName("average_rating")
    private float averageRating;

    @Expose
    @SerializedName("video")
    private String video;

    @Expose
    @SerializedName("video_thumbnail")
    private String videoThumbnail;

    @Expose
    @SerializedName("average_response_time")
    private String averageResponseTime;

    /**
     * Message, call and video call each have a cost and a last_ prefixed cost as doubles; each is
     * 0.0 when its key is absent.
     */
    @Expose
    @SerializedName("message_cost")
    private double messageCost;

    @Expose
    @SerializedName("last_message_cost")
    private double lastMessageCost;

    @Expose
    @SerializedName("favourite_count")
    private int favouriteCount;

    /**
     * Mapped from total_bonus, so the field and getBonusCount use a different name from the JSON
     * key.
     */
    @Expose
    @SerializedName("total_bonus")
    private int bonusCount;

    /**
     * Read from the same max_characters key that MessageCost maps into its own field; it is 0 when
     * absent.
     */
    @Expose
    @SerializedName("max_characters")
    private int maxCharacters;

    /**
     * Ranking arrives as a string, so comparing or sorting profiles by it numerically needs
     * parsing.
     */
    @Expose
    @SerializedName("ranking")
    private String ranking;

    @Expose
    @SerializedName("call_cost")
    private double callCost;

    @Expose
    @SerializedName("last_call_cost")
    private double lastCallCost;

    @Expose
    @SerializedName("video_call_cost")
    private double videoCallCost;

    @Expose
    @SerializedName("last_video_call_cost")
    private double lastVideoCallCost;

    @Expose
    @SerializedName("operator_gender")
    private String gender;

    /**
     * Phone and video each have a status string separate from the general operator_status field.
     */
    @Expose
    @SerializedName("operator_phone_status")
    private String phoneStatus;

    @Expose
    @SerializedName("operator_video_status")
    private String videoStatus;

    /**
     * Plain specialization names, unlike the Specialization objects in JobApplication. The list
     * starts empty, so a missing key gives an empty list, and getSpecializations returns this same
     * list.
     */
    @Expose
    @SerializedName("specializations")
    private List<String> specializations = new ArrayList<>();

    /**
     * An int that is 0 when the key is absent; it can be changed through
     * setMaximumRecordingDuration.
     */
    @Expose
    @SerializedName("maximum_recording_duration")
    private int maximumRecordingDuration;

    /**
     * Chat, phone and video each have their own primitive disabled flag, so a missing key reads as
     * false, meaning not disabled.
     */
    @Expose
    @SerializedName("phone_disabled")
    private boolean phoneDisabled;

    @Expose
    @SerializedName("video_disabled")
    private boolean videoDisabled;

    @Expose
    @SerializedName("chat_disabled")
    private boolean chatDisabled;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getProfile() {
        return profile;
    }

    public String getStatus() {
        return status;
    }

    public String getBriefProfile() {
        return briefProfile;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getAverageResponseTime() {
        return averageResponseTime;
    }

    public double getMessageCost() {
        return messageCost;
    }

    public double getLastMessageCost() {
        return lastMessageCost;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public int getBonusCount() {
        return bonusCount;
    }

    public int getMaxCharacters() {
        return maxCharacters;
    }

    public String getRanking() {
        return ranking;
    }

    public String getGender() {
        return gender;
    }

    public double getCallCost() {
        return callCost;
    }

    public double getLastCallCost() {
        return lastCallCost;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<String> getSpecializations() {
        return specializations;
    }

    public double getVideoCallCost() {
        return videoCallCost;
    }

    public void setVideoCallCost(double videoCallCost) {
        this.videoCallCost = videoCallCost;
    }

    public double getLastVideoCallCost() {
        return lastVideoCallCost;
    }

    public void setLastVideoCallCost(double lastVideoCallCost) {
        this.lastVideoCallCost = lastVideoCallCost;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getMaximumRecordingDuration() {
        return maximumRecordingDuration;
    }

    public void setMaximumRecordingDuration(int maximumRecordingDuration) {
        this.maximumRecordingDuration = maximumRecordingDuration;
    }

    public boolean isChatDisabled() {
        return chatDisabled;
    }

    public boolean isPhoneDisabled() {
        return phoneDisabled;
    }

    public boolean isVideoDisabled() {
        return videoDisabled;
    }
}
