// Part of the replacement backend standing in for the app's server: the account calls.
package com.solvarex.psychicsutra.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Account area: sign-in, password reset, the signed-in profile and its
 * settings, advisor status, push and call tokens, badges and balance.
 */
public class AccountRoutes {

    static final List<String> NOTIFICATION_KEYS = Arrays.asList("notification", "testimonial_notification",
            "favourite_notification", "bonus_notification", "status_notification", "email_notification",
            "check_in_notification");
    static final List<String> USER_BADGES = Arrays.asList("total_blocks_count", "total_unread_messages_count",
            "system_messages_count", "helpful_vote_count", "referral_statements_count", "refunds_count",
            "check_in_badge_count", "new_credit_count", "free_credit_count", "total_unread_messages_support_count");
    static final List<String> PSYCHIC_BADGES = Arrays.asList("unanswered_messages_count", "missed_calls_count",
            "unblock_requests_count", "total_unread_invoices", "refund_requests_count", "referral_statements_count",
            "system_messages_count", "pending_testimonials_count");

    static void register(Server server) {
        server.route("POST", "auth/login", AccountRoutes::login);
        server.route("POST", "auth/forgot-password", AccountRoutes::forgot);
        server.route("GET", "profile", req -> Reply.ok(Views.userProfile(req.user(), null)));
        server.route("POST", "profile", AccountRoutes::updateProfile);
        server.route("POST", "profile/delete", AccountRoutes::deleteMyAccount);
        server.route("POST", "profile/notifications", AccountRoutes::updateNotifications);
        server.route("POST", "profile/status", AccountRoutes::changeStatus);
        server.route("POST", "profile/push-token", AccountRoutes::updateToken);
        server.route("POST", "calls/register-token", AccountRoutes::registerCallToken);
        server.route("POST", "calls/unregister-token", AccountRoutes::unregisterCallToken);
        server.route("GET", "badges/user", req -> Reply.ok(badges(req.user(), USER_BADGES)));
        server.route("GET", "badges/psychic", req -> Reply.ok(badges(req.user(), PSYCHIC_BADGES)));
        server.route("POST", "badges/read", AccountRoutes::markBadgeAsRead);
        server.route("GET", "balance", AccountRoutes::getBalance);
    }

    static Object login(Request req) {
        String email = req.param("email");
        String password = req.param("password");
        if (isBlank(email) || isBlank(password)) throw Reply.refuse("Please enter your email and password");
        User user = req.store.userByEmail(email);
        if (user == null || !user.password.equals(password)) throw Reply.refuse("The email or password is incorrect");
        for (String key : new String[]{"device_id", "device_type", "device_brand", "device_model", "app_version"}) {
            if (req.param(key) != null) user.device.put(key, req.param(key));
        }
        if (!isBlank(req.param("fcm_token"))) user.pushToken = req.param("fcm_token");
        String token = req.store.newToken(user);
        Map<String, Object> reply = Reply.ok(Views.userProfile(user, token));
        reply.put("message", "Welcome, " + user.name);
        return reply;
    }

    static Object forgot(Request req) {
        String email = req.param("email");
        if (isBlank(email)) throw Reply.refuse("Please enter your email");
        User user = req.store.userByEmail(email);
        if (user == null) throw Reply.refuse("No account uses " + email.trim());
        user.passwordResets++;
        return Reply.done("We have sent password reset instructions to " + user.email);
    }

    /** Multipart; a part left out keeps its value. Everything is checked before anything changes. */
    static Object updateProfile(Request req) {
        User user = req.user();
        String name = req.param("name");
        String email = req.param("email");
        String password = req.param("password");
        String dateOfBirth = req.param("date_of_birth");
        String gender = req.param("gender");
        if (name != null && name.trim().isEmpty()) throw Reply.refuse("Please enter your name");
        if (email != null) {
            email = email.trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Reply.refuse("Please enter a valid email");
            User other = req.store.userByEmail(email);
            if (other != null && other != user) throw Reply.refuse("That email is already in use");
            if (user.emailVerified && !email.equalsIgnoreCase(user.email)) throw Reply.refuse("A verified email cannot be changed");
        }
        if (password != null && password.length() < 6) throw Reply.refuse("The password must have at least 6 characters");
        if (dateOfBirth != null) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            format.setLenient(false);
            try {
                format.parse(dateOfBirth);
            } catch (ParseException e) {
                throw Reply.refuse("The date of birth must be dd/mm/yyyy");
            }
        }
        if (gender != null && !gender.equals("1") && !gender.equals("0")) throw Reply.refuse("Unknown gender");

