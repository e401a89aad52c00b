// Part of the replacement backend standing in for the app's server: a stored invoice.
package com.solvarex.psychicsutra.server;

import java.util.ArrayList;
import java.util.List;

/**
 * An advisor's invoice (EarningsRoutes): the ledger lines it took, their sums by kind as they
 * were when it was made, and its PDF, kept in the store's files under pdfName.
 */
public class Invoice {
    public int id;
    public int psychicId;
    public String invoiceNo;
    /** yyyy-MM-dd */
    public String invoiceDate;
    /** The first and last day of its lines, "yyyy-MM-dd - yyyy-MM-dd". */
    public String period;
    /** "unpaid" or "paid". */
    public String status = "unpaid";
    public List<Integer> earningIds = new ArrayList<>();
    public double messages;
    public double phone;
    public double video;
    public double bonus;
    public double additions;
    public double deductions;
    public double total;
    public String pdfName;
}
