// Part of the replacement backend standing in for the app's server: earning credit.
package com.solvarex.psychicsutra.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Earning credit: the earn-credit menu (seeded entries, each with what this
 * client has done of it), the daily check-in (CHECK_IN_CREDIT a day into a check-in balance,
 * redeemed to the balance from REDEEM_MINIMUM), refer-a-friend (a code per client; a sign-up with
 * it credits REFERRAL_CREDIT), ID and address pictures (kept for review) and the Facebook/Google
 * connections (the token the sign-in gave, one account per token).
 */
public class EarnCreditRoutes {

    static final double CHECK_IN_CREDIT = 0.25;
    static final double REDEEM_MINIMUM = 1.00;
    static final double REFERRAL_CREDIT = 2.00;

    /** A menu entry (seed); parent_id 0 is the top level. */
    public static class MenuEntry {
        public int menuId;
        public int parentId;
        public String menuKey;
        public String title;
        public String details;
    }

    /** A day's check-in (amount earned) or a redeem (amount taken to the balance). */
    public static class CheckIn {
        public int userId;
        /** yyyy-MM-dd */
        public String date;
        public double amount;
        public boolean redeem;
    }

    public static class Referral {
        public int referrerId;
        public String name;
        /** yyyy-MM-dd HH:mm */
        public String referralTime;
        public double credit;
    }

    /** An ID or address picture sent for review. */
    public static class Document {
        public int userId;
        public String menuKey;
        public String imageUrl;
        public String status;
    }

    public static class Connection {
        public int userId;
        public String network;
        public String token;
    }

    static void register(Server server) {
        server.route("GET", "earn-credit", EarnCreditRoutes::getEarnCredit);
        server.route("POST", "earn-credit/document", EarnCreditRoutes::uploadDocument);
        server.route("POST", "earn-credit/facebook", req -> connect(req, "facebook", req.param("facebook_token")));
        server.route("POST", "earn-credit/google", req -> connect(req, "google", req.param("auth_code")));
        server.route("POST", "check-in", EarnCreditRoutes::checkIn);
        server.route("POST", "check-in/redeem", EarnCreditRoutes::redeem);
        server.route("GET", "check-in/history", EarnCreditRoutes::getCheckInHistory);
        server.route("GET", "referrals/info", EarnCreditRoutes::getReferInfo);
        server.route("GET", "referrals", EarnCreditRoutes::getMyReferrals);
    }

    /** all=false: the top level only. Guests get the menu with nothing done. */
    static Object getEarnCredit(Request req) {
        User me = req.param("access_token") == null ? null : req.user();
        List<Map<String, Object>> entries = new ArrayList<>();
        for (MenuEntry e : req.store.earnCreditMenu) {
            if (e.parentId == 0 || req.boolParam("all", true)) entries.add(entry(req.store, me, e));
        }
        return Reply.ok(entries);
    }

    static Map<String, Object> entry(Store store, User me, MenuEntry e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("menu_id", e.menuId);
        m.put("parent_id", e.parentId);
        m.put("menu_key", e.menuKey);
        m.put("title", e.title);
        m.put("details", e.details);
        Map<String, Object> meta = new LinkedHashMap<>();
        boolean verified = false;
        switch (me == null ? "" : e.menuKey) {
            case "verify_email":
                verified = me.emailVerified;
                meta.put("email", me.email);
                break;
            case "verify_mobile_number":
                verified = me.phoneNumber != null && !me.phoneNumber.isEmpty();
                break;
            case "verify_id":
            case "verify_address":
                Document d = document(store, me, e.menuKey);
                if (d != null) {
                    verified = d.status.equals("Verified");
                    meta.put("status", d.status);
                    meta.put("image_url", d.imageUrl);
                }
                break;
            case "facebook":
            case "google":
                verified = connection(store, me, e.menuKey) != null;
                break;
        }
        m.put("verified", verified);
        m.put("meta_data", meta);
        return m;
    }

