// Part of the replacement backend standing in for the app's server: the shapes of its answers.
package com.solvarex.psychicsutra.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement backend's answer shapes, as the app's BaseResponse and BaseDataPagination read
 * them: every answer carries "success"; a refused action is success:false with "error_message";
 * lists come a page at a time with total_count, page_size, page_count and current_page.
 */
public class Reply {

    /** Raw bytes (e.g. an uploaded image served back). */
    public static class Raw {
        final byte[] bytes;
        final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        if (data != null) reply.put("data", data);
        return reply;
    }

    /** success:true with a message for the user. */
    public static Map<String, Object> done(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("message", message);
        return reply;
    }

    public static Map<String, Object> fail(String errorMessage) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("error_message", errorMessage);
        return reply;
    }

    /** Throw it to end a call as refused (HTTP 200, success:false). */
    public static Server.HttpError refuse(String errorMessage) {
        return new Server.HttpError(200, errorMessage);
    }

    /**
     * One page of the list (page counted from 1) with the four counters; extra fields of the
     * pagination object (e.g. "info") can be put into the returned map.
     */
    public static Map<String, Object> page(List<?> all, int page, int pageSize) {
        if (page < 1) page = 1;
        if (pageSize < 1) pageSize = Math.max(1, all.size());
        int pageCount = (all.size() + pageSize - 1) / pageSize;
        int from = Math.min(all.size(), (page - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", all.subList(from, to));
        data.put("total_count", all.size());
        data.put("page_size", pageSize);
        data.put("page_count", pageCount);
        data.put("current_page", page);
        return data;
    }
}
