package com.zalnorex.webrtc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Represents one incoming call push. Its state moves from PENDING to ACCEPTED, REJECTED or
 * CANCELED, and only a PENDING invite can be accepted or rejected.
 */
public class CallInvite implements Parcelable {

    private String from;
    private String to;
    private String fromName;
    private String toName;
    private String messageType;
    private String callSid;
    private String messageCallType;
    private State state;
    private CallType callType;
    private String fromAvatar;

    public static final Parcelable.Creator<CallInvite> CREATOR =
            new Parcelable.Creator<CallInvite>() {
                @Override
                public CallInvite createFromParcel(Parcel source) {
                    return new CallInvite(source);
                }

                @Override
                public CallInvite[] newArray(int size) {
                    return new CallInvite[size];
                }
            };

    /**
     * Describes the call invite state while being received
     */
    public enum State {
        PENDING, ACCEPTED, REJECTED, CANCELED
    }

    /**
     * Describes the call invite call type
     */
    public enum CallType {
        VOICE, VIDEO
    }

    static CallInvite create(Map<String, String> data) {
        String messageType = data.get("call_message_type");
        String callSid = data.get("call_sid");

        CallInvite callInvite;
        // A cancel mutates the stored pending invite rather than creating a new one, and leaves it
        // unchanged when it was already accepted or rejected.
        if (messageType != null && messageType.equals("cancel")) {
            if (CallControlManager.pendingCallInvites.containsKey(data.get("call_sid"))) {
                callInvite = CallControlManager.pendingCallInvites.get(data.get("call_sid"));
                CallControlManager.pendingCallInvites.remove(callSid);
                if (callInvite != null && callInvite.state != CallInvite.State.ACCEPTED ) {
                    if (callInvite.state != CallInvite.State.REJECTED) {
                        callInvite.state = State.CANCELED;
                        callInvite.messageType = "cancel";
                    }
                }
            } else {
                // A cancel for an unknown sid gets a fresh invite, which the constructor marks
                // CANCELED.
                callInvite = new CallInvite(data);
            }
        } else {
            callInvite = new CallInvite(data);
            if (messageType != null && messageType.equals("call") && callSid != null) {
                CallControlManager.pendingCallInvites.put(callSid, callInvite);
            }
        }

        return callInvite;


    }

    /**
     * Expects call_message_type and call_type to be present; a missing value throws
     * NullPointerException. Any type other than "call" becomes CANCELED, and any call type other
     * than "video" becomes VOICE.
     */
    CallInvite(Map<String, String> data) {
        this.from = data.get("call_from");
        this.to = data.get("call_to");
        this.callSid = data.get("call_sid");
        this.messageType = data.get("call_message_type");
        this.messageCallType = data.get("call_type");
        this.fromName = data.get("call_from_name");
        this.toName = data.get("call_to_name");

        if (this.messageType.equals("call")) {
            state = State.PENDING;
        } else {
            state = State.CANCELED;
        }

        if(this.messageCallType.equals("video")) {
            this.callType = CallType.VIDEO;
        } else {
            this.callType = CallType.VOICE;
        }
    }

    CallInvite(Parcel data) {
        // The field order must match writeToParcel exactly, since the values are read back by
        // position.
        String[] values = new String[8];
        data.readStringArray(values);
        this.from = values[0];
        this.to = values[1];
        this.fromName = values[2];
        this.toName = values[3];
        this.fromAvatar = values[4];
        this.messageType = values[5];
        this.callSid = values[6];
        this.messageCallType = values[7];

        // After unparceling, the state is rebuilt from the message type only, so ACCEPTED and
        // REJECTED come back as PENDING. As in the map constructor, any call type other than
        // "video" maps to VOICE.
        if (this.messageType.equals("cancel")) {
            state = State.CANCELED;
        } else {
            state = State.PENDING;
        }

        if(this.messageCallType.equals("video")) {
            this.callType = CallType.VIDEO;
        } else {
            this.callType = CallType.VOICE;
        }
    }

    /**
     * Get the Call Sender Identity
     *
     * @return Identity of caller
     */
    public String getFrom() {
        return from;
    }

    /**
     * Get the Call Receiver Identity
     *
     * @return Identity of callee
     */
    public String getTo() {
        return to;
    }

    /**
     * Get the call sid that associate each call
     *
     * @return Call Sid
     */
    public String getCallSid() {
        return callSid;
    }

    /**
     * Get the call message type, whether it is call or cancel
     *
     * @return Message type
     */
    String getMessageType() {
        return messageType;
    }

    /**
     * Get the state of call while receiving
     *
     * @return State of call
     */
    public State getState() {
        return state;
    }

    /**
     * Get the call type of call while receiving
     *
     * @return Call Type
     */
    public CallType getCallType() {
        return callType;
    }

    /**
     * Get the name of sender
     *
     * @return Sender Name
     */
    public String getFromName() { return fromName; }

    /**
     * Get the name of receiver
     *
     * @return Receiver Name
     */
    public String getToName() { return toName; }

    /**
     * Get the avatar of sender
     *
     * @return Sender Avatar
     */
    public String getFromAvatar() { return fromAvatar; }

    /**
     * Accepts the {@link CallInvite}
     *
     * @param listener accept listener
     */
    public synchronized void accept(CallControlManager.Listener listener) {
        // The state changes only after the accept request has been queued, and repeated calls do
        // nothing.
        if (state == State.PENDING) {
            CallControlManager.accept(this.callSid, listener);
            state = State.ACCEPTED;
        }
    }

    /**
     * Rejects the {@link CallInvite}
     */
    public synchronized void reject() {
        if (state == State.PENDING) {
            CallControlManager.reject(getCallSid());
            state = State.REJECTED;
        }
    }

    /**
     * Registers the listener for this call invite with the signaling connection.
     *
     * @param listener call listener
     */
    public synchronized void register(CallControlManager.Listener listener) {

        CallControlManager.register(getCallSid(), listener);
    }


    static boolean isValid(Map<String, String> data) {

        String messageType = data.get("call_message_type");
        String callSid = data.get("call_sid");
        // A cancel is valid without a call sid, but a call message must carry one.
        return messageType != null && (messageType.equals("cancel") || (messageType.equals("call") && callSid != null));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{
                this.from,
                this.to,
                this.fromName,
                this.toName,
                this.fromAvatar,
                this.messageType,
                this.callSid,
                this.messageCallType});
    }
}
