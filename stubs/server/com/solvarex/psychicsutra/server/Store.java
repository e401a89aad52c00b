// Part of the replacement backend standing in for the app's server: its in-memory state.
package com.solvarex.psychicsutra.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement backend's whole state, in memory. Built from seed.json (on the test classpath,
 * copied from stubs/server); the seed's keys are the snake_case forms of the fields below. Fields
 * marked transient start empty and only change through calls.
 */
public class Store {

    public static class Specialization {
        public int id;
        public String title;
    }

    public List<User> users = new ArrayList<>();
    public List<Specialization> specializations = new ArrayList<>();
    /** Returned as AppSettings. */
    public JsonObject appSettings;
    /** Content pages {id, title, content}; page 41 is the jobs page. */
    public JsonArray pages;
    /** {title, content, image_url, introduction_type} */
    public JsonArray introductions;
    /** Credit products {cost, max_characters, android_product_name, android_product_id}. */
    public JsonArray messageCosts;
    /** {content} */
    public JsonObject share;

    /** Chat messages in id order; phone/video readings; rank reservations; the advisors' earnings ledger. */
    public List<Message> messages = new ArrayList<>();
    public List<Reading> readings = new ArrayList<>();
    public List<Reservation> reservations = new ArrayList<>();
    public List<Earning> earnings = new ArrayList<>();
    /** Advisors' invoices and their blocks of clients (ClientRoutes). */
    public List<Invoice> invoices = new ArrayList<>();
    public List<Block> blocks = new ArrayList<>();
    /** Calls the advisors missed, until they clear them (MissedCallRoutes). */
    public List<MissedCall> missedCalls = new ArrayList<>();
    /** Favourites both ways, testimonials and their credits, advisors' ratings of clients, device verifications, support messages (ProfileRoutes). */
    public List<ProfileRoutes.Favourite> favourites = new ArrayList<>();
    public List<ProfileRoutes.Testimonial> testimonials = new ArrayList<>();
    public List<ProfileRoutes.TestimonialCredit> testimonialCredits = new ArrayList<>();
    public List<ProfileRoutes.ClientRating> clientRatings = new ArrayList<>();
    public List<ProfileRoutes.ClientFavourite> clientFavourites = new ArrayList<>();
    public List<ProfileRoutes.Verification> verifications = new ArrayList<>();
    public List<ProfileRoutes.SupportMessage> supportMessages = new ArrayList<>();
    /** Clients' credit statements and the free credit offer {enabled, amount} (CreditRoutes). */
    public List<CreditRoutes.Credit> credits = new ArrayList<>();
    public JsonObject freeCredit;
    /** The earn-credit menu, check-ins, referrals, ID/address pictures, social connections (EarnCreditRoutes). */
    public List<EarnCreditRoutes.MenuEntry> earnCreditMenu = new ArrayList<>();
    public List<EarnCreditRoutes.CheckIn> checkIns = new ArrayList<>();
    public List<EarnCreditRoutes.Referral> referrals = new ArrayList<>();
    public List<EarnCreditRoutes.Document> documents = new ArrayList<>();
    public List<EarnCreditRoutes.Connection> connections = new ArrayList<>();
    /** Advisors' payment details; job seekers' applications. */
    public List<AdvisorAccountRoutes.PaymentDetails> paymentDetails = new ArrayList<>();
    public List<JobApplicationRoutes.Application> jobApplications = new ArrayList<>();

    /** Calls by sid (CallRoutes, SignalingNamespace) and the pushes sent to devices; never seeded. */
    public transient Map<String, Call> calls = new HashMap<>();
    public transient List<Push> pushes = new ArrayList<>();
    /** access_token -> user id */
    transient Map<String, Integer> tokens;
    /** Uploaded files by name, served back under /api/files/{name}. */
    transient Map<String, Reply.Raw> files;

    static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public static Store fromSeed() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Store store = SEED_GSON.fromJson(reader, Store.class);
            store.tokens = new HashMap<>();
            store.files = new HashMap<>();
            return store;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json could not be read", e);
        }
    }

    /** Back to the seed's state, in place, so running servers keep their store. */
    public synchronized void reset() {
        Store fresh = fromSeed();
        for (java.lang.reflect.Field field : Store.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.setAccessible(true);
                field.set(this, field.get(fresh));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public User userById(int id) {
        for (User user : users) {
            if (user.id == id && !user.deleted) return user;
        }
        return null;
    }

    public User userByEmail(String email) {
        if (email == null) return null;
        for (User user : users) {
            if (!user.deleted && user.email != null && user.email.equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    public User userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    public void dropTokens(User user) {
        tokens.values().removeIf(id -> id == user.id);
    }

    /** Every advisor with a listing, in id order. */
    public List<User> psychics() {
        List<User> psychics = new ArrayList<>();
        for (User user : users) {
            if (!user.deleted && user.isPsychic()) psychics.add(user);
        }
        return psychics;
    }

    public Specialization specialization(int id) {
        for (Specialization s : specializations) {
            if (s.id == id) return s;
        }
        return null;
    }

    /** Keeps an upload and answers the URL it is served at. */
    public String saveFile(String name, Request.Upload upload, String baseUrl) {
        files.put(name, new Reply.Raw(upload.bytes, upload.contentType != null ? upload.contentType : "application/octet-stream"));
        return baseUrl + "files/" + name;
    }
}
