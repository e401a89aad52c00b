// Part of the replacement backend standing in for the app's server: rank reservations.
package com.solvarex.psychicsutra.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An advisor's rank reservations: which of the top ranks are free for the
 * week starting on a day, reserving one (a rank held by anyone for an overlapping week is
 * refused), the list of one's reservations (latest week first) and cancelling one whose week has
 * not started yet.
 */
public class RankReservationRoutes {

    /** The ranks that can be reserved: 1 to TOP_RANKS. */
    static final int TOP_RANKS = 10;
    static final String RESERVE_MESSAGE = "A reserved rank puts you at that place in the psychic list for the whole week. "
            + "A reservation can be cancelled until its week starts.";

    static void register(Server server) {
        server.route("GET", "ranks/availability", RankReservationRoutes::checkAvailability);
        server.route("POST", "ranks/reserve", RankReservationRoutes::reserve);
        server.route("GET", "ranks/reservations", RankReservationRoutes::getRankReservations);
        server.route("POST", "ranks/reservations/cancel", RankReservationRoutes::cancelReservation);
    }

    /** date (yyyy-MM-dd, the week's first day): each rank, free or not. */
    static Object checkAvailability(Request req) {
        req.user("Operator");
        String date = weekStart(req.param("date"));
        List<Object> items = new ArrayList<>();
        for (int rank = 1; rank <= TOP_RANKS; rank++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("date", date);
            item.put("rank", rank);
            item.put("ordinal", ordinal(rank));
            item.put("available", holder(req.store, date, rank) == null);
            item.put("confirm_message", "Reserve the <b>" + ordinal(rank) + "</b> place for " + dateRange(date) + "?");
            items.add(item);
        }
        return Reply.ok(items);
    }

    /** date, rank: refused for a past day or a rank held for an overlapping week. */
    static Object reserve(Request req) {
        User me = req.user("Operator");
        String date = weekStart(req.param("date"));
        int rank = req.intParam("rank", 0);
        if (rank < 1 || rank > TOP_RANKS) throw Reply.refuse("Only ranks 1 to " + TOP_RANKS + " can be reserved");
        if (parse(date).before(parse(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())))) {
            throw Reply.refuse("A past week cannot be reserved");
        }
        if (holder(req.store, date, rank) != null) {
            throw Reply.refuse("The " + ordinal(rank) + " place is already reserved for that week");
        }
        Reservation r = new Reservation();
        for (Reservation other : req.store.reservations) r.id = Math.max(r.id, other.id);
        r.id++;
        r.psychicId = me.id;
        r.rank = rank;
        r.date = date;
        req.store.reservations.add(r);
        return Reply.done("You reserved the " + ordinal(rank) + " place for " + dateRange(date) + ".");
    }

    /** The reservation of the rank for a week overlapping the one starting on date, or null. */
    private static Reservation holder(Store store, String date, int rank) {
        long start = parse(date).getTime();
        for (Reservation r : store.reservations) {
            long days = Math.round(Math.abs(parse(r.date).getTime() - start) / (24.0 * 60 * 60 * 1000));
            if (r.rank == rank && days < 7) return r;
        }
        return null;
    }

    private static String weekStart(String date) {
        if (date == null || date.isEmpty()) throw Reply.refuse("Please choose a day");
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parse(date));
    }

    static String ordinal(int rank) {
        String suffix = rank % 100 >= 11 && rank % 100 <= 13 ? "th"
                : rank % 10 == 1 ? "st" : rank % 10 == 2 ? "nd" : rank % 10 == 3 ? "rd" : "th";
        return rank + suffix;
    }

    static Object getRankReservations(Request req) {
        User me = req.user("Operator");
        List<Object> items = new ArrayList<>();
        for (int i = req.store.reservations.size() - 1; i >= 0; i--) {
            Reservation r = req.store.reservations.get(i);
            if (r.psychicId != me.id) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", r.id);
            item.put("rank", ordinal(r.rank) + " place");
            item.put("date_range", dateRange(r.date));
            item.put("allow_cancel", notStarted(r.date));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reserve_message", RESERVE_MESSAGE);
        data.put("items", items);
        return Reply.ok(data);
    }

    /** reservation_id: one of the advisor's own, before its week starts. */
    static Object cancelReservation(Request req) {
        User me = req.user("Operator");
        int id = req.intParam("reservation_id", 0);
        for (Reservation r : req.store.reservations) {
            if (r.id == id && r.psychicId == me.id) {
                if (!notStarted(r.date)) throw Reply.refuse("This reservation's week has started; it can no longer be cancelled");
                req.store.reservations.remove(r);
                return Reply.done("Your reservation of the " + ordinal(r.rank) + " place for " + dateRange(r.date) + " is cancelled.");
            }
        }
        throw Reply.refuse("This reservation could not be found");
    }

    /** e.g. "March 04 - 11, 2024" for the week starting 2024-03-04. */
    static String dateRange(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date));
        String from = new SimpleDateFormat("MMMM dd", Locale.US).format(calendar.getTime());
        calendar.add(Calendar.DATE, 7);
        return from + " - " + new SimpleDateFormat("dd, yyyy", Locale.US).format(calendar.getTime());
    }

    static boolean notStarted(String date) {
        return parse(date).after(new Date());
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            throw Reply.refuse("Bad date " + date);
        }
    }
}
