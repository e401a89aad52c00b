// Part of the replacement backend standing in for the app's server: readings.
package com.solvarex.psychicsutra.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A client's phone and video readings (recorded calls), newest first, and
 * buying a reading's recording (DOWNLOAD_PRICE off the balance), which is then served as a file.
 */
public class ReadingRoutes {

    static final double DOWNLOAD_PRICE = 2.99;

    static void register(Server server) {
        server.route("GET", "phone-readings", ReadingRoutes::getPhoneReadingHistory);
        server.route("GET", "phone-readings/download-check", ReadingRoutes::checkBalanceForDownload);
        server.route("POST", "phone-readings/download", ReadingRoutes::downloadPhoneReading);
    }

    /** call_sid: whether the balance pays for the recording, with the text to ask or to explain. */
    static Object checkBalanceForDownload(Request req) {
        User me = req.user("User");
        Reading r = reading(req, me);
        User psychic = req.store.userById(r.psychicId);
        Map<String, Object> data = new LinkedHashMap<>();
        boolean downloadable = me.balance >= DOWNLOAD_PRICE;
        data.put("downloadable", downloadable);
        data.put("message_text", downloadable
                ? "The recording of your reading with " + (psychic == null ? "your advisor" : psychic.name) + " costs <b>$" + Views.money(DOWNLOAD_PRICE)
                + "</b>. Your balance is $" + Views.money(me.balance) + "."
                : "The recording costs <b>$" + Views.money(DOWNLOAD_PRICE) + "</b> but your balance is $" + Views.money(me.balance)
                + ". Please buy credit first.");
        return Reply.ok(data);
    }

    /** call_sid: refused when the balance is too low; otherwise charged, and the recording is the client's. */
    static Object downloadPhoneReading(Request req) {
        User me = req.user("User");
        Reading r = reading(req, me);
        if (r.paid) throw Reply.refuse("This recording is yours already");
        if (me.balance < DOWNLOAD_PRICE) throw Reply.refuse("Your balance is too low for this recording. Please buy credit.");
        me.balance = Math.round((me.balance - DOWNLOAD_PRICE) * 100) / 100.0;
        r.paid = true;
        String name = "reading-" + r.callSid + ".wav";
        r.recordingUrl = req.store.saveFile(name, new Request.Upload(name, "audio/wav", tone()), req.baseUrl());
        return Reply.done("The recording is yours; play it from your readings.");
    }

    private static Reading reading(Request req, User me) {
        for (Reading r : req.store.readings) {
            if (r.callSid.equals(req.param("call_sid")) && r.clientId == me.id) return r;
        }
        throw Reply.refuse("This reading could not be found");
    }

    /** The recording's sound: one second of a 440 Hz tone, 8 kHz 16-bit mono WAV. */
    static byte[] tone() {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate * 2);
        for (int i = 0; i < rate; i++) wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        return wav.array();
    }

    /** call_type ("phone" or "video"), q (the advisor's name), page, page_size. */
    static Object getPhoneReadingHistory(Request req) {
        User me = req.user("User");
        String callType = req.param("call_type");
        String q = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (int i = req.store.readings.size() - 1; i >= 0; i--) {
            Reading r = req.store.readings.get(i);
            User psychic = req.store.userById(r.psychicId);
            if (r.clientId != me.id || psychic == null || (callType != null && !callType.equals(r.callType))) continue;
            if (!q.isEmpty() && !psychic.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            items.add(readingJson(r, psychic));
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** A reading as the app's PhoneReading. */
    static Map<String, Object> readingJson(Reading r, User psychic) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("call_sid", r.callSid);
        json.put("call_date", r.callDate);
        json.put("call_type", r.callType);
        json.put("recording_url", r.recordingUrl);
        json.put("paid", r.paid);
        json.put("dial_call_duration", String.format(Locale.US, "%d min %02d sec", r.callDuration / 60, r.callDuration % 60));
        json.put("recording_file_name", r.recordingFileName);
        json.put("dial_call_status", r.dialCallStatus);
        json.put("call_status", r.callStatus);
        json.put("dial_call_cost", "$" + Views.money(r.cost));
        json.put("operator", Views.simpleProfile(psychic));
        return json;
    }
}
