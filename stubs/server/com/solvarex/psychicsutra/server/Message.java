// Part of the replacement backend standing in for the app's server: a stored chat message.
package com.solvarex.psychicsutra.server;

/**
 * One chat message between a client and an advisor (seed key "messages"; written by
 * ChatSocketServer, read by MessageRoutes).
 */
public class Message {
    public int id;
    public int senderId;
    public int receiverId;
    /** "question" from the client, "answer" from the advisor. */
    public String type;
    public String message = "";
    /** "text", "image" or "audio". */
    public String messageType = "text";
    public String mediaUrl = "";
    public String thumbnailUrl = "";
    /** What the client paid for a question; given back when it is deleted unanswered or answered free. */
    public double fee;
    /** A question is "unanswered" until the advisor answers it; an answer is "answered". */
    public String status;
    /** "sent", or "seen" once the receiver had it on screen. */
    public String messageStatus = "sent";
    /** yyyy-MM-dd HH:mm */
    public String createdAt;

    public boolean isQuestion() {
        return "question".equals(type);
    }

    public int clientId() {
        return isQuestion() ? senderId : receiverId;
    }

    public int psychicId() {
        return isQuestion() ? receiverId : senderId;
    }

    /** Whether this message belongs to the conversation of the two accounts. */
    public boolean between(int one, int other) {
        return (senderId == one && receiverId == other) || (senderId == other && receiverId == one);
    }
}
