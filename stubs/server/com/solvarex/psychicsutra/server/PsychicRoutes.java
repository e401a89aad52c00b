// Part of the replacement backend standing in for the app's server: the psychic listings.
package com.solvarex.psychicsutra.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The advisors' listings: the searchable, sortable, filterable psychic list,
 * one psychic's profile, and the specializations.
 */
public class PsychicRoutes {

    static void register(Server server) {
        server.route("GET", "psychics", PsychicRoutes::getPsychics);
        server.route("GET", "psychics/profile", PsychicRoutes::getPsychicProfile);
        server.route("GET", "specializations", PsychicRoutes::getSpecializations);
    }

    /** q (name, brief profile or specialization), sort, hide_offline, specialization (title), page, page_size. */
    static Object getPsychics(Request req) {
        String query = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.ROOT);
        String specialization = req.param("specialization");
        boolean hideOffline = req.intParam("hide_offline", 0) == 1;
        Comparator<User> order = order(req.param("sort") == null ? "default" : req.param("sort"));

        List<User> found = new ArrayList<>();
        for (User u : req.store.psychics()) {
            User.Psychic p = u.psychic;
            List<String> titles = Views.specializationTitles(p, req.store);
            if (!query.isEmpty() && !(u.name.toLowerCase(Locale.ROOT).contains(query)
                    || (p.briefProfile != null && p.briefProfile.toLowerCase(Locale.ROOT).contains(query))
                    || titles.stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).contains(query)))) continue;
            if (specialization != null && !specialization.isEmpty()
                    && titles.stream().noneMatch(t -> t.equalsIgnoreCase(specialization))) continue;
            if (hideOffline && p.status.equals("offline") && p.phoneStatus.equals("offline") && p.videoStatus.equals("offline")) continue;
            found.add(u);
        }
        found.sort(order.thenComparingInt(u -> u.id));

        List<Object> items = new ArrayList<>();
        for (User u : found) items.add(Views.psychicProfile(u, req.store));
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 20)));
    }

    private static Comparator<User> order(String sort) {
        switch (sort) {
            case "default":
                return Comparator.comparingInt((User u) -> availability(u.psychic)).thenComparingInt(u -> rank(u.psychic));
            case "most_popular":
                return Comparator.comparingInt((User u) -> -(u.psychic.ratingCount + u.psychic.favouriteCount));
            case "highest_rated":
                return Comparator.comparingDouble((User u) -> -u.psychic.averageRating).thenComparingInt(u -> -u.psychic.ratingCount);
            case "quickest_response_time":
                return Comparator.comparingInt((User u) -> u.psychic.averageResponseTime);
            case "chat_online":
                return Comparator.comparingInt((User u) -> channelOrder(u.psychic.status, u.psychic.away));
            case "phone_online":
                return Comparator.comparingInt((User u) -> channelOrder(u.psychic.phoneStatus, u.psychic.away));
            case "video_online":
                return Comparator.comparingInt((User u) -> channelOrder(u.psychic.videoStatus, u.psychic.away));
            case "newest":
                return Comparator.comparing((User u) -> u.joined == null ? "" : u.joined).reversed();
            case "most_favored":
                return Comparator.comparingInt((User u) -> -u.psychic.favouriteCount);
            case "chat_price":
                return Comparator.comparingDouble((User u) -> u.psychic.messageCost);
            case "call_price":
                return Comparator.comparingDouble((User u) -> u.psychic.callCost);
            case "video_price":
                return Comparator.comparingDouble((User u) -> u.psychic.videoCallCost);
            default:
                throw Reply.refuse("Unknown sort " + sort);
        }
    }

    /** 0 online, 1 away, 2 busy, 3 offline. */
    private static int channelOrder(String status, boolean away) {
        if (status.equals("offline")) return 3;
        if (away) return 1;
        return status.equals("busy") ? 2 : 0;
    }

    /** The best channel's order, so psychics open on any channel come first. */
    private static int availability(User.Psychic p) {
        return Math.min(channelOrder(p.status, p.away), Math.min(channelOrder(p.phoneStatus, p.away), channelOrder(p.videoStatus, p.away)));
    }

    private static int rank(User.Psychic p) {
        try {
            return Integer.parseInt(p.ranking.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    static Object getPsychicProfile(Request req) {
        User u = req.store.userById(req.intParam("psychic_id", 0));
        if (u == null || !u.isPsychic()) throw Reply.refuse("This psychic could not be found");
        return Reply.ok(Views.psychicProfile(u, req.store));
    }

    /** Every specialization, checked where the signed-in advisor (or job seeker's application) has it; one page. */
    static Object getSpecializations(Request req) {
        User user = req.user();
        List<Object> items = new ArrayList<>();
        for (Store.Specialization s : req.store.specializations) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", s.id);
            item.put("title", s.title);
            item.put("checked", user.isPsychic() ? user.psychic.specializations.contains(s.id)
                    : "Candidate".equals(user.role) && JobApplicationRoutes.application(req.store, user).specializations.contains(s.id));
            items.add(item);
        }
        return Reply.ok(Reply.page(items, 1, items.size()));
    }
}
