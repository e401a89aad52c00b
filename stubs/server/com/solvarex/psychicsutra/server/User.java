// Part of the replacement backend standing in for the app's server: a stored account.
package com.solvarex.psychicsutra.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One account of the replacement backend: a client ("User"), an advisor ("Operator", who also has
 * a psychic listing) or a job seeker ("Candidate"). Loaded from seed.json (snake_case keys) and
 * changed in memory by the calls.
 */
public class User {
    public int id;
    public String role;
    public String name;
    public String displayName;
    public String email;
    public String password;
    public String avatar = "";
    /** "1" male, "0" female. */
    public String gender;
    /** dd/MM/yyyy */
    public String dateOfBirth;
    public String country;
    /** yyyy-MM-dd */
    public String joined;
    public double balance;
    public String phoneNumber;
    public boolean emailVerified;
    public boolean deleted;
    /** A suspended account's calls are answered 403. */
    public boolean suspended;

    /** The app's notification switches by their JSON keys (notification, testimonial_notification ...), 1/0. */
    public Map<String, Integer> notifications = new LinkedHashMap<>();
    /** Unread counters by their UserBadge/PsychicBadge keys. */
    public Map<String, Integer> badges = new LinkedHashMap<>();

    public String pushToken;
    /** Call push tokens by device id. */
    public Map<String, String> callTokens = new LinkedHashMap<>();
    /** What the last login said about the device: device_id, device_type, device_brand, device_model, app_version. */
    public Map<String, String> device = new LinkedHashMap<>();
    /** How many password resets were asked for. */
    public int passwordResets;

    /** The advisor's listing; null for other roles. */
    public Psychic psychic;

    public static class Psychic {
        /** "online", "offline" or "busy" for chat, phone and video. */
        public String status = "offline";
        public String phoneStatus = "offline";
        public String videoStatus = "offline";
        public boolean away;
        public double messageCost;
        public double lastMessageCost;
        public double callCost;
        public double lastCallCost;
        public double videoCallCost;
        public double lastVideoCallCost;
        /** The advisor's part of what clients pay (0..1). */
        public double earningShare;
        public boolean allowChangeCost;
        public String briefProfile;
        public String profile;
        /** The intro video's URL and its thumbnail; null for none. */
        public String video;
        public String videoThumbnail;
        /** Specialization ids. */
        public List<Integer> specializations;
        public int ratingCount;
        public float averageRating;
        public int favouriteCount;
        public int totalBonus;
        /** Position in the ranking, "" for none. */
        public String ranking = "";
        /** Minutes. */
        public int averageResponseTime;
        public int maxCharacters;
        public int maximumRecordingDuration;
        public boolean chatDisabled;
        public boolean phoneDisabled;
        public boolean videoDisabled;
    }

    public boolean isPsychic() {
        return psychic != null;
    }

    public int badge(String key) {
        return badges.getOrDefault(key, 0);
    }
}
