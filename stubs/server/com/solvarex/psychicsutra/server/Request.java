// Part of the replacement backend standing in for the app's server: one call made to it.
package com.solvarex.psychicsutra.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the replacement backend: its parameters, read alike from the query string, a
 * url-encoded form and multipart fields (the app sends api_key, api_version and access_token
 * every way), its uploaded files, and the signed-in user its access_token names.
 */
public class Request {

    /** An uploaded multipart file. */
    public static class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final Store store;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();
    private final Map<String, String> pathParams;
    private final String host;

    Request(HttpExchange exchange, Store store, Map<String, String> pathParams) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.store = store;
        this.pathParams = pathParams;
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        this.host = hostHeader != null ? hostHeader : "127.0.0.1:" + exchange.getLocalAddress().getPort();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /** The parameter, or null when it was not sent (Retrofit leaves out null values). */
    public String param(String name) {
        return params.get(name);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public int intParam(String name, int otherwise) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) return otherwise;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Server.HttpError(400, "Bad number for " + name + ": " + value);
        }
    }

    public double doubleParam(String name, double otherwise) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) return otherwise;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new Server.HttpError(400, "Bad number for " + name + ": " + value);
        }
    }

    /** "true"/"1" are true; anything else sent is false. */
    public boolean boolParam(String name, boolean otherwise) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) return otherwise;
        return value.equals("true") || value.equals("1");
    }

    public Upload file(String name) {
        return files.get(name);
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** This server's own base URL as the caller reached it (for links to files it serves). */
    public String baseUrl() {
        return "http://" + host + Server.API_PREFIX;
    }

    /** The signed-in user the access_token names; HTTP 401 when the token is missing or unknown. */
    public User user() {
        User user = store.userForToken(param("access_token"));
        if (user == null) throw new Server.HttpError(401, "Unauthorized");
        if (user.suspended) throw new Server.HttpError(403, "This account is suspended");
        return user;
    }

    /** Like user(), and refuses (success:false) callers whose role is not the one given. */
    public User user(String role) {
        User user = user();
        if (!role.equals(user.role)) throw Reply.refuse("This is not available for your account");
        return user;
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);

            String name = null, filename = null, contentType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerValue(line, "name");
                    filename = headerValue(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Upload(filename, contentType, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    /** Reads key="value" from a Content-Disposition line. */
    private static String headerValue(String line, String key) {
        int at = line.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 4;
        int to = line.indexOf('"', from);
        return to < 0 ? null : line.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
