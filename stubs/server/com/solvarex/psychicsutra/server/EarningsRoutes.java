// Part of the replacement backend standing in for the app's server: earnings and invoices.
package com.solvarex.psychicsutra.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An advisor's earnings and invoices: the totals (lifetime, this month, since
 * the last invoice, from the earnings ledger), the invoices, and creating one, which takes every
 * ledger line not yet invoiced and makes the invoice's PDF (served under files/); and the
 * advisor's rates (the Earnings screen's third tab), changed to one of the message-cost list.
 */
public class EarningsRoutes {

    static void register(Server server) {
        server.route("GET", "earnings", EarningsRoutes::getEarnings);
        server.route("GET", "invoices", EarningsRoutes::getInvoices);
        server.route("POST", "invoices", EarningsRoutes::createInvoice);
        server.route("POST", "profile/costs", EarningsRoutes::changeCost);
    }

    /**
     * message_cost, call_cost, video_call_cost: each one not 0 becomes the new rate, the old one
     * kept as the last; only where allowed and only to a cost of the message-cost list.
     */
    static Object changeCost(Request req) {
        User me = req.user("Operator");
        User.Psychic p = me.psychic;
        if (!p.allowChangeCost) throw Reply.refuse("Please contact support to change your rates.");
        double message = allowedCost(req, "message_cost"), call = allowedCost(req, "call_cost"), video = allowedCost(req, "video_call_cost");
        if (message > 0) {
            p.lastMessageCost = p.messageCost;
            p.messageCost = message;
        }
        if (call > 0) {
            p.lastCallCost = p.callCost;
            p.callCost = call;
        }
        if (video > 0) {
            p.lastVideoCallCost = p.videoCallCost;
            p.videoCallCost = video;
        }
        Map<String, Object> reply = Reply.ok(Views.userProfile(me, null));
        reply.put("message", "Your rates have been updated");
        return reply;
    }

    private static double allowedCost(Request req, String name) {
        double cost = req.doubleParam(name, 0);
        if (cost == 0) return 0;
        for (com.google.gson.JsonElement item : req.store.messageCosts) {
            if (item.getAsJsonObject().get("cost").getAsDouble() == cost) return cost;
        }
        throw Reply.refuse("$" + Views.money(cost) + " is not one of the rates you can choose.");
    }

    /** What the lines earn: everything but deductions adds, deductions take off. */
    static double net(List<Earning> lines) {
        double total = 0;
        for (Earning e : lines) total += "deduction".equals(e.kind) ? -e.amount : e.amount;
        return total;
    }

    static Object getEarnings(Request req) {
        User me = req.user("Operator");
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        List<Earning> all = new ArrayList<>();
        List<Earning> thisMonth = new ArrayList<>();
        for (Earning e : req.store.earnings) {
            if (e.psychicId != me.id) continue;
            all.add(e);
            if (e.createdAt.startsWith(month)) thisMonth.add(e);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lifetime", "$" + Views.money(net(all)));
        data.put("this_month", "$" + Views.money(net(thisMonth)));
        data.put("since_last_invoices", "$" + Views.money(net(EarningsDetailRoutes.uninvoiced(req.store, me, null))));
        return Reply.ok(data);
    }

    /** page, page_size; newest first. The advisor has read them: the unread-invoice count clears. */
    static Object getInvoices(Request req) {
        User me = req.user("Operator");
        me.badges.put("total_unread_invoices", 0);
        List<Object> items = new ArrayList<>();
        for (int i = req.store.invoices.size() - 1; i >= 0; i--) {
            Invoice invoice = req.store.invoices.get(i);
            if (invoice.psychicId != me.id) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("invoice_no", invoice.invoiceNo);
            item.put("pdf_url", req.baseUrl() + "files/" + invoice.pdfName);
            item.put("earning_period", invoice.period);
            item.put("invoice_date", invoice.invoiceDate);
            item.put("status", invoice.status);
            item.put("messages_amount", "$" + Views.money(invoice.messages));
            item.put("phone_amount", "$" + Views.money(invoice.phone));
            item.put("video_amount", "$" + Views.money(invoice.video));
            item.put("bonus_amount", "$" + Views.money(invoice.bonus));
            item.put("additions_amount", "$" + Views.money(invoice.additions));
            item.put("deductions_amount", "-$" + Views.money(invoice.deductions));
            item.put("total_amount", "$" + Views.money(invoice.total));
            items.add(item);
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** Invoices every line not yet invoiced; refused when they come to nothing. */
    static Object createInvoice(Request req) {
        User me = req.user("Operator");
        List<Earning> lines = EarningsDetailRoutes.uninvoiced(req.store, me, null);
        double total = net(lines);
        if (lines.isEmpty() || total <= 0) throw Reply.refuse("You have no earnings to invoice since your last invoice.");

        Invoice invoice = new Invoice();
        for (Invoice other : req.store.invoices) invoice.id = Math.max(invoice.id, other.id);
        invoice.id++;
        invoice.psychicId = me.id;
        invoice.invoiceNo = String.format(Locale.US, "INV-%05d", invoice.id);
        invoice.invoiceDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String first = null, last = null;
        for (Earning e : lines) {
            String day = e.createdAt.substring(0, 10);
            if (first == null || day.compareTo(first) < 0) first = day;
            if (last == null || day.compareTo(last) > 0) last = day;
            switch (e.kind) {
                case "message": invoice.messages += e.amount; break;
                case "phone": invoice.phone += e.amount; break;
                case "video": invoice.video += e.amount; break;
                case "bonus": invoice.bonus += e.amount; break;
                case "addition": invoice.additions += e.amount; break;
                default: invoice.deductions += e.amount;
            }
            invoice.earningIds.add(e.id);
            e.invoiced = true;
        }
        invoice.period = first + " - " + last;
        invoice.total = total;
        invoice.pdfName = invoice.invoiceNo + "-" + java.util.UUID.randomUUID().toString().replace("-", "") + ".pdf";
        req.store.files.put(invoice.pdfName, new Reply.Raw(pdf(invoice, me), "application/pdf"));
        req.store.invoices.add(invoice);
        return Reply.done("Invoice " + invoice.invoiceNo + " for $" + Views.money(total) + " was created.");
    }

    /** The invoice's lines. */
    static List<String> lines(Invoice invoice, User psychic) {
        List<String> lines = new ArrayList<>();
        lines.add("Invoice " + invoice.invoiceNo);
        lines.add("Advisor: " + psychic.name + " (" + psychic.email + ")");
        lines.add("Date: " + invoice.invoiceDate);
        lines.add("Period: " + invoice.period);
        lines.add("Messages: $" + Views.money(invoice.messages));
        lines.add("Phone readings: $" + Views.money(invoice.phone));
        lines.add("Video readings: $" + Views.money(invoice.video));
        lines.add("Bonuses: $" + Views.money(invoice.bonus));
        lines.add("Additions: $" + Views.money(invoice.additions));
        lines.add("Deductions: -$" + Views.money(invoice.deductions));
        lines.add("Total: $" + Views.money(invoice.total));
        return lines;
    }

    /** A one-page PDF (A4, Helvetica) with the invoice's lines. */
    static byte[] pdf(Invoice invoice, User psychic) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td\n");
        for (String line : lines(invoice, psychic)) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xrefAt = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefAt + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
