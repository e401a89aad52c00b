// Part of the replacement backend standing in for the app's server: a psychic's profile page and calls around it.
package com.solvarex.psychicsutra.server;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A psychic's profile page and a few account calls around it: favourites,
 * testimonials (written with testimonial credits bought from the balance), bonuses; registration
 * with the email code and the phone verified beforehand on the same device; contact support; a
 * client's ranking; an advisor's own profile.
 */
public class ProfileRoutes {

    /** A client's favourite advisor (seed key "favourites"). */
    public static class Favourite {
        public int clientId;
        public int psychicId;
    }

    /** A testimonial a client wrote for an advisor (seed key "testimonials"). */
    public static class Testimonial {
        public int id;
        public int clientId;
        public int psychicId;
        /** 1 to 5 stars. */
        public float rating;
        public String content;
        /** yyyy-MM-dd HH:mm */
        public String createdAt;
    }

    /** How many testimonials a client may still write for an advisor (seed key "testimonial_credits"). */
    public static class TestimonialCredit {
        public int clientId;
        public int psychicId;
        public int credits;
    }

    /** What one device proved before (or after) signing in: the emailed code, the verified email and phone. */
    public static class Verification {
        public String deviceId;
        public String email;
        public String code;
        public boolean emailVerified;
        public String phoneNumber;
    }

    /** A message to the support team (seed key "support_messages"); userId 0 for a guest. */
    public static class SupportMessage {
        public int userId;
        public String name;
        public String email;
        public String message;
        public String createdAt;
    }

    /** An advisor's rating of a client (seed key "client_ratings"; the client profile's rating writes it). */
    public static class ClientRating {
        public int psychicId;
        public int clientId;
        public float rating;
    }

    /** An advisor's favourite client (seed key "client_favourites"; the client profile's favourite writes it). */
    public static class ClientFavourite {
        public int psychicId;
        public int clientId;
    }

