// Part of the replacement backend standing in for the app's server: the JSON shapes of accounts.
package com.solvarex.psychicsutra.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Renders the store's accounts in the JSON shapes the app's models read (SimpleProfile,
 * UserProfile, PsychicProfile), with the models' @SerializedName keys.
 */
public class Views {

    public static Map<String, Object> simpleProfile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("avatar", u.avatar);
        m.put("gender", u.gender);
        m.put("date_of_birth", u.dateOfBirth);
        m.put("country", u.country);
        m.put("joined", u.joined);
        return m;
    }

    /** The signed-in account as UserProfile; the access token only where one was just issued. */
    public static Map<String, Object> userProfile(User u, String accessToken) {
        Map<String, Object> m = simpleProfile(u);
        m.put("email", u.email);
        if (accessToken != null) m.put("access_token", accessToken);
        m.put("role", u.role);
        m.put("display_name", u.displayName);
        m.put("email_verified", u.emailVerified);
        m.put("phone_number", u.phoneNumber);
        m.put("phone_verified", u.phoneNumber != null && !u.phoneNumber.isEmpty() ? 1 : 0);
        m.put("balance", u.balance);
        m.putAll(u.notifications);
        User.Psychic p = u.psychic;
        if (p != null) {
            m.put("current_status", p.status.equals("offline") ? 0 : 1);
            m.put("current_phone_status", p.phoneStatus.equals("offline") ? 0 : 1);
            m.put("current_video_status", p.videoStatus.equals("offline") ? 0 : 1);
            m.put("away_status", p.away ? 1 : 0);
            m.put("message_cost", "$" + money(p.messageCost));
            m.put("call_cost", "$" + money(p.callCost));
            m.put("video_call_cost", "$" + money(p.videoCallCost));
            m.put("earning_from_chat_per_message", "$" + money(p.messageCost * p.earningShare));
            m.put("earning_from_phone_per_minute", "$" + money(p.callCost * p.earningShare));
            m.put("earning_from_video_per_minute", "$" + money(p.videoCallCost * p.earningShare));
            m.put("chat_status_disabled", p.chatDisabled);
            m.put("phone_status_disabled", p.phoneDisabled);
            m.put("video_status_disabled", p.videoDisabled);
            m.put("allow_change_cost", p.allowChangeCost);
        }
        return m;
    }

    /** An advisor's listing as PsychicProfile. */
    public static Map<String, Object> psychicProfile(User u, Store store) {
        User.Psychic p = u.psychic;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("operator_id", u.id);
        m.put("operator_name", u.name);
        m.put("operator_picture", u.avatar);
        m.put("operator_gender", u.gender);
        m.put("operator_brief_profile", p.briefProfile);
        m.put("operator_profile", p.profile);
        m.put("video", p.video);
        m.put("video_thumbnail", p.videoThumbnail);
        m.put("operator_status", chatStatus(p));
        m.put("operator_phone_status", callStatus(p.phoneStatus, p.away));
        m.put("operator_video_status", callStatus(p.videoStatus, p.away));
        m.put("rating_count", p.ratingCount);
        m.put("average_rating", p.averageRating);
        m.put("favourite_count", p.favouriteCount);
        m.put("total_bonus", p.totalBonus);
        m.put("ranking", p.ranking);
        m.put("average_response_time", p.averageResponseTime + " min");
        m.put("message_cost", p.messageCost);
        m.put("last_message_cost", p.lastMessageCost);
        m.put("call_cost", p.callCost);
        m.put("last_call_cost", p.lastCallCost);
        m.put("video_call_cost", p.videoCallCost);
        m.put("last_video_call_cost", p.lastVideoCallCost);
        m.put("max_characters", p.maxCharacters);
        m.put("maximum_recording_duration", p.maximumRecordingDuration);
        m.put("chat_disabled", p.chatDisabled);
        m.put("phone_disabled", p.phoneDisabled);
        m.put("video_disabled", p.videoDisabled);
        m.put("specializations", specializationTitles(p, store));
        return m;
    }

    public static List<String> specializationTitles(User.Psychic p, Store store) {
        List<String> titles = new ArrayList<>();
        for (int id : p.specializations) {
            Store.Specialization s = store.specialization(id);
            if (s != null) titles.add(s.title);
        }
        return titles;
    }

    /** Chat: "Online", "Away", "Busy" or "Offline" (the app styles Online, Away/Inactive, other). */
    static String chatStatus(User.Psychic p) {
        if (p.status.equals("offline")) return "Offline";
        if (p.away) return "Away";
        return p.status.equals("busy") ? "Busy" : "Online";
    }

    /** Phone and video: "Online", "InCall", "Away" or "Offline". */
    static String callStatus(String status, boolean away) {
        if (status.equals("offline")) return "Offline";
        if (away) return "Away";
        return status.equals("busy") ? "InCall" : "Online";
    }

    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