        if (name != null) user.name = name.trim();
        if (req.param("display_name") != null) user.displayName = req.param("display_name").trim();
        if (email != null && !email.equalsIgnoreCase(user.email)) {
            user.email = email;
            user.emailVerified = false;
        }
        if (password != null) user.password = password;
        if (dateOfBirth != null) user.dateOfBirth = dateOfBirth;
        if (gender != null) user.gender = gender;
        Request.Upload avatar = req.file("avatar");
        if ("1".equals(req.param("delete_avatar"))) {
            user.avatar = "";
        } else if (avatar != null && avatar.bytes.length > 0) {
            user.avatar = req.store.saveFile("avatar-" + user.id + "-" + System.nanoTime() + ".jpg", avatar, req.baseUrl());
        }
        if (!isBlank(req.param("fcm_token"))) user.pushToken = req.param("fcm_token");
        if (req.param("app_version") != null) user.device.put("app_version", req.param("app_version"));
        return Reply.done("Your profile has been updated");
    }

    static Object deleteMyAccount(Request req) {
        User user = req.user();
        user.deleted = true;
        req.store.dropTokens(user);
        return Reply.done("Your account has been deleted");
    }

    static Object updateNotifications(Request req) {
        User user = req.user();
        Map<String, Integer> values = new LinkedHashMap<>();
        for (String key : NOTIFICATION_KEYS) {
            if (!req.has(key)) continue;
            int value = req.intParam(key, 0);
            if (value != 0 && value != 1) throw Reply.refuse(key + " must be 1 or 0");
            values.put(key, value);
        }
        user.notifications.putAll(values);
        return Reply.done("Your notification settings have been saved");
    }

    /** Advisors only; "online"/"offline" per channel, a busy channel stays busy while online, a disabled one cannot come online. */
    static Object changeStatus(Request req) {
        User user = req.user("Operator");
        User.Psychic p = user.psychic;
        String status = channel(req.param("status"), p.status, p.chatDisabled);
        String phoneStatus = channel(req.param("phone_status"), p.phoneStatus, p.phoneDisabled);
        String videoStatus = channel(req.param("video_status"), p.videoStatus, p.videoDisabled);
        p.status = status;
        p.phoneStatus = phoneStatus;
        p.videoStatus = videoStatus;
        p.away = req.boolParam("away_status", p.away);
        return Reply.done("Your status has been updated");
    }

    private static String channel(String wanted, String current, boolean disabled) {
        if (wanted == null) return current;
        if (wanted.equals("offline")) return "offline";
        if (disabled && current.equals("offline")) throw Reply.refuse("That status is disabled for your account.");
        if (wanted.equals("online")) return current.equals("busy") ? "busy" : "online";
        throw Reply.refuse("Unknown status " + wanted);
    }

    static Object updateToken(Request req) {
        User user = req.user();
        if (isBlank(req.param("token"))) throw Reply.refuse("No token given");
        user.pushToken = req.param("token");
        return Reply.done("Token saved");
    }

    static Object registerCallToken(Request req) {
        User user = req.user();
        if (isBlank(req.param("token")) || isBlank(req.param("device_id"))) throw Reply.refuse("No token or device given");
        user.callTokens.put(req.param("device_id"), req.param("token"));
        return Reply.done("Call token registered");
    }

    static Object unregisterCallToken(Request req) {
        User user = req.user();
        String token = req.param("token");
        if (token == null || !token.equals(user.callTokens.get(req.param("device_id")))) {
            throw Reply.refuse("This call token is not registered");
        }
        user.callTokens.remove(req.param("device_id"));
        return Reply.done("Call token removed");
    }

    static Map<String, Object> badges(User user, List<String> keys) {
        Map<String, Object> counts = new LinkedHashMap<>();
        for (String key : keys) counts.put(key, user.badge(key));
        return counts;
    }

    /** Clears one counter; the blocks screen names the user's total_blocks_count "blocks_count". */
    static Object markBadgeAsRead(Request req) {
        User user = req.user();
        String key = req.param("badge_key");
        if ("blocks_count".equals(key)) key = "total_blocks_count";
        if (key == null || !(USER_BADGES.contains(key) || PSYCHIC_BADGES.contains(key))) {
            throw Reply.refuse("Unknown badge " + req.param("badge_key"));
        }
        user.badges.put(key, 0);
        return Reply.done("Marked as read");
    }

    static Object getBalance(Request req) {
        Map<String, Object> balance = new LinkedHashMap<>();
        balance.put("balance", req.user().balance);
        return Reply.ok(balance);
    }

    static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