    /** menu_key (verify_id or verify_address) and the picture as "attachment"; a new one replaces the last. */
    static Object uploadDocument(Request req) {
        User me = req.user();
        String key = req.param("menu_key");
        MenuEntry entry = null;
        for (MenuEntry e : req.store.earnCreditMenu) {
            if (e.menuKey.equals(key) && (key.equals("verify_id") || key.equals("verify_address"))) entry = e;
        }
        if (entry == null) throw Reply.refuse("Unknown verification " + key);
        Request.Upload file = req.file("attachment");
        if (file == null || file.bytes.length == 0) throw Reply.refuse("Please choose a picture");
        Document d = document(req.store, me, key);
        if (d != null && d.status.equals("Verified")) throw Reply.refuse("This is already verified");
        if (d == null) {
            d = new Document();
            d.userId = me.id;
            d.menuKey = key;
            req.store.documents.add(d);
        }
        d.imageUrl = req.store.saveFile(key + "-" + me.id + "-" + System.nanoTime() + ".jpg", file, req.baseUrl());
        d.status = "Pending review";
        Map<String, Object> reply = Reply.ok(entry(req.store, me, entry));
        reply.put("message", "Your picture has been sent for review");
        return reply;
    }

    static Document document(Store store, User me, String key) {
        for (Document d : store.documents) {
            if (d.userId == me.id && d.menuKey.equals(key)) return d;
        }
        return null;
    }

    static Connection connection(Store store, User me, String network) {
        for (Connection c : store.connections) {
            if (c.userId == me.id && c.network.equals(network)) return c;
        }
        return null;
    }

    static Object connect(Request req, String network, String token) {
        User me = req.user();
        String name = network.equals("facebook") ? "Facebook" : "Google";
        if (token == null || token.trim().isEmpty()) throw Reply.refuse("The " + name + " sign-in gave no token");
        if (connection(req.store, me, network) != null) throw Reply.refuse("Your " + name + " account is already connected");
        for (Connection c : req.store.connections) {
            if (c.network.equals(network) && c.token.equals(token)) throw Reply.refuse("This " + name + " account is connected to another account");
        }
        Connection c = new Connection();
        c.userId = me.id;
        c.network = network;
        c.token = token;
        req.store.connections.add(c);
        return Reply.done("Your " + name + " account is connected");
    }

    static double checkInBalance(Store store, User me) {
        double balance = 0;
        for (CheckIn c : store.checkIns) {
            if (c.userId == me.id) balance += c.redeem ? -c.amount : c.amount;
        }
        return Math.round(balance * 100) / 100.0;
    }

    static boolean checkedInToday(Store store, User me) {
        String today = LocalDate.now().toString();
        for (CheckIn c : store.checkIns) {
            if (c.userId == me.id && !c.redeem && c.date.equals(today)) return true;
        }
        return false;
    }

    /** app_version_code below the available version is asked to update; once a day. */
    static Object checkIn(Request req) {
        User me = req.user("User");
        if (req.intParam("app_version_code", 0) < req.store.appSettings.get("android_available_version").getAsInt()) {
            throw Reply.refuse("Please update the app to check in.");
        }
        if (checkedInToday(req.store, me)) throw Reply.refuse("You have already checked in today. Come back tomorrow.");
        CheckIn c = new CheckIn();
        c.userId = me.id;
        c.date = LocalDate.now().toString();
        c.amount = CHECK_IN_CREDIT;
        req.store.checkIns.add(c);
        me.badges.put("check_in_badge_count", 0);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("checked_in_today", true);
        status.put("message", "You earned $" + Views.money(CHECK_IN_CREDIT) + " check-in credit.");
        return Reply.ok(status);
    }

