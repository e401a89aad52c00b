/*
 * Chat message mapped by Gson. It holds both parties as SimpleProfile, plus text, a fee, a send
 * time, two status strings and optional media and thumbnail links. Unlike most models here, almost
 * every field has a setter. A message can therefore be built or updated in code, for example to
 * change its status, and then sorted by id with ChatMessageComparator.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage {

    /**
     * Fixed type strings. The class never checks the type field against them, so type holds
     * whatever the JSON or setType supplies.
     */
    public static final String TYPE_TYPING = "typing";
    public static final String TYPE_QUESTION = "question";
    public static final String TYPE_ANSWER = "answer";

    /**
     * Boxed, so a message without an id stays null; ChatMessageComparator needs it set on every
     * message it compares.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("receiver")
    private SimpleProfile receiver;
    @Expose
    @SerializedName("sender")
    private SimpleProfile sender;
    /**
     * Read from message_status. It is kept apart from status, and the two are set independently.
     */
    @Expose
    @SerializedName("message_status")
    private String messageStatus;
    /**
     * The JSON key message appears in Java as messageText.
     */
    @Expose
    @SerializedName("message")
    private String messageText;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * An absent fee reads as 0.0.
     */
    @Expose
    @SerializedName("fee")
    private double fee;
    /**
     * created_at is kept as an unparsed string under the name sentTime.
     */
    @Expose
    @SerializedName("created_at")
    private String sentTime;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Media fields are null for messages whose JSON has no media keys.
     */
    @Expose
    @SerializedName("media_url")
    private String mediaUrl;
    @Expose
    @SerializedName("message_type")
    private String messageType;
    @Expose
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    public Integer getId() {
        return id;
    }

    public SimpleProfile getSender() {
        return sender;
    }

    public SimpleProfile getReceiver() {
        return receiver;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getType() {
        return type;
    }

    public double getFee() {
        return fee;
    }

    public String getSentTime() {
        return sentTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSender(SimpleProfile sender) {
        this.sender = sender;
    }

    public void setReceiver(SimpleProfile receiver) {
        this.receiver = receiver;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
