// Part of the replacement backend standing in for the app's server: public content.
package com.solvarex.psychicsutra.server;

/**
 * Public content: app settings, content pages, introduction slides, the
 * share text, the credit products; and the files uploaded to it.
 */
public class ContentRoutes {

    static void register(Server server) {
        server.route("GET", "settings", req -> Reply.ok(req.store.appSettings));
        server.route("GET", "pages", req -> Reply.ok(req.store.pages));
        server.route("GET", "introductions", req -> Reply.ok(req.store.introductions));
        server.route("GET", "share", req -> Reply.ok(req.store.share));
        server.route("GET", "message-costs", req -> Reply.ok(req.store.messageCosts));
        server.route("GET", "files/{name}", ContentRoutes::file);
    }

    static Object file(Request req) {
        Reply.Raw file = req.store.files.get(req.pathParam("name"));
        if (file == null) throw new Server.HttpError(404, "No such file");
        return file;
    }
}