    /** Takes the whole check-in balance to the balance once it reaches REDEEM_MINIMUM. */
    static Object redeem(Request req) {
        User me = req.user("User");
        double balance = checkInBalance(req.store, me);
        Map<String, Object> data = new LinkedHashMap<>();
        if (balance < REDEEM_MINIMUM) {
            data.put("redeemed", false);
            data.put("message", "You need $" + Views.money(REDEEM_MINIMUM) + " of check-in credit to redeem. You have $" + Views.money(balance) + ".");
            return Reply.ok(data);
        }
        CheckIn c = new CheckIn();
        c.userId = me.id;
        c.date = LocalDate.now().toString();
        c.amount = balance;
        c.redeem = true;
        req.store.checkIns.add(c);
        CreditRoutes.addCredit(req.store, me, balance, "Check-in credit redeemed");
        data.put("redeemed", true);
        data.put("message", "$" + Views.money(balance) + " has been added to your balance.");
        return Reply.ok(data);
    }

    /** Newest first, with the check-in balance, total earned and today's status. */
    static Object getCheckInHistory(Request req) {
        User me = req.user("User");
        List<Map<String, Object>> items = new ArrayList<>();
        double total = 0;
        for (int i = req.store.checkIns.size() - 1; i >= 0; i--) {
            CheckIn c = req.store.checkIns.get(i);
            if (c.userId != me.id) continue;
            if (!c.redeem) total += c.amount;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("description", c.redeem ? "Redeemed to your balance" : "Daily check-in");
            item.put("checked_in_date", c.date);
            item.put("amount_formatted", (c.redeem ? "-$" : "+$") + Views.money(c.amount));
            items.add(item);
        }
        boolean today = checkedInToday(req.store, me);
        double balance = checkInBalance(req.store, me);
        Map<String, Object> data = Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25));
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("checked_in_today", today);
        status.put("message", today ? "You have checked in today. Come back tomorrow for more credit."
                : "Check in today to earn $" + Views.money(CHECK_IN_CREDIT) + ".");
        data.put("status", status);
        data.put("statements_info", "Check in once a day to earn $" + Views.money(CHECK_IN_CREDIT)
                + ". Redeem it to your balance once you have $" + Views.money(REDEEM_MINIMUM) + ".");
        data.put("balance", balance);
        data.put("balance_formatted", "$" + Views.money(balance));
        data.put("total_earnings", Math.round(total * 100) / 100.0);
        data.put("total_earnings_formatted", "$" + Views.money(total));
        return Reply.ok(data);
    }

    static String referCode(User user) {
        return "SUTRA" + user.id;
    }

    static Object getReferInfo(Request req) {
        User me = req.user();
        String code = referCode(me);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message_text", "Give your friends your code <b>" + code + "</b>. You earn $"
                + Views.money(REFERRAL_CREDIT) + " credit for every friend who signs up with it.");
        data.put("refer_code", code);
        data.put("share_content", "Join me on Psychic Sutra and sign up with my referral code " + code + ".");
        return Reply.ok(data);
    }

    static Object getMyReferrals(Request req) {
        User me = req.user();
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = req.store.referrals.size() - 1; i >= 0; i--) {
            Referral r = req.store.referrals.get(i);
            if (r.referrerId != me.id) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", r.name);
            item.put("referral_time", r.referralTime);
            item.put("credit", "$" + Views.money(r.credit));
            items.add(item);
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** A sign-up with a client's code credits that client. */
    static void referred(Store store, String code, User newUser) {
        for (User u : store.users) {
            if (u.deleted || !u.role.equals("User") || !referCode(u).equalsIgnoreCase(code == null ? "" : code.trim())) continue;
            Referral r = new Referral();
            r.referrerId = u.id;
            r.name = newUser.displayName != null ? newUser.displayName : newUser.name;
            r.referralTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            r.credit = REFERRAL_CREDIT;
            store.referrals.add(r);
            CreditRoutes.addCredit(store, u, REFERRAL_CREDIT, "Referral credit: " + r.name);
            u.badges.put("referral_statements_count", u.badge("referral_statements_count") + 1);
        }
    }
}
