// Part of the replacement backend standing in for the app's server: an advisor's clients.
package com.solvarex.psychicsutra.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An advisor's view of its clients: a client's profile (the advisor's rating
 * of them, the advisors' average, favourites, bonuses given, ranking, blocked by this advisor),
 * rating, favouring and blocking a client, and the advisor's favourite clients.
 */
public class ClientRoutes {

    static void register(Server server) {
        server.route("GET", "clients/profile", ClientRoutes::getClientProfile);
        server.route("POST", "clients/rating", ClientRoutes::clientRating);
        server.route("GET", "clients/favourites", ClientRoutes::getClientFavorites);
        server.route("POST", "clients/favourites/add", ClientRoutes::addClientToFavorite);
        server.route("POST", "clients/favourites/remove", ClientRoutes::removeClienFromFavorite);
        server.route("POST", "clients/block", ClientRoutes::blockClient);
        server.route("POST", "clients/unblock", ClientRoutes::unblockClient);
    }

    static User client(Request req) {
        User u = req.store.userById(req.intParam("client_id", 0));
        if (u == null || !"User".equals(u.role)) throw Reply.refuse("This client could not be found");
        return u;
    }

    static ProfileRoutes.ClientFavourite favourite(Store store, User psychic, User client) {
        for (ProfileRoutes.ClientFavourite f : store.clientFavourites) {
            if (f.psychicId == psychic.id && f.clientId == client.id) return f;
        }
        return null;
    }

    static Block block(Store store, User psychic, User client) {
        for (Block b : store.blocks) {
            if (b.psychicId == psychic.id && b.clientId == client.id) return b;
        }
        return null;
    }

    /** As ProfileRoutes ranks clients: by the bonuses they gave, then by the advisors' average rating. */
    static int ranking(Store store, User client) {
        double bonus = ProfileRoutes.bonusGiven(store, client);
        float rating = ProfileRoutes.averageRating(store, client);
        int ranking = 1;
        for (User u : store.users) {
            if (u.deleted || u == client || !"User".equals(u.role)) continue;
            double other = ProfileRoutes.bonusGiven(store, u);
            if (other > bonus || (other == bonus && ProfileRoutes.averageRating(store, u) > rating)) ranking++;
        }
        return ranking;
    }

    /** The client as ClientProfile, seen by the advisor. */
    static Map<String, Object> clientProfile(Store store, User psychic, User client) {
        Map<String, Object> m = Views.simpleProfile(client);
        float rating = 0;
        int ratingCount = 0;
        for (ProfileRoutes.ClientRating r : store.clientRatings) {
            if (r.clientId != client.id) continue;
            ratingCount++;
            if (r.psychicId == psychic.id) rating = r.rating;
        }
        int favouriteCount = 0;
        for (ProfileRoutes.ClientFavourite f : store.clientFavourites) {
            if (f.clientId == client.id) favouriteCount++;
        }
        m.put("rating", rating);
        m.put("rating_count", ratingCount);
        m.put("average_rating", ProfileRoutes.averageRating(store, client));
        m.put("blocked", block(store, psychic, client) != null);
        m.put("favourited", favourite(store, psychic, client) != null);
        m.put("favourite_count", favouriteCount);
        m.put("bonus_given", "$" + Views.money(ProfileRoutes.bonusGiven(store, client)));
        m.put("ranking", ranking(store, client));
        return m;
    }

    static Object getClientProfile(Request req) {
        User me = req.user("Operator");
        return Reply.ok(clientProfile(req.store, me, client(req)));
    }

    /** client_id, rating 1-5: the advisor's one rating of the client, replaced when given again. */
    static Object clientRating(Request req) {
        User me = req.user("Operator");
        User client = client(req);
        float rating = (float) req.doubleParam("rating", 0);
        if (rating < 1 || rating > 5) throw Reply.refuse("Please rate from 1 to 5 stars.");
        ProfileRoutes.ClientRating found = null;
        for (ProfileRoutes.ClientRating r : req.store.clientRatings) {
            if (r.psychicId == me.id && r.clientId == client.id) found = r;
        }
        if (found == null) {
            found = new ProfileRoutes.ClientRating();
            found.psychicId = me.id;
            found.clientId = client.id;
            req.store.clientRatings.add(found);
        }
        found.rating = rating;
        return Reply.done("You rated " + client.name + " " + Math.round(rating) + " stars.");
    }

    /** page, page_size; in the order they were added. */
    static Object getClientFavorites(Request req) {
        User me = req.user("Operator");
        List<Object> items = new ArrayList<>();
        for (ProfileRoutes.ClientFavourite f : req.store.clientFavourites) {
            User client = req.store.userById(f.clientId);
            if (f.psychicId == me.id && client != null) items.add(clientProfile(req.store, me, client));
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    static Object addClientToFavorite(Request req) {
        User me = req.user("Operator");
        User client = client(req);
        if (favourite(req.store, me, client) != null) throw Reply.refuse(client.name + " is already one of your favourites.");
        ProfileRoutes.ClientFavourite f = new ProfileRoutes.ClientFavourite();
        f.psychicId = me.id;
        f.clientId = client.id;
        req.store.clientFavourites.add(f);
        return Reply.done(client.name + " was added to your favourites.");
    }

    static Object removeClienFromFavorite(Request req) {
        User me = req.user("Operator");
        User client = client(req);
        ProfileRoutes.ClientFavourite f = favourite(req.store, me, client);
        if (f == null) throw Reply.refuse(client.name + " is not one of your favourites.");
        req.store.clientFavourites.remove(f);
        return Reply.done(client.name + " was removed from your favourites.");
    }

    /** client_id, reason (required); the client's blocks badge counts it. */
    static Object blockClient(Request req) {
        User me = req.user("Operator");
        User client = client(req);
        if (AccountRoutes.isBlank(req.param("reason"))) throw Reply.refuse("Reason is required");
        if (block(req.store, me, client) != null) throw Reply.refuse(client.name + " is already blocked.");
        Block b = new Block();
        b.psychicId = me.id;
        b.clientId = client.id;
        b.reason = req.param("reason").trim();
        b.blockedAt = MessageRoutes.now();
        req.store.blocks.add(b);
        client.badges.merge("total_blocks_count", 1, Integer::sum);
        return Reply.done(client.name + " has been blocked.");
    }

    static Object unblockClient(Request req) {
        User me = req.user("Operator");
        User client = client(req);
        Block b = block(req.store, me, client);
        if (b == null) throw Reply.refuse(client.name + " is not blocked.");
        req.store.blocks.remove(b);
        return Reply.done(client.name + " has been unblocked.");
    }
}