    /** The prices BuyTestimonialCreditsFragment shows for 1 and 2 credits. */
    static final double[] TESTIMONIAL_CREDIT_PRICES = {0, 3.99, 7.99};

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Server server) {
        server.route("GET", "psychics/testimonials", req -> getTestimonials(req, psychic(req)));
        server.route("GET", "testimonials", req -> getTestimonials(req, req.user("Operator")));
        server.route("GET", "psychics/rating-favourites", ProfileRoutes::getRatingFavourites);
        server.route("GET", "favourites", ProfileRoutes::getFavorites);
        server.route("GET", "favourites/check", ProfileRoutes::checkFavorite);
        server.route("POST", "favourites/add", ProfileRoutes::addFavorite);
        server.route("POST", "favourites/remove", ProfileRoutes::removeFavorite);
        server.route("GET", "testimonial-credits", ProfileRoutes::getTestimonialCredits);
        server.route("POST", "testimonial-credits", ProfileRoutes::buyTestimonialCredit);
        server.route("POST", "testimonials/add", ProfileRoutes::writeTestimonial);
        server.route("POST", "bonus", ProfileRoutes::giveBonus);
        server.route("POST", "auth/email-verification/send", ProfileRoutes::sendEmailVerificationCode);
        server.route("POST", "auth/email-verification/verify", ProfileRoutes::verifyEmailCode);
        server.route("POST", "auth/phone-verification", ProfileRoutes::fireBasePhoneAuth);
        server.route("POST", "auth/register", ProfileRoutes::register);
        server.route("POST", "support", ProfileRoutes::contactSupport);
        server.route("GET", "ranking", ProfileRoutes::getClientRanking);
        server.route("GET", "profile/psychic", ProfileRoutes::getPsychicPersonalProfile);
    }

    static User psychic(Request req) {
        User u = req.store.userById(req.intParam("psychic_id", 0));
        if (u == null || !u.isPsychic()) throw Reply.refuse("This psychic could not be found");
        return u;
    }

    /** The psychic's (psychic_id) or the signed-in advisor's own; rating (1-5, 0 for all), page, page_size; newest first. */
    static Object getTestimonials(Request req, User psychic) {
        int rating = req.intParam("rating", 0);
        List<Object> items = new ArrayList<>();
        for (int i = req.store.testimonials.size() - 1; i >= 0; i--) {
            Testimonial t = req.store.testimonials.get(i);
            if (t.psychicId != psychic.id || (rating != 0 && Math.round(t.rating) != rating)) continue;
            User client = req.store.userById(t.clientId);
            Map<String, Object> item = new LinkedHashMap<>();
            if (client != null) item.put("customer", Views.simpleProfile(client));
            item.put("content", t.content);
            item.put("rating", t.rating);
            item.put("created_at", t.createdAt);
            items.add(item);
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** The psychic's testimonials counted by stars, the average rating and the favourites. */
    static Object getRatingFavourites(Request req) {
        User psychic = psychic(req);
        int[] stars = new int[6];
        for (Testimonial t : req.store.testimonials) {
            if (t.psychicId == psychic.id) stars[Math.round(t.rating)]++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("five_star_rating", stars[5]);
        data.put("four_star_rating", stars[4]);
        data.put("three_star_rating", stars[3]);
        data.put("two_star_rating", stars[2]);
        data.put("one_star_rating", stars[1]);
        data.put("average_rating", psychic.psychic.averageRating);
        data.put("favourite_count", psychic.psychic.favouriteCount);
        return Reply.ok(data);
    }

    static Favourite favourite(Store store, User client, User psychic) {
        for (Favourite f : store.favourites) {
            if (f.clientId == client.id && f.psychicId == psychic.id) return f;
        }
        return null;
    }

    /** q (part of the name, may be left out), page, page_size; in the order they were added. */
    static Object getFavorites(Request req) {
        User me = req.user("User");
        String query = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (Favourite f : req.store.favourites) {
            User psychic = req.store.userById(f.psychicId);
            if (f.clientId != me.id || psychic == null || !psychic.isPsychic()) continue;
            if (!psychic.name.toLowerCase(Locale.ROOT).contains(query)) continue;
            items.add(Views.psychicProfile(psychic, req.store));
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    static Object checkFavorite(Request req) {
        User me = req.user("User");
        return Reply.ok(favourite(req.store, me, psychic(req)) != null);
    }

    static Object addFavorite(Request req) {
        User me = req.user("User");
        User psychic = psychic(req);
        if (favourite(req.store, me, psychic) != null) throw Reply.refuse(psychic.name + " is already in your favourites");
        Favourite f = new Favourite();
        f.clientId = me.id;
        f.psychicId = psychic.id;
        req.store.favourites.add(f);
        psychic.psychic.favouriteCount++;
        return Reply.done(psychic.name + " was added to your favourites");
    }

    static Object removeFavorite(Request req) {
        User me = req.user("User");
        User psychic = psychic(req);
        Favourite f = favourite(req.store, me, psychic);
        if (f == null) throw Reply.refuse(psychic.name + " is not in your favourites");
        req.store.favourites.remove(f);
        psychic.psychic.favouriteCount--;
        return Reply.done(psychic.name + " was removed from your favourites");
    }

    static TestimonialCredit credit(Store store, User client, User psychic) {
        for (TestimonialCredit c : store.testimonialCredits) {
            if (c.clientId == client.id && c.psychicId == psychic.id) return c;
        }
        TestimonialCredit c = new TestimonialCredit();
        c.clientId = client.id;
        c.psychicId = psychic.id;
        store.testimonialCredits.add(c);
        return c;
    }

    static Object getTestimonialCredits(Request req) {
        User me = req.user("User");
        User psychic = psychic(req);
        int credits = credit(req.store, me, psychic).credits;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("testimonial_credits_left", credits);
        data.put("message_text", credits > 0
                ? "You can write " + credits + " more testimonial" + (credits == 1 ? "" : "s") + " for " + psychic.name + "."
                : req.store.appSettings.get("buy_testimonial_credit_info").getAsString());
        return Reply.ok(data);
    }

    /** psychic_id, credit (1 or 2), paid from the balance. */
    static Object buyTestimonialCredit(Request req) {
        User me = req.user("User");
        User psychic = psychic(req);
        int credit = req.intParam("credit", 0);
        if (credit != 1 && credit != 2) throw Reply.refuse("You can buy 1 or 2 testimonial credits");
        double price = TESTIMONIAL_CREDIT_PRICES[credit];
        if (me.balance < price) throw Reply.refuse("Your balance is too low. Please buy credit to continue.");
        me.balance -= price;
        credit(req.store, me, psychic).credits += credit;
        return Reply.done("You bought " + credit + " testimonial credit" + (credit == 1 ? "" : "s") + " for " + psychic.name + ".");
    }

    /** psychic_id, rating (1-5), content; uses one credit. */
    static Object writeTestimonial(Request req) {
        User me = req.user("User");
        User psychic = psychic(req);
        float rating = (float) req.doubleParam("rating", 0);
        String content = req.param("content") == null ? "" : req.param("content").trim();
        if (rating < 1 || rating > 5) throw Reply.refuse("Please choose a rating of 1 to 5 stars");
        if (content.isEmpty()) throw Reply.refuse("Please write your testimonial");
        TestimonialCredit credit = credit(req.store, me, psychic);
        if (credit.credits < 1) throw Reply.refuse("You have no testimonial credits left for " + psychic.name);
        credit.credits--;

        Testimonial t = new Testimonial();
        for (Testimonial other : req.store.testimonials) t.id = Math.max(t.id, other.id);
        t.id++;
        t.clientId = me.id;
        t.psychicId = psychic.id;
        t.rating = rating;
        t.content = content;
        t.createdAt = MessageRoutes.now();
        req.store.testimonials.add(t);

        User.Psychic p = psychic.psychic;
        p.averageRating = (p.averageRating * p.ratingCount + rating) / (p.ratingCount + 1);
        p.ratingCount++;
        return Reply.done("Thank you for your testimonial for " + psychic.name + ".");
    }

    /** psychic_id, amount: paid from the client's balance, all of it earned by the advisor. */
    static Object giveBonus(Request req) {
        User me = req.user("User");
        User psychic = psychic(req);
        double amount = req.doubleParam("amount", 0);
        if (amount <= 0) throw Reply.refuse("Please enter a valid amount.");
        if (me.balance < amount) throw Reply.refuse("Your balance is too low for this bonus. Please buy credit to continue.");
        me.balance -= amount;
        psychic.psychic.totalBonus++;

        Earning e = new Earning();
        for (Earning other : req.store.earnings) e.id = Math.max(e.id, other.id);
        e.id++;
        e.psychicId = psychic.id;
        e.kind = "bonus";
        e.amount = amount;
        e.userId = me.id;
        e.createdAt = MessageRoutes.now();
        req.store.earnings.add(e);
        return Reply.done("You gave " + psychic.name + " a bonus of $" + Views.money(amount) + ". Thank you!");
    }

    static Verification verification(Store store, String deviceId) {
        if (AccountRoutes.isBlank(deviceId)) throw Reply.refuse("This device could not be identified");
        for (Verification v : store.verifications) {
            if (v.deviceId.equals(deviceId)) return v;
        }
        Verification v = new Verification();
        v.deviceId = deviceId;
        store.verifications.add(v);
        return v;
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * device_id, email, access_token when signed in: a new 6-digit code for the email. There is no
     * mail here; the code is kept in the store (and printed), where a test reads it.
     */
    static Object sendEmailVerificationCode(Request req) {
        User me = req.store.userForToken(req.param("access_token"));
        String email = req.param("email") == null ? "" : req.param("email").trim();
        if (!validEmail(email)) throw Reply.refuse("Please enter a valid email");
        User other = req.store.userByEmail(email);
        if (other != null && other != me) throw Reply.refuse("An account already uses " + email);
        Verification v = verification(req.store, req.param("device_id"));
        v.email = email;
        v.code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        v.emailVerified = false;
        System.out.println("Email verification code for " + email + ": " + v.code);
        return Reply.done("We have sent a verification code to " + email);
    }

    /** device_id, email, code; a signed-in account (access_token) gets the email as its verified email. */
    static Object verifyEmailCode(Request req) {
        User me = req.store.userForToken(req.param("access_token"));
        String email = req.param("email") == null ? "" : req.param("email").trim();
        Verification v = verification(req.store, req.param("device_id"));
        if (v.code == null || !email.equalsIgnoreCase(v.email)) throw Reply.refuse("Please ask for a code for " + email + " first");
        if (!v.code.equals(req.param("code") == null ? "" : req.param("code").trim())) throw Reply.refuse("The code is not correct");
        v.emailVerified = true;
        v.code = null;
        if (me != null) {
            User other = req.store.userByEmail(email);
            if (other != null && other != me) throw Reply.refuse("An account already uses " + email);
            me.email = email;
            me.emailVerified = true;
        }
        return Reply.done("Your email address " + email + " is verified");
    }

    /**
     * device_id, phone_number (verified on the device by Firebase), access_token when signed in:
     * the number becomes the account's, or the device's for the registration that follows.
     */
    static Object fireBasePhoneAuth(Request req) {
        User me = req.store.userForToken(req.param("access_token"));
        String phone = req.param("phone_number") == null ? "" : req.param("phone_number").trim();
        if (!phone.matches("\\+?[0-9]{6,15}")) throw Reply.refuse("Please enter a valid mobile number");
        for (User u : req.store.users) {
            if (!u.deleted && u != me && phone.equals(u.phoneNumber)) throw Reply.refuse("An account already uses " + phone);
        }
        if (me != null) {
            me.phoneNumber = phone;
        } else {
            verification(req.store, req.param("device_id")).phoneNumber = phone;
        }
        return Reply.done("Your mobile number " + phone + " is verified");
    }

    /**
     * name, display_name (clients), email, password, date_of_birth (dd/MM/yyyy), gender, referral_code,
     * job_seeker (1 makes a "Candidate"), device and app fields as for login. The email and phone
     * must have been verified on this device when the settings ask for it, and always for a job
     * seeker. Answers like login: the new account signed in.
     */
    static Object register(Request req) {
        boolean jobSeeker = req.intParam("job_seeker", 0) == 1;
        String name = req.param("name") == null ? "" : req.param("name").trim();
        String displayName = req.param("display_name") == null ? "" : req.param("display_name").trim();
        String email = req.param("email") == null ? "" : req.param("email").trim();
        String password = req.param("password") == null ? "" : req.param("password");
        String dateOfBirth = req.param("date_of_birth");
        String gender = req.param("gender");
        if (name.isEmpty()) throw Reply.refuse("Please enter your name");
        if (!jobSeeker && displayName.isEmpty()) throw Reply.refuse("Please enter a display name");
        if (!validEmail(email)) throw Reply.refuse("Please enter a valid email");
        if (req.store.userByEmail(email) != null) throw Reply.refuse("An account already uses " + email);
        if (password.length() < 6) throw Reply.refuse("The password must have at least 6 characters");
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        try {
            format.parse(dateOfBirth == null ? "" : dateOfBirth);
        } catch (ParseException e) {
            throw Reply.refuse("The date of birth must be dd/mm/yyyy");
        }
        if (gender != null && !gender.equals("1") && !gender.equals("0")) throw Reply.refuse("Unknown gender");

        Verification v = verification(req.store, req.param("device_id"));
        boolean emailVerified = v.emailVerified && email.equalsIgnoreCase(v.email);
        if ((jobSeeker || req.store.appSettings.get("enable_email_verification").getAsBoolean()) && !emailVerified) {
            throw Reply.refuse("Please verify your email first");
        }
        if ((jobSeeker || req.store.appSettings.get("enable_phone_verification").getAsBoolean()) && v.phoneNumber == null) {
            throw Reply.refuse("Please verify your mobile number first");
        }

        User user = new User();
        for (User other : req.store.users) user.id = Math.max(user.id, other.id);
        user.id++;
        user.role = jobSeeker ? "Candidate" : "User";
        user.name = name;
        user.displayName = jobSeeker ? null : displayName;
        user.email = email;
        user.password = password;
        user.gender = gender;
        user.dateOfBirth = dateOfBirth;
        user.joined = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        user.emailVerified = emailVerified;
        user.phoneNumber = v.phoneNumber;
        for (String key : AccountRoutes.NOTIFICATION_KEYS) user.notifications.put(key, 1);
        for (String key : new String[]{"device_id", "device_type", "device_brand", "device_model", "app_version"}) {
            if (req.param(key) != null) user.device.put(key, req.param(key));
        }
        if (!AccountRoutes.isBlank(req.param("fcm_token"))) user.pushToken = req.param("fcm_token");
        req.store.users.add(user);
        req.store.verifications.remove(v);
        EarnCreditRoutes.referred(req.store, req.param("referral_code"), user);

        Map<String, Object> reply = Reply.ok(Views.userProfile(user, req.store.newToken(user)));
        reply.put("message", "Welcome, " + user.name + ". Your account has been created.");
        return reply;
    }

    /** name, email, message; a guest too (no access_token). */
    static Object contactSupport(Request req) {
        User me = req.store.userForToken(req.param("access_token"));
        String name = req.param("name") == null ? "" : req.param("name").trim();
        String email = req.param("email") == null ? "" : req.param("email").trim();
        String message = req.param("message") == null ? "" : req.param("message").trim();
        if (name.isEmpty()) throw Reply.refuse("Please enter your name");
        if (!validEmail(email)) throw Reply.refuse("Please enter a valid email");
        if (message.isEmpty()) throw Reply.refuse("Please write your message");
        SupportMessage m = new SupportMessage();
        m.userId = me == null ? 0 : me.id;
        m.name = name;
        m.email = email;
        m.message = message;
        m.createdAt = MessageRoutes.now();
        req.store.supportMessages.add(m);
        return Reply.done("Thank you. Our support team will answer you at " + email + ".");
    }

    /** The bonuses a client gave, from the advisors' ledger. */
    static double bonusGiven(Store store, User client) {
        double total = 0;
        for (Earning e : store.earnings) {
            if ("bonus".equals(e.kind) && e.userId == client.id) total += e.amount;
        }
        return total;
    }

    /** Clients rank by the bonuses they gave, then by the average rating advisors gave them. */
    static Object getClientRanking(Request req) {
        User me = req.user("User");
        double myBonus = bonusGiven(req.store, me);
        float myRating = averageRating(req.store, me);
        int ranking = 1;
        for (User u : req.store.users) {
            if (u.deleted || u == me || !"User".equals(u.role)) continue;
            double bonus = bonusGiven(req.store, u);
            if (bonus > myBonus || (bonus == myBonus && averageRating(req.store, u) > myRating)) ranking++;
        }
        int ratingCount = 0;
        for (ClientRating r : req.store.clientRatings) {
            if (r.clientId == me.id) ratingCount++;
        }
        int favouriteCount = 0;
        for (ClientFavourite f : req.store.clientFavourites) {
            if (f.clientId == me.id) favouriteCount++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ranking", ranking);
        data.put("rating_count", ratingCount);
        data.put("average_rating", myRating);
        data.put("bonus_given", "$" + Views.money(myBonus));
        data.put("favourite_count", favouriteCount);
        data.put("info", req.store.appSettings.get("ranking_info").getAsString());
        return Reply.ok(data);
    }

    /** The average of the advisors' ratings of a client, 0 for none. */
    static float averageRating(Store store, User client) {
        int count = 0;
        float total = 0;
        for (ClientRating r : store.clientRatings) {
            if (r.clientId == client.id) {
                count++;
                total += r.rating;
            }
        }
        return count == 0 ? 0 : total / count;
    }

    static Object getPsychicPersonalProfile(Request req) {
        User me = req.user("Operator");
        User.Psychic p = me.psychic;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", me.name);
        data.put("email", me.email);
        data.put("avatar", me.avatar);
        data.put("screen_name", me.displayName);
        data.put("brief_profile", p.briefProfile);
        data.put("profile", p.profile);
        data.put("specializations", Views.specializationTitles(p, req.store));
        data.put("average_rating", p.averageRating);
        data.put("rating_count", p.ratingCount);
        data.put("ranking", p.ranking);
        data.put("joined", me.joined);
        return Reply.ok(data);
    }
}
