// Part of the replacement backend standing in for the app's server: a stored rank reservation.
package com.solvarex.psychicsutra.server;

/**
 * An advisor's reservation of a place in the psychic list for the week that starts on date
 * (seed key "reservations"; RankReservationRoutes).
 */
public class Reservation {
    public int id;
    public int psychicId;
    public int rank;
    /** The week's first day, yyyy-MM-dd. */
    public String date;
}
