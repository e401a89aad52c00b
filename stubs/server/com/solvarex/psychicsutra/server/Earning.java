// Part of the replacement backend standing in for the app's server: a stored earnings line.
package com.solvarex.psychicsutra.server;

/**
 * One line of an advisor's earnings ledger (seed key "earnings"): the advisor's part of a paid
 * message, phone or video reading, a client's bonus, or an addition or deduction made by the site.
 * Lines not yet invoiced make the earnings since the last invoice (EarningsDetailRoutes); creating
 * an invoice marks them invoiced.
 */
public class Earning {
    public int id;
    public int psychicId;
    /** "message", "phone", "video", "bonus", "addition" or "deduction". */
    public String kind;
    /** The advisor's amount; a deduction's amount is what is taken off (positive). */
    public double amount;
    /** The client it came from (messages, readings, bonuses); 0 for additions and deductions. */
    public int userId;
    /** Why the site added or deducted it. */
    public String reason = "";
    /** yyyy-MM-dd HH:mm */
    public String createdAt;
    public boolean invoiced;
}
